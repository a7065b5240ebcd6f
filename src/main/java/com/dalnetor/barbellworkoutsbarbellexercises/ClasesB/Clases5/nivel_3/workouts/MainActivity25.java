package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity25 extends AppCompatActivity {

    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    // Member variables
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private boolean isPaused = false; // variable to track whether countdown is paused
    private boolean isCanceled = false; // variable to track whether countdown is canceled
    private long timeRemaining = 0; // variable to store the remaining time when countdown is paused
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait so the activity is not recreated on rotation, which
        // would start a new countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m8_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_16);
        ejercicioGif = "barra_m8_16.gif";
        ejercicioVideo = "oa1nVvMlWwk";
        ejercicioNext = getResources().getString(R.string.barra_m8_8);


        // Coloca una imagen
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_05);

        // Usa la función setText() para colocar el texto en el TextView
        TextView tituloTextView = findViewById(R.id.titulo);
        tituloTextView.setText(ejercicioName);

        // Carga el archivo GIF desde la carpeta "assets"
        gifImageView = findViewById(R.id.gifImageView);
        // If the GIF asset cannot be read, the exception is swallowed and the exercise runs
        // without an animation.
        try {
            InputStream gifInputStream = getAssets().open(ejercicioGif);
            byte[] gifBytes = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        final String finalJTitulo = ejercicioName;
        final String finalJDesc = ejercicioDesc;
        final String finalJGif = ejercicioGif;
        final String finalJVideo = ejercicioVideo;

        // Abre el DetailActivity
        ImageView miImagen = findViewById(R.id.ejer25);
        miImagen.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutImagen25 = (LinearLayout) findViewById(R.id.info);
        layoutImagen25.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it resumes only through the
                // continue button.
                isPaused = true;
                Intent intent = new Intent(MainActivity25.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalJTitulo);
                intent.putExtra("desc", finalJDesc);
                intent.putExtra("gif", finalJGif);
                intent.putExtra("video", finalJVideo);
                startActivity(intent);
            }
        });

        // Obtiene una instancia de SharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración fija del ejercicio en segundos
        duration = Integer.parseInt("35");

        // Abrir ventana info
        final ImageView imagenInfo = findViewById(R.id.buttonInfoClases);
        imagenInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity25.this);
            }
        });

        /* ObtenerReferencia */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Cargar anuncio inferior
        setUpBottomBanner();

        // Continuar
        ImageView imagenContinuar = findViewById(R.id.continuar);
        imagenContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // reset canceled flag
                long remaining = timeRemaining; // get the saved time remaining when countdown was paused
                // The continue timer starts from the saved timeRemaining, not from duration, so a
                // resumed countdown keeps the elapsed time; if pause came before any tick,
                // timeRemaining is still 0 and the timer finishes at once, moving on to Pause_26.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A cancelled timer cannot be restarted, so each pause ends this timer and
                        // the continue button always builds a new one from timeRemaining.
                        if (isPaused || isCanceled) { // if countdown is paused or canceled, stop the timer
                            cancel();
                        } else {
                            // Actualiza la vista con el tiempo restante
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calcula el porcentaje de progreso y lo establece en la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Stored on every tick so the continue button can resume from the last
                            // value shown.
                            timeRemaining = millisUntilFinished; // save the time remaining
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so speech is on until the user turns it
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener la cadena del archivo de recursos
                    String textToSay = getResources().getString(R.string.sn_weiter);

                    // ttsManager is created near the end of onCreate, after this listener is set;
                    // the handler relies on it being assigned before any click can arrive.
                    ttsManager.initQueue(textToSay);
                }

            }
        });

        // Pausar
        ImageView imagenPausa = findViewById(R.id.pausa);
        imagenPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener la cadena del archivo de recursos
                    String textToSay = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(textToSay);
                }
                isPaused = true; // set paused flag to true
            }
        });

        // Ejercicio Anterior
        ImageView imagenLeft = findViewById(R.id.left);
        imagenLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set before leaving so the running timer stops on its next tick
                // and cannot call onCountdownFinish after this activity has started Pause_25.
                isPaused = true; // set paused flag to true
                isCanceled = true; // set canceled flag to true

                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener la cadena en el archivo de recursos
                    String textToSay = getResources().getString(R.string.pausa);

                    // The spoken text is the pause prefix followed directly by the exercise name,
                    // with nothing inserted between them.
                    String textToSayCompleto = textToSay + ejercicioName;

                    ttsManager.initQueue(textToSayCompleto);
                }

                Intent intent = new Intent(MainActivity25.this, Pause_25.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Siguiente Ejercicio
        ImageView imagenRight = findViewById(R.id.right);
        imagenRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Setting both flags stops the running timer, so onCountdownFinish cannot start
                // Pause_26 a second time after this click has already done so.
                isPaused = true; // set paused flag to true
                isCanceled = true; // set canceled flag to true

                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener la cadena en el archivo de recursos
                    String textToSay = getResources().getString(R.string.pausa);

                    String textToSayCompleto = textToSay + ejercicioNext;

                    ttsManager.initQueue(textToSayCompleto);
                }

                Intent intent = new Intent(MainActivity25.this, Pause_26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Abrir ventana cerrar rutina
        final ImageView exitPopup = findViewById(R.id.buttonClose);
        exitPopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity25.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir
        final ImageView sharePopup = findViewById(R.id.buttonShare);
        sharePopup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent compartirIntent = new Intent(Intent.ACTION_SEND);
                compartirIntent.setType("text/plain");
                compartirIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(compartirIntent, "Share with"));
            }
        });


        // Get a reference to the progress bar and set its rotation
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar empties in the opposite direction as progress falls
        // toward 0.
        progressBar.setRotation(180);

        // Get a reference to the text view
        textView = (TextView) findViewById(R.id.timer);

        // Inicializa TTS para uso
        ttsManager = new TTSManager();
        // Initialised before the first timer starts, because onCountdownFinish and the button
        // handlers queue speech through this manager.
        ttsManager.init(this);

        // Set the countdown duration (convert seconds to milliseconds)
        long countdownDuration = duration * 1000;

        // Create a CountDownTimer object with a 100 millisecond interval
        countDownTimer = new CountDownTimer(countdownDuration, 100) {

            // Called on each tick of the countdown timer
            public void onTick(long millisUntilFinished) {
                // Pause and cancel only take effect on the next tick, up to 100 ms later; the
                // flags are read here rather than the timer being stopped from the click handlers.
                if (isPaused || isCanceled) { // if countdown is paused or canceled, stop the timer
                    cancel();
                } else {
                    // Update the UI with the remaining time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calculate the progress percentage and set it on the progress bar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished; // save the time remaining
                }
            }

            // Called when the countdown timer finishes
            public void onFinish() {
                onCountdownFinish();
            }

        }.start(); // Start the countdown timer

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation is restarted on every onStart, even if the countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the countdown until
        // the user chooses.
        new DialogCerrarRutina(MainActivity25.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs once the countdown reaches zero without being paused or cancelled: it plays the whistle
     * and the spoken cue when the "pito" and "voz" preferences allow, then replaces this screen
     * with Pause_26.
     */
    private void onCountdownFinish() {
        // Update the progress bar to 0%
        progressBar.setProgress(0);

        // Reproducir sonido "whistle"
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            // Obtener la cadena en el archivo de recursos
            String textToSay = getResources().getString(R.string.pausa);

            String textToSayCompleto = textToSay + ejercicioNext;

            ttsManager.initQueue(textToSayCompleto);
        }

        // finish() after the transition removes this exercise from the back stack, so going back
        // from the pause screen does not return to an exercise whose timer has ended.
        startActivity(new Intent(MainActivity25.this, Pause_26.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /*   PopUp Personalizado   */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v2) {
                    //Detiene el timer
                    isCanceled = true;
                    // Lanza la actividad "Clase5ActivityNivel_3.java"
                    Intent intent = new Intent(getApplicationContext(), Clase5ActivityNivel_3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /*   PopUp Personalizado   */

    /* CARGA ANUNCIOS */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Start loading the ad in the background.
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

    /* REANUDAR O DETENER ANUNCIOS */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks allow these lifecycle calls to run even if the banner was never found.
        if (null != mBottomBanner) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mBottomBanner) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBottomBanner) {
            mBottomBanner.destroy();
        }
    }
    /* CARGA ANUNCIOS */

}
