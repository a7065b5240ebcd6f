/*
 * Runs one timed exercise screen: a title, a looping GIF read from assets and a circular countdown
 * of 35 seconds that starts as soon as the screen is created. The button handlers and the timer
 * callbacks share the isPaused, isCanceled, isFinished and timeRemaining fields. Pausing only
 * raises a flag that the running timer checks on its next tick and then cancels itself. The
 * continue button builds a fresh timer from the last remaining time seen. When the count reaches
 * zero, onCountdownFinish marks the screen finished, and the exit dialog or back button leave it
 * for another activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in both ad requests, the one built by requestNewInterstitial and the
     * one built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    private GifImageView gifImageView;
    /**
     * Exercise length in seconds, set once in onCreate. It gives the first timer its length and is
     * also the divisor for the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Raised by the info, info-class, pause, close, share and back handlers and by the back key.
     * Each tick checks it and cancels its own timer, so a pause takes effect on the next tick
     * rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Raised by the back button and the exit dialog's stop button. It is cleared only when
     * continue is pressed.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick. It stays 0 until the first tick, and continue
     * uses it as the length of the next timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only in onCountdownFinish and never cleared, so once the count ends the continue button
     * does nothing.
     */
    private boolean isFinished = false;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        this.setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // If the asset can't be read, the exception is swallowed. The view then shows no GIF,
            // while the timer and buttons still work.
            final byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies for the anonymous info listener to capture. They hold the four values
        // assigned just above.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout infoBox = (LinearLayout) findViewById(R.id.info);
        infoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown. Only the continue button
                // restarts it on return.
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused = true;

                Intent j = null;
                Class ourClass = null;

                ourClass = DetailActivityClases.class;
                j = new Intent(MainActivity24.this, ourClass);
                j.putExtra("titulo",title);
                j.putExtra("desc",desc);
                j.putExtra("gif",gif);
                j.putExtra("video",video);
                startActivity(j);
            }
        });


        ImageView ejer24 = (ImageView) findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35. The first timer therefore runs 35 × 1000 = 35 000 ms.
        duration = Integer.parseInt("35");

        //Info clases button
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno4(MainActivity24.this);
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continue button
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinished) {
                    return;
                }
                // Restarts the GIF and clears both flags before the new timer starts. A stale true
                // flag would make the new timer cancel itself on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeLeft = timeRemaining;
                // Each press starts a new timer and cancels a running one first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from where the last timer stopped. Example: paused with 12 400 ms left,
                // pressing continue starts a 12 400 ms timer ticking every 100 ms.
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Maps the remaining time onto 100..0 by dividing by duration × 10,
                            // which is 350 here. For example, 35 000 ms gives 100, 17 500 ms gives
                            // 50 and 349 ms gives 0.
                            int percentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // ttsManager is created near the end of onCreate, before any click can run, so it
                // is set by the time this handler speaks. Speech is on unless the "voz" preference
                // is false.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Pause button
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not cancel the timer directly; the isPaused flag makes the running timer
                // cancel itself on its next tick.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                isPaused = true;
            }
        });

        //Back button
        ImageView buttonAtras = (ImageView) findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises both flags so the live timer stops, announces the pause text followed by
                // the exercise name, then opens Pause_24 with no transition and closes this
                // screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String ej = ejercicioName;
                    String text = toSpeak + ej;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                MainActivity24.this.overridePendingTransition(0, 0);
                MainActivity24.this.finish();
            }
        });

        //Next button
        ImageView buttonNext = (ImageView) findViewById(R.id.right);
        // Hidden, and no click handler is attached, so this screen offers no forward step.
        buttonNext.setVisibility(View.GONE);

        //Close button dialog
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit dialog and pauses the countdown. Closing the dialog does not
                // resume it; only the continue button does.
                new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share button
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Circle Progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the circular bar drains from the opposite side of its default
        // start point.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners above are registered but still inside onCreate, before any
        // of them can fire.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // int multiply, 35 × 1000 = 35 000, widened to long; the existing first timer starts
        // counting immediately.
        long millisecondsInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisecondsInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    //When paused or canceled, cancel the countdown timer
                    cancel();
                } else {
                    //Display the remaining seconds to app interface
                    textView.setText("" + millisUntilFinished / 1000);
                    int percentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percentage);
                    timeRemaining = millisUntilFinished;
                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        //Interstitial Ads
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // Loads a new ad each time one is closed, so the next show from the exit dialog has a
        // fresh request behind it.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });

        // First interstitial load, made when the screen is created.
        requestNewInterstitial();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF. The countdown stays as the flags left it and resumes only through
        // the continue button.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // The back key does not leave the screen. It shows the exit dialog and pauses the
        // countdown instead.
        new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //When countdown finishes
    private void onCountdownFinish() {
        // Marking the screen finished first makes any later continue press return at once.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // Whistle and spoken end text each default to on unless their preference ("pito" or "voz")
        // is stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.end);
            ttsManager.initQueue(toSpeak);
        }
    }

    private void requestNewInterstitial() {
        // Builds a request flagged for the test device and starts loading into the single
        // interstitial made in onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {
        // The banner load is started before the listener is attached, and both listener callbacks
        // are empty.
        AdRequest bottombAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottombAdRequest);
        mBottomBanner.setAdListener(new AdListener() {

                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdClosed() {

                                        }
                                    }
        );

    }

    // Resume and pause ads when the app is active.
    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the banner calls in case the banner field was never set.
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
     * Building an instance creates and shows the dialog at once; no instance is kept. The close
     * and continue buttons only dismiss it and leave the timer paused. The stop button opens the
     * routine activity, shows the interstitial, marks the timer canceled and finishes this screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnStop = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinue = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnStop.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Starts the routine screen before finishing this one, so the user lands there
                    // after the ad.
                    MainActivity24.this.startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));

                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinue.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is cancelable, so a back press or outside tap dismisses it just like the
            // close button.
            dialog.show();

        }
    }

}
