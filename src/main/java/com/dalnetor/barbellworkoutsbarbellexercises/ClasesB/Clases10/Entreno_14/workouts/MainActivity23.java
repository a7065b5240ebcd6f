/*
 * Runs a single timed barbell exercise screen that shows the exercise title and looping GIF,
 * counts 35 seconds down on a text view and a progress bar, and then moves on to the Pause_24
 * activity. Two boolean flags, isPaused and isCanceled, are shared by every button handler and the
 * running CountDownTimer. Setting either flag stops the timer on its next tick, while
 * timeRemaining keeps the last value seen so the resume button can restart from there. Spoken cues
 * go through TTSManager and the end whistle through SoundPool, each gated by a SharedPreferences
 * switch that defaults to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every exit path (finishing the countdown, the left and right arrows, or leaving through the
 * close dialog) calls finish(), so each run of the exercise gets a fresh instance.
 */
public class MainActivity23 extends AppCompatActivity {

    /**
     * Registered as a test device on each banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Workout length in seconds; it is scaled to milliseconds for the first timer and also used as
     * the divisor base for the progress percentage.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Setting this does not stop the timer at once; the next onTick, at most 100 ms later, sees it
     * and cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the dialog's exit button so a timer still ticking after the
     * activity leaves stops itself.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last processed tick; the resume handler starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    //Prefe
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName          = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc          = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif           = "barra_m2_8.gif";
        ejercicioVideo         = "4O2HCJJOR-8";
        // Reads the same string resource as ejercicioName, so the "next exercise" announcement
        // speaks this exercise's title.
        ejercicioNext          = getResources().getString(R.string.barra_m2_8);
        ((ImageView) findViewById(R.id.image)).setImageResource((R.drawable.clases_b_10));
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The GIF is read from assets into a byte array in one go; if the asset can't be opened,
        // the exception is swallowed and the view simply shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}



        // Copied into locals so the info click listener can capture them as effectively final
        // values.
        String titulo = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            // Opens the detail screen for this exercise and pauses the countdown, which stays
            // paused until the resume button is pressed.
            @Override public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent (MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //Prefe
        sharedPref                          = PreferenceManager.getDefaultSharedPreferences(this);

        //Duration Workout
        duration                            = Integer.parseInt("35");

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno14(MainActivity23.this);
            }
        });


        //AD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            // Resumes the workout. It clears both flags first, because a timer that sees either
            // flag set cancels itself on its first tick.
            @Override public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long duration = timeRemaining;
                // Cancels any earlier timer before replacing it, so two timers never update the
                // same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from the saved remainder rather than the full duration. For example,
                // pausing at 20000 ms resumes with a 20000 ms timer.
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Divisor is 35 * 10 = 350, so 35000 ms gives 100, 17500 ms gives 50
                            // and 349 ms gives 0, which makes the bar a 0–100 share of the full
                            // duration.
                            int percent = (int) (millisUntilFinished / (MainActivity23.this.duration * 10));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                //TTS CONTINUAR RUTINA
                if(sharedPref.getBoolean("voz",  true)) {
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            // Only sets isPaused, so timeRemaining keeps the value from the last tick and the
            // resume button can pick up from it.
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();

                //TTS PAUSA RUTINA
                if(sharedPref.getBoolean("voz",  true)) {
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            // Stops the timer and jumps to Pause_23 without waiting for the countdown to end.
            @Override public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //TTS
                if(sharedPref.getBoolean("voz",  true)){
                    String ej = ejercicioName;
                    String secuencia = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(secuencia + ej);
                }

                Intent intent = new Intent (MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Passing 0, 0 removes the transition animation so the screen swap appears
                // instant.
                MainActivity23.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            // Skips the rest of the countdown and goes to Pause_24, the same destination as a
            // normal finish.
            @Override public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //TTS
                if(sharedPref.getBoolean("voz",  true)){
                    String ej = ejercicioNext;
                    String secuencia = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(secuencia + ej);
                }

                Intent intent = new Intent (MainActivity23.this, Pause_24.class);
                startActivity(intent);
                MainActivity23.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The dialog shows itself from its constructor, so the reference is not used
                // again.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the workout, then opens the system chooser to share plain text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes the falling percentage drain from the opposite
        // end.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        //TTS START RUTINA
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity23.this);



        long duration = this.duration*1000;
        // Ticks every 100 ms. Each tick refreshes the seconds label, for example 34999 ms shows
        // "34", and records timeRemaining.
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int percent = (int) (millisUntilFinished / (MainActivity23.this.duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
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
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end-of-countdown path for both the initial and the resumed timers. It clears the bar,
     * plays the whistle if "pito" is on, announces the next exercise if "voz" is on, then replaces
     * this activity with Pause_24.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String secuencia = getResources().getString(R.string.pausa);
            String n = ejercicioNext;
            ttsManager.initQueue(secuencia + n);
        }
        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();
    }

    //PUBLICIDAD BANNER INF
    private void setUpBottomBanner() {
        final AdRequest adRequest;
        // Builds one ad request that marks the constant device as a test device and loads it into
        // the bottom banner; the listener callbacks are empty.
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    @Override public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that can arrive before or after onCreate has
        // assigned the banner.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //DialogCerrarRutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows a no-title dialog with a transparent background. The caller has already
         * paused the timer, so dismissing the dialog leaves the workout paused until the resume
         * button is pressed.
         */
        private DialogCerrarRutina(final Context c) {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Marks the timer as canceled before returning to the Clase10ActivityEntreno14
                    // screen, so its next tick stops it.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Only closes the dialog; it does not clear isPaused or restart the countdown.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
