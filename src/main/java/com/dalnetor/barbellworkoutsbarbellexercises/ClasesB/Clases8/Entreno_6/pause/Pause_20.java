/*
 * Runs a timed rest screen that counts down sixty seconds and then opens the next exercise screen.
 * The screen shows the exercise's title, an animated GIF read from assets and a bottom banner ad.
 * A CountDownTimer ticking every 100 ms drives a text readout and a progress bar. The click
 * handlers steer it only through the shared isPaused and isCanceled flags and the saved
 * timeRemaining: pause, info, share and close set isPaused so the next tick cancels the timer, and
 * Continue builds a fresh timer from timeRemaining. When a timer finishes, optional whistle and
 * speech cues play and MainActivity20 replaces this task's activities.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    private GifImageView gifImageView;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer tick; once true, the running timer cancels itself on its next tick, so
     * setting it is how handlers pause the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set on the Left, Right and exit-dialog paths that leave this screen, so a timer still
     * scheduled stops on its next tick instead of later firing onFinish.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds, also the base of the progress divisor.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    /**
     * Last millisUntilFinished seen by a running tick, used by Continue as the length of the
     * replacement timer; it stays 0 until the first tick records a value.
     */
    private long timeRemaining = 0;
    /**
     * Kept so Continue can cancel the current timer before starting another.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID  = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With orientation fixed, rotating the device does not recreate the activity, which would
        // run onCreate again and start another 60-second timer.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken only by the Left button and ejercicioName when moving on to
        // MainActivity20; here both read the same string resource.
        ejercicio0Name = getResources().getString(R.string.barra_m3_11);
        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";

        final TextView textViewTitle = (TextView) findViewById(R.id.titulo);
        textViewTitle.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The asset is read whole into a byte array for GifImageView; an IOException leaves the
        // view without an animation while the rest of the screen still sets up.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView imageView = (ImageView) findViewById(R.id.ejer20);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageView1 = (ImageView) findViewById(R.id.image);
        imageView1.setImageResource(R.drawable.clases_b_10);

        // Copies into locals that the anonymous info listener below captures; Java requires
        // captured locals to be effectively final.
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused before opening the detail screen halts the
                // countdown within one tick while the user reads; only Continue restarts it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent myIntent = new Intent(Pause_20.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu);
                myIntent.putExtra("desc", des);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity (myIntent);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        TextView textViewInfo = (TextView) findViewById(R.id.textPausa);
        textViewInfo.setText(R.string.preparate);


        // The preferences "pito" and "voz" are read each time they are used, with a default of
        // true, so the whistle and speech cues stay on until the user turns them off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at "60", so duration is 60 and the timer below runs 60 × 1000 = 60000 ms.
        String seconds = "60";
        duration = Integer.parseInt(seconds);


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees draws its fill from the opposite end, so the shrinking
        // progress value reads as time draining away.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);

        // Initialised before the timer starts because onFinish and several handlers queue speech
        // through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timer = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase8Entreno6(Pause_20.this);
            }
        });

        countDownTimer = new CountDownTimer(timer, 100) {

            public void onTick(long millisUntilFinished) {

                // Click handlers other than Continue only set isPaused or isCanceled and the next
                // tick, within 100 ms, cancels it. onFinish never runs after a cancel, so the
                // activity stays put until Continue starts a new timer.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors the seconds: 59999 ms left shows 59, and 999 ms
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales the remaining time to 0–100. With duration 60 the divisor is 600, so
                    // 45000 ms left gives 75 and the full 60000 ms gives 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only while running, so after a pause it holds the last time shown and
                    // Continue resumes from there.
                    timeRemaining = millisUntilFinished;
                }


            }

            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                // Clears the bar, since the last tick may have left a small nonzero value.
                progressBar.setProgress(0);

                Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(myIntent);
                Pause_20.this.overridePendingTransition(0, 0);

                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so going back from MainActivity20 does not return here.
                finishAffinity();

            }
        }.start();

        //Cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Closing the dialog with its own Continue or close button does not clear
                // isPaused; the countdown stays halted until the screen's Continue button is
                // pressed.
                new DialogCerrarRutina(Pause_20.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

//Compartir App

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Opens the system chooser with a plain-text store link; the countdown is paused
                // first so it does not run out while the share target is open.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags must be cleared before the new timer starts, since a timer built while
                // isPaused is still true would cancel itself on its first tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Shadows the outer timer local; the new timer runs for what remained, so pausing
                // at 42300 ms left makes a 42300 ms timer.
                long timer = timeRemaining;

                // Each press of Continue starts a new timer. The previous one is cancelled first,
                // so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timer, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same 600 divisor as the first timer because duration still
                            // holds the full 60 seconds, so the bar resumes at the level where it
                            // stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }


                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String message = ejercicioName;
                            ttsManager.initQueue(message);
                        }

                        progressBar.setProgress(0);

                        Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                        Pause_20.this.startActivity(myIntent);
                        Pause_20.this.overridePendingTransition(0, 0);

                        finishAffinity();

                    }
                }.start();
            }
        });

        //Pause
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only flags the pause; the running timer notices it on its next tick and cancels,
                // keeping timeRemaining at the last value shown.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }


            }
        });


        //Left
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set before navigating so the still-running timer cancels on its
                // next tick instead of later firing onFinish and opening MainActivity20 over the
                // screen just started.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicio0Name;
                    ttsManager.initQueue(message);
                }

                Intent myIntent = new Intent(Pause_20.this, MainActivity19.class);
                Pause_20.this.startActivity(myIntent);
                Pause_20.this.overridePendingTransition(0, 0);

                // finish rather than finishAffinity, so the activities below this one in the task
                // remain.
                finish();


            }
        });




        //Right
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                // Same stop as Left; the destination is the activity onFinish would open, reached
                // early and without the whistle.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                Intent myIntent = new Intent(Pause_20.this, MainActivity20.class);
                Pause_20.this.startActivity(myIntent);
                Pause_20.this.overridePendingTransition(0, 0);

                finish();


            }
        });
    }


    // Cerrar
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            // The dialog is built and shown from the constructor, so callers only construct the
            // object; the transparent window background removes the default dialog frame around
            // the layout.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it like the close button, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // isCanceled stops the paused timer for good before this activity finishes and
                    // Clase8ActivityEntreno6 starts.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno6.class));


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

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen returns to view; the countdown stays as the flags
        // left it, so after any pause it waits for Continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {


        // Back opens the exit dialog instead of closing the screen, and the countdown pauses while
        // the dialog is shown.
        new DialogCerrarRutina(Pause_20.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading into the banner; both
        // listener callbacks do nothing.
        final AdRequest adRequest = new AdRequest.Builder()
                         .addTestDevice(DEVICE_ID)
                        .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner receives the activity's resume, pause and destroy events, so it pauses and
        // resumes with the screen and is released in onDestroy.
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
