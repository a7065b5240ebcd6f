/*
 * Runs one timed barbell exercise screen: a title, an animated GIF read from assets and a
 * 35-second countdown shown as whole seconds and a progress bar. A countdown starts as soon as the
 * screen is created. Play, Pause, Info, Share, Close and the system back key steer it through the
 * shared isPaused and isCanceled flags, which every tick reads, and through timeRemaining, the
 * point that Play resumes from. When the countdown ends, or on Forward, the screen may whistle and
 * speak, then replaces itself with Pause_23; Back goes to Pause_22, and Exit in the close dialog
 * goes to Clase10ActivityEntreno4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by every button that leaves or interrupts the exercise; a running timer sees it on its
     * next tick and cancels itself, and only Play clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (Back, Forward, Exit) so no timer keeps ticking or
     * finishes after this activity is gone; Play clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Play builds a fresh timer from this
     * value, so it is the resume point.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private com.felipecsl.gifimageview.library.GifImageView gifImageView;

    // Test Device ID
    public static final String DEVICE_ID =
            "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Exercise length in seconds; the first timer's length and the progress divisor are both
     * derived from it.
     */
    private int duration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // portrait mode
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        // Spoken after the pause phrase whenever the screen moves on to Pause_23.
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view; if the asset cannot be read, the
            // exception is dropped and the screen loads without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {}

        // Final local copies so the anonymous listener below can send these values as extras to
        // the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejericio = (ImageView) findViewById(R.id.ejer22);
        ejericio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Marks the countdown as paused so it stops while the detail screen is open; it
                // resumes only when Play is pressed.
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
        // Progress math below divides by duration*10, so duration must not be zero.
        duration = Integer.parseInt("35");

        // Info Button
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the info dialog is shown; closing that dialog does
                // not resume it.
                isPaused = true;
                DialogInfoClase10Entreno4 dialogoCerrarRutina = new DialogInfoClase10Entreno4(MainActivity22.this);
            }
        });

        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Play Button
        ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any timer that is still running so that two timers never update the same
                // label and bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the stored remainder: paused at 20400 ms, the new timer shows "20"
                // and progress 20400/350 = 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause does not stop a timer from outside, so every tick checks the flags
                        // and cancels itself. A pause therefore takes effect within one 100 ms
                        // tick. The last value stored in timeRemaining is where the next Play
                        // resumes.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Scales the remaining time to 0–100: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so voice cues play unless the user has
                // turned them off.
                if(sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }

            }
        });

        // Pause Button
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)){
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);
                }
                // The flag is set after the spoken cue is queued; the timer notices it within one
                // tick, keeping timeRemaining at its last value.
                isPaused = true;
            }
        });


        // Back Button
        ImageView buttonBack = (ImageView) findViewById(R.id.left);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that the running timer's onTick cancels it instead of
                // letting it reach onFinish, which would open Pause_23 as well.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(text + name);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant, and finish()
                // removes this screen so going back from the pause screen does not return here.
                overridePendingTransition( 0, 0);
                finish();
            }
        });


        // Forward Button
        ImageView buttonForward = (ImageView) findViewById(R.id.right);
        buttonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same teardown as Back, but it announces the next exercise and goes to Pause_23,
                // the same target the countdown reaches when it ends.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(text + name);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });


        // Stop Button Close
        ImageView buttonStop = (ImageView) findViewById(R.id.buttonClose);
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the returned object is
                // not kept; the countdown is paused while the dialog is open.
                DialogCerrarRutina dialogoCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share Button
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the share chooser is in front; Play is needed to
                // continue.
                isPaused = true;
                // Share App Only
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar from the opposite end, so it shrinks that way as
        // progress falls toward 0.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners above that use it; this works because clicks are delivered
        // only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The first timer starts at duration*1000 = 35000 ms with a 100 ms tick and uses the same
        // pause and cancel checks as the one Play builds.
        countDownTimer = new CountDownTimer(duration*1000, 100) {

            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The GIF runs only while the activity is visible; onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // The back key does not leave the screen directly; it opens the close dialog and pauses
        // the countdown, as the close button does.
        DialogCerrarRutina dialogoCerrarRutina = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    // Custom Dialog Close app (BackPressed)
    private class DialogCerrarRutina {
        /**
         * Builds, wires and shows the dialog in one step; a cancelable dialog can also be
         * dismissed by tapping outside it or pressing back.
         */
        private DialogCerrarRutina(Context activityA) {

            final Dialog dialog = new Dialog(activityA);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continue only dismiss the dialog; isPaused stays true, so the
            // countdown waits for Play.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks the screen as canceled so that a timer still running stops at its next
                    // tick, then opens the workout screen and finishes this one.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno4.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs from a timer's onFinish once the countdown reaches its end. It empties the bar whatever
     * the last tick left, plays the whistle if "pito" (default true) is on, optionally announces
     * the next exercise, then replaces this screen with Pause_23 without a transition animation.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }



        if(sharedPref.getBoolean("voz", true)){
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text + text2);
        }

        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition( 0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device for the ad request.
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
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that could come before onCreate has assigned the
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
            // Destroys the banner with the activity so it is not kept after the activity ends.
            mBottomBanner.destroy();
        }
    }

}
