/*
 * Runs one timed exercise of a barbell routine. It shows the exercise name, an animated GIF read
 * from the app assets, and a 35 second countdown drawn as a number and a progress bar. Pausing
 * works through the shared flags isPaused and isCanceled: buttons only set them, and the running
 * timer's next tick sees them and cancels itself. The remaining time stays in timeRemaining, so
 * resume can build a fresh timer from it. When the countdown ends or the user steps forward, the
 * screen may whistle and speak, then opens Pause_19 and finishes; stepping back opens Pause_18
 * instead.
 */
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Keeps all timer state in fields of the activity, so every anonymous listener and both timers
 * read and write the same values.
 */
public class MainActivity18 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created near the end of onCreate, after the listeners are attached. The listeners only use
     * it once clicked, and clicks arrive after onCreate returns.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the exercise. The timer checks it on each tick, so
     * setting it stops the countdown on the next tick, not at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen and also stops a running timer. Resume clears it along with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds, 35 here. The progress formula divides by duration * 10, so it
     * must not be zero.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran unpaused, and resume restarts from this
     * value. It starts at 0 and only changes inside onTick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    // Declaración de variables
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Sent to the detail screen under the key video, together with the name, description and GIF
     * file.
     */
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when moving forward or when the countdown ends.
     */
    String ejercicioNext;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configurar la orientación de la pantalla a vertical
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Asignación de valores a las variables correspondientes para constantes como ejercicioName, ejercicioDesc, ejercicioGif y el nombre del siguiente ejercicio
        ejercicioName = getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        // Asset file name opened with getAssets below, so it must match a file in the assets
        // folder.
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";
        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        // Carga la imagen correspondiente
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        //Imprime el nombre en el textview correspondiente
        TextView tituloView = findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        // Carga la animación .gif correspondiente, ignorando errores de lectura para que no se caiga la app
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into a byte array because GifImageView takes its data through
        // setBytes. On IOException the screen simply shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Guarda la información del ejercicio
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Carga la imagen correspondiente del equipamiento
        ImageView imageView2 = findViewById(R.id.ejer18);
        imageView2.setImageResource(R.drawable.ic_tool_8);

        // Al presionar la i, se para la animación, se actualiza la variable, guarda la información del ejercicio actual y va a la pantalla detalle
        LinearLayout lay18 = findViewById(R.id.info);
        lay18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen halts the GIF and marks the exercise paused. The
                // countdown then stops on its next tick and waits for the resume button when the
                // user returns.
                gifImageView.stopAnimation();
                (isPaused) = true;

                Intent detailInt = new Intent(MainActivity18.this, DetailActivityClases.class);
                detailInt.putExtra("titulo",titulo);
                detailInt.putExtra("desc",desc);
                detailInt.putExtra("gif",gif);
                detailInt.putExtra("video",video);
                MainActivity18.this.startActivity(detailInt);
            }
        });


        // Inicialización de sharedPref para preferencias de usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Establece la duración del ejercicio en segundos
        String difficulty = "35";
        // Parsed from a string, so "35" gives 35 seconds. The field keeps it for the progress
        // math, and the local builds the first timer below.
        int duration = Integer.parseInt(difficulty);
        this.duration = duration;

        // Boton para mostrar la información de la clase.
        ImageView imageViewInfoClases = findViewById(R.id.buttonInfoClases);
        imageViewInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the class info pauses the exercise the same way as the detail screen
                // does.
                gifImageView.stopAnimation();
                (isPaused) = true;
                new DialogInfoClase12Entreno14(MainActivity18.this);
            }
        });

        // Banners
        // Find the bottom banner view and set up its ad listener and request ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after the view lookup above, because setUpBottomBanner uses mBottomBanner
        // directly.
        setUpBottomBanner();

        // Boton que actualiza las variables, para dar continuar al ejercicio
        ImageView buttonResume = findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                (isPaused) = false;
                (isCanceled) = false;
                // Reanudar el temporizador desde donde se quedó
                long duration = timeRemaining;
                // Cancels any earlier timer so two never tick at once. A paused timer has already
                // cancelled itself, so this matters when resume is pressed while one is still
                // running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {
                        // In both timers, a set flag cancels the timer inside its own tick, so
                        // timeRemaining keeps the value from the previous tick.
                        if (isPaused || isCanceled) { // Si está pausado, cancela el temporizador
                            cancel();
                        } else {
                            // Integer division truncates, so 34950 ms shows 34 and the last second
                            // shows 0.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // progress = ms left / (duration * 10). With duration 35 the divisor
                            // is 350, so 35000 ms gives 100, 17500 gives 50 and 0 gives 0: a
                            // percentage of the full exercise.
                            int progress = (int) ((millisUntilFinished / (MainActivity18.this.duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guarda el tiempo restante
                        }
                    }

                    // A resumed timer that runs out takes the same path as the first one, to the
                    // pause screen.
                    public void onFinish() {
                        (MainActivity18.this).onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Avisa por voz como continua el ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    // Uses the same voz preference as every other voice prompt, with the text
                    // queued through TTSManager.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Boton que actualiza las variables, para dar pausa al ejercicio
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stops the animation and sets the flag. The countdown halts on its next
                // tick, and resume continues from timeRemaining.
                gifImageView.stopAnimation();
                // Avisa por voz que estamos pausados
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                (isPaused) = true;
            }
        });


        // Boton que te lleva atrás
        ImageView buttonLeft = findViewById(R.id.left);
        // Going back sets both flags so the timer stops. It announces the pause text followed by
        // the current exercise name, then hands over to Pause_18.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (isPaused) = true;
                (isCanceled) = true;
                // Avisa por voz que sale a pausa y dice el nombre del ejercicio actual
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString((R.string.pausa));
                    String ejercicioNext2 = ejercicioName;
                    ttsManager.initQueue(text + ejercicioNext2);
                }
                // Se dirige a una pausa
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                // No transition animation is played, and finish removes this screen so pressing
                // back from the pause does not return to it.
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton que te lleva adelante
        ImageView buttonRight = findViewById(R.id.right);
        // Works like going back, but announces ejercicioNext and opens Pause_19, the same target
        // as a finished countdown.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (isPaused) = true;
                (isCanceled) = true;
                // Avisa por voz que sale a pausa y dice el nombre del siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString((R.string.pausa));
                    String ejercicioNext2 = ejercicioNext;
                    ttsManager.initQueue(text + ejercicioNext2);
                }
                // Se dirige a una pausa
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Botón para cerrar la rutina
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog decides whether to leave. The exercise stays paused, even if the
                // dialog is dismissed, until the user presses resume.
                new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                (isPaused) = true;
            }
        });


        // Al presionar el boton de compartir se comparte la información
        ImageView ImageViewOption = findViewById(R.id.buttonShare);
        ImageViewOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                (isPaused) = true;
                // Builds a plain-text send intent and wraps it in a chooser so the user picks the
                // target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);

            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it drains toward the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Inicializar TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Converts 35 seconds to 35000 ms for the first timer.
        long totalDuration = duration * 1000;
        // Started directly in onCreate, so the countdown begins as soon as the screen is created.
        // Its body matches the resume timer above.
        countDownTimer = new CountDownTimer(totalDuration, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) { // Si está pausado, cancela el temporizador
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) ((millisUntilFinished / (MainActivity18.this.duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guarda el tiempo restante
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    /*---------------------------------------------------------CYCLE GIF -------------------------------------------------------*/
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF plays while the activity is visible: started in onStart and stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /*---------------------------------------------------------BACK --------------------------------------------------------*/
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It opens the same confirm dialog as the close
        // button and pauses the exercise.
        new MainActivity18.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        (isPaused) = true;
    }


    /*---------------------------------------------------------FIN DEL TEMPORIZADOR---------------------------------------------------*/
    private void onCountdownFinish() {
        // Sets the bar to zero at the end instead of relying on the last tick's value.
        progressBar.setProgress(0);

        // Sonido de silbato
        if (sharedPref.getBoolean("pito", true)) {
            // Plays the whistle only when the pito preference is on or unset.
            SoundPool.playWhistle(getApplicationContext());
        }
        // Si se selecciono en preferencias, los mensajes de voz se ejecutan
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString((R.string.pausa));
            String ejercicioNext2 = ejercicioNext;
            // Announces the pause followed by the next exercise's name, the same wording as the
            // forward button.
            ttsManager.initQueue(text + ejercicioNext2);
        }

        // Se dirige a una pausa
        Intent i = new Intent(this, Pause_19.class);
        // Exits the same way as the forward button: Pause_19, no transition animation, and this
        // screen finished.
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    /*---------------------------------------------------------BANNERS---------------------------------------------------*/
    private void setUpBottomBanner() {
        // Create an ad request, registering the test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad from the network.
        mBottomBanner.loadAd(adRequest);
        // set Ad Listener
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are empty, so ad load and close events change nothing on the
            // screen.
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
            // The banner is paused and resumed together with the activity, and destroyed in
            // onDestroy.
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
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /*----------------------------------DIALOGO CERRAR RUTINA -------------------------------------*/
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            // Builds a dialog with no title and a transparent window background, so only the
            // layout's own drawing shows. setCancelable(true) lets back dismiss it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing or continuing only dismisses the dialog. isPaused stays true, so the
                    // timer remains stopped until resume is pressed.
                    dialog.dismiss();


                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (isCanceled) = true;
                    // isCanceled is set just before this, and the routine screen
                    // Clase12ActivityEntreno14 opens before this activity finishes.
                    startActivity(new Intent(MainActivity18.this.getApplicationContext(), Clase12ActivityEntreno14.class));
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
            // The dialog shows itself from the constructor, so callers only need to write new
            // DialogCerrarRutina(context).
            dialog.show();
        }
    }
}
