/*
 * Runs one timed exercise step of a barbell workout: it shows the exercise name and a looping GIF,
 * counts down 35 seconds with a text readout and a progress bar, and then moves on to a rest
 * screen. Control is shared through the isPaused and isCanceled flags, which the timer's tick
 * callback checks to stop itself. It is also shared through timeRemaining, which each tick writes
 * and the start button reads to resume from. The info, pause, share, close and back actions set
 * isPaused. The previous, next and time-up paths speak a cue when voice is on, open a rest
 * activity and finish this one, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Exercise texts and asset names, filled in onCreate; ejercicioNext is the name spoken when
     * moving forward or when time runs out.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    /**
     * Added as a test device to every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    /**
     * Exercise length in seconds; it sets the initial timer length and is also the base of the
     * progress divisor.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by every action that halts the countdown; the tick callback reads it and cancels the
     * running timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (previous, next, or exit from the close dialog), so a
     * still-running timer cancels on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick; it stays 0 until the first tick runs, and the start
     * button resumes from it.
     */
    private long timeRemaining = 0;
    /**
     * The start button cancels the current timer before assigning a new one, so only one countdown
     * drives the views at a time.
     */
    private CountDownTimer timer;
    /**
     * Created near the end of onCreate, after the listeners are registered; those listeners only
     * run once onCreate has returned, so they see it set.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;


    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is used in portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        // Asset file name, read at startup for the animation and passed to the detail screen.
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_7);

        ImageView grupo = (ImageView) findViewById(R.id.image);
        grupo.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read from assets into memory; a read failure is caught and the
            // screen goes on without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous click listener below capture these values.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView imag = (ImageView) findViewById(R.id.ejer16);
        imag.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening details pauses the countdown first, so time does not run while the detail screen
        // is in front.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // The default preferences hold the "voz" (spoken cues) and "pito" (whistle) switches, both
        // read with a default of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Always 35, so the first countdown is 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and pauses the countdown before the info dialog is created.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase8Entreno7 dialogInfo = new DialogInfoClase8Entreno7(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        // Start and resume share this handler: it clears both flags and builds a fresh timer from
        // the saved remaining time.
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long startTime = timeRemaining;
                // Cancelling the old timer here keeps two countdowns from writing to the text and
                // the bar at the same time.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops the timer directly; the next tick, at most about 100
                        // ms later, sees a flag and cancels, leaving timeRemaining at its last
                        // value.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Calcular el tiempo restante en segundos
                            long secondsRemaining = millisUntilFinished / 1000;

                            // actualizar el texto
                            textView.setText(String.valueOf(secondsRemaining));

                            // actualizar la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // The progress is millisUntilFinished / (duration * 10): with 35 s the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50, and
                            // anything under 350 ms gives 0.
                            progressBar.setProgress(progress);

                            // actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // acción al terminar el temporizador
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Spoken only when the voice preference is on; the cue text comes from a string
                // resource.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String nombre = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nombre);
                }

            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Pausing stops the GIF and speaks a cue when voice is on, but it only sets the flag; the
        // countdown stops at its next tick.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String nombre = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nombre);
                }
                isPaused = true;
            }
        });


        ImageView buttonAnterior = (ImageView) findViewById(R.id.left);
        // Going back sets both flags so the countdown stops, optionally speaks the pause cue with
        // the exercise name, and opens Pause_16.
        buttonAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioAnterior = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioAnterior);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Zero animations make the switch to the rest screen immediate.
                overridePendingTransition(0, 0);
                // Finishing removes this screen, so pressing back on the rest screen does not
                // return to a half-run exercise.
                finish();
            }
        });

        ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
        // Going forward goes to Pause_17, the same screen the time-up path in onCountdownFinish
        // opens.
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioSiguiente = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioSiguiente);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Closing shows the exit dialog and pauses; only the dialog's exit button actually leaves.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown and opens the system chooser with a plain-text store link.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Obtener la referencia de progressBar y textView
        progressBar = findViewById(R.id.progressBar);
        // Progress falls from 100 toward 0, so the rotated bar empties toward its other end.
        progressBar.setRotation(180);  // rotar la barra 180 grados
        textView = findViewById(R.id.timer);

        // Must run before the first voice cue; onCreate reaches it before any click can happen.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Configurar el temporizador
        long totalTime = duration * 1000; // convertir segundos a milisegundos
        // The first countdown uses the same tick and finish logic as the start button, but starts
        // from the full duration instead of timeRemaining.
        timer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Calcular el tiempo restante en segundos
                    long secondsRemaining = millisUntilFinished / 1000;

                    // actualizar el texto
                    textView.setText(String.valueOf(secondsRemaining));

                    // actualizar la barra de progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // acción al terminar el temporizador
                onCountdownFinish();
            }
        };
        // The exercise starts counting as soon as the screen is created, without a press on start.
        timer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the animation while hidden avoids drawing frames nobody sees.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted without calling super, so it shows the exit dialog and pauses
        // instead of leaving.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the timer ends: it empties the bar, optionally plays the whistle and speaks the
     * next-exercise cue, then goes to the next rest screen.
     */
    private void onCountdownFinish() {
        // metodo que se ejecuta al acabar el tiempo
        progressBar.setProgress(0);

        // The whistle plays only if the "pito" preference is on, which is the default.
        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioSiguiente = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioSiguiente);
        }

        // Same destination and transition as the next button.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Exit confirmation; constructing it builds and shows the dialog, so callers never keep the
     * instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with back or an outside tap, which leaves the
            // countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Setting isCanceled stops any running timer before this activity finishes and
                    // the workout overview opens.
                    isCanceled = true;
                    Intent launchNextActivity;
                    launchNextActivity = new Intent(getApplicationContext(), Clase8ActivityEntreno7.class);
                    startActivity(launchNextActivity);
                    dialog.dismiss();
                    finish();
                }
            });
            // Continue only dismisses; the countdown stays paused until the user presses start.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            dialog.show();

        }
    }

    /**
     * Builds an ad request that marks the test device, loads the banner, and attaches a listener
     * whose callbacks do nothing.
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
        // The banner is resumed and paused along with the activity; the null checks cover
        // callbacks that run before it is assigned.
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroying the banner releases its resources together with the activity.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
