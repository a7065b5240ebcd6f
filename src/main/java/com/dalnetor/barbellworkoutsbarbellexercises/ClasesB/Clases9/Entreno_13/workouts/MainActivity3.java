/*
 * Runs one timed exercise screen of a workout: onCreate fills in the exercise text and an assets
 * GIF, wires the buttons and starts a 35-second countdown that updates a text timer and a progress
 * bar every 100 ms. The info, pause, share and exit actions set isPaused, so the running timer
 * cancels itself on its next tick. timeRemaining keeps the last ticked value, and the resume
 * button restarts a fresh timer from it. When the countdown ends, or an arrow is pressed, the
 * screen may speak an announcement, opens a pause screen and finishes itself. Banner and
 * interstitial ads are loaded alongside, and the banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.workouts;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.DialogInfoClase9Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;


public class MainActivity3 extends AppCompatActivity {


    private InterstitialAd mInterstitialAd;

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    /**
     * Set once in onCreate from string resources and literals, then reused for the title, the
     * detail screen extras and the spoken announcements.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;


    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Used twice: times 1000 for the timer length in milliseconds, and times 10 as the divisor
     * that turns remaining milliseconds into a 0–100 progress value.
     */
    private int duration; //total seconds

    //TEXT TO SPEACH

    private TTSManager ttsManager = null;
    /**
     * Both flags are read on every tick; either being true makes the timer cancel itself.
     * isCanceled is set only when leaving this screen, and both are reset by the resume button.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Starts at 0 and is updated only on ticks that run while not paused, so it holds the
     * remaining time as of the last tick before a pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to addTestDevice when the bottom banner request is built.
     */
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m3_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_1);
        // Name of a file at the root of the app's assets; it is also forwarded as the "gif" extra
        // to the detail screen.
        ejercicioGif = "barra_m3_1.gif";
        ejercicioVideo = "UXKtMxFOe6M";
        ejercicioNext = getResources().getString(R.string.barra_m3_15);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before being handed to the view. An IOException is
        // swallowed, so a missing asset leaves the view empty while the rest of the screen still
        // works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final locals hold the exercise values that the info click listener captures and sends as
        // extras.
        final String titu;
        final String des;
        final String g;
        final String v;

        titu = ejercicioName;
        des = ejercicioDesc;
        g = ejercicioGif;
        v = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // After returning from the detail screen, onStart restarts the GIF, but isPaused
                // stays true, so the countdown only resumes when the resume button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                final Intent i;
                i = new Intent(MainActivity3.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity3.this);

        String seconds = "35";
        // Parsed from a literal, so duration is always 35 here.
        duration = Integer.parseInt(seconds);


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is only constructed here; the pause flag halts the countdown while it
                // is open.
                DialogInfoClase9Entreno13 dialogInfoClase9Entreno13 = new DialogInfoClase9Entreno13(MainActivity3.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // resume the countdown from the remaining time
                if (countDownTimer != null) {
                    // Cancelling the old timer first keeps two timers from ticking at once, which
                    // would update the views twice and could call onCountdownFinish twice.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Example with duration 35: the divisor is 350, so 35000 ms gives 100,
                            // 17500 ms gives 50, and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();

                    }
                }.start();

                // The "voz" preference defaults to true, so speech is on unless it has been
                // switched off.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, before any click can be delivered,
                    // so it is set by the time this runs.
                    ttsManager.initQueue(weiter);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true)) {
                    String pausa =getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }

                // The timer sees this flag only on its next tick, so up to 100 ms of countdown may
                // pass after the press without being saved in timeRemaining.
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken text is the "pausa" string directly followed by the current
                    // exercise name; no separator is added here.
                    String NextEj = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(NextEj);
                }

                final Intent i;
                // The left arrow goes to Pause_3, while the right arrow and the end of the
                // countdown both go to Pause_4.
                i = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(i);

                // Passing 0, 0 disables the transition animation. finish then removes this screen,
                // so Back from the pause screen does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String NextEj = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(NextEj);

                }

                final Intent i;
                i = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(i);

                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close icon behaves like the Back key: it shows the confirm dialog and halts
                // the countdown instead of leaving at once.
                new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Wrapping the intent in a chooser lets the user pick the target app for the
                // plain-text share.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill and drain in the opposite direction while
        // keeping the same progress values.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(MainActivity3.this);


        // The first run lasts duration * 1000 = 35000 ms and ticks every 100 ms; its body matches
        // the resume timer so both behave the same.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                }

            }

            public void onFinish() {

                onCountdownFinish();

            }
        }.start();



        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // Reloading after each close means the next show call has a new ad to display.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // This restarts the GIF on every start, whether or not the countdown is paused.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it opens the confirm dialog and pauses the countdown.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * All the work happens in the constructor, which builds and shows the dialog; the instance
     * itself is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the shape of the dialog layout show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaving starts the workout's list screen, then shows the interstitial, sets
                    // isCanceled so the timer stops, and finishes this screen.
                    startActivity(new Intent(MainActivity3.this.getApplicationContext(), Clase9ActivityEntreno13.class));

                    mInterstitialAd.show();

                    isCanceled = true;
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


    /**
     * Reached from onFinish of either timer. The bar is cleared first because the last tick can
     * leave it slightly above 0. The whistle depends on "pito" and the speech on "voz", and both
     * default to on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(MainActivity3.this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String NextEj = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(NextEj);
        }

        final Intent i;
        i = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(i);

        overridePendingTransition(0, 0);
        finish();


    }


    /**
     * Loads the bottom banner once, from onCreate. The listener callbacks are empty, so loading
     * and closing have no further effect here.
     */
    private void setUpBottomBanner() {
        // Request a new banner ads
        AdRequest bottomBannerRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomBannerRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that arrive when the banner field is not set.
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
        if (mBottomBanner != null)
            mBottomBanner.destroy();

    }


    /**
     * Called once from onCreate and again after every interstitial is closed, so a fresh ad is
     * kept loading for the exit dialog.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }



}
