/*
 * Runs a 60-second rest countdown before an exercise and opens MainActivity17 when it ends. The
 * screen shows the exercise title, a looping GIF read from assets and an ad banner. Click handlers
 * and the timer callbacks share three fields: handlers set isPaused and isCanceled, each tick
 * checks them, and each unpaused tick records timeRemaining. Pausing only sets a flag, so the
 * running timer cancels itself on its next tick; the continue button builds a fresh timer from the
 * saved remainder. The side arrows jump to MainActivity16 or MainActivity17, while the close
 * button and the back key open a confirmation dialog first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner's ad request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * ejercicio0Name is what the left arrow queues on ttsManager; onCreate fills it from the same
     * string resource as ejercicioName.
     */
    String ejercicioName, ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Every handler that halts the countdown sets this, and only the continue button clears it;
     * once it is true, the next tick cancels whichever timer is running.
     */
    private boolean isPaused = false;
    /**
     * Set by both arrows and by the dialog's exit button, cleared by the continue button; it stops
     * the timer the same way isPaused does.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button restarts from
     * this value, which stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Kept in a field so the continue button can cancel the current timer before it replaces it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        byte[] bytes = null;
        // The whole GIF is read into memory before it is handed to the view; on IOException the
        // view is left without an animation and setup carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // Tints the ejer17 icon red with SRC_IN, so the icon's shape takes the solid color.
        ImageView bar = findViewById(R.id.ejer17);
        bar.setImageResource(R.drawable.ic_ejercicios);
        int colorRed = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo); // Get the color from your resources
        bar.setColorFilter(colorRed, PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // The listener below reads these final copies and sends them as the titulo, desc, gif and
        // video extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info;
        info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; when the user returns, onStart restarts
        // the GIF, but the timer stays halted until the continue button is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }

        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = findViewById(R.id.textPausa);
        text.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration in seconds; countdownMS becomes 60 * 1000 = 60000.
        duration = Integer.parseInt("60") ;
        progressBar = findViewById(R.id.progressBar);
        // The 180-degree rotation flips the bar, so it empties from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long countdownMS = duration * 1000L ;

        final ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept; like the other info action, this one only pauses
                // the countdown.
                DialogInfoClase13Entreno9 dialogInfoClase13Entreno9 = new DialogInfoClase13Entreno9(Pause_17.this);
            }


        });

        // Starts from the full 60000 ms; the body of onTick is repeated in the timer that the
        // continue button builds.
        countDownTimer = new CountDownTimer(countdownMS, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is the share of the 60 s left, scaled to 0–100: millisUntilFinished
                    // / (60 * 10) = millisUntilFinished / 600, so 45000 ms left shows "45" and
                    // progress 75.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer stops itself on the first tick after a pause, so timeRemaining
                    // keeps the last unpaused value, for example 45000.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both the "pito" and "voz" flags default to true, so each cue plays unless false
                // has been stored under its key.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicioName = Pause_17.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                Pause_17.this.overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one that share its
                // affinity, so going back from MainActivity17 does not land on this screen.
                finishAffinity();
            }
        }.start();

        ImageView imageView2 = findViewById(R.id.buttonClose);

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Pause_17.DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageView3 = findViewById(R.id.buttonShare);

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView imageViewContinuar = findViewById(R.id.continuar);

        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If continue is tapped while the countdown is still running, the old timer is
                // cancelled and a new one restarts from the value recorded on the last tick.
                long durationRemaining = timeRemaining; // Get the remaining duration from your timer object

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish path checks only "voz", so when a resumed countdown ends,
                        // SoundPool.playWhistle is not called.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioName = Pause_17.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        Pause_17.this.overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausing only sets the flag; the running timer sees it on its next tick and cancels
        // itself.
        ImageView imgViewPausa = findViewById(R.id.pausa);
        imgViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView imageView18 = findViewById(R.id.left);

        imageView18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the old timer cancels itself on its next tick; finish()
                // closes only this screen, unlike the timer's finishAffinity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicio0Name = Pause_17.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicio0Name);
                }

                Intent intent16 = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent16);
                Pause_17.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the pause and goes on to MainActivity17, the same target as when the
        // timer runs out.
        ImageView imageView18r = findViewById(R.id.right);

        imageView18r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String ejercicioName = Pause_17.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                Pause_17.this.overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * The GIF follows the screen's visibility here, but the countdown is not started or stopped in
     * these callbacks.
     */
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

    /**
     * Back does not leave the screen directly; it opens the confirmation dialog and pauses the
     * countdown.
     */
    @Override
    public void onBackPressed() {
        new Pause_17.DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog, so creating an instance is enough; the instance
     * itself is never kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context activityContext) {

            final Dialog dialog = new Dialog(activityContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or a tap outside, with the same
            // effect as Cerrar or Continuar: isPaused stays true and the countdown stays stopped
            // until the continue image is tapped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView Cerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button Salir = dialog.findViewById(R.id.buttonSalir);
            final Button Continuar = dialog.findViewById(R.id.buttonContinuar);

            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancelar el temporizador
                    isCanceled = true;
                    // Exiting marks the timer as cancelled, finishes this screen and opens
                    // Clase13ActivityEntreno9 from the application context.
                    finish();

                    // Iniciar Activity
                    startActivity(new Intent(getApplicationContext(), com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9.class));
                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device; the listener's callbacks are empty, so
        // loading and closing the ad change nothing here.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the banner ad is closed.
            }
        });
    }

    /**
     * Each lifecycle callback passes resume, pause or destroy on to the banner; the null checks
     * cover any case where mBottomBanner was never assigned.
     */
    @Override
    public void onResume() {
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
