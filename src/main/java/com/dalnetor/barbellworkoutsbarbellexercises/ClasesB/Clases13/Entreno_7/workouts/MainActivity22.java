/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * from assets, counts down a fixed 35 seconds with a text readout and a progress bar, and then
 * opens the next pause screen. Pausing works through the shared flags isPaused and isCanceled: any
 * handler that sets them makes the running timer cancel itself on its next tick, while
 * timeRemaining keeps the last ticked value so the resume button can start a new timer from there.
 * The back and next buttons, the countdown finish and the dialog's exit button end the screen by
 * starting another activity and calling finish, with optional voice cues and a whistle chosen by
 * the "voz" and "pito" preferences. A bottom banner ad is loaded once and follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Exercise data filled in onCreate; the name, description, GIF file name and video id are also
     * passed to the detail screen, and the name or next value is spoken in voice cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it sets both the starting timer length and the divisor used for
     * the progress value.
     */
    private int duration;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Set by every handler that should stop the countdown. Nothing clears it except the resume
     * button, so the timer stays stopped after returning from the detail screen or a dialog.
     */
    private boolean isPaused = false;
    /**
     * Marks the screen as being left. Like isPaused, it makes the next tick cancel the timer, and
     * resume clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; resume starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The next-exercise text is read from the same string resource as the title.
        ejercicioName=getResources().getString(R.string.barra_m9_8);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif="barra_m9_8.gif";
        ejercicioVideo="ZKWJK4TNk4k";
        ejercicioNext=getResources().getString(R.string.barra_m9_8);

        ImageView img = findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_13);

        TextView tvTitle = findViewById(R.id.titulo);
        tvTitle.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        AssetManager assetManager = getAssets();
        // The whole GIF asset is read into memory, because the view takes a byte array. If the
        // asset cannot be opened or read, the exception is swallowed and the screen runs without
        // an animation.
        try {
            InputStream inputStreamGif = assetManager.open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStreamGif);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final local copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout click = findViewById(R.id.info);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen stops the countdown on its next tick. Coming back does
                // not restart it; the user has to press resume.
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The 35-second length comes from a fixed string. For example, 35 becomes 35000 ms for the
        // first timer and a progress divisor of 350.
        duration = Integer.parseInt("35");

        // Image view for description
        ImageView descriptionButton = findViewById(R.id.buttonInfoClases);
        descriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Building the dialog object is what shows it; the timer was paused just before.
                new DialogInfoClase13Entreno7(MainActivity22.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Image view resume button
        ImageView resumeButton = findViewById(R.id.continuar);
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                // Resume the countdown
                isPaused = false;
                isCanceled = false; // Reset the isCanceled flag
                // This local variable shadows the field, so the value is copied once and the timer
                // below counts from it.
                long timeRemaining = MainActivity22.this.timeRemaining; // Retrieve the remaining time from where it left off
                // A new timer is made on every resume. The previous timer is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms. The text shows whole seconds rounded down, so 34999 ms reads
                // 34. Progress is millis divided by duration times 10: 35000/350 = 100 at the
                // start and 17500/350 = 50 halfway, so the bar falls to 0.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) { // Check the isCanceled flag
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity22.this.timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Cancel the timer if the activity is paused or canceled
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so cues are spoken unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String resumeMessage = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resumeMessage);
                }
            }
        });

        // Image view pause button
        ImageView pauseButton = findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the running timer cancels itself at its next tick,
                // about 100 ms later, and timeRemaining keeps the last value.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseMessage = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseMessage);
                }
                isPaused = true;
            }
        });

        // Image view back button
        ImageView backButton = findViewById(R.id.left);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set before leaving, so any tick still pending cancels the timer
                // instead of updating views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextExercise = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioName;
                    // The spoken cue is the pause string followed directly by the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(nextExercise+ nextEx);
                }
                // Back goes to the earlier pause screen, while the next button and the countdown
                // end both go to Pause_23.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Image view next button
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextExercise = getResources().getString(R.string.pausa);
                    String nextEx = ejercicioNext;
                    ttsManager.initQueue(nextExercise+ nextEx);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Image view cerrar button
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor shows the close dialog. Pausing here keeps the countdown from
                // finishing and leaving the screen while the dialog is open.
                DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Image view de share
        ImageView shareButton = findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Sharing also pauses the countdown, and it stays paused until resume is pressed.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees turns the bar around, so a falling progress value empties it
        // from the other side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created before the first timer starts, since the cue handlers and onCountdownFinish call
        // initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Convert the duration to milliseconds
        long durationInMillis = duration * 1000;

        // Create a new countdown timer with the updated duration
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) { // Check the isCanceled flag
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // Cancel the timer if the activity is paused or canceled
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
        // Only the animation restarts here; the countdown keeps whatever paused state it had.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so the system back key opens the close dialog and pauses the timer
        // instead of leaving the activity.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the timer completes without being cancelled. It plays the whistle if "pito" is on
     * (default true), speaks the next-exercise cue, and moves to Pause_23 with no transition
     * animation.
     */
    private void onCountdownFinish() {
        // Reset the progress bar
        progressBar.setProgress(0);
        // Perform any additional actions when the countdown finishes
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String nextExercise = getResources().getString(R.string.pausa);
            String nextEx = ejercicioNext;
            ttsManager.initQueue(nextExercise+ nextEx);
        }

        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the ad is loaded into the
        // banner.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);

        // Both listener callbacks are empty, so loading and closing the ad do not affect the timer
        // or the layout.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * The whole dialog is built and shown in the constructor; callers create it only for that side
     * effect.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so it can also be closed from outside its buttons. Closing it never
            // resumes the timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCancel = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flagging the screen as cancelled stops any timer tick before it can reach
                    // onCountdownFinish while this activity is finishing.
                    isCanceled = true; // Set the isCanceled flag to true
                    // Exit returns to the workout's class screen rather than going to a pause
                    // screen.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing only closes the dialog; the countdown stays paused until the
                    // resume button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the ad calls in case the banner view was not found.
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
            // The banner is destroyed with the activity. Timers and TTS are not released here.
            mBottomBanner.destroy();
        }
    }
}
