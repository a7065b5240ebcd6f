/*
 * Runs one timed exercise step: it shows the exercise name and an animated GIF from assets, counts
 * down 35 seconds on a text view and a progress bar, and when the countdown ends it plays a
 * whistle, speaks an announcement and moves on to Pause_14. Every timer callback and click handler
 * shares two boolean flags. Setting either flag makes the next tick cancel the timer, and the
 * continue control starts a fresh timer from the last recorded remaining time. The arrow controls
 * jump to Pause_13 or Pause_14 and finish this screen, while the close control and the back key
 * open an exit dialog that can go to Clase9ActivityEntreno11 and show an interstitial ad. Spoken
 * cues and the whistle depend on the "voz" and "pito" preferences, which both default to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * When true, the next timer tick cancels the running countdown, and timeRemaining keeps its
     * last value so the countdown can be resumed.
     */
    private boolean isPaused = false;
    /**
     * Also stops the countdown on the next tick, but it is set only when the screen is being left,
     * so the countdown cannot restart by accident.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue control builds
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the live timer, so the continue control can cancel it before it makes a replacement.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds, used both for the first timer and as the divisor that scales
     * ticks to percent.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after "pausa" when moving forward. Here it is read from the same string resource as
     * the exercise name.
     */
    String ejercicioNext;

    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_6);
        ejercicioGif = "barra_m9_6.gif";
        ejercicioVideo = "r8hVOsK1aas";
        // The GIF file name must match a file in assets, and the video value is only passed on to
        // the detail screen.
        ejercicioNext = getResources().getString(R.string.barra_m9_6);

        ImageView info_clase = findViewById(R.id.image);
        info_clase.setImageResource(R.drawable.clases_b_09);
        TextView nombre = (TextView) findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            // The whole GIF is read into memory because the view takes its frames as a byte array.
            // If opening or reading fails, the screen keeps running with no animation.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous click listener below use these values.
        final String titu  = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView tool =  (ImageView) findViewById(R.id.ejer13);
        tool.setImageResource(R.drawable.ic_tool_8);

        LinearLayout  clickin = (LinearLayout) findViewById(R.id.info);
        clickin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown. It resumes only through the
                // continue control.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity13.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds. Changing it changes the first timer's length and also the progress
        // scaling, since both use this value.
        duration = Integer.parseInt("35");

        ImageView clickInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        clickInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor builds and shows it, so the object itself is not kept.
                DialogInfoClase9Entreno11 dialogInfoClase9Entreno11 = new DialogInfoClase9Entreno11(MainActivity13.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the step: it clears both flags first, so the new timer's ticks are not
                // cancelled right away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels the old timer before a new one is made, so two timers never update the
                // same views together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts a new timer for the remaining time with a tick every 100 ms. For example,
                // a pause at 20400 ms left gives a new 20400 ms countdown.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Turns remaining milliseconds into a percent of the full duration.
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50.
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
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, before any click can arrive, so it
                    // is set by the time this runs.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag. The timer stops itself on its next tick, at most
                // about 100 ms later.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView flechaue = (ImageView) findViewById(R.id.left);
        flechaue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving, so any tick that arrives before the activity
                // is gone cancels the timer and does not finish the countdown.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text1 = ejercicioName;
                    // The announcement is the "pausa" string joined straight to the exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(text + text1);
                }
                // Back goes to Pause_13. Using no transition animation and finishing here means
                // this screen is not kept on the back stack.
                Intent intent = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView flecharight = (ImageView) findViewById(R.id.right);
        flecharight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text1 = ejercicioNext;
                    ttsManager.initQueue(text + text1);
                }
                // Forward goes to Pause_14, the same screen the countdown reaches when it ends
                // normally.
                Intent intent = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView clickClose = (ImageView) findViewById(R.id.buttonClose);
        clickClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina;
                        // Opening the exit dialog pauses the countdown. If the dialog is
                        // dismissed, isPaused stays true until the continue control is pressed.
                        dialogCerrarRutina = new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView clickShare = (ImageView) findViewById(R.id.buttonShare);
        clickShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Sharing pauses the countdown and the GIF, then opens the system chooser for a
                // plain-text share.
                startActivity(Intent.createChooser(sendIntent, "Share with"));;
            }
        });

        // Adding Progress Bar
        // Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink from the opposite side as the progress
        // value falls toward zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The TTS helper must be set up before any spoken cue. Click handlers and
        // onCountdownFinish all call initQueue on it.
        ttsManager.init(this);

        // Starting Countdown Timer
        countDownTimer = new CountDownTimer((long) (duration * 1000), 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A paused or cancelled timer ends here, and timeRemaining keeps the value
                    // from the last live tick.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The ad unit must be set before the first load in requestNewInterstitial.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        final boolean isLoaded = mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Loads the next interstitial as soon as one closes, so another one can be ready
                // later.
                requestNewInterstitial();
            }

        });
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible. Stopping it in onStop and starting
        // it again here keeps that pairing.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * The back key does not leave at once. It opens the same exit dialog as the close control and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina;
        dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Runs when a timer reaches zero without being cancelled. It clears the bar, plays the
     * optional whistle and announcement, then replaces this screen with Pause_14.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String text1 = ejercicioNext;
            ttsManager.initQueue(text + text1);
        }

        Intent intent = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit confirmation in its constructor. Its buttons either just dismiss
     * it or leave the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with the back key or an outside tap, which
            // leaves isPaused set as well.
            dialog.setCancelable(true);//Optional
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts Clase9ActivityEntreno11 first, then shows the interstitial, then
                    // finishes this screen, so the ad shows over the activity being left.
                    startActivity((new Intent(getApplicationContext(), Clase9ActivityEntreno11.class)));
                    mInterstitialAd.show();
                    // Only the cancel flag stops this screen's timer.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only closes the dialog. The countdown stays paused until the
                    // continue control on the screen is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    /**
     * Loads the bottom banner with a request that marks one test device. Its listener callbacks
     * are empty.
     */
    private void setUpBottomBanner() {
        AdView bottomBanner = mBottomBanner;
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        bottomBanner.loadAd(adRequest);
        bottomBanner.setAdListener(new AdListener() {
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
        // Banner ad state follows the activity: resume here, pause in onPause, destroy in
        // onDestroy. Each checks for null first.
        super.onResume();
        AdView adView = mBottomBanner;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdView adView = mBottomBanner;
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdView adView = mBottomBanner;
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Loads a fresh interstitial with the same test-device request. It is called once from
     * onCreate and again after each ad closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("90F7571BD35A8779DEA586669D495918").build();
        mInterstitialAd.loadAd(adRequest);
    }
}
