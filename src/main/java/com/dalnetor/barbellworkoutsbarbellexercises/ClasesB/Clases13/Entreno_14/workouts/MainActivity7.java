/*
 * Runs one timed exercise step of a barbell routine: it shows the exercise title and an animated
 * GIF read from assets, then counts down 35 seconds, updating a numeric label and a reversed
 * progress bar. Pausing works through the shared isPaused and isCanceled flags. Any pause-type
 * action sets a flag, the running timer sees it on its next tick and cancels itself, and
 * timeRemaining keeps the last value shown so the continue button can start a new timer from
 * there. When the countdown ends, or the left or right arrow is pressed, the activity optionally
 * whistles or speaks, opens the matching Pause screen and finishes itself. It also loads a bottom
 * banner and an interstitial ad, which is shown when the user leaves the routine through the close
 * dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {
    /**
     * Registered as a test device in both ad requests built by setUpBottomBanner and
     * requestNewInterstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Data for the exercise on screen; the same values are forwarded to the detail screen when the
     * info area is tapped.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Name spoken in the voice prompt when moving forward, either by the right arrow or when the
     * countdown ends.
     */
    String ejercicioNext;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it sets both the timer's start in milliseconds and the divisor
     * that scales remaining time onto the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    /**
     * Set by every pause-type action and cleared only by the continue button; running timers check
     * it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Marks the step as abandoned because the user navigated away; like isPaused, it makes the
     * running timer cancel itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds written by onTick; it is the starting point when the
     * continue button restarts the countdown.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer currently driving the views, so the continue button can cancel it before
     * replacing it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";

        ejercicioNext = getResources().getString(R.string.barra_m1_5);

        ImageView fotoStat = findViewById(R.id.image);
        fotoStat.setImageResource(R.drawable.clases_b_13);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The GIF is read from the assets folder as raw bytes for the GIF view; if the asset
            // cannot be opened, the IOException is swallowed and the activity carries on without
            // an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // The anonymous click listener below reads these final copies rather than the fields.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer7 = findViewById(R.id.ejer7);
        ejer7.setImageResource(R.drawable.ic_tool_8);

        LinearLayout boton_ejercicio = findViewById(R.id.info);
        boton_ejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stopping the timer here keeps it from running while the detail screen covers
                // this one; onStart restarts the GIF on return, but the countdown waits for the
                // continue button.
                isPaused =true;
                Intent myIntent = new Intent(MainActivity7.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", title);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity(myIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, giving a 35000 ms countdown below.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the step the same way; only the continue button resumes
                // it.
                new DialogInfoClase13Entreno14(MainActivity7.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long startTime = timeRemaining;
                // Starts a fresh timer from the saved remaining time; the previous timer is
                // cancelled first, so at most one timer updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Both flags are checked on every tick, so a pause takes effect within one
                        // tick and the stale timer cancels itself instead of overwriting
                        // timeRemaining.
                        if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Same scaling as the first timer: 20000 ms remaining with duration 35
                        // gives 20000 / 350 = 57.
                        int progressTick = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progressTick);
                        timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so voice prompts play unless the user has
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // Setting only the flag is enough; the timer cancels itself on its next tick and
                // keeps timeRemaining for the continue button.
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving, so the running timer cancels on its next tick
                // and never reaches onFinish after this activity has finished.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(pausa);
                }
                // The left arrow goes back to the earlier rest screen, Pause_7, while the right
                // arrow and the natural end both go to Pause_8.
                Intent myIntent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(myIntent);
                // Passing 0, 0 turns off the transition animation, so the exercise and pause
                // screens swap instantly.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping forward cancels the countdown exactly as if it had ended, but without
                // the whistle.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(pausa);
                }
                Intent myIntent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the leave-or-stay dialog and pauses the step while it is shown; choosing
                // stay dismisses it without resuming, so the continue button is still needed.
                new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });


        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing opens another app over this one, so the step is paused first.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it fill from the opposite side, so it visibly
        // drains as the progress value falls toward 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // The TTS manager is created before any listener can fire, because click handlers only run
        // after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity7.this);

        // 35 * 1000 = 35000 ms for the first countdown.
        long startTime = duration * 1000;

        countDownTimer = new CountDownTimer(startTime, 100) {
            //updates the time circle with new milliseconds
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time to a value from 100 down to 0 using duration * 10 as
                    // divisor: 35000 / 350 = 100 at the start, 17500 / 350 = 50 halfway.
                    int progressTick = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressTick);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            //what happens when the time is up
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        //Intertisiales
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        if (mInterstitialAd.isLoaded()) {
        }
        // Each time the interstitial is closed, another one is requested, so one can be loaded for
        // the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts when the screen becomes visible and
        // stops in onStop.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirmation dialog as the close button
        // and pauses the step.
        new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Shared end-of-countdown path: it empties the bar, plays the whistle if "pito" is enabled
     * (default true), announces the next exercise if "voz" is enabled, then moves to Pause_8.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String pausa = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(pausa);
        }
        Intent myIntent = new Intent(this, Pause_8.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        // Finishing removes this step from the back stack, so Back on the pause screen does not
        // return to a finished countdown.
        finish();
    }

    private void setUpBottomBanner() {
        // The banner request marks DEVICE_ID as a test device; its listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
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
        // Banner lifecycle calls are forwarded in onResume, onPause and onDestroy; the null checks
        // cover the case where the banner view was not assigned.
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
     * Used once at the end of onCreate and again after every close of the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Inner class so that its buttons can reach the activity's ad, flags and finish();
     * constructing it builds and shows the dialog at once.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context c){

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed by Back or an outside tap, which leaves the
            // step paused just like the close icon and the stay button do.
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
                    // Leaving opens the routine's overview screen, shows the interstitial, and
                    // sets isCanceled so any timer still ticking stops before this activity
                    // finishes.
                    startActivity(new Intent(getApplicationContext(),
                            Clase13ActivityEntreno14.class));
                    mInterstitialAd.show();
                    isCanceled = true;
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
