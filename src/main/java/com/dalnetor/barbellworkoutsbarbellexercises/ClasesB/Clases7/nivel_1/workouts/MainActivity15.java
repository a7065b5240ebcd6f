/*
 * Runs one timed barbell exercise screen: it shows the exercise name, a looping GIF loaded from
 * assets and a 35-second countdown that drives a text readout and a progress bar. Pausing is
 * cooperative: the pause, info, share, close and back actions only set isPaused (the back-arrow
 * button also sets isCanceled), and the running timer cancels itself on its next tick, leaving the
 * last remaining milliseconds in timeRemaining. The play button rebuilds the timer from that
 * stored value, and onCountdownFinish sets isFinished so play does nothing afterwards. Voice
 * prompts and the end whistle depend on the "voz" and "pito" preferences, both on by default, and
 * banner and interstitial ads are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in whole seconds; it is multiplied by 1000 for the first timer and by 10 as
     * the progress divisor, so changing it rescales both.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * Created in onCreate before any click can be handled, so the handlers that queue speech find
     * it set.
     */
    private TTSManager ttsManager = null;
    /**
     * Read for the "voz" and "pito" flags; every lookup here defaults to true when the key is
     * absent.
     */
    private SharedPreferences sharedPref;
    /**
     * Requests a new ad each time one is closed, so another is loading after every show from the
     * exit dialog.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    // whether or not the timer is paused
    private boolean isPaused = false;
    // whether or not to cancel the countdown timer
    private boolean isCanceled = false;
    // variable to store the remaining milliseconds
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each play press; the old one is cancelled first so two timers
     * do not write the same views.
     */
    private CountDownTimer timer;
    /**
     * Set when the countdown reaches its end; the play handler returns early while it is true, so
     * the exercise cannot be restarted on this screen.
     */
    private boolean isFinished = false;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Name, description, GIF asset file name and video id of this exercise, filled in onCreate and
     * forwarded to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        TextView ejerName = (TextView) findViewById(R.id.titulo);
        ejerName.setText(ejercicioName);

        final ImageView imEjercicio = (ImageView) findViewById(R.id.image);
        imEjercicio.setImageResource(R.drawable.clases_b_07);


        //INICIO GIF#########################################################################
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because the GIF view takes a byte array; if the asset
        // cannot be opened the exception is ignored and the screen runs without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity15.this);
                // Only flags the pause; the timer stops itself on its next tick and the user
                // resumes with the play button after returning.
                isPaused = true;
                final Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });

        final ImageView ejer15 = (ImageView) findViewById(R.id.ejer15);
        ejer15.setImageResource(R.drawable.ic_tool_8);

        //####################################################################################


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is held as a numeric string and parsed, giving 35 seconds.
        String segundos = "35";
        duration = Integer.parseInt(segundos);

        ImageView btnInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(MainActivity15.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BUTTONS**********************************************************************
        ImageView btnPlay = (ImageView) findViewById(R.id.continuar);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onCountdownFinish nothing restarts, so a finished exercise keeps its end
                // state.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would see them and cancel it at once.
                isCanceled = false;
                // Set countdown based on ms remaining
                final long remaining = timeRemaining;
                // Do countdown
                // initialize the timer
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(remaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            // display remaining seconds to the textView
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Scales remaining time to the full length: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int blockCount = (int) (millisUntilFinished / (duration * 10));

                            // update progress bar
                            progressBar.setProgress(blockCount);

                            // store the remaining milliseconds
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Self-cancellation is how pause and cancel take effect; timeRemaining
                            // keeps the value from the last unpaused tick.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                timer.start();
                // The resume prompt is spoken only when voice is enabled, after the timer has
                // already started.
                if (sharedPref.getBoolean("voz", true)) {
                    String des = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(des);
                }
            }
        });

        ImageView btnPause = (ImageView) findViewById(R.id.pausa);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String des = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(des);
                }
                isPaused = true;

            }
        });

        ImageView btnAnterior = (ImageView) findViewById(R.id.left);
        btnAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isCanceled as well as isPaused so any running timer stops on its next tick
                // before this activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String des = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(des + name);
                }

                // Returns to the rest screen with no transition animation and finishes this one,
                // so it is not left on the back stack.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView btnSiguiente = (ImageView) findViewById(R.id.right);
        // Hides forward navigation; from this screen the only ways out are back to the pause
        // screen or through the exit dialog.
        btnSiguiente.setVisibility(View.GONE);

        ImageView btnCerrar = (ImageView) findViewById(R.id.buttonClose);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit dialog and pauses; closing the dialog without exiting leaves the
                // timer paused until play is pressed.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the store listing as plain text through the system chooser.
                String share ="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        //**********************************************************************************


        // progress bar

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so as the progress value drops it drains from
        // the opposite side.
        progressBar.setRotation(180);

        // text view
        textView = (TextView) findViewById(R.id.timer);
        // The speech helper is created after the click listeners are registered but before
        // onCreate returns, so it exists before any click is handled.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // convert duration to milliseconds
        long durationInMs = duration * 1000L;

        // initialize the timer
        timer = new CountDownTimer(durationInMs, 100) {

            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {

                    // display remaining seconds to the textView
                    textView.setText(String.valueOf(l / 1000));

                    int blockCount = (int) (l / (duration * 10));

                    // update progress bar
                    progressBar.setProgress(blockCount);

                    // store the remaining milliseconds
                    timeRemaining = l;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        timer.start();


        // Created with the application context; the listener requests a new ad whenever the shown
        // one is closed.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animation follows visibility, started in onStart and stopped in onStop, independent of
        // the countdown state.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the exit dialog and pauses like the close button.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from whichever timer reaches its end; it fixes the final display, stops the GIF and
     * optionally plays the whistle and speaks the end text.
     */
    private void onCountdownFinish() {

        // Blocks later play presses from rebuilding the timer.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String des = getResources().getString(R.string.end);
            ttsManager.initQueue(des);
        }
    }

    /**
     * Builds a fresh request each time, marking DEVICE_ID as a test device, and starts loading the
     * interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner with the same kind of test-device request; its listener callbacks
     * are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The null check guards the banner call; the banner's resume, pause and destroy follow the
        // activity's own lifecycle.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows a borderless exit dialog as soon as it is constructed; callers do not keep
     * the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background leaves only the layout's own shape visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            btnCerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exiting opens the level screen, shows the interstitial, marks the timer
                    // canceled and finishes this activity.
                    Intent Activity =  new Intent(getApplicationContext(), Clase7ActivityNivel_1.class);
                    startActivity(Activity);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only dismisses; the pause set when the dialog opened stays in effect until
            // play is pressed.
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
