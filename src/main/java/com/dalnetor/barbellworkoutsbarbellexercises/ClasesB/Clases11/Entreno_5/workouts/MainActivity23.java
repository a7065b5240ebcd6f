/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF read
 * from assets and a 35-second countdown with a progress bar, then moves to a pause screen when
 * time runs out. Each tick of the CountDownTimer checks the shared isPaused and isCanceled flags,
 * so the buttons that pause or leave the screen only set those flags and the timer cancels itself
 * on its next tick. Resuming builds a new timer from timeRemaining, the last value a tick
 * recorded. Spoken cues go through TTSManager and the whistle through SoundPool, gated by the
 * "voz" and "pito" preferences, which both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the exercise strings set in onCreate and the timer state shared by the click listeners and
 * the tick callbacks.
 */
public class MainActivity23 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioName;
    String ejercicioNext;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise. A tick that sees it true cancels its own
     * timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left. Like isPaused, it makes the next tick cancel the timer,
     * and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It starts at 0 and is the length of
     * the timer built on resume.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in whole seconds. It sets the first timer's length and is also the divisor
     * base of the progress calculation.
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        // Asset file name, read below into the GifImageView and also forwarded to the detail
        // screen.
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView ImgD = (ImageView) findViewById(R.id.image);
        ImgD.setImageResource(R.drawable.clases_b_11);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into memory before it is handed to the view. If the asset
            // can't be opened or read, the catch leaves the view without an image and the rest of
            // setup still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        // Final copies are needed because the anonymous click listener below captures them.
        final String titulo2 = ejercicioName;
        final String descripcion = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView img = findViewById(R.id.ejer23);
        img.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer stops on its next tick while the detail screen is open. Nothing here
                // restarts it on return, so the user has to press continue.
                isPaused = true;

                Intent i = new Intent(MainActivity23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo2);
                i.putExtra("desc", descripcion);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, so the countdown lasts 35 seconds.
        int duracion = Integer.parseInt("35");
        duration = duracion;

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses the countdown the same way before the info dialog is built with this
                // activity as its context.
                isPaused = true;

                DialogInfoClase11Entreno5 dialogo_info = new DialogInfoClase11Entreno5(MainActivity23.this);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing both flags lets the new timer's ticks update the views again, and
                // clears isCanceled even if the close dialog had set it.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from the last saved timeRemaining. The earlier
                // timer is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same percentage formula as the first timer: remaining millis divided
                            // by duration * 10.
                            int progress = (int) (((millisUntilFinished) / (duration * 10)));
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

                // The spoken continue cue plays only when the voz preference is on.
                Boolean Voz = sharedPref.getBoolean("voz", true);

                if (Voz == true) {
                    String continuar_la = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar_la);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                Boolean Voz = sharedPref.getBoolean("voz", true);

                if (Voz == true) {
                    String pausa_2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa_2);
                }

                // Only the flag is set here. The running timer cancels itself on its next tick, so
                // timeRemaining keeps the value from the last tick before the pause.
                isPaused = true;
            }
        });

        ImageView prev = (ImageView) findViewById(R.id.left);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer's next tick cancels it instead of updating the
                // views of a screen that is finishing.
                isPaused = true;
                isCanceled = true;

                Boolean Voz = sharedPref.getBoolean("voz", true);

                if (Voz == true) {
                    String Pause = getResources().getString(R.string.pausa);
                    String Pause_NextTitulo = ejercicioName;

                    ttsManager.initQueue(Pause + Pause_NextTitulo);
                }

                // Opens Pause_23 with no transition animation. finish() removes this screen, so
                // back won't return to it.
                Intent i = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                Boolean Voz = sharedPref.getBoolean("voz", true);

                if (Voz == true) {
                    String Pause = getResources().getString(R.string.pausa);
                    String Pause_NextTitulo = ejercicioNext;

                    ttsManager.initQueue(Pause + Pause_NextTitulo);
                }

                // Next goes to Pause_24, the same screen the countdown opens when it runs out.
                Intent i = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the close-routine confirmation and pauses the exercise. The dialog's own
                // buttons decide whether to leave.
                new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing pauses the exercise first. It sends the app's store page as plain text
                // through a system chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                String share = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(shareIntent,"Share with"));
            }
        });

        progressBar =  (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it is drawn mirrored as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // TTSManager is created after the listeners are set, but before any of them can run, since
        // clicks and the timer's finish only happen after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Timer length in milliseconds: 35 * 1000 = 35000.
        final int duration2 = duration * 1000;

        // Progress is the remaining time as a percentage of the total duration
        countDownTimer = new CountDownTimer(duration2, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 35 the divisor is 350. So 35000 ms gives 100, 17500 ms gives
                    // 50 and anything under 350 ms gives 0, and the long quotient always fits in
                    // an int.
                    int progress = (int) (((millisUntilFinished) / (duration * 10)));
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

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the screen becomes visible again, such as after the detail
        // screen. The countdown stays as the flags left it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly. It opens the same confirmation as the close button and
        // pauses the exercise.
        new DialogCerrarRutina(MainActivity23.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Progress is forced to 0 because the last tick may have left it slightly above zero.
        progressBar.setProgress(0);
        // The whistle plays only when the pito preference is on, and the spoken cue below follows
        // the voz preference.
        Boolean Pito = sharedPref.getBoolean("pito",true);
        if (Pito == true){
            SoundPool.playWhistle(getApplicationContext());
        }

        Boolean Voz = sharedPref.getBoolean("voz", true);

        if (Voz == true) {
            String Pause = getResources().getString(R.string.pausa);
            String Pause_NextTitulo = ejercicioNext;

            ttsManager.initQueue(Pause + Pause_NextTitulo);
        }

        // When the time runs out, the screen always moves to Pause_24 and finishes this one,
        // matching the next button.
        Intent i = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds an ad request that names DEVICE_ID as a test device and loads it into the bottom
        // banner.
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest2);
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
        // The null checks guard the banner calls in case the banner view was not found in the
        // layout.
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

    /**
     * Builds and shows a confirmation dialog as a side effect of construction. Callers only create
     * it and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context ctx){
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss the dialog like the close icon,
            // leaving the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog. The timer stays
            // paused until the screen's own continue button builds a new one.
            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {

                    // Setting isCanceled stops the countdown on its next tick before the class
                    // screen opens.
                    isCanceled = true;

                    // Leaving opens the class screen and finishes this activity, so the workout is
                    // not resumed by back.
                    Intent i = new Intent(getApplicationContext(), Clase11ActivityEntreno5.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
