/*
 * Runs one timed barbell exercise screen: onCreate loads the exercise texts and an animated GIF
 * from assets, then starts a 35-second countdown that updates a timer label and a progress bar
 * every 100 ms. Pause, info, share and close controls only set isPaused, and the running timer
 * cancels itself on its next tick. The resume control rebuilds the timer from timeRemaining.
 * Finishing the countdown, or the right control, opens Pause_16, while the left control opens
 * Pause_15, and each of these finishes this activity. Spoken cues go through TTSManager and are
 * gated by the "voz" preference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Single exercise screen whose exercise, GIF asset and neighbouring pause screens are fixed in
 * code rather than passed in through the Intent.
 */
public class MainActivity15 extends AppCompatActivity {

    /**
     * ejercicioNext holds the following exercise's name and is only used in spoken cues; the
     * others are forwarded to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it is also the divisor base that scales remaining milliseconds
     * to progress.
     */
    private int duration;
    /**
     * Read by every tick of whichever timer is current; setting it true stops that timer at its
     * next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a tick that is already queued cancels instead of
     * writing to the views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick that was not paused; stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the resume handler can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created in onCreate before any click handler can run, so the handlers rely on it being
     * non-null.
     */
    private TTSManager ttsManager = null;

    /**
     * Passed to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_1);
        ejercicioGif = "barra_m6_1.gif";
        ejercicioVideo = "sZkBV9rtU_k";

        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView imagen10 = (ImageView) this.findViewById(R.id.image);
        imagen10.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be read, the exception is swallowed, the GIF view stays empty
            // and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        // Final copies let the anonymous listener below capture the values as they are at this
        // point in setup.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer15 = (ImageView) this.findViewById(R.id.ejer15);
        ejer15.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) this.findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; it resumes only through the resume
        // control.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds gives a first timer of 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno13 dialogInfoClas10 = new DialogInfoClase10Entreno13(MainActivity15.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from where it was paused
                long timeInMilliseconds = timeRemaining;
                // Each resume builds a fresh timer from timeRemaining, because a timer that
                // cancelled itself is not restarted. Any timer still running is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pausing or leaving works through these flags. The next tick sees them
                        // and stops the timer. timeRemaining keeps the last value it was given,
                        // which is where a resume restarts.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining time to 0..100: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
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
                };
                countDownTimer.start();

                // Voice cues default to on when the preference was never saved.
                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }
            }
        });
        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike resume, this does not touch the timer object; the flag alone stops it on
                // the next tick, and timeRemaining keeps the value to resume from.
                gifImageView.stopAnimation();

                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }

                isPaused = true;
            }
        });

        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set before leaving so the running timer cannot fire
                // onCountdownFinish and open a second pause screen.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    String name = getResources().getString(R.string.pausa);
                    // Announces the pause text followed by the current exercise's name, which
                    // matches going back to Pause_15.
                    ttsManager.initQueue(name + ejercicioName);
                }

                // The zero transition arguments switch screens without animation; finish removes
                // this screen from the back stack.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same exit as the end of the countdown: it announces the next exercise and opens
                // Pause_16.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if(voz) {
                    String name = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(name + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the reference is not used after
                // creation.
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) this.findViewById(R.id.buttonShare);
        // Pauses the countdown before handing a plain-text share intent to the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated half a turn so the bar shrinks from the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the first timer starts, so onCountdownFinish and the click handlers
        // can queue speech.
        ttsManager.init(this);

        long timeInMilliseconds = duration * 1000;
        // First timer; its tick logic is the same as the resume handler's, and both write to the
        // same timeRemaining and views.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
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
        };
        // Starting here means the countdown runs as soon as the screen is created, with no
        // explicit start control.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF on return to the foreground; the countdown stays as the flags left
        // it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops only the GIF animation; the countdown is left to the pause flags.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving the routine
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        // Pausing here means closing the dialog without choosing exit leaves the countdown stopped
        // until resume is pressed.
        isPaused = true;
    }

    /**
     * Shared end-of-exercise path: it zeroes the bar, optionally calls the whistle helper when the
     * "pito" preference is on (default on), announces the next exercise and moves to Pause_16.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        boolean pito = sharedPref.getBoolean("pito", true);
        if(pito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if(voz) {
            String name = getResources().getString(R.string.pausa);
            ttsManager.initQueue(name + ejercicioNext);
        }

        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        }

    /**
     * Inner class so its button handlers can set isCanceled and finish the enclosing activity; all
     * the work happens in the constructor, which also shows the dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or an outside tap only dismisses it, like the close and continue
            // buttons.
            dialog.setCancelable(true);
            // A colour of 0 is fully transparent, so only the custom layout's own shapes are
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing does not clear isPaused, so the countdown stays stopped until the
                    // activity's resume control is used.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown is stopped here. The dialog is dismissed and this activity is
                    // finished after the routine list opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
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

    private void setUpBottomBanner() {
        // Builds one request with the test device marked, loads it into the banner and attaches a
        // listener whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

        // Null checks keep these lifecycle callbacks safe if onCreate did not reach the banner
        // setup.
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
        // The banner is released here because the activity finishes on every exit path it offers.
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
