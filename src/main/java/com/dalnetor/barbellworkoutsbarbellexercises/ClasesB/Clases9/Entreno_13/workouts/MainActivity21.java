/*
 * Runs one timed exercise of a workout sequence: a screen shows an animated GIF, a seconds readout
 * and a progress bar while a 35-second countdown runs, with optional spoken cues and a whistle.
 * The isPaused and isCanceled flags are shared by every button handler and both timer callbacks,
 * and they only stop a timer from inside its next tick; resuming always builds a fresh timer from
 * timeRemaining. When the countdown ends or the user skips forward, control goes to Pause_22,
 * while skipping back goes to Pause_21, and in each case this activity finishes. A close dialog
 * and the back key offer a way out to Clase9ActivityEntreno13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Single-exercise activity; the exercise data is fixed in onCreate, so all runtime state lives in
 * the flags, timer and remaining time below.
 */
public class MainActivity21 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that covers or leaves the screen; a running timer sees it on its next
     * tick and cancels itself, leaving timeRemaining at the last shown value.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left or abandoned; continuar clears it together with
     * isPaused before starting a new timer.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private com.google.android.gms.ads.AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext ;

    /**
     * Milliseconds left at the last tick that ran unpaused, the starting length for the timer
     * built by continuar; it is 0 until the first such tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Builds the screen, loads the GIF from assets, wires all buttons, starts the text-to-speech
     * helper and then starts the countdown, so the timer begins as soon as the activity is
     * created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_12);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView TextViewtitulo = (TextView) findViewById(R.id.titulo);
        TextViewtitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the view simply shows no
        // animation; the rest of setup continues.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Final copies are made so the anonymous click listener below can capture them and pass
        // them to DetailActivityClases as intent extras.
        final String titulo    = ejercicioName;
        final String desc      = ejercicioDesc;
        final String gif       = ejercicioGif;
        final String video     = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout id1 = (LinearLayout) findViewById(R.id.info);
        id1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, and it stays paused when the
                // user returns until continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent id1 = new Intent(MainActivity21.this, DetailActivityClases.class);
                id1.putExtra("titulo",titulo);
                id1.putExtra("desc",desc);
                id1.putExtra("gif",gif);
                id1.putExtra("video",video);
                startActivity(id1);
            }
        });

        // The default preferences supply the "voz" flag for spoken cues and the "pito" flag for
        // the whistle; both count as on when the key is absent.
        sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Exercise length in seconds; it is used as duration * 1000 for the timer length and as
        // duration * 10 as the divisor that maps milliseconds to a percentage.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog class is enough to show it; the countdown is left paused
                // behind it.
                new DialogInfoClase9Entreno13(MainActivity21.this);
            }
        });

        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume: any earlier timer is cancelled first so two timers never drive the
                // readout at once, then a new one runs for only the time left when the pause took
                // effect.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Create a new CountDownTimer object with the time remaining when the timer was paused
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50, a percentage that falls toward 0.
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
                // The spoken cue is queued after the timer starts, so speech does not delay the
                // countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The flag is set after the spoken cue; the timer actually stops on its next tick,
                // at most about 100 ms later.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving so a tick still pending on the old timer
                // cancels it instead of updating views of a finished activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    // Skipping back announces the current exercise name after the pause phrase and
                    // opens Pause_21.
                    ttsManager.initQueue(next + nombre);
                }
                Intent id = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(id);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String nombre = ejercicioNext;
                    // Skipping forward announces ejercicioNext and opens Pause_22, the same
                    // destination and phrase as a normal finish, but without the whistle.
                    ttsManager.initQueue(next + nombre);
                }
                Intent id = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(id);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the countdown paused; closing or continuing from it
                // leaves the timer stopped until continuar is pressed.
                new DialogCerrarRutina(MainActivity21.this);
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
                // Sends a fixed plain-text message through the system chooser; the countdown stays
                // paused after returning.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Views used by the timer callbacks are looked up here, before the first timer starts,
        // because its onTick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips its fill direction on screen while the progress
        // value itself still counts down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech helper is created before any timer or button can call initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity21.this);

        // Create a CountDownTimer object that will run for the specified duration
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            // Ticks every 100 ms; each unpaused tick refreshes the whole-second readout, the
            // percentage bar and timeRemaining, for example 12400 ms shows 12.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancel the timer
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The GIF animation is restarted whenever the activity becomes visible again, but the
     * countdown is not; only continuar resumes it.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it shows the close dialog and pauses the countdown, the same
     * as the close button.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish: empties the bar, plays the whistle and speaks the next
     * exercise when each is enabled, then moves to Pause_22 and finishes this activity without a
     * transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);//Make the progress bars value to 0
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa);
            String nombre = ejercicioNext;
            ttsManager.initQueue(next + nombre);
        }
        Intent id = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(id);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; both listener callbacks are empty, so ad events do not affect the workout.
     */
    private void setUpBottomBanner() {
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

    /**
     * Shows the exit dialog as a side effect of construction; the instance itself is not kept by
     * callers.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
            // Leaving the routine marks the countdown cancelled, opens Clase9ActivityEntreno13 and
            // finishes this activity, so the workout cannot be resumed from here.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno13.class));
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

    /**
     * The banner is paused, resumed and destroyed in step with the activity lifecycle; the null
     * checks guard against the view lookup having returned null.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
