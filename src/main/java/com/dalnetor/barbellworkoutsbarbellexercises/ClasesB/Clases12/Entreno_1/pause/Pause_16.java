/*
 * Shows a 60-second rest screen between two timed exercises of a workout routine, previewing the
 * next exercise with its title, an animated GIF and a link to its detail screen, while a text
 * label and a progress bar count down. When the count reaches zero it may whistle and speak the
 * exercise name, then opens MainActivity16 and finishes this activity along with those below it.
 * The pause, info, share, close and back actions set isPaused, and the running timer's next tick
 * sees the flag and calls cancel(), leaving the last remaining time in timeRemaining. The continue
 * button builds a new timer from that value. The left and right arrows set isCanceled and jump
 * straight to MainActivity15 or MainActivity16. A banner ad is loaded at creation, and its pause,
 * resume and destroy follow the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Length of the rest in seconds, fixed at 60 below; it sets both the timer length and the
     * divisor of the progress scale.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that should freeze the countdown and cleared only by the continue
     * button; onTick is the only place that reads it, so the timer stops on the next 100 ms tick
     * rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog; like isPaused it only takes effect
     * at the next tick, and continue resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; it stays 0 until the first
     * such tick and seeds the resumed timer.
     */
    private long timeRemaining = 0;
    /**
     * Replaced each time continue is pressed, after the old instance has been cancelled.
     */
    private CountDownTimer countDownTimer;
    private TextView textView;
    private GifImageView gifImageView;

    /**
     * ejercicio0Name is spoken by the left arrow; the other four describe the upcoming exercise
     * and go to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locking portrait keeps rotation from recreating the activity, which would run onCreate
        // again and restart the count at the full 60 seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_3);
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";

        /**Llamada a los textviews e imageviews junto con su recurso*/
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName); /**Titulo del ejercicio*/

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {

            // GifImageView takes a byte array, so the whole asset is read into memory; on
            // IOException the view stays empty and the screen still works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
            //Si hay un error al leer el inputstream no se muestra el gif
        }

        // Tints the ejer16 indicator red using the colour resource.
        ImageView ejerSerie = (ImageView) findViewById(R.id.ejer16);
        ejerSerie.setImageResource(R.drawable.ic_ejercicios);
        ejerSerie.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies that the detail-screen listener below captures.
        final String titulo0 = ejercicioName;
        final String desc0 = ejercicioDesc;
        final String gif0 = ejercicioGif;
        final String video0 = ejercicioVideo;

        LinearLayout shakedetailExercise = (LinearLayout) findViewById(R.id.info);
        shakedetailExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo0);
                i.putExtra("desc", desc0);
                i.putExtra("gif", gif0);
                i.putExtra("video", video0);
                startActivity(i);
            }
        });

        // The banner must be assigned before setUpBottomBanner, which dereferences it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        /**Obtener el tiempo del temporizador*/
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed here: "60" parses to 60 seconds, which becomes 60000 ms below.
        String durationPref = "60"; /**Tiempo de separacion entre ejercicios*/
        duration = Integer.parseInt(durationPref);

        /**Llamada a la barra de progreso*/
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the bar half a turn, which reverses the direction in which it empties as progress
        // falls.
        progressBar.setRotation(180);

        /**Llamada al temporizador*/
        textView = (TextView) findViewById(R.id.timer);
        // Initialised before any timer starts, so the voice prompts in the timer callbacks and
        // buttons all use this one instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 = 60000 ms.
        int duracionCuenta = duration * 1000;
        long duracion = duracionCuenta;

        ImageView infoExercises = (ImageView) findViewById(R.id.buttonInfoClases);
        infoExercises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;
                new DialogInfoClase12Entreno1(Pause_16.this); /***dialogo centrado*/
            }
        });

        // Ticks every 100 ms; the same tick logic is repeated in the timer that the continue
        // button builds.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59950 ms shows "59" and the final second
                    // shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // For 60 s this is millis / 600, a 0–100 share of time left: 60000 gives 100,
                    // 30000 gives 50, 599 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Stored only on unpaused ticks, so after a pause it holds the time at the
                    // moment the timer stopped.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Both "pito" and "voz" count as on when the preference has never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = ejercicioName;/**Leer el nombre de no descanso*/
                    ttsManager.initQueue(textToSpeak);
                }

                /**Se reinicia el pregreso a cero para evitar retrasos con el siguiente ejercicio*/
                progressBar.setProgress(0);

                // overridePendingTransition(0, 0) removes the switch animation, and finishAffinity
                // ends this activity and those beneath it with the same affinity, so going back
                // from MainActivity16 does not land on this screen.
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        /**Boton para detener la actividad*/
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timer stays stopped even if the dialog is dismissed, because only the
                // continue button clears isPaused.
                new DialogCerrarRutina(Pause_16.this); /***dialogo centrado*/

                gifImageView.stopAnimation();

                isPaused = true;

            }
        });

        /**Boton para compartir la actividad*/
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a plain-text link through the system chooser; the countdown is paused
                // first.
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                String share = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareintent.putExtra(android.content.Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(shareintent, "Share with"));
            }
        });

        /**Continuar si se ha pausado el temporizador*/
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the "continue" string before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_weiter); /**Voz Weiter*/
                    ttsManager.initQueue(textToSpeak);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded time: a pause at 42300 ms builds a 42300 ms
                // timer, so the label goes on from 42 and the bar from 70.
                long duracion = timeRemaining;
                // Cancelling first keeps two timers from running at once, which could happen when
                // continue is pressed without a pause and would fire onFinish twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duracion, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {


                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This resumed timer's finish gives only the voice prompt before moving to
                        // MainActivity16.
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeak = ejercicioName; /**Leer el nombre de no descanso*/
                            ttsManager.initQueue(textToSpeak);
                        }


                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);

                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        /**Pausar el temporizador*/
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Freezes the GIF and sets the flag; the timer cancels itself on its next tick and
                // timeRemaining keeps the value to resume from.
                gifImageView.stopAnimation();

                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_pause); /**Voz pausa*/
                    ttsManager.initQueue(textToSpeak);
                }

            }
        });

        /**Atras arriba al temporizador anterior*/
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer's next tick cancels it while this activity is
                // closing.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = ejercicio0Name; /**Leer el nombre del ejercicio anterior*/
                    ttsManager.initQueue(textToSpeak);
                }

                // Goes back to the previous exercise's screen and closes only this activity.
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        /**Adelante abajo cancelar la cuenta atras y saltar al siguiente temporizador*/
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the pause: the timer is stopped through the flags and the next
                // exercise screen opens at once.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = ejercicioName; /**Leer el nombre de no descanso*/
                    ttsManager.initQueue(textToSpeak);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });

    }/**Fin del OnCreate()*/

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF each time the screen becomes visible, including after the detail
        // screen, but the countdown stays paused until continue is pressed.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back action with the exit dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_16.this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    /**Poner el anuncio*/
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Declared here but assigned in onCreate before any lifecycle method uses it.
     */
    private AdView mBottomBanner;

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the banner;
     * the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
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

        // The banner is a field that may not be set yet, so every lifecycle call checks it first.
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

    /**Cerrar el entrenamieno cuando presiona el boton de cerrar rutina*/
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog at once; callers keep no reference to it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses it like the close and continue buttons, leaving
            // the countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar); /**Boton cerrar*/
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir); /**Boton salir*/
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar); /**Boton continuar*/

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { /**Cuando presionan el boton de cerrar dialogo*/
                    dialog.dismiss(); /**Descartar el dialogo*/
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { /**Cuando presionan el boton de salir dialogo*/
                    // Setting isCanceled makes the next tick cancel the timer, so it cannot finish
                    // and open MainActivity16 after the user has left for the routine screen.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { /**Cuando presionan el boton de continuar dialogo*/
                    dialog.dismiss(); /**Descartar el dialogo*/
                }
            });

            // Shown last, after all three buttons have their listeners.
            dialog.show();
        }
    }
}
