/*
 * Runs one timed exercise screen in a workout sequence: it shows a title and a GIF read from
 * assets, counts down a fixed 35 seconds on a number and a progress bar, then plays a whistle,
 * speaks the next step and opens the following pause screen. Timer state is shared through
 * isPaused, isCanceled and timeRemaining. The buttons only set the flags, and the running timer
 * cancels itself on its next tick once either flag is set. The play button builds a new timer from
 * the saved remaining time. The arrows leave early for the previous or next pause screen, and the
 * close button or back key opens a dialog that can return to the routine's list, while a bottom ad
 * banner follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    //Declaraciones Timer


    private ProgressBar progressBar;
    /**
     * Shows the whole seconds left, and is written only by a tick that runs while neither flag is
     * set.
     */
    private TextView textView;
    /**
     * Created and initialised near the end of onCreate, before the first timer starts; click
     * handlers run on the main thread only after onCreate returns, so they see it set.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set to true by every handler that stops the GIF or leaves the screen, and by the back key;
     * only the play button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by both arrows and by the dialog's exit button, and cleared by play; either flag makes
     * the next tick cancel the timer.
     */
    private boolean isCanceled = false;
    /**
     * Duration in seconds, used both for the first timer's length and as the divisor that turns
     * milliseconds into progress.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that ran unpaused; the play button resumes from this
     * value, and it stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    private GifImageView gifImageView;
    private CountDownTimer countDownTimer;
    /**
     * Filled in onCreate; ejercicioNext is the name spoken before the following pause screen
     * opens.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set portrate screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        // An asset file name rather than a resource id, so it is opened through getAssets below.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);
        //======================================================================================================================
        //=======================icono general de la clase
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        //========================== titulo del ejercicio
        TextView D1 = (TextView) findViewById(R.id.titulo);
        D1.setText(ejercicioName);
        //======================================================================================================================
        //--------inicializamos la variable con el id del layout
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        //====================================================================================================================
        //--------cargamos el gif y lo ponemos a correr
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            // The whole file is read into memory, because GifImageView takes the GIF as a byte
            // array.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            // If reading fails, the catch below swallows the error and the screen carries on with
            // no animation.
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            //lanzado por open si el recurso no existe
        }
         //===========================================   Variables para llamar al ejercicio
        final String titu = ejercicioName;
        // Final local copies let the anonymous listener below capture the values as they are at
        // this point.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        //========================================-----------------Icono de inicio de tool

        ImageView C3 = (ImageView) findViewById(R.id.ejer22);
        C3.setImageResource(R.drawable.ic_tool_8);
        //==============inicio del ejercicio con todos sus patrametros====================================================================================================
        LinearLayout ruti = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the extras titulo, desc, gif and video. The flag is set
        // first so the countdown stops on its next tick and stays stopped on return until play is
        // pressed.
        ruti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //---GIF
                gifImageView.stopAnimation();
                isPaused = true;

                //--- -----save original titulo y desc inicio
                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                //--- -----save original titulo y descp final
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
                // -----------------------------------------------------
            }
        });


        // Default preferences supply the "voz" (speech) and "pito" (whistle) switches, each read
        // with a default of true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //-------------------------------------------- duracion fija del ejercicio en segundos
        String durationString = "35";

        // With "35", the first timer runs 35000 ms and progress divides milliseconds by 350.
        duration = Integer.parseInt(durationString);

        //=========================--- boton info del ejercicio
        ImageView btn_info = (ImageView) findViewById(R.id.buttonInfoClases);
        btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is paused before the info dialog appears, so time does not run out
                // while it is read.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno13(MainActivity22.this);


            }
        });

        //===========================================publicidad===========================================================
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner has to be assigned before this call, which loads the ad into it.
        setUpBottomBanner();

        //-------------------------------------------- - boton play del ejercicio(resume)
        ImageView Play = (ImageView) findViewById(R.id.continuar);
        Play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resume handler: restarts the animation, clears both flags and builds a fresh
                // timer from the saved time.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // For example, a pause at 20300 ms left makes the new timer run 20.3 s.
                long millisInFuture = timeRemaining; // total time in milliseconds
                long countDownInterval = 100; // time interval to countdown in milliseconds
                // Each press creates another timer. The earlier timer is cancelled first, so
                // only one timer runs and reaches onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing and leaving take effect here: the flags are checked on every
                        // tick, so a stop lands within one 100 ms interval.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000)); // update countdown timer text view
                            // Gives the percentage of time left: with duration 35, 17500 ms / 350
                            // = 50, and 35000 ms gives 100.
                            int progress = (int) (millisUntilFinished / (duration * 10)); // calculate progress
                            progressBar.setProgress(progress); // update progress bar
                            timeRemaining = millisUntilFinished; // save time remaining for resume
                        } else {
                            cancel(); // cancel countdown timer if paused or canceled
                        }
                    }

                    @Override
                    public void onFinish() {
                        // handle countdown timer completion
                        onCountdownFinish();
                    }
                };
                countDownTimer.start(); // start countdown timer

                // Anunciar que se continua
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.sn_weiter);

                    // Speaks the resume announcement only when the speech preference is on.
                    ttsManager.initQueue(next);
                }
            }
        });

        //=============================================================================================================================
        // boton pause del ejercicio(pause) true

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pause button only stops the GIF and sets the flag. The timer stops itself at
                // the next tick, leaving timeRemaining as the last value saved.
                gifImageView.stopAnimation();
                // Anunciar la pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(next);
                }

                // The flag is set after the announcement is queued; order does not matter here,
                // since ticks run only on the main thread as well.
                isPaused = true;
            }
        });
//=================================================================================================================
        //======================================arriba-abajo=================================================================
        //----------------------------------------flecha izquierda y pausa ponerse en posicion inicial-------------------------//
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer cancels itself at its next tick instead
                // of carrying on after this screen is left.
                isPaused = true;
                isCanceled = true;

                // Pronunciar el ejercicio actual
                if (sharedPref.getBoolean("voz", true)) {

                    String next = getResources().getString(R.string.pausa);

                    // The pause phrase and the exercise name are joined with no separator added
                    // here.
                    ttsManager.initQueue(next + ejercicioName);
                }


                Intent intent = new Intent(MainActivity22.this, Pause_22.class);

                // close this activity
                startActivity(intent);
                // Zero transition animations swap screens without a visible switch, and finish
                // keeps this screen out of the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });


        //----------flecha derecha y pausa antes del siguiente ejercicio
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // The same stop as the left arrow, but heading forward to Pause_23, the screen the
                // countdown itself opens when it ends.
                isCanceled = true;
                // Pronunciar el siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {

                    String next = getResources().getString(R.string.pausa);

                    // Matches what onCountdownFinish speaks, so skipping ahead sounds the same as
                    // finishing, except that no whistle plays.
                    ttsManager.initQueue(next + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                // close this activity
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // ===============================================================================================
        //--------------------------------------otro dialogo que se activa para cerrar la rutina-----------//  
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the dialog is open the timer stays paused; choosing continue only
                // dismisses it, so play is needed to restart the count.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
//=======================================================================
        //------------------------------------------------boton de SHARE---------------------
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The shared text is a store link built from this package name and sent as plain
                // text through a chooser.
                final String appName = "com.dalnetor.barbellworkoutsbarbellexercises";

                String url = "https://play.google.com/store/apps/details?id=" + appName;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent,
                        "Share with"));


            }
        });

        // initialise progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        //---.asignamos la rectificacion de rotate al progress bar para que sea vea bien
        progressBar.setRotation(180f);

        // initialise countdown timer text view
        textView = (TextView) findViewById(R.id.timer);

        // initialise TTS Manager
        ttsManager = new TTSManager();
        // Initialised after all listeners are registered but before the timer starts, so the
        // timer's finish callback also finds it ready.
        ttsManager.init(MainActivity22.this);

        // set total time in milliseconds from the duration in seconds
        long millisInFuture = (duration * 1000);

        // set time interval to countdown in milliseconds
        long countDownInterval = 100;

        // initialize and start countdown timer
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            // The same tick logic as the play handler's timer, so the two must be kept alike;
            // either one may be the timer that is running.
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000)); // update countdown timer text view
                    int progress = (int) (millisUntilFinished / (duration * 10)); // calculate progress
                    progressBar.setProgress(progress); // update progress bar
                    timeRemaining = millisUntilFinished; // save time remaining for resume
                } else {
                    cancel(); // cancel countdown timer if paused or canceled
                }
            }

            @Override
            public void onFinish() {
                // handle countdown timer completion
                onCountdownFinish();
            }
        };
        // The countdown starts as soon as the screen is created, before the user presses anything.
        countDownTimer.start(); // start countdown timer
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts only the GIF each time the screen becomes visible; the countdown is not touched
        // here and may still be paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the animation while the screen is not visible.
        gifImageView.stopAnimation();
    }

    //======================================otro dialogo que se activa para cerrar la rutina (si se apreta de nuevo)========================//
    @Override
    public void onBackPressed() {
        // The back key does not leave directly; it opens the same close dialog as the close button
        // and pauses the count.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close dialog entirely in its constructor, so callers only create an
     * instance. The X and continue buttons just dismiss it, and the exit button leaves the
     * routine.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // A window feature must be requested before setContentView, so the order of these
            // calls matters.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside closes it just like continue, leaving the
            // count paused.
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btn_salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btn_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss(); // dismissing the dialog
                }
            });
            btn_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaving marks the countdown as cancelled so a running timer stops on its
                    // next tick and does not open the next pause screen.
                    isCanceled = true;
                    // Opens the routine's overview screen; finish below then removes this exercise
                    // screen.
                    Intent i = new Intent(getApplicationContext(),
                            Clase10ActivityEntreno13.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();

                }
            });
            btn_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not restart the GIF or the timer.
                    dialog.dismiss(); // dismissing the dialog
                }
            });

            dialog.show();
        }
    }

    //======================================actions======================================================================
    private void onCountdownFinish() {
        // Called from whichever timer reaches its end; clears the bar before leaving.
        progressBar.setProgress(0); // reset progress bar
        // Use the sound pool to play the whistle
        if (sharedPref.getBoolean("pito", true)) {

            // Whistle only when the "pito" preference is on (default true).
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {

            String next = getResources().getString(R.string.pausa);

            // Announces the next exercise before the pause screen opens.
            ttsManager.initQueue(next + ejercicioNext);
        }

        // A normal finish goes on to Pause_23, the same target as the right arrow.
        Intent i = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        // Finishing keeps this screen out of the back stack, so going back from the pause screen
        // does not return here.
        finish();
    }

    //==================================================================================================================================
    //==================================================================================================================================
    //publicidad
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Assigned in onCreate from the layout; the lifecycle methods below check it for null before
     * use.
     */
    private AdView mBottomBanner;

    /**
     * Builds a request with DEVICE_ID registered as a test device, loads it into the banner, then
     * attaches a listener.
     */
    private void setUpBottomBanner() {


        AdRequest adRequest =
                new AdRequest.Builder()

                        .addTestDevice(DEVICE_ID)
                        .build();

        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd is called, and both of its callbacks are empty.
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
        if (mBottomBanner != null) {
            // Resumes the banner along with the activity, matching the pause below.
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner whenever the activity pauses.
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }

    }
}
