/*
 * Runs one timed exercise screen in a workout routine. It loads the exercise title, description
 * and an animated GIF from assets, then counts down from 35 seconds, updating a seconds label and
 * a progress bar. Pausing works through the isPaused and isCanceled flags, which each tick checks;
 * resuming replaces the timer with a new one that starts from timeRemaining. When the countdown
 * ends or the right arrow is pressed, the screen opens Pause_17; the left arrow opens Pause_16;
 * both paths finish this activity. Spoken cues and a whistle depend on the "voz" and "pito"
 * preferences, which default to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity{

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It sets the starting milliseconds and also serves as the
     * divisor that scales the progress bar.
     */
    private int duration;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Read by every onTick of whichever timer is running; setting either flag makes that timer
     * cancel itself rather than being cancelled directly.
     */
    private boolean isPaused;
    private boolean isCanceled;
    /**
     * Last millisUntilFinished recorded by a running tick, and the start point for a resume. It
     * stays 0 until a tick records a value.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the activity is not rebuilt on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        // Used in the spoken cue when moving forward, either by the right arrow or when the
        // countdown finishes.
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole GIF is read into a byte array before it is given to the view; if the asset
            // cannot be opened, the view is left without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies, so the anonymous click listener below can capture them for the detail
        // intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ((ImageView)findViewById(R.id.ejer16)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Flags the running timer to stop, since the detail screen covers this one; only
                // the continue button starts a timer again.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity16.this);
        // Duration is 35 seconds, or 35000 ms at start.
        duration = Integer.parseInt("35");

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno4(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // This resumes from the last tick that was recorded, not from the full duration.
                // The previous timer is cancelled first, so only one runs.
                long varDuration = timeRemaining;
                // Cancels the old timer so its later ticks and its onFinish cannot compete with
                // the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(varDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A running timer stops itself on the first tick after isPaused or
                        // isCanceled is set, so it may run for up to one more 100 ms tick after a
                        // pause.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 0..100: duration*10 is 350, so 35000 ms
                            // gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // getBoolean falls back to true, so speech plays until the preference is stored as
                // false.
                if (sharedPref.getBoolean("voz",true)) {
                    String tts5 = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, before any click can be handled,
                    // so it is set when this runs.
                    ttsManager.initQueue(tts5);
                }
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String tts2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts2);
                }
                // Pause does not cancel the timer itself; the next tick sees the flag and stops,
                // and timeRemaining keeps the last value it recorded for a resume.
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so the running timer stops before this screen is replaced.
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true))  {
                    String tts = getResources().getString(R.string.pausa);
                    String tts0 = ejercicioName;
                    ttsManager.initQueue(tts + tts0);
                }
                final Intent next15 = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(next15);
                // Turns off the transition animation so the switch to the pause screen is
                // immediate. The finish() call that follows removes this exercise from the back
                // stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true))  {
                    String tts = getResources().getString(R.string.pausa);
                    String tts1 = ejercicioNext;
                    // The cue joins the pause phrase directly to the next exercise name.
                    ttsManager.initQueue(tts + tts1);
                }
                final Intent next17 = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(next17);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Shares the store listing for the app's own package as plain text through a
                // chooser.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Progress shrinks as time runs out; the 180-degree rotation anchors the fill at the
        // opposite end of the bar.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // The speech engine starts only after all listeners are set up, and before the first timer
        // starts.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 is computed as an int and then widened to long: 35000 ms.
        long varDuration = duration * 1000;
        countDownTimer = new CountDownTimer(varDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A running timer stops itself on the first tick after isPaused or isCanceled is
                // set, so it may run for up to one more 100 ms tick after a pause.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds, truncated: 34999 ms shows "34" and 999 ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF each time the screen becomes visible again, for example after the
        // detail or share screen. It does not clear isPaused, so the countdown stays stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the confirm dialog and pauses the countdown, so
        // leaving needs the dialog's exit button.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared by the initial timer and every resumed timer. It empties the bar, plays the optional
     * whistle and cue, then moves on to Pause_17 and finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true))  {
            String tts = getResources().getString(R.string.pausa);
            String tts2 = ejercicioNext;
            ttsManager.initQueue(tts + tts2);
        }
        final Intent next17 = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(next17);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit-confirmation dialog as a side effect of construction; callers do
     * not keep the instance. As an inner class, it changes the activity's own flags.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context mContext) {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside the dialog dismisses it, just as Close and Continue do, and
            // leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled before leaving the routine.
                    isCanceled = true;
                    // Returns to the routine's overview screen. finish() then removes this
                    // exercise, so back will not return to it.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog; the countdown stays paused until the screen's
                    // continue button starts a new timer.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //BANNER
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty; no ad event changes this screen's state.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that happen if the banner view was not found in
        // the layout.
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
        // Releases the banner when the activity is destroyed, including after the finish() calls
        // on the navigation paths.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
