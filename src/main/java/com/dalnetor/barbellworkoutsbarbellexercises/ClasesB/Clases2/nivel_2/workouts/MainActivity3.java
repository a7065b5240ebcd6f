/*
 * Runs one timed step of a barbell superset workout: it shows the exercise title, a GIF loaded
 * from assets and a 35-second countdown with a progress bar and the seconds left. The countdown is
 * a CountDownTimer whose ticks check the shared isPaused and isCanceled flags. Pause, info, share,
 * close and back only set isPaused, and the continue button builds a new timer from the saved
 * timeRemaining. When the countdown ends, or the left or right arrow is pressed, it can speak a
 * text through TTSManager, then opens Pause_3 or Pause_4 and finishes. A bottom banner and an
 * interstitial ad are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Passed to both ad requests, in setUpBottomBanner and requestNewInterstitial, to mark this
     * device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Exercise length in seconds, set once in onCreate. It is used for the timer length and to
     * scale the progress bar.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * When true, the next tick of the running timer cancels it, so pausing takes effect within one
     * 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Has the same effect on ticks as isPaused. It is set when the screen is left through the
     * arrows or the exit dialog.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. It starts at 0 and is what the continue
     * button restarts from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private InterstitialAd mInterstitialAd;
//play gif image
    private GifImageView gifImageView;


    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        );
        setContentView(R.layout.activity_clase_ejercicio_superset);

       //inicio de activity

        ejercicioName = getResources().getString(R.string.barra_m2_2);
        // Title, description, GIF asset name and video id are read here and later passed on to
        // DetailActivityClases by the info listener.
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_2);
        ejercicioGif = "barra_m2_2.gif";
        ejercicioVideo = "MEdbLbPm65E";
        ejercicioNext = getResources().getString(R.string.barra_m2_3);

// Find the ImageView and set its image resource
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_02);

        // Obtén la referencia al TextView del título
        TextView tituloView = findViewById(R.id.titulo);

// Establece el texto del TextView
        tituloView.setText(ejercicioName);

// Find the GifImageView
        gifImageView = findViewById(R.id.gifImageView); // Make sure you have a GifImageView in your layout XML

// Load the GIF from assets
        try {
            // The asset is read fully into a byte array, because GifImageView takes the whole GIF
            // as bytes. If opening fails, no GIF is shown and the rest of onCreate still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] gifBytes = IOUtils.toByteArray(inputStream); // Use IOUtils from Apache Commons IO
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Handle the exception if the GIF file cannot be loaded
        }

        // Copied into final locals so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        final ImageView imageView3 = findViewById(R.id.ejer3);
        imageView3.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown. Neither is resumed on
        // return until the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop the GIF animation
                gifImageView.stopAnimation();

                isPaused = true; // Set the paused flag

                // Start a new Intent to navigate to DetailActivityClases
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                // Put the extra data you want to pass to DetailActivityClases
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });



        // Settings are read with the keys "voz" (speech) and "pito" (whistle). Both default to
        // true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationString = "35";
        // Gives 35 seconds, which becomes 35000 ms for the first timer.
        duration = Integer.parseInt(durationString);

        final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Only the constructor is called, and the instance is not kept.
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(MainActivity3.this);
            }
        });

        // The banner must be looked up before setUpBottomBanner, which loads an ad into it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false; // Reseteamos la bandera de pausa
                isCanceled = false; // Reseteamos la bandera de cancelación

                long remainingTime = timeRemaining; // Obtenemos el tiempo restante del temporizador
                // A new timer starts from the time saved by the last unpaused tick. The old timer
                // is cancelled first, so only one runs. If timeRemaining is still 0, the timer
                // finishes at once and moves on to the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division gives whole seconds, e.g. 12345 ms shows "12".
                            textView.setText("" + millisUntilFinished / 1000);
                            // Maps the time left to 0..100, since duration * 10 is one percent of
                            // duration * 1000 ms. With 35 s: 35000 / 350 = 100, and 17500 / 350 =
                            // 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished; // Actualizamos el tiempo restante
                        } else {
                            cancel(); // Cancelamos el temporizador si se detecta la pausa o cancelación
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but this listener can only fire
                    // after onCreate has returned.
                    ttsManager.initQueue(text);
                }
            }
        });

        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The timer is not cancelled here. It cancels itself on its next tick, and
                // timeRemaining keeps the value from the tick before.
                isPaused = true; // Marcamos la bandera de pausa

            }
        });

        //genera un boton IZQ devuelve al ejercicio previo

        ImageView leftButton = findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself and cannot reach onFinish
                // after this screen is left.
                isPaused = true;
                isCanceled = true;
                // Cancelamos el temporizador

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.pausa);
                    String y = ejercicioName;

                    // Speaks the pause text followed by the current exercise name, since the left
                    // arrow goes back to Pause_3.
                    ttsManager.initQueue(text + y);
                }

                // Lanzar la actividad de pausa
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);

                startActivity(intent);
                // Turns off the transition animation between this screen and the pause screen.
                overridePendingTransition(0, 0);
                // Finalizar la actividad actual
                finish();
            }
        });

        //genera un boton DER salta ejercicio

        ImageView rightButton = findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Cancelamos el temporizador

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.pausa);
                    String y = ejercicioNext;

                    // Speaks the next exercise name, the same announcement onCountdownFinish makes
                    // before also opening Pause_4.
                    ttsManager.initQueue(text + y);

                }

                // Lanzar la actividad de pausa
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finalizar la actividad actual
                finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The countdown stays paused even if
                // the dialog is dismissed, until the continue button is used.
                new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true; // Marcamos la bandera de pausa
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true; // Marcamos la bandera de pausa
                //SHARE
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // Shares a fixed store link as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, the bar draws from the opposite side as progress falls from 100 to
        // 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Created before the first countdown, so any speech call from a tick or listener finds it
        // set.
        ttsManager.init(this);

        // Creamos el temporizador con la duración del ejercicio en milisegundos
        long adjustedDuration = duration * 1000;
        // Started only after progressBar and textView are assigned, because every tick writes to
        // both.
        countDownTimer = new CountDownTimer(adjustedDuration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished; // Actualizamos el tiempo restante
                } else {
                    cancel(); // Cancelamos el temporizador si se detecta la pausa o cancelación
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Each time an interstitial is closed, a new one is requested, so a loaded ad is ready for
        // the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is restarted whenever the screen becomes visible, whatever the state of
        // isPaused.
        gifImageView.startAnimation(); // Restart the GIF animation
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); // Stop the GIF animation
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the exit dialog and pauses the countdown
        // instead.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer. It zeroes the bar, can play a whistle and speak the
     * next exercise, then moves on to Pause_4 and finishes this screen.
     */
    private void onCountdownFinish() {

        // La cuenta regresiva ha terminado
        progressBar.setProgress(0);

        // Pito
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // TTS
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String y = ejercicioNext;

            ttsManager.initQueue(text + y);

        }

        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner(){
        // The request is built once and loaded right away. The listener added afterwards only
        // calls the parent methods.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
            }
            @Override
            public void onAdClosed(){
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // These three lifecycle methods forward resume, pause and destroy to the banner. The null
        // check covers the case where onCreate did not get as far as finding it.
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the exit dialog from its constructor, and no reference to it is kept. It
     * reads the outer activity's fields and methods.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes on back or an outside tap, which, like the
            // close icon and continue, leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView image_close = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            image_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Leaving opens the level menu, shows the interstitial and marks the countdown as
            // cancelled.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The level menu is started before the interstitial is shown and before this
                    // screen is finished.
                    Intent abrirMenuActivity = new Intent(getApplicationContext(), Clase2ActivityNivel_2.class);
                    startActivity(abrirMenuActivity);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            // Only closes the dialog. The countdown resumes only through the continue button on
            // the screen.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }

    private void requestNewInterstitial() {
        // Uses the same test-device marking as the banner. It is called once from onCreate and
        // again after each closed interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mInterstitialAd.loadAd(adRequest);
    }
}
