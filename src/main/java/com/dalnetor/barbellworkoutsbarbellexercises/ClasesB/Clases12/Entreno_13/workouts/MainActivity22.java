/*
 * Runs one timed barbell exercise screen. It shows the exercise title and a GIF loaded from
 * assets, counts down 35 seconds with a text readout and a progress bar, and then moves on to the
 * next rest screen. The pause, continue, previous, next, close and back controls all act on the
 * shared isPaused and isCanceled flags, which each countdown tick checks before it touches the
 * views. Continuing rebuilds the timer from timeRemaining, the last value a live tick stored.
 * Spoken cues and the whistle are gated by the "voz" and "pito" preferences, and a bottom banner
 * ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice when setUpBottomBanner builds the banner request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Exercise length in seconds. onCreate sets it to 35, and both the first timer's length and
     * the progress formula come from it.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by pause and by every control that opens a dialog or another screen. onTick cancels its
     * timer when this flag or isCanceled is true, so the countdown stops at the next tick, not at
     * once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (previous, next or exit) so that no later tick updates the
     * views or records time.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue button starts
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countdownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken after the pause prefix when moving forward, either from the next button or when
     * the countdown ends.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicioName = getResources().getString(R.string.barra_m3_12);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        this.ejercicioGif = "barra_m3_12.gif";
        this.ejercicioVideo = "mIqi3sd2oDY";
        this.ejercicioNext = getResources().getString(R.string.barra_m3_12);

        // Set the image and text of the activity
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory because GifImageView takes raw bytes. If the
            // asset cannot be opened, the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous listener below can capture them for the detail screen's
        // extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer22)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown, so the time does not run out
                // while the user reads.
                isPaused = true;

                Intent detailIntent = new Intent(MainActivity22.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);

            }
        });

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is parsed from a string. "35" gives 35 seconds, which becomes 35000 ms for
        // the timer below.
        String duracion = "35";
        this.duration = Integer.parseInt(duracion);

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog builds itself in its constructor, so creating it is enough to show
                // it. The workout is paused first.
                new DialogInfoClase12Entreno13(MainActivity22.this);
            }
        });
        this.mBottomBanner = ((AdView) findViewById(R.id.av_bottom_banner));
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                //Make counter work again
                long remainingMillis = timeRemaining;
                // The old timer is cancelled so two timers never tick into the same views. A
                // paused timer may already have cancelled itself in onTick.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // A new timer is built from the remaining time because pausing cancels the timer
                // rather than suspending it. This tick body mirrors the one at the end of
                // onCreate, and the two must be kept in step.
                countdownTimer = new CountDownTimer(remainingMillis, 100) {
                    @Override
                    public void onTick(long millis) {
                        if (!isPaused && !isCanceled) {
                            //Update Textview
                            textView.setText(String.valueOf(millis / 1000));
                            // Update the progress bar
                            int progress = (int) (millis / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millis;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countdownTimer.start();

                // ttsManager is assigned later in onCreate, before any click can be delivered, so
                // it is set by the time a button uses it.
                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only sets the flag. The running timer cancels itself on its next tick, and
                // timeRemaining keeps the last value it recorded.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                // Canceled as well as paused, so the timer stops for good while this activity
                // finishes.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String presiona = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    String text = presiona + next;
                    ttsManager.initQueue(text);
                }

                // Previous goes to Pause_22, while the next button and the end of the countdown
                // both go to Pause_23. overridePendingTransition(0, 0) removes the switch
                // animation, and finish() drops this screen from the back stack.
                Intent previousIntent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(previousIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String presiona = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    String text = presiona + next;
                    ttsManager.initQueue(text);
                }

                Intent nextIntent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(nextIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation. The dialog's own buttons decide whether to leave or
                // to stay.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sharing also pauses the workout, because the chooser takes the user away from
                // the timer.
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar is drawn from the opposite side as progress falls from
        // 100 toward 0.
        progressBar.setRotation(180);
        this.textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts, since the button handlers and onCountdownFinish
        // speak through it.
        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);

        // Convert duration to milliseconds
        long durationMillis = duration * 1000;
        // Start a new CountDownTimer
        countdownTimer = new CountDownTimer(durationMillis, 100) {
            // Ticks every 100 ms. The readout shows whole seconds by integer division. Progress
            // divides by duration*10 to get a percentage: with 35 s the divisor is 350, so 35000
            // ms gives 100 and 17500 ms gives 50.
            @Override
            public void onTick(long millis) {
                if (!isPaused && !isCanceled) {
                    //Update Textview
                    textView.setText(String.valueOf(millis / 1000));
                    // Update the progress bar
                    int progress = (int) (millis / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millis;
                } else {
                    // Cancelling here is how pausing and leaving take effect. timeRemaining is not
                    // touched, so it still holds the last live value for a later continue.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countdownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only while the screen is visible, and onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call the superclass, so Back never leaves directly. Instead it shows the exit
     * dialog and pauses the countdown.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer. It empties the bar, plays the whistle if "pito" is on
     * (default true), speaks the pause prefix and the next name if "voz" is on, then opens
     * Pause_23 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0); // Reset the progress bar

        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)){
            String accion = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            String text = accion +next;
            ttsManager.initQueue(text);
        }

        Intent pauseIntent = new Intent(MainActivity22.this , Pause_23.class);
        startActivity(pauseIntent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Builds a request with the test device registered and loads it into the bottom banner. The
     * listener's callbacks do nothing.
     */
    private void setUpBottomBanner()
    {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        this.mBottomBanner.loadAd(adRequest);
        this.mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {


            }
        });
    }

    /**
     * Forwards the lifecycle to the AdView. The null checks cover a banner that was not found in
     * the layout.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }

    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }

    /**
     * Exit confirmation that is built and shown entirely in its constructor. Because it is an
     * inner class, its buttons can set isCanceled and call startActivity and finish on the
     * activity.
     */
    private  class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back can dismiss it just like the close icon does, leaving the
            // workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the run as cancelled before leaving so any pending tick stops the
                    // timer. It then opens Clase12ActivityEntreno13 and finishes this screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno13 .class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            // Continue only dismisses the dialog. The workout stays paused until the main screen's
            // continue button restarts the timer.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
