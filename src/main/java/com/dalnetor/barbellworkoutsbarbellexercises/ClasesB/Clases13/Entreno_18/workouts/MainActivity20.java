package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    // ID del test device.
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    // Banner inferior
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private TextView textView;
    // Duración del ejercicio en segundos
    private int duration;
    private ProgressBar progressBar;
    private boolean isPaused = false;
    // Estado de cancelación del temporizador
    private boolean isCanceled = false; // Estado de cancelación del temporizador
    private long timeRemaining = 0; // Tiempo restante del temporizador
    private CountDownTimer countDownTimer;

    // Valores del ejercicio que se pasan a DetailActivityClases
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configurar la orientación de la pantalla a modo retrato
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Establecer el contenido de la vista desde el archivo XML
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

  // ejercicioNext uses the same string resource as ejercicioName. The announcement that goes with
  // Pause_21 therefore speaks this exercise's name.
  ejercicioName = getResources().getString(R.string.barra_m3_19);
  ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
  ejercicioGif = "barra_m3_19.gif";
  ejercicioVideo = "y5LfrMt0UP0";
  ejercicioNext = getResources().getString(R.string.barra_m3_19);

        // Imagen de cabecera
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        // Muestra el texto en la vista TextView
        TextView ejercicio = findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        // GIF del ejercicio cargado desde assets (solo el nombre del archivo)
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The stream is never closed. A missing or unreadable asset only leaves the GIF view
        // empty, because the exception is swallowed.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Ocurrió un error al cargar y animar el GIF
        }

        // These are final copies so the anonymous listeners can capture them. They are read once
        // here, so later changes to the fields do not reach the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        // Encuentra las ImageViews y configura los listeners de clic para abrir DetailActivitys
        ImageView ejercicio20 = findViewById(R.id.ejer20);
        ejercicio20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen only sets isPaused. The running timer stops on its
                // next tick, and the user must press continue to resume from timeRemaining.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Crear instancia de sharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity20.this);

        // The duration is kept as a string and parsed, so a non-numeric value would throw
        // NumberFormatException here, before any view is wired.
        String durationStr = "35";
        duration = Integer.parseInt(durationStr);

        // Encontrar la ImageView buttonInfo por su ID
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is created for its side effect only. The timer is paused, and the
                // user must press continue to resume the countdown.
                new DialogInfoClase13Entreno18(MainActivity20.this);

            }

        });

        // Encuentra el AdView en el diseño
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Configura el anuncio del banner en la parte inferior de la pantalla
        setUpBottomBanner();


        // Encuentra el ImageView con el ID "continuar"
        ImageView btnContinuar = findViewById(R.id.continuar);
        // Configura el listener del botón cuando se hace clic en él
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reanudar la animación del GIF
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reanudar el contador con el tiempo restante al presionar el botón "play"
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing only sets flags, and each timer cancels itself on its next
                        // tick. The old timer is cancelled before this one starts, so it does
                        // not keep running.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is a percentage of the full duration: millis / (duration *
                            // 10) equals millis * 100 / (duration * 1000). With duration 35, 35000
                            // ms gives 100 and 17500 ms gives 50. The integer division truncates,
                            // and duration 0 would divide by zero.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            cancel(); // Cancelar el contador si está en pausa o cancelado
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it has never been set. ttsManager is
                // assigned later in onCreate, but these clicks can only happen after onCreate
                // returns, so it is non-null here.
                if (sharedPref.getBoolean("voz", true)) {
                    // Primero obtener el valor del recurso de texto desde las strings de Android.
                    String sig1 = MainActivity20.this.getResources().getString(R.string.sn_weiter);
                    // Obtener el engine para TTS, se inicializa el motor con el texto
                    ttsManager.initQueue(sig1);
                }
            }
        });

        // Encuentra el ImageView con el ID "pausa"
        ImageView btnStop = findViewById(R.id.pausa);
        // Configura el listener del botón cuando se hace clic en él
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation(); // Detener la animación del GIF
                // Verificar si se debe reproducir el sonido o no según las preferencias
                if (sharedPref.getBoolean("voz", true)) {
                    // Primero obtener el valor del recurso de texto desde las strings de Android.
                    String pausa1 = MainActivity20.this.getResources().getString(R.string.sn_pause);
                    // Obtener el engine para TTS, se inicializa el motor con el texto
                    ttsManager.initQueue(pausa1);
                }
                // The voice prompt is queued before the flag is set. The timer may still tick once
                // more, but the flag is checked on that tick.
                isPaused = true;

            }
        });

        // Encuentra los ImageViews con los IDs "left" y "right" para moverse entre los ejercicios

        // Configura el listener del boton para avanzar al ejercicio anterior
        ImageView btnIzq = findViewById(R.id.left);
        btnIzq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both flags are set so the timer cancels itself on its next tick, even if
                // finish() has not completed yet.
                isPaused = true;
                isCanceled = true;
                // Avanza al ejercicio anterior
                // Verificar si se debe reproducir el sonido o no según las preferencias
                if (sharedPref.getBoolean("voz", true)) {
                    // Primero obtener el valor del recurso de texto desde las strings de Android.
                    String sig3 = MainActivity20.this.getResources().getString(R.string.pausa);
                    String sig4 = ejercicioName;
                    String sig = sig3 + sig4;
                    // Llama al engine y se reproduce el sonido
                    ttsManager.initQueue(sig);

                }
                // Llama a la actividad de pausa del ejercicio anterior
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Passing 0 for both animations removes the transition. It must run right after
                // startActivity to apply to this switch.
                overridePendingTransition(0, 0); // Esta línea elimina las animaciones

                // The exercise screen is removed from the back stack, so back from the pause
                // screen does not return here.
                finish();


            }

        });

        // Si se hace clic en el botón derecho, avanza al siguiente ejercicio
        ImageView btnDch = findViewById(R.id.right);
        btnDch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                // Verifica si se debe reproducir el sonido o no según las preferencias
                if (sharedPref.getBoolean("voz", true)) {
                    // Primero mira el valor del recurso de texto desde las strings de Android.
                    String sig3 = MainActivity20.this.getResources().getString(R.string.pausa);
                    String sig4 = ejercicioNext;
                    String sig = sig3 + sig4;
                    // Llama a engine y reproduce el sonido
                    ttsManager.initQueue(sig);
                }
                // Llama a la pausa del ejercicio siguiente
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // Esta línea elimina las animaciones

                finish();

            }

        });


        // Encuentra la imagen de cierre con el ID "buttonClose"
        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Listener del boton cuando se hace clic, muestra el diálogo para cerrar la rutina
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Encuentra la imagen de compartir con el ID "buttonShare"
        ImageView buttonShare = findViewById(R.id.buttonShare);
        //Listener por si pulsan en share
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Lanza la ventana de compartir, por default la de la play store
                isPaused = true;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        // Obtiene la ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);// Gira la barra de progreso 180 grados
        // The bar is rotated 180 degrees so that a shrinking percentage empties toward the other
        // side.
        progressBar.setRotation(180);
        // Obtiene el TextView
        textView = (TextView) findViewById(R.id.timer);

        // Configura TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Inicia la cuenta regresiva por el tiempo especificado
        long durationInMillis = duration * 1000;
        // The 100 ms interval is why the integer-second text can show the same value for several
        // ticks.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Apart from continue, which cancels it, this check is the only thing that
                // stops the first timer. Paths that leave the screen without setting isPaused
                // or isCanceled, such as onStop, let it reach onFinish in the background and
                // open Pause_21.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    cancel(); // Cancelar el contador si está en pausa o cancelado
                }
            }

            @Override
            public void onFinish() {
                // Se realiza la lógica de onCountdownFinish
                onCountdownFinish();
            }
        }.start();

    }

// Reanuda la animación al volver a la actividad
@Override
    protected void onStart() {
        super.onStart();
        // The animation restarts on every start, including when the user returns from a screen
        // that paused it. The countdown stays paused until continue is pressed.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }



    @Override
    public void onBackPressed() {
        // Back does not leave the activity. It only opens the close dialog and pauses the timer.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    // Manejador para cuando el contador llega a cero, 0 es el final.
    private void onCountdownFinish() {
        // Reinicia la barra de progreso
        progressBar.setProgress(0);



        // The whistle uses the application context so it does not hold this activity after
        // finish().
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }




        // Verifica las preferencias de usuario para reproducir sonidos
        if (sharedPref.getBoolean("voz", true)) {
            // Obtiene el texto del recurso "pausa" y el nombre del siguiente ejercicio
            String sig1 = MainActivity20.this.getResources().getString(R.string.pausa);
            String sig2 = ejercicioNext;
            String sig = sig1 + sig2;

            // Llama a engine y reproduce el sonido
            ttsManager.initQueue(sig);
        }
        // Cuando llega a 0 se manda a la activity pause, en este caso pausa para el siguiente ejercicio
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);

        // Reaching zero always moves on to Pause_21, the same target as the right button.
        startActivity(intent);
            overridePendingTransition(0, 0); // Esta línea elimina las animaciones

            finish();
    }

// Establece el listener del banner por si hay algun cambio

    private void setUpBottomBanner() {
        // Crea un AdRequest con el ID del dispositivo de prueba
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Carga el anuncio en el AdView
        mBottomBanner.loadAd(adRequest);

        // Establece un listener para el AdView para registrar eventos relevantes

        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    // Métodos requeridos para el manejo del ciclo de vida del anuncio
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the lifecycle calls in case onCreate fails before the banner is
        // found.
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

    // Muestra el diálogo para cerrar la rutina
    private class DialogCerrarRutina {
        /**
         * The dialog is shown from the constructor, so creating the object is enough to display
         * it. It holds no reference outside the listeners.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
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
                    // Exiting sets isCanceled so the timer cancels itself on its next tick. It
                    // opens Clase13ActivityEntreno18.
                    isCanceled = true;
                    Intent salir = new Intent(getApplicationContext(), Clase13ActivityEntreno18.class);
                    startActivity(salir);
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
}
