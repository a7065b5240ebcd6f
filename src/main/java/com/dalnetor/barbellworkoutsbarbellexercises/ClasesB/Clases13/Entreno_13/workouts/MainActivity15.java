/*
 * Runs one timed barbell exercise inside a workout sequence. onCreate loads the exercise title,
 * description and GIF, wires every control, and starts a 35-second countdown that drives a text
 * readout and a progress bar. Pausing works through the shared isPaused and isCanceled flags: the
 * running timer checks them on each 100 ms tick and cancels itself, leaving timeRemaining for the
 * Continue button to restart from. When the countdown ends or the right arrow is pressed, the next
 * exercise is announced and Pause_16 opens; the left arrow opens Pause_15. A bottom banner ad
 * follows the activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    //VARIABLES MOSTRAR INFORMACION
    private TextView textView;
    /**
     * Full countdown length in seconds, set in onCreate; it is also the divisor base for progress,
     * so the bar reads 100 at the start.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise; while it is true, the running timer's
     * next tick cancels the timer, so a pause takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, exit dialog) so a pending tick cancels the timer
     * instead of updating views; only Continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds-left value recorded by a tick while running; Continue builds the
     * replacement timer from it, so a pause resumes where it stopped.
     */
    private long timeRemaining = 0;
    /**
     * Holds either the initial countdown or the one Continue creates; Continue cancels whatever is
     * stored here before replacing it.
     */
    private CountDownTimer timer;
    private SharedPreferences sharedPref;

    //VARIABLES EJERCICIO
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    //ANUNCIOS
    private AdView mBottomBanner;
    public  static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //MANTENER PANTALLA VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Titulo
        ejercicioName = getResources().getString(R.string.barra_m6_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_1);
        // The GIF is read from the app's assets by this file name, and the same name is passed to
        // the detail screen.
        ejercicioGif = "barra_m6_1.gif";
        ejercicioVideo = "sZkBV9rtU_k";
        //Proximo Ejercicio
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        //fondo de categoria
        ImageView imageBack = findViewById(R.id.image);
        imageBack.setImageResource(R.drawable.clases_b_13);
        TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        //Llamar Gif
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole asset into memory and hands the bytes to the view; if the asset cannot
        // be opened or read, the exception is swallowed and the screen runs without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Pasar variables de informacion
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g  = ejercicioGif;
        final String v = ejercicioVideo;

        //Material
        ImageView material = findViewById(R.id.ejer15);
        material.setImageResource(R.drawable.ic_tool_8);

        //DETALLE DEL EJERCICIO O INFORMACION VIDEO/GIF
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown; coming back does not
        // resume the countdown, the user must press Continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                //Pasar variables a la siguiente clase
                i.putExtra("titulo", titu);
                i.putExtra("desc",des);
                i.putExtra("gif",g);
                i.putExtra("video",v);
                startActivity(i);
            }
        });

        //VOZ-PITO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //TIEMPO PRIMER TIMER
        String temp = "35";
        // Parses to 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt(temp);

        //MUESTRA CUADRO DE INFORMACION
        ImageView infoTiempo = findViewById(R.id.buttonInfoClases);
        infoTiempo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is created only for its side effect of showing; pausing first
                // keeps the countdown from running behind it.
                new DialogInfoClase13Entreno13(MainActivity15.this);
            }
        });

        //INICIO ANUNCIOS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BOTON CONTINUAR
        ImageView button = findViewById(R.id.continuar);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would see them set and cancel it at once.
                isCanceled = false;

                long timeToStart = timeRemaining;

                // Cancelling the previous timer keeps two timers from writing the same views and
                // timeRemaining.
                if (timer != null) {
                    timer.cancel();
                }
                // Resumes from timeRemaining with the same tick handling as the first timer.
                timer = new CountDownTimer(timeToStart, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // On a paused or cancelled tick the timer stops itself, and
                            // timeRemaining keeps the value from the last running tick.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                timer.start();

                // The "voz" preference defaults to true, so speech is on unless the user turned it
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but click handlers only run after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(toSpeak);
                }
            }
        });

        //BOTON DE PAUSA
        ImageView button1 = findViewById(R.id.pausa);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                // Only flags the pause; the timer actually stops on its next tick.
                isPaused = true;
            }
        });

        //BOTON IZQUIERDO REPETIR EJERCICIO O EJERCICIO ANTERIOR
        ImageView button2 = findViewById(R.id.left);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Set the isPaused flag to true
                isCanceled = true; // Set the isCanceled flag to true
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String textToSpeech = ejercicioName;
                    ttsManager.initQueue(toSpeak + textToSpeech);
                }
                // The left arrow goes to Pause_15 and finishes this screen, so pressing back there
                // does not return here.
                Intent i = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i);
                // Passing zero for both animations makes the switch to the next screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON DERECHO SIGUIENTE EJERCICIO
        ImageView button3 = findViewById(R.id.right);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Set the isPaused flag to true
                isCanceled = true; // Set the isCanceled flag to true
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String textToSpeech = ejercicioNext;
                    ttsManager.initQueue(toSpeak + textToSpeech);
                }
                // Same destination as the end of the countdown, Pause_16.
                Intent i = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //CERRAR EJERCICION
        final ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { new DialogCerrarRutina(MainActivity15.this); gifImageView.stopAnimation(); isPaused = true; }
        });

        //boton de compartir este ejerccion
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed text link to the app's store page through the system chooser,
                // pausing the exercise first.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First countdown: duration * 1000 ms, ticking every 100 ms, so 35 gives 35000 ms.
        timer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Keep track of the time remaining
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Starting here means the exercise counts down as soon as the screen opens.
        timer.start();
    }

    //SI LA ACTIVIDAD INICIA VUELVE EL GIF A CORRER
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the screen becomes visible again, such as on return from
        // the detail screen, while the countdown itself stays paused.
        gifImageView.startAnimation();
    }
    //SI LA ACTIVIDAD SE PARA EL GIF SE PARA
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    //SI PRESIONO EL BOTON ATRAS DEL CELULAR SALE DIALOGO
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same exit dialog as the close button and
        // pauses the exercise.
        new DialogCerrarRutina(MainActivity15.this); gifImageView.stopAnimation(); isPaused = true;
    }

    /**
     * Runs when a timer reaches zero without being cancelled. It clears the bar, plays the whistle
     * if "pito" (default true) allows, and announces the next exercise. It then moves to Pause_16
     * without animation and finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.pausa);
            String textToSpeech = ejercicioNext;
            ttsManager.initQueue(toSpeak + textToSpeech);
        }

        Intent intent = new Intent(this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    //DESCRIPCION DE DIALOGO CERRAR ENTRENAMIENTO
    private class DialogCerrarRutina{
        /**
         * Builds, wires and shows the dialog entirely in the constructor; callers discard the
         * instance.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            //Utilizamos un layout para el diseño del dialogo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //BOTON CERRAR
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            //BOTON SALIR
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            //BOTON CONTINUAR
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //HABILITAR EL BOTON CERRAR DEL DIALOGO
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                // Dismissing leaves isPaused set, so the countdown stays stopped until Continue is
                // pressed on the main screen.
                @Override
                public void onClick(View v) { dialog.dismiss(); }});

            //HABILITAR EL BOTON SALIR DE ENTRENAMIENTO DEL DIALOGO
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the run as cancelled before leaving so no tick updates the views of
                    // the finishing activity.
                    isCanceled = true;
                    // Exit returns to Clase13ActivityEntreno13 and finishes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }});

            //HABILITAR EL BOTON CONTINUAR DEL DIALOGO
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss(); }});

            //MOSTRAR DIALOGO
            dialog.show();
        }}

    //METODOS ANUNCIOS PUBLICITARIOS
    private void setUpBottomBanner() {
        // Builds an ad request that registers a test device identifier, then loads the bottom
        // banner with it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            // Closing an ad opened from the banner also finishes this activity.
            finish();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the lifecycle call in case the banner was not found.
        if (mBottomBanner != null) {
            // Forwarding resume, pause and destroy lets the banner stop work while the activity is
            // not in front and release its resources at the end.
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
    //FIN ANUNCIOS PUBLICITARIES

}
