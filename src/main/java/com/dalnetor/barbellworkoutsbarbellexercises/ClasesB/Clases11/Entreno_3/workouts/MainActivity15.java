/*
 * Runs one timed exercise screen in a workout sequence, showing a looping GIF from the assets, a
 * 35-second countdown with seconds text and a progress bar, and spoken cues when the "voz"
 * preference is on. The click handlers and the countdown timers share the fields isPaused,
 * isCanceled, timeRemaining and countDownTimer. A running timer is never stopped directly by the
 * pause buttons; it cancels itself on its next tick once either flag is set, and the continue
 * button starts a new timer from timeRemaining. Finishing the countdown or pressing right opens
 * Pause_16, pressing left opens Pause_15, and leaving through the exit dialog opens
 * Clase11ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each instance finishes itself whenever it starts another screen in the sequence, so only the
 * exit dialog's stay buttons leave it alive but stopped.
 */
public class MainActivity15 extends AppCompatActivity {
    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Set by pause, info, share, close and back, and cleared only by the continue button, so any
     * timer started while it is true cancels itself on its first tick.
     */
    private boolean isPaused = false;
    /**
     * Set before leaving the screen so the running timer cancels itself instead of reaching
     * onFinish and starting Pause_16.
     */
    private boolean isCanceled = false;
    /**
     * Starts at 0 and changes only in onTick, so it holds the milliseconds left at the last tick
     * that ran before a pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Length of the exercise in seconds, used as 35 * 1000 ms for the first timer and as 35 * 10 =
     * 350 for the progress divisor.
     */
    private int duration;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioGif = "barra_m2_5.gif";
        ejercicioVideo = "2e77cHGVTAk";
        ejercicioNext = getResources().getString(R.string.barra_m2_4);

        ImageView imageview1 = (ImageView) findViewById(R.id.image);
        imageview1.setImageResource(R.drawable.clases_b_11);
        TextView name_ejercicio = (TextView) findViewById(R.id.titulo);
        name_ejercicio.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into memory and handed to the GIF view before its animation
        // starts.
        byte[] bytes = null;
        try {
            InputStream is = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Missing GIF asset: continue without animation
        }

        // Final copies so the anonymous click listener below can capture them and send them to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageview15 = (ImageView) findViewById(R.id.ejer15);
        imageview15.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the timer on its next tick; returning from the detail screen does not
                // restart it, only the continue button does.
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed from a fixed string, so it is always 35 here.
        duration = Integer.parseInt(("35"));

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity15.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last tick's remaining time, not from the full 35 seconds.
                long duration1 = timeRemaining;

                // Cancels the previous timer so two timers cannot update the same views or both
                // reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration1, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));   // Display seconds
                            // Same percent formula as the first timer, for example 17500 ms / 350
                            // gives 50.
                            int progress = (int) (millisUntilFinished / (MainActivity15.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // A missing "voz" preference counts as on.
                boolean sound = sharedPref.getBoolean("voz", true);
                if (sound) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can arrive.
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean sound = sharedPref.getBoolean("voz", true);
                if (sound) {
                    String Name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Name);
                }
                // Speech is queued first, then the flag stops the timer on its next tick, while
                // timeRemaining keeps the value from the last tick for continue.
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving, so the timer's next tick cancels it and
                // onCountdownFinish cannot also open Pause_16.
                isPaused = true;
                isCanceled = true;
                boolean sound = sharedPref.getBoolean("voz", true);
                if (sound) {
                    String texto = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Announces the pause cue followed by this exercise's own name, since the left
                    // arrow goes to Pause_15 rather than to the next step.
                    ttsManager.initQueue(texto + next);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Disables the transition animation so screens in the sequence swap without a
                // visible slide.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean sound = sharedPref.getBoolean("voz", true);
                if (sound) {
                    String texto = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    // Announces the pause cue followed by the next exercise's name, the same
                    // speech onCountdownFinish uses before opening Pause_16.
                    ttsManager.initQueue(texto + next);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
             }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog class shows it right away; the timer stops on its next
                // tick while the dialog is open.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Flips the bar so that, as its progress shrinks, it drains from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(MainActivity15.this);

        // Local value 35 * 1000 = 35000 ms, shadowing the field of the same name.
        long duration = this.duration * 1000;

        // Must stay after progressBar, textView and ttsManager are assigned, because onTick and
        // onFinish use all three.
        countDownTimer = new CountDownTimer(duration, 100) {

            public void onTick(long millisUntilFinished) {

                // Apart from continue, a timer is not stopped from outside here, so each tick
                // checks the flags and cancels itself.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));   // Display seconds
                    // With duration 35 the divisor is 350, so 35000 ms gives 100 and 3500 ms gives
                    // 10, which is the percent of the full time left.
                    int progress = (int) (millisUntilFinished / (MainActivity15.this.duration * 10));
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
        // Restarts only the GIF when the screen becomes visible again; the timer stays stopped if
        // isPaused is true.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and stops the timer on its next
        // tick.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates and shows the dialog, and the instance itself is not kept.
     * Close and continue only dismiss it, leaving isPaused true so the user must press the
     * continue button to resume the timer.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets only isCanceled, which is enough for the timer's next tick to cancel it
                    // before this activity finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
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

    /**
     * Reached only when a timer runs to the end without either flag being set. It zeroes the bar,
     * plays the whistle when "pito" is on (default on), speaks the pause cue and the next exercise
     * name when "voz" is on, and then replaces this screen with Pause_16.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        boolean vibrate = sharedPref.getBoolean("pito", true);
        if (vibrate) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        boolean sound = sharedPref.getBoolean("voz", true);
        if (sound) {
            String texto = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(texto+next);
        }
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // Every banner request includes DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so the listener does not react to loading or closing the ad.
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
        // The null check guards the banner lifecycle calls; the banner is assigned in onCreate
        // before setUpBottomBanner loads it.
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
        // Releases the banner when the activity is destroyed, which follows each finish call in
        // the navigation handlers.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
