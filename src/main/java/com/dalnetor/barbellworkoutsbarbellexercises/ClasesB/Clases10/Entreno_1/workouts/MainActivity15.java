/*
 * Runs one timed exercise screen of a barbell routine: it shows the exercise title, an animated
 * GIF read from the assets, a seconds counter, a progress bar and a bottom banner ad. A
 * CountDownTimer ticking every 100 ms drives the counter and bar and stores the remaining time in
 * timeRemaining. The pause, info, share and close actions only set isPaused, and the next tick
 * then cancels the timer. The continue button rebuilds the timer from timeRemaining. When the
 * countdown ends, or the user taps next, the screen optionally whistles and queues a spoken cue,
 * opens Pause_16 and finishes; tapping back opens Pause_15 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds, set once in onCreate; it sets the first timer's length
     * and is the full-scale reference for the progress bar in both tick handlers.
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Read at the start of every tick; true makes the running timer cancel itself, which is how
     * every pause on this screen takes effect.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false; // Inicialmente no se ha cancelado el temporizador
    /**
     * Holds the last millisUntilFinished seen by a tick, in milliseconds; continue restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0; // Tiempo restante del temporizador
    private CountDownTimer countDownTimer;
    /**
     * Set in onCreate; the name is spoken when going back and the next exercise's name when moving
     * forward or finishing.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity mid-countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_3);
        // Asset file name; it is read through getAssets().open below and also passed to the detail
        // screen as the "gif" extra.
        ejercicioGif = "barra_m8_3.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "TuJr1qIi23A";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView tituloTextView = (TextView) findViewById(R.id.titulo);
        tituloTextView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView); //Load the Gifs
        // If the asset can't be read, the IOException is caught with no action, so the GIF view
        // stays empty and the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Extraer los valores como variables locales
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Reuses the imageView variable for a second, unrelated image in the layout.
        imageView = (ImageView) findViewById(R.id.ejer15);
        imageView.setImageResource(R.drawable.ic_tool_8);

        // Cuando el boton info es clickeado
        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the animation and pauses the timer before leaving; on return onStart
                // restarts the GIF, but the countdown stays stopped until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class); // Llamar a la actividad
                // The detail screen receives the four values under the keys "titulo", "desc",
                // "gif" and "video".
                intent.putExtra("titulo", titulo); // Agregar titulo
                intent.putExtra("desc", desc); // Agregar el texto
                intent.putExtra("gif", gif); // Agregar el gif
                intent.putExtra("video", video); // Agregar el video id de youtube
                startActivity(intent);
            }
        });

        // Para leer sharedPreferences de los otros activities
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is fixed here: the string always parses to 35, so every run of this screen
        // lasts 35 seconds.
        String value = "35"; // default value
        duration = Integer.parseInt(value); // Por defecto 35S

        // boton info de los ejercicios en la rutina
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno1(MainActivity15.this);
            }
        });

        // Publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because it loads the ad into that view.
        setUpBottomBanner();

        //Continuar
        ImageView continuarBtn = findViewById(R.id.continuar);

        continuarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iniciar el contador con el tiempo restante
                gifImageView.startAnimation();
                isPaused = false; // Establecer isPaused en false cuando se presiona el botón "continuar"
                isCanceled = false; // Establecer isCanceled en false cuando se presiona el botón "continuar"
                // This local shadows the duration field and holds milliseconds left, not seconds.
                long duration = timeRemaining;
                // Iniciar el contador con el tiempo restante
                countDownTimer.cancel();
                // Same tick and finish logic as the first timer in onCreate, but starting from the
                // saved remaining time.
                countDownTimer = new CountDownTimer(duration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                            return;
                        }
                        // Actualiza el textview con el conteo regresivo del temporizador
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Actualiza la progress bar
                        int progress = (int) (millisUntilFinished / (MainActivity15.this.duration * 10));
                        progressBar.setProgress(progress);
                        // Actualizar el tiempo restante
                        timeRemaining = millisUntilFinished;
                    }
                    @Override
                    public void onFinish() {
                        // Cuando la cuenta atras finaliza, continuar con el siguiente paso
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Dar un mensaje cuando se presiona el boton "continuar"
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }
            }
        }); // Finalizar onclick para el boton "continuar"

        //Pausa
        ImageView pausaBtn = findViewById(R.id.pausa);

        pausaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Decir pausado
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
                // Only the flag is set; the timer cancels itself on its next tick and
                // timeRemaining keeps the value needed by continue.
                isPaused = true;
            }
        });

        //Volver atras
        ImageView back = findViewById(R.id.left);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so any tick still pending cancels the timer before this
                // activity is gone.
                isCanceled = true;
                // Dar un mensaje si esta prendido el aviso de inicio y pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.pausa); // Obtener el mensaje
                    String nextMessage = ejercicioName;
                    ttsManager.initQueue(message + nextMessage);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the rest screen instant.
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so returning from Pause_15
                // does not land here.
                finish();
            }
        });

        // Pasar al siguiente ejercicio
        ImageView next = findViewById(R.id.right);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Dar un mensaje si esta prendido el aviso de inicio y pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.pausa); // Obtener el mensaje
                    String nextMessage = ejercicioNext;
                    ttsManager.initQueue(message + nextMessage);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Mostrar dialog al cerrar el ejercicio
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown while it is open.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Sends a fixed plain-text link through the system chooser with the title "Share
                // with".
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        // Progress bar timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips the side it fills from, so the shrinking progress
        // value drains it in the opposite direction.
        progressBar.setRotation(180);
        // Text view timer
        textView = (TextView) findViewById(R.id.timer);
        // Iniciar TTS para el cronometro
        ttsManager = new TTSManager();
        // The click listeners above use ttsManager, but clicks are only dispatched after onCreate
        // returns, by which point it has been set here.
        ttsManager.init(MainActivity15.this);
        // Inicio del contador
        long duration2 = duration * 1000; // milisegundos
        // Iniciar el contador con la duracion completa
        countDownTimer = new CountDownTimer(duration2, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                    return;
                }
                // Actualiza el textview con el conteo regresivo del temporizador
                textView.setText(String.valueOf(millisUntilFinished / 1000));
                // Actualiza la progress bar
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);
                // Actualizar el tiempo restante
                timeRemaining = millisUntilFinished;
            }
            @Override
            public void onFinish() {
                // Cuando la cuenta atras finaliza, continuar con el siguiente paso
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    // Parar el gifImageView mientras el activity no sea visible
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible again, for example after returning
        // from the detail or share screens; the countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Consultar antes de salir
    @Override
    public void onBackPressed() {
        // The system back key shows the exit confirmation instead of leaving, and pauses the
        // countdown while it is open.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from the timers' onFinish; it plays the end cues and moves on to the same rest
     * screen as the next button.
     */
    private void onCountdownFinish() {
        // Clears the bar, because the last tick can leave a small value above zero.
        progressBar.setProgress(0);
        // Detener el contador y decir Descansar
        if (sharedPref.getBoolean("pito", true)) {
            // "pito" controls the whistle and defaults to true, like "voz".
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String message = getResources().getString(R.string.pausa); // Obtener el mensaje
            String nextMessage = ejercicioNext;
            ttsManager.initQueue(message + nextMessage);
        }
        startActivity(new Intent(MainActivity15.this, Pause_16.class));
        overridePendingTransition(0, 0);
        finish();
    }

    //Publicidad
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before the banner loads it.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing the ad changes nothing on this screen.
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
        // Forwards the activity lifecycle to the banner; the null check skips the call if the view
        // was never assigned.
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

    // Dialogo para cerrar la rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // Custom component
            final ImageView cerrarDialogBtn = dialog.findViewById(R.id.buttonCerrar);
            Button salirBtn = dialog.findViewById(R.id.buttonSalir);
            Button contiuarBtn = dialog.findViewById(R.id.buttonContinuar);
            // Cerrar la ventana
            cerrarDialogBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only dismisses: isPaused stays true, so the timer remains stopped until
                    // continue is tapped.
                    dialog.dismiss();
                }
            });
            // Salir
            salirBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The timer flag is set, then the dialog is dismissed and this activity finished.
                    isCanceled = true; // Establecer isCanceled en true cuando se presiona el botón "salir"
                    // Leaves the exercise for the routine screen and finishes this activity, so
                    // back does not return to it.
                    Intent intent = new Intent(getApplicationContext(), (Clase10ActivityEntreno1.class));
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            // Continuar
            contiuarBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Like the close icon, this only dismisses; the countdown resumes only through
                    // the continue button.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
