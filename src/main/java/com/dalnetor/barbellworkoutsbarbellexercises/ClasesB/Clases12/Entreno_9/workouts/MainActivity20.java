/*
 * Runs one timed exercise screen within a workout sequence: it shows the exercise title and an
 * animated GIF read from the app assets, counts down 35 seconds on a text label and progress bar,
 * and then moves to the following pause screen. A countdown timer and the click handlers share
 * three fields: isPaused, isCanceled and timeRemaining. Pause, info, share and close set a flag so
 * the running timer cancels itself on its next tick, and Continue rebuilds a timer from the last
 * saved remaining time. Spoken cues and a whistle play only when the "voz" and "pito" preferences
 * are on, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    // AdMob
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder so the device with this id receives test ads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    //Cronometro, progress bar + TextView
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds; it sets the first timer's total and is the divisor that turns
     * remaining milliseconds into progress.
     */
    private int duration;

    //gifImageView
    private GifImageView gifImageView;

    //Voz
    private TTSManager ttsManager = null;

    //Boolean & TTS
    private boolean isPaused = false;
    /**
     * Set when the screen is leaving (previous, next or exit), so any timer still running stops on
     * its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; Continue restarts
     * counting from this value.
     */
    private long timeRemaining = 0;
    /**
     * Only the latest timer is kept here, and Continue cancels it before making a new one so that
     * two timers never drive the same views.
     */
    private CountDownTimer countDownTimer;

    /**
     * Default shared preferences, read on every cue for the "voz" (voice) and "pito" (whistle)
     * switches.
     */
    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Sets up content, listeners, ads and text-to-speech, and then starts the first countdown. The
     * timer is created last because its callbacks use progressBar, textView and ttsManager, which
     * are assigned just before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /* **************************************
                INFORMACION
         ****************************************/
        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        // File name inside the app assets, read as raw bytes for the GIF view below; the same name
        // is also passed to the detail screen.
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);

        /* **************************************
                Informacion Ejercicio
        *****************************************/

        final ImageView imagenLogo = (ImageView) findViewById(R.id.image);
        imagenLogo.setImageResource(R.drawable.clases_b_12);

        final TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        /* ********************************************************************************************0***********************************************
                GifImageView
        ****************************************************************************************************************************************/
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The whole asset is read into memory before it is handed to the view; if it cannot be
            // opened, the exception is swallowed and the screen stays up without an animation.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        /* **************************************
                INFORMACION
         ****************************************/
        final String titulo = ejercicioName;
        // Final copies of the exercise data so the anonymous info listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);

        //LinearLayout info
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with title, description, GIF name and video id as extras, and
        // sets the pause flag first so the countdown stops and waits for Continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent pasar = new Intent(MainActivity20.this, DetailActivityClases.class);
                pasar.putExtra("titulo", titulo);
                pasar.putExtra("desc", desc);
                pasar.putExtra("gif", gif);
                pasar.putExtra("video", video);
                startActivity(pasar);
            }
        });

        /* ********************************************************************************************0***********************************************
               SharedPreferences
        ****************************************************************************************************************************************/
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /* ********************************************************************************************0***********************************************
               Duracion del ejercicio (segundos)
        ****************************************************************************************************************************************/
        String data = "35";
        // The value is fixed at 35, so timeTotal is 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(data);

        /* ********************************************************************************************0***********************************************
                Info clases
        ****************************************************************************************************************************************/
        //Info Clases de Entrenamiento
        ImageView buttonInfoClase12 = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the workout info dialog and pauses both the animation and the countdown while it
        // is open.
        buttonInfoClase12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Mostrar Dialog con Info
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno9(MainActivity20.this);
            }
        });

        /* ********************************************************************************************0***********************************************
                AdMob configuration
        ****************************************************************************************************************************************/
        // AdMob banner bottomAdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads and wires the bottom banner; the view must be found first, because
        // setUpBottomBanner uses mBottomBanner.
        setUpBottomBanner();

        /* ********************************************************************************************0***********************************************
                Botones de Configuracion
        ****************************************************************************************************************************************/

        //ImageView Continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause. It clears both flags, drops the old timer and starts a new one
        // from the saved remaining time, so a countdown paused at 12400 ms resumes counting down
        // from 12400.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captured before the new timer starts, because the timer's own ticks overwrite
                // timeRemaining.
                final long oldTimeRemaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(oldTimeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining time to 0–100: with duration 35 the divisor is 350,
                            // so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                            cancel();
                    }
                    @Override
                    public void onFinish() {
                        // Runs only when the timer reaches zero without being cancelled, and hands
                        // off to the next screen.
                        onCountdownFinish();
                    }
                }.start();

                //TTS
                boolean log = sharedPref.getBoolean("voz", true);
                if (log) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //ImageView pausa
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Pause does not cancel the timer directly; the flag set at the end makes the timer cancel
        // itself on its next tick, at most 100 ms later.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                //TTS
                boolean log = sharedPref.getBoolean("voz", true);
                if (log) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        //ImageView Previo
        ImageView buttonPrevio = (ImageView) findViewById(R.id.left);
        buttonPrevio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer stops before the activity is replaced.
                isPaused = true;
                isCanceled = true;
                //TTS
                boolean log = sharedPref.getBoolean("voz", true);
                if (log) {
                    String pausa = getResources().getString(R.string.pausa);
                    String proximo = ejercicioName;
                    // The spoken cue is the pause phrase joined to the exercise name, with no
                    // separator added in between.
                    ttsManager.initQueue(pausa + proximo);
                }
                // Goes back to the earlier pause screen with no transition animation, and finishes
                // this screen so it is not left on the back stack.
                Intent i = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //ImageView Siguiente
        ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                //TTS
                boolean log = sharedPref.getBoolean("voz", true);
                if (log) {
                    String pausa = getResources().getString(R.string.pausa);
                    String proximo = ejercicioNext;
                    ttsManager.initQueue(pausa + proximo);
                }
                // Forward navigation uses the same target as a finished countdown, so skipping
                // ahead and finishing normally lead to the same place.
                Intent i = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //button Close.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation dialog and pauses, so the countdown does not finish and move
        // on while the dialog is open.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //buttonShare
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers the app store link as plain text through the system share chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The rotation draws the bar mirrored, so as progress falls the fill shrinks toward the
        // other side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        // Set up before any click can happen, because every voice cue calls initQueue on this
        // manager.
        ttsManager.init(this);

        //Inicializar cronometro
        final long timeTotal = duration * 1000;
        countDownTimer = new CountDownTimer(timeTotal, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /* ********************************************************************************************0***********************************************
            Metodos de la Clase.
    ****************************************************************************************************************************************/

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the screen becomes visible again, even though the
        // countdown stays paused until Continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; it asks through the exit dialog and pauses the countdown in
        // the meantime.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The end-of-exercise sequence: it empties the bar, plays the whistle and the voice cue if
     * they are enabled, then opens the next pause screen and finishes this activity.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String proximo = ejercicioNext;
            ttsManager.initQueue(pausa + proximo);
        }
        // Using no transition animation together with finish() makes the swap between exercise and
        // pause screens look like one screen.
        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * This method sets the Adview and the configurations of it.
     */

    private void setUpBottomBanner() {
        // Each call builds a fresh ad request, which marks the device with DEVICE_ID as a test
        // device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad load and close events change nothing on this screen.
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
        // The banner is paused and resumed together with the activity, and destroyed when the
        // activity is destroyed; the null checks cover lifecycle calls that happen before the
        // banner field is set.
        if(mBottomBanner !=null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner !=null)
            mBottomBanner.pause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner !=null)
            mBottomBanner.destroy();
    }

    /**
     * Cuadro de diálogo cerrar rutina.
     */
    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less confirmation dialog over this activity; creating an
         * instance is enough to show it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so back or an outside touch closes it just like the close
            // and continue buttons. None of these three restart the countdown; the user must press
            // Continue.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout set how the dialog looks.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            /* With button*/
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            /* click listener*/
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit sets the cancel flag to stop the timer, opens the workout's overview
                    // screen, then dismisses the dialog and finishes this exercise screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),Clase12ActivityEntreno9.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
