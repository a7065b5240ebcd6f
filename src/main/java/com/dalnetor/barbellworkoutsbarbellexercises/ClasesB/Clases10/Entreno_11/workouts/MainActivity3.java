/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF read from
 * assets and a 35-second countdown with a progress bar, then moves on to a pause screen when time
 * runs out. The countdown callbacks and the button listeners share the isPaused, isCanceled and
 * timeRemaining fields. The buttons set the flags, the running timer cancels itself on its next
 * tick when either flag is set, and the resume button starts a new timer from timeRemaining.
 * Previous, next and the end of the countdown each open a pause screen and close this activity,
 * with an optional spoken cue through TTSManager when the "voz" preference is on. A banner ad
 * follows the activity lifecycle, and an interstitial is reloaded each time it closes so the exit
 * dialog can show it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Exercise data fixed in onCreate. The name, description, GIF asset file name and video id go
     * to the detail screen, while ejercicioNext is the name spoken before moving on to the next
     * step.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    //Cargar gif
    private GifImageView gifImageView;
    //TTS
    private TTSManager ttsManager = null;
	//progress
    private ProgressBar progressBar;

    /**
     * Countdown length in seconds. It also scales the progress bar, because milliseconds left
     * divided by (duration * 10) gives 100 at the start and 0 at the end.
     */
    private int duration;

    private TextView textView;

    /**
     * Set by the buttons and read on every tick. When either is true, the running timer cancels
     * itself at its next tick, so a pause takes effect within about 100 ms. Only the resume button
     * clears them again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last normal tick. The resume button starts its new timer from this
     * value, so the count continues instead of restarting.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Registered as a test device in both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //bloquear orientación pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_12);

        //imagen ejercicio
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        //entreno titulo
        TextView entrenoName = (TextView) findViewById(R.id.titulo);
        entrenoName.setText(ejercicioName);

        //leer gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the GIF asset can't be opened or read, the IOException is swallowed and the screen
        // runs without the animation. The timer setup further down still happens.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Local copies of the exercise fields, handed to the detail screen by the info listener
        // below.
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        //animacion info click
        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        // Opening the details stops the GIF and sets isPaused, so the countdown stops at its next
        // tick and stays stopped until the resume button is pressed.
        layoutInfo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                MainActivity3.this.startActivity(intent);

            }
        });


        /*COGER DATO DE CONFIGURACION AJUSTES*/

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is the literal 35, so the countdown lasts 35 seconds. The preferences
        // loaded above only supply the "voz" and "pito" switches used later, both read with a
        // default of true.
        String duracion = "35"; //cogemos el valor por defecto

        duration = Integer.parseInt(duracion);

        /***
         * Botón que abre dialogo info
         */
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pausing before the info dialog opens keeps the countdown from running out while
                // the user reads it.
                new DialogInfoClase10Entreno11(MainActivity3.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        /*   BUTTON CONTINUAR   */
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                
                // Resumes from the last remaining time recorded by whichever timer was running,
                // not from the full duration. Any timer still running is cancelled first, so only
                // one timer updates the views at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress is a percentage of the full duration even on a resumed
                            // timer. With duration 35, 17500 ms left gives 17500 / 350 = 50, and
                            // the text shows 17500 / 1000 = 17 seconds.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                       MainActivity3.this.onCountdownFinish();
                    }
                }.start();

				// The spoken cue uses ttsManager, which is created further down in onCreate,
				// before any click is handled.
				if (sharedPref.getBoolean("voz", true)) {
					String continuar_entrenamiento = getResources().getString(R.string.sn_weiter);
					ttsManager.initQueue(continuar_entrenamiento);
				}
            }
        });


        /*   BUTTON PAUSA   */
        final ImageView imageViewPausar = (ImageView) findViewById(R.id.pausa);
        imageViewPausar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }

                // Only the flag is set here. The running timer sees it on its next tick and
                // cancels, leaving timeRemaining at the last value shown, ready for the resume
                // button.
                isPaused = true;
            }
        });


        /*   BUTTON PREVIO   */
        final ImageView imageViewPrevio = (ImageView) findViewById(R.id.left);
        imageViewPrevio.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Both flags make the current timer cancel at its next tick instead of updating
                // the views of this finishing activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioName;
                    ttsManager.initQueue(pausa + ejer);
                }

                // Going back leads to Pause_3 and going forward leads to Pause_4. Zero transition
                // animations plus finish() swap the screens in place, and this screen is not kept
                // on the back stack.
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                MainActivity3.this.startActivity(intent);
                MainActivity3.this.overridePendingTransition(0, 0);
                finish();
            }
        });


        /*   BUTTON SIGUIENTE   */
        final ImageView imageViewSiguiente = (ImageView) findViewById(R.id.right);
        imageViewSiguiente.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                // Announces the next exercise name, the same cue spoken when the countdown
                // finishes.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(pausa + ejer);
                }

                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                MainActivity3.this.startActivity(intent);
                MainActivity3.this.overridePendingTransition(0, 0);
                finish();
			}
        });


        /*   BUTTON CERRAR   */
        final ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The exit dialog opens while the countdown is paused. Its close and continue
                // buttons only dismiss it, so the timer stays stopped until the resume button is
                // pressed.
                new MainActivity3.DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });


        /*   BUTTON COMPARTIR   */
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the exercise and hands a plain-text message to the system
                // chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the other side as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts, so onFinish and every button can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

		// First timer of the screen, running the full duration * 1000 ms (35000 ms) with 100 ms
		// ticks. Its tick body matches the resume timer's, so both keep timeRemaining and the
		// views in step.
		countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
				MainActivity3.this.onCountdownFinish();
            }
        }.start();


        // The interstitial is loaded now and reloaded each time it closes, so an ad is ready when
        // the exit dialog's leave button calls show().
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //iniciar gif
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //parar gif
        gifImageView.stopAnimation();
    }

    /**
     * Back does not call the superclass, so it never leaves the screen directly. It pauses and
     * asks through the exit dialog instead.
     */
    public void onBackPressed() {
        new MainActivity3.DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Dialogo de cerrar rutinas
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            // A dialog with no title and a transparent window background, so only the custom
            // layout is visible. setCancelable(true) lets the back key dismiss it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button cerrarRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuarRutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            cerrarRutina.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the routine screen, shows the interstitial ad and cancels the
                    // countdown.
                    MainActivity3.this.startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    // Finishing after launching the routine screen means back from there doesn't
                    // return to this countdown.
                    finish();
				}
            });

            continuarRutina.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Reached only through onFinish of either timer. It empties the bar, plays the whistle when
     * "pito" is on, announces the next exercise when "voz" is on, and replaces this screen with
     * Pause_4, the same target as the next button.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejer = ejercicioNext;
            ttsManager.initQueue(pausa + ejer);
        }

        MainActivity3.this.startActivity(new Intent(MainActivity3.this, Pause_4.class));
        MainActivity3.this.overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Both listener callbacks are empty, so the banner just loads once here and is then handled by
     * onResume, onPause and onDestroy.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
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
        // Forwarding resume, pause and destroy lets the banner stop its work while the activity is
        // hidden and release it when the activity ends.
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
     * Builds a fresh request with the test device each time. It is called once from onCreate and
     * again from onAdClosed after every shown ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
