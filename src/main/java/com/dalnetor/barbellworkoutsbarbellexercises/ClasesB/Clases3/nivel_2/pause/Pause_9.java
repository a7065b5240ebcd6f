/*
 * Runs a 70-second rest countdown before one exercise of a superset, showing that exercise's title
 * and looping GIF and an ad banner. The listeners and the timer share two flags, isPaused and
 * isCanceled. Setting either one makes the running timer cancel itself on its next tick, and
 * timeRemaining keeps the position it reached. Only the continue button clears both flags and
 * starts a new timer from timeRemaining. When time runs out, or the right arrow is pressed, the
 * screen opens MainActivity9. The left arrow opens MainActivity8, and the exit dialog returns to
 * Clase3ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

import android.app.Dialog;
import android.content.Context;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_9 extends AppCompatActivity {

	/**
	 * Plays the exercise GIF. It starts in onStart and stops in onStop, and every handler that
	 * pauses the rest stops it too.
	 */
	private GifImageView gifImageView;
	private SharedPreferences sharedPref;
	private TextView textView;
    /**
     * The rest length in seconds. It sets the initial timer length, and both tick handlers use it
     * to scale the progress bar.
     */
    private int duration;
	private ProgressBar progressBar;

    /**
     * Set by pause, info, close, share and back, and cleared only by the continue button. While it
     * is true, the next tick cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, by the arrows or the exit button. Like isPaused, it stops
     * the timer on the next tick, and the continue button clears it.
     */
    private boolean isCanceled = false;

    /**
     * The last millisUntilFinished seen by a tick that was not cancelled. It stays 0 until the
     * first such tick, and the continue button restarts the count from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * The name the voice speaks when the left arrow returns to MainActivity8.
     */
    String ejercicio0Name;

    private ImageView ejerSelect;
    private ImageView image;

    /**
     * Speaks the exercise names and the pause and continue cues. Every spoken cue is skipped when
     * the "voz" preference is false, and that preference defaults to true.
     */
    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_15);

        ejercicioName = getResources().getString(R.string.barra_m3_24);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_24);
        ejercicioGif = "barra_m3_24.gif";
        ejercicioVideo = "sUpiTq2D8og";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

		gifImageView = (GifImageView) findViewById(R.id.gifImageView);
		// Reads the whole GIF asset into memory because the view takes raw bytes. If the asset
		// cannot be opened, the catch does nothing and the screen shows no animation.
		try {
			InputStream inputStream = getAssets().open(ejercicioGif);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView.setBytes(bytes);
			gifImageView.startAnimation();
		} catch (IOException ex) {
		}

		ejerSelect = (ImageView) findViewById(R.id.ejer9);

        ejerSelect.setImageResource(R.drawable.ic_ejercicios);
        // Tints this exercise's marker in the row of exercise icons red, which marks it as the
        // current one.
        ejerSelect.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


		image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.clases_b_03);

		// These final copies let the anonymous click listener below capture the values.
		final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses the rest. The timer stays stopped after
                // returning until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_9.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



		TextView text = (TextView) findViewById(R.id.textPausa);
		text.setText(R.string.preparate);

		ttsManager = new TTSManager();
		ttsManager.init(this);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		// The rest lasts 70 seconds, so duracion below is 70000 ms.
		duration = Integer.parseInt("70");

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Turning the bar half a turn makes it draw from the opposite end as it empties.
		progressBar.setRotation(180);
		textView = (TextView) findViewById(R.id.timer);

        int seconds = duration;

        long duracion = seconds*1000;

        ImageView info_clases = (ImageView) findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog only pauses the rest. Nothing here resumes it when the dialog
                // closes.
                new DialogInfoSuperSet(Pause_9.this);
            }
        });

        // Ticks every 100 ms. The label shows whole seconds, so at 69950 ms it reads 69. Progress
        // is millisUntilFinished / 700, which gives 100 at 70000 ms and 50 at 35000 ms.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Cancelling from inside onTick means a pause takes effect within one 100 ms
                    // tick. timeRemaining keeps the last value written before that tick.
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                // The whistle plays by default because "pito" defaults to true.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String titulo = ejercicioName;
                    ttsManager.initQueue(titulo);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_9.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity, unlike finish, also closes the earlier activities in this task,
                // so back from MainActivity9 does not return to this rest screen.
                finishAffinity();

            }

        }.start();

        // The close icon opens the exit dialog and pauses the rest while it is shown.
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DialogCerrarRutina(Pause_9.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing pauses the rest before the chooser opens, and continue has to be pressed
                // to resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareSub = "https://play.google.com/store/apps/details?id=com.example.trainingapp";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView button = (ImageView) findViewById(R.id.continuar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The voice says the "continue" string before the count resumes.
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);

                }
                gifImageView.startAnimation();

                isPaused = false;

                isCanceled = false;

                // Resume the countdown from where it was paused
                long duracion = timeRemaining;

                // The continue button builds a new timer from timeRemaining because the old one
                // has already been cancelled. Each press starts another timer. Any timer still
                // running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duracion, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // This uses the same scale as the first timer. Resuming at 35000 ms
                            // still shows 50, because the divisor comes from the full duration and
                            // not from the shorter restart length.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one plays no whistle and only
                        // speaks the exercise name.
                        String titulo = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(titulo);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_9.this, MainActivity9.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView bpausa = (ImageView) findViewById(R.id.pausa);
        bpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // This only sets the flag, and the running timer cancels itself on its next tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);

                }

            }
        });




        final ImageView bleft = (ImageView) findViewById(R.id.left);
        bleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that the timer, which is still running, cancels on its
                // next tick instead of reaching onFinish after the screen has changed.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);

                }
                Intent intent = new Intent(Pause_9.this, MainActivity8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish is used here, so earlier activities in the task stay open, unlike
                // the finishAffinity used when the countdown ends.
                finish();
            }
        });


        final ImageView b_seguir = (ImageView) findViewById(R.id.right);
        b_seguir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This skips the rest of the pause and opens MainActivity9 at once, speaking the
                // same name the countdown would speak at its end.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String titulo = ejercicioName;
                    ttsManager.initQueue(titulo);
                }
                Intent intent = new Intent(Pause_9.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
	}


	@Override
	protected void onStart() {
		super.onStart();
		// This restarts the GIF whenever the activity becomes visible again, even if the rest is
		// paused.
		gifImageView.startAnimation();
	}


	@Override
	protected void onStop() {
		super.onStop();
		gifImageView.stopAnimation();
	}


	@Override
	public void onBackPressed() {

		// Back does not leave the screen directly. It pauses the rest and asks through the exit
		// dialog.
		new DialogCerrarRutina(Pause_9.this);
		gifImageView.stopAnimation();
		isPaused = true;
	}

	/**
	 * Builds and shows the exit dialog in its constructor, so callers only construct it. The X
	 * icon and the continue button just dismiss it and leave isPaused true, so the count stays
	 * stopped until the screen's own continue button is pressed.
	 */
	private class DialogCerrarRutina {

		private DialogCerrarRutina(Context c) {

			final Dialog dialog = new Dialog(c);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

			ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
			Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

			cerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			salir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// isCanceled is set before finish so that the timer, which may still be
					// running, cancels on its next tick instead of opening MainActivity9.
					isCanceled = true;
					finish();
					startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));

				}
			});

			continuar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}


    /**
     * Loads the bottom banner with a request built around DEVICE_ID as a test device. The
     * listener's callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice(DEVICE_ID)
                .build();

        // loadAd runs before setAdListener, so the listener is attached after the request has
        // started.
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
        // The null checks protect the banner calls, and the activity's own lifecycle calls run
        // first.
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
            // Destroying the banner with the activity releases it. The countdown is stopped only
            // by the flags.
            mBottomBanner.destroy();
        }
    }

}
