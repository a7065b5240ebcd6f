/*
 * Runs one timed exercise step of a workout routine. It shows the exercise title and an animated
 * GIF read from assets, counts down 35 seconds on a label and a progress bar, and then moves on to
 * the following pause screen. Every click listener and both countdown timers share the isPaused
 * and isCanceled flags: listeners only set them, and the running timer cancels itself on its next
 * tick. Continue builds a fresh timer from timeRemaining, the last value a tick stored. Left,
 * right, the exit dialog and the end of the countdown each start another activity and finish this
 * one, with voice prompts and a whistle turned on or off by preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Pause flag: clicks that stop the countdown set it, and only the continue icon clears it;
     * resuming restarts from timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen or choosing a new timer; any tick that sees it cancels its own
     * timer, so no further view updates or finish callback follow.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it stays 0 until the first such
     * tick, and continue uses it as the new timer's length.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Added as a test device to the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Texts and asset names for exercise 19; ejercicioNext is spoken when moving on through
        // the right icon or when the countdown ends.
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into a byte array and starts it; an IOException is caught with
        // no action, so the screen carries on without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Local final copies that the info listener puts into the detail intent.
        final String ejercicioT = ejercicioName;
        final String ejercicioD = ejercicioDesc;
        final String ejercicioG = ejercicioGif;
        final String ejercicioV = ejercicioVideo;

        ImageView ejercicio = findViewById(R.id.ejer19);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            // Opens the detail screen for this exercise and pauses, so the countdown stops on its
            // next tick and waits for the continue icon.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", ejercicioT);
                intent.putExtra("desc", ejercicioD);
                intent.putExtra("gif", ejercicioG);
                intent.putExtra("video", ejercicioV);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds; 35 gives a 35000 ms countdown and a divisor of 350 in the
        // progress formula.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            // Stops the animation and pauses the countdown before building the info dialog.
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase10Entreno5 questionDialogFragment = new DialogInfoClase10Entreno5(MainActivity19.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Continuar
        final ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Clears both flags before the new timer starts, or its first tick would cancel it
                // at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The new countdown lasts only as long as the last stored remainder, e.g. 12400 ms
                // if pause was pressed at about 12.4 s.
                long timer = timeRemaining;

                // Cancels the previous timer so that only one instance ticks and writes to the
                // views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timer, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Only continue stops a timer from outside. Each tick checks the shared
                        // flags and cancels itself, so setting isPaused or isCanceled stops the
                        // countdown on the next tick, within 100 ms.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));
                            // Maps remaining milliseconds to 0..100 for a 35 s exercise: 35000 /
                            // 350 = 100, 17500 / 350 = 50, 12400 / 350 = 35 by integer division.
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

                // Spoken prompts are on unless the "voz" preference is stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String buttonWeiter2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(buttonWeiter2);
                }

            }
        });

        // Pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Pausing only sets the flag; the running timer stays alive until its next tick
                // sees the flag and cancels itself.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });


        // Left
        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Setting both flags stops the countdown before leaving, so no later tick touches
                // this finishing screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextExercise = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(nextExercise + ejercicioName);
                }

                // Pause_19 is the rest screen before this exercise; a transition of (0, 0) turns
                // off the animation, and finish removes this screen from the back stack.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Right
        final ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same as the left icon, but it announces ejercicioNext and goes forward to
                // Pause_20, the same target as the end of the countdown.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextExercise = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(nextExercise + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Close
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the exit dialog and pauses; closing the dialog without leaving keeps the
                // timer paused until continue is pressed.
                DialogCerrarRutina questionDialogFragment = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Pauses the exercise and offers a plain-text share through the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        // Barra de progreso
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so the emptying countdown shrinks toward the
        // opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // The speech helper is created before any timer or click can use it for prompts.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Total length in milliseconds, with a tick every 100 ms; the label shows whole seconds by
        // integer division, e.g. 12400 ms shows 12.
        int timerDuration = duration * 1000;

        // First countdown, started as soon as the screen is created; its tick and finish logic
        // matches the timer that continue builds.
        countDownTimer = new CountDownTimer(timerDuration, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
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
        // The GIF animation follows the visible lifecycle: it starts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Back press
    @Override
    public void onBackPressed() {
        // Back press never leaves directly: it opens the exit dialog and pauses the countdown.
        DialogCerrarRutina questionDialogFragment = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Dialog asking whether to leave the routine
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog inside the constructor, so creating an instance is enough
         * and no reference needs to be kept.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // The close and continue buttons only dismiss; the countdown stays paused until the
            // continue icon on the screen is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving sets isCanceled so the paused timer cannot restart, then returns to
                    // the routine's list screen and finishes this one.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno5.class);
                    startActivity(intent);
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
     * Called by whichever timer finishes first: it empties the bar, plays the whistle unless
     * "pito" is false, announces the next exercise unless "voz" is false, and replaces this screen
     * with Pause_20 without animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String nextExercise = getResources().getString(R.string.pausa);
            ttsManager.initQueue(nextExercise + ejercicioNext);
        }

        startActivity(new Intent(MainActivity19.this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request tagged for the test device; both listener callbacks
     * are empty, so load and close events cause no action.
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
        // Ad lifecycle calls are forwarded only when the banner was found, in step with the
        // activity's resume, pause and destroy.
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
