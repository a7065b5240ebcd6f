/*
 * Runs one timed exercise step of a workout sequence, showing the exercise title, an animated GIF
 * read from assets, a 35-second countdown with a progress bar and spoken cues, and a bottom banner
 * ad. The timers and click handlers share state through isPaused, isCanceled and timeRemaining:
 * each tick checks the flags and cancels its own timer, and resuming builds a fresh timer from the
 * last saved remaining time. When the countdown ends, or the right arrow is pressed, the step
 * moves on to Pause_18; the left arrow goes to Pause_17; leaving through the close dialog returns
 * to Clase13ActivityEntreno13. Voice cues and the end whistle are each switched by a boolean
 * preference that defaults to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the step in seconds; it sets both the starting milliseconds and the divisor that
     * scales the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Set by every handler that stops the step; a running timer only notices it on its next tick
     * and then cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the step is left for good, so a timer that ticks again does not update views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick; the continue button restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the only live timer; the continue button cancels and replaces it.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Read for the "voz" (spoken cues) and "pito" (whistle) flags.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //ejercicio actual
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        // imagen superrio
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        // nombre ejercicio actual
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //Gif ejercicio
        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array because the view takes raw bytes; an IOException
        // leaves the view without an animation and the step still runs.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            this.gifImageView.setBytes(bytes);
            this.gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous info listener capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //imagen equipo
        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);


        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            // Pauses the step before opening the detail screen; the timer stays stopped until the
            // continue button is pressed.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }

        });

        // Loaded here because every timer callback and button that speaks or whistles reads it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        int igual = Integer.parseInt("35");
        // Fixes the step at 35 seconds.
        duration = igual;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Like the info button, this leaves the countdown paused until continue is
                // pressed.
                new DialogInfoClase13Entreno13(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last saved tick; for example, a pause at 20400 ms restarts a
                // 20400 ms timer.
                long tiempo_restante = timeRemaining;
                // Cancels any earlier timer so two never tick into the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(tiempo_restante, 100) {
                    public void onTick(long millisUntilFinish) {
                        if (isPaused || isCanceled) {
                            this.cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinish / 1000));
                            // Maps the remaining time onto 0 to 100: with duration 35 the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progreso = (int) (millisUntilFinish / (duration * 10));
                            progressBar.setProgress(progreso);

                            // Guarda el tiempo restante
                            timeRemaining = millisUntilFinish;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but clicks only run after onCreate
                    // returns, so it is set by then.
                    ttsManager.initQueue(continuar);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            // Only sets the flag; the timer stops at its next tick, and timeRemaining keeps that
            // last value for the continue button.
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String myPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(myPause);
                }

                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags stop any further ticks before the activity is replaced.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejerLa = ejercicioName;
                    ttsManager.initQueue(pausa + ejerLa);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Removes the transition animation, and finish() keeps this step off the back
                // stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same exit path as the left arrow, but goes to the Pause_18 screen that the
                // natural end of the countdown also opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejerAn = ejercicioNext;
                    ttsManager.initQueue(pausa + ejerAn);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing only opens the confirmation dialog; the step stays paused whether or not
                // the user leaves.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a fixed store-page text through the system share chooser after pausing the
                // step.
                String myText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, myText);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // These views are bound before the first timer starts, because every tick writes to them.
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation flips the bar, so it drains from the opposite side as progress
        // falls.
        this.progressBar.setRotation(180);
        this.textView = findViewById(R.id.timer);

        // Created once per activity and shared by every spoken cue on this screen.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity17.this);

        // 35 seconds becomes 35000 ms, ticking every 100 ms.
        int dont = duration * 1000;

        // Same tick logic as the resume timer; it starts at once so the step begins counting as
        // soon as the screen opens.
        countDownTimer = new CountDownTimer(dont, 100) {
            public void onTick(long millisUntilFinish) {
                if (isPaused || isCanceled) {
                    this.cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinish / 1000));
                    int progress = (int) (millisUntilFinish / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guarda el tiempo restante
                    timeRemaining = millisUntilFinish;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, paired with the stop in
        // onStop.
        this.gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.gifImageView.stopAnimation();
    }

    /**
     * Does not call the superclass, so Back never leaves directly; it pauses the step and asks
     * through the dialog.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the leave-workout dialog inside its constructor; only the exit button
     * changes the step's state.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss; the step stays paused and the
            // countdown waits for the continue control.
            buttonCerrar.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }));

            buttonSalir.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the step canceled so a pending tick cannot update views while the
                    // activity goes back to the workout screen and finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            }));

            buttonContinuar.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }));

            dialog.show();
        }
    }

    /**
     * Shared end of both countdown timers: it empties the bar, plays the whistle and speaks the
     * cue if their preferences allow, then replaces this step with Pause_18 without animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejerAn = ejercicioNext;
            ttsManager.initQueue(pausa + ejerAn);
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Crea una solicitud de anuncio.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // The request is sent before the listener is attached; both callbacks are empty, so the
        // listener has no effect.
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
        // The null checks cover lifecycle calls made before onCreate has bound the banner.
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
        // Releases the banner's resources when the activity ends, after the pause and resume
        // forwarding above.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
