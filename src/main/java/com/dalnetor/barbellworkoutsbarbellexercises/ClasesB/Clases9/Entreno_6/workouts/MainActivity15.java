/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and an
 * animated GIF loaded from assets, counts down 35 seconds with a text readout and a progress bar,
 * then moves on to the next pause screen. The timers and the click handlers share the isPaused,
 * isCanceled and timeRemaining fields: setting either flag makes the running timer cancel itself
 * at its next tick, and the continue button starts a fresh timer from the saved remaining time.
 * Spoken cues and a whistle play only when the "voz" and "pito" preferences allow, and both
 * default to on. Each way out of the screen calls finish(), so this screen does not stay behind
 * the next one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {


    /**
     * Set by the handlers that leave or cover the screen; the timer checks it on each tick instead
     * of being stopped directly.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for good, and cleared again only by the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last running tick; it stays 0 until the first tick stores a
     * value, and a resumed timer starts from it.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before replacing it.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    /**
     * Exercise data for this screen; the name and the next exercise's name are spoken in cues, and
     * four of the values go to the detail screen.
     */
    String ejercicioName, ejercicioNext, ejercicioVideo, ejercicioDesc, ejercicioGif;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        // Asset file name, read by the GIF loader below and also passed on to the detail screen.
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);

        // Set the text for this sample TextView
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //Set gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Load an asset from a byte array
        try {
            // Reads the whole asset into memory before handing the bytes to the view; on an
            // IOException the view gets no GIF and the rest of onCreate still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ((ImageView) findViewById(R.id.ejer15)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the animation and the countdown before opening the exercise detail
                // screen; the countdown resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent ejercicios = new Intent(MainActivity15.this, DetailActivityClases.class);
                ejercicios.putExtra("titulo", titulo);
                ejercicios.putExtra("desc", desc);
                ejercicios.putExtra("gif", gif);
                ejercicios.putExtra("video", video);
                startActivity(ejercicios);
            }
        });

        //Sharedpreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Exercise duration in seconds
        duration = Integer.parseInt("35");

        //Clases info
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the screen while the class info dialog is open; closing the dialog does
                // not restart the countdown.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno6(MainActivity15.this);
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Button
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //Timer
                long timerDuration = timeRemaining;
                // Restarts from the saved timeRemaining, so a resume continues where the last tick
                // left off. The earlier timer is cancelled first, so only one timer keeps updating
                // the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timerDuration, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A pause or cancel only takes effect at the next tick, up to 100 ms
                        // later; the timer then stops itself.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same mapping as the first timer: remaining milliseconds divided by
                            // duration times 10, so with 35 seconds 35000 ms gives 100 and 17500
                            // ms gives 50.
                            int elapsed = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(elapsed);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Announces the resume only when voice cues are enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Play Pause
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only sets the flag; the running timer sees it at its next tick and cancels
                // itself, while timeRemaining keeps the last value for a resume.
                isPaused = true;
            }
        });

        //Intent left
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewx) {
                // Both flags are set before leaving, so the timer stops at its next tick instead
                // of running on after the screen is gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text + ejercicioName);
                }
                // The left button leads to Pause_15, while the right button and a finished
                // countdown both lead to Pause_16.
                Intent ejercicios = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(ejercicios);
                // Zero resource ids turn off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Intent right
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewx) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text + ejercicioNext);
                }
                // Same target as onCountdownFinish, so skipping ahead and letting the time run out
                // land on the same pause screen.
                Intent rutinas3 = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(rutinas3);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Show the quit routine dialog
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quit dialog and pauses everything; whether the screen closes depends
                // on the dialog's buttons.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the screen before handing plain text to the system share chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // textView and progressBar must be assigned before the timer below starts, because its
        // ticks write to both; the listeners above use them only later.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the shrinking value empty the bar from the opposite end.
        progressBar.setRotation(180);

        //Add textview in the timer
        textView = (TextView) findViewById(R.id.timer);

        //Init TTS
        ttsManager = new TTSManager();
        // The TTS manager must be set up before any handler or the finish callback queues speech.
        ttsManager.init(this);

        // Converts the 35-second duration to 35000 ms for the timer.
        long timerDuration = duration * 1000;

        //Timer
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timerDuration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time to a value counting down from 100: with duration 35 the
                    // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and under 350 ms
                    // gives 0.
                    int elapsed = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(elapsed);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or cancelled screen stops the timer from inside its own tick; a
                    // later continue builds a new timer rather than restarting this one.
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
        // Restarts the GIF each time the screen becomes visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop the animation
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the quit dialog opens and the countdown pauses
        // instead of the screen closing.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish when the time runs out; it empties the bar, plays the
     * whistle and the voice cue as the preferences allow, then moves on to Pause_16 and finishes
     * this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            ttsManager.initQueue(text + ejercicioNext);
        }
        Intent ejercicios = new Intent(this, Pause_16.class);
        startActivity(ejercicios);
        overridePendingTransition(0, 0);
        finish();
    }

    //Quit Dialog
    private class DialogCerrarRutina {
        /**
         * Builds and shows the quit dialog in its constructor, so callers only create an instance;
         * as an inner class it uses the activity's flags, startActivity and finish.
         */
        private DialogCerrarRutina(Context context) {

            //creo el objeto Dialog
            final Dialog dialog = new Dialog(context);
            //a través de este método quitamos el título que tiene el Dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //permitimos que el usuario pueda cerrar el Dialog
            dialog.setCancelable(true);
            //le colocamos un background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //el layout que contiene la vista
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Creo los objetos y obtengo las referencias a los controles
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //asigno los eventos que tendrá cada botón
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //cierro el Dialog
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the screen as cancelled so the timer stops, then opens the routine
                    // overview and finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Only dismisses the dialog; the caller already paused the countdown, and it stays
            // stopped until the continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //cierro el Dialog
                    dialog.dismiss();
                }
            });

            //mostramos el Dialog
            dialog.show();
        }

    }

    private void setUpBottomBanner() {
        // Builds a request that registers DEVICE_ID as a test device and loads it into the bottom
        // banner; the listener callbacks do nothing.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the activity's resume on to the banner; the null check covers the case where the
        // banner was never found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
