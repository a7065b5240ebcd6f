/*
 * Runs one timed superset exercise screen: it shows a title, muscle image and looping GIF, counts
 * down 35 seconds on a text timer and a progress bar, and on expiry moves to the Pause_17 screen.
 * The countdown is steered only through the shared isPaused and isCanceled flags, which every
 * button sets and each timer tick checks, while timeRemaining carries the last tick so the
 * Continuar button can resume. Spoken cues go through a TTSManager and a whistle through
 * SoundPool, each gated by the "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise length in seconds; it scales both the initial timer and the progress value on every
     * tick.
     */
    private int duration;

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    //variables voz
    private TTSManager ttsManager = null;

    /**
     * Both flags only stop a running timer: its next tick sees either one set and cancels it.
     * isPaused alone marks a pause the Continuar button can undo, while isCanceled is also set
     * when leaving the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    //temporizador
    private long timeRemaining = 0;
    /**
     * Holds the current timer so Continuar can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * Fixed data for this exercise; ejercicioNext names the following exercise and is spoken when
     * moving on to Pause_17.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //esto solo sirve para deixar en modo portrait (vertical)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        ejercicioNext = getResources().getString(R.string.barra_m6_4);

        //coloca imagen del músculo trabajado
        ImageView imgws = (ImageView) findViewById(R.id.image);
        imgws.setImageResource(R.drawable.clases_b_07);

        //cargar título del ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //algoritmo GIFmotion - INICIO del movimiento
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream gif_movimiento = null;

        try {

            // The GIF is loaded as raw bytes from assets; an IOException is caught and ignored, so
            // the screen still opens, just without the animation.
            gif_movimiento = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(gif_movimiento);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the anonymous click listener below can capture them and pass them
        // as extras to DetailActivityClases.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //imagen de la herramienta
        ImageView imgf = (ImageView) findViewById(R.id.ejer16);
        imgf.setImageResource(R.drawable.ic_tool_8);


        //evento layout click
        final LinearLayout layoutInfo = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets isPaused, so the countdown halts at its
        // next tick and waits for Continuar.
        layoutInfo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();
                isPaused=true;

                //evento start detail activity
                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // Default preferences read by the "voz" and "pito" checks throughout this activity.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed to 35, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        // Stops the GIF and pauses the timer before building the info dialog; resuming still
        // requires Continuar.
        buttonInfo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();
                isPaused=true;

                DialogInfoSuperSet cdd = new DialogInfoSuperSet(MainActivity16.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView)findViewById(R.id.continuar);
        // Resumes after any pause: it restarts the GIF, clears both flags so ticks are not
        // cancelled, and builds a new timer from timeRemaining, the value saved by the last tick
        // before the pause.
        buttonContinuar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                gifImageView.startAnimation();
                isPaused=false;

                //Puesto que el contador vieve, volvemos a reiniciarlo
                isCanceled = false;

                // Create the CountDownTimer with the remaining time
                long totalTime = timeRemaining;
                // Resuming starts a new timer from the last saved tick instead of restarting the
                // full duration. Any timer still running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(totalTime, 100) {
                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled) {
                            cancel();
                            return;
                        }else{
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same scaling as the first timer: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice cue for resuming is only queued when the "voz" preference is on, which it
                // is when never set.
                if(sharedPref.getBoolean("voz", true)) {

                    //instancia voz
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }

            }
        });

        //pausa el ejercicio
        ImageView buttonPausar = (ImageView)findViewById(R.id.pausa);
        // Sets only isPaused, not isCanceled, so Continuar can resume from timeRemaining.
        buttonPausar.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {

                    //instancia voz (estable pausa)
                    String sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);
                }
                isPaused=true;
            }
        });

        //redirecciona pantalla de pausa
        ImageView buttonLeft = (ImageView)findViewById(R.id.left);
        // Sets both flags so the running timer cancels itself on its next tick, speaks the pause
        // text plus this exercise's name, then replaces this screen with Pause_16 without a
        // transition animation.
        buttonLeft.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                isPaused=true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    //instancia voz pausa
                    String p = getResources().getString(R.string.pausa);
                    String w = ejercicioName;
                    ttsManager.initQueue(p + w);
                }

                //evento start pause activity
                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //redirecciona a la pausa del siguiente ejercicio
        ImageView buttonRight = (ImageView)findViewById(R.id.right);
        // Same as the left button but goes to Pause_17 and speaks the next exercise's name,
        // matching what happens when the countdown finishes on its own.
        buttonRight.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                isPaused=true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    //instancia voz pausa
                    String p = getResources().getString(R.string.pausa);
                    String w = ejercicioNext;
                    ttsManager.initQueue(p + w);
                }
                //evento start pause activity
                Intent i = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses; dismissing that dialog does not clear isPaused,
        // so the timer stays stopped until Continuar.
        buttonClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });


        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();
                isPaused=true;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        //instancia voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Create the CountDownTimer with the full duration
        long totalTime = duration*1000;
        countDownTimer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {
                // Check if the timer is paused
                if (isPaused || isCanceled) {
                    cancel();
                    return;
                }
                // Integer division truncates, so 34999 ms shows as 34.
                textView.setText("" + millisUntilFinished / 1000);
                // With duration 35, progress runs from 100 at 35000 ms down towards 0;
                // onCountdownFinish then sets it to exactly 0.
                int progress = (int) (millisUntilFinished / (duration*10));
                progressBar.setProgress(progress);
                timeRemaining = millisUntilFinished;
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The GIF animation follows visibility: started on onStart and stopped on onStop.
     */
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
     * Back press opens the exit confirmation instead of closing the screen, and pauses the timer
     * meanwhile.
     */
    @Override
    public void onBackPressed() {

        DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Builds and shows the exit confirmation dialog entirely within its constructor, so creating
     * an instance is enough to display it.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Leaving sets isCanceled so a still running timer stops, returns to
            // Clase7ActivityNivel_2 and finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),Clase7ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses; the exercise stays paused until the main screen's Continuar button
            // is used.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish: zeroes the bar, plays the whistle if "pito" is on,
     * speaks the next exercise if "voz" is on, then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        //pito
        if(sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {

            //instancia voz
            String p = getResources().getString(R.string.pausa);
            String w = ejercicioNext;
            ttsManager.initQueue(p + w);
        }

        //evento start pause activity
        Intent i = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; the
     * listener callbacks do nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * The banner is paused and resumed with the activity; the null check covers calls before the
     * banner view has been found.
     */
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

    /**
     * Releases the banner view when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
