/*
 * Runs a 10-second "get ready" countdown before the superset exercise whose title, description and
 * GIF are loaded in onCreate, then opens MainActivity10. Two flags drive the countdown. isPaused
 * and isCanceled are set by the pause, info, close, back, previous and next actions, and the
 * running timer cancels itself on its next tick when either flag is set. The continue button
 * builds a new timer from the last remaining time that a tick stored in timeRemaining. The screen
 * also hosts a bottom banner, an interstitial shown when the user leaves the routine,
 * text-to-speech cues, and a whistle gated by the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The activity is locked to portrait and holds its countdown and ad state in fields, so the
 * listeners created in onCreate share and change the same values.
 */
public class Pause_10 extends AppCompatActivity{

    /**
     * This value is passed to addTestDevice in both ad requests below.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Both flags start false so the first timer runs. isPaused can be cleared again by continue.
     * isCanceled is set by previous, next and leaving, and only continue resets it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * This holds the millisUntilFinished of the last tick that ran while not paused. It is the
     * only starting point continue has for rebuilding the timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // ejercicio0Name is spoken when going back to MainActivity9. ejercicioName is spoken when
        // moving on to MainActivity10 and is also used as this screen's title.
        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_5);
        ejercicioGif = "barra_m6_5.gif";
        ejercicioVideo = "m0ehlaZL1TM";

        //title
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = findViewById(R.id.gifImageView);
        // Same asset-to-bytes loading as in DialogInfoSuperSet. On an IOException the GIF view
        // stays empty and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        //color
        ImageView ejer = findViewById(R.id.ejer10);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);

        // These final copies are what the info listener places into the DetailActivityClases
        // extras.
        final String titulo_detail_pause = ejercicioName;
        final String desc_detail_pause = ejercicioDesc;
        final String gif_detail_pause = ejercicioGif;
        final String video_detail_pause = ejercicioVideo;

        //open Tip/Info
        LinearLayout tipoWorkout = findViewById(R.id.info);
        tipoWorkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening details pauses both the animation and the countdown. The countdown does
                // not resume by itself on return; continue restarts it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_10.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo_detail_pause);
                i.putExtra("desc", desc_detail_pause);
                i.putExtra("gif", gif_detail_pause);
                i.putExtra("video", video_detail_pause);
                startActivity(i);
            }
        });

        //banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //sharedPref para pito y voz
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        final String timer = "10";
        // duration is in whole seconds and is reused below, both for the timer length and for
        // scaling the progress bar.
        duration = Integer.parseInt(timer);

        //progressbar
        progressBar = findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so as the value falls from 100 toward 0 it drains from
        // the opposite end.
        progressBar.setRotation(180);

        //cronometro
        textView = findViewById(R.id.timer);

        //texto a voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 10 this gives 10000 ms. Ticks are requested every 100 ms.
        final long durationMillis = 1000 * duration;

        //open cuadro de info
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //stop gif
                gifImageView.stopAnimation();
                isPaused = true;

                //cuadro info rutinas
                new DialogInfoSuperSet(Pause_10.this);
            }
        });

        //timer
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // A pause is not applied by stopping the timer directly. The next tick sees the
                // flag and calls cancel(), so the display freezes at the last value written.
                if(!isPaused && !isCanceled) {
                    // Integer division floors the value: 9999 ms shows 9 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished/1000));

                    // Dividing by duration*10 turns the milliseconds into a 0–100 value. With 10
                    // s, 10000 gives 100 and 5000 gives 50. A different duration keeps this scale
                    // because durationMillis grows with it.
                    int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // Both preferences default to true when unset, so the whistle and the spoken cue
                // are on unless turned off.
                if(sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if(sharedPref.getBoolean("voz",true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                //reset progressbar
                progressBar.setProgress(0);

                //iniciar siguiente actividad
                Intent i = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so back
                // from MainActivity10 does not return here. The previous and next buttons use
                // plain finish().
                finishAffinity();
            }
        }.start();

        //cerrar actividad
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit dialog opens and the countdown pauses at the same time. Choosing
                // continue in that dialog only dismisses it; the timer stays paused until the
                // continue button here is used.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                // Sharing pauses the countdown before handing off to the system chooser with the
                // store link as plain text.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        //continuar cronometro
        ImageView continua = findViewById(R.id.continuar);
        continua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts. Otherwise its first tick
                // would cancel it straight away.
                isPaused = false;
                isCanceled = false;

                // The remaining time is copied here, before the old timer is cancelled, and
                // becomes the length of the new one. For example, pausing when 6400 ms were last
                // stored makes a 6400 ms timer that shows 6 and sets progress to 64 on its first
                // tick.
                long residue = timeRemaining;

                //timer
                if (countDownTimer != null) {
                    // The old timer is cancelled first, so two timers cannot both tick and reach
                    // onFinish, even if continue is pressed twice.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(residue, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished/1000));

                            // Progress is still scaled by the full duration rather than the
                            // residue, so the bar continues from where it stopped instead of
                            // refilling.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                            // This finish path speaks the exercise name but, unlike the first
                            // timer, plays no whistle.
                            if (sharedPref.getBoolean("voz", true)) {
                                String text = ejercicioName;
                                ttsManager.initQueue(text);
                            }

                            //reset progressbar
                            progressBar.setProgress(0);

                            //iniciar siguiente actividad
                            Intent i = new Intent(Pause_10.this, MainActivity10.class);
                            startActivity(i);
                            overridePendingTransition(0, 0);
                            finishAffinity();

                    }
                }.start();
            }
        });

        //pausar cronometro
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing takes effect on the next tick, at most about 100 ms later, when the
                // timer cancels itself.
                isPaused = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //previous
        ImageView previous = findViewById(R.id.left);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags keeps the running timer from firing onFinish and opening
                // MainActivity10 after this screen has already navigated away.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                //iniciar actividad anterior
                Intent i = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finish() closes only this screen, leaving any earlier activities in the task.
                finish();
            }
        });

        //next
        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping forward opens the same MainActivity10 that the countdown would, but
                // ends only this activity.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                //iniciar siguiente actividad
                Intent i = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //anuncios
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        // The interstitial is built on the application context. The only show() call is in the
        // exit dialog.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        //Cargar anuncios
        mInterstitialAd.isLoaded();
        // After each interstitial is closed, a new one is requested, so another is loading for the
        // next exit.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // This first request runs when the screen is created, so an ad may be ready by the time
        // the user leaves.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the activity becomes visible again, for example after
        // returning from the details screen or the share chooser. The countdown does not restart
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the GIF while the activity is not visible pairs with the restart in onStart.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the same exit confirmation as the close button
        // and pauses the countdown behind it.
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //pantalla salir
    private class DialogCerrarRutina {

        /**
         * As an inner class it can reach the activity's fields. Leaving therefore uses
         * mInterstitialAd and isCanceled directly, and finish() ends Pause_10 itself.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Leaving starts the class screen; isCanceled stops the countdown so it cannot
                    // later jump to the next exercise.
                    Intent i = new Intent(getApplicationContext(), Clase7ActivityNivel_2.class);
                    startActivity(i);

                    // The interstitial is shown right after starting Clase7ActivityNivel_2, before
                    // this activity finishes.
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Continue only dismisses the dialog. The countdown stays paused until the
                    // continue button on the main screen is used.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //anuncios
    private void requestNewInterstitial() {
        // Each request includes the test device id, so the interstitial and banner requests are
        // built the same way.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    //banner
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so banner load and close events have no effect on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the ad lifecycle calls. mBottomBanner is assigned in onCreate
        // before these callbacks normally run.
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
            // Destroying the banner releases the ad view's resources. Nothing here cancels
            // countDownTimer.
            mBottomBanner.destroy();
        }
    }
}
