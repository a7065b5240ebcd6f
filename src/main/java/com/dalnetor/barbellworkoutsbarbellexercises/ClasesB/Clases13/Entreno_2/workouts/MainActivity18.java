/*
 * Runs one timed barbell exercise in a workout sequence: it shows the exercise name, an animated
 * GIF read from assets, a text timer and a progress bar counting down 35 seconds. The fields
 * isPaused, isCanceled and timeRemaining are shared by every listener and by the timer's onTick.
 * Pausing only raises a flag, so the running timer stops itself on its next tick; continuing
 * builds a new timer from the saved remaining time. When time runs out, or on forward, it speaks
 * the next exercise name and opens Pause_19; back opens Pause_18, and a confirmation dialog guards
 * leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    /**
     * Exercise data set in onCreate: the name and description come from string resources, and the
     * GIF value is an asset file name.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken on forward and when the countdown ends.
     */
    String ejercicioNext;

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    /**
     * Countdown length in seconds; it also sets the divisor that turns remaining milliseconds into
     * a progress value.
     */
    private int duration;

    /**
     * Set by any button that interrupts the exercise; the running timer checks it on each tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen, so a timer still running stops at its next tick instead of
     * updating views or finishing.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; the continue button restarts from this value,
     * which is 0 until a first tick records one.
     */
    private long timeRemaining = 0;
    /**
     * Current timer, replaced on each continue press.
     */
    private CountDownTimer countDownTimer;

    private android.widget.TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientacion vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // layout que inflamos
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView images = (ImageView) findViewById(R.id.image);
        images.setImageResource(R.drawable.clases_b_13);

        TextView nombreTitulo = (TextView) findViewById(R.id.titulo);
        nombreTitulo.setText(ejercicioName);

        // gif a usar
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into a byte array before handing it to the view; if the asset
        // can't be opened the exception is ignored and no animation shows.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView logoEjercicio = (ImageView) findViewById(R.id.ejer18);
        logoEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer stops on its next tick and stays stopped after returning from the
                // detail screen until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // segundos
        duration = Integer.parseInt("35");

        ImageView infoWorkout = (ImageView) findViewById(R.id.buttonInfoClases);
        infoWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno2 dialogInfoClase13Entreno2 = new DialogInfoClase13Entreno2(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttoncontinuar = (ImageView) findViewById(R.id.continuar);
        buttoncontinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any previous timer so only one timer writes to the views and to
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from timeRemaining with the same tick logic as the first timer; e.g.
                // paused at 17500 ms, it resumes showing 17 seconds and the bar at 50.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A paused or canceled state makes the timer cancel itself instead of
                        // updating, so timeRemaining keeps the last unpaused value.
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Remaining time as a percentage of the full duration: 17500 / (35 *
                            // 10) = 50, and at the start 35000 / 350 = 100.
                            int seconds = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(seconds);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice cues are on when the "voz" preference has never been set, because the
                // default is true.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz_continuar);
                }
            }
        });

        // boton pausa
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz_pausa);
                }
                // Only a flag: the timer sees it on its next tick and cancels itself.
                isPaused = true;
            }
        });

        // Boton back o retroceden
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Both flags are set so the running timer stops at its next tick even after this
                // activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_pausa = getResources().getString(R.string.pausa);
                    String voz_teil = ejercicioName;
                    ttsManager.initQueue(voz_pausa + voz_teil);
                }

                // The zero transition override switches screens without animation, and finish
                // removes this exercise from the back stack.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Boton forward o avanza
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String voz_pausa = getResources().getString(R.string.pausa);
                    // Announces the next exercise, the same cue given when the countdown ends.
                    String voz_teil = ejercicioNext;
                    ttsManager.initQueue(voz_pausa + voz_teil);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so creating it is enough; the
                // timer is paused behind it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareResultadoClase13Entreno2 = (ImageView) findViewById(R.id.buttonShare);
        shareResultadoClase13Entreno2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text link through the system chooser; the timer stays paused
                // after returning.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it empties from the opposite end as progress
        // falls.
        progressBar.setRotation(180);

        // texto del contador
        textView = (TextView) findViewById(R.id.timer);

        // inicializando tts
        ttsManager = new TTSManager();
        // Listeners above use ttsManager only on click, after onCreate has returned, so
        // initializing it here is early enough.
        ttsManager.init(this);

        // countdown timer
        long millis = duration * 1000;

        // Started last, after progressBar and textView are looked up, because onTick writes to
        // both.
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, e.g. 34999 ms shows 34.
                    textView.setText("" + millisUntilFinished / 1000);
                    int seconds = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);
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
        // The animation runs only while the screen is visible; the countdown and its flags are not
        // touched here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity directly; the dialog decides,
        // with the timer paused.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the leave-routine confirmation from its constructor, using the outer
     * activity's fields and methods.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            // Creando el dialogo
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the continue
            // button; either way the timer stays paused until the screen's own continue button is
            // pressed.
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
                    // Stops the timer so it cannot finish and open Pause_19 after leaving, then
                    // returns to the Clase13ActivityEntreno2 screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno2.class));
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
     * Shared end-of-exercise path: empties the bar, whistles if "pito" is on (default true),
     * speaks "pausa" plus the next exercise name if voice is on, then replaces this screen with
     * Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String voz_pausa = getResources().getString(R.string.pausa);
            String voz_teil = ejercicioNext;
            ttsManager.initQueue(voz_pausa + voz_teil);
        }
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    private void setUpBottomBanner() {
        // Builds an ad request that lists DEVICE_ID as a test device and loads it into the banner;
        // the listener callbacks do nothing.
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
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy.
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
