/*
 * Runs one timed exercise screen of a workout: it shows the exercise's name and looping GIF,
 * counts down 35 seconds on a text label and progress bar, and then moves on to the Pause_24
 * screen. The isPaused, isCanceled and timeRemaining fields are shared by every click handler and
 * every timer. Pause stops the running timer at its next tick, and Continue starts a fresh timer
 * from the remaining time. Navigation buttons, the finish callback and the exit dialog all start
 * the next screen and finish this one. Spoken cues and the whistle depend on the "voz" and "pito"
 * preferences, and a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    // Nombre del Ejercicio
    String ejercicioName;
    /**
     * Description, asset file name and video id of the exercise, passed to the detail screen when
     * the info row is tapped.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken when the right button is used or the countdown ends; here it uses the same
     * string resource as ejercicioName.
     */
    String ejercicioNext;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it sets the first timer's length and the divisor used for the
     * progress percentage.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, dialog and navigation actions, and cleared only by Continue; a timer
     * tick that sees it set stops that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so any timer still ticking stops instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; Continue restarts from this
     * value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Only the latest timer is kept here, so Continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    // ADMOB ONLY LIBRARY
    private AdView mBottomBanner;
    /**
     * Registered as a test device in every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_8); // Nombre del Ejercicio
        ejercicioDesc = getResources().getString (R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
        ejercicioNext = getResources().getString(R.string.barra_m8_8); // Nombre del Ejercicio

        ImageView clase = (ImageView) findViewById(R.id.image);
        clase.setImageResource(R.drawable.clases_b_13);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory because GifImageView animates from a byte
            // array; if the read fails, the rest of setup still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ioe) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView iconEjercicio = (ImageView) findViewById(R.id.ejer23);
        iconEjercicio.setImageResource (R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses both the animation and the countdown; the
                // countdown resumes only through Continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent in = new Intent(MainActivity23.this, DetailActivityClases.class);
                in.putExtra("titulo", titulo);
                in.putExtra("desc", desc);
                in.putExtra("gif", gif);
                in.putExtra("video", video);
                startActivity(in);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives a first timer of 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases= (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor, so creating it is enough; the
                // reference is not used afterwards.
                DialogInfoClase13Entreno6 newFragment= new DialogInfoClase13Entreno6(MainActivity23.this);
            }
        });

        // ADMOB ONLY LIBRARY
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continue resumes from the saved remaining time. Both flags are cleared first, so
                // the new timer's ticks are not cancelled at once.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Cancels the old timer so two timers never tick together, for example when
                // Continue is pressed while the countdown is already running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress in percent of the full duration: divisor 35*10 = 350, so
                            // 35000 ms gives 100 and 17500 ms gives 50.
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

                // ttsManager is assigned later in onCreate, but clicks can only arrive after
                // onCreate returns, so it is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });


        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }
                // The flag alone stops the countdown: the next tick sees it and cancels the timer,
                // leaving timeRemaining at its last value.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the timer stops before this activity finishes; the left
                // button goes to Pause_23 and announces this exercise's own name.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    String textToSpeak = pausa + next;
                    ttsManager.initQueue(textToSpeak);
                }
                // Zero animations make the move to the next screen instant, and finish removes
                // this screen from the back stack.
                Intent in = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(in);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    String textToSpeak = pausa + next;
                    ttsManager.initQueue(textToSpeak);
                }
                // Same target as the natural end of the countdown in onCountdownFinish.
                Intent in = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(in);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing here leaves the countdown stopped if the dialog is dismissed; the user
                // must press Continue to resume.
                DialogCerrarRutina newFragment = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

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
        // Rotated 180 degrees so the bar is drawn from the opposite end as it shrinks.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // TextToSpeech
        ttsManager = new TTSManager();
        // Initialized before the first timer starts, so spoken cues from onCountdownFinish can use
        // it.
        ttsManager.init(this);

        // Timer ticks every 100 ms; the label shows whole seconds, so 34999 ms shows "34".
        long millis = duration * 1000;
        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the Continue timer; both must be kept in step when changed.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops the timer once the screen is paused or left, so no later tick updates
                    // views or timeRemaining.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    // Start gif image
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the GIF animates only while the activity is visible.
        gifImageView.startAnimation();
    }

    // Stop gif image
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Replaces the default back action, which is not called: back opens the exit dialog and pauses
     * instead of leaving at once.
     */
    public void onBackPressed() {

        DialogCerrarRutina newFragment = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer; clears the bar, plays the whistle and speaks the next
     * name if the preferences allow (both default to on), then replaces this screen with Pause_24.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        // Sound
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //  TextToSpeech init
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            String textToSpeak = pausa + next;
            ttsManager.initQueue(textToSpeak);
        }

        // No transition animation, and finish keeps this exercise off the back stack.
        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();
    }

    // Cuadro de dialogo CerrarRutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less dialog with a transparent window background. Exit leaves
         * the workout; the close icon and Continue only dismiss it, so the countdown stays paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses the dialog like the close icon, keeping the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView btclose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button btsalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button btcontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btsalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the run as cancelled so a tick from the running timer cannot act
                    // before this activity finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btcontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {

        // Builds the request and starts loading the banner; the listener callbacks are empty.
        AdRequest bottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad for the bottom banner.
        mBottomBanner.loadAd(bottomRequest);

        // Set an AdListener on the AdView of the bottom banner.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    // ADMOB ONLY LIBRARY
    // Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();
        // The banner can be null when a lifecycle method runs before onCreate has assigned it, so
        // each ad call checks for null.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
