/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise title and an animated
 * GIF from assets, counts down 35 seconds with a progress bar and a seconds label, and then moves
 * on to a pause screen. Each countdown tick reads the shared isPaused and isCanceled flags, and
 * setting either one makes the running timer cancel itself. The continue button then builds a
 * fresh timer from the last saved timeRemaining. Spoken cues go through TTSManager and a whistle
 * through SoundPool, each gated by default shared preferences, while a bottom banner ad follows
 * the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends android.support.v7.app.AppCompatActivity  {

    private GifImageView gifImageView;

    private ProgressBar progressBar;

    private TextView textView;

    /**
     * Exercise length in seconds, set in onCreate; it is also the base of the progress divisor, so
     * changing it rescales the bar.
     */
    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Exercise data for this screen, filled in onCreate and handed to the detail screen and the
     * spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Name spoken when moving forward, by the next button or when the countdown ends.
     */
    String ejercicioNext;

    /**
     * Read on every tick; when true the current timer cancels itself, and only the continue button
     * clears it and starts a new timer.
     */
    private boolean isPaused = false;

    /**
     * Like isPaused but set when the screen is being left, so a live timer stops itself instead of
     * reaching onCountdownFinish after the activity has moved on.
     */
    private boolean isCanceled = false;

    private SharedPreferences sharedPref;

    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button restarts
     * counting from this value. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Holds the only timer that should be running; it is replaced, never reused, when counting
     * resumes.
     */
    private CountDownTimer countDownTimer;

    /**
     * Registered as a test device on every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Fixed to portrait so a rotation never recreates the activity, which would restart the
        // countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        ejercicioNext = getResources().getString(R.string.barra_m8_8);

        final ImageView imageView = (ImageView) findViewById(R.id.image);

        imageView.setImageResource(R.drawable.clases_b_12);

        final TextView titulo = (TextView) findViewById(R.id.titulo);

        titulo.setText(ejercicioName);

        gifImageView=findViewById(R.id.gifImageView);

        // The whole asset is read into memory because GifImageView takes raw bytes; if the asset
        // cannot be read, the view stays empty and the rest of setup still runs.
        try {
         final InputStream iss = getAssets().open(ejercicioGif);

         byte[] bytes = IOUtils.toByteArray(iss);

         gifImageView.setBytes(bytes);

         gifImageView.startAnimation();

         } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        final ImageView ejer = (ImageView) findViewById(R.id.ejer22);
        ejer.setImageResource(R.drawable.ic_tool_8);
        
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 //Detiene el hilo o anime gif
                 gifImageView.stopAnimation();

                 // Stops the countdown at its next tick, so time does not run while the detail
                 // screen is in front; counting only resumes through the continue button.
                 isPaused = true;

                 Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                 intent.putExtra("titulo", titu);
                 intent.putExtra("desc", des);
                 intent.putExtra("gif", g);
                 intent.putExtra("video", v);
                 startActivity(intent);
            }
        });


        //preferences for Text-to-Speech
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duración del ejercicio en segundos
        duration = Integer.parseInt("35");


        //Popup Dialog info
        final ImageView cl1 = (ImageView) findViewById(R.id.buttonInfoClases);

        cl1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {



                //Detiene el hilo o anime gif
                gifImageView.stopAnimation();

                isPaused = true;

                DialogInfoClase12Entreno1 dialog = new DialogInfoClase12Entreno1(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22.this);
            }
        });


        //BannerAds
        mBottomBanner = findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        final ImageView continuar = (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {


                //Reanuda el gif
                gifImageView.startAnimation();

                isPaused = false;

                isCanceled = false;

                // Resume point taken from the last unpaused tick, for example 20400 ms if the
                // pause came at about 20 seconds.
                long timeToCount = timeRemaining;

                // Any older timer is cancelled first, so two timers never tick together and never
                // both call onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToCount, 100) {

                    @Override

                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {

                            cancel();

                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Same percentage formula as the first timer: with duration 35 the
                            // divisor is 350, so 20400 ms gives 58.
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override

                    public void onFinish() {

                        onCountdownFinish();

                    }

                }.start();

                // Missing "voz" preference counts as enabled, so cues are spoken by default.
                if (sharedPref.getBoolean("voz", true)) {

                    String toSpeak = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(toSpeak);

                }

            }

        });


        //button Stop || Pausa
        final ImageView pausa = (ImageView) findViewById(R.id.pausa);

        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Detiene el hilo o anime gif
                gifImageView.stopAnimation();
                //voz read
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                // The flag is only checked on the next tick, so the timer may run for up to one
                // more 100 ms interval after the tap.
                isPaused = true;
            }
        });


        //Previous - Anterior
        final ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Both flags are set before leaving so the timer stops on its next tick rather
                // than finishing in the background.
                isPaused = true;

                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String toSpeak = getResources().getString(R.string.pausa);

                    String name = ejercicioName;

                    ttsManager.initQueue(toSpeak+name);

                }

                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22.this, Pause_22.class);
                startActivity(intent);

                // Zero animation resources make the switch to the pause screen instant.
                overridePendingTransition(0, 0);

                // Finishing removes this step from the back stack, so back from the pause screen
                // does not return here.
                finish();
            }

        });


        //Next - Siguiente
        final ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Same exit steps as the previous button, but it announces and opens the following
                // pause screen, Pause_23.
                isPaused = true;

                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String toSpeak = getResources().getString(R.string.pausa);

                    String namenext = ejercicioNext;

                    ttsManager.initQueue(toSpeak+namenext);

                }

                Intent intent = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22.this, Pause_23.class);
                startActivity(intent);

                overridePendingTransition(0, 0);

                finish();

            }

        });

        //Buttom Cerrar!!!

        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);

        cerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // The dialog builds and shows itself in its constructor, so no reference needs to
                // be kept.
                DialogCerrarRutina dialog = new DialogCerrarRutina(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22.this);

                //Detiene el hilo o anime gif
                gifImageView.stopAnimation();

                isPaused = true;


            }

        });


        //Buttom Share!!!

        final ImageView share = (ImageView) findViewById(R.id.buttonShare);

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                //Detiene el hilo o anime gif
                gifImageView.stopAnimation();

                isPaused = true;


                Intent i=new Intent(Intent.ACTION_SEND);

                i.setType("text/plain");

                i.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(i,"Share with"));


            }
        });




        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotated half a turn so the bar drains from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created only after the listeners are registered; clicks arrive after onCreate returns,
        // so ttsManager is set before any handler uses it.
        ttsManager = new TTSManager();

        ttsManager.init(this);

        // 35 seconds becomes 35000 ms, counted down in 100 ms ticks.
        long timeToCount = (int) (duration) * 1000;
        
        countDownTimer = new CountDownTimer(timeToCount, 100) {


            @Override

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {

                    cancel();

                } else {

                    // Integer division shows whole seconds rounded down, so 34999 ms displays as
                    // 34.
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));

                    // Maps time left to 0–100 of the full duration: 35000 / 350 = 100 at the
                    // start, 17500 / 350 = 50 halfway.
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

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
        // Restarts the GIF each time the screen becomes visible again, undoing the stop done in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly; it asks through the close dialog and stops the countdown
        // while the dialog is open.
        DialogCerrarRutina dialog = new DialogCerrarRutina(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22.this);

        //Detiene el hilo o anime gif
        gifImageView.stopAnimation();

        isPaused = true;

    }


    /**
     * Ends this step: it empties the bar, plays the optional whistle and spoken cue, then replaces
     * this screen with Pause_23.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // Missing "pito" preference counts as enabled, so the whistle plays by default.
        if (sharedPref.getBoolean("pito", true)) {
        	
        	SoundPool.playWhistle(getApplicationContext());
        	
        }

        if (sharedPref.getBoolean("voz", true)) {

            String toSpeak = getResources().getString(R.string.pausa);

            String name = ejercicioNext;

            ttsManager.initQueue(toSpeak+name);

        }

        Intent intent3 = new Intent(com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity22.this, Pause_23.class);

        startActivity(intent3);

        overridePendingTransition(0, 0);

        finish();

    }


    /**
     * Exit confirmation tied to this activity, so its buttons can set isCanceled and finish it.
     * Closing it by any means other than buttonSalir leaves isPaused set, so the countdown stays
     * stopped until the continue button.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Back or a tap outside dismisses it, which behaves the same as buttonCerrar and
            // buttonContinuar.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Cancel
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                    dialog.dismiss();
                    // Finishing after starting the workout screen removes this step from the back
                    // stack.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //Mostramos el dialogo

            dialog.show();

        }

    }

    private void setUpBottomBanner() {

        // Built fresh on each call; the request marks DEVICE_ID as a test device.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.

        mBottomBanner.loadAd(request);
        // The listener's callbacks do nothing, so load and close events have no effect on the
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {

            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against the banner view not being found in the layout, since findViewById may
        // return null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner along with the activity; onResume resumes it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
