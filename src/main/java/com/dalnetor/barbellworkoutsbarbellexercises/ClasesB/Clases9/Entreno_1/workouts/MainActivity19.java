/*
 * Runs one timed exercise step of a workout: it shows the exercise name and a looping animation,
 * counts down 35 seconds on a text counter and a progress bar, then opens the next rest screen.
 * onCreate wires all controls and starts the first timer. The isPaused and isCanceled flags are
 * shared between the click handlers and the timer: handlers that stop the exercise only set a
 * flag, and the running timer cancels itself on its next tick. Continue builds a new timer from
 * timeRemaining, the value saved by the last tick. The screen is left through the arrows, the end
 * of the timer or the close dialog, and spoken cues and the whistle depend on the "voz" and "pito"
 * preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by info, share, pause, close and back; a tick that sees it true cancels the timer, so
     * the count stops within one interval of the click.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a tick still pending after the activity starts to
     * close does no UI work.
     */
    private boolean isCanceled = false;
    private int duration;
    /**
     * Milliseconds left at the last tick, used as the length of the timer that continue creates;
     * it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Prevent Orientation change */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif ="barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";
        // Holds the same string resource as ejercicioName; the right arrow and the timer's end
        // both speak it after the "pausa" text.
        ejercicioNext = getResources().getString(R.string.barra_m8_10);

        ImageView imageView1 = (ImageView) findViewById(R.id.image);
        imageView1.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset can't be read, the IOException is dropped and the view is left without an
        // animation while the rest of the screen works.
        try {
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {}

        // Final copies, so that the anonymous click listener below can capture them.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif =ejercicioGif;
        final String video =ejercicioVideo;

        ImageView imageView2 = (ImageView) findViewById(R.id.ejer19);
        imageView2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the title, description, GIF asset name and video id as
        // extras, and marks the timer paused first; onStart restarts only the animation, so the
        // count waits for continue on return.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity19.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo1);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video",video);
                MainActivity19.this.startActivity(myIntent);

            }
        });

        // Get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Get duration
        duration = Integer.parseInt("35");

        ImageView openInfo= (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the timer before showing the info dialog; closing the dialog does not resume it.
        openInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno1(MainActivity19.this);
            }
        });

        // Load ad banners
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the saved milliseconds: if the last tick saved 12400, the new timer
                // runs 12.4 s, and the first tick shows 12.
                long remainingTime = timeRemaining;

                //Timer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A click on pause or on any leaving control only sets a flag; this check
                        // turns it into a real cancel on the next tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            /**Update UI **/
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            /**Update Progress Bar*/
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // Maps the remaining time onto 100 to 0 by dividing by duration*10:
                            // with 35 s, 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when unset, so spoken cues are on until
                // the user turns them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_continue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_continue);
                }
            }
        });

        //pausa
        ImageView btn_pause = (ImageView) findViewById(R.id.pausa);
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // Set after the spoken cue; the timer stops on its next tick, and timeRemaining
                // keeps the last value for continue.
                isPaused = true;
            }
        });


        // Left arrow
        ImageView btn_left = (ImageView) findViewById(R.id.left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the current timer before this screen finishes and
                // Pause_19 opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String pausa  = getResources().getString(R.string.pausa);
                    // The back arrow speaks this exercise's own name after the "pausa" string,
                    // while the forward arrow and the timer's end speak ejercicioNext.
                    String ejercicioNext = MainActivity19.this.ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Right arrow
        ImageView btn_right = (ImageView) findViewById(R.id.right);
        // Does the same as the timer's end, without the whistle: it stops the count and opens
        // Pause_20.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String pausa  = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity19.this.ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Close (X) button
        ImageView btn_close = (ImageView) findViewById(R.id.buttonClose);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The dialog's own buttons decide whether to leave; the timer is paused here, so
                // dismissing the dialog leaves it stopped until continue.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });
        // Share button
        ImageView btn_share = (ImageView) findViewById(R.id.buttonShare);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the exercise while the system share chooser is open.
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink from the opposite end as the progress falls
        // from 100.
        progressBar.setRotation(180);

        // Counter in progress bar
        textView = (TextView) findViewById(R.id.timer);

        /** TTS feedback */
        ttsManager = new TTSManager();
        // The manager is created after the click listeners are set, but before any click can run,
        // because listeners fire only after onCreate returns.
        ttsManager.init(this);

        /**Start timer */
        long totalTime = duration * 1000;

        // The first timer covers duration * 1000 = 35000 ms with a 100 ms interval argument; it
        // follows the same tick rules as the timer that continue creates.
        countDownTimer = new CountDownTimer(totalTime, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                /**Update UI **/
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                /**Update Progress Bar*/
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);
                // Saved only on ticks that were not cancelled, so a later continue starts from the
                // last time shown.
                timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the animation; the timer flags are not changed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back opens the close dialog instead of leaving at once, and it pauses the timer the same way
     * the X button does.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when a timer ends without being cancelled; it resets the bar, plays the whistle and
     * speaks the cue if those options are on, then replaces this screen with Pause_20.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz",true)){
            String pausa  = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity19.this.ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioNext);
        }

        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        // Passing 0 for both animations makes the switch to the rest screen happen with no
        // transition.
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The listener is attached after the load request; both of its callbacks are empty.
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener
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
     * Forwards the lifecycle to the banner; the null check covers callbacks that come before the
     * banner is assigned in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resume ad
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause ad
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy ad
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * The confirm-exit dialog, shown by the close button and by back; it is an inner class, so its
     * buttons can set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {


            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog can be cancelled with back or an outside touch, which dismisses it and
            // leaves the timer paused.
            dialog.setCancelable(true);

            // A transparent window background, so that only the custom layout's own shape is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any pending tick before this screen goes back to the workout's main
                    // screen and finishes.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses the dialog; the timer stays paused until the screen's continue button
            // is pressed.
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
