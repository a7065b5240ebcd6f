/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * loaded from assets, then counts down 35 seconds on a text label and a progress bar before
 * opening the pause screen for the next exercise. Buttons that interrupt the exercise stop the GIF
 * and set isPaused, which the running timer checks on each tick to cancel itself, and play
 * rebuilds a timer from timeRemaining. Leaving through left, right or the end of the countdown can
 * speak through TTSManager, then opens a pause activity and finishes this one. The "voz" and
 * "pito" preferences control speech and the whistle, and a bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * These describe the exercise on this screen. ejercicioNext is only used in spoken
     * announcements when moving forward, and the rest are shown here or passed to the detail
     * screen.
     */
    String ejercicioGif;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the exercise and cleared only by play; a running timer
     * that sees it true cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any tick that still arrives cancels the timer instead
     * of updating views; play clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value reported by a running tick, so play resumes from where the countdown
     * stopped; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Length of the countdown in seconds, also used as the divisor that scales progress.
     */
    private int duration;
    private TextView textView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        // *****************************************************************************************
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        final TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = ((GifImageView)findViewById(R.id.gifImageView));
        // If the asset cannot be opened the exception is swallowed, leaving the GIF view empty
        // while the rest of the screen still works.
        try {
			/**
			 *	Archivo llamado de assets
			 */
            InputStream stream = getAssets().open(ejercicioGif);
            this.gifImageView.setBytes(IOUtils.toByteArray(stream));
            this.gifImageView.startAnimation();
        } catch (IOException localIOException) {
        }
        // *****************************************************************************************

        final String titu = ejercicioName;
        final String descripcion = ejercicioDesc;
        final String ggifs = ejercicioGif;
        final String vvideo = ejercicioVideo;

        ImageView ejercicio_21a = (ImageView)findViewById(R.id.ejer21);
        ejercicio_21a.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            // Pauses before opening the detail screen so the countdown stops while the user is
            // away; the four extras use the keys titulo, desc, gif and video.
            public void onClick(View paramAnonymousView) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", descripcion);
                intent.putExtra("gif", ggifs);
                intent.putExtra("video", vvideo);
                startActivity(intent);
            }
        });

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length of 35 seconds.
        this.duration = Integer.parseInt("35"); // Cuenta atrás en segundos
        ImageView infoclases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoclases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only pauses; the countdown stays stopped until play is pressed.
                new DialogInfoClase13Entreno4(MainActivity21.this);

            }
        });

        // ---------------------------------------------------------------------------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Al pulsar continuar
        ImageView play = (ImageView)findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                gifImageView.startAnimation();
				isPaused = false;
				isCanceled = false;
				// Resumes from the last value a tick stored rather than from the full duration.
				long countDownInMilliseconds = timeRemaining;
				long countDownInterval = 100L;
				// Cancels any earlier timer first so two timers never tick and write the views at
				// the same time.
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new CountDownTimer(countDownInMilliseconds, countDownInterval) {
					public void onTick(long millisUntilFinished) {
						if(!isPaused && !isCanceled) {
							textView.setText(String.valueOf(millisUntilFinished / 1000L));
							// Converts remaining milliseconds to a 0–100 scale; with duration 35
							// the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
							int progress = (int)(millisUntilFinished / (duration*10));
							progressBar.setProgress(progress);
							timeRemaining = millisUntilFinished;
						} else {
							// This is how pause takes effect: the flag flips, the next tick stops
							// the timer, and timeRemaining keeps the last value for play.
							cancel();
						}

					}

					public void onFinish() {
						onCountdownFinish();
					}
				}.start();
                // Speech is on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        // Al pulsar pausa
        ImageView pause = (ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausar = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausar);
                }
                // The flag is set after the announcement; the timer stops on its next tick.
                isPaused = true;
            }
        });

        // Al pulsar el botón de anterior ejercicio
        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both flags are raised before leaving so the old timer stops at its next tick
				// instead of touching views of a finished activity.
				isPaused = true;
				isCanceled = true;
				if (sharedPref.getBoolean("voz", true)) {
					// Speaks the pausa string followed by the current exercise name, unlike the
					// right button and the countdown end, which speak ejercicioNext.
					String nextEx = getResources().getString(R.string.pausa);
					String nextEx2 = ejercicioName;
					ttsManager.initQueue(nextEx + nextEx2);
				}
				Intent intent = new Intent(MainActivity21.this, Pause_21.class);
				startActivity(intent);
				// Opens the pause screen without a transition animation, and finish removes this
				// exercise from the back stack.
				overridePendingTransition(0, 0);
				finish();
			}
		});

        // Al pulsar el botón de siguiente ejercicio
        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextEx = getResources().getString(R.string.pausa);
                    String nextEx2 = ejercicioNext;
                    ttsManager.initQueue(nextEx + nextEx2);
                }
                Intent intent = new Intent(MainActivity21.this,Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Al clicar en la x
        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close button and the back key share this dialog and both pause the
                // countdown.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Al clicar en compartir
        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // ***** Compartir *****
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store address built from the package name through the system
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // **********
        /**
         *	Cronometro
         */
        this.progressBar = ((ProgressBar)findViewById(R.id.progressBar));
        // Rotating the bar by 180 degrees makes it drain toward the opposite side as progress
        // falls.
        this.progressBar.setRotation(180.0F);
        this.textView = ((TextView)findViewById(R.id.timer));
        // The TTS manager is created after the listeners are registered; the listeners only use it
        // when clicked.
        this.ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds times 1000 gives a first countdown of 35000 ms.
        long countDownInMilliseconds = this.duration * 1000;
        long countDownInterval = 100L;
        // Same tick and finish logic as the timer built by play, started here at the full
        // duration.
        countDownTimer = new CountDownTimer(countDownInMilliseconds, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    int progress = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, starting again here on every
        // return.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the close dialog and pauses the countdown.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     *    detiene al final del temporizador
     */
    private void onCountdownFinish() {
        // The bar is emptied here rather than relying on whatever value the last tick left.
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference is false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String nextEx = getResources().getString(R.string.pausa);
            String nextEx2 = ejercicioNext;
            ttsManager.initQueue(nextEx + nextEx2);
        }
        // Ends the same way as the right button, on the pause screen that leads to the next
        // exercise.
        Intent intent = new Intent(MainActivity21.this,Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // ---------------------------------------------------------------------------------------------

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loading starts, and both of its callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    /** Llamado cuando se vuelve o el anuncio se robertura completa */
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle hook checks for null before forwarding to the banner.
        if (mBottomBanner != null) {
			mBottomBanner.resume();
        }
    }

    /** Llamado cuando se enfoca en un´actividad diferente */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
			mBottomBanner.pause();
        }
    }

    /** Llamado antes de destruir la actividad */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
			mBottomBanner.destroy();
        }
    }

    // ---------------------------------------------------------------------------------------------
    private class DialogCerrarRutina {

        /**
         * Builds and shows a transparent, title-less confirmation dialog that offers closing it,
         * leaving the routine, or continuing.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside the dialog or pressing back dismisses it, which is the same as
            // continuing.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Raises isCanceled so a pending tick stops the timer, opens
                    // Clase13ActivityEntreno4 and finishes this screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno4.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; isPaused stays true, so the countdown resumes
                    // only when play is pressed.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
}
