/*
 * Runs one timed exercise screen of a workout. It shows the exercise name, an animated GIF read
 * from assets, and a 35-second countdown that drives a text counter and a reversed progress bar.
 * The timer callbacks and the button handlers share isPaused, isCanceled and timeRemaining.
 * Pausing only sets a flag that the next tick reads, and resuming replaces the timer with a new
 * one started from timeRemaining. Reaching zero or pressing the right arrow opens Pause_24, the
 * left arrow opens Pause_23, and each of these finishes this screen. Spoken cues and a whistle
 * depend on the "voz" and "pito" preferences, and a bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Exercise length in seconds, set to 35 in onCreate; used both for the first timer's total and
     * as the progress divisor.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick; when true, the tick cancels its timer instead of updating the UI. Set by
     * the pause, info, share, close and back actions.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so any tick that still arrives stops its timer.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds-left value seen by a live tick; the continue button builds its new timer
     * from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise data filled in onCreate. Name, description, GIF asset and video id go to the detail
     * screen, and ejercicioNext is spoken when moving to Pause_24.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Screen Orientation
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo="UpeQDYAVK2s";
        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        ImageView ImageView = (ImageView)findViewById(R.id.image);
        ImageView.setImageResource(R.drawable.clases_b_09);
        TextView MainTitulo = (TextView) findViewById(R.id.titulo);
        MainTitulo.setText(ejercicioName);
        //  Se carga el gif original
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory because the GIF view takes a byte array; an
        // IOException leaves the view without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }
        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView img = (ImageView) findViewById(R.id.ejer23);
        img.setImageResource(R.drawable.ic_tool_8);


        final LinearLayout menuInfo = (LinearLayout)findViewById(R.id.info);

        // Opening details stops the GIF and sets isPaused, so the next tick cancels the timer; it
        // stays stopped after returning until continue is pressed.
        menuInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // With 35 seconds, the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView ImageViewInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        ImageViewInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno11(MainActivity23.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView ImageViewContinuar = (ImageView) findViewById(R.id.continuar);
        ImageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are cleared before the new timer starts, so its first tick does not
                // cancel it.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Initialize CountDownTimer with the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Started from timeRemaining rather than duration, so the count resumes where the
                // last live tick left it; the 100 ms interval matches the first timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Update UI with the remaining time
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is milliseconds left divided by duration*10. With 35 s the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            // Update the remaining time
                            timeRemaining = millisUntilFinished;
                        } else {
                            // While paused or canceled, the tick cancels this timer instead of
                            // touching the views.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                // Start the countdown
                countDownTimer.start();

                // Spoken only when the "voz" preference is set; a missing preference counts as
                // true.
                if (sharedPref.getBoolean("voz", true)) {
                    String sayCurrentTTS = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sayCurrentTTS);
                }




            }
        });


        ImageView ImageViewPausa = (ImageView) findViewById(R.id.pausa);
        ImageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle button click event
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sayCurrentTTS = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sayCurrentTTS);
                }

                // Pausar la actualización del ProgressBar y el cambio de texto
                isPaused = true;
            }
        });

        ImageView ImageViewLeft = (ImageView) findViewById(R.id.left);
        ImageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so a tick arriving before the activity is
                // gone cancels the timer rather than updating its views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String sayCurrentTTS = getResources().getString(R.string.pausa);
                    String Next = ejercicioName;
                    // The pause phrase and the exercise name are joined with no separator.
                    ttsManager.initQueue(sayCurrentTTS + Next);
                }
                // Left goes back to Pause_23. The zero-length transition plus finish replaces this
                // screen instead of stacking it.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // Finish the current activity
            }
        });

        ImageView ImageViewRight = (ImageView) findViewById(R.id.right);
        ImageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String sayCurrentTTS = getResources().getString(R.string.pausa);
                    String Next = ejercicioNext;
                    ttsManager.initQueue(sayCurrentTTS + Next);
                }
                // Right skips ahead to Pause_24, the same screen the countdown opens when it
                // reaches zero.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // Finish the current activity

            }
        });
        ImageView ImageViewcancel = (ImageView) findViewById(R.id.buttonClose);
        ImageViewcancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Showing the close dialog pauses the run. Dismissing it without exiting leaves
                // isPaused set, so the timer stays stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView ImageViewShare = (ImageView) findViewById(R.id.buttonShare);
        ImageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                 isPaused = true;
                // Plain-text share of the store link through the system chooser; the run is paused
                // first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotate progressbar
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // The listeners above use ttsManager only when clicked, so creating it here, after they
        // are attached, is enough.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Calculate total time in milliseconds
        final long totalTimeMillis = duration * 1000;

        // Initialize CountDownTimer with total time
        countDownTimer = new CountDownTimer(totalTimeMillis, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Update UI with the remaining time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    // Update the remaining time
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };

        // Start the countdown
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, including after the detail
        // screen, even if the timer is still paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // user pressed a back button
    @Override
    public void onBackPressed() {
        // Back does not leave directly; like the close button, it opens the confirm dialog and
        // pauses.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Reached from either timer's onFinish. It empties the bar, plays the whistle if "pito" is
     * set, and announces the next exercise if "voz" is set. It then opens Pause_24 and finishes
     * this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Check for the sound
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String sayCurrentTTS = getResources().getString(R.string.pausa);
            String Next = ejercicioNext;
            ttsManager.initQueue(sayCurrentTTS + Next);
        }

        Intent intent = new Intent(this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish(); // Finish the current activity
    }

    /**
     * Builds and shows a cancelable, untitled dialog with a transparent background in its
     * constructor; callers do not keep the instance. Only the exit button leaves the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView x = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss, so the run stays paused.
            x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Detener el temporizador
                    isCanceled = true;

                    // Exit returns to Clase9ActivityEntreno11. The dialog is dismissed before
                    // finish so it is not left attached to a finishing activity.
                    Intent i = new Intent(getApplicationContext(), Clase9ActivityEntreno11.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing dialog
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Requests a banner with DEVICE_ID listed as a test device; the listener callbacks below
        // do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // AD was loaded
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle method forwards to the banner only when the view was found.
        if(mBottomBanner != null) {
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
