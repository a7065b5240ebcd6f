/*
 * Runs one timed exercise step of a workout sequence, showing the exercise title, a looping GIF
 * read from assets and a 35-second countdown drawn as a seconds label plus a progress bar. A
 * CountDownTimer ticking every 100 ms drives the display, and every control stops it only by
 * setting the shared isPaused or isCanceled flags that each tick reads. Continue starts a fresh
 * timer from the last stored timeRemaining. When the countdown ends, or the right arrow is
 * pressed, the screen may whistle and speak, then replaces itself with Pause_21; the left arrow
 * goes to Pause_20 instead. Voice and whistle follow the "voz" and "pito" default preferences, and
 * the bottom ad banner follows the activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, set in onCreate. It is used both to build the timer length in
     * milliseconds and as the divisor that turns remaining milliseconds into a progress value.
     */
    private int duration;
    /**
     * These exercise fields are filled once in onCreate and read later by click handlers, the
     * finish step and the extras sent to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * isPaused stops the timer on its next tick but allows Continue to resume. isCanceled is set
     * when the screen is being left, whether by navigation or by the exit dialog.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Last remaining time in milliseconds that a tick stored while running. Continue uses it as
     * the length of the replacement timer, so a pause resumes where the display stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        // The next-exercise text comes from the same string resource as the title, so the spoken
        // announcements for right, left and finish all name this exercise.
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);

        //ejercicio que vamos a realizar
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Gif Imagen del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF bytes are read from the assets folder by file name. If reading fails, the
        // exception is swallowed, the view stays without animation and the rest of onCreate still
        // runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {
        }

        //Mandando los datos a Ayuda Ejercicio
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView icon_clase_tool = (ImageView) findViewById(R.id.ejer20);
        icon_clase_tool.setImageResource(R.drawable.ic_tool_8);

        //abrir activitty resumen del ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown but nothing here unpauses it on return.
        // The user has to press Continue to restart the timer.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Detener la animación del gifImageView
                gifImageView.stopAnimation();
                isPaused = true;
                //Enviar informacion de pantalla ejercicio_entreno a pantalla info_ejercicio
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                // The detail activity receives the exercise data through these four extra keys.
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration always comes from this fixed string, not from sharedPref, so every run
        // lasts 35 seconds.
        String listPref = "35";
        duration = Integer.parseInt(listPref);

        //Abrir activity informacion de nuestra clase
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Detener la animación del gifImageView
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno2(MainActivity20.this);
            }
        });

        // ----------------------------------------------------------
        // Add the bottom ad banner
        // ----------------------------------------------------------
        // Look up the AdView as a resource and load a request.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner loads the ad
        // into it.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Continuar
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //gif continuar
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Example: a pause at 12,300 ms left means timeRemaining holds the last ticked
                // value, about 12,300, and the new timer counts down from there.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a timer directly; the flag is checked on the next
                        // tick (within about 100 ms), which then cancels it. Each Continue
                        // cancels the previous timer before starting a fresh one, so only one
                        // runs.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Example with duration 35: the divisor is 350, so 35,000 ms gives
                            // 100, 17,500 ms gives 50, and values under 350 ms give 0.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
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

                //leer en voz alta Continuar
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created and initialised at the end of onCreate, before any
                    // click can be delivered.
                    ttsManager.initQueue(textToSpeech);
                }

            }
        });

        //Boton de pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
                // The timer keeps running until its next tick sees this flag and cancels itself.
                // timeRemaining keeps its last value, so Continue can resume from it.
                isPaused = true;
            }
        });

        // Boton Retroceder
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting both flags makes the current timer cancel on its next tick instead of
                // reaching onFinish after this activity has gone.
                isCanceled = true;

                // Leer en Voz Ejercicio de la siguiente pantalla
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String Name = ejercicioName;
                    String textToSpeech = pausa + Name;
                    ttsManager.initQueue(textToSpeech);
                }

                // The back arrow goes to Pause_20 with the transition animation turned off.
                // finish() removes this screen from the back stack.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //Boton adelantar
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping forward behaves like a finished countdown, but without the whistle and
                // without resetting the progress bar.
                isPaused = true;
                isCanceled = true;

                // Leer en Voz Ejercicio de la siguiente pantalla
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String Name = ejercicioNext;
                    String textToSpeech = pausa + Name;
                    ttsManager.initQueue(textToSpeech);
                }

                // Prceder al siguiente clase vacio
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //Bonton cerrar menu
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only pauses the countdown. The dialog's own buttons decide whether to
                // leave the workout or stay paused.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //Bonton compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the workout the same way the pause button does, and Continue is
                // needed afterwards.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";//text share
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and empty from the opposite end as the
        // progress value drops from 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The text-to-speech manager is set up here, before the timer starts, so announcements
        // from any handler have an engine to use.
        ttsManager.init(this);

        // With duration 35, the first timer runs for 35,000 ms with 100 ms ticks.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The pause, close and navigation handlers all act through isPaused or
                // isCanceled, which this tick loop checks.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The same progress formula as the Continue timer is used here, so resuming
                    // keeps the bar consistent with the seconds label.
                    final int progress = (int) (millisUntilFinished / (duration * 10));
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

    //Para mantener la animacion del gif
    @Override
    protected void onStart() {
        super.onStart();
        // This restarts only the GIF animation; isPaused is untouched, so a paused countdown stays
        // paused after the app returns to the foreground.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Detener la animación del gifImageView
        gifImageView.stopAnimation();
    }


    //Accion del boton back: muestra el dialogo para cerrar la rutina
    @Override
    public void onBackPressed() {
        // The hardware back button does not leave the screen directly. It pauses the countdown and
        // lets the exit dialog decide.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //al cumplirse el tiempo del contador, pasar a la pausa del siguiente ejercicio
    private void onCountdownFinish() {

        // The bar is set to 0 here explicitly, because the last tick may have left a small
        // non-zero value such as 1.
        progressBar.setProgress(0);

        // The whistle plays only when the "pito" preference is on, and the preference defaults to
        // true when it is unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Leer en Voz Ejercicio de la siguiente pantalla
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String Name = ejercicioNext;
            String textToSpeech = pausa + Name;
            ttsManager.initQueue(textToSpeech);
        }

        //abrir la siguiente clase
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        // The next pause screen replaces this one with no transition animation, and finish() keeps
        // the back stack from growing with each exercise.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    //Dialogo para cerrar la rutina y decidir si se sale o continua repitiendo.
    private class DialogCerrarRutina {

        /**
         * The constructor builds the dialog and shows it straight away, so callers only write new
         * DialogCerrarRutina(...) and keep no reference to it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with back or an outside touch, which leaves
            // the countdown paused just like the close icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bcerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            bcerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss(); // dialogo desaparece
                }
            });

            // Exit marks the timer as cancelled, opens the Clase13ActivityEntreno2 screen and
            // finishes this activity. Dismissing the dialog first matters because it belongs to
            // this activity's window.
            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Para el contador
                    isCanceled = true;
                    // Abrir Pantalla clases clase_13_entreno_2
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuing only hides the dialog. The countdown stays paused until the screen's
            // Continue button starts a new timer.
            bContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // ----------------------------------------------------------
    // Show / refresh the bottom add banner
    // ----------------------------------------------------------
    private void setUpBottomBanner () {


        // Create an ad request, registering the test device
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so load and close events do not change anything on
        // this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * The banner is paused, resumed and destroyed together with the activity. The null checks skip
     * this when no banner view was assigned.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
