/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF loaded
 * from assets, a 35-second countdown with a progress bar, and spoken cues. onCreate wires every
 * control and starts the first timer. Pause, info, share, exit and back set isPaused; the running
 * timer then cancels itself on its next tick, and timeRemaining keeps the last value so the
 * continue button can build a new timer from where it stopped. Skipping left opens Pause_26, while
 * skipping right or letting the timer end opens Pause_27, each followed by finishing this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Full countdown length in seconds, set to 35 in onCreate; the progress formula divides by
     * duration * 10 so the bar reads 100 at the start.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read only inside onTick, so setting it stops the countdown at the next tick rather than at
     * once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen by skipping or by the exit dialog so a timer still ticking
     * cancels itself; the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name appended to the spoken pause cue when moving forward; onCreate loads it from the same
     * string resource as ejercicioName.
     */
    String ejercicioNext;

    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        ejercicioName  = this.getResources().getString(R.string.barra_m2_8);
        ejercicioDesc  = this.getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = this.getResources().getString(R.string.barra_m2_8);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);
        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The GIF is read from assets into memory in one piece and handed to the view; if the
        // asset cannot be opened the IOException is caught and the view is left without bytes.
        byte[] bytes = null;
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView imageEj = (ImageView) findViewById(R.id.ejer26);
        imageEj.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the four exercise values as extras, pausing the countdown
        // first so it does not run out while that screen is open.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity26.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed length of 35 seconds; it is turned into milliseconds later as duration * 1000.
        final int durationLocal = Integer.parseInt("35");
        duration = durationLocal;
        ImageView buttonInfoGiantClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the info dialog and pauses the countdown while it is open.
        buttonInfoGiantClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity26.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after a pause: clears both flags, cancels any previous timer so the old one does
        // not keep ticking alongside, then counts down from timeRemaining with a fresh timer whose
        // callbacks match the first one.
        continuar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + (millisUntilFinished / 1000));
                            // Same scale as the first timer: with duration 35, 17500 ms left gives
                            // 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Speaks the resume cue only when the voz preference is on, which it is when
                // unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = MainActivity26.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only sets isPaused; the timer stops at its next tick, and restarting it is left to the
        // continue button.
        pausa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = MainActivity26.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });
        ImageView left = (ImageView) findViewById(R.id.left);
        // Going back: both flags are set so the current timer cancels at its next tick. The cue
        // speaks the pause text plus this exercise's name, and Pause_26 opens with no transition
        // animation before this activity finishes.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = MainActivity26.this.getResources().getString(R.string.pausa);
                    pause = pause + ejercicioName;
                    ttsManager.initQueue(pause);
                }
                Intent intent = new Intent(MainActivity26.this, Pause_26.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        ImageView right = (ImageView) findViewById(R.id.right);
        // Going forward works like the left button but speaks ejercicioNext and opens Pause_27,
        // the same screen reached when the countdown ends.
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = MainActivity26.this.getResources().getString(R.string.pausa);
                    pause = pause + ejercicioNext;
                    ttsManager.initQueue(pause);
                }
                Intent intent = new Intent(MainActivity26.this, Pause_27.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        ImageView exit = (ImageView) findViewById(R.id.buttonClose);
        // Shows the leave-workout dialog and pauses the countdown; closing the dialog without
        // leaving does not restart it, so the continue button must be pressed.
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity26.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the countdown and opens a chooser to share a plain-text store link for the app.
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn from the opposite side as its value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created before the first timer starts, and every click handler that
        // speaks runs only after onCreate returns, so it is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // First countdown: 35 * 1000 = 35000 ms. Each unpaused tick updates the seconds text, the
        // bar (35000 / 350 = 100 at the start) and timeRemaining. A paused or canceled tick
        // cancels the timer and leaves timeRemaining as it was.
        countDownTimer = new CountDownTimer(duration*1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + (millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; it restarts here, for example after
        // returning from the detail screen, while the countdown stays paused until continue is
        // pressed.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed(){
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Called from onFinish of whichever timer reached zero. It clears the bar and plays the
     * whistle if the pito preference is on, which it is when unset. It then speaks the pause cue
     * with the next name, opens Pause_27 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = MainActivity26.this.getResources().getString(R.string.pausa);
            pause = pause + ejercicioNext;
            ttsManager.initQueue(pause);
        }
        Intent intent = new Intent(MainActivity26.this, Pause_27.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
    /**
     * Builds and shows the dialog entirely in its constructor, so callers just create an instance.
     * The close and continue buttons only dismiss it; leaving opens Clase11ActivityEntreno3 and
     * finishes this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background so the layout's own background is the only one drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any still-running timer cancel at its next tick.
                    // The workout list is then opened.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener callbacks are left empty.
     */
    private void setUpBottomBanner() {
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
        // Forwards the activity lifecycle to the banner so its ad is resumed, paused and released
        // along with the screen.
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
