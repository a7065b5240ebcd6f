/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title, a GIF loaded
 * from assets and a 35-second countdown with a progress bar, then moves on to a pause screen. A
 * CountDownTimer ticking every 100 ms starts in onCreate, and the click handlers steer it only
 * through the shared isPaused and isCanceled flags and the timeRemaining value that each tick
 * reads or updates. Continuar builds a new timer from timeRemaining, while left, right and a
 * finished countdown each open a pause activity and finish this one. Spoken cues and the whistle
 * depend on the "voz" and "pito" preferences, both read with a default of true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicioNext is the text spoken when moving right or when the countdown ends, and the other
     * fields are passed to the detail screen through the info click.
     */
    String ejercicioName, ejercicioVideo, ejercicioDesc, ejercicioGif, ejercicioNext;
    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in whole seconds. It sets both the timer length (duration * 1000 ms) and
     * the progress divisor (duration * 10).
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * isPaused is set by every control that interrupts the exercise. The running timer checks it
     * at its next tick and cancels itself, so a pause takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * isCanceled is set when leaving the screen. Like isPaused, it stops the timer at its next
     * tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused. Continuar restarts from this value,
     * so if no tick has stored a value yet it is still 0 and the new timer starts with zero
     * length.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so continuar can cancel it before replacing it.
     */
    private CountDownTimer timer;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        // ejercicioNext gets the same string resource as ejercicioName, so the right button and
        // the finish announcement speak this exercise's title.
        ejercicioNext = getResources().getString(R.string.barra_m1_8);

        ImageView patternView = (ImageView) findViewById(R.id.image);
        patternView.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory with IOUtils.toByteArray before being handed to the
        // GIF view. The stream is never closed here.
        InputStream is = null;
        try {
            is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // without the asset the animation is simply not shown
        }


        // Final copies are needed because the anonymous listener below captures them. Java only
        // allows anonymous classes to capture effectively final locals.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF and the countdown are paused before the detail screen opens. Returning
                // to this screen restarts the animation through onStart, but the countdown resumes
                // only after continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // Only the boolean keys "voz" and "pito" are read from these preferences. The duration is
        // a fixed "35" parsed to an int, not a stored setting.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity23.this);
        String durationString = "35";
        duration = Integer.parseInt(durationString);

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno19(MainActivity23.this);
            }
        });

        ///// banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing continuar while the countdown is still running cancels the running
                // timer first, so only one runs.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The remaining time is read before the old timer is cancelled, so the new timer
                // continues from the last recorded tick.
                long timeRemaining1 = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining1, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A tick that finds either flag set cancels this timer without updating
                        // timeRemaining, so the value from the previous tick is kept for the next
                        // continuar.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress counts down from 100 to 0 over the countdown. For example,
                            // with duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and the text shows 17.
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
                timer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);

                    // ttsManager is assigned further down in onCreate, which is safe because click
                    // handlers only run after onCreate returns.
                    ttsManager.initQueue(text);
                }

            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text);
                }
                // The pause button does not cancel the timer itself. The next tick sees the flag
                // and cancels.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the countdown before this activity finishes, so
                // onCountdownFinish cannot later open a second pause screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicios = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicios);
                }
                // Left goes to Pause_23 and right goes to Pause_24. The zero transition animations
                // and finish() make the swap look like an in-place switch.
                Intent intent13 = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent13);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicios = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicios);
                }
                Intent intent13 = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent13);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens first and the countdown is then paused. Its continue and close
                // buttons only dismiss it, so continuar must be pressed to resume.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The progress bar is rotated 180 degrees so its falling fill shrinks from the opposite
        // side.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // TTS is created before the first timer starts, so onCountdownFinish always finds it.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 s gives 35000 ms, ticking every 100 ms.
        long durationMillis = duration * 1000;
        // This timer starts in onCreate without waiting for a press; the controls pause or
        // cancel it through the isPaused and isCanceled flags, and continuar cancels it before
        // starting a new timer.
        timer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        timer.start();
    }


    /**
     * The GIF restarts whenever the activity becomes visible, while the countdown stays as the
     * flags left it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not close the screen directly. It opens the exit dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Runs when a timer ends without being cancelled, and takes the same path as the right button.
     * It clears the progress bar, plays the whistle, announces the next exercise and opens
     * Pause_24.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicios = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicios);
        }
        // finish() removes this screen so returning from the pause screen does not come back to a
        // finished countdown.
        Intent intent13 = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent13);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds a banner request that marks DEVICE_ID as a test device and loads it into
     * mBottomBanner. Both listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)

                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * The banner is resumed, paused and destroyed along with the activity's lifecycle. The null
     * checks cover callbacks that run before the banner is set up in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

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
     * Shows the exit confirmation dialog as soon as it is constructed. Callers only create it and
     * keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by tapping outside or pressing back dismisses the dialog just like close
            // and continue, and each leaves isPaused set by the caller.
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

            // After starting the class screen, finish() closes this workout screen so back does
            // not return into the stopped exercise.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit marks the countdown as cancelled and opens the class screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno19.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only dismisses the dialog and does not clear isPaused. The countdown stays
            // stopped until continuar is pressed.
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
