/*
 * Shows a single timed exercise with its title, an animated GIF read from the app assets, a
 * seconds counter and a progress bar, all driven by a 35-second countdown that ticks every 100 ms.
 * All the buttons share the isPaused and isCanceled flags, and every tick checks them, so a button
 * only sets a flag and the next tick cancels the running timer. Each unpaused tick stores the
 * milliseconds left in timeRemaining, and the continue button reads that value to start a new
 * timer where the old one stopped. When the countdown ends, or an arrow is tapped, optional
 * whistle and speech cues play and the screen is replaced by Pause_18 or Pause_17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * Set by every button that interrupts or leaves the exercise; the timer does not stop at once
     * but cancels itself on its next tick, roughly 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Unlike isPaused, this is set only when the screen is being left (the arrows and the exit
     * button in the close dialog); the continue button clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; a tick that finds a flag set leaves
     * it unchanged, so resuming restarts from that value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait so a rotation does not recreate the activity, which would run
        // onCreate again and restart the countdown from the full 35 seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m1_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif="barra_m1_7.gif";
        ejercicioVideo="ECw9noQZVXE";
        ejercicioNext=getResources().getString(R.string.barra_m1_7);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //Obtenemos una referencia al control GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //Cargamos el GIF desde un recurso Asset
        try {
            // The whole asset is read into memory and handed to the view as bytes; if this throws
            // IOException, the catch does nothing, so the view shows no animation and the rest of
            // onCreate still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch(IOException ex) {}

        // Final local copies so the anonymous click listener below can capture them as extras for
        // the detail screen.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the timer; when this activity comes back,
                // onStart restarts the GIF but the countdown stays paused until continue is
                // tapped.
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

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds: millisInFuture below becomes 35 * 1000 = 35000, and the
        // progress divisor becomes 35 * 10 = 350.
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown stays paused after this; only the continue button clears isPaused.
                new DialogInfoClase10Entreno19(MainActivity17.this);
            }
        });

        // Banner ad load
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer starts on every tap with the time left at the last tick; with no
                // earlier pause it keeps 0 unless a tick has run, and a timer that is still
                // running is cancelled first.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                if (countDownTimer != null) {
                    // Cancelling the old timer first keeps two timers from ticking at once, with
                    // both writing timeRemaining and the views.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows 34 and the last second
                            // shows 0.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to the full duration: with 35 s, 35000 /
                            // 350 = 100 at the start, 17500 / 350 = 50 halfway, and anything under
                            // 350 ms gives 0.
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
                // Speech is on unless the "voz" preference is false; ttsManager is assigned later
                // in onCreate, but before any click can arrive.
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The timer is not stopped here; its next tick sees the flag and cancels, so
                // timeRemaining keeps the value of the last unpaused tick.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels on its next tick instead of running on
                // and reaching onCountdownFinish after this screen has finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.pausa);
                    final String texto = ejercicioName;
                    ttsManager.initQueue(text + texto);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the next screen immediate.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left arrow, but it speaks ejercicioNext and opens Pause_18, the
                // screen also reached when the countdown ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.pausa);
                    final String texto = ejercicioNext;
                    ttsManager.initQueue(text + texto);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exercise is paused behind the dialog and goes on only if the user taps
                // continue after dismissing it.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // inicializamos el progressBar y el textView
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar is drawn flipped, and it empties from the opposite
        // side as progress falls towards 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // inicializamos TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // creamos el CountDownTimer
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        // The initial countdown is built only after progressBar and textView are assigned, since
        // every tick writes to them.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same scaling as in the continue button: 35000 ms gives 100, and values under
                    // 350 ms give 0.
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
        //Si deseamos iniciar la animación del GIF al iniciar el Activity
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Si deseamos detener la animación del GIF al detener el Activity
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not call super, so it never closes the screen directly; instead it opens the
        // same exit dialog as the close button and pauses the timer.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // método llamado al finalizar elCountDownTimer
    private void onCountdownFinish() {
        // Shows the bar empty whatever value the last tick left, since ticks arrive only every 100
        // ms.
        progressBar.setProgress(0);
        // The whistle plays unless "pito" is false, and speech follows "voz"; both default to on
        // when the preference was never saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String text = getResources().getString(R.string.pausa);
            final String texto = ejercicioNext;
            ttsManager.initQueue(text + texto);
        }

        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers the DEVICE_ID constant as a test device before loading into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks only call the superclass, so loading or closing an ad changes nothing on
        // this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard these lifecycle calls, which pause, resume and destroy the banner
        // together with the activity.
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
     * All the work happens in the constructor, which builds, wires and shows a dialog with no
     * title and a transparent window background, so creating an instance is enough and no
     * reference is kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it just like the close icon and the continue button,
            // leaving the timer paused.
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
                    // Cancels the countdown before going to the routine screen so no pending
                    // finish opens Pause_18.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));
                    dialog.dismiss();
                    // Finishing removes this screen, so the routine screen replaces the exercise
                    // instead of stacking on top of a paused one.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; the countdown stays paused until the screen's own
                    // continue button is tapped.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
