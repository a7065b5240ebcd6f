/*
 * Runs one timed exercise step of a barbell workout. It shows the exercise title and an animated
 * GIF from the assets, then runs a 35-second countdown with a progress bar and a seconds counter.
 * When the countdown ends it plays a whistle, speaks the next exercise and moves to the Pause_17
 * screen. The shared flags isPaused and isCanceled let the buttons stop the countdown: each timer
 * checks them on every tick and cancels itself, while timeRemaining keeps the last tick's value so
 * the continue button can start a fresh timer from it. Voice prompts and the whistle depend on the
 * "voz" and "pito" preferences, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    /**
     * Exercise data set in onCreate; ejercicioNext is the text spoken when moving forward, and
     * ejercicioVideo is only passed on to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioNext, ejercicioVideo;
    /**
     * Created and initialised near the end of onCreate, after the click listeners are attached;
     * the listeners only use it once tapped, by which point it is set.
     */
    private TTSManager ttsManager = null;

    /**
     * Set by the pause, info, share, close and back actions; a running timer cancels itself on its
     * next tick while this is true, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the step (the arrows or the dialog's exit button); like isPaused it makes
     * the timer cancel itself, and the continue button resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick of a running timer; the continue button restarts from
     * this value. It stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //DEFINICION DE CAMPOS
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    //PUBLICIDAD
    /** The banner ad to show at the bottom of the screen. */
    private AdView mBottomBanner;
    /**
     * The ID of the device used for test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {        super.onCreate(savedInstanceState);
        // Locked to portrait, so turning the device does not recreate the activity and restart the
        // countdown from 35 seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo="SMvzBHcu_UI";
        // Same string resource as the title; it is what gets spoken when the step ends or the
        // right arrow is tapped.
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView)findViewById(R.id.titulo);

        titulo.setText(ejercicioName);

        // animacion gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Asignar un byte array GIF desde los assets
            InputStream inputStream = getAssets().open(ejercicioGif);
            // GifImageView takes a byte array, so the whole GIF file is read into memory; if the
            // asset can't be opened or read, the exception is swallowed and the screen shows no
            // animation.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture the current exercise
        // data.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = (ImageView)findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        // Detail Activity ----------------------------------------------
        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opening the detail screen stops the animation and pauses the countdown; onStart
                // restarts the GIF on return, but the timer stays stopped until the continue
                // button is tapped.
                gifImageView.stopAnimation();
                isPaused=true;

                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);


                startActivity(intent);
            }
        });
        // ---------------------------------------------------------------

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds for this exercise, so countMillis below becomes 35000.
        duration = Integer.parseInt("35");

        //Click info dialog Intrucciones Generales
        ImageView imageView = (ImageView) findViewById(R.id.buttonInfoClases);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;

                new DialogInfoClase9Entreno2(MainActivity16.this);

            }
        });

        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Click boton continuar
        ImageView continuar=(ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled=false;
                // Read before any timer is touched; it holds the value from the last tick before
                // the pause, so resuming repeats at most one 100 ms tick interval.
                long initialTimeRemaining = timeRemaining;
                // Cancelling first stops an older timer that may still be running, for example
                // when continue is tapped without pausing, so two timers never both update the
                // views and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate, but starting from the saved
                // remaining time instead of the full duration.
                countDownTimer = new CountDownTimer(initialTimeRemaining, 100) {
                    @Override
                    public void onTick(long timeMillisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText(String.valueOf(timeMillisUntilFinished / 1000));
                            // Example: with 20000 ms left, 20000 / 350 = 57.
                            progressBar.setProgress((int) (timeMillisUntilFinished / (10 * duration)));
                            timeRemaining = timeMillisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

               // Voice prompts default to on when the "voz" preference has never been saved.
               if(sharedPref.getBoolean("voz", true)) {
                   String description = getResources().getString(R.string.sn_weiter);
                   ttsManager.initQueue(description);
               }
            }
        });

        //Click boton pausa
        ImageView pause=(ImageView)findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String description = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(description);
                }
                // This only sets the flag; the running timer sees it at its next tick and cancels
                // itself, leaving timeRemaining at that tick's value.
                isPaused = true;
            }
        });

        //Click boton ejercicio anterior
        ImageView left=(ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer stops at its next tick instead of carrying on
                // while the previous pause screen opens.
                isPaused = true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz", true)) {
                    String description = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(description);
                }
                Intent intent = new Intent(MainActivity16.this,  Pause_16.class);
                startActivity(intent);
                // With no transition animation the switch is instant, and finish removes this step
                // from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Click boton ejercicio siguiente
        ImageView right=(ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz", true)) {
                    String description = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(description);
                }
                Intent intent = new Intent(MainActivity16.this,  Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Click cerrar rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Shows the confirm-close dialog; the countdown stays paused whichever dialog
                // button is chosen, unless the exit button leaves the activity.
                MainActivity16.DialogCerrarRutina dialog = new MainActivity16.DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        //Click compartir
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Shares a plain-text store link through the system chooser; the countdown is
                // paused while the share target is open.
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn from the opposite end as its value shrinks from
        // 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms; the timer ticks every 100 ms.
        long countMillis = (long) (duration * 1000);

        // Started last, after progressBar, textView and ttsManager are assigned, because its ticks
        // and onFinish use all three.
        countDownTimer = new CountDownTimer(countMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    cancel();
                }else {
                    // Whole seconds by integer division: 34999 ms shows 34, so the final second
                    // displays 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (10 * duration)));
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Paired with onStop: the GIF restarts whenever the screen becomes visible again, whatever
     * state the timer is in.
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
     * Back never leaves directly; it opens the same close dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;

    }

    /**
     * Builds and shows its dialog from the constructor, and callers keep no reference to it. As an
     * inner class, its buttons can set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key just dismisses it, like the close and continue buttons,
            // leaving the step paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Click cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Click salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Also stops any timer that is still ticking before the activity closes.
                    isCanceled = true;

                    // Opens Clase9ActivityEntreno2 and finishes this step, abandoning the
                    // countdown.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });

            // Click continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }


    /**
     * Called only from a timer's onFinish. It resets the bar, plays the whistle if "pito" is on
     * (default true), speaks the next exercise if "voz" is on, then moves to Pause_17 without
     * animation and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String description = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(description);
        }

        Intent entreno = new Intent(this, Pause_17.class);
        startActivity(entreno);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Sets up the banner at the bottom of the screen.
     */
    private void setUpBottomBanner() {
        // Lookup your AdView as a resource and load a request.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // The request is built with DEVICE_ID registered as a test device.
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
        // resume the ad when this activity is resumed
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pausing the ad here does not pause the countdown; only the on-screen buttons and back key do
     * that.
     */
    @Override
    public void onPause() {
        super.onPause();
        // pause the ad when this activity is paused
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy the ad when this activity is destroyed
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
