/*
 * Runs one timed exercise screen: it plays an exercise gif from the assets, counts 35 seconds down
 * on a label and a progress bar, then whistles or speaks and opens a rest screen. Pausing works
 * through the shared flags isPaused and isCanceled, which the running timer checks on each tick
 * and which make it cancel itself. timeRemaining carries the last ticked time into the fresh timer
 * that the continue button builds. The left and right buttons and the end of the countdown each
 * open a rest screen and finish this one, while close and back ask first in a dialog. The "voz"
 * and "pito" preferences switch speech and the whistle, and banner and interstitial ads load
 * alongside.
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Stays null until near the end of onCreate; the click listeners that use it can only run
     * after onCreate returns, so by then it is set.
     */
    private TTSManager ttsManager = null;
    /**
     * Whole seconds for one exercise; it sets the first timer's length and is the divisor when
     * converting milliseconds to progress.
     */
    private int duration;
    /**
     * Read inside onTick of whichever timer is running; if either flag is true, the next tick
     * cancels that timer instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by a tick, so it only moves while a timer is actually
     * ticking; continue restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer; each continue press replaces it with a new one.
     */
    private CountDownTimer countDownTimer;
    private  GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Passed to addTestDevice in both the banner and the interstitial requests.
     */
    public final static String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    //Intent
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName=getResources().getString(R.string.barra_m1_1);
        ejercicioDesc=(getResources().getString(R.string.Desc_barra_m1_1));
        // File name under the app's assets folder; it is read below and also passed on to the
        // detail screen.
        ejercicioGif="barra_m1_1.gif";
        ejercicioVideo="0O0t3Ajkv4A";
        ejercicioNext=getResources().getString(R.string.barra_m1_7);

        ImageView ivMain = (ImageView) findViewById(R.id.image);
        ivMain.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);


        // The whole gif is read into memory before being handed to the view; an IOException leaves
        // the view without animation and the screen keeps working.
        try
        {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ignored) { }

        // Copies captured by the detail listener; they are the values sent as extras to the detail
        // screen.
        final String titulo_det=ejercicioName;
        final String desc_det=ejercicioDesc;
        final String gif_det=ejercicioGif;
        final String video_det=ejercicioVideo;

        ImageView ejercicio3 = (ImageView) findViewById(R.id.ejer3);
        ejercicio3.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoDetail =(LinearLayout) findViewById(R.id.info);

        infoDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The countdown is paused while the detail screen is open; it only restarts when
                // continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent (MainActivity3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo_det);
                intent.putExtra("desc", desc_det);
                intent.putExtra("gif", gif_det);
                intent.putExtra("video", video_det);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35 seconds, which becomes 35000 ms for the first timer below.
        duration = Integer.parseInt("35");

        ImageView infoBoton = (ImageView) findViewById(R.id.buttonInfoClases);
        infoBoton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno1(MainActivity3.this);
            }
        });

        //Bottom-Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuarBoton = (ImageView) findViewById(R.id.continuar);
        continuarBoton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resumes the gif and clears both flags, so the new timer's ticks update the views
                // again.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // For example, pausing right after a tick at 20400 ms makes this timer run for
                // 20400 ms.
                long millisInFuture = timeRemaining;

                // A new timer is started on every press; the previous one is cancelled first so
                // only one timer updates the views and calls onCountdownFinish.
                if (countDownTimer != null) { countDownTimer.cancel(); }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        //Pausa
                        if (isPaused || isCanceled) { cancel(); }
                        else {
                            // Integer division drops the fraction, so 20400 ms shows as 20.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is 35 * 10 = 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50, the share of the full duration left.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() { onCountdownFinish(); }

                };
                countDownTimer.start();

                //voz on/off
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView pausaBoton = (ImageView) findViewById(R.id.pausa);
        pausaBoton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                //voz on/off
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_weiter);
                }

                // Only the flag is set here; the running timer stops at its next tick, and
                // timeRemaining keeps that tick's value.
                isPaused = true;

            }
        });



        ImageView izquierdaBoton = (ImageView) findViewById(R.id.left);
        izquierdaBoton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags stop the timer before the screen finishes, so its ticks no longer
                // touch the views.
                isPaused = true;
                isCanceled = true;
                //voz on/off
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_next= getResources().getString(R.string.pausa);
                    String next_to=(ejercicioName);
                    // The two strings are joined with no separator: the pausa text followed
                    // directly by the current exercise name.
                    ttsManager.initQueue(sn_next + next_to);
                }
                // The left button goes to Pause_3 and announces the current exercise; the right
                // button and the natural end go to Pause_4 and announce the next one.
                Intent i = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(i);
                // Zero resources turn off the transition animation, and finish removes this screen
                // from the back stack.
                overridePendingTransition( 0,0);
                finish();
            }

        });

        ImageView derechaBoton = (ImageView) findViewById(R.id.right);
        derechaBoton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //voz on/off
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_you_are= getResources().getString(R.string.pausa);
                    String next_to=(ejercicioNext);
                    ttsManager.initQueue(sn_you_are + next_to);
                }
                Intent i = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(i);
                overridePendingTransition( 0,0);
                finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog builds and shows itself in its constructor; the timer is paused while
                // it is open.
                new DialogCerrarRutina(MainActivity3.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView shareBoton = (ImageView) findViewById(R.id.buttonShare);
        shareBoton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text link to the app's store page through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView)  findViewById((R.id.timer));
        ttsManager = new TTSManager();
        // The speech engine is started with this activity as its context before the first
        // countdown begins.
        ttsManager.init(this);
        // Integer arithmetic gives 35 * 1000 = 35000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;

        // Uses the same tick logic as the timer built by continue, so pause and resume behave the
        // same from the start.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished){
                if (isPaused || isCanceled) { cancel(); }
                else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        };
        countDownTimer.start();


        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Each time an interstitial closes, a new one is requested so a later show has an ad
        // ready.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() { requestNewInterstitial(); }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Only the animation restarts here; if isPaused was set, for example by opening the detail
        // screen, the countdown waits for continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave the screen directly; it opens the same confirmation dialog as the
        // close button and pauses the timer.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //CUADRO DE DIALOGO
    private class DialogCerrarRutina {

        /**
         * An inner class, so its handlers call the activity's startActivity and finish and set its
         * isCanceled flag.
         */
        private  DialogCerrarRutina(Context ontext) {

            final Dialog dialog = new Dialog(ontext);

            // Removing the title and making the window transparent lets the layout's own
            // background show on its own.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses it, which leaves the countdown paused until
            // continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Close and continuar only dismiss the dialog; the timer stays paused because the
            // caller already set isPaused.
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Opens the routine screen; setting isCanceled afterwards makes the timer stop
                    // on its next tick instead of advancing.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                    // The interstitial is shown after the routine screen has been started, then
                    // this screen finishes.
                    mInterstitialAd.show();

                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from onFinish of either timer, once the countdown reaches its end.
     */
    private void onCountdownFinish() {

        // The last tick can leave a small value, for example 600 ms gives 600 / 350 = 1, so the
        // bar is cleared here explicitly.
        progressBar.setProgress(0);

        //pito on/off
        if (sharedPref.getBoolean("pito", true)) { SoundPool.playWhistle(getApplicationContext()); }
        //voz on/off
        if(sharedPref.getBoolean("voz", true)) {
            String sn_weiter = getResources().getString(R.string.pausa);
            String next = (ejercicioNext);
            ttsManager.initQueue(sn_weiter + next);
        }
        // Goes to the same rest screen as the right button, with no transition animation, and
        // closes this screen.
        Intent i = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(i);
        overridePendingTransition( 0,0);
        finish();
    }

    private void setUpBottomBanner() {

        // Builds a request that marks DEVICE_ID as a test device and loads it into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }
            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner's own pause, resume and destroy follow the activity's lifecycle; the null
        // checks cover a banner that was never found.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Each load builds a fresh request with the same test device setting as the banner.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }
}
