/*
 * Runs a 60-second rest screen before the next exercise: it shows the upcoming exercise's title
 * and animated GIF from assets, and counts down on a text view and a flipped progress bar. When
 * the countdown ends it may whistle and speak the name, then opens MainActivity20 and finishes the
 * task's activities. Pausing works through two shared flags, isPaused and isCanceled, which each
 * timer checks on every tick; a set flag makes the timer cancel itself, leaving timeRemaining at
 * the last running value. The continue button is the only code that clears those flags, and it
 * builds a fresh timer from timeRemaining, while back, skip and the exit dialog leave for
 * MainActivity19, MainActivity20 or Clase9ActivityEntreno5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity whose fields are shared by the anonymous listeners and timers built in onCreate; the
 * flags below are how those callbacks coordinate with each other.
 */
public class Pause_20 extends AppCompatActivity {

    /**
     * Countdown length in whole seconds; it is also the base of the progress divisor, so it must
     * be nonzero before any tick runs.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private ProgressBar progressBar;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, summary, share and close buttons, by back press, and by the back and
     * skip arrows; while true, each tick cancels the running timer instead of updating the views.
     * Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the back arrow, the skip arrow or the exit dialog; like isPaused,
     * it stops the timer on its next tick, and only continue resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue starts its new timer from
     * this value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * The countdown currently driving the views; continue replaces it, so code that needs the live
     * timer must read this field again.
     */
    private CountDownTimer timer;

    /**
     * Name spoken by the back arrow; here it reads the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    // Banner view
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Vista previa
        ejercicio0Name = getResources().getString(R.string.barra_m8_5);

        //contenido pagina principal
        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        // Asset file name that is read into the GIF view below and also passed on to the detail
        // screen.
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //***************************************************************************************
        //visualiza GIFs
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Final copies so the anonymous info listener can capture them.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        // The whole GIF is read into memory before playback; if the asset can't be opened or read,
        // the exception is swallowed and the view is left without an animation.
        try {
            InputStream inputStream = getAssets().open(gif2);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        LinearLayout layInfo = (LinearLayout) findViewById(R.id.info);
        // Opening details pauses the countdown, and it stays paused after returning until continue
        // is pressed.
        layInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent ejerDetail = new Intent(Pause_20.this, DetailActivityClases.class);
                ejerDetail.putExtra("titulo", titulo2);
                ejerDetail.putExtra("desc", desc2);
                ejerDetail.putExtra("gif", gif2);
                ejerDetail.putExtra("video", video2);
                startActivity(ejerDetail);
            }
        });

        //********************************************************************************************
        //Google AdMob

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //*******************************************************************************************
        //Temporizador
        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        // In these preferences the "pito" key gates the whistle and the "voz" key gates speech;
        // both read as true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed rest length: "60" parses to 60 seconds, so durationMs is 60000.
        String n = "60";

        duration = Integer.parseInt(n);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar, whose value falls as time runs out, is drawn in the
        // opposite direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The speech engine is set up here, before any timer callback or button can queue text.
        ttsManager.init(this);

        final long durationMs = duration * 1000;

        //*******************************************************************************************
        //****************************************RESUMEN********************************************

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno5(Pause_20.this);
            }
        });

        //********************************************************************************************

        timer = new CountDownTimer(durationMs, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Pausing doesn't stop this timer directly; the flag is seen on the next tick,
                // about 100 ms later, which calls cancel() and leaves timeRemaining untouched.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms left shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Progress is the time left in hundredths of the full duration: with duration
                    // 60 the divisor is 600, so 30000 ms left gives 50 and 60000 gives 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_20.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);
                Intent comienza = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(comienza);
                overridePendingTransition(0, 0);

                // finishAffinity closes this activity along with those below it in the task that
                // share its affinity, after MainActivity20 has been started.
                finishAffinity();

            }
        };

        // Starts as soon as onCreate runs; nothing waits for the GIF or the ad to load.
        timer.start();

        //****************************************EXIT********************************************

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Showing the dialog pauses the countdown; the dialog's own continue only
                // dismisses it, so the timer stays paused until the on-screen continue button is
                // pressed.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //*********************************COMPARTE COLEGAS*********************************************
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the app's store page through the system chooser; the
                // countdown stays paused afterwards.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //**************************************CONTINUAR*************************************************

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each press of continue starts a new timer from timeRemaining and cancels the
                // earlier one first, so only one timer updates the views and fires onFinish.
                if (timer != null) {
                    timer.cancel();
                }
                // Uses the remaining time rather than durationMs, so the countdown resumes where
                // it stopped; progress still divides by the full duration, so the bar keeps its
                // scale.
                timer = new CountDownTimer(timeRemaining, 100) {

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

                    // Unlike the first timer's finish, this one plays no whistle; it only speaks
                    // the exercise name before moving on.
                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioName = Pause_20.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);
                        Intent actividad = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(actividad);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        //*************************************PAUSA*************************************************
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag is set here; the timer cancels itself on its next tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        //****************************************REGRESA**********************************************
        ImageView backin = (ImageView) findViewById(R.id.left);
        backin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Both flags are set before leaving so the running timer cancels itself on its
                // next tick instead of counting on.
                isPaused = true;
                isCanceled = true;
                //SOUND
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = ejercicio0Name;
                    ttsManager.initQueue(ejercicioName);
                }
                //ACTIVITY
                Intent vor = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(vor);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, so the activities below this
                // one stay in the task.
                finish();

            }
        });

        //****************************************SKIP*************************************************
        ImageView skip = (ImageView) findViewById(R.id.right);
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Skipping ends the rest early and goes forward to the same screen the timer would
                // open, after stopping the timer the same way as the back arrow.
                isPaused = true;
                isCanceled = true;
                //SOUND
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_20.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                //ACTIVITY
                Intent vor = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(vor);
                overridePendingTransition(0, 0);
                finish();

            }
        });


    }

    //*******************************************************************************************

    @Override
    protected void onStart() {
        super.onStart();

        // The GIF restarts whenever the activity becomes visible, but the countdown does not,
        // because isPaused is left as it was.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly; it shows the exit dialog and pauses, the same as the close
        // button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //************************************ADD MOB*****************************************************
    //CONFIRMACION DE CARGA AD

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID as a test device and the banner is loaded once; both
        // listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(DEVICE_ID)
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

    //*********************************************************************************************
    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed together with the activity so it follows the
        // activity's lifecycle.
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

    //*********************************************************************************************

    //*********************************************************************************************
    //DIALOGO SALIDA
    private class DialogCerrarRutina
    {
        /**
         * Builds and shows a cancelable, untitled dialog on a transparent background as soon as it
         * is constructed; callers only instantiate it and keep no reference.
         */
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button both just dismiss the dialog; neither resumes
            // the countdown.
            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view){
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // isCanceled makes the countdown cancel itself on its next tick once this
                    // screen starts finishing.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno5.class);
                    startActivity(intent);

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    //********************************************************************************************

}
