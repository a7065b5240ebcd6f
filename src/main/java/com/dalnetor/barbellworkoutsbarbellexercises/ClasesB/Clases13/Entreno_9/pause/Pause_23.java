/*
 * Runs a countdown screen that shows an exercise's title and animated GIF, counts down from 60
 * seconds on a label and a progress bar, and then opens MainActivity23 and finishes the task's
 * stacked activities. Pausing relies on the shared isPaused and isCanceled flags, which every tick
 * checks: once either is set, the running timer cancels itself on its next tick, and the resume
 * button builds a new timer from the last stored timeRemaining. The left and right arrows jump to
 * MainActivity22 or MainActivity23, the close button and the back key open a confirmation dialog,
 * and spoken and whistle cues follow the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * All state lives in this activity's fields, which the anonymous listeners and timers below share
 * instead of receiving it as parameters.
 */
@SuppressWarnings("All")
public class Pause_23 extends AppCompatActivity {


    //VARIABLES DE SONIDO
    private TTSManager ttsManager = null;

    //VARIABLES DE MANEJO DE ANIMACION
    private boolean isPaused = false;
    /**
     * Set only by the arrows and the dialog's exit button; unlike isPaused, nothing but the resume
     * button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; this is the start value
     * when the countdown resumes.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a fresh instance on every resume, so this field always holds the most recently
     * started countdown.
     */
    private CountDownTimer timer;

    //VARIABLES DE BANNER
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //VARIABLES DIBUJOS
    private GifImageView gifImageView;

    //VARIABLES PROGRESSBAR
    private SharedPreferences sharedPref;
    /**
     * Field copy of the countdown label; onCreate also declares a local of the same name for the
     * "preparate" text, so the timers write through Pause_23.this.textView to reach this field.
     */
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, also used as the divisor that scales remaining milliseconds to
     * a progress value.
     */
    private int duration;

    //VARIABLES DE DATOS
    String ejercicioName,ejercicio0Name, ejercicioDesc,ejercicioGif,ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        // The GIF name is an asset path, opened through getAssets below, and is also passed to the
        // detail screen; the video string is only forwarded there.
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo ="w8tq3-9aLWc";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //IMPLEMENTACION DE GIF
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the screen simply shows no
        // animation.
        try {
            InputStream inputStream = getAssets().open((ejercicioGif));
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //ICONO DE RUTINA
        ImageView icon = findViewById(R.id.ejer23);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);

        // Final copies, so the anonymous click listener below can capture the current values.
        final String nombre = ejercicioName;
        final String descripcion = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen stops the GIF and sets isPaused, so the running timer
                // cancels itself on its next tick; the user must press the resume button to
                // continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", nombre);
                intent.putExtra("desc", descripcion);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //IMPLEMENTACION DE BANNERS DE PUBLICIDAD
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //CARGA DE TEXTOS
        TextView textView = findViewById(R.id.textPausa);
        textView.setText(R.string.preparate);

        //DUFAULT DURATION TIMER
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60, so the initial countdown is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so its fill is drawn from the opposite side as the value
        // drops.
        progressBar.setRotation(180);
        this.textView = findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long miliis = duration * 1000;

        ImageView btn_informacion_clases = findViewById(R.id.buttonInfoClases);
        btn_informacion_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog pauses the countdown in the same way, through the shared
                // flag.
                new DialogInfoClase13Entreno9(Pause_23.this);
            }
        });

        // The first argument is the total time in milliseconds and 100 is the tick step; the
        // helper's exact timing is not shown here.
        timer = new CountDownTimer(miliis, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing never stops the timer directly: the next tick sees a flag and cancels
                // it, so timeRemaining keeps the value from the last unpaused tick.
                if (!isPaused && !isCanceled) {
                    Pause_23.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining milliseconds divided by duration*10 gives a 0–100 scale; for
                    // example, 60000 / 600 = 100 at the start and 30000 / 600 = 50 halfway
                    // through.
                    int Progreso = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(Progreso);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Reached only if no flag was set while the countdown ran.
            public void onFinish() {
                // Both preference reads default to true, so the cue plays until the user turns it
                // off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)){
                    String String = ejercicioName;
                    ttsManager.initQueue(String);
                }
                progressBar.setProgress(0);
                Intent mainActivity = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it with the same affinity,
                // so after MainActivity23 opens, back does not return to earlier screens.
                finishAffinity();
            }
        };
        timer.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens first and the countdown is then paused; the dialog's own
                // buttons decide what happens next.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown, then offers a plain-text share through the system chooser.
                Intent compartir = new Intent(Intent.ACTION_SEND);
                compartir.setType("text/plain");
                compartir.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(compartir, "Share with"));
            }
        });

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Speaks the resume phrase, restarts the GIF, and clears both flags before
                // building the new timer.
                if (sharedPref.getBoolean("voz", true)){
                    String String=getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(String);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Read before the old timer is cancelled; for example, a pause taken at 42300 ms
                // left resumes with a 42300 ms countdown.
                long resumeTimeRemaining = timeRemaining;
                // Cancels the old timer in case it has not yet cancelled itself on a tick, so two
                // countdowns never run at once.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(resumeTimeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            Pause_23.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same 0–100 scaling as the first timer, based on the full
                            // duration rather than the resumed length, so the bar continues from
                            // where it stopped.
                            int Progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(Progreso);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    // Speaks the exercise name when voice is on, then moves on to MainActivity23
                    // the same way as the first timer.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)){
                            String ttsGreet=ejercicioName;
                            ttsManager.initQueue(ttsGreet);
                        }

                        progressBar.setProgress(0);
                        Intent mainActivity = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(mainActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();}
                };
                timer.start();
            }
        });

        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the flag is set; the running timer notices it on its next tick and cancels
                // itself, keeping timeRemaining for the resume button.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)){
                    String mensajePausa =getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensajePausa);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled as well keeps any tick that arrives before finish from
                // updating the screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String String = ejercicio0Name;
                    ttsManager.initQueue(String);
                }
                Intent mainActivity = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike the finishAffinity used when the countdown ends, so
                // screens lower in the task stay open.
                finish();
            }
        });

        // Skips the rest of the countdown and goes straight to MainActivity23 with the same flag
        // handling as the left arrow.
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String String = ejercicioName;
                    ttsManager.initQueue(String);
                }
                Intent mainActivity = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(mainActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }


    /**
     * Restarts the GIF whenever the activity becomes visible, including after the detail screen
     * closes, even if the countdown is still paused.
     */
    @Override
    protected void onStart() {
        super.onStart();

        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the screen is hidden; the countdown flags are not changed here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }


    /**
     * The back key does not close the screen; it opens the same confirmation dialog as the close
     * button and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the dialog entirely in its constructor, so creating an instance is the
     * whole call, and no reference is kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed by touching outside it, which, like the close
            // and continue buttons, leaves the countdown paused until the resume button is
            // pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Marks the countdown cancelled, finishes this screen and opens
            // Clase13ActivityEntreno9.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno9.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner ad; both listener callbacks are empty, so the ad's load state does
     * not affect this screen.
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

    /**
     * Forwards the lifecycle event to the banner; the null check covers the case where it was
     * never found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner with the activity; the countdown is not paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
