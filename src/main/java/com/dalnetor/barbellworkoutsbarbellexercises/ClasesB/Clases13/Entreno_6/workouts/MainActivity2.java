/*
 * Runs one timed barbell exercise screen: it shows the exercise GIF, title and equipment image,
 * counts down 35 seconds on a text view and a reversed progress bar, then replaces itself with the
 * Pause_3 screen. Each control that interrupts the exercise sets isPaused, and the ones that leave
 * also set isCanceled. The running CountDownTimer cancels itself on its next tick when either flag
 * is set, which leaves timeRemaining at the last ticked value. The continue button resumes by
 * building a new timer from timeRemaining rather than suspending the old one. Voice prompts
 * through TTSManager and the end whistle depend on the "voz" and "pito" default preferences, both
 * treated as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private TextView textView;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds; onCreate sets it to 35, and each tick divides the remaining
     * milliseconds by duration * 10 to get the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Set by each interrupting control; onTick checks it and cancels instead of updating, so
     * setting it is how the countdown gets stopped.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or the close dialog's exit button); like
     * isPaused it makes the next tick cancel the timer, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last accepted tick; the continue button starts its new timer
     * from this value, and it stays 0 until the initial timer ticks.
     */
    private long timeRemaining = 0;
    /**
     * The live countdown; the continue button cancels the current instance before replacing it, so
     * the old one cannot keep ticking.
     */
    private CountDownTimer timer;

    /**
     * Set in onCreate; name, description, GIF asset and video ID go to the detail screen, and
     * ejercicioNext is spoken before moving to Pause_3.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = this.getResources().getString(R.string.barra_m1_1);// Nombre del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);// Descripción del ejercicio
        ejercicioGif = "barra_m1_1.gif";// GIF del ejercicio
        ejercicioVideo = "0O0t3Ajkv4A";// ID del video del ejercicio
        ejercicioNext = this.getResources().getString(R.string.barra_m1_1);// Nombre del proximo ejercicio a ejecutar


        // Imagen ejercicio
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        // Titulo ejercicio
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // GIF del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array for GifImageView; if the asset
        // cannot be opened the exception is caught and the screen continues without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Enviar datos gif a ventana de informacion del ejercicio
        final String titulo = ejercicioName;
        // Final copies let the click listener below capture these values for the detail screen
        // extras.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        // Imagen equipamiento
        ((ImageView) findViewById(R.id.ejer2)).setImageResource(R.drawable.ic_tool_8);

        // Activity ventana informacion sobre el ejercicio
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            // Opening the detail screen sets isPaused, so the countdown stops on its next tick and
            // stays stopped after returning until the continue button is pressed.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                // Enviar datos gif a ventana de informacion del ejercicio
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds; the initial timer below runs duration * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        // Imagen boton info ejercicio
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Dialog informacion del ejercicio
                DialogInfoClase13Entreno6 infoClase13Entreno6 = new DialogInfoClase13Entreno6(MainActivity2.this);
            }
        });

        // The banner starts loading right away; onResume, onPause and onDestroy forward the
        // lifecycle to it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            // Both flags are cleared before the new timer starts so its ticks are accepted; the
            // GIF animation restarts alongside.
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Crear el objeto CountDownTimer con el tiempo restante si se ha pausado previamente
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Mostrar tiempo restante en formato "segundos"
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calcular el progreso del ProgressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100 and
                            // 17500 ms gives 50, while the text shows 17500 / 1000 = 17.
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelar el temporizador
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                // Iniciar el temporizador
                timer.start();

                // ttsManager is assigned later in onCreate, but clicks arrive only after onCreate
                // returns, so it is set by the time any listener speaks.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    String text = continuar;
                    ttsManager.initQueue(text);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing leaves the timer object in place; the next tick sees isPaused and
                // cancels it.
                if (sharedPref.getBoolean("voz", true)) {
                    String exercise = getResources().getString(R.string.sn_pause);
                    String text = exercise;
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before finishing so any further tick cancels the timer
                // instead of updating views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // The pause string is joined directly to the exercise name, with no separator
                    // added here.
                    String text = (pausa) + (ejercicioName);
                    ttsManager.initQueue(text);
                }
                // The left button leads to Pause_2, while the right button and the end of the
                // countdown lead to Pause_3; overridePendingTransition(0, 0) makes the swap
                // instant.
                Intent pausa2 = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(pausa2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String text = (pausa) + (ejercicioNext);
                    ttsManager.initQueue(text);
                }
                Intent pausa = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(pausa);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Image LinearLayout button Cerrar
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dialog cerrar ejercicio
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Image button Share
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown and offers a plain-text message through the system
                // chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Cambiar el sentido del ProgressBar a sentido contrario a las agujas del reloj
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        // Mostrar tiempo restante en formato "segundos"
        textView = (TextView) findViewById(R.id.timer);

        // Establecer parametros del metodo TTS
        ttsManager = new TTSManager();
        // TTSManager is initialised with this activity before any click handler can queue speech.
        ttsManager.init(this);

        // Duracion total exrcicio
        int t = duration * 1000;

        // Crear el objeto CountDownTimer
        timer = new CountDownTimer(t, 100) {
            // Same tick logic as the timer built by the continue button: update text, progress and
            // timeRemaining while running, otherwise cancel.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Mostrar tiempo restante en formato "segundos"
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calcular el progreso del ProgressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelar el temporizador
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };

        // Iniciar el temporizador
        timer.start();
    }

    /**
     * Also runs when returning from the detail screen or share chooser, restarting the GIF even
     * though the countdown stays stopped until the continue button is pressed.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Iniciar animación GIF
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Detener animación GIF
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so Back never leaves the screen directly; it opens the close dialog and
     * pauses the countdown instead.
     */
    @Override
    public void onBackPressed() {
        // Acción a realizar cuando se presione el botón BACK
        // Mostrar diálogo de cerrar rutina
        new DialogCerrarRutina(MainActivity2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the countdown reaches zero: clears the progress bar, plays the whistle if "pito"
     * is on, announces the next exercise if "voz" is on, then replaces this screen with Pause_3.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String text = (pausa) + (ejercicioNext);
            ttsManager.initQueue(text);
        }
        Intent pausa3 = new Intent(MainActivity2.this, Pause_3.class);
        startActivity(pausa3);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the close dialog from its constructor. The X and continue buttons only
     * dismiss it; isPaused stays true, so the countdown resumes only when the screen's continue
     * button is pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // No title bar and a transparent window background so only the custom layout shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mButtonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button mButtonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button mButtonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            mButtonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the exercise as abandoned, then opens Clase13ActivityEntreno6 and
                    // finishes this screen.
                    isCanceled = true;
                    // Intent para regresar a Clase 13 Entrenamiento 6
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });
            mButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; the
     * attached listener's callbacks are empty.
     */
    private void setUpBottomBanner() {
        // Create an ad request.

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener for the AdView.
        mBottomBanner.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
        }

            @Override
            public void onAdClosed() {
            }});
    }

    // other lifecycle calls
    @Override
    public void onResume() {
        super.onResume();
        // mBottomBanner is assigned in onCreate; these lifecycle methods forward resume, pause and
        // destroy to the AdView behind a null check.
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
