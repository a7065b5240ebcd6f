/*
 * Runs a 60-second rest countdown shown before the next workout screen, with an animated exercise
 * GIF, an info link, an ad banner and optional whistle and spoken cues read from default
 * preferences. One CountDownTimer at a time drives the countdown text and progress bar and saves
 * the remaining milliseconds on every tick. The click handlers and the back button stop a running
 * timer only by setting the shared isPaused and isCanceled flags, which the timer checks on its
 * next tick. Play builds a new timer from the saved time. When a countdown ends, the activity
 * opens MainActivity17 and clears its task stack; the previous and next arrows leave early for
 * MainActivity16 or MainActivity17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {


    /**
     * Bound in onCreate before setUpBottomBanner runs; the lifecycle methods at the end null-check
     * it before forwarding resume, pause and destroy.
     */
    private AdView mBottomBanner;



    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    private GifImageView gifImageView;

    /**
     * Spoken by the previous arrow; it holds the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    // got ProgressBar from xml
    private ProgressBar progressBar;
    private TextView textView;


    /**
     * Supplies the "pito" (whistle) and "voz" (voice) switches, both read with a default of true,
     * so sound is on until a stored false says otherwise.
     */
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it sets the first timer's length and the divisor for the
     * progress percentage.
     */
    private int duration;


    private TTSManager ttsManager = null;

    /**
     * Set by every handler that interrupts the countdown; any timer that sees it on a tick cancels
     * itself instead of updating the view.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen, via the arrows or the exit button; cleared again by play.
     */
    private boolean isCanceled = false;


    /**
     * Last millisecondsUntilFinished written by a running timer; play uses it as the length of the
     * replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Always refers to the most recently started timer, so play can cancel it before starting
     * another.
     */
    private CountDownTimer countDownTimer;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Locks portrait so the timer and its anonymous listeners are not rebuilt by a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // Asset file name; the same value is read below and sent to the detail screen.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {


            // Reads the whole GIF from the app assets into memory before handing it to the view.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();


        } catch (IOException ioe) {

            // the GIF stays empty if the asset can't be read

        }


        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);

        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);


        // Final copies so the anonymous listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses the countdown before the detail screen opens; it keeps its remaining time
                // until play is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds; the parse always yields 60.
        duration = Integer.parseInt("60"); // in seconds

        // setting progress bar values
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar is drawn mirrored as it drains.
        progressBar.setRotation(180);


        textView = (TextView) findViewById(R.id.timer);


        //textToSpeechManager
        ttsManager = new TTSManager();
        // Initialised once here; every spoken cue below goes through this instance.
        ttsManager.init(this);


        // 60 seconds become 60000 ms, the first timer's length.
        final long start = duration * 1000;


        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog is opened only after the countdown is paused.
                new DialogInfoClase12Entreno12(Pause_17.this);

            }
        });




        // Ticks every 100 ms, so the display and timeRemaining are at most about 100 ms behind.
        countDownTimer = new CountDownTimer(start, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // A flag set by any handler takes effect here on the next tick.
                if (!isPaused && !isCanceled) {

                    long millis = millisUntilFinished;
                    // Integer division truncates: 59900 ms shows "59", and the last second shows
                    // "0".
                    textView.setText(String.valueOf(millis / 1000));


                    // The divisor is 60 × 10 = 600, so 60000 ms gives 100 and 30000 ms gives 50, a
                    // percentage of the time left.
                    int progress = (int) (millis / (duration * 10));
                    progressBar.setProgress(progress);

                    // Saved on every tick so that play can restart from this point after a pause.
                    timeRemaining = millisUntilFinished;

                } else {

                    cancel();
                }

            }


            @Override
            public void onFinish() {

                // The whistle sounds only when the first timer ends, not when a resumed one does.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {


                    String name = ejercicioName;

                    ttsManager.initQueue(name);

                }

                // Empties the bar before leaving, since the last tick may have left it above zero.
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Clears this activity and those below it in the task, so going back from the
                // workout screen does not return to the rest screen.
                finishAffinity();

            }
        }.start();


        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the exit dialog also pauses the countdown, so time does not run out
                // behind it.
                new DialogCerrarRutina(Pause_17.this);

                gifImageView.stopAnimation();
                isPaused = true;


            }

        });


        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses first so the countdown does not finish while the share chooser is in
                // front.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Play announces resuming whenever voice is on, even if the timer was not paused.
                if (sharedPref.getBoolean("voz", true)) {

                    String name = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(name);
                }

                // Clears both flags before the new timer starts, so its first tick updates the
                // view.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer for the time saved at the pause, because the first
                // timer cancelled itself. The first timer has already stopped, so only one
                // countdown updates the view at a time. Any timer still running is cancelled first,
                // so timers never overlap.
                long tiempo = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(tiempo, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            long millis = millisUntilFinished;
                            textView.setText(String.valueOf(millis / 1000));


                            // Same percentage as the first timer, still based on 60 s even though
                            // the new timer is shorter.
                            int progress = (int) (millis / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        } else {

                            cancel();
                        }

                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }


                        progressBar.setProgress(0);

                        // Same exit as the first timer: open the workout screen, without a
                        // transition, then clear the task.
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();


            }
        });


        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only sets the flag; the running timer cancels itself on its next tick and
                // timeRemaining keeps the last value it wrote.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String name = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(name);
                }

            }
        });

        ImageView previous = (ImageView) findViewById(R.id.left);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer stops updating before this screen closes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String name = ejercicio0Name;

                    ttsManager.initQueue(name);


                }


                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this activity is closed.
                finish();

            }
        });


        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips the rest of the pause and goes straight to the next workout screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String name = ejercicioName;

                    ttsManager.initQueue(name);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, even if the countdown
        // stays paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the GIF here does not affect the countdown or its flags.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {


        // Back never leaves directly; it opens the exit dialog and pauses the countdown.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }


    /**
     * Builds and shows a title-less dialog with a transparent background as soon as it is
     * constructed; the object itself is not kept.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so touching outside or pressing back closes it like the close icon; the
            // countdown stays paused until play is pressed.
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

                    // Marks the countdown as cancelled before finishing, so a tick that still
                    // arrives stops it instead of updating the view.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));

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


    private void setUpBottomBanner() {
        // Each load request adds the DEVICE_ID test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd is called; both callbacks are empty.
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
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard each lifecycle call in case the banner was never bound.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
