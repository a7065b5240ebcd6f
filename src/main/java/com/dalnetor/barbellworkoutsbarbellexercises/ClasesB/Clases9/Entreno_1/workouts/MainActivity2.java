/*
 * Runs one timed exercise screen of a workout. It shows a title, an animated GIF loaded from
 * assets, and a 35-second countdown drawn on a progress bar and a seconds label. The countdown is
 * a CountDownTimer whose ticks check the shared isPaused and isCanceled flags. The info, pause,
 * share, close and back actions set isPaused, and the running timer then cancels itself on its
 * next tick, keeping the last remaining time in timeRemaining so that continue can start a fresh
 * timer from it. When the countdown ends, or left or right is pressed, the screen may whistle and
 * speak a prompt, opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Set in onCreate. ejercicioName is spoken by the left button, while ejercicioNext is spoken
     * before Pause_3 opens, from the right button or the natural finish.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; // Change this to your device ID

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * A tick that sees this true cancels its own timer instead of updating the views, so a pause
     * takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is leaving (left, right, or exit in the close dialog); only continue
     * clears it, and ticks treat it like isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, as recorded by the last tick that ran unpaused; continue restarts from
     * this value. It starts at 0 and only ticks update it.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer, so continue can cancel one that is still running before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds, used both for the first timer's start value and as the progress
     * divisor in every tick.
     */
    private int duration;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and handed to the view; if the asset cannot
            // be opened, the exception is dropped and the screen runs without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Copies captured by the info listener below, which hands them to the detail screen as the
        // extras titulo, desc, gif and video.
        final String titu= ejercicioName;
        final String des= ejercicioDesc;
        final String g= ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer2)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Halts the countdown while the detail screen is shown; coming back does not
                // resume it, and the user must press continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer starts at 35000 ms.
        duration = Integer.parseInt("35");

            ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Opening the info dialog halts the countdown, which stays halted after the
                    // dialog closes until continue is pressed.
                    new DialogInfoClase9Entreno1(MainActivity2.this);

                }
            });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them set and cancel it at once.
                isPaused = false;
                isCanceled = false;
                // Continue builds a fresh timer from timeRemaining rather than resuming the old
                // one, which has cancelled itself. Pressing continue while a timer is still running
                // cancels it first, so only one drives the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // With timeRemaining at 20000 the new timer counts down from 20 s, and progress
                // resumes at 57, because the divisor still uses the full 35-second duration (20000
                // / 350 = 57).
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division shows whole seconds rounded down, so 34999 ms
                            // displays 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The share of the full duration left, in hundredths: 35000 / (35 *
                            // 10) = 100 at the start and 17500 / 350 = 50 halfway.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // timeRemaining is left at the value from the last unpaused tick,
                            // which is what continue restarts from.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // ttsManager is assigned further down in onCreate; clicks are delivered only after
                // onCreate returns, so it is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Reproducir el sonido "pausa"
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // Only this flag stops the countdown; the timer cancels itself on its next tick,
                // up to 100 ms later.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so that any tick still pending cancels the timer instead of
                // writing to the views of a finishing screen.
                isCanceled = true;

                // Reproducir el sonido "pausa"
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // The left path announces the current exercise and opens Pause_2, whereas
                    // right and the natural finish announce ejercicioNext and open Pause_3.
                    String ejerciciopausa = ejercicioName;
                    ttsManager.initQueue(pausa + ejerciciopausa);
                }

                // Lógica para cambiar pantalla
                Intent intent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // deshabilitar animación
                // Removes this screen from the back stack, so returning from the pause screen does
                // not land here.
                finish();
            }
        });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // Reproducir el sonido "pausa"
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioproximo = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioproximo);
                }

                // Lógica para cambiar pantalla
                Intent intent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // deshabilitar animación
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close and continue buttons of this dialog leave isPaused true, so the
                // countdown stays stopped until continue on this screen is pressed.
                new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The chooser lets the user pick an app for the plain-text link; the countdown
                // stays paused afterwards.
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so its fill is drawn from the opposite side as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialize the TTSManager
        ttsManager = new TTSManager();
        // init receives this activity as context before the first timer is started below.
        ttsManager.init(this);


        // The first timer starts at 35 * 1000 = 35000 ms and ticks every 100 ms, following the
        // same pause rules and progress formula as the timer built by continue.
        final int durationlong = duration * 1000;
        countDownTimer = new CountDownTimer(durationlong, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // Restarts the GIF when the screen becomes visible again, for example after the detail
        // screen; the countdown is not resumed, because isPaused is left as it is.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden; the timer is not touched here.
        gifImageView.stopAnimation();
    }


    /**
     * This is a close-routine confirmation. Close and continue only dismiss the dialog and leave
     * the timer paused. Exit cancels the timer and opens the routine screen.
     */
    private class DialogCerrarRutina {

        /**
         * Builds the dialog with no title, a transparent background (color 0) and cancelable by
         * back, wires its three buttons, then shows it at the end.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
                    // Makes the next tick cancel the timer. The dialog is dismissed before finish
                    // so that it is not left attached to a finishing activity.
                    isCanceled = true;
                    startActivity(new Intent(MainActivity2.this.getApplicationContext(), Clase9ActivityEntreno1.class));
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


    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the close dialog and pauses, so leaving this way
        // goes through the dialog's exit button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Called from onFinish of whichever timer is running. It forces the bar to 0, whistles when
     * "pito" is on (default true) and announces ejercicioNext when "voz" is on, then leaves for
     * Pause_3 the same way the right button does.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Reproducir el sonido y pasar a la siguiente pantalla
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa1 = getResources().getString(R.string.pausa);
            String ejerciciopausa = ejercicioNext;
            ttsManager.initQueue(pausa1 + ejerciciopausa);
        }

        // Lógica para cambiar pantalla
        Intent intent = new Intent(this, Pause_3.class);
        startActivity(intent);
        overridePendingTransition(0, 0); // deshabilitar animación
        finish();
    }

    /**
     * Builds a request that marks DEVICE_ID as a test device and starts loading. The listener is
     * attached after loadAd, and both of its callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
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
        // Each lifecycle callback forwards to the banner, so it resumes, pauses and is released
        // along with the activity.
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
            // Releases the banner when the activity is destroyed, after the superclass has run its
            // own teardown.
            mBottomBanner.destroy();
        }
    }
}
