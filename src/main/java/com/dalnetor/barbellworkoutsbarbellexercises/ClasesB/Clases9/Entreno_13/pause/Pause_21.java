/*
 * Runs a 60-second rest countdown before exercise 21 of a barbell routine, showing the exercise
 * name, its looping GIF, a circular progress bar and the remaining seconds, with a bottom ad
 * banner. The countdown is a CountDownTimer. Pause, info, share, close and back only set isPaused,
 * and the next tick then cancels the timer, keeping the last remaining time in timeRemaining.
 * Continuar cancels any old timer and starts a new one from that value. When a timer finishes, or
 * the left or right arrow is pressed, the activity moves to MainActivity21 or MainActivity20, with
 * a whistle and a spoken name if those preferences allow.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Countdown length in seconds. It sets the timer length and is also the divisor that scales
     * milliseconds into progress-bar units.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;

    /**
     * Set by the pause, info, share, close and back actions. Each tick checks it and cancels its
     * own timer, so pausing takes effect within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so that a timer still running cancels itself on its next
     * tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused. It is the starting length for
     * the timer that Continuar creates.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by each press of Continuar. The old instance is cancelled first, so only one timer
     * updates the views.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    /**
     * Speaks the exercise name and the pause and resume prompts when the "voz" preference is on.
     * It is initialised in onCreate before any timer can finish.
     */
    private TTSManager ttsManager = null;

    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    // Test device ID for ads
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // Banner
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Do not turn the screen
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Ejercicio anterior
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);

        // Nombre del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_19);

        // Descripcion
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);

        // GIF ejercicio
        ejercicioGif = "barra_m3_19.gif";

        // ID Video Ejercicio GIF
        ejercicioVideo = "y5LfrMt0UP0";

        // Ejercicio
        TextView ejercicioW = findViewById(R.id.titulo);
        ejercicioW.setText(ejercicioName);

        // GIF
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Loads the whole GIF asset into memory. If the asset cannot be opened, the exception
            // is swallowed and the view stays empty while the countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Icono color rojo
        ImageView ico1 = findViewById(R.id.ejer21);
        ico1.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and paints it fully in the red colour.
        ico1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Imagen de Clase
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        // Título
        final String titulo = ejercicioName;
        // Descripción
        final String desc = ejercicioDesc;
        // GIF ejercicio
        final String gif = ejercicioGif;
        // ID Video Ejercicio GIF
        final String video = ejercicioVideo;

        LinearLayout descripcionBtn = findViewById(R.id.info);
        // Pauses the countdown before opening the detail screen. Coming back restarts the GIF in
        // onStart, but the timer stays paused until Continuar is pressed.
        descripcionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_21.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Preparate for ejercicio
        final TextView pause = findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        // Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Zeit ejercicio
        duration = Integer.parseInt("60");

        // Progress circular
        progressBar = findViewById(R.id.progressBar);
        // Rotate Progress Circular
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // TTS initialize
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds becomes 60000 ms for the first timer.
        long millisInFuture = duration * 1000;

        // Dialog info
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno13(Pause_21.this);
            }
        });

        // Timer cuenta atras ejercicio
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            // Runs about every 100 ms. The label shows whole seconds by integer division, so 59999
            // ms shows "59".
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Progress bar timer
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // With duration 60 the divisor is 600: 60000 ms gives 100, 30000 ms gives 50
                    // and 599 ms gives 0. The bar therefore empties on a 0 to 100 scale, and the
                    // 180° rotation sets the direction it drains.
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or cancelled flag stops this timer for good. Only a new timer from
                    // Continuar resumes the countdown.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both "pito" and "voz" default to true when the preference was never saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioWeiter = ejercicioName;
                    ttsManager.initQueue(ejercicioWeiter);
                }

                // Resetear Progress Circular
                progressBar.setProgress(0);

                // Siguiente Ejercicio
                Intent nextActivity = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(nextActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the same
                // task, so the next exercise screen is not stacked on the earlier ones.
                finishAffinity();
            }

        }.start();

        // Cerrar rutina
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // Continuar
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Announces the resume prompt before restarting the GIF and clearing both flags.
                // The flags must be false before the new timer starts, or its first tick would
                // cancel it.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicioWeiter);
                }
                // GIF Animation
                gifImageView.startAnimation();
                
                isPaused = false;
                isCanceled = false;
                
                // A new timer resumes from the last recorded tick. If Continuar is pressed before
                // any tick has run, timeRemaining is still 0. The previous timer is cancelled
                // first, so only one runs.
                long millisInFuture = timeRemaining;

                // Timer cuenta atras ejercicio
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer works like the first one, but its onFinish only speaks the exercise
                // name and plays no whistle.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Progress bar timer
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
                            String ejercicioWeiter = ejercicioName;
                            ttsManager.initQueue(ejercicioWeiter);
                        }

                        // Resetear Progress Circular
                        progressBar.setProgress(0);

                        // Siguiente ejercicio
                        Intent nextActivity = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(nextActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pause
        ImageView paus = findViewById(R.id.pausa);
        // Sets only the flag. The running timer notices it on its next tick, and timeRemaining
        // keeps that tick's value.
        paus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioWeiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicioWeiter);
                }
            }
        });

        // Ejercicio Anterior
        ImageView ant = findViewById(R.id.left);
        ant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes any pending tick cancel the timer before this activity
                // is destroyed. Unlike a finished countdown, this uses finish(), so only this
                // screen is closed.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioWeiter = ejercicio0Name;
                    ttsManager.initQueue(ejercicioWeiter);
                }
                // Ejercicio anterior
                Intent prevActivity = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(prevActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Ejercicio Siguiente
        ImageView sig2 = findViewById(R.id.right);
        sig2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the countdown and goes straight to the next exercise,
                // announcing its name first.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioWeiter = ejercicioName;
                    ttsManager.initQueue(ejercicioWeiter);
                }
                // Ejercicio Siguiente
                Intent prevActivity = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(prevActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every return to the foreground. The countdown is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: a press opens the exit dialog and pauses the
        // countdown instead of leaving the screen.
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device, so ads on that device are served as test ads. The
        // listener's callbacks are empty.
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

    /**
     * Dialogo para cerrar rutina
     */
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog in the constructor, so creating an instance is enough to
         * display it. The close button and Continuar only dismiss it. The countdown stays paused,
         * because isPaused was set by the caller and only the screen's Continuar button clears it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled before leaving, then opens the routine's class
                    // screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno13.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is found in onCreate, so this null check only matters if the layout has no
        // banner view.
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
