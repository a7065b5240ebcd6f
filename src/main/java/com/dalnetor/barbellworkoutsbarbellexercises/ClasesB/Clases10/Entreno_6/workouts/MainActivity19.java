/*
 * Runs one timed exercise screen of a workout: it shows the exercise name, a GIF loaded from the
 * app's assets, a 35-second countdown that drives a text label and a progress bar, and a bottom ad
 * banner. onCreate wires all the buttons and starts the first countdown. The pause, info, share,
 * close and back actions set isPaused rather than stopping the timer directly, and the running
 * timer cancels itself on its next tick. The continue button builds a fresh timer from
 * timeRemaining. Leaving goes three ways: left opens Pause_19, right and the end of the countdown
 * open Pause_20, and the close dialog's exit button returns to Clase10ActivityEntreno6, each
 * finishing this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Spoken cues through TTSManager and the end whistle are gated by the "voz" and "pito" shared
 * preferences, both on by default.
 */
public class MainActivity19 extends AppCompatActivity {
    /**
     * Read again at every cue, so a change to the voice or whistle setting takes effect on the
     * next cue without recreating the screen.
     */
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds. It sets the first timer's length (duration * 1000 ms) and
     * is also the divisor (duration * 10) that turns the milliseconds left into a progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that should halt the countdown and cleared only by the continue button,
     * so a stopped timer stays stopped until the user explicitly resumes.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the exercise through left, right or the exit dialog, so any timer
     * still ticking cancels itself. Also cleared by continue.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner ;
    /**
     * Last millisecond count shown on screen. It is the starting length of the timer that continue
     * builds, and stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /**
     * Restarts the GIF whenever the screen becomes visible again, for example on return from the
     * detail screen. The countdown is not resumed here, since isPaused is still true.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Exercise data used for the title, the detail screen extras and the spoken cues. The GIF
        // name must match a file in the assets folder.
        ejercicioName =getResources().getString(R.string.barra_m8_10);
        ejercicioDesc =getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif="barra_m8_10.gif";
        ejercicioVideo="rfYorR_LMs4";
        ejercicioNext=getResources().getString(R.string.barra_m8_10);

        ImageView image =  (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo_ = (TextView) findViewById(R.id.titulo);
        titulo_.setText(ejercicioName);

        gifImageView =  (GifImageView)findViewById(R.id.gifImageView);

        // If the asset cannot be opened, the GIF view is left without bytes and the rest of the
        // screen still works.
        byte[] bytes = new byte[0];
        try {
            bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
            // No existe la imagen gif en la carpeta assets
        }

        // Final local copies so the anonymous click listener below can capture them.
        final String titulo= ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video= ejercicioVideo;

        ImageView ejercicio_var = (ImageView) findViewById(R.id.ejer19);
        ejercicio_var.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before leaving for the detail screen makes the countdown cancel itself
                // on its next tick while the user reads.
                isPaused = true;
                //Creating a Intent
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                //Starting a new Intent
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno6(MainActivity19.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from the time left when it was paused
                long targetTimeRemaining = timeRemaining;
                // The old timer must be cancelled because, once the flags are cleared above, it
                // would resume updating the label alongside the new one. This matters when
                // continue is pressed while the countdown is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 17500 ms left, the new timer runs 17500 ms with 100 ms
                // ticks, and the display continues from 17.
                countDownTimer = new CountDownTimer(targetTimeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, the timer is not stopped from outside, so each tick
                        // checks the flags and cancels itself. After pause or cancel it stops
                        // within one 100 ms tick, and timeRemaining keeps the last value shown.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but this listener only runs on a
                    // click after onCreate has finished, so it is already set.
                    ttsManager.initQueue(text);
                }
            }
        });
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the countdown cancels itself and cannot reach
                // onCountdownFinish after this activity is replaced by Pause_19.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    // Speaks the pause prompt followed by this exercise's own name. The right
                    // button and the timer's end use ejercicioNext instead.
                    ttsManager.initQueue(text + nombre);
                }
                Intent in = new Intent(MainActivity19.this,Pause_19.class);
                startActivity(in);
                // Zero animation resources make the switch to the pause screen instant.
                overridePendingTransition(0,0);
                finish();
            }
        });
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(text + next);
                }
                Intent in = new Intent(MainActivity19.this,Pause_20.class);
                startActivity(in);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The countdown stops on its next
                // tick and stays stopped after the dialog closes unless the user presses continue.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes the fill shrink from the opposite end as the progress
        // value falls from 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialised before the first timer starts so that onCountdownFinish can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The multiplication is done in long. With duration 35 this gives 35000 ms.
        long targetTimeRemaining = (long) duration * 1000;

        countDownTimer = new CountDownTimer(targetTimeRemaining, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 17500 ms left shows as 17.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales the remaining time to 0–100 of the duration. With duration 35, 35000
                    // ms gives 35000 / 350 = 100, and 17500 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it opens the same exit dialog as the close
        // button and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end-of-exercise path called from both timers' onFinish. The progress bar is cleared
     * because the last tick can leave a small nonzero value.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String text = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(text + next);
        }
        // Same destination as the right button, so finishing the countdown and skipping forward
        // lead to the same pause screen.
        Intent in = new Intent(this,Pause_20.class);
        startActivity(in);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the load starts. The listener's
        // callbacks are empty and change nothing.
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

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner so it pauses, resumes and is destroyed
        // along with the screen.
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

    /**
     * Inner class, so its buttons can set the activity's isCanceled flag and finish the activity.
     * Building an instance shows the dialog at once.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be closed with back or an outside tap, which
            // leaves isPaused set, like the close and continue buttons.
            dialog.setCancelable(true);

            // A transparent window background lets the dialog layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }});
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any timer still ticking before the activity finishes, so the countdown
                    // cannot open Pause_20 after the user has exited.
                    isCanceled = true;
                    Intent in = new Intent(getApplicationContext(),Clase10ActivityEntreno6.class);
                    startActivity(in);
                    dialog.dismiss();
                    finish();
                }});
            // Only dismisses the dialog. isPaused stays true, so the countdown resumes only when
            // the screen's continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }});

            dialog.show();
        }
    }
}
