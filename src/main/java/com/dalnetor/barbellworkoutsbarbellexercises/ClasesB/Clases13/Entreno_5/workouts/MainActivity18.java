/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title, a GIF
 * animation read from assets, and a 35-second countdown that drives a text label and a progress
 * bar. Pausing relies on the shared isPaused and isCanceled flags: each tick checks them and
 * cancels its own timer, while timeRemaining keeps the last ticked value so the resume button can
 * build a fresh timer from it. When the countdown ends or the right arrow is pressed, the screen
 * moves to Pause_19; the left arrow moves to Pause_18. Spoken prompts and a whistle follow the
 * "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds. It sets the start of the countdown (duration * 1000 ms)
     * and the progress divisor (duration * 10).
     */
    private int duration;
    private TTSManager ttsManager  = null;
    /**
     * When true, the next tick of the running timer cancels that timer instead of updating the
     * views, so the countdown freezes at timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Also makes the next tick cancel the timer. It is set before this screen finishes, so a timer
     * left over from this activity stops instead of writing to its views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick. It starts at 0 and changes only while a
     * timer is ticking unpaused.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif= "barra_m3_18.gif";
        ejercicioVideo= "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);

        ImageView imagenEjercicio = (ImageView) findViewById(R.id.image);
        imagenEjercicio.setImageResource(R.drawable.clases_b_13);

        TextView tituloejercicio = (TextView) findViewById(R.id.titulo);
        tituloejercicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The whole GIF asset is read into memory before it is handed to the view. An
            // IOException is swallowed, which leaves the GIF view empty while the rest of the
            // screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }


        // Final copies that the anonymous click listener below can capture.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView sinAparatos = (ImageView) findViewById(R.id.ejer18);
        sinAparatos.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. It resumes only through the
                // resume button, because onStart restarts the GIF but not the timer.
                isPaused = true;

                Intent i = new Intent(MainActivity18.this,DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity18.this);
        // The duration is fixed at 35 seconds here, not read from sharedPref.
        String dur = "35";
        duration = Integer.parseInt(dur);

        final ImageView buttonInfoClase13 = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClase13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Llamar al diálogo personalizado
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog builds itself in its constructor, so no reference is kept. The timer
                // stays paused after it closes.
                new DialogInfoClase13Entreno5(MainActivity18.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Resume button. It rebuilds the countdown from timeRemaining because a cancelled timer is
        // not restarted.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling any existing timer first keeps two timers from both updating the
                // views and both calling onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a value that is 100 at the full
                            // duration. With duration 35 the divisor is 350, so 35000 ms gives 100
                            // and 17500 ms gives 50.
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

                if (sharedPref.getBoolean("voz", true)) {
                    String adviseSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(adviseSpeech);
                }
            }
        });

        // Pause sets only isPaused, so the timer cancels itself on its next tick and timeRemaining
        // stays where it was.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String adviseSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(adviseSpeech);
                }
                isPaused = true;
            }
        });

        ImageView ejercicioAnterior = findViewById(R.id.left);
        ejercicioAnterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving, so the running timer cancels on its next tick
                // instead of firing onCountdownFinish after this screen has gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String adviseSpeech = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioName;
                    ttsManager.initQueue(adviseSpeech + nombreEjercicio);
                }
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                // Zero animation ids make the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips ahead to the same pause screen that a normal finish opens, announcing the next
        // exercise by name.
        ImageView ejercicioSiguiente = findViewById(R.id.right);
        ejercicioSiguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String adviseSpeech = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioNext;
                    ttsManager.initQueue(adviseSpeech + nombreEjercicio);
                }
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina dialogo = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                // The close dialog pauses the countdown. Only its exit button leaves the screen;
                // the other two buttons just dismiss it.
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // These views are assigned before the first timer starts below, because its onTick writes
        // to them straight away. The listeners above use them only later, on a click.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds become 35000 ms. The label shows millisUntilFinished / 1000 with integer
        // division, so 34950 ms displays as 34.
        long timerDuration = duration * 1000;
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            @Override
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

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Runs on first display and on each return to the screen, restarting the GIF even when the
     * countdown is still paused.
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
        DialogCerrarRutina dialogo = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end-of-countdown path for both timers. It empties the bar, optionally whistles,
     * announces the next exercise, then replaces this screen with Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String adviseSpeech = getResources().getString(R.string.pausa);
            String nombreEjercicio = ejercicioNext;
            ttsManager.initQueue(adviseSpeech + nombreEjercicio);
        }

        Intent i = new Intent(this, Pause_19.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        // finish() removes this exercise from the back stack, so going back from the pause screen
        // does not return here.
        finish();
    }

    /**
     * Admob
     * */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    /**
     * Inner class so that its button handlers can set isCanceled and call startActivity and finish
     * on the enclosing activity.
     */
    private  class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it too, which has the same effect
            // as the close icon: the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the running timer before returning to Clase13ActivityEntreno5, so it
                    // cannot reach onCountdownFinish and open Pause_19 after the user has exited.
                    isCanceled = true;
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno5.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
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

    /**
     * Builds one ad request and loads it into the bottom banner. The listener callbacks are empty,
     * so load and close events have no effect.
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
     * The banner ad follows the activity lifecycle: it is resumed here, paused in onPause and
     * destroyed in onDestroy. The null checks guard against the banner view not having been found.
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
