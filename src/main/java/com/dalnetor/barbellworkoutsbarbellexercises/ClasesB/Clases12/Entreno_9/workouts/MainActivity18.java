/*
 * Runs one timed barbell exercise screen: it loads the exercise's title, description and animated
 * GIF, then counts down 35 seconds while updating a seconds label and a flipped progress bar. When
 * the countdown ends, or on a skip, it speaks a prompt and moves to a pause screen. Pausing works
 * through shared flags: any interrupting action sets isPaused, the next timer tick cancels the
 * timer, and timeRemaining keeps the last recorded millis. The start button then builds a new
 * timer from that value. Spoken prompts depend on the "voz" preference and the end whistle on
 * "pito", and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The screen's state lives in fields shared between the click listeners, the timer callbacks and
 * the dialog, and all of it runs on the main thread.
 */
public class MainActivity18 extends AppCompatActivity {

    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set true by every action that interrupts the exercise, such as info, pause, close, back or
     * share, and read by each timer tick to decide whether to stop.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that still arrives cancels the timer instead of
     * touching the views.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Holds the last remaining milliseconds seen by a running tick, and is the starting length for
     * the timer that the start button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Assigned once in onCreate and read later by the listeners and by onCountdownFinish for
     * speech and navigation.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
    private TextView textView;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Passed as the test device when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait stops a rotation from recreating the activity, which would run onCreate
        // again and start a fresh 35 second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo ="vrF4ay46-Mu" ;
        ejercicioNext = getResources().getString(R.string.barra_m2_10);

        ImageView fondo=findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_12);

        TextView nombre=(TextView)findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view; if the asset can't be opened,
            // the screen carries on with no animation.
            byte[] gifToBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifToBytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }

        // Final local copies, so the anonymous listener below can capture them.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;
        ImageView ejercicio18=findViewById(R.id.ejer18);
        ejercicio18.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info=(LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The detail screen receives title, description, GIF name and video id as extras;
                // the countdown stays paused until start is pressed again.
                Intent intent= new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Length in seconds, which the initial timer and the progress divisor depend on; it must
        // be set before the timer is built, and a value of zero would make the divisor below zero.
        duration= Integer.parseInt("35");
        ImageView info_alerta=findViewById(R.id.buttonInfoClases);
        info_alerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is enough to show it; the timer stays paused behind it.
                new DialogInfoClase12Entreno9(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView start=findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the value recorded by the last tick before the pause rather than
                // from the full duration.
                long millisUntilFinished = timeRemaining;
                // Cancelling the old timer first means only one timer can tick and reach
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A pause set after this timer started is handled here: the first tick
                        // that sees either flag cancels the timer, leaving timeRemaining at its
                        // last value.
                        if (! isPaused && ! isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // With duration 35 the divisor is 350, so 17500 ms left gives 50 and
                            // 35000 gives 100; the label uses integer division, so 34999 ms shows
                            // 34.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if(sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only assigned later in onCreate, but clicks are not delivered
                    // until onCreate has returned, so it is set by the time this runs.
                    ttsManager.initQueue(weiter);
                }

            }
        });

        ImageView pausa=findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // The timer is not cancelled here directly; it stops on its next tick once it sees
                // this flag.
                isPaused = true;
            }
        });

        ImageView left=findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving, so the next tick cancels the running timer.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.pausa);
                    String text = ejercicioName;
                    // Announces the pause prompt followed by the current exercise's name, and then
                    // opens Pause_18.
                    ttsManager.initQueue(siguiente + text);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // The transition animation is turned off, and finishing removes this screen from
                // the back stack.
                finish();
            }
        });

        ImageView right=findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.pausa);
                    String text = ejercicioNext;
                    // Unlike the left button, this announces the next exercise and opens Pause_19,
                    // which is the same path the countdown's end takes.
                    ttsManager.initQueue(siguiente + text);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close=findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog decides between leaving and staying, and the exercise is paused while
                // it is shown.
                new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share=findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends fixed plain text through the system chooser, with the countdown paused.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The 180 degree rotation makes the bar drain from the opposite end as its value falls.
        progressBar.setRotation(180f);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Created after the listeners are wired, but still within onCreate, before any click or
        // tick can use it.
        ttsManager.init(this);

        // 35 seconds gives 35000 ms for the first timer, which ticks every 100 ms and starts as
        // soon as onCreate runs.
        long millisUntilFinished = (duration) * 1000;
        countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
            public void onTick(long millisUntilFinished) {
                if(! isPaused && ! isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    cancel();
                }
            }
            public void onFinish() {
                // The end of the countdown, when no tick has cancelled the timer first.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the screen becomes visible again; the countdown still waits for
        // the start button, because isPaused is left unchanged.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour with the leave-or-stay dialog, and pauses the
        // exercise behind it.
        new MainActivity18.DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Clears the bar, plays the whistle if "pito" is on, speaks the pause prompt with the next
     * exercise's name if "voz" is on, then opens Pause_19 without animation and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String siguiente = getResources().getString(R.string.pausa);
            String text = ejercicioNext;
            ttsManager.initQueue(siguiente + text);
        }
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Loads one banner request that names the test device; the listener's callbacks do nothing.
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
        // Resume, pause and destroy are forwarded to the banner so it follows the activity's
        // lifecycle.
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
     * Dialog asking whether to leave the routine or keep going.
     */

    private class DialogCerrarRutina {
        /**
         * The dialog builds and shows itself in its constructor, so callers only need to create
         * it.
         */
        private DialogCerrarRutina(Context activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside touch dismiss it, with the same effect as
            // the close icon or continue: the exercise stays paused until start is pressed.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Marks the timer as cancelled so its next tick stops it before the routine
                    // screen opens.
                    isCanceled = true;
                    startActivity(new Intent(MainActivity18.this.getApplicationContext(), Clase12ActivityEntreno9.class));
                    dialog.dismiss();
                    // Finishing removes this exercise screen, so back from the routine screen
                    // won't return to it.
                    finish();

                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

}
