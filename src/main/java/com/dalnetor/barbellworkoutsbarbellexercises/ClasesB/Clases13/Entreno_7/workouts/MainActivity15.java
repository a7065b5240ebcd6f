/*
 * Runs one timed barbell exercise: a 35-second countdown ticking every 100 ms drives a seconds
 * label and a progress bar, while an animated GIF read from assets shows the movement. The buttons
 * and the back key share two flags, isPaused and isCanceled, which the timer's onTick reads.
 * Setting either flag makes the next tick cancel the timer, and timeRemaining keeps the last
 * ticked value so the continue button can rebuild a timer from it. When a countdown ends,
 * onCountdownFinish plays a whistle and speech according to the "pito" and "voz" preferences,
 * opens Pause_16 and closes this screen. The previous and next buttons leave early, to Pause_15 or
 * Pause_16.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It also scales the progress value: onTick divides milliseconds
     * by duration * 10 to map them onto 0 to 100.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, detail, share, close and back actions; the next tick of the running
     * timer sees it and cancels that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen or exiting; like isPaused, only the continue button
     * clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Cadenas de ejercicios
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    /**
     * Passed to the ad request builder as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Configuración de orientación de pantalla: Vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /******************************************************/
        /**
         * Inicialización de textos de los ejercicios
         */
        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        // Asset file name, read into the GIF view below and also passed to the detail screen.
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        //Imagen en el header
        ImageView gifHeader = (ImageView) findViewById(R.id.image);
        gifHeader.setImageResource(R.drawable.clases_b_13);

        //Texto Nombre del ejercicio
        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        //Normal Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // An IOException from opening or reading the asset is swallowed, which leaves the GIF view
        // empty while the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        /**
         * Datos del ejercicio para la pantalla de detalle
         */
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Icono Clases
        ImageView iconoClases = (ImageView) findViewById(R.id.ejer15);
        iconoClases.setImageResource(R.drawable.ic_tool_8);

        //Presionamos el icono para pasar a la Informacion-Ejercicio
        LinearLayout infoClases_DesEjercicio = (LinearLayout) findViewById(R.id.info);
        // Opening the exercise detail pauses the timer and GIF first; the name, description, asset
        // name and video id go as extras under the keys titulo, desc, gif and video.
        infoClases_DesEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class); //Clase Java
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        /******************************************************/

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so millisInFuture below becomes 35000 and the progress divisor becomes 350.
        duration = Integer.parseInt("35"); // Set the duration of the countdown in seconds

        /**
         * Ventana información sobre la clase 13 Entreno 7
         */
        ImageView buttonInfoClases13 = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses before opening the info dialog; nothing here resumes, so the user must press
        // continue afterwards.
        buttonInfoClases13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                //Dialog info Clase 13
                new DialogInfoClase13Entreno7(MainActivity15.this);
            }
        });


        // Preparar anuncios
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /**
         * Button para continuar
         */
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from timeRemaining, the last tick value saved by whichever timer ran
                // before. If no tick has run yet, this is 0 and the timer goes straight to
                // onFinish. Each press builds a new timer and cancels the previous one first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34950 ms shows as 34.
                            long seconds = millisUntilFinished / 1000;
                            int progress = (int) ((millisUntilFinished) / (duration * 10));

                            textView.setText(String.valueOf(seconds));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {onCountdownFinish();}
                };

                countDownTimer.start();

                // The spoken cue plays only when the voz preference is on, and that is the default
                // when it has never been stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });

        /**
         * Button para pausar
         */
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }
                // The GIF stops at once, but the timer stops only at its next tick, when onTick
                // sees this flag and cancels.
                isPaused = true;
            }
        });

        /**
         * Button para Anterior
         */
        ImageView anterior = findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the pausa string followed directly by this exercise's
                    // name, with no separator added.
                    String textToSpeak = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(textToSpeak);
                }

                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Passing 0, 0 suppresses the transition animation; finish then drops this screen,
                // so back from the pause screen does not return here.
                overridePendingTransition(0, 0);

                finish();
            }
        });

        /**
         * Button para Siguiente
         */
        ImageView siguiente = findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the following exercise's name instead of the current one, because
                    // this button moves forward.
                    String textToSpeak = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(textToSpeak);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /**
         * Cerrar pantalla
         */
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; the timer and GIF are paused right
                // after, so they stay stopped while it is open.
                new MainActivity15.DialogCerrarRutina(MainActivity15.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /**
         *
         * Compartir App
         */
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the app's store page as plain text through a chooser, after pausing the
                // workout.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Seccion de tiempo
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so its fill is drawn from the opposite end.
        progressBar.setRotation(180); // Rotate the progress bar 180 degrees
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created here, after the button listeners; their speech calls run only
        // on a click, and by then it exists.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long millisInFuture = duration * 1000;

        // Initial timer, started as soon as the screen is built; its body matches the one the
        // continue button builds.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    long seconds = millisUntilFinished / 1000;
                    // Example with duration 35: 35000 ms gives 35000 / 350 = 100 and 17500 ms
                    // gives 50, so progress falls from 100 toward 0.
                    int progress = (int) ((millisUntilFinished) / (duration * 10));

                    textView.setText(String.valueOf(seconds));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    // A tick that finds either flag set cancels this timer, while timeRemaining
                    // keeps the value from the previous unpaused tick.
                    cancel();
                }
            }
            @Override
            public void onFinish() {onCountdownFinish();}
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The GIF restarts whenever the screen becomes visible again, even if the timer is still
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
        // Back does not leave directly; it opens the same exit dialog as the close button and
        // pauses the workout.
        new MainActivity15.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation dialog inside its constructor; no reference is kept,
     * so each call makes a fresh dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent background lets the custom layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrarf = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalirf = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuaf = (Button) dialog.findViewById(R.id.buttonContinuar);
            // Closing or continuing only dismisses the dialog; the timer stays paused until the
            // on-screen continue button is pressed.
            buttonCerrarf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            buttonSalirf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The timer flag is set and the exercise list opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
                    dialog.dismiss();
                    // finish removes this screen, so back from the exercise list does not return
                    // to the paused exercise.
                    finish();
                }
            });
            buttonContinuaf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
    /**
     * Runs when a timer reaches zero: it resets the bar, plays the whistle if pito is on,
     * announces the next exercise if voz is on, then moves to Pause_16.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeak = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(textToSpeak);
        }
        // Same destination as the next button, so finishing the countdown and skipping ahead both
        // open Pause_16.
        startActivity(new Intent(this, Pause_16.class));
        overridePendingTransition(0, 0); // Disable the default transition animation
        finish();
    }

    /**
     * Publicidad para el fondo de la pantalla
     */

    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device, loads it into the bottom banner,
        // and attaches a listener whose callbacks do nothing.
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
        // Forwards the activity's resume to the banner; onPause and onDestroy below do the same
        // for pause and destroy, so the ad view follows the screen's lifecycle.
        super.onResume();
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
