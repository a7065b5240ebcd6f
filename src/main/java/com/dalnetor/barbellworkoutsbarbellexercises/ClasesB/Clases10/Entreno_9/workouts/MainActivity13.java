/*
 * Runs one timed barbell exercise screen. It shows the exercise title and an animated GIF read
 * from assets, counts down a fixed 35 seconds on a text view and a progress bar, and then moves on
 * to the Pause_14 screen. A shared pair of flags, isPaused and isCanceled, lets the buttons stop
 * the countdown. timeRemaining, written on each live tick, lets the continue button start a fresh
 * timer from where the old one stopped. Spoken cues through TTSManager and a whistle play only
 * while the "voz" and "pito" preferences allow them, and both default to on. A bottom banner and
 * an interstitial ad are loaded in onCreate; the banner follows the activity lifecycle and the
 * interstitial is shown when the user leaves through the exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {
    private AdView bottomBanner;
    //AdMob Test DeviceIDs
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    //Textview time
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds, set to 35 in onCreate; the timers use it both for their start
     * value in milliseconds and as the progress divisor.
     */
    private int duration;
    private TTSManager ttsManager = null;

    /**
     * Set by every button that interrupts the exercise; a running timer reads it on each tick and
     * cancels itself, so the countdown freezes instead of ending.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right or the dialog's exit) so a still-running
     * timer stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; continuar starts its
     * replacement timer from this value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0L;
    /**
     * Holds the current timer; the first one is created near the end of onCreate and each
     * continuar press replaces it.
     */
    private CountDownTimer countDownTimer;


    /**
     * Exercise data for this screen, set once in onCreate; ejercicioNext is the name spoken before
     * moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    private com.google.android.gms.ads.InterstitialAd interstitialAd;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_3);

        ImageView iv1 = (ImageView)findViewById(R.id.image);
        iv1.setImageResource(R.drawable.clases_b_10);

        TextView t = (TextView) findViewById(R.id.titulo);
        t.setText(ejercicioName);

        //initialize gifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset can't be opened or read, the IOException is caught and the screen goes on
        // without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView potro = (ImageView) findViewById(R.id.ejer13);
        potro.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; onStart restarts the GIF on return, but
        // the timer stays frozen until continuar is pressed.
        info.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent (MainActivity13.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the countdown runs 35000 ms.
        duration = Integer.parseInt("35");

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno9(MainActivity13.this);
            }
        });


        bottomBanner =  (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This resumes from the last tick seen by the previous timer. The previous timer
                // is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same 100 ms interval as the first timer, so the text and bar update ten
                // times a second.
                countDownTimer = new CountDownTimer(timeRemaining, 100L) {

                    public void onTick(long millisUntilFinished) {
                        // Only continue cancels a timer from outside; otherwise it stops itself on
                        // its first tick after either flag is set. That can be up to 100 ms later.
                        if (isPaused || isCanceled) {
                            //cancel the timer.
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining milliseconds to a 0..100 scale: duration * 10 is 350,
                            // so 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved only on unpaused ticks, so a later continuar resumes from the
                            // last value shown.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so speech stays on unless the user has
                // turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    final String a = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(a);
                }
            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Pausing only sets the flag; the timer notices it on its next tick and cancels
                // itself, keeping timeRemaining for continuar.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    final String c = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(c);
                }

                isPaused = true;
            }
        });

        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer stops before Pause_13 replaces this
                // activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String b = getResources().getString(R.string.pausa);
                    final String c = ejercicioName;
                    ttsManager.initQueue(b + c);
                }
                Intent f = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(f);
                // Zero animation resources make the switch to the next screen instant.
                overridePendingTransition(0, 0);
                // finish removes this screen from the back stack, so Back on the pause screen does
                // not return here.
                finish();
            }
        });

        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String b = getResources().getString(R.string.pausa);
                    final String c = ejercicioNext;
                    ttsManager.initQueue(b + c);
                }
                // Right goes forward to Pause_14, the same screen reached when the countdown ends.
                Intent e = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(e);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The dialog is built and shown by its constructor; the countdown is paused while
                // it is open.
                new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text message through the system chooser; the countdown
                // pauses while the chooser is up.
                Intent s = new Intent(Intent.ACTION_SEND);
                s.setType("text/plain");
                s.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(s, "Share with" ));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks from the opposite side as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTSManager is set up before the timer starts and before any listener above can be
        // clicked, so their initQueue calls find it ready.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 gives 35000 ms.
        int time = (duration * 1000);

        countDownTimer = new CountDownTimer(time, 100) {

            public void onTick(long millisUntilFinished) {

                // Same rule as the resume timer: a set flag makes the timer cancel itself rather
                // than update the display.
                if (isPaused || isCanceled) {
                    //cancel the timer
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            // Reached when the full time runs out without a pause.
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        interstitialAd.isLoaded();
        // Loading a new ad after each close means a later exit through the dialog has a fresh
        // interstitial to show.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GIF animation follows visibility, starting here and stopping in onStop; the countdown is
        // not touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it opens the exit dialog and pauses, just like the close
     * button.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end step for both timers: clears the bar, plays the whistle if "pito" (default true)
     * allows, speaks the next exercise name and replaces this screen with Pause_14.
     */
    private void onCountdownFinish() {
        //reset progress bar
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String b = getResources().getString(R.string.pausa);
            final String c = ejercicioNext;
            ttsManager.initQueue(b + c);
        }

        Intent e = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(e);
        overridePendingTransition(0, 0);
        finish();
    }

    /* set up bottom ad */
    private void setUpBottomBanner() {
        AdRequest adRequest;
        //create AdRequest
        adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        //load ad request into the banner
        bottomBanner.loadAd(adRequest);
        //set adlistener to bottombanner
        bottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    //forward lifecycle events to the banner
    @Override
    public void onResume() {
        super.onResume();

        if (bottomBanner != null) {
            bottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bottomBanner != null) {
            bottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomBanner != null) {
            bottomBanner.destroy();
        }
    }

    /**
     * Requests another interstitial for the same ad unit; called once from onCreate and again each
     * time a shown ad is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Exit confirmation built and shown by its constructor; as an inner class its buttons can
     * reach the activity's interstitialAd, isCanceled and finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Cancelable, so touching outside or pressing Back dismisses it. Like the close and
            // continue buttons, that only dismisses and leaves the countdown paused until
            // continuar is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Exit path: isCanceled makes the timer stop for good, and finish drops this
                    // screen so Back from Clase10ActivityEntreno9 does not return to it.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                    interstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
