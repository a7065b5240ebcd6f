/*
 * Runs one timed barbell exercise screen: it shows the exercise name, an animated GIF read from
 * assets and a 35-second countdown that drives a progress bar and a seconds label. The start,
 * pause, skip and exit buttons coordinate through two shared flags, isPaused and isCanceled, plus
 * timeRemaining. A running timer checks the flags on each tick and cancels itself, and the start
 * button builds a fresh timer from the last recorded remaining time. When the countdown ends, or
 * the user skips ahead, an optional whistle and spoken cue play and the Pause_2 screen opens.
 * Leaving through the exit dialog returns to the level list and shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity{

    /**
     * Added to both the banner and interstitial ad requests as the test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private int duration;
    /**
     * Read on every timer tick; once true, the next tick cancels the running timer instead of
     * updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set by the left button, the skip button and the dialog's exit button; only the start button
     * clears it, together with isPaused.
     */
    private boolean isCanceled = false; // Variable de estado adicional
    /**
     * Milliseconds left at the last tick that ran while not paused, and the value the start button
     * resumes from.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        // Datos del ejercicio desde los recursos
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        // Spoken after the pause message when this exercise ends or is skipped.
        ejercicioNext = getResources().getString(R.string.barra_m8_1);
        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_05);

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Load GIF from assets
        InputStream gifStream = null;
        try {
            // On an IOException the whole block is skipped, so the view receives no bytes and no
            // animation starts.
            gifStream = getAssets().open(ejercicioGif );

            // Read byte array from input stream
            byte[] imageBytes = IOUtils.toByteArray(gifStream);

            // Set byte array to GifImageView
            gifImageView.setBytes(imageBytes);

            // Start animation
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can read the values.
        final String name = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Imagen del ejercicio
        int image = R.drawable.ic_tool_8;
        ImageView imageView = findViewById(R.id.ejer1);
        imageView.setImageResource(image);


        LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown at its next tick while the detail screen is open; it does
                // not resume on return until the start button is pressed.
                isPaused = true;

                // Iniciar el segundo activity
                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                // The detail activity reads these four extras by the keys "titulo", "desc", "gif"
                // and "video".
                intent.putExtra("titulo", name); // Pasar los datos necesarios al segundo activity
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; the timers multiply it by 1000 for milliseconds and by 10
        // for the progress divisor.
        duration = Integer.parseInt("35");


        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(MainActivity1.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView startButton = (ImageView) findViewById(R.id.continuar);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any existing timer before building a new one, so two timers never tick
                // at once from this button. If no tick has recorded a value yet, timeRemaining is
                // still 0 and the new timer starts from zero.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // Reiniciar el estado
                final long timeToStart = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToStart, 100) { // Iniciar desde el tiempo restante
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration*10 maps the remaining milliseconds onto 0–100:
                            // with 35 s, 35000/350 = 100 at the start and 17500/350 = 50 halfway.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Cancelar el temporizador si pausado o cancelado
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String message = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks only arrive after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(message);
                }
            }
        });

        ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String message = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(message);
                }
                // The flag is set after the spoken cue; the timer itself stops on its next tick,
                // within about 100 ms.
                isPaused = true;
            }
        });

        ImageView leftButton = (ImageView) findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; the timer is also stopped
                // so it cannot finish behind the dialog.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true; // Cancelar el temporizador

            }
        });


        ImageView rightButton = (ImageView) findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the current timer cancels itself on its next tick instead
                // of reaching onCountdownFinish while Pause_2 is shown.
                isPaused = true;
                isCanceled = true; // Cancelar el temporizador

                if(sharedPref.getBoolean("voz", true)){
                    String message = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(message + ejer);
                }
                Intent siguiente = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(siguiente);
                // A zero transition makes the switch to Pause_2 instant. Unlike onCountdownFinish,
                // this path does not call finish().
                overridePendingTransition(0,0);
            }
        });

        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                // Only isPaused is set here, unlike the left button; either flag is enough to stop
                // the timer.
                isPaused = true;
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Crear el Intent para compartir texto
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String appLink = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                String shareText = appLink;
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar visibly shrinks from the other side as the progress value
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Created after the click listeners are registered; every listener and onCountdownFinish
        // depend on it being set before they run.
        ttsManager.init(this);


        long durationInMillis = duration * 1000;

        // First run of the countdown, started as soon as the screen is created. It ticks every 100
        // ms, but the label shows whole seconds: 34999 ms displays as 34.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // Cancelar el temporizador si pausado o cancelado
                }

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Requesting a new ad whenever one is closed keeps a loaded interstitial ready for the
        // next exit through the dialog.
        mInterstitialAd.setAdListener(new AdListener () {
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
        // Restarts the GIF whenever the activity becomes visible, even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Manejar el botón de retroceso aquí
        new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        // Back opens the same exit dialog as the left and close buttons, rather than leaving the
        // screen directly.
        isPaused = true;
    }


    /**
     * Called only from the timers' onFinish, which a tick never reaches once the flags are set,
     * because that tick cancels the timer first.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Both preference keys default to true, so the whistle and the voice play unless the user
        // has turned them off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String message = getResources().getString(R.string.pausa);
            String ejer = ejercicioNext;
            ttsManager.initQueue(message + ejer);
        }
        Intent siguiente = new Intent(this, Pause_2.class);
        startActivity(siguiente);
        overridePendingTransition(0, 0);
        // Finishing removes this exercise from the back stack so returning from Pause_2 does not
        // show it again.
        finish();
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The load is issued before the listener is attached; the listener only forwards to the
        // default callbacks.
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy.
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

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Reloads the interstitial with the same test-device request used for the banner.
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Exit confirmation dialog, shown from the left button, the close button and the back key. Its
     * constructor both builds and shows the dialog, so callers only need to create an instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (@NonNull Context context) {

            // CUSTOM DIALOG
            final Dialog dialog = new Dialog(context);
            // Set no title for dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // click outside dialog dismisses dialog
            dialog.setCancelable(true);
            // Transparent background
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // set values for custom dialog components - text, image and button
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // boton cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the level screen first, then shows the interstitial over it, marks the
                    // countdown cancelled and finishes this activity.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_1.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing does not clear isPaused, so the user resumes the countdown with
                    // the start button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

}
