/*
 * Runs one timed exercise screen. It shows the exercise name, a GIF read from assets and a
 * countdown that starts at 35 seconds and drives a text counter and a progress bar. Voice cues and
 * a whistle play when the shared preferences allow them. The countdown callbacks and the button
 * handlers share isPaused, isCanceled and timeRemaining: pausing sets a flag, the timer cancels
 * itself on its next tick, and continuar starts a new timer from the last recorded remaining time.
 * When the countdown ends, or right is tapped, the screen moves to Pause_4; left goes to Pause_3.
 * Both moves finish this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    /**
     * Set by every handler that interrupts the exercise and cleared only by continuar; a running
     * timer checks it on each 100 ms tick and cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen leaves for another activity, so the running timer stops instead of
     * reaching onFinish and starting Pause_4 a second time.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by a tick, used by continuar as the new timer's length; it
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private InterstitialAd mInterstitialAd;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation does not recreate the activity and start a
        // second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //PORTRAIT

        setContentView(R.layout.activity_clase_ejercicio_weider);

//Datos Ejercicio!
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);


//Imagen Grupo Muscular
        ImageView grupo = (ImageView) findViewById(R.id.image);
        grupo.setImageResource(R.drawable.clases_b_11);

//Nombre del ejerccicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

//GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {

            // Reads the whole GIF asset into a byte array, because the view takes the frames as
            // bytes rather than as a stream.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

//boton info activity info
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
//Imagen Braz Next Ejercicio
        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);
//activity info
        LinearLayout infoBoton = (LinearLayout) findViewById(R.id.info);
        // Stops the GIF and pauses the countdown before opening the detail screen. The timer does
        // not restart on return; the user has to tap continuar.
        infoBoton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });

// Get time of workout
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds. The progress math below divides by duration * 10, so this
        // value must not be zero.
        duration = Integer.parseInt("35");

        //Boton Cuadro Dialogo Info Clases.
        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the exercise and shows the info dialog; creating DialogInfoWeider is the whole
        // action, and the reference is not used afterwards.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoWeider cuadroDialogo = new DialogInfoWeider(MainActivity3.this);
            }
        });

//ADMOB
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears both flags before building the timer, so its first tick updates the
                // display instead of cancelling itself.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last ticked value. For example, a pause at 17,500 ms gives a
                // new timer of 17,500 ms, ticking every 100 ms.
                long millisInFuture = timeRemaining;
                // Each tap of continuar starts a new timer. The old one is cancelled here first if
                // still running; otherwise it has stopped itself on a tick where isPaused or
                // isCanceled is set.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The same progress scale as the first timer: 17,500 / (35 * 10) = 50.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // The "voz" preference defaults to true, so the spoken cue plays unless it was
                // explicitly turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        final ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing only sets the flag. The timer then cancels itself on its next tick and
                // keeps timeRemaining at the last value it showed.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets both flags so the current timer cancels itself on its next tick and cannot
                // call onCountdownFinish after this screen has gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicioNom = ejercicioName;
                    // Speaks the pause phrase followed by the current exercise name, with no
                    // separator added between the two strings.
                    ttsManager.initQueue(text + ejercicioNom);
                }

                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation, so the switch to the pause
                // screen is instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same as left, but announces ejercicioNext and goes to Pause_4, the screen the
                // countdown would reach on its own.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicioProx = ejercicioNext;
                    ttsManager.initQueue(text + ejercicioProx);
                }

                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


//Cuadro Dialogo Cerrar Rutina
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the close dialog also pauses the countdown. Salir leaves the workout;
                // Continuar and the close icon only dismiss the dialog, and the countdown stays
                // paused until continuar is tapped.
                DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


//Boton Compartir
        final ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the exercise the same way as the info buttons, then offers a
                // plain-text store link through the system chooser.
                gifImageView.stopAnimation();

                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        // These views must be assigned before the first timer starts below, because every onTick
        // writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees draws it mirrored, so it shrinks from the other side as
        // the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS is set up here, after the listeners that use it. Those listeners only call it on a
        // click, which cannot happen before onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35,000 ms. The first tick shows 35 and sets progress to 35,000 / 350 = 100,
        // so the bar runs from 100 down toward 0.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.

                start();
//Interstitial Ads

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();

        // Reloads the interstitial each time one is closed, so the next show has a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
//request new Interstitial when the ad is closed
                requestNewInterstitial();
            }
        });

        // Load the Interstitial
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs while the activity is visible; onStop stops it. The countdown is not
        // touched by either method.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never closes the screen directly. It pauses the exercise
        // and asks through the close dialog instead.
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates, wires and shows the dialog; callers keep no reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina( Context context){
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be cancelled by touching outside it or pressing back; either way it
            // closes with the exercise left paused.
            dialog.setCancelable(true);
            // A transparent window background lets the rounded shape from the layout show instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

//vincular  el xml
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

//cerrar dialog
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
//salir de los ejercicios
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
//continuar con los ejercicios
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //cerrar Cuadro Dialogo
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //salir de los ejercicios
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops its timer, so it cannot later jump to Pause_4.
                    Intent intent2 = new Intent(getApplicationContext(), Clase11ActivityEntreno1.class);
                    startActivity(intent2);
                    // Shows the interstitial while the workout list starts; isCanceled is set
                    // afterwards, before this activity finishes.
                    mInterstitialAd.show();
                    isCanceled=true;
                    dialog.dismiss();
                    finish();
                }
            });

            //CONTINUAR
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
     * Runs when a timer reaches zero without being cancelled by a pause or cancel flag.
     */
    private void onCountdownFinish() {
        // Sets the bar to 0, because the last tick can leave a small value, for example 99 ms /
        // 350 = 0 but 349 ms gives 0 and 350 ms gives 1.
        progressBar.setProgress(0);
        // The "pito" preference also defaults to true, so the whistle plays unless it was
        // disabled.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicioProx = ejercicioNext;
            ttsManager.initQueue(text + ejercicioProx);
        }

        // Moves on to Pause_4 with no transition and finishes, so back from the pause screen does
        // not return to this finished exercise.
        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device. The banner loads once here, and its
        // listener callbacks do nothing.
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

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner so it pauses and resumes its refresh with
        // the screen; the null check covers a call before onCreate has assigned it.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources once the activity is destroyed.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    private void requestNewInterstitial() {
        // Built the same way as the banner request. The load is asynchronous; show() in the close
        // dialog works only after it has completed.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("90F7571BD35A8779DEA586669D495918").build();
        mInterstitialAd.loadAd(adRequest);
    }

}
