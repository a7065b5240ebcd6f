/*
 * Runs one timed step of a barbell workout: it shows the exercise's title and looping GIF, counts
 * down a fixed 35 seconds with a progress bar and seconds label, and then moves to the next rest
 * screen. The countdown timer's ticks read the shared flags isPaused and isCanceled; buttons and
 * dialogs only flip those flags, and the next tick cancels the timer while keeping timeRemaining
 * for a later Continue. Moving to either neighbouring rest screen or finishing the countdown
 * optionally speaks a prompt through the TTS helper, then finishes this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * The exercise data is set in onCreate, and the extras and spoken prompts are built from it.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo , ejercicioNext;

    /**
     * Length of the countdown in seconds; it is used both to build the first timer and to scale
     * each tick into progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Every onTick checks these two flags, so setting either stops the running timer at its next
     * tick; clicks and dialogs use them instead of calling cancel directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; Continue starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last, so Continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // The GIF is read whole from the app's assets and handed to the view as bytes; on an
        // IOException the view is simply left without an animation.
        gifImageView = findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }


        // Final copies are needed because the anonymous click listener below captures them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer18)).setImageResource(R.drawable.ic_tool_8);


        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // abrir info
                gifImageView.stopAnimation();
                // Setting the flag stops the countdown while the detail screen is open; it stays
                // stopped until Continue is pressed.
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });


        //get sharedpref values
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The step length is fixed at 35 seconds. The shared preferences above are read only for
        // the "voz" and "pito" switches.
        duration = Integer.parseInt("35");


        //cuadro info
        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cuadro info
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog builds and shows itself in its constructor; the countdown stays
                // paused after it closes.
                new DialogInfoClase12Entreno2(MainActivity18.this);
            }
        });



//ads

        // Initializing ad banners
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar
        (findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // timeRemaining is in milliseconds. If the
                // resume button is pressed before the first tick has run, timeRemaining is still 0
                // and the new timer finishes at once.
                long millisInFuture = timeRemaining;
                // Every resume builds a fresh timer. Any timer still running is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration*10 maps the remaining milliseconds onto a 0–100
                            // scale, e.g. 17500 ms of 35 s gives 17500/350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The last timeRemaining is left unchanged, so the next Continue
                            // resumes from it.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Voice prompts default to on when the "voz" preference was never stored.
                if (sharedPref.getBoolean("voz", true)) {
                    final String currentText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(currentText);
                }
            }
        });

        // Pausa
        (findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String currentText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(currentText);
                }
                // No cancel here; the tick running at most 100 ms later sees the flag and stops
                // the timer.
                isPaused = true;
            }
        });

        // left
        (findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself instead of firing
                // onFinish after this screen is gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String currentText = getResources().getString(R.string.pausa);
                    final String next = ejercicioName;
                    ttsManager.initQueue(currentText + next);
                }
                // The left arrow opens the rest screen Pause_18 and the right arrow opens
                // Pause_19, the same screen that onCountdownFinish opens.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() takes this screen off the back stack, so Back from the rest screen does
                // not return to a stopped exercise.
                finish();
            }
        });

        //right
        (findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String currentText = getResources().getString(R.string.pausa);
                    final String next = ejercicioNext;
                    ttsManager.initQueue(currentText + next);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // X Close
        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cuadro dialogo cerrar rutina
                new DialogCerrarRutina(MainActivity18.this);
                // The dialog is shown before the flag is set; this is safe because the timer only
                // reads the flag on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share
        (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share of a fixed store text through the system chooser.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // The progress bar and label must be assigned before the first timer starts, because every
        // tick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it shrinks from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // The TTS helper is created after the listeners are registered, but still inside onCreate,
        // so it exists before any click can arrive.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s × 1000 = 35000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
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

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }





    @Override
    protected void onStart() {
        super.onStart();
        // onStart restarts only the GIF; isPaused keeps its value, so after returning from another
        // screen the countdown waits for Continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }



    @Override
    public void onBackPressed() {
        // cuadro dialogo cerrar rutina
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from whichever timer reaches zero. It clears the bar, plays the optional whistle and
     * voice prompt naming the next exercise, then replaces this screen with Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle is on by default when the "pito" preference is unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String currentText = getResources().getString(R.string.pausa);
            final String next = ejercicioNext;
            ttsManager.initQueue(currentText + next);
        }

        startActivity(new Intent(this, Pause_19.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Ads are loaded with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events trigger nothing on this screen.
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
        // The banner calls are null-guarded so the lifecycle methods do nothing if no banner view
        // was found.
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
     * Confirmation dialog for ending the routine. Exit cancels the timer and opens the workout
     * overview.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with Back or an outside tap, which acts like
            // the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            //btn close
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //btn salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only Exit sets isCanceled. Close and Continue just dismiss the dialog, which
                    // leaves isPaused set, so the countdown stays stopped until the screen's
                    // Continue button is pressed.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            //btn continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is shown as soon as it is constructed; callers keep no reference to it.
            dialog.show();
        }
    }



}
