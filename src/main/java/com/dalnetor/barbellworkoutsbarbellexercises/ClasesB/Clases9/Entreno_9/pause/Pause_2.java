/*
 * Runs a 60-second rest countdown before the next barbell exercise, with the exercise's asset GIF,
 * a description screen, ad banner and interstitial, and controls to pause, continue, skip, go
 * back, share or quit. Every timer tick reads the shared isPaused and isCanceled flags: while both
 * are false it updates the digits, the progress bar and timeRemaining; otherwise it cancels
 * itself. Pause-style buttons only set isPaused, so the timer stops on its next tick. Continue
 * builds a fresh timer from the last saved timeRemaining. When a countdown reaches zero,
 * MainActivity2 opens and this task's stacked activities are closed.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity{
    /**
     * Passed to addTestDevice in every ad request built here, for both the banner and the
     * interstitial.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;

    /**
     * ejercicio0Name is spoken when going back and ejercicioName when moving forward; both read
     * the same string resource.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Written by the UI buttons and read by every timer tick; a tick that sees either flag set
     * cancels its own timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The last remaining time in milliseconds that a tick saw while running; Continue restarts
     * from it, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    private InterstitialAd mInterstitialAd;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); /** RETRATO**/

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m1_1);
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read from assets into a byte array for the view; if opening or reading
        // fails, the error is swallowed and no animation plays.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer2 = (ImageView) findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_ejercicios);
        ejer2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // These final copies let the anonymous click listener below capture the exercise data.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Pauses before opening the detail screen. onStart later restarts only the GIF, so the
        // countdown stays frozen until Continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_2.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                Pause_2.this.startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /*** Pausa **/

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length in seconds; it drives the timer's start value and the progress divisor.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180-degree rotation draws the draining bar mirrored.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        Long millisInFuture = (long) duration;
        Long countDownInterval = (long) 100;

        final Long countDown;
        // Converts seconds to milliseconds: 60 × 1000 = 60000 ms.
        countDown = millisInFuture * 1000;

        /** información clase e imágenes **/

        ImageView info_clase = (ImageView) findViewById(R.id.buttonInfoClases);
        // Building DialogInfoClase9Entreno9 is all that happens here; the instance is not kept.
        info_clase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno9 dialogInfo = new DialogInfoClase9Entreno9(Pause_2.this);

            }
        });

        // The first countdown starts as soon as the screen is created, with 100 passed as the tick
        // interval.
        countDownTimer = new CountDownTimer(countDown, countDownInterval) {

            @Override
            public void onTick(long remaining) {

                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(remaining/ 1000));
                    // Gives a 0–100 percent of the 60 s: 30000 ms / (60 × 10) = 50, and 60000 ms
                    // gives 100.
                    int progress = (int) (remaining / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = remaining;
                }else{
                    // Pausing never cancels the timer directly; it stops here on the first tick
                    // after a flag is set, leaving the last shown value.
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both the "pito" and "voz" preferences default to on when never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);

                }
                progressBar.setProgress(0);

                Intent nextWorkout = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(nextWorkout);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the ones below it in the task that share
                // its affinity, so Back from the next exercise does not return here.
                Pause_2.this.finishAffinity();

            }

        }.start();

        /** CERRAR **/

        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the dialog object shows the exit confirmation; the reference is not
                // used afterwards.
                DialogCerrarRutina dialogCerrarRutina = Pause_2.this.new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        /** Compartir Botón **/

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the countdown before opening the system share chooser with a plain-text store
        // link.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));


            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Restarts from timeRemaining. If Continue is pressed before any running tick,
        // timeRemaining is still 0 and the new timer starts from 0.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);

                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any earlier timer so two timers never update the same views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long remaining2) {

                        if(!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(remaining2/ 1000));
                            int progress = (int) (remaining2 / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = remaining2;

                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Unlike the first timer's finish, this one plays no whistle and only
                        // speaks the exercise name.
                        if (sharedPref.getBoolean("voz", true)) {
                            String message = ejercicioName;
                            ttsManager.initQueue(message);
                        }

                        progressBar.setProgress(0);

                        Intent nextWorkout = new Intent(Pause_2.this, MainActivity2.class);
                        Pause_2.this.startActivity(nextWorkout);
                        overridePendingTransition(0, 0);
                        Pause_2.this.finishAffinity();

                    }
                }.start();

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Sets isPaused so the running timer cancels itself on its next tick; timeRemaining keeps
        // the value for Continue.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);

                }
            }
        });

        ImageView ejercicio_previo = (ImageView) findViewById(R.id.left);
        ejercicio_previo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so any tick still queued cancels its timer instead of
                // touching this closing screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicio0Name;
                    ttsManager.initQueue(message);
                }

                Intent previousWorkout = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(previousWorkout);
                overridePendingTransition(0, 0);
                Pause_2.this.finish();

            }
        });

        ImageView ejercicio_siguiente = (ImageView) findViewById(R.id.right);
        // Skipping uses finish() rather than finishAffinity, so only this screen closes.
        ejercicio_siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                Intent nextWorkout1 = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(nextWorkout1);
                overridePendingTransition(0, 0);
                Pause_2.this.finish();

            }
        });

        /************* INTERSTICIAL *****************/

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.isLoaded();
        // Requesting a new ad when one is closed means a loaded interstitial is ready for the next
        // show() call.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });


        // The first interstitial is loaded up front, so it may be ready when the exit dialog calls
        // show().
        requestNewInterstitial();


    }

    /**
     * The GIF animation follows the visible lifecycle, but the countdown flags are left untouched
     * here.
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

    /**
     * Back never leaves directly: it opens the exit confirmation and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = Pause_2.this.new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads a fresh ad into the single InterstitialAd instance; it is called at creation and after
     * each close.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);


    }

    /**
     * Loads the bottom banner; its listener callbacks are empty.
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

    //Gestionamos correctamente los eventos
    @Override
    public void onResume() {
        // Banner pause, resume and destroy mirror the activity lifecycle; each call is guarded
        // against a null banner.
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

    /**** Dialog Cerrar**/

    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less dialog with a transparent background; the X and "continue"
         * buttons only dismiss it, leaving the countdown paused.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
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

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The class list screen is started before the interstitial is shown; show() is
                    // called whether or not an ad has loaded.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                    mInterstitialAd.show();
                    // Setting isCanceled makes any tick that still arrives cancel its timer after
                    // this screen finishes.
                    isCanceled = true;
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

            // Showing from the constructor means building a DialogCerrarRutina is enough to
            // display it.
            dialog.show();
        }
    }


}
