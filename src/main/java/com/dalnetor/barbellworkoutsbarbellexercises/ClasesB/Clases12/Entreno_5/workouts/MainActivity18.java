package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

// Tiempo para desarrollar la actividad = 35 segundos.
public class MainActivity18 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private GifImageView gifImageView;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer timer;
    //Nombre del ejercicio
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;

    /**
     * This placeholder test ID is passed to the ad request builder.
     */
    public static final String  DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ponemos el layout en portrait en el celular
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //Asignamos los ejercicios
        ejercicioName = getResources().getString(R.string.barra_m8_14);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);

        ejercicioGif = "barra_m8_14.gif";

        ejercicioVideo = "bvY1J1KyBLQ";

        ejercicioNext = getResources().getString(R.string.barra_m8_5);

        // Luego de seleccionar el ejercicio vamos a mostrar en pantalla su nombre y su info

        // Muestra la imagen de la rutina
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //GIF
        // Reemplazamos la imagen.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // para leer el archivo de la carpeta Assets
        try {
            InputStream inputStream = this.getAssets().open(ejercicioGif);
            //se obtiene el arreglo de bytes
            byte[] bytes = IOUtils.toByteArray(inputStream);
            //Se lo pasamos al Gif
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Para enviar variables a la ventana detalle
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imageView1 = (ImageView) findViewById(R.id.ejer18);
        imageView1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detenemos la animación y pausamos el temporizador
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. When the user returns, onStart
                // restarts the GIF but not the timer, so the continue button is needed.
                isPaused = true;

                Intent intent= new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // instantiate it within the onCreate method
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationString = "35";
        // Both the whole countdown and the progress formula depend on this value of seconds.
        duration = Integer.parseInt(durationString);

        //Informacion acerca de la aplicacion
        final ImageView infoClaseB = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClaseB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detenemos la animación y pausamos el temporizador
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno5 dialogInfo = new DialogInfoClase12Entreno5(MainActivity18.this);
            }
        });

        // Publicidad App

        // Find the Ad View  and load the request.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Set up an ad listener on the Ad View to respond to lifecycle events.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts another timer. An earlier one still running is cancelled first,
                // so only one calls onCountdownFinish.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If this is pressed before any tick has run, timeRemaining is still 0 and the new
                // timer starts with no time left.
                long miliseg =timeRemaining;

                // Reanuda el temporizador desde el tiempo restante
                if (timer != null) {
                    timer.cancel();
                }
                timer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(miliseg, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause and cancel cannot stop the timer from outside, so each tick checks
                        // the flags and cancels itself. A pause therefore takes effect on the next
                        // tick, up to 100 ms later.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress is the remaining time in percent: millis / (duration * 10).
                            // With duration 35, 17500 ms left gives 17500 / 350 = 50, and the full
                            // 35000 ms gives 100.
                            int percent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);
                            // Only ticks that ran while not paused update timeRemaining, so
                            // resuming starts from the last shown value, not from the moment of
                            // the pause.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Fonfiguracion para que funcione Voz como un parlante de salida simple
                if (sharedPref.getBoolean("voz", true))
                {
                    String voz_continuar = getResources().getString(R.string.sn_weiter);

                    // ttsManager is only assigned near the end of onCreate, but clicks can only
                    // arrive after onCreate returns, so it is set by then.
                    ttsManager.initQueue(voz_continuar);
                }
            }
        });
        ImageView imageCenterButton = (ImageView) findViewById(R.id.pausa);
        imageCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Fonfiguracion para que funcione Voz como un parlante de salida simple
                if (sharedPref.getBoolean("voz", true))
                {
                    String voz_pause = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(voz_pause);
                }
                isPaused = true;
            }
        });

        // Boton Izquierdo
        ImageView leftButton = (ImageView) findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanceled is set as well as isPaused, so a timer that is still running cancels
                // on its next tick and cannot also fire onCountdownFinish after this screen is
                // left.
                isPaused = true;
                isCanceled = true;

                // Fonfiguracion para que funcione Voz como un parlante de salida simple
                if (sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String su_ejercicio = ejercicioName;

                    String finalText = pausa + su_ejercicio;
                    ttsManager.initQueue(finalText);
                }
                // Configuramos Para cerrar esta Activity
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                //para que no parpadee al terminar.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Boton Derecho
        ImageView rightButton = (ImageView) findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forward cancels the countdown in the same way, then goes to the same
                // pause screen that the natural end of the countdown opens.
                isPaused = true;
                isCanceled = true;

                // Fonfiguracion para que funcione Voz como un parlante de salida simple
                if (sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String su_ejercicio = ejercicioNext;

                    String finalText = pausa + su_ejercicio;
                    ttsManager.initQueue(finalText);
                }
                // Configuramos Para cerrar esta Activity
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                //para que no parpadee al terminar.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView imagenExit = (ImageView) findViewById(R.id.buttonClose);
        imagenExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialog1 = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                // The timer is paused while the dialog is open. Dismissing the dialog does not
                // resume it.
                isPaused = true;
            }
        });

        final ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detenemos la animación y el temporizador
                gifImageView.stopAnimation();
                isPaused = true;
                // Codigo share App

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, ("Share with")));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as the percent falls it empties from the other side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The duration is in seconds, so it is multiplied by 1000 to give the milliseconds the
        // countdown takes.
        long normalDuration = duration * 1000;
        // This is the first run of the exercise countdown, ticking every 100 ms. Resuming from the
        // pause button builds a new timer from timeRemaining, because a cancelled one is not
        // restarted.
        timer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(normalDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flags are checked on every tick, so pause, skip and close all stop this
                // timer without holding a reference to it.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // The integer division truncates toward zero, so the bar shows 99 until a full
                    // 350 ms of the 35 s has passed.
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This restarts only the animation. The countdown state is left as isPaused set it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the close dialog and pauses the timer; the
        // timer only starts again from the continue button.
        DialogCerrarRutina dialog3 = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * This runs only when a countdown reaches zero without having been paused or cancelled. It
     * plays the whistle and the voice if those settings are on; both default to on when never set.
     * Then it moves on to the next pause screen.
     */
    private void onCountdownFinish() {
        // Reseteamos la progress bar
        progressBar.setProgress(0);
        // para el sonido y sale de la activity
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true))
        {
            String pausa = getResources().getString(R.string.pausa);
            String su_ejercicio = ejercicioNext;

            String finalText = pausa + su_ejercicio;
            ttsManager.initQueue(finalText);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        //para que no parpadee al terminar.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Sets up the ad listener and initiates loading the ad on the bottom banner.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                // Adding test device
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener is attached after loadAd, so a load that completes very quickly could be
        // missed; both callbacks are empty anyway.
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

    /**
     * Resume the ad view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // These checks guard the lifecycle calls in case findViewById returned null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pause the ad view.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroy the ad view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    // Cuadro Dialogo para cerrar Actividad_Main  (cerrar rutina)
    private class DialogCerrarRutina

    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with back or an outside touch, and that leaves
            // the timer paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Link the buttons.
            ImageView imagenClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button closeButton = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continueButton = (Button) dialog.findViewById(R.id.buttonContinuar);

            imagenClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving the routine cancels the timer.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
