/*
 * Runs one timed exercise in a workout sequence: it shows the exercise title and looping
 * animation, counts down 35 seconds on a text label and progress bar, and then moves on to the
 * next pause screen. Shared flags isPaused and isCanceled link the buttons to the timer. Pause,
 * info, share, close and back only set a flag, and the next timer tick sees it and cancels itself.
 * Play builds a new timer from the last remaining time that a tick saved. Voice prompts and a
 * whistle run only when the "voz" and "pito" preferences allow them, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. The first timer's total and the progress scaling both come from
     * it.
     */
    private int duration;
    private AdView mBottomBanner;
    /**
     * Text and asset names for this exercise, filled in once in onCreate. They are passed to the
     * detail screen and spoken in voice prompts.
     */
    String ejercicioName, ejercicioGif, ejercicioDesc, ejercicioNext, ejercicioVideo;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * When set, the next onTick of the running timer cancels that timer instead of updating the
     * UI. Only the play button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is leaving for another screen, so any tick still pending stops the
     * timer.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished saved by a tick, which the play button uses as the new timer's
     * total. It starts at 0 and changes only inside onTick.
     */
    private long timeRemaining = 0;
    /**
     * The live timer. Play cancels and replaces it, so only one timer is meant to drive the UI at
     * a time.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_14);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view. If the asset can't be opened,
            // the IOException is swallowed and the screen keeps going without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies, so the anonymous click listener below can capture the values.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView tool1 = (ImageView) findViewById(R.id.ejer17);
        tool1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonInfo = findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the info screen stops the animation and pauses the countdown. The user
                // resumes it later with play.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds.
        duration = Integer.parseInt("35");

        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shows the info dialog over this screen and pauses the countdown the same way the
                // detail screen does.
                new DialogInfoClase14(MainActivity17.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonPlay = findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Create a new timer based on the time remaining from the previous timer

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the time saved by the last tick before the pause. For example, if a
                // tick saved 20400 ms, the new timer counts down from 20400, not from 35000.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Both flags were just cleared by this click, so this timer keeps running
                        // until a later button or dialog sets one of them again.
                        if (!isPaused && !isCanceled) {
                            // Update the text view with the new time remaining
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Update the progress bar based on the new time remaining
                            int progress = (int) ((millisUntilFinished / (duration * 10)));
                            // Progress is the remaining time scaled to 0..100, because millis /
                            // (35 * 10) gives 35000 / 350 = 100 at the start and 17500 / 350 = 50
                            // halfway. Integer division rounds down.
                            progressBar.setProgress(progress);

                            // Save the remaining time for later use
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancel the timer if the activity is paused or canceled
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Announces the resume through the text-to-speech helper when voice prompts are
                // on.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_Pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_Pause);
                }
                // The flag is set after the voice prompt, and the timer stops at its next tick
                // within about 100 ms. timeRemaining keeps the value of the last tick that ran.
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting isCanceled as well makes sure the running timer stops once this activity
                // is left.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String text = ejercicioName;
                    ttsManager.initQueue(pausa + text);
                }

                // The left arrow goes to Pause_17 with no transition animation and finishes this
                // activity, so back does not return here.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String text = ejercicioNext;
                    ttsManager.initQueue(pausa + text);
                }

                // The right arrow skips ahead to Pause_18, the same screen the countdown opens
                // when it finishes.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the close dialog and pauses. The timer stays stopped even if the dialog is
                // dismissed, until play is pressed.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store listing address through the system chooser, and pauses
                // the workout while the chooser is open.
                Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
                myIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                myIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(myIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // Created before any click can happen, so the listeners above can use ttsManager. It stays
        // null only until this line runs.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Create the countdown timer
        int milliseconds = duration * 1000;

        // First run of the countdown, using the full duration: 35 * 1000 = 35000 ms, ticking every
        // 100 ms. The label shows whole seconds (millis / 1000), so it reads 34 just after the
        // start.
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Update the text view with the new time remaining
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Update the progress bar based on the new time remaining
                    int progress = (int) ((millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(progress);

                    // Save the remaining time for later use
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancel the timer if the activity is paused or canceled
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the activity becomes visible again. This does not resume the
        // countdown if isPaused is set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Mostrar el cuadro de diálogo al presionar el botón de retroceso
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Runs when a timer reaches zero. It empties the bar, plays the whistle and speaks the next
     * prompt if those preferences allow, then replaces this screen with Pause_18.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String text = ejercicioNext;
            ttsManager.initQueue(pausa + text);
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //////////////////////    Bottom  Ads * ///////////////////

    private void setUpBottomBanner() {
        // set test device id's
        final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
        // The same request setup is used every time the banner loads. DEVICE_ID is passed as a
        // test device.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Load the ad
        mBottomBanner.loadAd(request);
        // The listener callbacks are empty, so ad load and close events have no effect on the
        // workout.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }
            @Override
            public void onAdClosed() { }
        });
    }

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

    // cuadro_dialogo_Cerrar_rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeButton = dialog.findViewById(R.id.buttonCerrar);
            // This is the exit button that leaves the routine.
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            // This is the continue button; it only dismisses the
            // dialog, and play must be pressed to resume.
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon only hides the dialog, and the workout stays paused.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting marks the run as canceled, returns to the class overview activity
                    // and finishes this screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), ClaseB_14Activity.class);
                    startActivity(intent);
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
