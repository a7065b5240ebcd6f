/*
 * Runs one timed exercise of a superset routine. It shows the exercise title, its animated GIF
 * loaded from assets, and a 35-second countdown with a progress bar, then moves on to the
 * following pause screen. A CountDownTimer ticks every 100 ms and reads the shared isPaused and
 * isCanceled flags on each tick, cancelling itself when either is set; the resume button builds a
 * fresh timer from the last saved timeRemaining. Voice prompts through TTSManager and the whistle
 * depend on the "voz" and "pito" preferences, both defaulting to on. The arrow buttons, the
 * finished countdown and the exit dialog's leave button each start another activity and finish
 * this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close and back actions and cleared only by the resume button;
     * a running timer reads it on every tick and cancels itself once it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen (arrow buttons or the dialog's leave button) so the running
     * timer stops on its next tick; the resume button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by a live tick, used as the length of the timer the resume
     * button creates; it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it sets both the timer length (duration * 1000 ms) and the
     * progress divisor (duration * 10).
     */
    private int duration;
    private GifImageView gifImageView;
    private CountDownTimer countDownTimer;

    // AdMob
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    /**
     * Text and asset names for this exercise and the name of the next one, which is spoken when
     * moving forward.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioNext, ejercicioVideo;

    @Override
    protected void onStart() {
        super.onStart();
        // gifImageView is assigned in onCreate, which runs before onStart, so it is never null
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so a rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m1_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_11);
        ejercicioGif = "barra_m1_11.gif";
        ejercicioVideo = "QUvr8_RHHno";
        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView ej1 = (ImageView) findViewById(R.id.image);
        ej1.setImageResource(R.drawable.clases_b_01);

        // Titulo en este layout
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into memory because the view takes a byte array; on an IOException
        // the screen carries on without an animation.
        try {
            InputStream gifPersonalizados = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(gifPersonalizados);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Final copies so the anonymous click listener below can capture the values passed to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // Barra
        ImageView ej22 = (ImageView) findViewById(R.id.ejer22);
        ej22.setImageResource(R.drawable.ic_tool_8);

        // Información del Ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here halts the countdown on its next tick; returning from the detail
                // screen does not restart it, the resume button has to be pressed.
                isPaused = true;
                // Start a new activity here
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                // Pass data object in the bundle and populate details activity.
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity22.this);
        // Parses to 35, giving a 35000 ms countdown.
        duration = Integer.parseInt("35");

        // Boton para desplegar la información del superset
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // DialogInfoSuperSet is created only for its side effects; no reference to it is
                // kept.
                isPaused = true;
                // Mensaje
                new DialogInfoSuperSet(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Boton para reanudar el contador
        final ImageView button = (ImageView) findViewById(R.id.continuar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a new timer from the saved timeRemaining rather than restarting
                // the old one. Any old timer is cancelled first so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by duration * 10 = 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and anything under 350 ms gives 0, a percentage of the full
                            // exercise even after several resumes.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Speaks the resume prompt only when the "voz" preference is on (default true);
                // ttsManager is already initialised because onCreate finishes before any click.
                if (sharedPref.getBoolean("voz",true)){
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        // Boton para pausar el contador
        ImageView button2 = (ImageView) findViewById(R.id.pausa);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)){
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // Only raises the flag; the timer itself cancels on its next tick, up to about 100
                // ms later, so timeRemaining keeps the value from the last tick.
                isPaused = true;
            }
        });

        // Boton Exercise Previously to en este layout
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised so the running timer cancels itself instead of reaching
                // onFinish and starting Pause_23 after this screen has been left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    // Texto de pausa seguido del nombre de este ejercicio
                    String ej_anterior = getResources().getString(R.string.pausa);
                    String name_anterior = ejercicioName;
                    // The spoken text is the "pausa" string joined directly to this exercise's own
                    // name, with no separator added.
                    ttsManager.initQueue(ej_anterior + name_anterior);
                }
                // Vuelve al ejercicio anterior
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                MainActivity22.this.startActivity(intent);
                // Quitar las animaciones
                MainActivity22.this.overridePendingTransition(0, 0);
                // Cerrar esta activity
                finish();
            }
        });

        // Boton Exercise Next Activity para esta activity
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    // Título de la siguiente actividad
                    String ej_siguiente = getResources().getString(R.string.pausa);
                    // Nombre del siguiente ejercicio
                    String name_siguiente = ejercicioNext;
                    // Same announcement as onCountdownFinish, so skipping ahead sounds the same as
                    // finishing the countdown.
                    ttsManager.initQueue(ej_siguiente + name_siguiente);
                }
                // Próximo ejercicio
                Intent start = new Intent(MainActivity22.this, Pause_23.class);
                MainActivity22.this.startActivity(start);
                // Quitar las animaciones
                MainActivity22.this.overridePendingTransition(0, 0);
                // Cerrar esta activity
                finish();
            }
        });

        // Boton para cerrar el ejercicio en marcha
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pide confirmación antes de salir
                new DialogCerrarRutina( MainActivity22.this);
                // Pauses the countdown while the confirmation dialog is open; dismissing the
                // dialog does not clear isPaused.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton Share para compartir la Rutina
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown first, because the chooser and the target app cover
                // this screen while the timer would keep running.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar empties toward the other end as progress drops from 100
        // to 0.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are registered; that works because listeners only read
        // ttsManager when clicked.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity22.this);
        // Integer multiplication, 35 * 1000 = 35000, converted to long only after the product is
        // computed.
        final long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The first run starts automatically as soon as the screen is created; later runs come
        // only from the resume button.
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Pide confirmación antes de salir
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared by both the initial and the resumed timers, so reaching zero always plays the same
     * cues and moves to Pause_23.
     */
    private void onCountdownFinish() {
        // Reset progress bar
        progressBar.setProgress(0);
        // Whistle only when the "pito" preference is on, defaulting to true when the key has never
        // been saved.
        if (sharedPref.getBoolean("pito",true)){
            // Whistle
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)){
            // Título de la siguiente actividad
            String ej_siguiente = getResources().getString(R.string.pausa);
            // Nombre del siguiente ejercicio
            String name_siguiente = ejercicioNext;
            ttsManager.initQueue(ej_siguiente + name_siguiente);
        }
        // Próximo ejercicio
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        MainActivity22.this.startActivity(intent);
        // Quitar las animaciones
        MainActivity22.this.overridePendingTransition(0, 0);
        // Cerrar esta activity
        finish();
    }

    /**
     * Builds an ad request marked for the DEVICE_ID test device and loads it into the bottom
     * banner; the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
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

    // Dialog Cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * Building the object shows the dialog at once; callers discard the reference and the
         * buttons' listeners keep the dialog alive.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or Back closes it like the X button, leaving the
            // countdown paused.
            dialog.setCancelable(true);

            // Transparent window background so only the shape drawn by the custom layout is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView botonCancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button botonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button botonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            botonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing or continuing only dismisses the dialog; isPaused stays true, so the
                    // countdown restarts only through the resume button.
                    dialog.dismiss();
                }
            });

            botonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the paused timer for good before returning to the routine list in
                    // Clase1ActivityNivel_2 and finishing this screen.
                    isCanceled = true;
                    Intent goHome = new Intent(MainActivity22.this.getApplicationContext(), Clase1ActivityNivel_2.class);
                    startActivity(goHome);
                    dialog.dismiss();
                    MainActivity22.this.finish();
                }
            });

            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
