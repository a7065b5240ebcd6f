package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;


    private TTSManager ttsManager = null;

    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Conservar Orientación en Vertical
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );

        //Vincular Layout con la clase Java
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Datos que se Obtienen
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo="X7-hLipTyZY";
        // The spoken "next exercise" name, used by the right arrow and when the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m1_8);

        //Imagen al iniciar rutina
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        //Titulo del ejercicio
        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        //Sacar del Assets el nombre del GIF para pantalla
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset can't be read, the exception is swallowed and the screen simply shows no
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //Datos para el detalle del ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc; // obtener desc
        final String gif = ejercicioGif; // obtener gif
        final String video = ejercicioVideo;

        //Icono de las Herramientas
        ImageView ejercicio23 = findViewById(R.id.ejer23);
        ejercicio23.setImageResource(R.drawable.ic_tool_8);

        //Dar click en Leyenda
        LinearLayout info_ejer = findViewById(R.id.info);
        info_ejer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Al darle clic se tendra que detener el gif y la actividad a sobrepasar es DetailActivityClases
                gifImageView.stopAnimation();
                // Pausing the timer through the flag means the countdown does not keep running
                // behind the detail screen. Continuar is needed to restart it.
                isPaused = true;

                Intent detailIntent = new Intent(MainActivity23.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo); // mandar info de texto
                detailIntent.putExtra("desc", desc); // aqui para la descripción
                detailIntent.putExtra("gif", gif); // gif
                detailIntent.putExtra("video", video); // video
                startActivity(detailIntent);
            }
        });

        //1. Obtenemos el Sharedpreference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //2. Inicializar la duracion del ejercicio en segundos
        duration = Integer.parseInt("35");

        //Dar click en info (i) sobre enfoque
        ImageView infoclick = (ImageView) findViewById(R.id.buttonInfoClases);
        infoclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Dar funciones
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno14(MainActivity23.this);
            }
        });

        // Banner ad
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Dar Click en el button Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Al dar click se seguiran reproduciendo los GIF de la pantalla
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared so the new timer's ticks are not cancelled straight away.
                isCanceled = false;
                //se empieza con de timeRemaining que esta al recibir valor de CountDownTimer en Tick
                long time = timeRemaining;
                // se repite el siguiente codigo desde el tiempo restante hasta 0
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100L) {
                    //Se colacan el numero de segundos como texto para ir mostrando
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops this timer directly. The flags are checked every 100
                        // ms tick, and the timer cancels itself on the first tick after a pause,
                        // so its onFinish never runs.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100 and
                            // 17500 ms gives 50. The bar therefore counts down from 100 to 0
                            // across the whole exercise, measured against the full duration rather
                            // than the resumed span.
                            int pixels = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(pixels);
                            // This is the only place, along with the first timer, that records
                            // progress. A later resume starts from this value, not from the full
                            // duration.
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    //se cuando termine el countdowtimer en 0 y ejecuta siguiente pantalla
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Si el valor de voz esta en true
                if (sharedPref.getBoolean("voz", true)) {
                    // se anuncia con voz que se continua
                    String speakString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speakString);
                }
            }
        });

        //Dar click en Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Al dar clic en pause se pausara el gif y el timer prendido
                gifImageView.stopAnimation();
                //Se reproduce la frase con voz de pause si es que esta en true, sino no hara nada;
                if (sharedPref.getBoolean("voz", true)) {
                    String speakString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakString);
                }
                // The flag is set after the voice prompt is queued. The running timer stops at its
                // next tick.
                isPaused = true;
            }
        });

        //Dar click en left
        ImageView ejercicio2 = (ImageView) findViewById(R.id.left);
        ejercicio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Se detienen todo y la actividad siguiente es Pause_23
                isPaused = true;
                // isCanceled as well as isPaused, so a running timer cancels itself and no tick
                // touches this activity once it finishes.
                isCanceled = true;
                //Se reproduce la frase con voz de pausa mas el nombre del ejercicio actual
                if (sharedPref.getBoolean("voz", true)) {
                    String speakString = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(speakString + ejercicio);
                }
                //ir a la siguiente actividad
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                //hacer un cambio de actividad sin tiempo
                overridePendingTransition(0, 0);
                //finalizar actividad
                finish();
            }
        });

        //Dar click en Right
        ImageView ejercicio3 = (ImageView) findViewById(R.id.right);
        ejercicio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Se detienen todo y la actividad siguiente es Pause_24
                isPaused = true;
                isCanceled = true;
                //Se reproduce la frase con voz de pausa mas el nombre del siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String speakString = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(speakString + ejercicio);
                }
                //ir a la siguiente actividad
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                //hacer un cambio de actividad sin tiempo
                overridePendingTransition(0, 0);
                //finalizar actividad
                finish();
            }
        });

        //picar en la X para preguntar si realmente se quiere salir de las rutinas
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only shows itself. Stopping the gif and the timer happens here, and
                // resuming needs Continuar.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //compartir...
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Esto es lo que compartiremos
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar drains in the opposite direction as the progress value falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        //Inicializar Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        /*Calcular informacion*/
        long milliseconds = duration * 1000;
        countDownTimer = new CountDownTimer(milliseconds, 100L) {
            //se pregunta si se pauso o se salio ? sino, se continua la ejecucion
            //colocar el tiempo en segundos
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause or exit stops this timer on its next tick, so at most about 100 ms
                // passes after the flags are set. timeRemaining keeps the last value shown so
                // Continuar can resume from it.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same scale as the resumed timer: millisUntilFinished divided by duration*10,
                    // so 35000 ms gives 100 at the start, falling to 0 at the end.
                    int pixels = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(pixels);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            //cuando termino la ejecucion se pone en pause todo y se inicia la siguient pantalla activity
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility, restarting on every return to the foreground. The
        // timer is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It opens the exit confirmation and pauses the timer instead.
        new DialogCerrarRutina(MainActivity23.this);
        //detener gifs y evitar funciones del timer
        gifImageView.stopAnimation();
        isPaused = true;
    }


    //es el metodo de accion una ves que acaba la cuenta regresiva
    private void onCountdownFinish() {
        //reseteo de la barra de progreso
        progressBar.setProgress(0);
        // Both sound settings default to true when the preference was never saved.
        if (sharedPref.getBoolean("pito", true)) { // si en preferencias el sonido pito = true entonces se reproduce el sonido del silbato
            SoundPool.playWhistle(getApplicationContext());
        }
        // Si el valor de voz esta en true
        if (sharedPref.getBoolean("voz", true)) {
            String speakString = getResources().getString(R.string.pausa);
            String ejerciciob = ejercicioNext;
            ttsManager.initQueue(speakString + ejerciciob);
        }

        //accion para iniciar la siguiente actividad
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing here keeps only the pause screen on the stack after the switch.
        finish();
    }


    //PUBLICIDAD BANNER BOTTOM
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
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
        // Null checks guard the banner lifecycle calls in case the view was not found.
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


    //Dialogo de confirmacion salir de rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window so only the custom layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //cerrar cuadro x
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            //btn salir
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            //btn continuar
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            //cerrar primera
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //salir siguiente pantalla
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Setting isCanceled stops any running timer at its next tick before the
                    // routine screen opens.
                    isCanceled = true;

                    //intent para activity
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();

                }
            });

            //continuar igual que cerrar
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
