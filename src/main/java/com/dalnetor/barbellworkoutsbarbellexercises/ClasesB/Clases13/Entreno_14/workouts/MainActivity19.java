/*
 * Runs one timed exercise screen of a workout routine. It shows the exercise title and an animated
 * GIF, a countdown with a progress bar, and a bottom ad banner. A 35-second countdown starts as
 * soon as the screen is created. The pause, info, share and close actions set isPaused, and
 * leaving the screen sets isCanceled; the running timer checks these flags on each tick and
 * cancels itself. The continue button rebuilds the timer from the last remaining time. When the
 * countdown ends, or the user skips forward or back, optional whistle and speech cues play, the
 * matching pause screen opens and this activity finishes.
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Holds the exercise GIF; the lifecycle callbacks and every pause-like action start or stop
     * its animation.
     */
    private GifImageView gifImageView;

    private TTSManager mTtsManager = null;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Set by any action that halts the workout; the next timer tick sees it and cancels the timer
     * instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, so a timer that is still alive after finish()
     * cancels on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a live tick. The continue button starts its new timer from this
     * value, so a pause loses at most one tick interval.
     */
    private long timeRemaining = 0;
    /**
     * Always the most recent timer. The continue button cancels the old one before replacing it.
     */
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    private TextView textView;

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. It is used both for the starting time and for scaling the
     * progress bar.
     */
    private int duration;

    /**
     * Name, description, asset file name, video id and the name spoken before the next screen. The
     * shown code fills them once in onCreate.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The GIF is read from the app assets into a byte array because GifImageView animates
            // from raw bytes.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView imageViewEjercicio = (ImageView) findViewById(R.id.ejer19);
        imageViewEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the detail screen stops the animation and pauses the countdown, so the
                // timer does not run out while the user reads.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String tiempo = "35";
        // Parses to 35, so the first timer runs 35000 ms.
        duration = Integer.parseInt(tiempo);

        ImageView imageViewInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno14(MainActivity19.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Resuming restarts the animation and clears both flags before the new timer
                // exists. This way its first tick is not cancelled.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Copied before the old timer is cancelled; the new timer counts down from the
                // last value a live tick stored.
                long tiempoRestante = timeRemaining;

                // Each tap starts a new timer; the previous one is cancelled first, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(tiempoRestante, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            // Integer division floors to whole seconds, e.g. 12400 ms left shows
                            // "12".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress;

                            // Dividing by duration*10 maps the full time onto 0..100. With 35 s,
                            // 35000/350 = 100 at the start, 17500/350 = 50 halfway, and 0 at the
                            // end.
                            progress = (int) (millisUntilFinished / (duration * 10));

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

                // The "voz" preference defaults to true, so speech cues play unless the user
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String Tts = getResources().getString(R.string.sn_weiter);
                    // mTtsManager is created later in onCreate, but click handlers only run after
                    // onCreate returns, so it is set by then.
                    mTtsManager.initQueue(Tts);
                }

            }
        });

        ImageView imageViewPausa = (ImageView) findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing only sets the flag; the running timer cancels itself on its next tick,
                // and timeRemaining keeps the last value for the continue button.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String Tts = getResources().getString(R.string.sn_pause);
                    mTtsManager.initQueue(Tts);
                }
                isPaused = true;
            }
        });

        ImageView imageViewAtras = (ImageView) findViewById(R.id.left);
        imageViewAtras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before finish() so any tick still arriving cancels the timer
                // instead of touching this screen's views.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String Tts = getResources().getString(R.string.pausa);
                    mTtsManager.initQueue(Tts + ejercicioName);
                }
                // Going back opens Pause_19, which differs from the Pause_20 used for moving
                // forward.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageViewNext = (ImageView) findViewById(R.id.right);
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String Tts = getResources().getString(R.string.pausa);
                    mTtsManager.initQueue(Tts + ejercicioNext);
                }
                // Skipping forward goes to the same Pause_20 screen that the natural end of the
                // countdown opens.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; the timer pauses while it
                // is open.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // A chooser lets the user pick the app that receives the plain-text share.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        //Text View
        textView = (TextView) findViewById(R.id.timer);

        // Speech is set up here, after the views the timer needs and before the first timer
        // starts.
        mTtsManager = new TTSManager();
        mTtsManager.init(this);

        long durationMillis = duration * 1000;
        // The initial countdown ticks every 100 ms and mirrors the one the continue button builds.
        // Both use the same flags, display math and finish handler.
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress;

                    progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {
                    // Once cancelled, this timer is gone; only the continue button can start
                    // counting again.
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
        // Restarts the GIF when the screen becomes visible again, e.g. after returning from the
        // detail screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves directly. It pauses the workout and
        // asks through the close dialog instead.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Shared end-of-countdown handler for the initial timer and every timer the continue button
     * creates.
     */
    private void onCountdownFinish() {
        // Clears the bar, because the last tick can leave a small non-zero value.
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless it is turned off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String Tts = getResources().getString(R.string.pausa);
            mTtsManager.initQueue(Tts + ejercicioNext);
        }
        Intent intent = new Intent(this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing removes this exercise from the back stack, so back from the pause screen does
        // not return here.
        finish();
    }

    /**
     * Confirmation dialog for leaving the routine; it is used by the close button and by the back
     * key.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it and leaves the
            // workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismissing alone keeps isPaused set; the user must tap continue on the
                    // screen to resume.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This stops the countdown on its next tick. It then opens the routine screen.
                    isCanceled = true;
                    // Starting the routine screen and then finishing means back from there does
                    // not return to this exercise.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading and closing the ad have no effect on the workout.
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
        // The null checks guard the banner calls before findViewById has set it.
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
            // Releases the banner when the activity is destroyed, including after the finish()
            // calls above.
            mBottomBanner.destroy();
        }
    }
}
