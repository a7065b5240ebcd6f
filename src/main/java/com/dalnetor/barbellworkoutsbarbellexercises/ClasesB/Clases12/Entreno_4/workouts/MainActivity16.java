/*
 * Runs one timed exercise screen: it loads the exercise name and description from string resources
 * and an animated GIF from assets, then counts down 35 seconds, showing whole seconds and a
 * shrinking progress bar. When the countdown ends it can play a whistle and speak the next
 * exercise, then opens the Pause_17 screen and finishes itself. The buttons, the timer ticks and
 * the finish step share state through isPaused, isCanceled and timeRemaining. A pausing button
 * only sets a flag, and the running timer cancels itself on its next tick. Play builds a new timer
 * from the last remaining time. The text-to-speech manager is created at the end of onCreate and
 * is used only from callbacks that run after onCreate returns.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Suppresses deprecation warnings, such as those for the android.preference PreferenceManager used
 * to read the voice and whistle settings.
 */
@SuppressWarnings("deprecation")
public class MainActivity16 extends AppCompatActivity {

    // Nombre de cada Clase
    String ejercicioName;
    String ejercicioDesc;
    /**
     * The asset file name, read in onCreate and also passed to the detail screen under the "gif"
     * extra.
     */
    String ejercicioGif;
    /**
     * Passed unchanged to the detail screen under the "video" extra.
     */
    String ejercicioVideo;
    // Nombre del proximo Ejercicio
    String ejercicioNext;

    // Gif.ImageView
    private GifImageView gifImageView;
    /**
     * Shows whole seconds left, and the progressBar below it shows the fraction left; both are
     * written only by unpaused ticks.
     */
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Stays null until the end of onCreate; the click handlers and onCountdownFinish call it, and
     * they run only after onCreate has returned.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * The exercise length in seconds; it sets the total milliseconds and the divisor for the
     * progress value.
     */
    private int duration;
    /**
     * A tick that sees this flag set cancels its own timer, so pausing takes effect within one 100
     * ms tick, not at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, and cleared only by the play button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; it starts at 0 and play restarts the countdown
     * from it.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each press of play; the previous instance is cancelled first.
     */
    private CountDownTimer timer;

    /**
     * Registered with each ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Nombre del Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);

        // Must match a file in assets, because a failed open is swallowed below and leaves the GIF
        // view empty.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        // Nombre del Ejercicio Next
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        // Imagen de cada Clase
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);


        // Nombre del Ejercicio Actual
        TextView article_titulo = findViewById(R.id.titulo);
        article_titulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);

        // Gif Imageview
        try {
            // Reads the whole asset into memory before handing the bytes to the GIF view; on
            // IOException nothing is set, and later start and stop calls still run.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Icono para abrir la informacion del Ejercicio
        final ImageView ejercicioImage = findViewById(R.id.ejer16);
        ejercicioImage.setImageResource(R.drawable.ic_tool_8);

        // Captures the current values for the info listener below.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the animation and pauses the countdown while the detail screen is open;
                // the user resumes with play.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                MainActivity16.this.startActivity(intent);
            }
        });


        // Tiempo para cambiar de Ejercicio y de pagina
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is fixed at 35 seconds; sharedPref is read only for the "voz" and "pito"
        // flags.
        String standardTimeStr = "35";
        duration = Integer.parseInt(standardTimeStr);

        // Dialogo que muestra cual es la funcion de este Ejercicio
        final ImageView help = findViewById(R.id.buttonInfoClases);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno4(MainActivity16.this);
            }
        });


        // Mostramos el Banner de ADs
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Animacion de Continuar
        final ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the countdown. For example, if it was paused at 20,400 ms, a new 20,400
                // ms timer starts and shows 20 with a progress value of 58.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeDiff = timeRemaining;
                // Cancels any old timer so only one timer drives the views and reaches
                // onCountdownFinish.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeDiff, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35,000 ms gives 100, 17,500
                            // ms gives 50, and under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // This is how pause and cancel take effect; timeRemaining keeps the
                            // value from the previous tick.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                // Voice prompts are on when the "voz" key is absent.
                if (sharedPref.getBoolean("voz", true)) {
                    String fertig = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(fertig);
                }
            }
        });


        // Boton de Pausa
        final ImageView stop = findViewById(R.id.pausa);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // Only sets the flag; the timer stops itself at its next tick.
                isPaused = true;

            }
        });

        // Boton de Anterior
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer stops at its next tick before the
                // previous pause screen opens.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nname = ejercicioName;
                    ttsManager.initQueue(pause + nname);
                }
                // Ventana de pausa
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                MainActivity16.this.startActivity(intent);
                // Passing 0, 0 switches screens without an animation.
                MainActivity16.this.overridePendingTransition(0, 0);
                finish();

            }
        });

        // Boton de Siguiente
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    // Speaks ejercicioNext, the same string the finish step announces.
                    String nname = ejercicioNext;
                    ttsManager.initQueue(pause + nname);
                }
                // Ventana de pausa
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                MainActivity16.this.startActivity(intent);
                MainActivity16.this.overridePendingTransition(0, 0);
                finish();

            }
        });


        // Cerrar
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built and shown by the constructor; no reference is kept.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir en Facebook y otras
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens a chooser with plain text, and pauses the countdown first.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it drain from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are set; those listeners can use it only after onCreate
        // returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // 35 s × 1000 = 35,000 ms, ticking every 100 ms.
        long timeDiff = duration * 1000;
        timer = new CountDownTimer(timeDiff, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; if a flag was set, the countdown stays stopped until play is
        // pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back shows the close dialog instead of leaving, and pauses the countdown.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Reached from the onFinish of whichever timer is running; it clears the bar, plays the
     * optional sound and voice prompts, then moves to the pause screen for the next exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Whistle
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String nname = ejercicioNext;
            ttsManager.initQueue(pause + nname);
        }

        //Pause Ventana para mostrar nuevo Ejercicio

        Intent intent = new Intent(this, Pause_17.class);

        // Finishing after starting the pause screen takes this screen off the back stack.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();


    }


    /**
     * Exists only for its side effect: constructing it shows the close dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back or outside touch, like the close and continue buttons, leaves
            // isPaused set, so the user must press play to resume.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar;
            Button buttonSalir;
            Button buttonContinuar;

            buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            buttonSalir = dialog.findViewById(R.id.buttonSalir);
            buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the cancel flag stops the running timer from advancing on its own
                    // once the routine screen opens.
                    isCanceled = true;
                    // Opens the routine screen, then dismisses the dialog and finishes this
                    // screen.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno4.class));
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


    private void setUpBottomBanner() {
        // Builds the request with DEVICE_ID registered as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loading or closing an ad changes no state here.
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
        // Keeps the banner's lifecycle in step with the activity's; the null check also covers
        // onDestroy and onPause.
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
