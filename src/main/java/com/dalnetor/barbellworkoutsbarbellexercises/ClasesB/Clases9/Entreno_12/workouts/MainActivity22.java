/*
 * Runs one timed exercise screen of a barbell workout: it shows the exercise title, an animated
 * GIF loaded from the app's assets and a 35-second countdown with a progress bar and seconds
 * readout. The shared flags isPaused and isCanceled plus timeRemaining tie the buttons to the
 * timer; any button that sets a flag makes the running timer cancel itself on its next tick, and
 * continuar starts a fresh timer from the remembered time. When the countdown ends, or the user
 * steps left or right, the screen may whistle and speak a cue, then opens a pause screen and
 * finishes itself. An in-class dialog confirms leaving the routine, and a bottom ad banner follows
 * the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; onCreate multiplies it by 1000 for the timer, and the progress
     * formula divides by it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read on every timer tick; when true, that tick cancels the timer instead of updating the
     * display.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left so that any timer still running stops at its next tick;
     * continuar clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continuar builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever countdown is current, so continuar can cancel the old one before starting
     * another.
     */
    private CountDownTimer timer;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Spoken after the pause phrase when the countdown ends or the right arrow is pressed.
     */
    String ejercicioNext;
    String ejercicioVideo;
    private AdView mBottomBanner;

    /**
     * Passed to the ad request builder so this device gets test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation never recreates the activity and restarts the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        // Asset file name; it must match a file in the assets folder or the GIF load below fails.
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        ejercicioNext = getResources().getString(R.string.barra_m6_8) ;

        ImageView mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF into memory for the view; on an IOException the view simply stays
        // without animation and the screen carries on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them and pass them to the
        // detail screen.
        final String titulo_pasado = ejercicioName;
        final String desc_pasado = ejercicioDesc;
        final String gif_pasado = ejercicioGif;
        final String video_pasado = ejercicioVideo;

        ImageView bodyPart = (ImageView) findViewById(R.id.ejer22);
        bodyPart.setImageResource(R.drawable.ic_tool_8);

        LinearLayout bDetail = (LinearLayout) findViewById(R.id.info);
        bDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping the GIF and setting isPaused before opening details freezes the
                // workout; it resumes only through continuar.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo_pasado);
                i.putExtra("desc", desc_pasado);
                i.putExtra("gif", gif_pasado);
                i.putExtra("video", video_pasado);
                startActivity(i);


            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed duration of 35 seconds for this exercise.
        duration = Integer.parseInt("35");

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Building the dialog object is enough to show it; the instance itself is not used
                // afterwards.
                DialogInfoClase9Entreno12 qDialog = new DialogInfoClase9Entreno12(MainActivity22.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded remaining time rather than from the full
                // duration.
                long timeToRun = timeRemaining;
                // Cancels any previous timer so two countdowns never drive the same views at once.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeToRun, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to a 0–100 value: with duration 35 the divisor
                            // is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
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

                // Voice cues default to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }

                // The timer is not cancelled here; it cancels itself on its next tick, within
                // about 100 ms, leaving timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer stops before this activity is replaced.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa);
                    String gettext = ejercicioName;
                    ttsManager.initQueue(string + gettext);
                }

                // Goes back to the previous pause screen; finish removes this screen from the back
                // stack, and the zero transition avoids animation.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView mas = (ImageView) findViewById(R.id.right);
        mas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa);
                    String gettext = ejercicioNext;
                    ttsManager.initQueue(string + gettext);
                }

                // Skips ahead to the following pause screen, the same target used when the
                // countdown ends on its own.
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView anular = (ImageView) findViewById(R.id.buttonClose);
        anular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the leave-routine confirmation while freezing the workout; closing the
                // dialog without leaving keeps it paused until continuar.
                DialogCerrarRutina qDialog = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the app's store page as plain text through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String codigo = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, codigo);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        // The timer views are looked up here, after the listeners above, which is fine because
        // ticks and clicks only reach them after onCreate returns.
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite visual direction as
        // progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // The text-to-speech helper must be initialised before any click or finish handler calls
        // initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms; the timer ticks every 100 ms.
        long timeToRun = duration * 1000;
        timer = new CountDownTimer(timeToRun, 100) {
            @Override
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

            @Override
            public void onFinish() {
                onCountdownFinish();
            }


        }.start();

    }

    /**
     * Restarts the GIF whenever the activity becomes visible again, for example after returning
     * from the detail screen.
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

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it asks for confirmation and pauses the workout meanwhile.
        DialogCerrarRutina qDialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the countdown reaches zero: clears the bar, plays the whistle if the "pito"
     * preference is on (default true), speaks the next cue, then moves on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String string = getResources().getString(R.string.pausa);
            String gettext = ejercicioNext;
            ttsManager.initQueue(string + gettext);

        }

        // The next pause screen replaces this one; finish stops this activity from staying
        // underneath it.
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();

    }

    //Cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * Shows the dialog from the constructor; the inner class can set the activity's isCanceled
         * flag and finish it directly.
         */
        private DialogCerrarRutina(Context c) {

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses the dialog and leaves
            // the workout paused.
            dialog.setCancelable(true);

            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(back);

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

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled before leaving for the workout's overview
                    // screen and finishing this one.
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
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
     * AD MOB
     */
    private void setUpBottomBanner() {
        // Builds a request that serves test ads to the registered device, then starts loading the
        // banner.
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
        // The banner is paused, resumed and destroyed together with the activity so it does not
        // keep working in the background.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }
}
