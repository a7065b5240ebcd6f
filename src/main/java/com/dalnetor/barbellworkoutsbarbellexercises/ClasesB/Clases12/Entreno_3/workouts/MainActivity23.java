/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and a GIF
 * loaded from assets, then counts down 35 seconds with a text readout and a progress bar. A
 * CountDownTimer drives the display. The info, pause, close, share and skip controls set the
 * shared isPaused and isCanceled flags, and the timer cancels itself on its next tick when it sees
 * them. The continue button replaces the timer with a new one started from the last recorded
 * timeRemaining. When the countdown ends, or a skip button is tapped, the screen speaks a cue
 * (plus a whistle on natural finish), opens a pause screen and finishes itself, subject to the
 * "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {


    /**
     * Default preferences, read for the "voz" (spoken cues) and "pito" (whistle) switches; both
     * count as on when the key is absent.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise. A running timer checks it on each tick
     * and cancels itself, so the display freezes at its last value. Only the continue button
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through skip or exit. It is checked together with isPaused, so
     * the old timer stops ticking.
     */
    private boolean isCanceled = false;
    private TextView textView;
    /**
     * Countdown length in seconds; both the initial timer length and the progress scaling derive
     * from it.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that ran while active; the continue button restarts from
     * this value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicioName is the title and is spoken by the left button; ejercicioNext is spoken after
     * the pause word when the countdown finishes or the right button is used.
     */
    String ejercicioNext, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed portrait orientation means rotation does not recreate the activity and restart its
        // countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ejercicioNext = getResources().getString(R.string.barra_m3_6);


        /*
         * bg and titulo and info
         */
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        /*
         * GifImageView getBytes
         */
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        InputStream inputStream;
        try {
            // The whole GIF is read into memory and handed to the view as bytes. If the asset
            // cannot be opened or read, the IOException is swallowed and no animation is shown.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}


        /*
         * ejercicios numericos
         */
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        ((ImageView)findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8);


        // Freezes the exercise and opens the detail screen, passing title, description, GIF file
        // name and video id as extras.
        LinearLayout botonInfo = (LinearLayout) findViewById(R.id.info);
        botonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed 35-second exercise, which makes the initial timer 35000 ms.
        duration = Integer.parseInt("35");

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The timer is frozen before the info dialog appears; the countdown resumes only
                // through the continue button.
                new DialogInfoClase12Entreno3(MainActivity23.this);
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
                // Copied before the new timer is built, because that timer's ticks overwrite
                // timeRemaining. For example, pausing at 20400 ms left gives a new 20.4 s timer
                // whose first readout is 20.
                long remaining = timeRemaining;
                // Cancelling any previous timer keeps two timers from updating the views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scale is duration * 10 = 350, so 35000 ms left gives progress 100,
                            // 17500 ms gives 50 and 300 ms gives 0. Progress stays relative to the
                            // full 35 s even after a resume.
                            int millisInFuture = duration * 10;
                            int progress = (int) (millisUntilFinished / millisInFuture);
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Ticks keep arriving after a pause until this cancel runs, so a
                            // paused or canceled timer never reaches onFinish.
                            cancel(); // Stop the countdown
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String continue_ = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks arrive only after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(continue_);
                }
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only isPaused is set here; the running timer stops itself on its next tick,
                // within about 100 ms.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown and moves to Pause_23, announcing this exercise's name, with
                // no whistle. overridePendingTransition(0,0) removes the transition animation, and
                // finish drops this screen from the back stack.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.pausa);
                    String next_exercise = ejercicioName;
                    String sayText = pause + next_exercise;
                    ttsManager.initQueue(sayText);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                MainActivity23.this.overridePendingTransition(0,0);
                finish();
            }
        });


        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like a finished countdown without the whistle: it announces
                // ejercicioNext and moves to Pause_24.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.pausa);
                    String next_exercise = ejercicioNext;
                    String sayText = pause + next_exercise;
                    ttsManager.initQueue(sayText);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                MainActivity23.this.overridePendingTransition(0,0);
                finish();
            }
        });



        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before leaving and freezes the exercise while the dialog
                // is open.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Freezes the exercise and opens a system chooser to share a plain-text message.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar drains from the opposite end as progress falls from 100 to 0.
        progressBar.setRotation(180); // Set rotation to 180 degrees
        textView = (TextView) findViewById(R.id.timer);
        // Speech is set up after the listeners are registered, but before any of them can fire.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Initial timer of 35000 ms, ticking every 100 ms, with the same tick logic as the
        // continue timer.
        int millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int totalMillis = duration * 10;
                    int progress = (int) (millisUntilFinished / totalMillis);
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // Stop the countdown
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
        // The GIF animation follows visibility: it restarts when the screen is shown and stops
        // when hidden. The countdown flags are not touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It routes through the close confirmation and freezes the
        // exercise meanwhile.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only when a timer hits zero without being paused or canceled. It empties the bar,
     * whistles if "pito" is on, speaks the pause word followed by ejercicioNext if "voz" is on,
     * then opens Pause_24 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String next_exercise = ejercicioNext;
            String sayText = pause + next_exercise;
            ttsManager.initQueue(sayText);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        MainActivity23.this.overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device; both listener callbacks do nothing.
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // Banner ad lifecycle is forwarded from the activity's resume, pause and destroy.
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
     * The dialog is built and shown entirely inside the constructor, so callers only create an
     * instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context ) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses the dialog like the close and continue buttons
            // do. All of them leave isPaused true, so the exercise stays frozen until continue is
            // tapped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit marks the countdown canceled, opens the Clase12ActivityEntreno3 screen
                    // and finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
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

}
