/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and an animated GIF
 * loaded from assets, then counts down a fixed duration while updating a numeric label and a
 * progress bar. The shared flags isPaused and isCanceled stop the running CountDownTimer at its
 * next tick, and timeRemaining keeps the last ticked value so the resume button can start a fresh
 * timer from that point. When the countdown finishes, or the right button is pressed, the screen
 * opens Pause_24 and closes itself; the left button opens Pause_23 instead. Voice prompts and a
 * whistle depend on the "voz" and "pito" preferences, and a bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Each listener and timer callback reads the fields below at event time, so views assigned later
 * in onCreate are in place before any click or tick can use them.
 */
public class MainActivity23 extends AppCompatActivity {


    private TTSManager ttsManager = null;
    /**
     * Set true by pause, info, share, close and back actions; nothing sets it back to false except
     * the resume button, so the countdown stays stopped until that button is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so any still-running timer cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left as of the last tick that was not paused; it stays 0 until the first such
     * tick arrives.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds; both the initial timer length and the progress-bar divisor are
     * derived from it.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif ;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so rotation never recreates the activity in the middle
        // of a countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These five values feed the title, the GIF asset, the detail-screen extras and the spoken
        // prompts.
        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";
        ejercicioNext = getResources().getString(R.string.barra_m8_2);

        ImageView banner = findViewById(R.id.image);
        banner.setImageResource(R.drawable.clases_b_13);

        TextView nombre = findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The asset is read fully into memory and handed to the GIF view as bytes; if it cannot be
        // opened, the catch does nothing and the screen runs without animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies of the fields, captured by the info listener below and sent as the
        // "titulo", "desc", "gif" and "video" extras.
        final String EjercicioName1 = ejercicioName;
        final String EjercicioDesc1 = ejercicioDesc;
        final String EjercicioGif2 = ejercicioGif;
        final String EjercicioVideo2 = ejercicioVideo;

        ImageView icono = findViewById(R.id.ejer23);
        icono.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the detail screen pauses the countdown through isPaused; returning from
                // it restarts only the GIF (onStart), not the timer.
                Intent i = new Intent(MainActivity23.this, DetailActivityClases.class);
                i.putExtra("titulo", EjercicioName1);
                i.putExtra("desc", EjercicioDesc1);
                i.putExtra("gif", EjercicioGif2);
                i.putExtra("video", EjercicioVideo2);
                startActivity(i);
            }
        });

        // Get settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first countdown runs 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is only constructed here; isPaused stays true until the resume button
                // is pressed.
                new DialogInfoClase13Entreno10(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last ticked value: pausing at 20400 ms left builds a new 20400
                // ms timer, and any old timer is cancelled first so two timers never update the
                // views at once.
                long millis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This body matches the first timer in onCreate, so any change to tick handling
                // must be made in both places.
                countDownTimer = new CountDownTimer(millis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Check isPaused and isCanceled to see if the timer should be paused or stopped
                        if (isPaused || isCanceled) {
                            // Pausing never stops the timer directly; the next tick (at most about
                            // 100 ms later) sees the flag, cancels, and leaves timeRemaining at
                            // its previous value.
                            cancel();
                        } else {
                            // Update the UI with the current time
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Update the progress bar based on the value of millisUntilFinished
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // Same percentage formula as the initial timer; see the worked example
                            // there.
                            progressBar.setProgress(progress);

                            // Update timeRemaining
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so speech plays unless the user has
                // turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    //Queue TextToSpeech PausaEjercicio
                    String ttsPause = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsPause);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                //Queue TextToSpeech PausaCuenta
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsPause);
                }

                // The flag alone halts the countdown at its next tick, while the GIF is stopped
                // right away above.
                isPaused = true;

            }
        });

        ImageView leftButton = findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before navigating so the current timer cancels itself instead
                // of reaching onFinish and opening a second pause screen.
                isPaused = true;
                isCanceled = true;
                //Queue TextToSpeech PausaCuenta
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsPause = getResources().getString(R.string.pausa);
                    String ttsEjercicioName = ejercicioName + "";
                    ttsManager.initQueue(ttsPause + ttsEjercicioName);
                }
                //intent set class
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                // Leads to Pause_23, while the right button and natural completion both lead to
                // Pause_24.
                startActivity(intent);

                // Passing 0 for both animations makes the switch to the pause screen instant.
                overridePendingTransition(0,0);
                // finish removes this screen from the back stack, so going back from the pause
                // screen skips it.
                finish();
            }
        });

        ImageView rightButton = findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Queue TextToSpeech PausaCuenta
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsPause = getResources().getString(R.string.pausa);
                    String ttsEjercicioNext = ejercicioNext + "";
                    ttsManager.initQueue(ttsPause + ttsEjercicioNext);
                }
                //intent set class
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                // Same destination as onCountdownFinish, so skipping ahead acts like finishing
                // early, without the whistle.
                startActivity(intent);

                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same confirm dialog as the back key, and also pauses the countdown.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Opens a chooser with a plain-text link to the app listing; the countdown stays
                // paused afterwards.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Get the ProgressBar and TextView
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar, so it drains from the opposite end as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Init TTS
        ttsManager = new TTSManager();
        // The TTS manager is initialised inside onCreate, before any click handler can run, so
        // initQueue always has a manager to use.
        ttsManager.init(this);
        // Set a timer to countdown
        long millis = (duration * 1000);
        // Create CountDownTimer class
        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Check isPaused and isCanceled to see if the timer should be paused or stopped
                if (isPaused || isCanceled) {
                    // Ticks are requested every 100 ms; a paused or cancelled state ends this
                    // timer here, and the resume button replaces it with a new one.
                    cancel();
                } else {
                    // Update the UI with the current time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Update the progress bar based on the value of millisUntilFinished
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Progress is the remaining share of duration in percent: with duration 35 the
                    // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                    progressBar.setProgress(progress);

                    // Update timeRemaining
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Reached only if no tick has cancelled the timer; it moves straight on to the
                // pause screen.
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the animation; the countdown stays governed by isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden, for example under the detail or share screens.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it shows the confirm
        // dialog and pauses the countdown instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * As an inner class it can set the activity's isCanceled and call its startActivity and
     * finish; the constructor builds and shows the dialog, and the object itself is not kept.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling the dialog or pressing close or continue only dismisses it, leaving the
            // countdown paused until the resume button is used.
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
                    // Cancels the timer so a pending tick cannot fire onFinish and open Pause_24
                    // after the user has chosen to leave.
                    isCanceled = true;
                    // Returns to Clase13ActivityEntreno10 and finishes this screen, ending the
                    // exercise.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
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
            // The dialog is shown as soon as it is constructed.
            dialog.show();
        }
    }

    // On Finish countdown timer
    private void onCountdownFinish() {
        // Set the ProgressBar to 0 when the timer finishes
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless the user has turned
        // it off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //Queue TextToSpeech PausaEjercicio
        if (sharedPref.getBoolean("voz", true)) {
            String ttsPause = getResources().getString(R.string.pausa);
            String ttsEjercicioNext = ejercicioNext + "";
            ttsManager.initQueue(ttsPause + ttsEjercicioNext);
        }
        //intent set class + countdown
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        // Completion always leads to Pause_24, the same screen the right button opens.
        startActivity(intent);

        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // AdMob Code for Test ads
        AdRequest adRequest;
        // The test-device entry applies only to the device whose ID matches DEVICE_ID.
        adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Both listener methods are empty, so ad events have no effect on the workout.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdLoaded() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle so that it is paused while the screen is
        // hidden and resumed when it returns.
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
        // Releases the ad view when the activity is destroyed, whether it finished through
        // navigation or was closed by the user.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
