/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, counts down 35 seconds with a 100 ms tick that drives a whole-seconds label and a
 * rotated progress bar, and speaks cues through TTSManager when the voz preference is on. The
 * timer started in onCreate and each timer made by the continue button share isPaused, isCanceled
 * and timeRemaining. Pause-like actions only set flags, the running timer cancels itself on its
 * next tick, and continue builds a new timer from the last saved remaining time. A finished count
 * or the forward arrow opens Pause_24 and the back arrow opens Pause_23, each finishing this
 * activity. Closing goes through a dialog that can return to Clase13ActivityEntreno11.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    //Bottom Ad
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    //timer
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It also sets the progress scale, since duration * 10
     * milliseconds is one percent of the full time (350 ms for 35 s).
     */
    private int duration;
    private TTSManager ttsManager = null;
    //pausa
    private boolean isPaused = false;
    /**
     * Set by the leaving actions (both arrows and the dialog's exit button). Like isPaused, it
     * makes the next tick cancel the timer, and only continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. Continue builds its new timer from this
     * value, so it stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer, including the one started in onCreate, so continue can cancel
     * it before replacing it.
     */
    private CountDownTimer countDownTimer;
    //preferences
    private SharedPreferences sharedPref;
    //GIF
    private GifImageView gifImageView;
    /**
     * Filled once in onCreate. ejercicioGif names a file in assets, name, description, GIF and
     * video go into the detail intent, and name and next are spoken in voice cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        final ImageView buttonImage = findViewById(R.id.image);
        buttonImage.setImageResource(R.drawable.clases_b_13);
        TextView textoejercicio = findViewById(R.id.titulo);
        textoejercicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into a byte array because GifImageView takes raw bytes. If
            // the file cannot be opened, the exception is swallowed and no bytes are set.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Final copies let the anonymous listener below capture the values for the detail intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        final ImageView ej23 = findViewById(R.id.ejer23);
        ej23.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout btnInfo = findViewById(R.id.info);
        btnInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //pausa
                gifImageView.stopAnimation();
                // Opening the detail screen only flags a pause. The running timer cancels itself
                // on its next tick and keeps timeRemaining for continue.
                isPaused = true;

                // Passes name, description, asset file name and video id under the keys titulo,
                // desc, gif and video.
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //timer
        duration = Integer.parseInt("35");

        //INFO CLASES
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pausa
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the same way as the detail button before showing the class info dialog.
                new DialogInfoClase13Entreno11(MainActivity23.this);
            }
        });

        //anuncio Pie
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //ACTIVAR TIMER
        ImageView buttonStart = findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the milliseconds saved by the last running tick rather than
                // restarting. Each press creates a new timer; the earlier one, if still running,
                // is cancelled first, so at most one keeps updating the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 20000 ms left, continue creates a 20000 ms timer, and its
                // first tick sets progress to about 57 (20000 / 350).
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Flags are checked on every tick because only continue cancels the timer
                        // through countDownTimer; otherwise it stops by cancelling itself here,
                        // which can lag a click by up to one 100 ms interval.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining milliseconds onto the original duration as a
                            // percentage: 35000 / 350 = 100 at start and 17500 / 350 = 50 halfway.
                            // Dividing by duration, not by timeRemaining, keeps the bar on the
                            // same scale after a resume.
                            int total = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(total);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The voz preference defaults to true when it has never been saved, so voice cues
                // are on by default.
                if (sharedPref.getBoolean("voz", true)) {

                    String initialText = getResources().getString(R.string.sn_weiter);

                    String finalTextProgram = initialText ;
                    // ttsManager is assigned later in onCreate. That works because this code only
                    // runs on a click after onCreate has returned.
                    ttsManager.initQueue(finalTextProgram);
                }


            }

        });

        //PAUSAR TIMER


        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pausa GIF
                gifImageView.stopAnimation();

                //pausa voz
                if (sharedPref.getBoolean("voz", true)) {

                    String initialText = getResources().getString(R.string.sn_pause);

                    String finalTextProgram = initialText ;
                    ttsManager.initQueue(finalTextProgram);
                }

                // The flag alone stops the timer, which cancels itself in onTick and leaves
                // timeRemaining at its last value for continue to resume.
                isPaused = true;
            }

        });

        //SALTAR atras

        ImageView buttonBefore = findViewById(R.id.left);
        buttonBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer cancels itself at its next tick instead of
                // updating the views of a finishing activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){

                    String initialText = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioName;

                    // Joins the pausa string with this exercise's name directly, with no separator
                    // added.
                    String finalTextProgram = initialText + nombreEjercicio;
                    ttsManager.initQueue(finalTextProgram);
                }


                    // Opens Pause_23 with no transition animation and finishes this screen so it
                    // does not stay on the back stack.
                    Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();


            }

        });

        //SALTAR ADELANTE

        ImageView buttonNext = findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)){

                    String initialText = getResources().getString(R.string.pausa);
                    String nombreSiguiente = ejercicioNext;

                    // Speaks ejercicioNext, the same prompt onCountdownFinish uses.
                    String finalTextProgram = initialText + nombreSiguiente;
                    ttsManager.initQueue(finalTextProgram);
                }



                    // Skipping forward goes to Pause_24, the same destination as a finished
                    // countdown.
                    Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();


            }

        });
        //cerrar rutina
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor. Pausing here lets continue resume
                // the remaining time if the user stays.
                new DialogCerrarRutina(MainActivity23.this);
                //pausa GIF
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pausa GIF
                gifImageView.stopAnimation();
                isPaused = true;
                // ACTION_SEND with plain text hands the store link to whichever app the user picks
                // from the system chooser.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity23.this.startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //timer

        // Find ProgressBar by its id
        progressBar = findViewById(R.id.progressBar);
        //Rotar progresso
        progressBar.setRotation(180);
        // Find the text view by its id
        textView = findViewById(R.id.timer);

        // The TTS manager must exist before any voice-enabled click or the finish handler calls
        // initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        //conteo regresivo
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;


        // The first countdown starts as soon as the screen is created, so exercise time runs
        // without pressing continue: 35 * 1000 = 35000 ms, ticking every 100 ms. The displayed
        // seconds truncate, so 34900 ms shows 34.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int total = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(total);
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
        // The animation restarts whenever the activity becomes visible, even while the timer stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    //dialogo en vez de salir
    public void onBackPressed() {
        // Back does not leave directly. It opens the exit dialog and pauses exactly like the close
        // button.
        new DialogCerrarRutina(MainActivity23.this);
        //pausa GIF
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called when a timer reaches zero. It empties the bar, plays the whistle if pito is on
     * (default true), speaks the next exercise when voice is on, then opens Pause_24 and finishes
     * this activity.
     */
    private void onCountdownFinish () {
        progressBar.setProgress(0);
        //sonido pito
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //voz
        if (sharedPref.getBoolean("voz", true)){

            String initialText = getResources().getString(R.string.pausa);
            String nombreSiguiente = ejercicioNext;

            String finalTextProgram = initialText + nombreSiguiente;
            ttsManager.initQueue(finalTextProgram);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();


    }

    private void setUpBottomBanner() {
        // Registering DEVICE_ID as a test device makes a device with that id receive test ads
        // instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd, and both callbacks are empty, so it adds no
        // behaviour.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Designate what happens when an ad finishes loading.

            }

            public void onAdClosed() {
                // Code to be executed when the user has clicked on an ad
                // and returned to the current activity.
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle. The null check skips this when the layout had
        // no banner view.
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }


    /**
     * Exit confirmation dialog. Building it shows it at once, and only the Salir button leaves the
     * workout.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it like the close and continue buttons. In
            // each of these cases the timer stays paused until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving sets isCanceled so the timer stops at the next tick.
                    isCanceled = true;
                    // Returns to Clase13ActivityEntreno11, then dismisses the dialog before
                    // finishing this activity.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    }
