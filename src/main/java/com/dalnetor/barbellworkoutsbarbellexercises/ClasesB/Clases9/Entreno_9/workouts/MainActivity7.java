/*
 * Runs one timed exercise screen of a workout sequence: a looping exercise GIF from the assets, a
 * 35-second countdown with a progress bar, and optional spoken cues and a whistle. Pause,
 * continue, info, share and close all share the isPaused and isCanceled flags; any running timer
 * reads them on each tick and stops itself when either is set. Continuing builds a fresh timer
 * from the remaining milliseconds saved by the last tick. When the countdown ends, or the user
 * skips forward or back, the activity starts the matching pause screen and finishes itself. A
 * bottom banner and an interstitial ad are loaded alongside, and the interstitial is shown only
 * when the user leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each screen of this exercise is one instance; leaving through the arrows, the countdown end or
 * the close dialog always calls finish(), so a new visit starts the countdown again from the full
 * duration.
 */
public class MainActivity7 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * Set by every action that takes the user's attention away (info, pause, share, close) and
     * cleared only by the continue button; a running timer cancels itself on its next tick once
     * this is true.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left, so no further tick updates the views; like isPaused, it
     * is cleared again by the continue button.
     */
    private boolean isCanceled = false;
    /**
     * Length of the countdown in seconds; it also scales the progress value, so changing it keeps
     * the bar running from 100 down to 0.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran while not paused; the continue button uses it
     * as the length of the new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Exercise title, description, asset GIF file name and video id, set once in onCreate and
     * passed to the detail screen; ejercicioNext is the name spoken before moving to the next
     * pause screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice in both ad requests, so the banner and the interstitial use the same
     * setting.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is forced before the layout is set, so the screen always measures in one
        // orientation.
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        // The same name is read from the app assets below and also sent to the detail screen under
        // the "gif" extra.
        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";
        ejercicioNext = getResources().getString(R.string.barra_m1_5);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_09);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF into memory with IOUtils.toByteArray and hands the bytes to the
        // view; if the asset can't be opened or read, the exception is swallowed and the screen
        // runs without an animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex){

        }

        // Final copies so the anonymous click listener below can capture them.
        final String  titu = ejercicioName;
        final String  des = ejercicioDesc;
        final String  g = ejercicioGif;
        final String  v = ejercicioVideo;

        final ImageView i_cal = (ImageView) findViewById(R.id.ejer7);
        i_cal.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        // Tapping the info area pauses the countdown and opens the detail screen with the title,
        // description, GIF and video; the timer stays paused until the user taps continue.
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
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

        // Two flags are read from the default preferences: "voz" for spoken cues and "pito" for
        // the finish whistle, both defaulting to on when never set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration comes from a fixed string parsed as an int, so here it is always 35
        // seconds.
        String duratio = "35";
        duration = Integer.parseInt(duratio);

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor builds and shows it; the timer is paused the same way
                // as for the info area.
                new DialogInfoClase9Entreno9(MainActivity7.this);
            }
        });

        // Setup banner ads on the bottom
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes the countdown: any existing timer is cancelled and a new one is started for
        // timeRemaining milliseconds, so two timers never tick at once from this button.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms; the tick body matches the first timer's, so the text,
                // progress and saved time stay consistent after a resume.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing milliseconds by duration*10 gives a percentage: with 35 s,
                            // 35000/350 is 100, 17500/350 is 50 and anything under 350 ms gives 0.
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
                }.start();

                // Speaks the continue cue only when the "voz" preference is on; ttsManager was
                // created at the end of onCreate, before any click can arrive.
                if (sharedPref.getBoolean("voz", true)) {
                    String x = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(x);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag; the running timer notices it on its next tick and cancels,
        // leaving timeRemaining at the last value it saved.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String x = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(x);
                }

                isPaused = true;
            }
        });

        ImageView izquierdo = (ImageView) findViewById(R.id.left);
        // Going back sets both flags so any running timer stops ticking, announces the exercise
        // name after the pause prefix, and opens the previous pause screen without a transition.
        izquierdo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String x = getResources().getString(R.string.pausa);
                    String f = ejercicioName;
                    String concat = x + f;
                    ttsManager.initQueue(concat);
                }

                Intent i = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView derecho = (ImageView) findViewById(R.id.right);
        // Going forward mirrors the back button but opens Pause_8 and speaks ejercicioNext, the
        // same target and cue used when the countdown ends.
        derecho.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String x = getResources().getString(R.string.pausa);
                    String f = ejercicioNext;
                    String concat = x + f;
                    ttsManager.initQueue(concat);
                }

                Intent i = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // Opens the exit confirmation and pauses; the user can resume later with the continue
        // button.
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Context dialogContext = MainActivity7.this;
                new DialogCerrarRutina(dialogContext);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers a plain-text share of the app's store page through the system
        // chooser.
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The speech manager must exist before any button can queue speech; all clicks arrive
        // after onCreate returns.
        ttsManager.init(this);

        // timer de la pantalla
        long first = (long) duration * 1000;
        // The first timer runs the full duration, 35 × 1000 = 35000 ms, with a tick every 100 ms;
        // the text shows whole seconds by integer division, so 34900 ms reads "34".
        countDownTimer = new CountDownTimer(first, 100) {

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

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        //intersticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // The result of isLoaded() is not used.
        mInterstitialAd.isLoaded();

        // After an interstitial is closed, another is requested so one can be ready for the next
        // exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        // The first interstitial is requested at startup, so it may be loaded by the time the user
        // exits.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the GIF whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        Context dialogContext = MainActivity7.this;
        new DialogCerrarRutina(dialogContext);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish; it resets the bar, plays the whistle and speaks the
     * next exercise when those preferences are on, then moves to Pause_8 with no animation and
     * finishes this screen.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String x = getResources().getString(R.string.pausa);
            String f = ejercicioNext;
            String concat = x+f;
            ttsManager.initQueue(concat);
        }

        Intent i = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The banner request is built once here, in onCreate, and the listener overrides do
        // nothing.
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

    private void requestNewInterstitial() {
        // Each call builds a new request with the same test-device setting and loads it into the
        // single interstitial instance.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    //Dialogo Cerrar
    private class DialogCerrarRutina {

        /**
         * Building the dialog also shows it, so callers only need to construct it; dismissing it
         * without leaving keeps the countdown paused.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it the same way as the
            // close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                // Leaving opens the class list, shows the interstitial if one is loaded, marks the
                // timer as canceled and finishes this exercise screen.
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                    mInterstitialAd.show();
                    isCanceled = true;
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
}
