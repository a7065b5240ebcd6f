/*
 * Runs a countdown pause screen for one exercise: it shows the exercise title and an animated GIF,
 * counts 60 seconds down in a text view and a progress bar, and on reaching zero announces the
 * exercise and opens MainActivity22. The button handlers never stop the timer directly; they set
 * the shared flags isPaused and isCanceled, and the running timer checks them on its next tick,
 * cancels itself and keeps its last reading in timeRemaining. The continue button reads that value
 * and starts a fresh timer from where the count stopped. The left and right buttons jump to
 * MainActivity21 or MainActivity22. The close button and Back open a confirmation dialog, and an
 * ad banner follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Bottom ad view, loaded once in setUpBottomBanner and then resumed, paused and destroyed from
     * the matching lifecycle methods.
     */
    private AdView mBottomBanner;

    /**
     * Passed to the ad request builder so that requests from the matching device are served as
     * test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is only spoken by the left button; the other four describe the exercise shown
     * here and are passed to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    /**
     * Count length in seconds; it is also the divisor in the progress formula, so changing it
     * keeps the bar on the same scale.
     */
    private int duration;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * isPaused is set by every handler that stops the count and cleared only by the continue
     * button; isCanceled is set by left, right and the dialog's exit button. Timer ticks stop the
     * count when either flag is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Last millisecond value seen by a live tick; it stays 0 until the first tick runs, and the
     * continue button restarts the count from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicio0Name = this.getResources().getString(R.string.barra_m3_11);

        this.ejercicioName = this.getResources().getString(R.string.barra_m3_6);
        this.ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_6);

        this.ejercicioGif = "barra_m3_6.gif";
        this.ejercicioVideo = "NIODZmelDQI";

        //Exercise title
        TextView ejercicioTitulo = findViewById(R.id.titulo);
        ejercicioTitulo.setText(ejercicioName);

        gifImageView =  findViewById(R.id.gifImageView);

        try {
            // Reads the whole asset into memory, because the GIF view takes raw bytes rather than
            // a stream.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Si el GIF no se puede leer, se continúa sin animación
        }

        final ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints all of its visible pixels in colorRojo.
        ejer22.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView imageViewEjer = findViewById(R.id.image);
        imageViewEjer.setImageResource(R.drawable.clases_b_09);

        final String eName = ejercicioName;
        final String eDesc = ejercicioDesc;
        final String eGif = ejercicioGif;
        final String eVideo = ejercicioVideo;

        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the detail screen pauses the count the same way the pause button does,
                // without the spoken cue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent ejercicios = new Intent(Pause_22.this, DetailActivityClases.class);
                // Pasar datos adicionales al Intent
                ejercicios.putExtra("titulo", eName);
                ejercicios.putExtra("desc", eDesc);
                ejercicios.putExtra("gif", eGif);
                ejercicios.putExtra("video", eVideo);
                startActivity(ejercicios);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this); //preferencia personalizadas

        // 60 seconds, so timerDuration below becomes 60 * 1000 = 60000 ms with ticks every 100 ms.
        duration = Integer.parseInt("60");

        //Defining Progressbar
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink toward the opposite end as progress
        // falls from the start value toward 0.
        progressBar.setRotation(180f);

        //Defining Text View for counter
        textView = findViewById(R.id.timer);

        //Instantiating TTSManager
        ttsManager = new TTSManager();
        // Must run before any initQueue call in the handlers and timer callbacks below.
        ttsManager.init(this);

        final long timerDuration = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase9Entreno3 dialogInfoClase9Entreno3;
                // Only the dialog is constructed here; the count stays paused until the continue
                // button is pressed.
                dialogInfoClase9Entreno3 = new DialogInfoClase9Entreno3(Pause_22.this);
            }
        });


        //Intializing Timer
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // When a flag is set, this branch is skipped and cancel() stops the timer, so a
                // pause takes effect within one 100 ms tick and timeRemaining keeps the value from
                // the previous tick.
                if (!isPaused && !isCanceled) {

                    //Setting the Countdown Text To Timer TextView

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Setting the Progress
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // millis / (60 * 10) gives 100 at 60000 ms, 50 at 30000 ms and 0 near the end,
                    // so the bar runs on a 0 to 100 scale.
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
                else{
                    cancel();
                }


            }

            //Method executed when the timer finishes
            @Override
            public void onFinish() {

                // Both the whistle ("pito") and voice ("voz") preferences default to on when the
                // key has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String speakWords = ejercicioName;
                    ttsManager.initQueue(speakWords);
                }
                progressBar.setProgress(0);

                Intent pause = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so Back
                // from MainActivity22 cannot return to this screen.
                finishAffinity();
            }

        }.start();

        //X

        final ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina;
                // Closing first shows a confirmation dialog and pauses the count; leaving only
                // happens through the dialog's exit button.
                dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share

        final ImageView bShare = findViewById(R.id.buttonShare);
        bShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser, pausing the count
                // first so it does not finish while the other app is open.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        final ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reanudar la animación de la vista de imagen
                if (sharedPref.getBoolean("voz", true)) {
                    String speakWords = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speakWords);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long tiempoRestante = timeRemaining;
                // Cancels any timer still running, for example when continue is pressed without a
                // pause, so two timers never update timeRemaining and the views at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remaining time, for example 42000 ms after pausing at 42
                // seconds. Progress keeps using duration, so it resumes at 42000 / 600 = 70
                // instead of starting again from 100.
                countDownTimer = new CountDownTimer(tiempoRestante, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            //Setting the Countdown Text To Timer TextView

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Setting the Progress
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                        else{
                            cancel();
                        }

                    }

                    //Method executed when the timer finishes
                    @Override
                    public void onFinish() {


                        if (sharedPref.getBoolean("voz", true)) {
                            String speakWords = ejercicioName;
                            ttsManager.initQueue(speakWords);
                        }

                        progressBar.setProgress(0);


                        Intent pause = new Intent(Pause_22.this, MainActivity22.class); // Crear un nuevo Intent para MainActivity22
                        startActivity(pause); // Iniciar MainActivity22
                        overridePendingTransition(0, 0); // Sin transición de animación
                        finishAffinity(); // Finalizar la actividad actual para borrarla del historial de actividades
                    }
                }.start();
            }
        });

        // Pausa

        final ImageView bPausa = findViewById(R.id.pausa);
        bPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detener la animación de la vista de imagen

                gifImageView.stopAnimation();
                // Only sets the flag; the timer notices it on its next tick, and timeRemaining
                // keeps the last value for the continue button.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speakWords = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakWords);
                }
            }
        });

        //left

        final ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the running timer cancel itself on its next tick, so it
                // cannot reach onFinish and open MainActivity22 after the previous screen has been
                // opened.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speakWords = ejercicio0Name;
                    ttsManager.initQueue(speakWords);
                }

                Intent pause = new Intent(Pause_22.this, MainActivity21.class); // Crear un nuevo Intent para MainActivity21
                startActivity(pause); // Iniciar MainActivity21
                overridePendingTransition(0, 0); // Sin transición de animación
                // Unlike the timer's finish path, finish() closes only this activity and leaves
                // the screens below it in the back stack.
                finish();
            }
        });

        //right

        final ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Skips the rest of the count: it announces the exercise and opens MainActivity22,
                // the same screen the timer reaches at zero.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speakWords = ejercicioName;
                    ttsManager.initQueue(speakWords);
                }

                Intent pause = new Intent(Pause_22.this, MainActivity22.class); // Crear un nuevo Intent para MainActivity22
                startActivity(pause); // Iniciar MainActivity22
                overridePendingTransition(0, 0); // Sin transición de animación
                finish();
            }
        });
    }

    // Inicia la animación del GIF en onStart()
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, paired with the stop in
        // onStop.
        gifImageView.startAnimation();
    }

    // Detiene la animación del GIF en onStop()
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //BACK
    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it pauses the count and
        // asks for confirmation.
        DialogCerrarRutina dialogCerrarRutina;
        dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    //--------------------------------------------------------BANNER-------------------------------------------------------------------------------------------------------------------------------------------------

    private void setUpBottomBanner() {

        // The request is built once; the listener callbacks below are empty, so load results cause
        // no change on screen.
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
        // Null checks guard the banner calls in case the view lookup in onCreate returned no view.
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
     * Builds and shows the exit confirmation dialog from its constructor. It is an inner class, so
     * its buttons can set the activity's isCanceled flag and call finish and startActivity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside also dismisses it; every way of dismissing it
            // leaves isPaused set.
            mDialog.setCancelable(true);
            // A transparent window background lets only the dialog layout's own drawing show.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView close;
            Button bContinuar, bSalir;

            close =  mDialog.findViewById(R.id.buttonCerrar);
            bSalir =  mDialog.findViewById(R.id.buttonSalir);
            bContinuar =  mDialog.findViewById(R.id.buttonContinuar);


            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes the timer stop on its next tick, so it cannot open
                    // MainActivity22 after the user has chosen to exit.
                    isCanceled = true;
                    finish();

                    // finish() only schedules the close, so this call still runs and opens
                    // Clase9ActivityEntreno3 in place of the pause screen.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
                }
            });

            bContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not resume the count; the continue button on the main screen
                    // does that.
                    mDialog.dismiss();
                }
            });

            mDialog.show();
        }
    }
}
