/*
 * Runs one timed exercise screen that shows a title, an animated GIF from assets and a 35-second
 * countdown with a progress bar, then opens a rest screen when the countdown ends. Every timer and
 * button shares the fields isPaused and isCanceled: pausing, info, share and close set isPaused,
 * and each timer checks these flags on its next tick and cancels itself. The continue button
 * builds a fresh timer from timeRemaining, the last value saved by a live tick. The left and right
 * arrows and the end of the countdown each open a pause screen and finish this activity. Spoken
 * cues and a whistle depend on the "voz" and "pito" preferences, and banner and interstitial ads
 * load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {
    /**
     * Assigned near the end of onCreate, before the first timer starts, so tick callbacks can
     * write to it.
     */
    private TextView textView;
    /**
     * Length of the exercise in seconds; it sets the first timer's length (duration * 1000 ms) and
     * the progress divisor (duration * 10).
     */
    private int duration;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer on each tick; once true, the running timer cancels itself, and only the
     * continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the exit button, so a timer still running after the screen is left
     * cancels itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick that was not paused; the continue button uses it as
     * the new timer's length.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer that is currently running; the continue button replaces it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Loaded when the screen opens and shown when the user leaves through the close dialog.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Passed to both the banner and the interstitial ad requests as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    /**
     * File name looked up in the app's assets, not a drawable resource.
     */
    String ejercicioGif;
    /**
     * Sent unchanged to the detail screen with the other exercise fields.
     */
    String ejercicioVideo;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Fixed values for this one exercise; ejercicioNext is only used in spoken cues that name
        // what comes next.
        ejercicioName = getResources().getString(R.string.barra_m7_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";
        ejercicioNext = getResources().getString(R.string.barra_m7_15);
        ImageView imageView;
        imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        // ###################################***  animacion  ***####################################
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into memory and handed to the view; if the asset cannot be opened,
        // the screen runs without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] array = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(array);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Final locals so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView1;
        imageView1 = findViewById(R.id.ejer3);
        imageView1.setImageResource(R.drawable.ic_tool_8);
        LinearLayout infoClases = findViewById(R.id.info);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the running timer on its next tick; after returning from the detail
                // screen, the user must press continue to resume.
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                // Send data through Intents
                intent.putExtra("titulo", titu); // En el putExtra primera definimos la variable y segundo valor
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, so the first timer runs 35000 ms.
        String tiempo = "35";
        duration = Integer.parseInt(tiempo);
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the same way as the info panel before the help dialog appears.
                isPaused = true;
                new DialogInfoClase13Entreno4(MainActivity3.this);
            }
        });
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any timer that has not yet seen the flags on a tick is cancelled below before
                // the new one starts.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The resumed timer picks up where the last live tick left off, for example 21400
                // ms if the user paused at about 21 seconds.
                long timeLeftMillis = timeRemaining;
                // A new timer is created on each resume, and the old one is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms and repeats the logic of the first timer in onCreate; any
                // change to one should be made to both.
                countDownTimer = new CountDownTimer(timeLeftMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Shows whole seconds, truncated: 34999 ms shows "34".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0.
                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);
                            // Saved only while running, so a paused timer never overwrites the
                            // resume point.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // "voz" counts as on when the preference has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    GetSpeechOutput();
                }
            }
            private void GetSpeechOutput() {
                String weiter = getResources().getString(R.string.sn_weiter);
                // Speaks the continue phrase through the shared ttsManager created in onCreate.
                ttsManager.initQueue(weiter);
            }
        });
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    GetSpeechOutput();
                }
                // The pause cue is spoken first, then the flag stops the timer on its next tick.
                isPaused = true;
            }
            private void GetSpeechOutput() {
                String pausar = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(pausar);
            }
        });
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags guarantees the timer cannot tick or reach onFinish after this
                // screen is left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    GetSpeechOutput();
                }
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                // Removes this screen from the back stack, so back from the pause screen does not
                // return to a half-finished timer.
                finish();
            }
            private void GetSpeechOutput() {
                String pausar = getResources().getString(R.string.pausa);
                // Announces the pause together with the current exercise's name.
                ttsManager.initQueue(pausar + ejercicioName);
            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    GetSpeechOutput();
                }
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
            private void GetSpeechOutput() {
                String pausar = getResources().getString(R.string.pausa);
                // Announces the pause together with the next exercise's name, the same phrase the
                // countdown end uses.
                ttsManager.initQueue(pausar + ejercicioNext);
            }
        });
        // ###################################***  Buttons Close & Share  ***####################################
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog; the instance itself is not needed
                // after that.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends plain text of the store page through the system chooser titled "Share
                // with".
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar fill from the opposite end as it drains.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // Created before any listener can run, since clicks are only delivered after onCreate
        // returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000 ms, ticking every 100 ms.
        long timeLeftMillis = duration * 1000;
        countDownTimer = new CountDownTimer(timeLeftMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                // Only reached if no tick saw a pause or cancel flag first.
                onCountdownFinish();
            }
        };
        countDownTimer.start();
        // ###################################***  Banner Interstitial  ***####################################
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The result is not used.
        mInterstitialAd.isLoaded();
        // Reloads the ad after each close so another one can be ready.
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
        // The animation follows screen visibility only; the timer flags are left unchanged.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // ###################################***  Dialog Cerrar Rutina Activity  ***####################################
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: super is not called, so back shows the exit dialog
        // and pauses instead of closing the screen.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Builds and shows the exit dialog in its constructor and keeps no state of its own.
     */
    private class DialogCerrarRutina {
        @SuppressLint("SetTextI18n")
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses the dialog; the timer stays paused either way.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // Botones
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            // if button is clicked, close the custom dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog; the exercise stays paused until the screen's
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the workout list; isCanceled stops the paused timer from ever
                    // finishing the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the close button: the user must still press the screen's continue
                    // button to restart the timer.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Shared end of both timers: it empties the bar, plays the whistle if "pito" is on, speaks the
     * next exercise if "voz" is on, then opens the same pause screen as the right arrow.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            GetSpeechOutput();
        }
        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Names the next exercise, the same phrase the right arrow uses.
     */
    private void GetSpeechOutput() {
        String pausar = getResources().getString(R.string.pausa);
        ttsManager.initQueue(pausar + ejercicioNext);
    }
    /**
     * Loads the bottom banner with the test device; both listener callbacks are empty.
     */
    private void setUpBottomBanner() {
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
    /**
     * Forwards resume to the banner; the null check guards calls made before onCreate assigned it.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * Called once from onCreate and again after each close of the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
