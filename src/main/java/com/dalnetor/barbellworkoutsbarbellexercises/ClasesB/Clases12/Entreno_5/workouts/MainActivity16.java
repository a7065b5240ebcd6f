/*
 * One timed barbell exercise in a workout sequence: it shows the exercise title and a looping GIF
 * read from the app's assets, and counts down a fixed duration with a numeric label and a progress
 * bar. Every button and the back key work through two shared flags, isPaused and isCanceled, which
 * each timer tick reads; when either is set, the running timer cancels itself. Resuming builds a
 * new timer from the last remaining time. Reaching zero, or tapping the forward or back arrow,
 * opens a pause screen and closes this activity, and spoken cues and a whistle depend on the "voz"
 * and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The flags, the remaining time and the timer are touched from click listeners, timer callbacks
 * and dialog buttons, so whichever path sets a flag decides what the next tick does.
 */
public class MainActivity16 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that halts the countdown; the timer only notices it on its next tick,
     * not at the moment it is set.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows or the exit button) so a still-running timer stops
     * rather than reaching onCountdownFinish and opening a second screen.
     */
    private boolean isCanceled = false;
    /**
     * Holds the last remaining time in milliseconds seen by a tick; the resume button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    /**
     * Length of the exercise in seconds; it sets the timer's start in milliseconds and is also the
     * divisor that scales the progress bar.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken before moving on, when the countdown ends or the forward arrow is tapped.
     */
    String ejercicioNext;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";
        ejercicioNext = getResources().getString(R.string.barra_m8_14);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read from the assets folder as a byte array, not from drawable resources,
            // because GifImageView takes raw bytes.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them and pass them to the
        // detail screen as intent extras.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        ImageView image = (ImageView) findViewById(R.id.ejer16);
        image.setImageResource(R.drawable.ic_tool_8);


        LinearLayout list = (LinearLayout) findViewById(R.id.info);
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; nothing resumes it on return, so
                // the user must tap the resume button.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed to the int 35, so the exercise lasts 35 seconds.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno5(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Reanudar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // A fresh timer is built on every resume because a paused timer cancels itself and
                // cannot be restarted. Any timer still running is cancelled first, so only one
                // runs.
                if (timer != null) {
                    timer.cancel();
                }
                // Uses the same tick logic as the first timer built at the end of onCreate, with a
                // 100 ms tick so a pause is picked up within about a tenth of a second.
                timer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Apart from resume, the timer is never cancelled from outside; each tick
                        // checks the flags and cancels itself, so a pause takes effect on the next
                        // 100 ms tick and the last remaining time is kept in timeRemaining.
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Scales the remaining milliseconds to 0..100 for any duration: with
                            // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 gives
                            // 50 and 349 gives 0.
                            int seconds = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(seconds);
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

                // The spoken cue is queued when the "voz" preference is true or has never been
                // stored.
                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pause);
                }

            }
        });


        //Pausar
        ImageView buttonpause = (ImageView) findViewById(R.id.pausa);
        buttonpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                // Only isPaused is set, so isCanceled stays false and the resume button can carry
                // on from timeRemaining.
                isPaused = true;
            }
        });

        //izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set because this screen is being left, not just paused; the timer
                // cancels on its next tick instead of finishing.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = getResources().getString(R.string.pausa);
                    final String ejercicio = ejercicioName;
                    ttsManager.initQueue(pause + ejercicio);
                }

                // The back arrow goes to a different pause screen than the forward arrow and the
                // natural end, which both open Pause_17.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() removes this exercise from the back stack, so going back from the pause
                // screen does not return to a stale countdown.
                finish();
            }
        });

        //siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = getResources().getString(R.string.pausa);
                    final String ejercicio = ejercicioNext;
                    ttsManager.initQueue(pause + ejercicio);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton cerrar temporizador
        ImageView buttoncerrartemp = (ImageView) findViewById(R.id.buttonClose);
        buttoncerrartemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir Temp
        ImageView buttoncompartirtemp = (ImageView) findViewById(R.id.buttonShare);
        buttoncompartirtemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        //Temporizador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 × 1000 = 35000 ms, computed as an int before widening to long, which is fine at this
        // size.
        long start = duration * 1000;


        // The first run starts at the full duration; every later run comes from the resume button
        // using timeRemaining.
        timer = new CountDownTimer(start, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows "34" and the label reads 0
                    // during the final second.
                    textView.setText("" + millisUntilFinished / 1000);
                    int seconds = (int) (millisUntilFinished / (10 * duration));
                    progressBar.setProgress(seconds);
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
        // The GIF restarts whenever the activity becomes visible, even if isPaused is still true,
        // so animation and countdown can be out of step until resume is tapped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it pauses the countdown and asks for
        // confirmation through the exit dialog.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds, wires and shows the dialog, so creating an instance is all a caller
     * needs to do. The close and continue buttons only dismiss it and leave isPaused set, so the
     * timer stays stopped until resume is tapped.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also dismisses the dialog, with the
            // same effect as the close button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer on its next tick so onCountdownFinish does not open the next
                    // pause screen after the user has left.
                    isCanceled = true;
                    // Returns to the workout's main screen; finish() below then removes this
                    // exercise from the stack.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno5.class));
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
     * Runs when a timer reaches zero without being cancelled. It zeroes the bar, plays the whistle
     * and speaks the next exercise name when the preferences allow, then replaces this screen with
     * the next pause screen.
     */
    private void onCountdownFinish() {
        // The last tick can leave the bar just above zero, so it is cleared here.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String pause = getResources().getString(R.string.pausa);
            final String ejercicio = ejercicioNext;
            ttsManager.initQueue(pause + ejercicio);
        }

        startActivity(new Intent(MainActivity16.this, Pause_17.class));
        overridePendingTransition(0, 0);
        finish();
    }


    //Anuncio en Banner inferior
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the bottom banner; the
        // listener callbacks are empty, so load and close events do nothing.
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
        // The banner's pause, resume and destroy follow the activity lifecycle; the null checks
        // cover a lifecycle call that arrives before onCreate has assigned the view.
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
