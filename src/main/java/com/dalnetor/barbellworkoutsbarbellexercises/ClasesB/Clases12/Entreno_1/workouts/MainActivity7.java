/*
 * Runs one timed exercise step of a workout. The screen shows the exercise name, a looping GIF
 * read from assets, and a 35-second countdown that drives a text label and a progress bar. The
 * play, pause, previous and next controls share the isPaused, isCanceled and timeRemaining fields
 * with the countdown callbacks. Once either flag is set, the next tick stops the timer, and the
 * last remaining time lets Play start a fresh timer from there. When the countdown ends or Next is
 * tapped, the screen may whistle and speak, then opens Pause_8 and finishes; Previous opens
 * Pause_7.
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    // EDIT: Add your device ID here.
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Default shared preferences, read on each use for "voz" (spoken cues) and "pito" (whistle);
     * both default to true when unset.
     */
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;

    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    /**
     * Countdown length in seconds. It sets the first timer's length and is the divisor in the
     * progress formula, so both stay in step.
     */
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * Set by every control that halts or leaves the exercise. The next onTick sees it and calls
     * cancel() instead of updating the views; only Play clears it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished accepted by a tick. Play builds its new timer from this value, so a
     * pause at 12400 ms resumes with 12400 ms left.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    String ejercicioName, ejercicioGif, ejercicioNext, ejercicioDesc, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is what the spoken cue announces when moving forward, both from Next and
        // from the end of the countdown.
        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";
        ejercicioNext = getResources().getString(R.string.barra_m1_5);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream inputStream;
        // Reads the whole asset into a byte array for the GIF view. If the read fails, the
        // exception is swallowed and the view stays without an image while the rest of the screen
        // still works.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {}

        //Detalles
        final String titulo1 = ejercicioName;
        // These final copies, with titulo1 above, are captured by the info listener and sent as
        // the "titulo", "desc", "gif" and "video" extras.
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        ImageView ejer7 = (ImageView)findViewById(R.id.ejer7);
        ejer7.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown first, so time does not
        // run out while the user reads.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent m1 = new Intent(MainActivity7.this, DetailActivityClases.class);
                m1.putExtra("titulo", titulo1);
                m1.putExtra("desc", desc1);
                m1.putExtra("gif", gif1);
                m1.putExtra("video", video1);
                startActivity(m1);
            }
        });

        //Información
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, giving a 35000 ms countdown below.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        // Stops the GIF and pauses the countdown before the workout info dialog is built.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno1 dialogInfo = new DialogInfoClase12Entreno1(MainActivity7.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonPlay = (ImageView)findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer is cancelled before a new one is made, so only one timer can reach
                // onFinish and open the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to a 0–100 scale: 17500 ms / (35 * 10) = 50, and
                            // 35000 ms gives 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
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
                //Seguir
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String sn_voz = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks are only delivered
                    // after onCreate returns, so it is set by the time this runs.
                    ttsManager.initQueue(sn_voz);
                }
            }
        });

        ImageView buttonPause = (ImageView)findViewById(R.id.pausa);
        // Pause only sets the flag. The running timer stops on its next tick, at most about 100 ms
        // later, and timeRemaining keeps the value from the last accepted tick.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //Pausa
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String sn_voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_voz);
                }
                isPaused = true;
            }
        });

        ImageView buttonAnterior = (ImageView)findViewById(R.id.left);
        buttonAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before finish(), so any tick still pending cancels the timer
                // instead of writing to views or timeRemaining.
                isPaused = true;
                isCanceled = true;
                //Anterior
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String sn_voz = getResources().getString(R.string.pausa);
                    String sn_rest = ejercicioName;
                    ttsManager.initQueue(sn_voz + sn_rest);
                }
                Intent i = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(i);
                // Zero animations make the switch to the pause screen instant.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonSiguiente = (ImageView)findViewById(R.id.right);
        // Moves forward to Pause_8, the same screen that onCountdownFinish opens.
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Siguiente
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String sn_voz = getResources().getString(R.string.pausa);
                    String sn_rest = ejercicioNext;
                    ttsManager.initQueue(sn_voz + sn_rest);
                }
                Intent i = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the exit dialog itself. The GIF and countdown
                // are halted so nothing advances behind it.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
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

        //Progreso
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it drain from the opposite end as progress falls from
        // 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Init text to speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final int sec = 1000;
        // This first timer starts as soon as the screen is created. It runs 1000 * 35 = 35000 ms
        // with a 100 ms tick, and the label shows whole seconds, so 34999 ms reads as 34.
        countDownTimer = new CountDownTimer(sec * duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / sec));
                    int progress = (int) (millisUntilFinished / (duration * 10));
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

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        // The first load starts here, so an ad can be ready before the user exits through the
        // dialog.
        requestNewInterstitial();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after returning
        // from the detail screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops the GIF while the screen is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves directly. It opens the exit dialog and
        // pauses, the same as the close button.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end-of-countdown path. It empties the bar, plays the whistle and the spoken cue when
     * their preferences allow, then replaces this screen with Pause_8.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        final boolean enablePlaySound = sharedPref.getBoolean("pito", true);
        if (enablePlaySound) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //Siguiente
        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String sn_voz = getResources().getString(R.string.pausa);
            String sn_rest = ejercicioNext;
            ttsManager.initQueue(sn_voz + sn_rest);
        }
        startActivity(new Intent(this, Pause_8.class));
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The banner request is built with DEVICE_ID registered as a test device before loading.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing the banner does not change the screen.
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
        // Each lifecycle forward checks for null before passing resume, pause or destroy to the
        // banner view.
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
     * Each call builds a new request and starts a fresh interstitial load. It runs once at
     * creation and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Exit confirmation. The dialog is fully built and shown inside the constructor, and its
     * buttons use the outer activity's fields and methods.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            //Ventana Emergente
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, back or a tap outside dismisses it, the same as
            // the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            //Botones
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonClose = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonConti = (Button) dialog.findViewById(R.id.buttonContinuar);
            //Salir Rutina
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exiting opens the workout's main screen, shows the interstitial, and marks
                    // the countdown as canceled before this activity finishes.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            // Continue only closes the dialog. Resuming the timer still requires Play, since
            // isPaused is not cleared here.
            buttonConti.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
