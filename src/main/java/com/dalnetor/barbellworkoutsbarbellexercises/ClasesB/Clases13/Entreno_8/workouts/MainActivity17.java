/*
 * Runs one timed exercise of a workout as a portrait screen with an animated GIF, a countdown
 * text, a shrinking progress bar, spoken cues and a bottom ad banner. A 35-second countdown starts
 * at the end of onCreate. Each 100 ms tick updates the text and bar and stores the remaining time
 * in timeRemaining, but only while isPaused and isCanceled are both false; otherwise the timer
 * cancels itself. The pause, info, share, close and back controls set isPaused. The resume control
 * builds a fresh timer from timeRemaining. The previous, next and finish paths set isCanceled,
 * open Pause_17 or Pause_18 and finish this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * These exercise fields are filled once in onCreate and read later by the info screen, the
     * spoken cues and the finish path.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioNext;
    private AdView mBottomBanner;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in whole seconds; it sets the starting countdown and the divisor that turns
     * milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise; a running timer sees it on its next tick
     * and cancels itself, leaving timeRemaining at the last shown value.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through previous, next or the exit dialog, so a still-running
     * timer stops at its next tick instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by a tick while running; the resume control
     * restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to the ad request builder so this device is registered as a test device for the
     * banner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The spoken cue for the next exercise is built from ejercicioNext, which here reads the
        // same string resource as the name.
        ejercicioName = getResources().getString (R.string.barra_m3_19);
        ejercicioDesc = getResources().getString (R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString (R.string.barra_m3_19);

        //load image
        ImageView animImage = (ImageView) findViewById(R.id.image);
        animImage.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Starts as an empty array so the variable is set even when the asset read fails; on
        // IOException the GIF view gets no bytes and the screen goes on without animation.
        byte[] bytes = new byte[0];
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final local copies let the anonymous click listener below capture the values as they are
        // at this point.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //load ejer
        ImageView ejer = (ImageView) findViewById(R.id.ejer17);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the exercise's title, description, GIF file name and video
        // id as extras, and pauses the countdown first so it does not keep running behind that
        // screen.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so the first timer below starts at 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is created after the pause flag is set; closing it does not
                // restart the countdown, which only the resume control does.
                new DialogInfoClase13Entreno8(MainActivity17.this);
            }
        });

        //load banner ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //resume button
        ImageView btnResume = (ImageView) findViewById(R.id.continuar);
        // Restarts the countdown from timeRemaining by building a new timer, because a paused
        // timer has already cancelled itself.
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeForResume = timeRemaining;

                // Any earlier timer is cancelled before it is replaced, so two timers cannot tick
                // into the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeForResume, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress is the remaining time over one hundredth of the length:
                            // with duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 0 ms gives 0.
                            int time = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(time);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so spoken cues play unless the user
                // turned them off.
                boolean voice = sharedPref.getBoolean("voz",true);
                if (voice) {
                    String weiter = getResources().getString (R.string.sn_weiter);
                    ttsManager.initQueue (weiter);
                }
            }
        });

        //pause button
        ImageView btnPause = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag; the running timer notices it on its next tick, at most about
        // 100 ms later, and cancels itself.
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                //voice
                boolean voice = sharedPref.getBoolean("voz",true);
                if (voice) {
                    String pause = getResources().getString (R.string.sn_pause);
                    ttsManager.initQueue (pause);
                }

                isPaused = true;
            }
        });

        //Prev button
        ImageView btnPrev = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving so a timer tick arriving before finish() takes effect
        // does not touch the views.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;

                boolean voice = sharedPref.getBoolean("voz",true);
                if (voice) {
                    String pause = getResources().getString (R.string.pausa);
                    String prevTxt = ejercicioName;
                    ttsManager.initQueue (pause + prevTxt);
                }

                //go to prev clase
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //next button
        ImageView btnNext = (ImageView) findViewById(R.id.right);
        // Takes the same path as a finished countdown, but skips the whistle.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;

                boolean voice = sharedPref.getBoolean("voz",true);
                if (voice) {
                    String pause = getResources().getString (R.string.pausa);
                    String nextTxt = ejercicioNext;
                    ttsManager.initQueue (pause + nextTxt);
                }

                //go to next clase
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //close button
        ImageView btnCerrar = (ImageView) findViewById(R.id.buttonClose);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog shows itself from its constructor, so the returned instance is not
                // otherwise used.
                MainActivity17.DialogCerrarRutina customDialog = null;
                customDialog = new MainActivity17.DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share button
        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the exercise and offers the store link as plain text through the system chooser.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //this is for progress
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees so that, as its value falls from 100 toward 0, it visibly
        // empties in the opposite direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created before the timer starts; listeners that use it only run after
        // onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration is an int, so the product is computed in int arithmetic before widening: 35 *
        // 1000 = 35000.
        long timerInMillisecond = duration*1000;

        //this is count down timer
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timerInMillisecond, 100){

            // The seconds text uses integer division, so 34999 ms shows 34 and values under 1000
            // ms show 0.
            public void onTick(long millisUntilFinished){
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int time = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(time);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            // Runs when the countdown reaches zero without having been cancelled by a paused or
            // canceled state.
            public void onFinish(){
                onCountdownFinish();
            }
        }.start();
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

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the exit dialog and pauses the exercise instead.
        new MainActivity17.DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // This code will run when the time is finished
    private void onCountdownFinish() {
        // Reset the ProgressBar
        progressBar.setProgress(0);

        // The "pito" preference defaults to true, so the whistle plays at the end unless turned
        // off.
        boolean whistle = sharedPref.getBoolean("pito",true);
        if (whistle) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voice = sharedPref.getBoolean("voz",true);
        if (voice) {
            String pause = getResources().getString (R.string.pausa);
            String nextTxt = ejercicioNext;
            ttsManager.initQueue (pause + nextTxt);
        }

        // A finished exercise leads to the same Pause_18 screen as the next control.
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner(){

        // The request is built with the test device set, and the listener callbacks are empty.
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
        // The banner's pause, resume and destroy calls follow the activity lifecycle and are
        // guarded against a missing view.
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
     * Builds and shows the exit dialog from its constructor; only the exit button leaves the
     * workout, while the other two just dismiss it and leave the countdown paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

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

            // This cancels the timer, starts the routine screen, dismisses the dialog and finishes
            // the activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sets the canceled flag before leaving so any remaining tick cancels the
                    // timer rather than updating views of a finishing activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno8.class));
                    dialog.dismiss();
                    finish();

                }

            });

            // Continuing only closes the dialog; the countdown stays stopped until the resume
            // control is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }

            });

            // Shown last, after all three buttons have their listeners.
            dialog.show();
        }
    }
}
