/*
 * Runs a 70-second rest countdown for one superset exercise, showing that exercise's title and a
 * GIF read from assets, then opens the workout screen when the countdown ends. Every timer tick
 * checks the shared flags isPaused and isCanceled, and setting either makes the running timer
 * cancel itself on its next tick. timeRemaining keeps the last value shown, so the continue button
 * can start a fresh timer from that point. Buttons jump to the previous or next workout, and the
 * close button and back key open a confirm dialog. The preference keys "pito" and "voz" turn the
 * whistle and spoken text on or off, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

	/**
	 * Length of the rest in seconds. It also serves as the divisor that turns milliseconds left
	 * into a progress value.
	 */
	private int duration;
	private TextView textView;
	private ProgressBar progressBar;
	private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private TTSManager ttsManager = null;
    /**
     * Both flags are read only inside the timers' onTick, so pausing or cancelling takes effect on
     * the next tick, up to 100 ms later, and not at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused, used as the start length of the
     * timer built by the continue button.
     */
    private long timeRemaining = 0;
    /**
     * The countdown now running; the continue button replaces it with a new instance.
     */
    private CountDownTimer timer;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_superset);

        // Spoken when the left button goes back to the previous workout screen.
        ejercicio0Name = getResources().getString(R.string.barra_m1_1);
        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);

        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before playback, and a failed read is ignored, which
        // leaves the view without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {

        }

        ImageView ejer17= (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image= (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        // Final copies captured by the click listener below and passed as extras to the detail
        // screen.
        final String titulo2 = ejercicioName;
        final  String desc2 = ejercicioDesc;
        final  String gif = ejercicioGif;
        final  String video = ejercicioVideo;

        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details pauses the countdown; it resumes only through the continue
                // button, not on return.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(Pause_17.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo2);
                myIntent.putExtra("desc", desc2);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);

                startActivity(myIntent);
            }
        });
        // Look up the AdView as a resource and load a request.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, since setUpBottomBanner calls methods on it.
        setUpBottomBanner();

        TextView textViewTitle = (TextView) findViewById(R.id.textPausa);
        textViewTitle.setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Fixed rest of 70 seconds.
		duration = Integer.parseInt("70");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// Flipped so the bar shrinks toward the opposite side as progress falls.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
		// 70 * 1000 = 70000 ms for the first countdown.
		long duration1 = duration * 1000;

        final ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog also pauses the countdown and the GIF.
                DialogInfoSuperSet cuadroDialogo=new DialogInfoSuperSet(Pause_17.this);
            }
        });

		// Ticks every 100 ms, so the seconds text and the bar update ten times a second.
		timer = new CountDownTimer(duration1, 100) {
			public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Whole seconds by integer division, so 69950 ms shows 69.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
				    // Remaining time in hundredths of the full length. For example, 35000 / (70 *
				    // 10) = 50 and 70000 / 700 = 100.
				    int progress = (int) (millisUntilFinished / (duration * 10));
				    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    // Stopping here freezes the text and bar at the last shown values, which
                    // timeRemaining still holds.
                    this.cancel();
                }
			}

			public void onFinish() {
                // Both preferences default to true when never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_17.this.getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
				progressBar.setProgress(0);
                Intent myIntent = new Intent(Pause_17.this, MainActivity17.class);
				Pause_17.this.startActivity(myIntent);
				overridePendingTransition(0,0);
				// finishAffinity closes this screen and the ones below it in the task, so going
				// back from the workout does not return here.
				Pause_17.this.finishAffinity();
			}
		};
		timer.start();

        final ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open.
                Pause_17.DialogCerrarRutina cuadroDialogo=new Pause_17.DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused = true;
			}
		});

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

		final ImageView continuar = (ImageView) findViewById(R.id.continuar);
		continuar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Resumes by building a new timer from timeRemaining, because a paused timer has
                // already cancelled itself.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels the old timer first so two timers never both update the views and
                // navigate at the end.
                if (timer != null) {
                    timer.cancel();
                }
                // Starts from the last saved remaining time, so a pause at 42300 ms resumes with
                // 42 showing.
                timer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration is still 70, so the progress scale matches the first
                            // countdown.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            this.cancel();
                        }
                    }

                    // Unlike the first countdown's finish, this one plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent myIntent = new Intent(Pause_17.this, MainActivity17.class);
                        Pause_17.this.startActivity(myIntent);
                        overridePendingTransition(0,0);
                        // As with the first countdown, the whole task below is closed when the
                        // workout opens.
                        Pause_17.this.finishAffinity();
                    }
                };
                timer.start();
			}
		});

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                gifImageView.stopAnimation();
                // The pause takes hold on the next tick; only the continue button restarts the
                // countdown.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
			}
		});

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Both flags stop the running timer on its next tick, so it cannot finish later
                // and open the next workout. This path uses finish, so only this screen closes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent myIntent = new Intent(Pause_17.this, MainActivity16.class);
				Pause_17.this.startActivity(myIntent);
				overridePendingTransition(0,0);
				Pause_17.this.finish();
			}
		});

        ImageView nextButton3 = (ImageView) findViewById(R.id.right);
        nextButton3.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Skips the rest of the countdown and goes straight to the workout, speaking its
                // name first.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent myIntent = new Intent(Pause_17.this, MainActivity17.class);
                Pause_17.this.startActivity(myIntent);
				overridePendingTransition(0,0);
				Pause_17.this.finish();
			}
		});
	}

    @Override
    protected void onStart() {
        super.onStart();
        // The animation starts and stops with the screen's visibility to avoid drawing while
        // hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the confirm dialog instead of leaving, and pauses the countdown.
        DialogCerrarRutina cuadroDialogo=new DialogCerrarRutina();
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void setUpBottomBanner() {
        // Requests are marked for the given test device ID; the listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed with the screen's lifecycle; the null checks
        // cover calls before the view is found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Confirm dialog for leaving the routine, built and shown in its constructor, so creating an
     * instance is enough.
     */
    private class DialogCerrarRutina
	{

		private DialogCerrarRutina()
		{

			final Dialog cuadroDialogo=new Dialog(Pause_17.this);
			cuadroDialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so touching outside or pressing back dismisses it like the continue
			// button, leaving the countdown paused.
			cuadroDialogo.setCancelable(true);
			cuadroDialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			cuadroDialogo.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView closeDialog=(ImageView) cuadroDialogo.findViewById(R.id.buttonCerrar);
			Button butonSalir =(Button) cuadroDialogo.findViewById(R.id.buttonSalir);
			Button butonContinuar =(Button) cuadroDialogo.findViewById(R.id.buttonContinuar);

			closeDialog.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cuadroDialogo.dismiss();
				}
			});

			butonSalir.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
                    // Setting isCanceled stops any timer still running before returning to the
                    // class screen. Unlike the countdown's end, this uses finish, so only this
                    // screen closes.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_2.class));
				}
			});

			butonContinuar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only closes the dialog; the countdown stays paused until the continue button
					// on the main screen is pressed.
					cuadroDialogo.dismiss();
				}
			});

			cuadroDialogo.show();
		}
	}

}
