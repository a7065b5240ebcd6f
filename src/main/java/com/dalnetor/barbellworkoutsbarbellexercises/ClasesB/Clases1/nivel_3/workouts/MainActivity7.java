/*
 * Runs one 35-second timed exercise of a giant set: it shows the exercise name and an animated GIF
 * loaded from assets, and counts down with a number and a progress bar. When the countdown ends,
 * it whistles and speaks the next exercise, then replaces itself with the Pause_8 screen. The
 * pause and continue buttons and the timer callbacks share the isPaused, isCanceled and
 * timeRemaining fields, so pausing stops the timer and continuing restarts it from the last
 * recorded time. The left and right arrows jump to Pause_7 or Pause_8. Closing or pressing back
 * opens a confirm dialog that can leave to the level screen and show an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity

{
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds; it sets both the starting timer length and the divisor
     * that scales the remaining time to a progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Read by every timer tick; when true, the running timer cancels itself on its next tick
     * instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is leaving or exiting, so any running timer stops on its next tick;
     * the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds recorded by a tick; the continue button builds its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    private  AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        // Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        // Description, asset GIF name, video id and next exercise name are fixed here and passed
        // to the detail screen or spoken aloud.
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m1_1));
        ejercicioGif = ("barra_m1_1.gif");
        ejercicioVideo = ("0O0t3Ajkv4A");
        ejercicioNext = getResources().getString(R.string.barra_m1_7);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_01);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // The GIF is read fully into memory from assets; on an IOException the view stays
            // empty and the countdown still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ignored)
        {
        }
        // Final local copies so the anonymous info listener can send the values set above as
        // intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ((ImageView) findViewById(R.id.ejer7)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener()

        {
            public void onClick(View view)
            {
                // Opening the detail screen only sets the pause flag, so the timer stops on its
                // next tick and stays stopped until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity7.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);

            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length is fixed at 35 seconds.
        duration = Integer.parseInt("35");
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the giant set info dialog pauses the workout the same way as the pause
                // button.
                new DialogInfoGiantSet(MainActivity7.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from the remaining time
                if (countDownTimer != null)
                {
                    // The old timer is cancelled first so that two timers never tick together and
                    // never both reach onCountdownFinish.
                    countDownTimer.cancel();
                }
                // Resumes from the last tick's value, for example 17400 ms left gives a new
                // 17.4-second countdown, not a fresh 35 seconds.
                countDownTimer = new CountDownTimer(timeRemaining, 100)
                {
                    public void onTick(long millisUntilFinished)
                    {
                        if (isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time by duration * 10. With 35 seconds, 35000
                            // ms gives 100 and 17500 ms gives 50, so the bar shrinks toward 0.
                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish()
                    {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // Spoken cues depend on the "voz" preference, which defaults to on when it was
                // never saved.
                if (sharedPref.getBoolean("voz", true))
                {
                    String sono = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sono);
                }

            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true))
                {
                    String sono = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sono);
                }
                // Pausing does not cancel the timer directly; the timer's next tick sees this flag
                // and cancels itself, and timeRemaining keeps the last value.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Both flags are set before leaving, so a tick that still arrives cancels the
                // timer instead of touching views of the finishing activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String sono2 = getResources().getString(R.string.pausa);
                    String ejercicioName = MainActivity7.this.ejercicioName;
                    ttsManager.initQueue(sono2 + ejercicioName);
                }
                // Goes back to the rest screen before this exercise with no transition animation
                // and closes this activity, so it does not stay on the back stack.
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true))
                {
                    String sono2 = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity7.this.ejercicioNext;
                    ttsManager.initQueue(sono2 + ejercicioNext);
                }
                // Skips ahead to the same rest screen the finished countdown opens, announcing the
                // next exercise first.
                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The dialog builds and shows itself in its constructor; the workout is paused
                // while it is open.
                new MainActivity7.DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser and pauses the workout
                // while the other app is open.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so as the value falls from 100 the bar drains from the opposite
        // side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created here, before any listener can fire, because clicks are only delivered after
        // onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds becomes 35000 ms, with a tick every 100 ms.
        long durationMillis = 1000 * duration;
        countDownTimer = new CountDownTimer(durationMillis, 100)
        {
            public void onTick(long millisUntilFinished)
            {
                if (isPaused || isCanceled)
                {
                    cancel();
                }
                else
                {
                    // Shows whole seconds left, rounded down; for example, 34950 ms displays 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish()
            {
                // Only reached when the timer runs out without a tick having cancelled it because
                // of a pause or cancel.
                onCountdownFinish();
            }
        };
        countDownTimer.start();
        // Built with the application context; it is loaded below and shown only from the dialog's
        // exit button.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("AD_UNIT_ID_PLACEHOLDER");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // After each interstitial is closed, a new one is requested so that one is loaded
                // for the next exit.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }
    @Override
    protected void onStart()
    {
        super.onStart();
        // The animation restarts whenever the activity becomes visible again, but the timer stays
        // paused until continue is pressed.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed()
    {
        // Back never leaves directly; it pauses the workout and asks for confirmation through the
        // close dialog.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirm-exit dialog built in the constructor; it reads and sets the outer activity's fields.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with back or by touching outside it; like its
            // close and continue buttons, this leaves the workout paused until the continue icon
            // is used.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView exit = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            exit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Exiting opens the level screen, shows the interstitial, sets the cancel flag
                    // so the timer cannot fire again, then closes the dialog and this activity.
                    Intent inicio = new Intent(getApplicationContext(), Clase1ActivityNivel_3.class);
                    startActivity(inicio);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This only dismisses the dialog; isPaused stays true, so the countdown does
                    // not resume by itself.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * End of a full countdown: the bar is emptied, then the optional whistle and spoken cue play,
     * and the activity hands off to the Pause_8 screen.
     */
    private void onCountdownFinish()
    {
        progressBar.setProgress(0);
        // The whistle depends on the "pito" preference, which defaults to on when it was never
        // saved.
        if ((sharedPref.getBoolean("pito", true)))
            SoundPool.playWhistle(getApplicationContext());
        if (sharedPref.getBoolean("voz", true))
        {
            String sono2 = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity7.this.ejercicioNext;
            ttsManager.initQueue(sono2 + ejercicioNext);
        }
        // Finishing after starting the next screen means back from the rest screen does not return
        // to this completed exercise.
        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner()
    {
        // The banner request marks DEVICE_ID as a test device; its listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener()
        {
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
        // guard the calls in case the view lookup found nothing.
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
     * Called once in onCreate and again after each interstitial is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        mInterstitialAd.loadAd(adRequest);
    }
}
