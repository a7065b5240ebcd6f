/*
 * One timed exercise screen: it loads an exercise GIF from the assets, runs a 35-second countdown
 * that updates a seconds label and a progress bar, and gives spoken cues and a whistle according
 * to the "voz" and "pito" preferences. Button handlers write the shared isPaused and isCanceled
 * flags, and each timer tick reads them. A tick that sees either flag cancels its own timer, and
 * timeRemaining keeps the last ticked value so the continue button can build a new timer from it.
 * When the countdown ends, or the right arrow is tapped, the screen opens Pause_17 and finishes;
 * the left arrow opens Pause_16; the exit dialog returns to Clase12ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each handler and timer callback runs on the UI thread, so the flags and timeRemaining are read
 * and written without locking.
 */
public class MainActivity16 extends AppCompatActivity {

    /**
     * Length of the countdown in whole seconds; it sets the starting milliseconds and also scales
     * the progress bar value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    /**
     * Set by most buttons; no handler but the continue button clears it, so the countdown stays
     * stopped until that button is tapped.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen, so that a timer still ticking stops instead of updating
     * views or navigating again.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Last millisecond value a tick stored; it stays 0 until the first tick, so tapping continue
     * before any tick starts a timer with no time left.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Filled in onCreate; the first four are passed to the detail screen, and ejercicioNext is
     * appended to the spoken pause message.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //bloquear la pantalla
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        // Used as a file name under the assets folder, and also sent to the detail screen as the
        // "gif" extra.
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the IOException is swallowed and the screen runs
        // without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies of the strings as set above, read by the info click listener.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        ImageView ejer = (ImageView) findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused halts the countdown at its next tick;
                // coming back from the detail screen does not restart it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        //cogemos la referencia del sharedpreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //duración fija del ejercicio en segundos
        duration = Integer.parseInt("35");

        //INFO CLASES
        ImageView info_ejercicios = (ImageView) findViewById(R.id.buttonInfoClases);
        // Opening the info dialog pauses the exercise in the same way as the pause button.
        info_ejercicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno7(MainActivity16.this);
            }
        });

        //ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Continue rebuilds the timer from the saved position: after a pause at 20,400 ms, the new
        // timer starts at 20,400 and the label shows 20.
        continuar.setOnClickListener(new View.OnClickListener() { //Empezar el temporizador
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Leer el valor actual de tiempo restante
                long currentTimeRemaining = timeRemaining;

                // Iniciar el temporizador con el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(currentTimeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 350, so 35,000 ms gives 100, 17,500 ms gives 50 and
                            // anything under 350 ms gives 0; the bar value falls from 100 to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                        } else {
                            // Terminar el temporizador si está en pausa o cancelado
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Lo que sucede cuando el temporizador termina
                        onCountdownFinish();
                    }
                }.start();
                // getBoolean returns true when "voz" was never stored, so voice cues are on by
                // default.
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flags the pause; the running timer sees isPaused on its next tick and
                // cancels itself, keeping timeRemaining at the last ticked value.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
                isPaused = true;
            }
        });

        ImageView pausa_left = (ImageView) findViewById(R.id.left);
        pausa_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so no later tick or onCountdownFinish from
                // the old timer acts on this finishing screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(mensaje);
                }
                // The left arrow goes to Pause_16, and finish() removes this screen from the back
                // stack; overridePendingTransition(0, 0) turns off the switch animation.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView pausa_right = (ImageView) findViewById(R.id.right);
        pausa_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forward takes the same route as a finished countdown: the ejercicioNext
                // message and Pause_17.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String mensaje = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(mensaje);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows at once from its constructor; the countdown is paused while it
                // is open.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String mensaje = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                // The chooser lets the user pick which app receives the plain-text message.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //INICIA EL TEMPORIZADOR
        // Configurar el ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees draws its fill from the opposite end, so the draining value
        // reads the other way.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //CREAMOS EL OBJETO PARA GESTIONAR LA VOZ
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Configurar el CountDownTimer
        long initialMillis = duration * 1000; // duración en milisegundos
        // Initial timer: 35 * 1000 gives 35,000 ms, with the label and bar refreshed every 100 ms.
        countDownTimer = new CountDownTimer(initialMillis, 100) { // intervalo de 100 ms para actualizar el ProgressBar
            @Override
            public void onTick(long millisUntilFinished) {
                // Same guard as the continue timer: once a flag is set, this timer cancels itself
                // instead of drawing.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Lo que sucede cuando el temporizador termina
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays only while the screen is visible; onStart does not clear isPaused, so the
        // countdown stays wherever it was left.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() { //Instancia la clase y pasamos el contexto
        // Back does not leave directly; it pauses and asks through the exit dialog.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building this object creates and shows the exit dialog; it keeps no reference, so each call
     * shows a new dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside closes the dialog with no action, leaving the countdown
            // paused.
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
                    // isCanceled is set before the screen finishes, so any tick still pending does
                    // nothing.
                    isCanceled = true;
                    //Abrimos Clase12ActivityEntreno7
                    startActivity(new Intent(getApplicationContext(),Clase12ActivityEntreno7.class));
                    dialog.dismiss();
                    // Finishing removes the exercise from the back stack, so the user cannot
                    // return to a paused timer.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not clear isPaused; the countdown resumes only through the
                    // continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //EJECUTA VARIAS TAREAS AL TERMINAR EL TEMPORIZADOR
    private void onCountdownFinish() {
        //Ponemos el progressBar a cero
        progressBar.setProgress(0);
        // "pito" also defaults to true, so the whistle plays unless it was turned off in the
        // preferences.
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String mensaje = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(mensaje);

        }
        // Pause_17 follows both a finished countdown and the right arrow.
        Intent intent = new Intent(this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID as a test device, then the banner loads it; the
        // listener callbacks have no code.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each banner lifecycle call checks for null before forwarding pause, resume and destroy
        // to the AdView.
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
