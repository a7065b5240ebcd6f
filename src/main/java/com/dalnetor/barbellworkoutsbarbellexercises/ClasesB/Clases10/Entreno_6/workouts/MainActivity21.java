/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise name, a muscle
 * image, an icon and an animated GIF read from assets, then counts down 35 seconds with a numeric
 * label and a progress bar. When the countdown ends it plays a whistle and a voice cue, if
 * enabled, and opens Pause_22. The click handlers and the timer's onTick share two flags, isPaused
 * and isCanceled: handlers set them, and the timer stops itself on its next tick, keeping
 * timeRemaining so the continue button can build a new timer from that point. The arrow buttons
 * jump to Pause_21 or Pause_22, and the close and back actions open a confirm dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds. Both timers use it to turn milliseconds into a progress value.
     */
    private int duration;
    /**
     * Set by every handler that should halt the countdown. It is cleared only by the continue
     * button.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Last milliseconds-left value seen by a running timer. The continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView (R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_10); //Arma aqui mismo el nombre del ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10); //Arma aqui mismo la Descripcion del ejercicio
        ejercicioGif = "barra_m8_10.gif"; //Da aqui mismo la ubicacion del gif de ejemplo ubicandolo en la carpeta assets
        ejercicioVideo = "rfYorR_LMs4"; //Coloca el ID del video en youtube
        ejercicioNext = getResources().getString(R.string.barra_m8_8); //Proximo ejercicio al cual continuara

        ImageView image = findViewById(R.id.image);
        int idMusculo = R.drawable.clases_b_10; //Da aqui mismo la ubicacion de la imagen que dice el musculo que se trabajar√°
        image.setImageResource(idMusculo);

        TextView titu = findViewById(R.id.titulo);
        titu.setText(ejercicioName); //No modifiques esta linea de codigo

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset can't be opened or read, the exception is ignored. The view then shows no
        // animation and the rest of the screen still builds.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // The info listener reads these local copies, so it passes the values as they stand at
        // this point.
        final String titu_1 = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio_imagen = findViewById(R.id.ejer21);
        int idEjercicio = R.drawable.ic_tool_8; //Lleva esta imagen al icono del ejercicio, no olvides llevar la imagen .png a la carpeta drawable
        ejercicio_imagen.setImageResource(idEjercicio);


        // Opens the detail screen with the extras titulo, desc, gif and video. Setting isPaused
        // stops the countdown on its next tick. Coming back does not resume the timer; only the
        // continue button does.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu_1);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed into duration, so "35" gives a 35-second exercise.
        final String strTime = "35";//Da aqui mismo la duracion del ejercicio
        duration = Integer.parseInt(strTime);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno6(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Resumes from timeRemaining. Any existing timer is cancelled first so that two timers
        // never tick and write the label at once. If the timer was still running, this restarts it
        // from its last saved tick.
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long timeToStartFrom = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToStartFrom, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A pause or cancel does not stop this timer directly. It notices the
                        // flags on its next tick, at most 100 ms later, and cancels itself. The
                        // last saved timeRemaining is then what a resume starts from.
                        if (isPaused || isCanceled) {
                            cancel(); // Cancelar el temporizador si se detiene o se cancela
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a value from 100 down to 0. With
                            // duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The "voz" preference defaults to true, so the voice cue plays unless it was
                // turned off.
                if(sharedPref.getBoolean("voz",true)){
                    String sniexercice = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sniexercice);
                }
            }
        });

        // Only raises isPaused. The running timer cancels itself within 100 ms and leaves
        // timeRemaining for the continue button.
        ImageView pausar = findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz",true)){
                    String sniexercice = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sniexercice);
                }
                isPaused = true;
            }
        });

        // Goes back to Pause_21 and announces the current exercise name. isCanceled is set along
        // with isPaused so the timer stops before the activity finishes.
        ImageView flecharetroceso = findViewById(R.id.left);
        flecharetroceso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String proximoejer = ejercicioName;
                    ttsManager.initQueue(pausa + proximoejer);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips ahead to Pause_22, the same screen the countdown reaches when it ends. The voice
        // cue names the next exercise.
        ImageView flechaadelante = findViewById(R.id.right);
        flechaadelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String proximoejer = ejercicioNext;
                    ttsManager.initQueue(pausa + proximoejer);
                }
                Intent intent2 = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The dialog decides whether to leave. Pausing here means the countdown does not keep
        // running behind it.
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Sends a plain-text share through the system chooser. The countdown pauses while the
        // chooser is open.
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

            // Configura la barra de progreso en sentido antihorario
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);

            // Configura el TextView
        textView = findViewById(R.id.timer);

        // Created before any click can run, because click events are handled only after onCreate
        // returns. Every initQueue call in the handlers relies on this.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity21.this);

        // With duration 35 this is 35000 ms, checked every 100 ms.
        long millisInFuture = duration * 1000; // Duracion en milisegundos
        long countDownInterval = 100;

        // Same tick and finish logic as the timer built by the continue button. progressBar and
        // textView are assigned above, before start(), because the first tick writes to both.
        countDownTimer = new CountDownTimer (millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel(); // Cancelar el temporizador si se detiene o se cancela
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Restarts only the GIF. The countdown stays stopped while isPaused is true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Non-static inner class, so its buttons can use the activity's isCanceled, startActivity and
     * finish. The constructor builds and shows the dialog, and no reference to it is kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the shape drawn by the layout itself show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // Closing or continuing only dismisses the dialog. The flags stay set, so the
            // countdown remains paused until the continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer canceled, returns to the workout screen
                    // Clase10ActivityEntreno6 and finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno6.class));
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

    /**
     * Called from onFinish of whichever timer is running. It resets the progress bar, plays the
     * whistle if "pito" is on, announces the next exercise if "voz" is on, then replaces this
     * screen with Pause_22.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz",true)){
            String pausa = getResources().getString(R.string.pausa);
            String proximoejer = ejercicioNext;
            ttsManager.initQueue(pausa + proximoejer);
        }
        Intent intent2 = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent2);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that marks DEVICE_ID as a test device. The listener's
     * overrides do nothing.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
     * Forwards the activity's resume, pause and destroy to the banner. Each call checks for null
     * first.
     */
    @Override
    public void onResume() {
        super.onResume();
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
