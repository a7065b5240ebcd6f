/*
 * Runs one timed exercise screen in a workout sequence. onCreate loads the exercise text and a
 * looping GIF from assets, wires the control buttons, and starts a 35-second countdown that
 * updates a label and a reversed progress bar. Two shared flags, isPaused and isCanceled, stop the
 * running timer on its next tick, and timeRemaining holds the last ticked value so the continue
 * button can rebuild a timer from there. When the timer ends or the right arrow is pressed, the
 * screen moves to Pause_3; the left arrow moves to Pause_2. The close button or Back shows a
 * dialog that can leave to Clase13ActivityEntreno16.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every path away from this screen (left, right, timer end, exit dialog) calls finish(), so the
 * activity does not stay on the back stack behind the next pause screen.
 */
public class MainActivity2 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * ejercicioNext is what the right arrow and the timer's end announce by voice, while
     * ejercicioName is what the left arrow announces; onCreate sets both from the same string
     * resource.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    private SharedPreferences sharedPref;

    private int duration;

    private TTSManager ttsManager = null;

    /**
     * The CountDownTimer cannot be paused in place, so these flags are read inside onTick: once
     * either is true, the timer cancels itself on its next 100 ms tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Written on every non-cancelled tick, so after a pause it holds the milliseconds left at the
     * last tick, and the continue button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID ="TEST_DEVICE_ID_PLACEHOLDER";
    /**
     * Loaded in setUpBottomBanner and kept in step with the activity through onResume, onPause and
     * onDestroy.
     */
    private com.google.android.gms.ads.AdView mBottomBanner;

    /**
     * Each listener below reads progressBar, textView and ttsManager, which are only assigned near
     * the end of this method; they are set before the first timer starts and before any click can
     * be handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Inicio
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        // The GIF name is a file in the app's assets, opened below and also passed to the detail
        // screen.
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_1);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName );

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        // If the asset cannot be read, the exception is swallowed and the screen runs without the
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Final copies let the anonymous click listener below capture these values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer2)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // leo shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length in seconds. The initial timer uses duration*1000 ms, and the
        // progress formula divides by duration*10.
        duration = Integer.parseInt("35");

        //Info Button
        ImageView btinfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the other pause-style buttons, this only stops the animation and sets isPaused
        // before opening the info dialog.
        btinfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno16(MainActivity2.this);
            }
        });

        // publicidad
        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Boton Continuar
        ImageView bcontinuar = (ImageView) findViewById(R.id.continuar);
        // A CountDownTimer cannot resume after cancel(), so continue clears both flags, cancels
        // any old timer, and builds a new one for the saved remaining time.
        bcontinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This local copy shadows the field, so the constructor gets the value at the
                // moment of the click while onTick keeps updating the field itself.
                long timeRemaining = MainActivity2.this.timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled){
                            cancel();
                        }else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // The value is a percent of the full duration: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0.
                            int progressInPercent = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progressInPercent);
                            MainActivity2.this.timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so voice prompts play unless the user has
                // turned them off.
                if(sharedPref.getBoolean("voz", true)) {
                    String speechText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speechText);
                }
            }
        });

        //Boton Pausa
        ImageView bpausa = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag. The timer notices it on its next tick, cancels itself and
        // leaves timeRemaining at the last shown value.
        bpausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String speechText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speechText);
                }
                isPaused = true;
            }
        });

        //Boton Left
        ImageView bleft = (ImageView) findViewById(R.id.left);
        // Setting both flags before leaving makes sure the running timer cancels on its next tick
        // instead of reaching onFinish and launching Pause_3 a second time.
        bleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String speechText = getResources().getString(R.string.pausa);
                    String speechText2 = ejercicioName;
                    ttsManager.initQueue(speechText + speechText2);
                }
                Intent clase = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(clase);
                // A transition of 0, 0 removes the animation, so the next screen replaces this one
                // without a visible change.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton Right
        ImageView bright = (ImageView) findViewById(R.id.right);
        // The right arrow skips the rest of the countdown and goes to the same Pause_3 screen that
        // onCountdownFinish opens.
        bright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String speechText = getResources().getString(R.string.pausa);
                    String speechText2 = ejercicioNext;
                    ttsManager.initQueue(speechText + speechText2);
                }
                Intent clase = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(clase);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton Cerrar
        ImageView bcerrarr = (ImageView) findViewById(R.id.buttonClose);
        // The dialog sets nothing on its own when dismissed, so after Continue or close the timer
        // stays paused until the continue button is pressed.
        bcerrarr.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView bshare = (ImageView) findViewById(R.id.buttonShare);
        bshare.setOnClickListener(new View.OnClickListener() {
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


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty toward the other end as the progress value
        // falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run of the countdown with a 100 ms tick. onTick repeats the continue button's
        // logic, so changes to the display or the pause rule must be made in both places.
        countDownTimer = new CountDownTimer(duration*1000, 100) {
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    cancel();
                }else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progressInPercent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressInPercent);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example after
        // returning from the detail or share screen.
        gifImageView.startAnimation();
    }

    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly. It pauses and asks for confirmation through the same dialog as
     * the close button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only through a timer's onFinish, which CountDownTimer calls only if the timer was
     * not cancelled first.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);
        // "pito" controls the end whistle and, like "voz", defaults to true.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String speechText = getResources().getString(R.string.pausa);
            String speechText2 = ejercicioNext;
            ttsManager.initQueue(speechText + speechText2);
        }

        Intent clase = new Intent(MainActivity2.this, Pause_3.class);
        startActivity(clase);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Building an instance is enough to show the dialog, because all the work runs in the
     * constructor; callers do not keep the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back just closes it, the same as the
            // close icon or Continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any timer still running, so it cannot fire onFinish and
                    // open Pause_3 after the user has left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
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

    // Carga de banner
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before it is built and loaded into the
        // banner.
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // The listener's callbacks are empty, so loading or closing an ad has no effect on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that might come before onCreate has assigned the
        // banner.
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
