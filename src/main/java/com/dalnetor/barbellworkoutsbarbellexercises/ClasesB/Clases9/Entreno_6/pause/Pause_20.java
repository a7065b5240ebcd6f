/*
 * A timed rest screen counts down 60 seconds before the exercise on the next screen, showing that
 * exercise's title, looping GIF, image and a bottom banner ad. A CountDownTimer ticks every 100
 * ms, updating the seconds label and a progress bar and saving the remaining milliseconds in
 * timeRemaining. When it finishes, it plays an optional whistle and spoken name, then opens
 * MainActivity20. Pause, info, share, close and back only set isPaused, which the next tick uses
 * to cancel the timer. The continue button builds a new timer from timeRemaining, and the arrow
 * buttons set isCanceled and jump to MainActivity19 or MainActivity20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every listener and both timers are anonymous inner classes, so they share this activity's fields
 * instead of passing state around.
 */
public class Pause_20 extends AppCompatActivity {

    /**
     * Announced by the right arrow and at the end of the countdown, and shown as the screen title.
     */
    String ejercicioName;
    private ProgressBar progressBar;
    private TextView textView;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Full countdown length in seconds; also the divisor base that turns remaining milliseconds
     * into a 0–100 progress value.
     */
    private int duration;
    /**
     * Written by the buttons and read by onTick; true makes the next tick cancel whichever timer
     * is current.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the dialog's exit button so that a running timer stops before
     * this screen is left.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds recorded by a tick that was not stopped; the continue
     * button restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    String ejercicioDesc;
    private TTSManager ttsManager = null;
    /**
     * Set from the same string resource as ejercicioName, so the left arrow announces the same
     * text as the right arrow.
     */
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait before the layout is inflated, so the screen is not recreated by rotation
        // during the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = (getResources().getString(R.string.barra_m9_1));
        ejercicioName = (getResources().getString(R.string.barra_m9_1));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m9_1));
        ejercicioGif = ("barra_m9_1.gif");
        ejercicioVideo = ("BcYNMC6P5To");

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        // Assigned here, before onStart runs, which is why onStart and onStop can use the field
        // without a null check.
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if it cannot be opened, the exception is
            // swallowed and the screen carries on without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Final copies let the anonymous click listener capture the current values for the detail
        // screen's extras.
        final String titulo = (ejercicioName);
        final String desc = (ejercicioDesc);
        final String gif = (ejercicioGif);
        final String video = (ejercicioVideo);

        LinearLayout ccc = findViewById(R.id.info);
        ccc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen freezes the countdown; it only resumes when the
                // continue button is pressed.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView tv = findViewById(R.id.textPausa);
        tv.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, so durationInMillis below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Half-turn rotation mirrors the bar drawn by the layout.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The speech helper is initialised before any timer callback or button can queue text on
        // it.
        ttsManager.init(this);
        long durationInMillis = duration * 1000;
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is shown from its own constructor, so the reference is not used; the
                // countdown stays paused afterwards.
                DialogInfoClase9Entreno6 customDialog = new DialogInfoClase9Entreno6(Pause_20.this);
            }
        });
        // The timer is paused only from inside onTick. Pause, close, info and navigation set
        // isPaused or isCanceled, and the next tick (at most 100 ms later) cancels it. A tick that
        // is already running may still write timeRemaining once more.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                boolean stop = isPaused;
                if ((!stop) && (!(isCanceled))) {
                    // Integer division truncates, e.g. 59950 ms shows "59" and 999 ms shows "0".
                    String formatter = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(formatter);
                    // remaining time as a percentage of the full duration
                    int mProgress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(mProgress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both sound options default to on when the preference has never been saved.
                boolean pito = sharedPref.getBoolean("pito", true);
                if(pito){
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean hablar = sharedPref.getBoolean("voz", true);
                if (hablar) {
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones beneath it in the task with the
                // same affinity, so back from MainActivity20 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only offers leaving or dismissing; dismissing leaves isPaused true,
                // so the countdown stays stopped until continue is pressed.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown first, because the chooser covers this screen.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hablar = sharedPref.getBoolean("voz", true);
                if (hablar) {
                    String speak = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(speak);
                }
                // Clearing both flags before the new timer starts matters: a flag still set would
                // make the new timer cancel itself on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last value a tick saved, e.g. a pause at 42300 ms restarts a
                // 42300 ms timer, with progress still measured against the full 60 s.
                long timeRestante = timeRemaining;
                if (countDownTimer != null) {
                    // Cancels any timer still running so that pressing continue twice does not
                    // leave two timers racing on the same label and progress bar.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRestante, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        boolean stop = isPaused;
                        if ((!stop) && (!(isCanceled))) {
                            String formatter = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(formatter);
                            int mProgress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(mProgress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This resumed timer checks only the voice preference and plays no whistle
                        // when it ends, unlike the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String speak = ejercicioName;
                            ttsManager.initQueue(speak);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing sets the flag only; the timer itself is cancelled by its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                boolean hablar = sharedPref.getBoolean("voz", true);
                if (hablar) {
                    String speak = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(speak);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the current timer cancels on its next tick and cannot
                // reach onFinish and open a second screen after this one has been left.
                isPaused = true;
                isCanceled = true;
                boolean hablar = sharedPref.getBoolean("voz", true);
                if (hablar) {
                    String speak = ejercicio0Name;
                    ttsManager.initQueue(speak);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike onFinish, plain finish keeps earlier activities in the back stack.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean hablar = sharedPref.getBoolean("voz", true);
                if (hablar) {
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF when the screen is hidden; the countdown is not affected by this callback.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it pauses the countdown
        // and asks through the dialog.
        new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Declared after the methods but used throughout; it is set in onCreate.
     */
    private GifImageView gifImageView;

    /**
     * An inner class, so its listeners can set the activity's isCanceled and call finish and
     * startActivity directly.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog customDialog = new Dialog(context);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets a tap outside or back dismiss the dialog, with the same effect
            // as its close and continue buttons.
            customDialog.setCancelable(true);
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = customDialog.findViewById(R.id.buttonCerrar);
            Button salir = customDialog.findViewById(R.id.buttonSalir);
            Button continuar = customDialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any running timer before the activity closes and the workout's
                    // overview screen is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The ad request registers the constant device ID as a test device; the listener callbacks
        // below do nothing.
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
        // The null checks cover lifecycle calls that can arrive when onCreate has not reached the
        // banner lookup.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }
}
