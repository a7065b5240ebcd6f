/*
 * Runs one timed exercise step: it shows the exercise title and an animated GIF loaded from
 * assets, counts down a fixed duration on a text label and a progress bar, and switches to a pause
 * screen when time runs out or the user skips. Pausing works through shared flags. Button handlers
 * set isPaused or isCanceled, and the running timer's next tick sees the flag and cancels itself,
 * so timeRemaining keeps the last value shown. The continue button then builds a fresh timer from
 * timeRemaining. A whistle and spoken cues through TTSManager play only when the "pito" and "voz"
 * preferences allow them, and both are on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Every timer tick checks this flag. While it is true the tick cancels the timer instead of
     * updating the display. Only the continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is left for another step or the routine is exited, so a pending tick
     * stops the timer rather than updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It becomes the length of the timer
     * built when the user continues, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Exercise length in seconds. It sets the first timer's length and is the divisor in the
     * percentage math.
     */
    private int duration;
    private CountDownTimer countDownTimer;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    /**
     * Fixed texts and asset names for this exercise. ejercicioNext is the name spoken when moving
     * on to the next pause screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Registered as a test device on each banner ad request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";

        ejercicioNext = getResources().getString(R.string.barra_m8_10);



        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The GIF asset is read whole into a byte array and handed to the view. If opening it
            // throws IOException, the view gets no bytes and the countdown still runs.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;


        ImageView image = (ImageView) findViewById(R.id.ejer20);
        image.setImageResource(R.drawable.ic_tool_8);

        LinearLayout description = (LinearLayout) findViewById(R.id.info);
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the workout. The timer cancels on its next
                // tick, and the user resumes with the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);


                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed duration of 35 seconds, which gives a 35000 ms countdown below.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the GIF and the countdown before DialogInfoClase10Entreno1 is constructed
                // with this activity.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno1 dialogInfoClase1 = new DialogInfoClase10Entreno1(MainActivity20.this);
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
                // Any earlier timer is cancelled first, so resuming starts a single new one from the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms with the same display and pause logic as the timer created in
                // onCreate. For example, continuing at timeRemaining 17400 shows 17 and sets the
                // bar to 49.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Integer division: for 35 s, duration*10 is 350, so 35000 ms gives
                            // 100, 17500 ms gives 50 and 17400 ms gives 49.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The spoken continue cue is queued only after the new timer has started.
                if (sharedPref.getBoolean("voz", true)){
                    String title = getResources().getString(R.string.sn_weiter);
                    String talk = title;
                    ttsManager.initQueue(talk);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag. The running timer keeps its last timeRemaining and
                // cancels itself on its next tick.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String title = getResources().getString(R.string.sn_pause);
                    String talk = title;
                    ttsManager.initQueue(talk);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving, so the old timer cancels on its next tick
                // instead of writing to views of an activity that is finishing.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String title = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    String talk = title + ejercicio;
                    ttsManager.initQueue(talk);
                }

                // Left opens Pause_20, while the right button and the timer's end open Pause_21.
                // Passing zero animations makes the switch instant, and finish removes this step
                // from the back stack.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String title = getResources().getString(R.string.pausa);
                    // The right button speaks and opens the same thing as the natural end of the
                    // countdown in onCountdownFinish.
                    String ejercicio = ejercicioNext;
                    String talk = title + ejercicio;
                    ttsManager.initQueue(talk);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity20.this);
                // Opening the exit dialog also pauses the workout, and closing it without exiting
                // does not resume the workout.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the workout first, since the chooser covers the screen.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so as progress falls from 100 toward 0 it empties from
        // the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are registered but before onCreate returns, so it exists
        // before any click handler can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds gives 35000 ms. Each tick truncates to whole seconds, so 34999 ms already
        // shows 34 and the last second shows 0.
        long timeInMilliseconds = duration * 1000;
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, and onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly, because super is not called. The exit dialog
        // decides whether to leave, and the workout is paused meanwhile.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Reached from whichever timer runs out. It empties the bar, plays the whistle and spoken cue
     * when enabled, and then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)){
            String title = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            String talk = title + ejercicio;
            ttsManager.initQueue(talk);
        }

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();


    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Both listener callbacks are empty, so the load affects nothing beyond the banner itself.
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
        if (mBottomBanner != null) {
            // Banner pause, resume and destroy follow the activity's own lifecycle calls.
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
     * Builds and shows the exit confirmation as a side effect of construction. Callers ignore the
     * instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can be dismissed with back or an outside tap without
            // leaving, the same as with the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting marks the timer canceled, opens Clase10ActivityEntreno1 and finishes
                    // this step, so no tick can fire a later switch to a pause screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown stays paused until the main
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

}
