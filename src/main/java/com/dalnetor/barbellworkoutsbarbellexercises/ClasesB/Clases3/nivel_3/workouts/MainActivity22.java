/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and a looping
 * GIF read from assets, counts down 35 seconds with a progress bar and a whole-seconds label, and
 * opens the pause screen for the next exercise when time runs out. Pause, info, share, close and
 * back stop the countdown only by setting the shared isPaused or isCanceled flags, which the
 * running timer reads on each tick. The continue button builds a fresh timer from timeRemaining.
 * The arrows jump to neighbouring pause screens, spoken prompts and the whistle follow the "voz"
 * and "pito" preferences, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Lives on a single timer at a time: every path that starts counting first replaces
 * countDownTimer, and every path that stops counting just sets a flag the timer checks itself.
 */
public class MainActivity22 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by every button that interrupts the exercise; cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, by either arrow or the dialog's exit button, so a timer
     * still scheduled can neither tick nor open the pause screen.
     */
    private boolean isCanceled = false;

    /**
     * Length of the exercise in seconds, 35. Used both for the starting time and as the divisor
     * that scales milliseconds to progress.
     */
    private int duration = Integer.parseInt("35");

    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts from
     * here.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    /**
     * Name, description, GIF asset name and video id of this exercise, plus the name of the next
     * one, which is spoken before the following pause screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;
    private AdView mBottomBanner;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait is forced, so a rotation never recreates the activity and restarts the
        // countdown from 35.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //variable name, descs, next, gif, video

        final String titu = ejercicioName = getResources().getString(R.string.barra_m3_16);
        final String des = ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_16);
        final String g = ejercicioGif = "barra_m3_16.gif";
        // Video id handed on to the detail screen; nothing here plays it.
        final String v = ejercicioVideo = "2uAObACxP5A";
        // Only spoken, when the countdown ends or the right arrow is pressed, to announce what
        // comes after the pause.
        ejercicioNext = getResources().getString(R.string.barra_m3_21);

        ImageView imagen1 = findViewById(R.id.image);
        imagen1.setImageResource(R.drawable.clases_b_03);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // Reads the whole GIF asset into memory for the GIF view. If the asset can't be
            // opened, the exception is swallowed and the screen carries on without the animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream); // Requires commons-io library for IOUtils
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex)
        {

        }

        ImageView image2 = findViewById(R.id.ejer22);
        image2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout imagen2 = findViewById(R.id.info);
        imagen2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it resumes only through the
                // continue button on return.
                isPaused = true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Seconds the first timer counts down, taken from duration before the timer is built at
        // the end of onCreate.
        int length = duration;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog shows itself from its constructor, so no reference to it is
                // kept.
                new DialogInfoGiantSet(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //init workout
        ImageView buttonSiguiente = (ImageView) findViewById(R.id.continuar);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from the last unpaused tick; for example, a pause at 20400 ms restarts a
                // timer of 20400 ms rather than the full 35000.
                long startTime = timeRemaining;

                if (countDownTimer != null) {
                    // Cancels any older timer, so pressing continue twice never leaves two timers
                    // counting and writing timeRemaining.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Only continue cancels a timer from outside; pause and cancel only set
                        // the shared flags, so every tick checks them and cancels itself.
                        // Pause and cancel take effect on the next tick, up to 100 ms later.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales milliseconds into a 0 to 100 range: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives
                            // 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);

                    // ttsManager is built near the end of onCreate, before any click can reach
                    // this handler.
                    ttsManager.initQueue(text);
                }
            }
        });

        //stop workout
        ImageView buttonZurück = (ImageView) findViewById(R.id.pausa);
        buttonZurück.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                // Unlike the arrows, this leaves isCanceled false, so only the continue button can
                // bring the countdown back.
                isPaused = true;
            }
        });

        ImageView salto_izq = (ImageView) findViewById(R.id.left);
        salto_izq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set before leaving, so the old timer cancels itself on its next
                // tick instead of reaching onFinish.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // Announces a pause followed by this same exercise's name, since the left
                    // arrow goes to the pause screen before it.
                    ttsManager.initQueue(pausa + ejercicio);
                }

                Intent intent = new Intent(MainActivity22.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish removes this screen, so back on the pause screen does not return here;
                // overridePendingTransition(0, 0) makes the switch without animation.
                finish();
            }
        });

        ImageView salto_der = (ImageView) findViewById(R.id.right);
        salto_der.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicio);
                }

                // Same target as a finished countdown, so skipping forward and timing out both
                // lead to the pause before the next exercise.
                Intent intent = new Intent(MainActivity22.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The dialog shows itself; the countdown stays paused whether it is dismissed or
                // used to exit.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a fixed store link as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the other direction as its value falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The text and progress views and the speech manager are set up before the first timer is
        // created below, since its first tick already writes to the views.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With length 35 this gives 35000 ms; ticks come every 100 ms, and the label shows 34
        // while the remainder is between 34000 and 34999.
        long startTime = length * 1000;

        countDownTimer = new CountDownTimer(startTime, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Counting begins as soon as the screen opens, with no press of continue needed.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF on return to the foreground; the countdown flags are left as they
        // were.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly; it pauses the countdown and asks through the
        // close dialog.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Runs when a timer reaches zero without having been paused or cancelled, and always leaves
     * this screen for the pause before the next exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Both sound preferences default to true when they have never been saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;

            ttsManager.initQueue(pausa + ejercicio);
        }

        startActivity(new Intent(this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_23.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the close dialog from its constructor. The close icon and continue button
     * only dismiss it, leaving the countdown paused; the exit button cancels the countdown and
     * returns to the level screen.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or a tap outside, which likewise
            // leaves the countdown paused.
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
                    // Cancels the timer before leaving, so that it cannot finish in the background
                    // and open the pause screen.
                    isCanceled = true;
                    // Opens the level screen through the application context, then finishes this
                    // one so it is not left under it.
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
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

    //baner

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private void setUpBottomBanner() {

        // Builds the ad request with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        // The listener's callbacks are empty, so loading or closing an ad does not change this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a lifecycle call that arrives before onCreate has looked up the
        // banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
