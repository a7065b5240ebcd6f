/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title, an
 * animated GIF loaded from assets, a progress bar, a bottom ad banner and voice or whistle cues
 * controlled by the "voz" and "pito" preferences. The button handlers and the timer callbacks
 * share two flags, isPaused and isCanceled: handlers only set them, and the running timer cancels
 * itself on its next tick. Resuming builds a fresh timer from the last recorded timeRemaining.
 * When the countdown ends, MainActivity21 opens and the task is cleared; the arrow buttons jump to
 * MainActivity20 or MainActivity21, and close or back asks for confirmation in a dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen whose timer state lives in fields so the click listeners and the anonymous
 * CountDownTimer instances can all read and change it.
 */
public class Pause_21 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that leaves or interrupts the screen; the timer never polls it
     * directly, only onTick checks it and cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen for good (arrow buttons or the dialog's exit), so a tick
     * that is still pending stops the old timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Test device id passed to AdRequest.Builder in setUpBottomBanner so that this device is sent
     * test ads.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Read from the same string resource as ejercicioName; only the left-arrow handler speaks it.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        // Asset file name, read through getAssets().open in the try block below and also passed to
        // the detail screen.
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed, so the GIF view stays empty
        // while the rest of the screen works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Tints this screen's icon red with SRC_IN, so the drawable's shape keeps only the red
        // colour.
        ImageView nr = (ImageView)findViewById(R.id.ejer21);
        nr.setImageResource(R.drawable.ic_ejercicios);
        nr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clase = (ImageView)findViewById(R.id.image);
        clase.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture them as extras for the
        // detail screen.
        final String ti = ejercicioName;
        final String de = ejercicioDesc;
        final String gi = ejercicioGif;
        final String vi = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details pauses the rest: the running timer cancels on its next tick,
                // and only the continue button starts it again.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detail = new Intent(Pause_21.this, DetailActivityClases.class);
                detail.putExtra("titulo", ti);
                detail.putExtra("desc", de);
                detail.putExtra("gif", gi);
                detail.putExtra("video", vi);
                startActivity(detail);
            }
        });

        //Show banner ad.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView tvPause = (TextView) findViewById(R.id.textPausa);
        tvPause.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds; onTick divides by it when scaling the progress, and it gives 60
        // * 1000 = 60000 ms for the first timer.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned by 180 degrees, so the bar drains in the opposite direction as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Must be initialised before any timer or button callback calls initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisForTimer = duration * 1000;

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the timer in the same way, but closing it does not
                // resume; only the continue button does.
                new DialogInfoClase10Entreno3(Pause_21.this);
            }
        });

        // Ticks every 100 ms so the pause flags are noticed within a tenth of a second.
        countDownTimer = new CountDownTimer(millisForTimer, 100) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // millisUntilFinished / (duration * 10) turns the time left into a percentage
                    // of the full rest: 60000 / 600 = 100 at the start, 30000 / 600 = 50 halfway,
                    // and 0 at the end.
                    int timeperc = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(timeperc);
                    timeRemaining = millisUntilFinished;
                } else
                    this.cancel();
            }

            public void onFinish() {
                // Both cues default to on when the preference was never saved.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from the next exercise does not return to this rest screen.
                finishAffinity();

            }
        }.start();

        ImageView stopTraining = (ImageView) findViewById(R.id.buttonClose);
        stopTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing asks for confirmation first; the timer is paused meanwhile, and
                // dismissing the dialog leaves it paused until continue is tapped.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareData = (ImageView) findViewById(R.id.buttonShare);
        shareData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resume handler: it replaces the stopped timer with a new one that covers only the
        // remaining time.
        ImageView niciar = (ImageView) findViewById(R.id.continuar);
        niciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Uses the time saved by the last live tick; the progress scale still divides by
                // the full duration, so with 15000 ms left the bar resumes at 15000 / 600 = 25.
                long millisForTimer = timeRemaining;

                // Cancels any timer still running, for example when continue is tapped while not
                // paused, so that two timers never tick at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer; this onFinish speaks the exercise name only
                // and plays no whistle.
                countDownTimer = new CountDownTimer(millisForTimer, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int timeperc = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timeperc);
                            timeRemaining = millisUntilFinished;
                        } else
                            this.cancel();
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stops the animation and sets the flag; it leaves timeRemaining alone so
                // the continue button can pick up from it.
                gifImageView.stopAnimation();
                isPaused = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView leftButton = (ImageView) findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so the timer's next tick cancels it and it
                // cannot reach onFinish and start a second activity.
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Goes back to the previous exercise's screen; finish (not finishAffinity) removes
                // only this activity.
                Intent workoutPause = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(workoutPause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView rightButton = (ImageView) findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Skips the rest and opens the next exercise straight away, the same target as
                // when the countdown ends.
                Intent workoutPause = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(workoutPause);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the dialog from its constructor, so callers only create an instance; it
     * reads and sets the activity's fields as an inner class.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so tapping outside or pressing back dismisses it just like the close and
            // continue buttons, leaving the timer paused.
            dialog.setCancelable(true);

            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit: marks the timer cancelled, finishes this screen and returns to the
                    // workout's overview activity.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno3.class));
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

    private void setUpBottomBanner(){
        // Builds the ad request with the test device id and forwards lifecycle events to the
        // banner in onResume, onPause and onDestroy.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The null checks cover lifecycle calls that happen before onCreate has found the banner
        // view.
        if(mBottomBanner!=null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the banner when the activity is destroyed; the countdown timer is cancelled
        // only through the flags, not here.
        if(mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }
}
