/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and an
 * animated GIF loaded from assets, and counts down 35 seconds with a progress bar and a seconds
 * label. A CountDownTimer ticks every 100 ms and reads the shared flags isPaused and isCanceled;
 * buttons and dialogs only set those flags, and resuming builds a new timer from the saved
 * timeRemaining. When the countdown ends, or the user steps forward or back, optional whistle and
 * spoken cues run (gated by the "pito" and "voz" preferences), a pause screen opens and this one
 * finishes. A bottom ad banner follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds, set once in onCreate. It sets the first timer's length and is
     * the divisor that scales remaining milliseconds to a 0–100 progress value.
     */
    private int duration;
    /**
     * Texts for the current exercise; ejercicioNext is the name spoken when moving forward to
     * Pause_24.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private ProgressBar progressBar;

    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    private TextView textView;

    /**
     * Set by every pause-like action. The running timer checks it on each tick and cancels itself,
     * so setting it stops the countdown within about one 100 ms tick.
     */
    private boolean isPaused = false;

    /**
     * Set when the screen is being left. It is checked together with isPaused, so a timer still
     * ticking after finish() cancels itself instead of updating views.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran while not paused; a resume starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer counter;

    private AdView mBottomBanner;

    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotating the device does not recreate the activity, which would
        // run onCreate again and start a fresh full-length timer.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        // Header
        ImageView header = findViewById(R.id.image);
        header.setImageResource(R.drawable.clases_b_13);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory before handing it to the view. If the asset can't
        // be opened, the exception is swallowed and the screen runs without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }


        // Final copies, so the click listener below can capture them as the detail screen's
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout informacion = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first. Nothing resumes it on return, so
        // the user must press the continue button.
        informacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the first timer below runs for duration * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView informacionButton = findViewById(R.id.buttonInfoClases);
        informacionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog gets this activity as its context; the countdown is paused
                // through the flag, not by cancelling the timer directly.
                new DialogInfoClase13Entreno9(MainActivity23.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Loads the ad as soon as the banner view is found.
        setUpBottomBanner();

        ImageView on = findViewById(R.id.continuar);
        on.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If this is pressed before any tick has run, timeRemaining is still 0 and the new
                // timer starts with no time left. Pressing it while a timer is already running
                // cancels that timer first, so only one runs.
                long timeLeft = timeRemaining;
                if (counter != null) {
                    counter.cancel();
                }
                counter = new CountDownTimer(timeLeft, 100L) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Every pause or leave path only sets a flag, and the next tick cancels
                        // the timer. Resuming always builds a new timer from timeRemaining
                        // rather than restarting this one.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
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
                };
                counter.start();

                // Spoken cues are on unless the "voz" preference is stored as false; the same
                // check guards every announcement.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView off = findViewById(R.id.pausa);
        off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pause only sets the flag. The timer stops on its next tick and leaves
                // timeRemaining at the last value it recorded, which the continue button resumes
                // from.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before finish(), so the timer cancels on its next tick rather
                // than keep updating views of a finished activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text += ejercicioName;
                    ttsManager.initQueue(text);
                }

                // The back arrow opens Pause_23, while the forward arrow below opens Pause_24, the
                // same screen the countdown's end opens. overridePendingTransition(0,0) switches
                // screens without an animation.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text += ejercicioNext;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView stop = findViewById(R.id.buttonClose);
        stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The timer stops on its next tick
                // because isPaused is set right after.
                new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                // Wrapped in a chooser, so the user picks the sharing app each time.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains from the opposite side as progress falls toward
        // 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Created after the listeners are wired, but before any of them can run, since clicks are
        // delivered only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer starts right away with the full length. Its tick body matches the one
        // the continue button builds.
        long timeLeft = duration * 1000;
        counter = new CountDownTimer(timeLeft, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Integer scaling to 0–100. With duration 35 the divisor is 350, so 17500 ms
                    // left gives 50 and 35000 ms gives 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                onCountdownFinish();
            }
        };
        counter.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the one right after onCreate, and restarts the GIF
        // without checking isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity23.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirmation shown by the close button and by Back. It is built and shown in its
     * constructor, so creating an instance is all a caller does.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background, so only the custom layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing or continuing only dismisses the dialog; the countdown stays paused
                    // until the on-screen continue button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the screen as left, so a timer still ticking cancels instead of
                    // updating views. It then opens Clase13ActivityEntreno9 and closes this
                    // screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno9.class));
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
     * Called by onFinish of whichever timer reaches zero. It clears the bar, plays the whistle if
     * "pito" allows, announces ejercicioNext if "voz" allows, then moves to Pause_24 and finishes.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            text += ejercicioNext;
            ttsManager.initQueue(text);
        }

        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is built once and loaded immediately. Both listener callbacks are empty, so
        // load results change nothing on this screen.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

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
        // Null checks guard the banner lifecycle calls here and in onPause and onDestroy, so they
        // are skipped if the banner field is null.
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
