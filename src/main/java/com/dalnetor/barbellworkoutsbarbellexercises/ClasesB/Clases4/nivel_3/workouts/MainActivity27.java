/*
 * Runs one timed exercise of a giant set. It loads the exercise GIF from assets and counts down 35
 * seconds, showing whole seconds and a progress bar. When the "voz" preference is on it speaks
 * cues through TTSManager, and when "pito" is on it plays a whistle at the end. The flags
 * isPaused, isCanceled and isFinished are shared by the buttons and the timer ticks. Pausing only
 * sets a flag, and the next tick cancels the timer with timeRemaining holding the last tick value.
 * Continue then starts a fresh timer from that value, while the left button and the exit dialog
 * leave the screen by finishing the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity27 extends AppCompatActivity {
    /**
     * Exercise length in seconds, parsed in onCreate and used both for the start time and as the
     * progress divisor, so it must be non-zero.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused. Continue restarts from this value.
     * It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set by onCountdownFinish so that Continue cannot restart a countdown that has already ended.
     */
    private boolean isFinished = false;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        {
            ejercicioName = getResources().getString(R.string.barra_m7_5);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_5);
            ejercicioGif = "barra_m7_5.gif";
            ejercicioVideo = "uzgmDpCYrDU";


            ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
            ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_04);

            // Carga gif
            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            // If the asset cannot be opened, the IOException is swallowed and the screen runs with
            // no animation.
            try {
                InputStream inputStream = getAssets().open(ejercicioGif);
                byte[] bytes = IOUtils.toByteArray(inputStream);
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ex) {
            }

            // Final copies so the anonymous click listener can capture the exercise data to pass
            // to the detail screen.
            final  String titulo = ejercicioName;
            final String desc = ejercicioDesc;
            final String gif = ejercicioGif;
            final String video = ejercicioVideo;

                ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity27.this);
                    // Opening the detail screen sets the pause flag, so the running timer cancels
                    // itself on its next tick.
                    isPaused = true;
                    Intent intent;
                    intent =new Intent(MainActivity27.this, DetailActivityClases.class);
                    intent.putExtra("titulo",titulo);
                    intent.putExtra("desc",desc);
                    intent.putExtra("gif",gif);
                    intent.putExtra("video",video);
                    startActivity(intent);
                }
            });

            ((ImageView) findViewById(R.id.ejer27)).setImageResource(R.drawable.ic_tool_8);

            sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            final String tool = "35";
            duration = Integer.parseInt(tool);
            ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;

                    // The info dialog is opened with the timer paused, and nothing here resumes
                    // it; the user must press Continue.
                    new DialogInfoGiantSet(MainActivity27.this);
                }
            });


            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            setUpBottomBanner();

            //BOTON CONTINUAR
            ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFinished) {
                        return;
                    }
                    // Resumes the animation and clears both flags before the new timer starts,
                    // otherwise its first tick would cancel it straight away.
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    long time=timeRemaining;
                    // Cancels any existing timer first so two timers never update the same views.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(time, 100) {
                        public void onTick(long millisUntilFinishedValue) {

                            if (isPaused || isCanceled) {
                                cancel();
                            } else {

                                textView.setText(String.valueOf(millisUntilFinishedValue / 1000));
                                // Same arithmetic as the first timer: with duration 35 the divisor
                                // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                                int progressValue = (int) (millisUntilFinishedValue / (duration * 10));
                                progressBar.setProgress(progressValue);


                                timeRemaining = millisUntilFinishedValue;
                            }

                        }

                        public void onFinish() {
                            onCountdownFinish();
                        }
                    }.start();

                    // The preference defaults to true, so cues are spoken unless "voz" has been
                    // saved as false.
                    if (sharedPref.getBoolean("voz", true)) {

                        String continuar = getResources().getString(R.string.sn_weiter);

                        ttsManager.initQueue(continuar);
                    }

                }
            });

            //BOTON PAUSA
            ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    if (sharedPref.getBoolean("voz", true)) {
                        String pausa = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(pausa);
                    }
                    // The timer is not cancelled here; the next onTick sees the flag, calls
                    // cancel(), and keeps timeRemaining from the previous tick.
                    isPaused = true;
                }
            });


            //BOTON QUITAR EJERCICIO
            ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isPaused = true;
                    // Setting isCanceled as well as isPaused makes any running timer stop, even if
                    // Continue is pressed before this activity finishes.
                    isCanceled = true;


                    if (sharedPref.getBoolean("voz", true)) {

                        String ini = getResources().getString(R.string.pausa);
                        String nom = ejercicioName;
                        // The pause phrase and the exercise name are joined with no separator in
                        // between.
                        ttsManager.initQueue(ini + nom);
                    }

                    Intent intent = new Intent(MainActivity27.this, Pause_27.class);
                    startActivity(intent);
                    // Passing 0 and 0 switches off the transition animation into Pause_27.
                    overridePendingTransition(0, 0);
                    finish();

                }
            });

            ((ImageView) findViewById(R.id.right)).setVisibility(View.GONE);


            //Boton cerrar rutina
            ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the exit dialog and pauses, and the dialog's own dismiss buttons do
                    // not resume the countdown.
                    new MainActivity27.DialogCerrarRutina(MainActivity27.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            });


            // Boton COMPARTIR

            ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Sends a plain-text store link through the system chooser after pausing the
                    // workout.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                    startActivity(Intent.createChooser(intent, "Share with"));
                }
            });

            ///////--- Progress bar
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Turned 180 degrees so the bar drains from the opposite side as the progress value
            // drops.
            progressBar.setRotation(180);
            textView = (TextView) findViewById(R.id.timer);

            ttsManager = new TTSManager();
            ttsManager.init(this);

            // The cast to long comes before the multiply, so the product is computed as a long: 35
            // × 1000 = 35000 ms, with a 100 ms interval argument.
            long time=(long) duration * 1000;
            countDownTimer = new CountDownTimer(time, 100) {
                // Each tick either cancels the timer because of a pause or cancel flag, or shows
                // whole seconds (34900 / 1000 = 34) and saves the remaining time.
                public void onTick(long millisUntilFinishedValue) {

                    if (isPaused || isCanceled) {
                        cancel();
                    } else {

                        textView.setText(String.valueOf(millisUntilFinishedValue / 1000));
                        // The value falls from 100 at 35000 ms to 0, assuming the bar's maximum is
                        // 100.
                        int progressValue = (int) (millisUntilFinishedValue / (duration * 10));
                        progressBar.setProgress(progressValue);


                        timeRemaining = millisUntilFinishedValue;
                    }

                }

                // Only reached if the timer was never cancelled; onCountdownFinish then locks out
                // Continue.
                public void onFinish() {
                    onCountdownFinish();
                }
            }.start();

            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.isLoaded();
            // Reloads the interstitial after each close so a later show() has a fresh ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();


        }





    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even while isPaused is set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }



    /**
     * Back does not leave the screen directly; it opens the same exit dialog as the close button
     * and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity27.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds, wires and shows the dialog; no reference is kept, and the listeners
     * hold the dialog through the final local.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the X and Continue
            // buttons, with the workout still paused.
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
                    // Leaves for the level screen, shows the interstitial and marks the workout
                    // cancelled.
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                    // Shown after the level screen has been started, so the interstitial appears
                    // over it.
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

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
     * Resets the bar to 0 and shows the end text. It stops the GIF, then plays the whistle and the
     * spoken end cue if their preferences are on. Both preferences default to true.
     */
    private void onCountdownFinish() {

        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String fin = getResources().getString(R.string.end);
            ttsManager.initQueue(fin);
        }

    }

    private void requestNewInterstitial() {
        // Built with a test device, then loaded into the interstitial. It is called once in
        // onCreate and again after every close.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner once. Its listener callbacks are empty, so ad events do not change
     * screen state.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The banner field is set in onCreate. The null checks guard these lifecycle calls in case
        // they run before it is assigned.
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
