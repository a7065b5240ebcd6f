/*
 * Runs a ten-second get-ready countdown before the MainActivity27 exercise screen. The screen
 * shows the exercise title and its looping GIF, and carries a banner ad. The click listeners and
 * the countdown callbacks share the isPaused, isCanceled and timeRemaining fields. Each tick
 * checks the flags and records the time left, and the continue button builds a fresh timer from
 * that record. When a countdown ends it can whistle and speak, then opens MainActivity27. The
 * arrows jump straight to MainActivity26 or MainActivity27, and the close button and back key open
 * an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts.MainActivity27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_27 extends AppCompatActivity {

	/**
	 * Length of the countdown in seconds, set to 10 in onCreate; it also scales the progress value
	 * in both timers.
	 */
	private int duration;

	private ProgressBar progressBar;
	private TextView textView;
	private SharedPreferences sharedPref;
	private TTSManager ttsManager = null;
	/**
	 * Set by every button that halts the countdown; the running timer reads it on its next tick
	 * and cancels itself, so nothing stops mid-tick.
	 */
	private boolean isPaused = false;
    /**
     * Set when leaving the screen so that a timer still running cancels itself instead of reaching
     * onFinish.
     */
    private boolean isCanceled = false;
	/**
	 * Milliseconds left at the last tick that ran; the continue button restarts from this value.
	 */
	private long timeRemaining = 0;
	private CountDownTimer countDownTimer;
	private GifImageView gifImageView;

	private AdView mBottomBanner;
	/**
	 * Passed to the ad request as a test device.
	 */
	public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicio0Name;
    String ejercicioName;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_giantset);

        // ejercicio0Name is only spoken by the left arrow, which opens MainActivity26;
        // ejercicioName is the title, spoken before MainActivity27.
        ejercicio0Name = getResources().getString(R.string.barra_m9_9);
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";


        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);

        // The GIF is read from assets into a byte array; if reading fails the exception is ignored
        // and the view stays without animation.
        try {

            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {}

        ImageView ejer = findViewById(R.id.ejer27);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        int colorejer = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        // SRC_IN keeps the icon's shape and replaces its pixels with the red color.
        ejer.setColorFilter(colorejer, PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_06);

        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

		LinearLayout info = findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opening the detail screen pauses the countdown; it resumes only through the
				// continue button.
				gifImageView.stopAnimation();
				isPaused = true;

				Intent i = new Intent(Pause_27.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", desc);
				i.putExtra("gif", gif);
                i.putExtra("video", video);
				startActivity(i);

			}
		});

		mBottomBanner = findViewById(R.id.av_bottom_banner);
		setUpBottomBanner();

		TextView text = findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Parses to 10, so milliseconds below is 10 * 1000 = 10000.
		duration = Integer.parseInt("10");

		progressBar = findViewById(R.id.progressBar);
		// Rotated so the bar is drawn from the opposite side as it empties.
		progressBar.setRotation(180);

		textView = findViewById(R.id.timer);

		ttsManager = new TTSManager();
		ttsManager.init(this);

        long milliseconds = duration * 1000;

        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoGiantSet(Pause_27.this);

            }
        });

        // Takes the total time and 100 as its two arguments; the same tick and finish logic is
        // repeated in the continue listener.
        countDownTimer = new CountDownTimer(milliseconds, 100) {

			public void onTick(long millisUntilFinished) {
				// Cancelling from within a tick means a pause takes effect at the next tick, and
				// timeRemaining keeps the previous tick's value.
				if (isPaused || isCanceled) {
					cancel();
				} else {
					// Integer division truncates: 7500 ms left shows 7.
					textView.setText(String.valueOf(millisUntilFinished / 1000));
					// Divides by duration * 10 = 100, so 7500 ms left gives progress 75 and the
					// value falls from about 100 to 0.
					int progress = (int) (millisUntilFinished / (duration * 10));
					progressBar.setProgress(progress);
					timeRemaining = millisUntilFinished; // Guardar el tiempo restante
				}
			}

			public void onFinish() {
				// Both preferences default to true, so the whistle and the spoken exercise name
				// play unless the user turned them off.
				if (sharedPref.getBoolean("pito", true)) {
					SoundPool.playWhistle(getApplicationContext());
				}
				if (sharedPref.getBoolean("voz", true)) {
                    String x = ejercicioName;
					ttsManager.initQueue(x);
				}
				progressBar.setProgress(0);

				Intent i = new Intent(Pause_27.this, MainActivity27.class);
				startActivity(i);
				overridePendingTransition(0, 0);
				// finishAffinity also closes the activities below this one in the task that share
				// its affinity, so MainActivity27 is left at the root.
				finishAffinity();
			}

		}.start();

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The constructor shows the dialog at once, so the instance is not kept; the
                // countdown is paused as well.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_27.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resumes after any pause: clears both flags, cancels the old timer if there is one, and
        // starts a new one from timeRemaining.
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String c = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(c);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Recuperar el tiempo restante y reanudar el temporizador
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration is unchanged, so the progress scale matches the first timer
                            // even though this one starts from less time.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // On finish this timer only speaks the exercise name; it plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String y = ejercicioName;
                            ttsManager.initQueue(y);
                        }
                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_27.this, MainActivity27.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pause halts the GIF and sets the flag; the timer stops itself on its next tick.
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String p = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(p);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the old countdown cancels itself rather than opening
                // MainActivity27 after this screen is gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String l = ejercicio0Name;
                    ttsManager.initQueue(l);
                }

                Intent i = new Intent(Pause_27.this, MainActivity26.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Plain finish is used here, unlike finishAffinity when the countdown ends.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String r = ejercicioName;
                    ttsManager.initQueue(r);
                }

                Intent i = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

	}

    /**
     * The GIF animates only while the activity is visible: started in onStart, stopped in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows a borderless, transparent-backed exit confirmation whose buttons act on
     * this activity's fields.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key or a tap outside dismisses it like the close and
            // continue buttons. None of these resumes the countdown; only the screen's continue
            // button does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Marks the countdown cancelled before finishing so a pending tick stops the
                    // timer instead of letting it finish and open the exercise.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Back does not leave directly; it shows the exit dialog and pauses the countdown and GIF.
     */
    @Override
    public void onBackPressed() {

        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(Pause_27.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

	/**
	 * Loads a banner ad with the test device registered; the listener callbacks are empty.
	 */
	private void setUpBottomBanner() {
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
		// The banner is resumed, paused and destroyed along with the activity's lifecycle; the
		// null checks guard these calls.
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
}
