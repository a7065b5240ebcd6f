/*
 * Runs a 60-second countdown between two exercises of a barbell routine, then opens MainActivity22
 * for the next exercise. Everything is set up in onCreate: the exercise's GIF and title, a bottom
 * ad banner, text-to-speech, and click listeners that share the isPaused, isCanceled and
 * timeRemaining fields with the running CountDownTimer. Pausing never stops the timer directly;
 * each tick checks the flags and cancels itself, and the Continue button rebuilds a timer from the
 * last remaining time. The arrow buttons jump to the previous or next screen. A private dialog
 * class offers leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Its listeners and timers are anonymous inner classes, so they read and write this activity's
 * fields directly rather than getting copies.
 */
public class Pause_22 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Pause length in seconds; it sets the first timer's length and is also the divisor scale for
     * the progress bar on every tick, including ticks of resumed timers.
     */
    private int duration;
    /**
     * Set by any button that should halt the countdown; the timer checks it on each tick, so the
     * stop takes effect on the next tick and not at the click.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or the exit dialog) so a timer still running cancels
     * itself instead of later reaching onFinish and opening the next exercise a second time.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick that was allowed to run; Continue starts the new
     * timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each Continue, so it always refers to the most recent timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is announced by the back arrow; the other four describe the upcoming exercise
     * and are shown, announced or passed to the detail screen.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Forzar vista vertical
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Name spoken when the left arrow returns to MainActivity21.
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Inicializar GifImageView, convertir gif en bytes y ejecutarlo
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF asset is read fully into a byte array for GifImageView. If the asset cannot be
        // opened or read, the IOException is caught silently and the view shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] gifBytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        // Marca en rojo el icono del ejercicio actual
        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but fills it with the red color, marking this as the
        // current step.
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Imagen sobre el ejercicio
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Al pulsar el area de informacion = bt informacion
        final String titleName = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout buttonInfo_clases = findViewById(R.id.info);
        buttonInfo_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen also pauses the countdown; returning does not resume
                // it, only the Continue button does.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleName);
                intent.putExtra("desc", descText);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });
        // Coloca la publicidad del banner de abajo
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, since setUpBottomBanner uses mBottomBanner right
        // away.
        setUpBottomBanner();

        //Define los ajustes para la clase Pause
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);  // Sonido true o false?
        // Parses to 60, so timerDuration below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");   // Duracion de la pausa en segundos
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar is drawn reversed as it shrinks.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager(); //Voz
        // Initialized here, before any listener or timer callback can hand text to initQueue.
        ttsManager.init(this);
        long timerDuration = duration * 1000;  //Duracion de 60seg x 1000 ms

        ImageView infoButtonclases9 = findViewById(R.id.buttonInfoClases);
        infoButtonclases9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog object is all this handler does with it; the countdown
                // stays paused afterwards.
                DialogInfoClase9Entreno10 dialogo = new DialogInfoClase9Entreno10(Pause_22.this);
            }
        });

        // CountDownTimer para la cuenta atras
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A paused or canceled state makes the timer stop itself here; the display keeps
                // the last value shown.
                if (!isPaused && !isCanceled) {
                    // Actualiza los segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualiza el progreso del ProgressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Recorded only on ticks that update the display, so a resume continues from
                    // what the user last saw.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                // Both sound options default to true when the user has never set them.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Cuando el timer llega a 0 activa el siguiente ejercicio
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so going back from the next exercise does not land on this pause
                // screen.
                finishAffinity();
            }
        }.start();

        //Detiene el Gif al pulsar la x y muestra un dialogo para salir?
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cuadro de dialogo
                DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton para compartir
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text link to the app's store page through the system share
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises" );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Boton para reanudar la cuenta atras
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anuncia la continuacion y reanuda el contador descendente
                if (sharedPref.getBoolean("voz", true)) {
                    final String pauseText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pauseText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Shadows the outer timerDuration: the new timer runs only for the time left when
                // the old one last ticked.
                long timerDuration = timeRemaining;

                // The old timer is cancelled before being replaced, so only one timer drives the
                // display at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Actualiza los segundos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualiza el progreso del ProgressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        // Cuando el timer llega a 0 activa el siguiente ejercicio
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };

                // The rebuilt timer is started here, after being stored in countDownTimer.
                countDownTimer.start();
            }
        });
        //Boton Pausar
        ImageView boton_pausar = findViewById(R.id.pausa);
        boton_pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isPaused is enough to stop the countdown on its next tick; timeRemaining
                // keeps the value for Continue.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String pauseText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseText);
                }
            }
        });
        //Flechas
        //Volver atras
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of later starting the next exercise.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike onFinish, so activities below this one in the task are
                // kept.
                finish();
            }
        });
        //Flecha adelante
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause; the timer is stopped through the same flags as the
                // back arrow.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen becomes visible again; a paused countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops GIF playback while the activity is not visible.
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the exit dialog and pauses the countdown, as the
        // close button does.
        DialogCerrarRutina dialogo = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // dialogo al pulsar 1x salir 2x continuar
    private class DialogCerrarRutina {
        /**
         * The dialog is built, wired and shown entirely in this constructor; the created object is
         * not stored by the callers.
         */
        private DialogCerrarRutina(Context context) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key or an outside tap can also dismiss it, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the shape drawn by the dialog layout show
            // without the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // Cerrar
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            // Salir
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            // Continuar
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog; the countdown stays paused until the
                    // activity's Continue button is tapped.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer canceled so its next tick stops it, then closes this screen
                    // and opens Clase9ActivityEntreno10.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno10.class);
                    startActivity(intent);
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only, like the close icon; the countdown is not resumed here.
                    dialog.dismiss();
                }
            });

            // Shown last, after every button has its listener.
            dialog.show();
        }
    }

    // Codigo del banner de abajo
    // ID del dispositivo de pruebas para los anuncios
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Assigned in onCreate; the lifecycle methods below check it for null before use.
     */
    private AdView mBottomBanner;
    private void setUpBottomBanner() {
        // The request is built with the DEVICE_ID test device added and loaded into the bottom
        // banner.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both callbacks are empty, so ad loading and closing have no effect on the workout
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the ad view with the activity; the null check covers a banner view that was
        // never found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view whenever the activity leaves the foreground.
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
