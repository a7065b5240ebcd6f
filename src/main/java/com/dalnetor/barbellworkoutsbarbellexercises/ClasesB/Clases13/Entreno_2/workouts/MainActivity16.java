/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title, an animated
 * GIF read from assets and a 35-second countdown, then moves on to a rest screen. A CountDownTimer
 * ticking every 100 ms drives the timer text and progress bar and records the time left. The
 * pause, info, close, back and share actions set the shared isPaused flag, and the arrows and exit
 * button also set isCanceled; each timer checks both flags on every tick and cancels itself. The
 * start button builds a new timer from the saved time left. When a timer ends, or an arrow is
 * pressed, the screen may whistle and speak through TTSManager, opens Pause_17 or Pause_16 and
 * finishes, while a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Holds the state shared by the button listeners and the timer callbacks; the views are looked up
 * once in onCreate and kept in fields.
 */
public class MainActivity16 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, set to 35 in onCreate; it also sets the divisor for the progress
     * percentage.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so the matching device is
     * served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Set by every action that interrupts or leaves the exercise; a running timer sees it on its
     * next tick and cancels, and only the start button clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks the exercise as abandoned rather than paused; the arrows and the dialog's exit button
     * set it, and the start button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick, used as the length of the timer the start
     * button builds; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicioNext is spoken when moving forward or when the countdown ends, and ejercicioName is
     * spoken when going back.
     */
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation cannot recreate the activity and restart the
        // countdown from 35 seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = (getResources().getString(R.string.barra_m3_7));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m3_7));
        // Asset file name of the animation and the video id; both are handed to the detail screen
        // with the other texts.
        ejercicioGif = ("barra_m3_7.gif");
        ejercicioVideo =("0DKT1f5h0wM");
        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById (R.id.gifImageView);
        // GifImageView takes raw bytes, so the whole GIF is read from assets into memory before
        // the animation starts.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // GIF asset could not be loaded; continue without the animation
        }
       // Final copies, so the anonymous info listener can capture them.
       final String  titulo2 = ejercicioName;
        final String  desc = ejercicioDesc;
        final String  gif = ejercicioGif;
        final  String video = ejercicioVideo;
        ImageView tool = (ImageView) findViewById(R.id.ejer16);
        tool.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opening the detail screen pauses the countdown; on return onStart restarts the
                // animation, but the timer stays stopped until the start button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds; the conversion below makes the first timer 35000 ms long.
        duration = Integer.parseInt("35");
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // isPaused makes the running timer cancel itself on its next tick while the info
                // dialog is up.
                new DialogInfoClase13Entreno2(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The new timer starts from the last saved time left; for example, pausing at
                // 20400 ms resumes with a 20400 ms countdown.
                long timeRemaining2 = timeRemaining;

                // Cancelling any existing timer first keeps two timers from ticking at once and
                // both calling onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining2, 100) {
                    public void onTick(long millisUntilFinished) {

                        // Pausing never stops a timer from outside here, so each one checks the
                        // flags on every tick and cancels itself; that stops it before onFinish
                        // can open the pause screen.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Shows whole seconds left, truncated, so 20999 ms shows 20.
                            textView.setText("" + String.valueOf((millisUntilFinished / 1000)));
                            // Gives the time left as a percentage of the full length, millis / (35
                            // * 10): 35000 ms gives 100, 17500 ms gives 50, and anything under 350
                            // ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10)); // Calculate progress
                            progressBar.setProgress(progress);
                            // Saved only on unpaused ticks, so a later start resumes from this
                            // value.
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {

                        onCountdownFinish();

                    }
                }.start();

                // The voice setting counts as on when it was never stored.
                if (sharedPref.getBoolean("voz", true)) {

                    String countdownString = (getResources().getString(R.string.sn_weiter));

                    // ttsManager is assigned near the end of onCreate, before any click can
                    // arrive.
                    ttsManager.initQueue(countdownString);

                }
            }
        });

        ImageView breakButton = (ImageView) findViewById(R.id.pausa);
        breakButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {

                                               gifImageView.stopAnimation();

                                               // Pause only sets the flag: the timer stops on its
                                               // next 100 ms tick, and timeRemaining keeps the
                                               // value from the tick before.
                                               if (sharedPref.getBoolean("voz", true)) {
                                                   String pause = (getResources().getString(R.string.sn_pause));
                                                   ttsManager.initQueue(pause);

                                               }
                                               isPaused = true;
                                           }

                                       }
        );

        ImageView prev = (ImageView) findViewById(R.id.left);
        prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both flags make a running timer cancel on its next tick instead of reaching
                // onFinish, which would open Pause_17 after this screen has already moved on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextButton = (getResources().getString(R.string.pausa) + ejercicioName);
                    ttsManager.initQueue(nextButton);
                }
                 // Going back leads to the rest screen Pause_16; the zero transition and finish
                 // replace this screen with no animation and no back-stack entry.
                 Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                 MainActivity16.this.startActivity(intent);
                 MainActivity16.this.overridePendingTransition(0, 0);
                 MainActivity16.this.finish();

            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextButton = (getResources().getString(R.string.pausa) + ejercicioNext);
                    ttsManager.initQueue(nextButton);
                }
                // Going forward leads to Pause_17, the same screen the countdown opens when it
                // ends.
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                MainActivity16.this.startActivity(intent);
                MainActivity16.this.overridePendingTransition(0, 0);
                MainActivity16.this.finish();
            }
        });

        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and back both pause the timer and leave the choice to the exit dialog.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the app's store page as plain text through the system chooser; the timer
                // stays paused afterwards.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains toward the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000 ms.
        final long countTime = duration * 1000;  // Convert to millis
        // The first timer starts as soon as the screen is created, without waiting for the start
        // button; its callbacks match those of the start button's timer.
        countDownTimer = new CountDownTimer(countTime, 100) {
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + String.valueOf((millisUntilFinished / 1000)));
                    int progress = (int) (millisUntilFinished / (duration * 10)); // Calculate progress
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the screen becomes visible again, whatever the timer flags
        // say.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {

        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly: it pauses the timer and asks first through the exit
        // dialog.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation in its constructor; callers create it only for that
     * effect and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside, pressing back, close or continue only dismiss the dialog; the
            // timer stays paused, so resuming needs the start button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any running timer, so it cannot open a rest screen after
                    // the user has left for Clase13ActivityEntreno2.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno2.class));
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

    /**
     * The end step shared by every timer: it clears the bar, whistles if the pito preference is on
     * (default on), announces the next exercise if voz is on, and moves to Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String nextButton = (getResources().getString(R.string.pausa) + ejercicioNext);
            ttsManager.initQueue(nextButton);
        }

        startActivity(new Intent(MainActivity16.this, Pause_17.class));
        MainActivity16.this.overridePendingTransition(0, 0);
        // Finishing removes this exercise from the back stack, so back from the rest screen does
        // not return here.
        MainActivity16.this.finish();
    }

    private void setUpBottomBanner() {

        // The request is built with the test device id, and the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: resume, pause and destroy are passed on to
        // the AdView when it exists.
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
