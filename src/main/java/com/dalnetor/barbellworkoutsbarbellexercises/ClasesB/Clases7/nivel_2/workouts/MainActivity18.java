/*
 * Runs one timed barbell exercise of 35 seconds in a workout sequence. It shows a looping GIF, a
 * countdown number and a progress bar. Optional spoken cues and a whistle mark pause, resume and
 * the end. One timer at a time drives the screen. The click handlers stop it only by setting the
 * shared isPaused and isCanceled flags, which the next tick reads before cancelling itself.
 * Resuming builds a fresh timer from timeRemaining. The natural end and the next button both open
 * Pause_19, the previous button opens Pause_18, and each of these calls finish() so this screen
 * leaves the back stack.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private AdView mBottomBanner;

    /**
     * Created and initialised near the end of onCreate, before any click can reach the handlers
     * that queue speech on it.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by any action that freezes the exercise (pause, info, share, close dialog, back). Only
     * the continue handler clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like isPaused, it makes the running timer cancel itself
     * on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by an unpaused tick, and the starting length of the timer that
     * continue creates.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue handler, which cancels the previous instance first so two timers
     * never tick at once.
     */
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Default shared preferences; the "voz" (speech) and "pito" (whistle) keys are both read with
     * a default of true.
     */
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it feeds both the timer's length and the divisor that maps
     * milliseconds to progress.
     */
    private int duration;
    private TextView textView;

    /**
     * Passed to addTestDevice when building the banner ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait so a rotation does not recreate the activity and restart the countdown
        // from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //Find the activity resource
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        // File name inside the app's assets, read once here and also passed to the detail screen.
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_07);
        TextView txtExercise= (TextView) findViewById(R.id.titulo);
        txtExercise.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        //Load GIF
        try {
            // The whole asset is read into memory because GifImageView takes a byte array rather
            // than a stream. If opening or reading fails, the screen just shows no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final snapshots of the exercise data so the anonymous click listener below can capture
        // them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //Open DetailActivityClases when click on Layout "Info"
        ImageView im = (ImageView) findViewById(R.id.ejer18);
        im.setImageResource(R.drawable.ic_tool_8);
        LinearLayout LinInfo = (LinearLayout) findViewById(R.id.info);
        LinInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown. The user must press continue on
                // return, because nothing resumes it automatically.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        //Open Dialog when info image is clicked
        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its own constructor, so creating it is enough; the
                // countdown stays paused afterwards.
                new DialogInfoSuperSet(MainActivity18.this);
            }
        });

        /**
         * Ad Banner
         */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Resume countdown
        (findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling the old timer directly here, rather than through the flags, is what
                // keeps it from firing onFinish alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms and counts down from the last saved value, so time spent
                // paused is not lost. For example, pausing at 20 400 ms restarts at 20 400 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only continue stops a timer from outside. Each tick checks the flags and
                        // cancels itself, so a pause takes effect within one tick of about 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time to 0–100: with duration 35 the divisor is
                            // 350, so 35 000 ms gives 100 and 17 500 ms gives 50.
                            int ft = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(ft);

                            // Saved only while running, so a paused tick never overwrites the
                            // value that continue will restart from.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                // The spoken "continue" cue plays only when the voz preference is on, which it is
                // by default.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Click for Pause and init speak
        (findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        //Click for Previous Exercise and init speak
        (findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick and cannot
                // reach onFinish, which would open a second pause screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioName;
                    ttsManager.initQueue(text + ejercicioNombre);
                }
                //Intencion
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so back from the pause
                // screen does not return to a stale timer.
                finish();
            }
        });

        //Click for Next Exercise and init speak
        (findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioNext;
                    ttsManager.initQueue(text + ejercicioNombre);
                }
                //Intencion
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Dialog Cerrar rutina
        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close dialog pauses rather than cancels the timer, so dismissing it leaves
                // the exercise resumable with continue.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share Button
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.putExtra(intentShare.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intentShare, "Share with"));
            }
        });

        //counter
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes a progress value that decreases over time read as
        // a bar draining in the opposite direction.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        //Initialize speak for counter
        ttsManager = new TTSManager();
        // The speech engine is bound to this activity's context before the first timer starts.
        ttsManager.init(this);

        // 35 seconds becomes 35 000 ms; the first displayed whole second is therefore at most 34
        // because of integer division by 1000.
        int timeCountInMilliSeconds = duration * 1000;

        //Init  counter
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int ft = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(ft);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    //Dialog Cerrar rutina
    private class DialogCerrarRutina
    {
        /**
         * Builds, wires and shows the close-routine dialog in one step. Callers only construct it
         * and keep no reference.
         */
        private DialogCerrarRutina(Context ct){
            Dialog dialog_sabitaA = new Dialog(ct);

            dialog_sabitaA.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means tapping outside or pressing back dismisses the dialog, the same as
            // the close icon and continue button.
            dialog_sabitaA.setCancelable(true);
            dialog_sabitaA.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog_sabitaA.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelBtnA = (ImageView) dialog_sabitaA.findViewById(R.id.buttonCerrar);
            Button buttonSalir= (Button) dialog_sabitaA.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog_sabitaA.findViewById(R.id.buttonContinuar);

            cancelBtnA.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog_sabitaA.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the running timer on its next tick, so onFinish
                    // cannot open a pause screen after the user has left.
                    isCanceled = true;
                    // Leaving goes to the level overview screen, and finish() removes this
                    // exercise from the stack.
                    startActivity(new Intent(getApplicationContext(),Clase7ActivityNivel_2.class));
                    dialog_sabitaA.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only dismisses; isPaused stays true, so the countdown stays frozen until the
                    // on-screen continue button is pressed.
                    dialog_sabitaA.dismiss();
                }
            });
            dialog_sabitaA.show();

        }
    }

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

    /**
     * Back does not leave directly. It opens the same close-routine confirmation and pauses, so
     * only the dialog's exit button ends the exercise.
     */
    @Override
    public void onBackPressed() {
        //Dialog Cerrar rutina
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish. It zeroes the bar, since the last tick may have left a
     * small nonzero value, then plays the cues and opens the next rest screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle and the speech are controlled by separate preferences, and either can play
        // without the other.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicioNombre = ejercicioNext;
            ttsManager.initQueue(text + ejercicioNombre);
        }
        //Intencion
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner once from onCreate. The listener callbacks are empty, so load and
     * close events change nothing on screen.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // The banner's pause, resume and destroy calls follow the activity lifecycle so the ad
        // stops its work while the screen is not shown.
        if(mBottomBanner !=null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner !=null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner !=null) {
            mBottomBanner.destroy();
        }
    }
}
