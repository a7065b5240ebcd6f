/*
 * Runs one timed exercise screen: it shows a title, an animated GIF read from assets, a seconds
 * readout and a reversed progress bar driven by a 35-second countdown ticking every 100 ms. Every
 * button handler and both timer callbacks share the isPaused and isCanceled flags; setting either
 * makes the running timer cancel itself on its next tick, while timeRemaining keeps the last
 * ticked value for resuming. When the countdown ends, or an arrow is pressed, optional whistle and
 * speech cues play and a pause activity replaces this one. Back and close open a dialog for
 * leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set by every stop action and cleared only by the continue button; a timer reads it on each
     * tick rather than being cancelled directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused, written by both timers and read by
     * the continue button to size the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last, so the continue button can cancel it before creating
     * a new one.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    String ejercicioName, ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
    /**
     * Exercise length in seconds; it scales both the initial timer and the progress percentage.
     */
    private int duration;
    /**
     * Animation is restarted each time the screen becomes visible again.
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
     * The default back action is not run, so back never closes the screen directly; it opens the
     * leave dialog and freezes the countdown through isPaused.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        //Datos del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m1_7);
        // The description, GIF asset name and video id are copied into final locals below so the
        // info click handler can pass them on.
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";
        ejercicioNext = getResources().getString(R.string.barra_m1_7);
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);
        //TextView título
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //gifIMageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read fully into memory from the assets folder before being handed to the
            // view.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}
        final String t = ejercicioName;
        final String s = ejercicioDesc;
        final String u = ejercicioGif;
        final String v = ejercicioVideo;
        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info= (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            // Pauses the exercise before opening the detail screen, so the countdown does not run
            // out while the user reads the details.
            public void onClick(View v17) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", t);
                intent.putExtra("desc", s);
                intent.putExtra("gif", u);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });
        // Read on every cue; the "voz" and "pito" keys default to true, so speech and whistle are
        // on unless turned off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity17.this);
        //Obtenemos el tiempo de duración del ejercicio
        duration = Integer.parseInt("35");
        ImageView buttonInfoClases= (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v17) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only pauses; resuming is left to the continue button.
                new DialogInfoClase12Entreno14(MainActivity17.this);
            }
        });
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView continuar= (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v17) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reanudar la cuenta atrás desde el tiempo restante guardado
                long remainingTime = timeRemaining;
                // Cancelling the old timer first keeps two timers from ticking against the same
                // fields.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but it counts down from the saved remaining
                // time, so progress and seconds pick up where the pause left them.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Converts remaining milliseconds to a 0–100 percentage: with duration
                            // 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            // Pausing stops the timer here, one tick late at most, and leaves
                            // timeRemaining at the last value shown.
                            cancel(); // Cancelar el temporizador si está pausado o cancelado
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)){
                    String sn_can = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_can);
                }
            }
        });
        ImageView pausar= (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v17) {
                // The GIF stops at once; the countdown stops on its next tick once isPaused is
                // set.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String sn_can = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_can);
                }
                isPaused = true;
            }
        });
        ImageView left= (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v17) {

                // Both flags are set so the running timer cancels itself instead of reaching
                // onFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String sn_left = getResources().getString(R.string.pausa);
                    String name_ejercicioRest = ejercicioName;
                    ttsManager.initQueue(sn_left + name_ejercicioRest);}

                //Activity descanso
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                // A zero transition and finish() swap screens in place, so back from Pause_17 does
                // not return here.
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right= (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v17) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String sn_left = getResources().getString(R.string.pausa);
                    String name_ejercicioRest = ejercicioNext;
                    ttsManager.initQueue(sn_left + name_ejercicioRest);}

                //Activity descanso
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                // The same path as the countdown finishing on its own: it speaks the next exercise
                // name and moves to Pause_18.
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView close= (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v17) {
                // Matches onBackPressed, so both exits go through the same confirmation dialog.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView share= (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v17) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses first because the share chooser takes the user away from the screen.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Obtenemos el progressbar del layout
        progressBar = findViewById(R.id.progressBar);
        // Hacemos el progressbar al revés
        progressBar.setRotation(180);

        // The bar is rotated 180 degrees above, so a falling percentage empties it from the
        // opposite side.
        textView = findViewById(R.id.timer);
        //Iniciamos el TTSManager
        ttsManager = new TTSManager();
        // The text-to-speech manager is created after the click handlers are attached; it exists
        // before any handler runs because clicks only arrive after onCreate returns.
        ttsManager.init(MainActivity17.this);

        // This value is in milliseconds: 35 * 1000 = 35000.
        long millisInFuture = duration * 1000;
        // Crear un nuevo contador regresivo
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            // Started last in onCreate because its ticks write to textView and progressBar, which
            // must be assigned by then.
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    cancel(); // Cancelar el temporizador si está pausado o cancelado
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }
    private void onCountdownFinish() {
        // Set to zero by hand because the last tick may have left a small nonzero percentage.
        progressBar.setProgress(0);

        // The whistle plays before the speech is queued, and both depend on their own preference.
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());}

        // Especificar la acción que se debe realizar cuando el contador regresivo termine
        if (sharedPref.getBoolean("voz", true)){
            String sn_rest = getResources().getString(R.string.pausa);
            String name_ejercicioRest = ejercicioNext;
            ttsManager.initQueue(sn_rest + name_ejercicioRest);}

        //Activity descanso
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        // Reached only when a timer runs out without a pause or cancel in between, since either
        // flag cancels the timer first.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();


    }
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device; both listener callbacks are empty, so
        // loading has no effect on the exercise.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    private class DialogCerrarRutina {
        /**
         * Building the object both creates and shows the dialog; nothing keeps a reference to it,
         * and the caller has already set isPaused.
         */
        private DialogCerrarRutina(Context context) {
            // Create custom dialog object
            final Dialog dialog = new Dialog(context);
            // Include the dialog layout
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            //Initialize the Buttons
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled keeps the cancelled timer from calling onFinish, which
                    // would otherwise open Pause_18 over the routine screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno14.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // on-screen continue button is pressed.
                    dialog.dismiss();
                }
            });
            // now that the dialog is set up, it's time to show it
            dialog.show();
        }}
    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep the banner lifecycle calls from failing if the banner view is
        // absent.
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
    }}
