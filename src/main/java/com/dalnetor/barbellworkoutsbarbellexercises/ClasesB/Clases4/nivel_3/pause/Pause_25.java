/*
 * Runs the timed rest screen shown before an exercise in a workout sequence. It shows that
 * exercise's title and looping animation, and counts down 70 seconds on a text timer and a
 * progress bar. When the count ends it can whistle and speak the exercise name, then opens
 * MainActivity25 and clears the older screens. The countdown and the buttons share isPaused and
 * isCanceled, which any listener may set so the running timer cancels itself on its next tick, and
 * timeRemaining, which each live tick refreshes and the resume button starts a fresh timer from.
 * The side arrows jump to the previous or next workout screen, and the close button or back key
 * raises an in-class dialog that can leave the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity25;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The screen counts in whole seconds but stores milliseconds; pause and resume work through the
 * flag fields below rather than through calls on the timer object.
 */
public class Pause_25 extends AppCompatActivity {
    /**
     * Name, description, asset file name and video id of the upcoming exercise, set once in
     * onCreate and copied into the info intent.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Name of the preceding exercise, spoken only when the left arrow sends the user back.
     */
    String ejercicio0Name;


    private GifImageView gifImageView;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request so this device is treated as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds; onCreate sets it to 70 and both timers divide by it to scale
     * progress.
     */
    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Set by every control that stops the count; the timer only checks it inside onTick, so
     * stopping takes effect on the next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through an arrow or the exit button, so a still-running timer cancels
     * rather than updating this screen; resume clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last live tick; it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // (0) SETUP
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);// UI

        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName = getResources().getString(R.string.barra_m7_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_16);
        // Asset path, read as raw bytes below rather than as a resource id.
        ejercicioGif = "barra_m7_16.gif";
        ejercicioVideo = "_tMmqWRR9jo";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed here, leaving the animation empty while the
        // rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer25   = (ImageView) findViewById(R.id.ejer25);
        ejer25.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colors with the red tint.
        ejer25.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_04);
        //______________________________________________________________________________________

        final String titulo= ejercicioName;
        // Final copies so the anonymous listener can capture them.
        final String desc = ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details pauses the count but nothing resumes it on return; the user must
        // press the start button.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_25.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });
        //______________________________________________________________________________________

        // Bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //______________________________________________________________________________________

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        // Holds the "pito" and "voz" switches read below, both treated as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String interval = "70";
        duration = Integer.parseInt(interval);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS.Init()
        ttsManager = new TTSManager();
        // Initialised before any initQueue call made by the timers or buttons.
        ttsManager.init(this);

        // Countdown
        long duration = this.duration * 1000;

        // (1) Info
        ImageView info1 = (ImageView) findViewById(R.id.buttonInfoClases);
        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is created and left to itself; the count stays paused after it
                // closes.
                DialogInfoGiantSet info = new DialogInfoGiantSet(Pause_25.this);
            }
        });

        // Counts 70000 ms with 100 as the tick interval. A live tick shows whole seconds left, so
        // 69950 ms prints 69, and sets progress to ms / (70 * 10), so 70000 gives 100 and 35000
        // gives 50. Once either flag is set, the next tick cancels instead.
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (Pause_25.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops this timer; timeRemaining keeps the last live value for the resume
                    // button.
                    cancel();
                }
            }
            public void onFinish() {
                // Whistle plays only at the end of this first timer, when the preference is on or
                // unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String start = ejercicioName;
                    ttsManager.initQueue(start);
                }
                progressBar.setProgress(0);
                Intent pause = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                // finishAffinity removes this activity and those beneath it with the same
                // affinity, so back from the workout does not return here.
                finishAffinity();
            }
        }.start();

        // ------------------------------------------------------------------------------------- //

        // (4) cerrar
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Creating the dialog shows it; the flag set after it halts the count on its next
                // tick.
                DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_25.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the count, then offers a plain-text message through the system chooser.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // Start
        ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String start = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(start);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Countdown
                long millisInFuture = timeRemaining;
                int interval = 100;
                // Each press of the resume button builds a new timer. A press while one is already
                // running cancels it first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, interval) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (Pause_25.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    // This finish speaks the exercise name but plays no whistle, then opens the
                    // same workout screen as the first timer.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String start = ejercicioName;
                            ttsManager.initQueue(start);
                        }

                        progressBar.setProgress(0);
                        Intent pause = new Intent(Pause_25.this, MainActivity25.class);
                        startActivity(pause);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Pausing only sets the flag and stops the animation; the timer cancels on its
                // next tick and the start button rebuilds it.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String time = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(time);
                }
            }
        });

        // Izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set so a running timer cancels itself on its next tick rather
                // than updating this screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String start = ejercicio0Name;
                    ttsManager.initQueue(start);
                }

                // Returns to MainActivity24 with finish(), so only this screen is removed, unlike
                // the finishAffinity used when the count completes.
                Intent pause = new Intent(Pause_25.this, MainActivity24.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Derecha
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String start = ejercicioName;
                    ttsManager.initQueue(start);
                }

                // Skips the rest and opens the same MainActivity25 the countdown would reach.
                Intent pause = new Intent(Pause_25.this, MainActivity25.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation when the screen is shown again, e.g. back from details, while
        // isPaused stays set and the count stays stopped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Does not call super, so back never leaves directly; it raises the exit dialog and pauses the
     * count.
     */
    public void onBackPressed() {

        DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_25.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Sends one banner request; both listener callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner; the null check covers a banner that was
        // never found.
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
     * Builds and shows the exit dialog entirely in its constructor; callers keep no reference to
     * the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like Continuar, leaving
            // the count paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir     = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isCanceled stops the timer on its next tick; then this activity finishes and
                    // the level screen opens.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(),Clase4ActivityNivel_3.class);
                    startActivity(intent);
                }
            });

            // Dismissing leaves isPaused set, so the count resumes only through the start button.
            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

}
}
