/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title and an
 * animated GIF from assets, then counts down 35 seconds on a text label and a progress bar, with
 * optional spoken cues and a whistle. One CountDownTimer field holds the running countdown. The
 * isPaused and isCanceled flags make that timer cancel itself on its next tick, and timeRemaining
 * keeps the last reported milliseconds so the continue button can start a new timer from there.
 * When the countdown ends, or the right arrow is pressed, the screen opens Pause_18 and finishes;
 * the left arrow opens Pause_17 instead. Info, share, close and back all pause the countdown
 * first, and a bottom banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Exercise texts, GIF asset name and video id are set once in onCreate; ejercicioNext is the
     * name spoken when moving on to Pause_18.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;

    /**
     * Countdown length in seconds, which is also the base of the progress divisor, so progress
     * reads as a percentage of the full time.
     */
    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Set by every button that halts the exercise; a running timer checks it on each tick and
     * cancels itself, so a pause takes effect within about 100 ms.
     */
    private boolean isPaused = false;

    /**
     * Set when leaving the screen. Like isPaused, it makes the running timer cancel itself on its
     * next tick, and continuar clears it again.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick while running. It is not updated during a pause, so
     * continuar restarts from the value seen just before pausing; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Passed to the ad request as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset cannot be opened or read, the view is left without an image and setup
        // continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the info click listener below can pass them as extras.
        final String title;
        title = ejercicioName;
        final String desc;
        desc = ejercicioDesc;
        final String gifName;
        gifName = ejercicioGif;
        final String videoId;
        videoId = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // DetailActivityClases receives the title, description, GIF asset name and video
                // id under the keys titulo, desc, gif and video; the countdown stays paused on
                // return until continuar is pressed.
                Intent in = new Intent(MainActivity17.this, DetailActivityClases.class);
                in.putExtra("titulo", title);
                in.putExtra("desc", desc);
                in.putExtra("gif", gifName);
                in.putExtra("video", videoId);
                startActivity(in);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Inicializar chronometro
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is paused before the info dialog opens and only continuar starts
                // it again.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno17(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Bottom banner
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from timeRemaining, so a pause at 20,400 ms left starts the new timer at
                // 20,400 ms and the label shows 20.
                gifImageView.startAnimation();
                isPaused =false;
                isCanceled = false;
                long jumpTime = timeRemaining;

                // Each press of continuar starts a fresh timer from the last saved timeRemaining.
                // Any timer still running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(jumpTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Si pausado o cancelado, detener el contador
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice cues are on by default when the voz preference has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
                // The running timer sees this flag on its next tick and cancels itself, while
                // timeRemaining keeps the value from the tick before.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both flags are set before leaving, so the old timer cancels itself instead of
                // reaching onFinish and opening Pause_18 on top of Pause_17.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.pausa);
                    String strNext = ejercicioName;
                    ttsManager.initQueue(str + strNext);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Zero enter and exit animations make the switch to the pause screen immediate.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same as the left arrow, but the next screen is Pause_18 and the spoken name is
                // ejercicioNext.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.pausa);
                    String strNext = ejercicioNext;
                    ttsManager.initQueue(str + strNext);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses; closing the dialog with its close or continue button leaves the
                // countdown stopped until continuar is pressed.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String textShare = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, textShare);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotate the progress bar 180 degrees.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are set, but they can only run once onCreate has returned,
        // so ttsManager is set by the time any of them uses it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s × 1000 gives 35,000 ms for the first run of the countdown.
        long jumpTime = duration * 1000;

        // Same tick logic as in continuar, ticking every 100 ms. Progress is millisUntilFinished /
        // (duration × 10): with 35 s the divisor is 350, so 35,000 ms gives 100 and 17,500 ms
        // gives 50, and the 180° rotation draws the bar in reverse.
        countDownTimer = new CountDownTimer(jumpTime, 100) {
            public void onTick(long millisUntilFinished) {
                // Si pausado o cancelado, detener el contador
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34,950 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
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
        // The GIF runs again whenever the screen becomes visible, even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses, like the close
        // button.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish. It resets the bar, plays the whistle when the pito
     * preference is on (on by default), speaks the pause cue with the next exercise name, and
     * moves to Pause_18 without animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String str = getResources().getString(R.string.pausa);
            String strNext = ejercicioNext;
            ttsManager.initQueue(str + strNext);
        }
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Sets up and loads the bottom {@link com.google.android.gms.ads.AdView} banner.
     */
    private void setUpBottomBanner() {
        // Marking the test device makes that device receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called, and both of its callbacks are empty.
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
        // The null checks skip the ad calls if the banner view was not found.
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
     * Exit confirmation dialog; constructing an instance builds and shows it at once. None of its
     * buttons resumes the countdown.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it just like the close button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Cancelling here keeps the paused timer from running out and opening Pause_18
                    // after leaving.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));
                    dialog.dismiss();
                    // Finishing after dismiss closes the dialog before its activity goes away.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
