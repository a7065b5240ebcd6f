/*
 * Runs one timed exercise screen: it shows the exercise GIF from assets, counts down 35 seconds in
 * a text view and a progress bar, then announces the next step and opens Pause_24. The buttons
 * never stop the timer directly; they set the shared isPaused and isCanceled flags, and each 100
 * ms tick checks them and cancels itself. Continue builds a new timer from the last saved
 * timeRemaining. The left and right arrows leave early for Pause_23 or Pause_24, voice prompts
 * depend on the "voz" preference and the whistle on "pito", and the bottom ad banner follows the
 * activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds; it sets the starting milliseconds and is also the divisor
     * that turns remaining milliseconds into progress.
     */
    private int duration;
    /**
     * Set by info, pause, close, share, back and both arrows; only the continue button clears it,
     * so a stopped countdown stays stopped until the user presses continue.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false; // Flag to track if timer is canceled
    /**
     * Stays 0 until the first tick runs, and afterwards trails the real timer by up to one 100 ms
     * tick.
     */
    private long timeRemaining = 0; // Variable to store remaining time
    /**
     * Holds only the most recent timer; the continue handler cancels it before replacing it so two
     * timers never update the views at once.
     */
    private CountDownTimer countDownTimer;
    private TextView textView; // Added for the timer text
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Passed to AdRequest.Builder.addTestDevice so that device is served test ads instead of live
     * ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicioNext is spoken after the "pausa" prefix whenever this screen moves forward, either
     * from the right arrow or when the countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked, so a rotation never recreates the activity and starts a second
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        // Asset file name, used to load the animation below and also sent to the detail screen as
        // the "gif" extra.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView m1 = (ImageView) findViewById(R.id.image);
        m1.setImageResource(R.drawable.clases_b_10);

        TextView m9 = (TextView) findViewById(R.id.titulo);
        m9.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // loading a gif from assets
        try {
            // GifImageView takes raw bytes, so the whole asset is read into memory before
            // animating.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // error on loading the file
        }


        // Final local copies that the info click listener captures and sends as intent extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        {
            ImageView m10 = (ImageView) findViewById(R.id.ejer23);
            m10.setImageResource(R.drawable.ic_tool_8);
        }

        LinearLayout l1 = (LinearLayout) findViewById(R.id.info);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stop Animation
                gifImageView.stopAnimation();
                // The countdown stops at its next tick; coming back from the detail screen
                // restarts the animation in onStart but not the timer, which waits for continue.
                isPaused = true;

                Intent landing_activityIntent;
                landing_activityIntent = new Intent(MainActivity23.this, DetailActivityClases.class);
                landing_activityIntent.putExtra("titulo", titulo);
                landing_activityIntent.putExtra("desc", desc);
                landing_activityIntent.putExtra("gif", gif);
                landing_activityIntent.putExtra("video", video);
                startActivity(landing_activityIntent);

            }
        });

        // Initialize shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String user_duration = "35";
        duration = Integer.parseInt(user_duration);

        ImageView m6 = (ImageView) findViewById(R.id.buttonInfoClases);
        m6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop Animation
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor is called and the instance is not kept; the timer stays
                // paused while it is open.
                DialogInfoClase10Entreno13 info = new DialogInfoClase10Entreno13(MainActivity23.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because it loads the ad into that view.
        setUpBottomBanner();


        ImageView m2 = (ImageView) findViewById(R.id.continuar);
        m2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume Animation
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last value a tick saved, so a pause at 20,430 ms continues from
                // about that point rather than from 35 s.
                long time = timeRemaining; // Start from remaining time

                // Cancels any timer still running, for example when continue is pressed without a
                // pause first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A new timer is built because a timer that cancelled itself on a flag is not
                // restarted here; its tick and finish logic match the initial timer in onCreate.
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue cancels timers from outside. Each tick checks the flags and
                        // cancels itself, so a pause or exit takes effect within one 100 ms tick.
                        // A cancelled timer never reaches onFinish, so no whistle plays and no
                        // navigation happens.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Update TextView text with remaining time in seconds
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Gives the percentage of time left: with duration 35 the divisor is
                            // 350, so 35,000 ms gives 100, 17,500 ms gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Save remaining time
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // ttsManager is created near the end of onCreate, before any click can be
                // delivered, so it is set by the time this runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pausa);
                }
            }
        });

        ImageView m3 = (ImageView) findViewById(R.id.pausa);
        m3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause Animation
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // The announcement is queued first; the countdown then stops on its next tick once
                // it reads the flag.
                isPaused = true;
            }
        });

        ImageView m4 = (ImageView) findViewById(R.id.left);
        m4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause Animation
                isPaused = true; // Set the flag to pause the timer
                // Both flags make the running timer cancel itself on its next tick, so it cannot
                // also reach onFinish and open Pause_24 after this screen is gone.
                isCanceled = true; // Set the flag to cancel the timer
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa1 = getResources().getString(R.string.pausa);
                    // Going back repeats the current exercise's name after the "pausa" prefix.
                    String pausa2 = ejercicioName;
                    String pausa = (pausa1 + pausa2);
                    ttsManager.initQueue(pausa);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this screen so going back from Pause_23 does not return to a stopped
                // countdown.
                finish();
            }
        });

        ImageView m5 = (ImageView) findViewById(R.id.right);
        m5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause Animation
                isPaused = true; // Set the flag to pause the timer
                // Same flag handling as the left arrow, so the timer's own finish path cannot open
                // a second Pause_24.
                isCanceled = true; // Set the flag to cancel the timer
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa1 = getResources().getString(R.string.pausa);
                    String pausa2 = ejercicioNext;
                    String pausa = (pausa1 + pausa2);
                    ttsManager.initQueue(pausa);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this screen after opening the next one, keeping it off the back stack.
                finish();
            }
        });

        ImageView button3 = (ImageView) findViewById(R.id.buttonClose);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit confirmation; choosing to stay only dismisses it, so the timer
                // stays paused until continue is pressed.
                DialogCerrarRutina initPopup = new DialogCerrarRutina(MainActivity23.this);

                // Stop Animation
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share work out button click
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop Animation
                gifImageView.stopAnimation();
                // Pauses the countdown while the system chooser is open; it resumes only through
                // continue.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store link through any app that accepts ACTION_SEND.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // progressBar and textView are assigned before the first timer starts, because every tick
        // writes to both.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Set the rotation to 180 degrees to start from the top
        progressBar.setRotation(180);

        // Initialize TextView
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35,000 ms; the product is computed as an int and then widened to long.
        long initialTime = duration * 1000;

        // Ticks every 100 ms so flag changes take effect quickly.
        countDownTimer = new CountDownTimer(initialTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Update TextView text with remaining time in seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Save remaining time
                }
            }

            @Override
            public void onFinish() {
                // Reached only when no tick has cancelled the timer, meaning the full time ran out
                // without a pause or exit.
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        // Only the animation follows visibility; the countdown is driven by the flags and the
        // continue button.
        super.onStart();
        // Resume Animation when activity starts
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop Animation when activity stops
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        //cerrar rutina
        DialogCerrarRutina initPopup = new DialogCerrarRutina(MainActivity23.this);

        // Stop Animation
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void onCountdownFinish() {
        // Sets the bar to 0 explicitly, because the last tick can leave a small nonzero value
        // showing.
        progressBar.setProgress(0);
        // Both "pito" and "voz" default to true when the preference has never been saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa1 = getResources().getString(R.string.pausa);
            String pausa2 = ejercicioNext;
            String pausa = (pausa1 + pausa2);
            ttsManager.initQueue(pausa);
        }
        // Natural completion always moves forward to Pause_24, the same target as the right arrow.
        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0, 0);
        // Removes this screen so going back from Pause_24 does not return to a finished countdown.
        finish();
    }


    private void setUpBottomBanner() {
        // The test-device request is built once and the banner loads immediately, before the
        // listener below is attached.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // The listener overrides both callbacks with empty bodies, so ad loading and closing do
        // not change the screen.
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
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();

        // Pauses, resumes and destroys the banner together with the activity so it does not keep
        // working in the background.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the exit confirmation in its constructor; callers create it only for that
     * side effect and drop the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            // No title bar plus a transparent window background leaves only the drawn layout
            // visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps dismiss the dialog the same way as the close and continue
            // buttons, leaving the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set the flag to cancel the countdown timer
                    isCanceled = true;
                    // Exits the workout to Clase10ActivityEntreno13, dismissing the dialog and
                    // finishing this activity.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno13.class);
                    startActivity(intent);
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

            // The dialog shows at the end of construction, once all three buttons have their
            // listeners.
            dialog.show();
        }
    }
}
