/*
 * Runs a 60-second rest countdown before exercise 19 of a barbell routine, showing the coming
 * exercise's title and looping GIF, then opens MainActivity19 when the countdown ends. A timer
 * ticking every 100 ms updates a seconds label and a progress bar and stores the time left in
 * timeRemaining. Pause, info, share, close and back set isPaused rather than stopping the timer
 * directly, and the timer cancels itself on its next tick. The continue button builds a fresh
 * timer from timeRemaining, previous and forward also set isCanceled and jump to MainActivity18 or
 * MainActivity19, and shared preferences decide whether a whistle and spoken cues play.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {
    /**
     * Name of the previous exercise, spoken when the previous button is used.
     */
    String ejercicio0Name;
    /**
     * Title of the coming exercise; shown on screen, passed to the detail screen, and spoken when
     * the pause ends or forward is pressed.
     */
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name of the GIF, read in full into a byte array in onCreate.
     */
    String ejercicioGif;
    /**
     * Used in this class only as the "video" extra for the detail screen.
     */
    String ejercicioVideo;
    private GifImageView gifImageView;

    /**
     * Registered with the ad request builder as a test device.
     */
    public static final String DEVICE_ID =  "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Pause length in seconds; it also sets the progress divisor, so a different length rescales
     * the bar without other changes.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by any action that should halt the countdown; the running timer checks it on each tick
     * and cancels itself, and only the continue button clears it.
     */
    private boolean isPaused =false;
    /**
     * Set when leaving through previous, forward or the exit dialog; like isPaused it makes the
     * timer cancel on its next tick, and continue resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so rotating the device does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The previous exercise's name comes from a different string key than the coming one's.
        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = ("barra_m3_10.gif");
        ejercicioVideo = ("E3_Kr-3FZwE");

        //titulo ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //gif
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory; if opening or reading throws, the exception
            // is swallowed and the view stays without an animation.
            byte[] gifByteArray = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifByteArray);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //numero ejercicio
        ImageView ejer = findViewById(R.id.ejer19);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with red.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //icono ejercicio
        ImageView icono = findViewById(R.id.image);
        icono.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // Opening the detail screen stops the GIF and pauses the countdown; after
                // returning, onStart restarts the GIF but the countdown stays paused until
                // continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailIntent = new Intent(Pause_19.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titu);
                detailIntent.putExtra("desc", des);
                detailIntent.putExtra("gif", g);
                detailIntent.putExtra("video", v);
                startActivity(detailIntent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView texto = findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        // Obtener la configuración del pito de las preferencias compartidas
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración fija de la pausa en segundos
        duration = Integer.parseInt("60");

        // Obtener la referencia al ProgressBar y TextView
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn mirrored and shrinks from the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Crear una nueva instancia de TTSManager y llamar a su método init
        ttsManager = new TTSManager();
        // Set up before any timer or button runs, since the finish handlers and several buttons
        // queue speech through this one manager.
        ttsManager.init(this);

        // Crear un CountDownTimer con la duración de la pausa
        long duracionMillis = duration * 1000;


        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno10(Pause_19.this);
            }
        });

        // duracionMillis is duration * 1000, so 60 gives 60000 ms, counted down in 100 ms ticks.
        countDownTimer = new CountDownTimer(duracionMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Actualizar el contador restante, el ProgressBar y el texto
                if (!isPaused && !isCanceled) {
                    // Actualizar el contador restante, el ProgressBar y el texto
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress as a percentage of the full pause: millis / (60 * 10) = millis /
                    // 600, so 60000 gives 100, 30000 gives 50 and 599 gives 0; the label above
                    // floors to whole seconds, so 59999 shows 59.
                    int progresionTimer = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progresionTimer);
                    // Saved only while running, so the value frozen at the moment of pausing is
                    // what continue resumes from; once a flag is set the else branch cancels the
                    // timer instead.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Detener el temporizador si se pausó o canceló
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both cue preferences default to true, so a missing setting plays the whistle and
                // speaks.
                if (sharedPref.getBoolean("pito", true)) {
                    // Reproducir el sonido del pito
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // Queue the text for speech
                    final String textIn = ejercicioName;
                    // Announces the exercise that is about to start.
                    ttsManager.initQueue(textIn);
                }
                // Reiniciar el ProgressBar y navegar a MainActivity19
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                // Zero enter and exit animations make the switch instant.
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so back from MainActivity19 does not land on this pause screen.
                finishAffinity();

            }

        }.start();

        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and pauses; dismissing the dialog leaves the countdown
                // paused.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown while the chooser is open.
                isPaused = true;
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String meinText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                i.putExtra(android.content.Intent.EXTRA_TEXT, meinText);
                // Wrapping the intent in a chooser makes the system list the sharing apps each
                // time instead of using a default.
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        // Agregar el listener al botón de continuar
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume cue before the timer restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    // Queue the text for speech
                    final String textIn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textIn);
                }
                 // Continuar el temporizador desde el tiempo restante
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;
                // timeRemaining is the last value recorded before the pause, so up to one tick of
                // time is lost on each resume. Any timer still running is cancelled first, so only
                // one runs.
                long duracionMillis = timeRemaining;
                // Crear un nuevo CountDownTimer con el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Repeats the first timer's tick logic; progress still divides by the full
                // duration, so resuming at 30000 ms continues the bar at 50 instead of refilling
                // it.
                countDownTimer = new CountDownTimer(duracionMillis, 100) {
                    // Método llamado en cada tick del temporizador
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Actualizar el contador restante, el ProgressBar y el texto
                        if (!isPaused && !isCanceled) {
                            // Actualizar el contador restante, el ProgressBar y el texto
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progresionTimer = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progresionTimer);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Detener el temporizador si se pausó o canceló
                            cancel();
                        }
                    }

                    // Método llamado cuando el temporizador ha finalizado
                    @Override
                    public void onFinish() {
                        // Unlike the first timer's finish, this path checks only the voice
                        // preference and plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            // Queue the text for speech
                            final String textIn = ejercicioName;
                            ttsManager.initQueue(textIn);
                        }

                        // Reiniciar el ProgressBar y navegar a MainActivity19
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        // Same exit as the first timer's finish.
                        finishAffinity();
                    }
                    // Iniciar el temporizador
                }.start();
            }
        });

        // Agregar un listener al ImageView del botón de pausa
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag; the running timer cancels itself on its next tick,
                // and the time left stays in timeRemaining for continue.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Queue the text for speech
                    final String textIn = getResources().getString(R.string.sn_pause);
                    // Speaks the pause cue.
                    ttsManager.initQueue(textIn);
                }
            }
        });

        // Agregar el listener al botón de Previous
        ImageView buttonPrevious = findViewById(R.id.left);
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausa temporizador y Iniciar MainActivity18 para volver atrás
                isPaused = true;
                // Both flags are set so the timer cancels on its next tick instead of running on
                // after this activity finishes.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Queue the text for speech
                    final String textIn = ejercicio0Name;
                    // Announces the previous exercise, matching the screen being opened.
                    ttsManager.initQueue(textIn);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Plain finish, unlike the countdown's finishAffinity, so the activities below
                // this one stay in the task.
                finish();
            }
        });

        // Agregar el listener al botón de Forward
        ImageView buttonForward = findViewById(R.id.right);
        buttonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausa temporizador y Iniciar MainActivity19 para avanzar
                isPaused = true;
                // Skips the rest of the pause using the same flags as previous, so the countdown
                // does not open MainActivity19 a second time.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Queue the text for speech
                    final String textIn = ejercicioName;
                    ttsManager.initQueue(textIn);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, such as after the detail
        // screen or share chooser; the countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while hidden; the countdown is handled separately through isPaused.
        gifImageView.stopAnimation();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back does not call super, so it never closes the screen directly; it shows the exit
        // dialog and pauses like the close button.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Clase interna
    private class DialogCerrarRutina {

        // Constructor
        private DialogCerrarRutina(Context context) {
            // Inicializar el cuadro de diálogo
            final Dialog dialog = new Dialog(context);
            // The dialog is built and shown inside the constructor, so creating an instance is all
            // a caller does; its buttons reach the outer activity's fields and methods.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it, leaving the countdown paused.
            dialog.setCancelable(true);

            // Configurar el cuadro de diálogo
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Obtener referencias a las vistas
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            // Configurar listeners
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close and continue both only dismiss; neither restarts the timer, which
                    // needs the screen's continue button.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pausar temporizador y salir del entrenamiento
                    isCanceled = true;
                    // isCanceled is set first so the timer stops on its next tick, then the
                    // workout is left for the routine's screen.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno10.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Mostrar el cuadro de diálogo
            dialog.show();
        }
    }

    // AdViews
    private void setUpBottomBanner() {
        // Every request built here carries the test-device registration.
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

        if (mBottomBanner != null) {
            // The banner follows the activity's lifecycle: resumed here, paused in onPause and
            // destroyed in onDestroy, each guarded against a missing view.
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
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
