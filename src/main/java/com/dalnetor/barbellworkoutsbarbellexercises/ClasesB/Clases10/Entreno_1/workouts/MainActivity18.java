/*
 * Runs one timed exercise in a workout sequence: it shows the exercise title and looping GIF,
 * counts down a fixed number of seconds with a text readout and progress bar, and then moves on to
 * the Pause_19 screen. The countdown is a CountDownTimer whose ticks check the shared isPaused and
 * isCanceled flags, so every button that pauses, navigates or closes only sets those flags and
 * lets the timer cancel itself. Continue restarts counting from timeRemaining, the last value a
 * tick stored. When the "voz" preference is on, TTSManager speaks the pause, continue and
 * next-exercise cues. When "pito" is on, a whistle plays when the time runs out.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * onCreate must run before any listener, tick or lifecycle callback, because it sets every view,
 * timer and speech field those use.
 */
public class MainActivity18 extends AppCompatActivity {

    /**
     * ejercicioNext is only spoken, joined to the R.string.pausa prefix, when leaving forward;
     * ejercicioName is spoken when going back.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Seconds for the countdown; it sets both the timer length and the progress divisor, so
     * changing it rescales both together.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Once set, either flag stops the running timer within one 100 ms tick; neither is reset
     * except by Continue.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; Continue restarts the timer
     * from this value.
     */
    private long timeRemaining = 0;//tiempo restante
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    //ADS
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";
        ejercicioNext = getResources().getString(R.string.barra_m8_10);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);// GIF - Animación
        // If the asset can't be opened or read, the exception is swallowed and the screen shows no
        // animation, but the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // These final locals give the info listener fixed values to put in the
        // DetailActivityClases extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer18)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");//*********************** Cambiar Valor temporizador ***********************


        //Dialog Detalles Ejercicio -> se abre al pulsar el icono de externalize
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //*********************** Cambiar el Nombre del dialog ***********************
                new DialogInfoClase10Entreno1(MainActivity18.this);
            }
        });

        //ADS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner has to be looked up first, because setUpBottomBanner uses mBottomBanner
        // directly.
        setUpBottomBanner();

        //Button continuar -> Comienza el Temporizador
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Example: a pause at 20400 ms left stores 20400, so the new timer starts at 20.4
                // s and the readout shows 20.
                long timeleft = timeRemaining;
                // Cancelling the old timer stops two timers from ticking at once when Continue is
                // pressed while one is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeleft, 100) {
                    public void onTick(long millisUntilFinished) {
                        // The current timer is kept in a field so Continue can cancel it. Other
                        // stops go through these flags, which each tick checks.
                        if (isPaused||isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales time to 0–100: with duration 35 the divisor is 350, so 35000
                            // ms gives 100, 17500 gives 50 and 349 gives 0.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        MainActivity18.this.onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The voice preference defaults to true when it has never been saved.
                if (sharedPref.getBoolean("voz",true)){
                    String yourText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(yourText);
                }
            }
        });

        //Button Pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)){//Text to Speed
                    String yourText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(yourText);
                }
                // Only the flag is set here; the timer cancels itself on its next tick, and
                // timeRemaining keeps the value the last unpaused tick stored.
                isPaused = true;
            }
        });

        //Button Left -> Ejercicio anterior
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled too stops the timer's ticks after this activity is finished,
                // so it can't overwrite state.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){//Text to Speed
                    String yourText = getResources().getString(R.string.pausa)+ejercicioName;
                    ttsManager.initQueue(yourText);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Button Right -> Boton siguiente ejercicio
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){//Text to Speed
                    String yourText = getResources().getString(R.string.pausa)+ejercicioNext;
                    ttsManager.initQueue(yourText);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Button X -> Cerrar en medio
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows itself from its constructor, and pausing here stops the
                // countdown while the user decides.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Button Compartir ejercicio
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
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

        //Progress bar y texto del temporizador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar flips it, so as progress drops from 100 to 0 it shrinks toward the
        // other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Speech is set up after the listeners are attached, but no listener can fire before
        // onCreate returns, so ttsManager is never null when they use it.
        ttsManager.init(this);

        // The first timer starts at once with the full length, for example 35 × 1000 = 35000 ms.
        long timeleft = duration * 1000;
        countDownTimer = new CountDownTimer(timeleft, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused||isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                MainActivity18.this.onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it opens the same close
        // dialog as the X button and pauses the timer.
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Cuando finaliza el temporizador
    private void onCountdownFinish() {
        // Sets the bar to 0, since the last tick can leave it at a small value instead of empty.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)){//Text to Speed
            String yourText = getResources().getString(R.string.pausa)+ejercicioNext;
            ttsManager.initQueue(yourText);
        }
        // This goes to the same screen as the right button, so running out of time counts the same
        // as skipping forward.
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    // Dialog cuando pulsamos la "X" para cerrar
    private class DialogCerrarRutina {
        /**
         * A new Dialog is built and shown on each call; its three buttons are found by id in
         * cuadro_dialogo_cerrar_rutina.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCancelar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // isCanceled stops the timer before this activity finishes and the routine's
                    // start screen opens.
                    isCanceled=true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Closing the dialog leaves isPaused true, so the countdown stays stopped
                    // until Continue is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request is tagged with DEVICE_ID as a test device before it is built and loaded into
        // the banner.
        AdRequest adBottomRequest =
                new AdRequest.Builder()
                        .addTestDevice(DEVICE_ID)
                        .build();
        mBottomBanner.loadAd(adBottomRequest);
        // The listener is attached after loadAd, and both of its callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

        });
    }


    /*
        ADS
     */

    public void onResume() {
        super.onResume();
        // The null checks keep these calls from failing if the banner was never found; each
        // lifecycle step is passed on to the AdView.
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

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Destroying the banner releases its ad resources when the activity ends, including after
        // each finish call above.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
