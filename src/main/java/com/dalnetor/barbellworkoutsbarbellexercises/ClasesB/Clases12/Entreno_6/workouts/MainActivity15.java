/*
 * Runs one timed exercise screen inside a workout sequence: it shows the exercise's name and
 * looping GIF, counts down 35 seconds on a text field and progress bar, and then moves on to a
 * rest screen. Pause, continue, info, share and close controls all work through the shared
 * isPaused, isCanceled and timeRemaining fields. A running timer stops itself on its next tick
 * once either flag is set. Continuing builds a new timer from the last recorded remaining time.
 * The left and right arrows, and the end of the countdown, each start a rest activity and finish
 * this one; voice prompts and the whistle depend on the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The exercise's data is fixed in onCreate, and every listener and timer callback is an inner
 * class that reads and writes this activity's fields directly.
 */
public class MainActivity15 extends AppCompatActivity {

    /**
     * Display texts, the asset file name and the video id of this exercise, plus the name of the
     * following exercise, which is spoken when leaving forward.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Set by every control that interrupts the exercise; timer ticks check it and stop the timer
     * instead of updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is being left for another screen, so that any still-running timer
     * stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder so that this device is registered as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds; it scales both the initial timer length and the progress
     * calculation.
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Vertical
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = (getResources().getString(R.string.barra_m9_3));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m9_3));
        // The GIF is read from the app's assets by this file name, and the same name is passed to
        // the detail screen.
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = (getResources().getString(R.string.barra_m9_7));

        ImageView buttonImageView = (ImageView) findViewById(R.id.image);
        buttonImageView.setImageResource(R.drawable.clases_b_12);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory before being handed to the GIF view; if the read
        // fails, the view is left without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies are needed so that the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView img = (ImageView) findViewById(R.id.ejer15);
        img.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses both the animation and the countdown; the countdown
        // stays paused until the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity15.this, DetailActivityClases.class);
                // The detail activity receives the title, description, GIF file name and video id
                // under these extra keys.
                myIntent.putExtra("titulo", titulo); //Optional parameters
                myIntent.putExtra("desc", desc); //Optional parameters
                myIntent.putExtra("gif", gif); //Optional parameters
                myIntent.putExtra("video", video); //Optional parameters
                MainActivity15.this.startActivity(myIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is kept as text and parsed, giving 35 seconds here.
        String dur = "35";
        duration = Integer.parseInt(dur);

        ImageView iv = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog creates itself in its constructor, so the reference is not kept; the
        // countdown is paused while it is open.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno6 dialog_about = new DialogInfoClase12Entreno6(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes a paused countdown by replacing the old timer, because a timer that cancelled
        // itself is not restarted.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This local shadows the duration field: it is the remaining milliseconds, not the
                // full length in seconds.
                long duration = timeRemaining;
                // Any previous timer is cancelled first so that two timers never update the same
                // views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100 and
                            // 17500 ms gives 50; the bar counts down from 100 to 0.
                            int progress = (int) (millisUntilFinished / (MainActivity15.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Pause or cancel the timer
                            this.cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so voice prompts play unless the user has
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String a = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(a);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag; the timer notices it on its next 100 ms tick, cancels itself
        // and leaves timeRemaining at its last value.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String a = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(a);
                }
                isPaused = true;
            }
        });
        
        ImageView left = (ImageView) findViewById(R.id.left);
        // Leaves backward to the Pause_15 rest screen, speaking the pause prompt followed by this
        // exercise's name.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that the current timer stops on its next tick and cannot
                // trigger onCountdownFinish after this activity has left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String a = getResources().getString(R.string.pausa);
                    String b = ejercicioName;
                    ttsManager.initQueue(a+b);
                }
                Intent myIntent = new Intent(MainActivity15.this, Pause_15.class);
                MainActivity15.this.startActivity(myIntent);
                // Turns off the transition animation so that moving between workout screens looks
                // seamless.
                overridePendingTransition(0, 0);
                // Finishing this activity keeps it off the back stack, so the sequence does not
                // return here by pressing back.
                MainActivity15.this.finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips forward to the same Pause_16 screen that the finished countdown opens, announcing
        // the next exercise.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String a = getResources().getString(R.string.pausa);
                    String b = ejercicioNext;
                    ttsManager.initQueue(a+b);
                }
                Intent myIntent = new Intent(MainActivity15.this, Pause_16.class);
                MainActivity15.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                MainActivity15.this.finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses the workout while the dialog is open.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialog_exit = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Shares a plain-text store link through the system chooser, pausing the workout first.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Setup the ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it drains toward the opposite end from its default
        // direction.
        progressBar.setRotation(180f);

        // Setup the TextView
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created and initialised only here, after the click listeners that use
        // it have been registered.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Setup the CountDownTimer
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // The seconds shown are truncated, so 17500 ms left displays as 17.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity15.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pause or cancel the timer
                    this.cancel();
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
        // The GIF animation runs only while the activity is visible and stops again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never closes the screen directly; the exit dialog is shown and
     * the countdown is paused instead.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog_exit = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer: it clears the bar, optionally plays the whistle,
     * announces the next exercise and moves to Pause_16.
     */
    private void onCountdownFinish() {
        // Reset the ProgressBar
        progressBar.setProgress(0);
        // Pito
        if (sharedPref.getBoolean("pito", true)) {
            // The "pito" preference defaults to true, like "voz".
            SoundPool.playWhistle(getApplicationContext());
        }
        // Mostrar siguiente ejercicio
        if (sharedPref.getBoolean("voz", true)) {
            String a = getResources().getString(R.string.pausa);
            String b = ejercicioNext;
            ttsManager.initQueue(a+b);
        }
        Intent myIntent = new Intent(MainActivity15.this, Pause_16.class);
        MainActivity15.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        MainActivity15.this.finish();
    }

    /**
     * Loads the bottom banner ad once in onCreate; the listener's callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    /**
     * The banner is resumed, paused and destroyed in step with the activity lifecycle; the null
     * checks cover callbacks arriving before the banner is set.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * An inner class, so that it can set isCanceled and finish this activity; everything happens
     * in the constructor, and callers discard the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with back or an outside tap; like the close and
            // continue buttons, this leaves the workout paused until continue is pressed.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView image = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button1 = (Button) dialog.findViewById(R.id.buttonContinuar);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops the countdown from completing and opening the rest
                    // screen after the user has chosen to exit.
                    isCanceled = true;
                    // Returns to the Clase12ActivityEntreno6 screen, then dismisses the dialog
                    // before finishing, so the dialog is not left attached to a finished activity.
                    MainActivity15.this.startActivity(new Intent(MainActivity15.this.getApplicationContext(), Clase12ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog and does not restart the timer; the on-screen
            // continue button is what resumes the countdown.
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown as soon as it is constructed, so creating the object is all a
            // caller needs to do.
            dialog.show();
        }
    }

}
