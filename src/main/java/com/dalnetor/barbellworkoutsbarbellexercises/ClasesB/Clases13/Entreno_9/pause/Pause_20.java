/*
 * Runs a 60-second get-ready countdown for one exercise, showing its title, an animated GIF from
 * assets and a banner ad, then opens the next workout screen. A CountDownTimer ticking every 100
 * ms shows whole seconds, fills a progress bar and saves the remaining milliseconds. Every button
 * listener works through the shared isPaused and isCanceled flags, which make the running timer
 * cancel itself on its next tick. Resuming replaces it with a new timer built from the saved time.
 * When time runs out, a whistle and the spoken exercise name play, depending on preferences, and
 * MainActivity20 is started while this task's stacked activities are finished.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity
{
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Countdown length in seconds, set to 60 in onCreate; it is also the divisor in the progress
     * formula, so changing it rescales the bar.
     */
    private int duration;     //variable which controls countdown time
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Sent to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Set by the info, dialog, share, pause, close, Back and arrow handlers; cleared only by the
     * play button. The timer checks it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and by the exit button in the close dialog; play clears it again.
     */
    private boolean isCanceled = false;

    private TTSManager ttsManager = null;

    /**
     * Last millisUntilFinished seen by a running tick; the play button builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by the play button, which cancels the old timer first.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    /**
     * Holds the same string resource as ejercicioName, and is spoken when the left arrow goes
     * back.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //bloquear orientacion portrait
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        TextView txtTitulo = (TextView) findViewById(R.id.titulo);
        txtTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the view stays without an
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final local copies, so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting the flag leaves the running timer to cancel itself
                // on its next tick while the detail screen is open.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //add the banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();  //call the add code

        TextView txtPausa = (TextView) findViewById(R.id.textPausa);
        txtPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);  //gets the preferences
        // Fixed 60 seconds, giving 60 * 1000 = 60000 ms below.
        duration=Integer.parseInt("60");   //fixed countdown time in seconds

        progressBar = (ProgressBar) findViewById(R.id.progressBar); //initialize progressbar
        // Turned 180 degrees, so the bar is drawn mirrored as its value drops from 100 toward 0.
        progressBar.setRotation(180);  //rotate progressbar

        textView = (TextView) findViewById(R.id.timer);    //initialize circular timer
        ttsManager = new TTSManager();
        // Initialized before any timer callback or button can queue speech through initQueue.
        ttsManager.init(this);
        long countdown = duration *1000;

        ImageView info1 = (ImageView) findViewById(R.id.buttonInfoClases);
        info1.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the timer and GIF before creating the workout info dialog.
                new DialogInfoClase13Entreno9(Pause_20.this);
            }
        });


        // Ticks every 100 ms, so the seconds text and the bar update ten times a second.
        countDownTimer = new CountDownTimer(countdown, 100) //1sec=1000 -- (total milliseconds, countdown interval)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Pausing is lazy: the handlers only set flags, and the timer cancels itself here
                // on the next tick, about 100 ms later at most. timeRemaining keeps the last value
                // shown.
                if (!isPaused && !isCanceled)
                {
                    // Integer division truncates, so 59950 ms shows 59.
                    textView.setText(String.valueOf (millisUntilFinished / 1000)); //show remaining time in the circular timer in seconds to exercise // milliseconds / 1000 = seconds
                    // Dividing by duration * 10 = 600 maps the remaining time onto a 0 to 100
                    // scale: 60000 ms gives 100, 30000 gives 50 and anything under 600 gives 0.
                    Integer progress = (int) (millisUntilFinished / (duration * 10));  //get the progress of the progressbar and divide by 10 to smoothen the movement
                    progressBar.setProgress(progress);  //update progress bar
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    cancel();  //stop countdowntimer when paused or canceled
                }
            }
            @Override
            public void onFinish()
            {
                // Both "pito" and "voz" default to true when the preference has never been saved.
                if(sharedPref.getBoolean("pito", true))                //checks if the whistle should be played or not
                {
                    SoundPool.playWhistle(getApplicationContext());      //play whistle sound when time is up
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);    //read String as voice output
                }
                progressBar.setProgress(0);  //reset progressbar to 0

                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so Back from MainActivity20 does not return to them.
                finishAffinity();
            }

        }.start();

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // The dialog shows itself from its constructor; the flag then stops the timer at
                // its next tick.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
       });

       ImageView share = (ImageView) findViewById(R.id.buttonShare);
       share.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses, then offers the store link as plain text through the system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Speaks the resume phrase when voice output is enabled.
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);    //read String as voice output
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be clear, or the new timer would cancel itself on its first
                // tick.
                isCanceled = false;

                // Value saved by the last tick before the pause; the new timer counts down from
                // here.
                long remainingTime = timeRemaining;

                // Resuming builds a fresh timer from the saved time instead of restarting the
                // first one. The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) //1sec=1000 -- (total milliseconds, countdown interval)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (!isPaused && !isCanceled)
                        {
                            textView.setText(String.valueOf (millisUntilFinished / 1000)); //show remaining time in the circular timer in seconds to exercise // milliseconds / 1000 = seconds
                            // Still divides by the full duration, so the bar carries on from where
                            // it stopped: resuming at 30000 ms draws 50.
                            Integer progress = (int) (millisUntilFinished / (duration * 10));  //get the progress of the progressbar and divide by 10 to smoothen the movement
                            progressBar.setProgress(progress);  //update progress bar
                            timeRemaining = millisUntilFinished;
                        }
                        else
                            {
                                cancel();  //stop countdowntimer when paused or canceled
                            }
                    }
                    @Override
                    public void onFinish()
                    {
                        if(sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);    //read String as voice output
                        }
                        progressBar.setProgress(0);  //reset progressbar to 0
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Same exit as the first timer: open MainActivity20 without animation and
                        // finish the stacked activities.
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                gifImageView.stopAnimation();
                // Only sets the flag; the timer stops on its next tick, and the play button is the
                // way to continue.
                isPaused = true;

             if(sharedPref.getBoolean("voz", true)) {
                 String text = getResources().getString(R.string.sn_pause);
                 ttsManager.initQueue(text);    //read String as voice output
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                isPaused = true;
                // Both flags are set so that no tick of the running timer changes the views after
                // leaving.
                isCanceled = true;

                String text = ejercicio0Name;
                if(sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the timer's end, only this activity is finished, so the ones below it in
                // the task remain.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                isPaused = true;
                isCanceled = true;

                String text = ejercicioName;
                if(sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text);
                }
                // Skips ahead to the same screen the countdown would open at its end.
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }
    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF each time the activity returns to the foreground, even while isPaused
        // is still true.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses and asks for confirmation through the exit
        // dialog.
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //add banner
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device.
        final AdRequest adRequest = new AdRequest.Builder() //Add AdBuilder
                .addTestDevice(DEVICE_ID)                   //unique DeviceID
                .build(); //initiate the banner

        mBottomBanner.loadAd(adRequest);  //load the ad

        // The listener is attached after loadAd and its callbacks are empty.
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
     * All its work happens in the constructor, which builds and shows the dialog; callers keep no
     * reference to it.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(final Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a touch outside also dismisses it, the same as the close and
            // continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrarCuadroDialogo = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Only dismisses; isPaused stays true, so the timer stays stopped until play is
            // pressed.
            buttonCerrarCuadroDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes any tick still pending before the activity goes stop the
                    // timer instead of updating the views. The activity then finishes and the
                    // workout overview opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent (getApplicationContext(), Clase13ActivityEntreno9.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Behaves like the close icon: it dismisses without resuming the countdown.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    //-------ADMOB-------
    //initiate the ads into the activity when the activity is resumed. The activity from the user's perspective.
    @Override
    public void onResume() {
        super.onResume();
        // The banner's lifecycle follows the activity, so the ad pauses in the background and
        // resumes here.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    //The activity losing focus and going into the background. No longer in the foreground
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    //The activity is no longer running.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
