/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from
 * assets, a seconds counter and a progress bar, and counts down a fixed 35 seconds. onCreate wires
 * every button, then starts the first countdown last, after the views and TTS that its ticks use
 * are in place. Pausing is cooperative: buttons only set isPaused or isCanceled, and the running
 * timer cancels itself on its next tick, leaving timeRemaining as the resume point for the play
 * button. When time runs out, or the user skips, the screen optionally whistles and speaks, opens
 * a Pause activity and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity12 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Texts and asset keys for the current exercise, filled in onCreate; ejercicioNext is spoken
     * whenever the screen moves on to Pause_13.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by many handlers. Each tick checks isPaused and isCanceled, and if either is set the
     * tick cancels the timer instead of updating the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran, used as the start value when play builds a new
     * timer. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. It is used both for the initial timer and as the scale in the
     * progress formula.
     */
    private int duration;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_9);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        TextView textView1 = (TextView) findViewById(R.id.titulo);
        textView1.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory, because GifImageView is fed raw bytes
            // rather than a stream.
            byte[] gifByteArray = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifByteArray);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Si el GIF no se puede cargar, se continúa sin animación
        }

        // Final local copies so the anonymous info listener can put these values into the Intent
        // extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageViewEjer = (ImageView) findViewById(R.id.ejer12);
        imageViewEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF
                gifImageView.stopAnimation();
                // Establecer isPaused en true para pausar el temporizador
                isPaused = true;

                // PASAR LOS EXTRAS AL BOTON MYDETAIL
                Intent intent = new Intent(MainActivity12.this, DetailActivityClases.class);

                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        // Cargar los valores de las preferencias compartidas
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // Duración fija del ejercicio en segundos
        String duracion = "35";
        // Parses to 35, so the first countdown is 35 × 1000 = 35000 ms.
        duration = Integer.parseInt(duracion);

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF
                gifImageView.stopAnimation();
                // Establecer isPaused en true para pausar el temporizador
                isPaused = true;
                // The constructor is expected to show the info dialog itself; the timer stays
                // paused until play is pressed.
                new DialogInfoClases11Entreno4(MainActivity12.this);
            }
        });

        // Código AdMob Bottom Banner
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF
                gifImageView.startAnimation();
                // Establecer isPaused en false para continuar el temporizador
                isPaused = false;

                // Establecer isCanceled en false para iniciar el temporizador
                isCanceled = false;

                // Código temporizador
                final long startTime = timeRemaining;
                // Cancels any timer still held, so two timers never run at once and both write to
                // timeRemaining and the views.
                if (timer != null) {
                    timer.cancel();
                }
                // Same tick logic as the first timer created at the end of onCreate, but it starts
                // from the saved remaining time rather than the full duration.
                timer = new CountDownTimer(startTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar el progreso de la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelar el temporizador si está en pausa o cancelado
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                // Iniciar el temporizador
                timer.start();

                // CONTINUAR
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but always before any click can
                    // reach this line.
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    // PAUSA
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // Establecer isPaused en true para pausar el temporizador
                isPaused = true;
            }
        });


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Establecer isPaused en true para pausar el temporizador
                isPaused = true;

                // Both flags are set so that any running timer cancels itself before this activity
                // finishes.
                isCanceled = true;

                // PAUSA
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercio = ejercicioName;
                    // Announces the pause followed by the current exercise name, because the left
                    // button goes to Pause_12 rather than forward.
                    ttsManager.initQueue(pausa + ejercio);
                }


                // Goes back to the previous pause screen. finish() below removes this screen from
                // the back stack, so returning to it starts a new instance.
                Intent intent = new Intent(MainActivity12.this, Pause_12.class);
                startActivity(intent);

                // Sin animación de transición
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Establecer isPaused en true para pausar el temporizador
                isPaused = true;

                isCanceled = true;

                // PAUSA
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // Skipping forward announces the next exercise, the same prompt
                    // onCountdownFinish speaks.
                    String ejercio = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercio);
                }

                Intent intent = new Intent(MainActivity12.this, Pause_13.class);
                startActivity(intent);

                // Sin animación de transición
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Definir el ImageView cerrar del XML
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DIALOG CERRAR RUTINA
                new DialogCerrarRutina(MainActivity12.this);
                // GIF
                gifImageView.stopAnimation();
                // Establecer isPaused en true para pausar el temporizador
                isPaused = true;
            }
        });

        // Definir el ImageView compartir del XML
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GIF
                gifImageView.stopAnimation();
                // Establecer isPaused en true para pausar el temporizador
                isPaused = true;

                // COMPARTIR
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                // Inicia la actividad para compartir
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated half a turn, so the decreasing value from the ticks is drawn from the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Crear el temporizador
        long startTime = duration * 1000;
        timer = new CountDownTimer(startTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, rounded down. For example, 34950 ms
                    // shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar el progreso de la barra de progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;

                } else {
                    // Cancelar el temporizador si está en pausa o cancelado
                    cancel();
                }
            }

            public void onFinish() {
                // Runs only when the countdown reaches zero without being cancelled by a paused or
                // canceled tick.
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Restarts the GIF each time the screen becomes visible, whether or not the timer is paused.
     */
    protected void onStart() {
        super.onStart();
        // GIF
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        // GIF
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave the screen directly. It pauses the workout and asks for confirmation
     * through the close-routine dialog.
     */
    @Override
    public void onBackPressed() {
        // DIALOG CERRAR RUTINA
        new DialogCerrarRutina(MainActivity12.this);
        // GIF
        gifImageView.stopAnimation();
        // Establecer isPaused en true para pausar el temporizador
        isPaused = true;
    }

    /**
     * Builds a close-routine dialog and shows it, all within the constructor, so creating an
     * instance is enough. It has three controls: "x" and "Continuar" only dismiss the dialog, and
     * "Salir" leaves the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be dismissed with back or an outside touch. In that case, as
            // with "x" and "Continuar", the workout stays paused until play is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Referenciar los botones
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Asignar el evento de pulsación al botón "x"
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Asignar el evento de pulsación al botón "buttonSalir"
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any still-running timer on its next tick, so it will not reach
                    // onCountdownFinish and open the pause screen after this activity has closed.
                    isCanceled = true;
                    // Returns to the workout's class screen and finishes this one after dismissing
                    // the dialog.
                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno4.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Asignar el evento de pulsación al botón "buttonContinuar"
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Mostrar el cuadro de diálogo
            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish. It clears the bar, plays the whistle unless the "pito"
     * preference is false, speaks the next exercise, and moves to Pause_13 without a transition.
     */
    private void onCountdownFinish() {
        // Restablecer la barra de progreso a 0
        progressBar.setProgress(0);
        // Sonido del Pito
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // PAUSA
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercio = ejercicioNext;
            ttsManager.initQueue(pausa + ejercio);
        }

        // Abrir la siguiente actividad
        Intent intent = new Intent(this, Pause_13.class);
        startActivity(intent);
        // Sin animación de transición
        overridePendingTransition(0, 0);
        // Finishing keeps the completed exercise off the back stack, so back from the pause screen
        // does not return here.
        finish();
    }

    /**
     * Loads the bottom banner with a request built using DEVICE_ID as a test device. The
     * listener's callbacks are empty, so load and close events have no effect on the screen.
     */
    private void setUpBottomBanner() {

        final AdRequest adRequest = new AdRequest.Builder()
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
        // The banner is forwarded the activity lifecycle events (resume, pause, destroy), each
        // behind the same null check.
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
