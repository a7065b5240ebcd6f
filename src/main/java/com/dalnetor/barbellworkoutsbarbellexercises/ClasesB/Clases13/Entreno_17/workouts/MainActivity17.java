/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from assets
 * and a 35-second countdown that drives a progress bar and a seconds label. The countdown is
 * stopped by setting the shared isPaused or isCanceled flags, which each tick checks before it
 * cancels its own timer. Resuming builds a new timer from timeRemaining, the value the last tick
 * saved. When time runs out, or the user skips left or right, the screen may whistle and speak,
 * then opens a pause screen (Pause_17 back, Pause_18 forward) and finishes itself. A bottom banner
 * ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it is the base for both the first timer's length and the
     * progress percentage.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Set by every control that leaves or interrupts the exercise; the running timer sees it on
     * its next tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set by skip and exit; like isPaused it makes the next tick cancel the timer, and only the
     * start button clears it.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left, written on every unpaused tick; the start button uses it as the length of
     * the resumed timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because GifImageView takes its frames as a byte array.
        InputStream stream = null;
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // the exercise is shown without animation if the GIF can't be read
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView = (ImageView) findViewById(R.id.ejer17);
        imageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; it stays paused on return until
                // the start button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                // The detail activity reads these four extras by these exact keys.
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity17.this.startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String sduration = "35";
        // A 35 here gives a 35000 ms first timer and a progress divisor of 350.
        duration = Integer.parseInt(sduration);

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the constructor is called; the instance is never kept.
                DialogInfoClase13Entreno17 dialogInfoClases = new DialogInfoClase13Entreno17(MainActivity17.this);
            }
        });

        // banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume path: the flags are cleared before the new timer starts, or its first
                // tick would cancel it.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // timeRemaining already holds what the last unpaused tick saved, so the countdown
                // carries on from the pause point instead of restarting.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // Cancelling the old timer first keeps two timers from updating the same views and
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause and cancel never stop a timer from outside, so each tick checks the
                        // shared flags and the timer cancels itself once one is set. Every resume
                        // builds a new timer, and any timer still running is cancelled first.
                        if(!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress as a percentage of the full length: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives
                            // 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference is read with a default of true, so speech is on until the
                // user turns it off.
                if(sharedPref.getBoolean("voz", true)) {
                    String finished = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but that finishes before any click
                    // can run, so the reference is set here.
                    ttsManager.initQueue(finished);
                }
            }
        });

        final ImageView stop = (ImageView) findViewById(R.id.pausa);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String finished = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(finished);
                }
                // The timer is not cancelled directly; its next tick, at most 100 ms later, sees
                // the flag and stops.
                isPaused = true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops on its next tick even though the
                // activity is finishing.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String finished = getResources().getString(R.string.pausa);
                    String entreno = ejercicioName;

                    ttsManager.initQueue(finished + entreno);
                }
                // Back skip goes to Pause_17; the forward skip and natural finish go to Pause_18.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                MainActivity17.this.startActivity(intent);
                // Zero animation resources switch screens without a transition.
                MainActivity17.this.overridePendingTransition(0, 0);
                // Finishing keeps this exercise out of the back stack, so Back from the pause
                // screen does not return here.
                MainActivity17.this.finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String finished = getResources().getString(R.string.pausa);
                    String entreno = ejercicioNext;

                    ttsManager.initQueue(finished + entreno);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                MainActivity17.this.startActivity(intent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String mensaje = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180-degree rotation makes the bar fill from the opposite end, so it empties toward the
        // other side as time runs down.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Initial countdown, started right away: 35 seconds with a tick every 100 ms, so the label
        // and bar update about ten times a second.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled ) {
                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, whatever isPaused is; the
        // countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back shows the close dialog and pauses instead of leaving the
        // screen.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end-of-exercise path: clear the bar, optional whistle and spoken next-exercise cue,
     * then go to Pause_18 and finish.
     */
    private void onCountdownFinish() {
        // The last tick can leave the bar at a small value, so it is cleared to 0 here.
        progressBar.setProgress(0);
        // "pito" controls the whistle separately from "voz", and is also on by default.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String finished = getResources().getString(R.string.pausa);
            String entreno = ejercicioNext;

            ttsManager.initQueue(finished + entreno);
        }
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        MainActivity17.this.startActivity(intent);
        MainActivity17.this.overridePendingTransition(0, 0);
        MainActivity17.this.finish();
    }

    private void setUpBottomBanner() {
        // The request is tagged with DEVICE_ID, which the ads library uses to mark a test device.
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

    // Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();
        // The null checks guard the case where the banner view was never assigned; pause, resume
        // and destroy are forwarded so the ad follows this screen's lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Close-routine confirmation; building an instance shows the dialog at once.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with Back or an outside tap,
            // which acts like Continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing or continuing only dismisses the dialog; isPaused stays true, so the
                    // timer stays stopped until the start button is pressed.
                    dialog.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled so a timer still ticking stops before this
                    // activity goes away.
                    isCanceled = true;
                    // Exit returns to the workout screen and finishes this one, so Back from there
                    // does not return to the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
