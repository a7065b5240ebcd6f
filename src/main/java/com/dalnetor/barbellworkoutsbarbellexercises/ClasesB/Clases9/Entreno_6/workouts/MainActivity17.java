package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Starts as null and is only set at the end of onCreate. Every speaking path relies on that
     * initialization having run first.
     */
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    private int duration;

    private boolean isPaused = false;
    private boolean isCanceled = false; // Variable para verificar si el temporizador fue cancelado

    private TextView textView;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    String ejercicioNext;

    // Device ID de prueba para la publicidad
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Establecer orientación a retrato
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios); // Asegúrate de cambiar el layout a tu actividad correspondiente

        // Define parámetros específicos para este ejercicio
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        // Cambiar imagen del ejercicio principal
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Cambiar nombre del ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // Inicializa el GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // muestra el gift
        try {
            // The GIF is read from assets by file name. If the file is missing, the IOException is
            // swallowed and the screen keeps working with no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Se ignora: el ejercicio sigue sin GIF
        }

        // Cambiar datos de los ejercicio

        String titu = ejercicioName;
        String des = ejercicioDesc;
        String gifName = ejercicioGif;
        String video = ejercicioVideo;

        // Imagen ejer próximo
        ImageView ejer17 = findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout l = (LinearLayout) findViewById(R.id.info);
        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. It resumes only through the
                // Continue button.
                isPaused = true; // Detiene el temporizador
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds. Both the total time (duration * 1000 ms) and the progress
        // scaling are derived from it, and the progress formula divides by duration * 10, so it
        // must not be 0.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The info dialog pauses the countdown. Closing the dialog does not resume it;
                // Continue must be pressed.
                isPaused = true; // Detiene el temporizador

                // Mostrar cuadro de diálogo
                DialogInfoClase9Entreno6 dialogo = new DialogInfoClase9Entreno6(MainActivity17.this);
            }
        });


        // PUBLICIDAD (BANNER)

        // Crea instancia del Ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // CARGA BANNER
        setUpBottomBanner();


        // ================= CONTROLES ===============

        //Botón Continuar

        ImageView buttonWeiter = findViewById(R.id.continuar);
        buttonWeiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();

                isPaused = false; // Reanuda el temporizador
                // Both flags must be cleared before start(); otherwise the new timer's first tick
                // would cancel it immediately.
                isCanceled = false; // Reinicia la finalización del temporizador

                // Obtener el tiempo restante desde donde estás
                long remainingTime = timeRemaining; // Obtén el tiempo restante desde donde estás

                // Calcula el nuevo tiempo total en función del tiempo restante
                long newTotalTime = remainingTime;

                // Crea e inicia un nuevo CountDownTimer con el nuevo tiempo
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(newTotalTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Verifica si el temporizador está en pausa o cancelado
                        if (isPaused || isCanceled) {
                            cancel(); // Cancelar el temporizador
                        } else {
                            // Actualiza el texto del contador
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Actualiza el progreso basado en el tiempo restante
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guarda el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Si se desea agregar TTS
                if (sharedPref.getBoolean("voz", true)) { // Agrego así para que el valor por default sea true
                    String enjoy = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(enjoy);
                }

            }
        });

        //Botón Pausa
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                // Si se desea agregar TTS
                if (sharedPref.getBoolean("voz", true)) { // Agrego así para que el valor por default sea true
                    String enjoy = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(enjoy);
                }

                isPaused = true; // Detener el temporizador
            }
        });

        // Botón Ejercicio Anterior
        ImageView buttonAtras = findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener el temporizador actual
                isPaused = true;
                // isCanceled is set as well as isPaused, so the running timer stops on its next
                // tick and cannot fire onCountdownFinish after this screen has moved on.
                isCanceled = true; // Establecer la bandera de finalización manual

                // Si se desea agregar TTS
                if (sharedPref.getBoolean("voz", true)) { // Agrego así para que el valor por default sea true
                    String atras = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(atras + ejercicio);
                }

                //Direccionar a la actividad anterior
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonAdelante = findViewById(R.id.right);
        buttonAdelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener el temporizador actual
                isPaused = true;
                // Same as the back arrow. The timer must be stopped before leaving for Pause_18,
                // or onFinish could open Pause_18 a second time.
                isCanceled = true; // Establecer la bandera de finalización manual

                // Si se desea agregar TTS
                if (sharedPref.getBoolean("voz", true)) { // Agrego así para que el valor por default sea true
                    String adelante = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(adelante + ejercicio);
                }

                //Direccionar a la siguiente actividad
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Botón Cerrar Rutina
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Salir del entreno o no
                MainActivity17.this.new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();

                isPaused = true; // Detener el temporizador
            }
        });

        //Botón Compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true; // Detener el temporizador

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                //Para que se vea en el Titulo
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // ============================================
        // ============= CRONOMETRO ===================
        // ============================================

        // get progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so that a progress value falling from 100 to 0 empties the bar in the opposite
        // direction from its default fill.
        progressBar.setRotation(180);

        // get text view
        textView = findViewById(R.id.timer);

        // ============ TXT TO SPEECH ================
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // ===========================================

        // Duración del timer personalizado / Equivale a 35 seg
        long totalTime = duration * 1000;

        // Create and start a countdown timer based on the duration setting
        countDownTimer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {
                // Verifica si el temporizador está en pausa o cancelado
                if (isPaused || isCanceled) {
                    cancel(); // Cancelar el temporizador
                } else {
                    // Actualiza el texto del contador
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Actualiza el progreso basado en el tiempo restante
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guarda el tiempo restante
                    timeRemaining = millisUntilFinished;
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

        // Reproducir el GIF
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Detener el GIF
        gifImageView.stopAnimation();
    }

    // Salir del entreno al presionar el botón de atrás

    public void onBackPressed() {
        // Back does not leave directly. It opens the exit dialog and pauses the countdown instead.
        this.new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true; // Detener el temporizador
    }

    // Método para pantalla fin del contador de reloj

    private void onCountdownFinish() {
        // Set the progress bar to zero
        progressBar.setProgress(0);

        // Play the whistle sound if it's enabled
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) { // Agrego así para que el valor por default sea true
            String atras = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(atras + ejercicio);
        }

        // Open the rest activity
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);

        // Finish this activity
        finish();
    }

    // ==============================================
    // ================== PUBLICIDAD ================
    // ==============================================

    private void setUpBottomBanner() {

        // Carga del banner
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Cargar el anuncio en el adView.
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user has done something
                // that should close the ad,
                // such as if the user press the "Return to app" button.
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is set in onCreate, so these checks only matter if onCreate failed before
        // assigning it.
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

    // Diálogo para salir de la rutina
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so touching outside or pressing back dismisses the dialog, which has the
            // same effect as the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the timer as finished so no tick continues the countdown while the
                    // routine screen opens.
                    isCanceled = true; // Establecer la bandera de finalización

                    // Opens the routine screen.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno6.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
