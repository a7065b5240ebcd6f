/*
 * Runs a 60-second countdown shown between two exercise screens, displaying the next exercise's
 * title, looping GIF, description link and a bottom banner ad while the time drains. One
 * CountDownTimer at a time updates a text counter and a rotated progress bar, and a pause or
 * cancel flag set by any button makes the running timer stop itself on its next tick. Continuar
 * restarts counting from the last remaining time recorded by the ticks, while the previous and
 * skip buttons leave for MainActivity22 or MainActivity23. When the countdown ends it optionally
 * whistles and speaks the exercise name, then opens MainActivity23 and finishes the affinity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the timer state in fields so the anonymous listeners and timers created in onCreate can
 * share and change it.
 */
public class Pause_23 extends AppCompatActivity {

    /**
     * Total countdown in seconds; also the divisor base for converting remaining milliseconds into
     * a progress value.
     */
    private int duration;

    private TTSManager ttsManager = null;

    /**
     * isPaused is set by every button that interrupts the countdown; isCanceled is set only when
     * the screen is being left, so both flags stop the timer but only isPaused is cleared by
     * Continuar.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by a tick; Continuar uses it as the length of the
     * replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private ProgressBar progressBar;
    private TextView textView;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    /**
     * ejercicio0Name is spoken by the previous button and ejercicioName by skip and by the end of
     * the countdown.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //no rotar/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //no rotar/


        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //Entrenos_11 Pause_
        this.ejercicio0Name = getResources().getString(R.string.barra_m9_12);
        // The title, description, asset name and video id are copied into intent extras by the
        // info listener below.
        this.ejercicioName = getResources().getString(R.string.barra_m9_12);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        this.ejercicioGif = "barra_m9_12.gif";
        this.ejercicioVideo = "UpeQDYAVK2s";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        // The GIF is read fully into memory from assets and handed to the view as bytes; if
        // opening or reading fails the view simply shows no animation and the screen continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        }catch (IOException ex){

        }

        // Tints the exercises icon with the red color resource using SRC_IN, so only the icon's
        // opaque pixels take the color.
        ImageView Ejer23 = (ImageView)findViewById(R.id.ejer23);
        Ejer23.setImageResource(R.drawable.ic_ejercicios);
        Ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        //imagen
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);


        //descripcion
        final String titulo_d=ejercicioName;
        // Final local copies of the exercise data so the anonymous click listener can capture
        // them.
        final String desc_d=ejercicioDesc;
        final String gif_d=ejercicioGif;
        final String video_d=ejercicioVideo;

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses the countdown; on return it stays paused until
                // Continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo_d);
                intent.putExtra("desc", desc_d);
                intent.putExtra("gif", gif_d);
                intent.putExtra("video", video_d);
                startActivity(intent);
            }
        });




        //add banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so durationValue below is 60000 ms.
        this.duration = Integer.parseInt("60");

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech helper is initialised here, before any timer callback or button can queue a
        // message.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        int durationValue = this.duration * 1000;

        //Info boton
        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                final DialogInfoClase12Entreno11 mDialog = new DialogInfoClase12Entreno11(Pause_23.this);
            }
        });

        // Ticks every 100 ms. On each tick the text shows whole seconds by integer division, so
        // 59999 ms displays 59.
        countDownTimer = new CountDownTimer(durationValue, 100) {
            @Override
            public void onTick(long l) {
                // Once either flag is set the timer cancels itself on the next tick instead of
                // updating the views, leaving timeRemaining at the last shown value.
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    // Divides by duration*10 = 600, so 60000 ms gives 100 and 45000 ms gives 75,
                    // falling linearly to 0.
                    int progress = (int)(l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Preference keys "pito" and "voz" control the whistle and speech; both default to
                // enabled when never set.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(Pause_23.this.getApplicationContext());
                }

                if(sharedPref.getBoolean("voz", true)){
                    String message;
                    message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                // finishAffinity closes this activity and those below it in the same task, so the
                // workout screen opened here does not return to earlier screens.
                progressBar.setProgress(0);
                Intent intent;
                intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finishAffinity();
            }
        }.start();

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button pauses the countdown and shows the exit dialog; dismissing that
                // dialog leaves the timer paused.
                DialogCerrarRutina mDialog = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //enviar texto/
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed store link as plain text through the system chooser, pausing the
                // countdown first.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        //enviar texto/


        //Continuar
        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speaks the continue phrase only when voice feedback is enabled.
                if (sharedPref.getBoolean("voz",true)){
                    String message;
                    message = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(message);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Read before the old timer is cancelled; a 45000 ms remainder produces a new
                // 45-second timer whose progress continues from 75 because the divisor still uses
                // the full duration.
                long startTime = timeRemaining;
                // Each Continuar press starts a new timer from timeRemaining. The previous one is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else {
                            cancel();;
                        }
                    }

                    @Override
                    public void onFinish() {
                        String message;
                        message = ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(message);
                        }

                        progressBar.setProgress(0);
                        Intent intent;
                        intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausa
        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sets the flag; the running timer notices it on its next tick and cancels
                // itself.
                gifImageView.stopAnimation();
                isPaused = true;


                if (sharedPref.getBoolean("voz",true)){
                    String message;
                    message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
            }
        });

        //Anterior
        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags ensures the timer cannot reach onFinish and launch
                // MainActivity23 after this activity has moved on.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String message;
                    message = ejercicio0Name;
                    ttsManager.initQueue(message);
                }

                Intent intent;
                // Goes back to the previous workout screen with no transition animation and
                // finishes only this activity.
                intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //Skip
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Skip sets both flags like the previous button, then moves straight to
                // MainActivity23 without waiting for the countdown.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String message;
                    message = ejercicioName;
                    ttsManager.initQueue(message);
                }

                Intent intent;
                intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: started on onStart and stopped on onStop,
        // independent of the countdown's pause flag.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses the countdown and asks through the exit dialog.
        DialogCerrarRutina mDialog = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its button handlers can set isCanceled and finish the enclosing activity;
     * constructing it builds and shows the dialog at once.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context mContex) {

            final Dialog dialog = new Dialog(mContex);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar=(ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir=(Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar=(Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Exit sets isCanceled so the paused timer cannot resume, finishes this screen and
            // opens Clase12ActivityEntreno11.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno11.class);
                    startActivity(intent);
                }
            });
            // Both the close icon and the continue button only dismiss the dialog; the countdown
            // remains paused until the screen's own Continuar button is used.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    //banner ad method
    private void setUpBottomBanner() {

        // Builds a request that marks DEVICE_ID as a test device, loads it into the banner and
        // attaches a listener whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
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
        // Forwards the activity's resume, pause and destroy to the banner so it stops and releases
        // work when the screen is not in front; the null checks cover calls before the banner is
        // found in onCreate.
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
