/*
 * Runs one timed exercise step of a workout. It shows the exercise title, an animated GIF read
 * from the app's assets, and a 35-second countdown with a progress bar, plus optional spoken cues
 * and a whistle. The pause, continue, left and close controls stop and resume one CountDownTimer
 * through the shared flags isPaused and isCanceled and the saved timeRemaining. Pausing only sets
 * a flag, and the timer cancels itself on its next tick. Banner and interstitial ads from Google
 * Mobile Ads load alongside, and the banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    public MainActivity24() {
    }

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Created near the end of onCreate; every spoken cue goes through initQueue on it, so the
     * click handlers rely on onCreate having finished before a button is tapped.
     */
    private TTSManager ttsManager = null;
    /**
     * Read by both timers on each tick; once true, the running timer cancels itself on its next
     * tick, leaving timeRemaining at the last shown value.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the step through left or the exit button of the close dialog; continue
     * clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; continue builds a new timer from this value,
     * so a pause at 20400 ms resumes from 20400 ms.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only by onCountdownFinish; after that continue returns at once, so a finished step
     * cannot be restarted here.
     */
    private boolean isFinished = false;
    private int duration;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait means a rotation does not recreate the activity, which would run
        // onCreate again and start a new countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getString(R.string.barra_m3_6);
        ejercicioDesc = getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        // Pasar el gif al gifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

// onClick de info
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                // Pausing before opening the detail screen makes the timer cancel itself on its
                // next tick, so time does not run while details are shown; the user resumes with
                // continue.
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity24.this, DetailActivityClases.class)
                        .putExtra("titulo", title)
                        .putExtra("desc", description)
                        .putExtra("gif", gif)
                        .putExtra("video", video);
                startActivity(detailIntent);
            }
        });

// Tip
        ((ImageView) findViewById(R.id.ejer24)).setImageResource(R.drawable.ic_tool_8);

// duración ejercicio
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, which gives the 35000 ms countdown built below.
        duration = Integer.parseInt("35");


// Cuadro de info Clases
        findViewById(R.id.buttonInfoClases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog class shows itself from its constructor; the timer is paused through
                // the flag, as with the other overlays.
                new DialogInfoClase13Entreno8(MainActivity24.this);

            }
        });

// Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

// Iniciar
        findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Any existing timer is cancelled first so two timers never update the same views,
                // for example when continue is tapped twice while running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the last recorded remaining time with a 100 ms tick, so the
                // countdown resumes where it was paused.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same percentage formula as the first timer: with duration 35, 17500
                            // ms left gives 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelling, instead of just skipping the update, keeps a paused
                            // timer from reaching onFinish.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                // The "voz" preference defaults to true, so cues are spoken unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }
            }
        });

// Pausa
        findViewById(R.id.pausa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);
                }
                // Only sets the flag; the timer stops itself on its next tick, at most about 100
                // ms later.
                isPaused = true;
            }
        });

// Left
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer cancels itself on its next tick instead of
                // running on after this activity is finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // The spoken text is the pause string followed directly by the exercise name,
                    // with no separator added.
                    ttsManager.initQueue(sn + ejercicio);
                }
                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                // Zero transition animations make the switch to the pause screen immediate, and
                // finish removes this step from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

// Right
        (findViewById(R.id.right)).setVisibility(View.GONE);

// Close
        findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; the pause flag then stops the
                // timer while the user decides.
                new MainActivity24.DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

// Share
        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

// Pasar a progressbar y a text view los id
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipped so that the bar drains from the other end as progress falls from full toward
        // zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
// Iniciar TTS
        ttsManager = new TTSManager();
        // Initialised before the first timer starts and before any click can reach initQueue.
        ttsManager.init(MainActivity24.this);
// crear contador
        long duration1 = duration * 1000;
        countDownTimer = new CountDownTimer(duration1, 100) {
            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(l / 1000));
                    // duration * 10 is one percent of the total in milliseconds, so 35000 ms left
                    // gives 35000 / 350 = 100 and the bar starts full.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
//Anuncio
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed, a fresh one is requested so that the next exit through
        // the close dialog has an ad loading or loaded.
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
        // Animation follows visibility: it starts here and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Dialogo cerrar actividad
    public void onBackPressed() {
        // Back does not leave directly; super is not called, so the activity stays until the user
        // picks exit in the dialog.
        new MainActivity24.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared by both timers' onFinish. Resets the bar, shows the end text and stops the animation,
     * then plays the whistle ("pito") and speaks the end text ("voz"), each on by default.
     */
    private void onCountdownFinish() {
// Fin
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
// sonido
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
// Voz
        if (sharedPref.getBoolean("voz", true)) {
            String sn = getResources().getString(R.string.end);
            ttsManager.initQueue(sn);
        }
    }

    /**
     * Builds a request that marks DEVICE_ID as a test device and loads it into the interstitial;
     * called once from onCreate and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the banner with the same kind of test-device request; its listener only forwards to
     * the default callbacks.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed along with the activity; the null checks
        // skip this when no banner view was found.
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
     * Builds and shows the exit confirmation from its constructor; no reference is kept, so each
     * call makes a new dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog configDialog = new Dialog(context);
            configDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            configDialog.setCancelable(true);
            configDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            configDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) configDialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) configDialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) configDialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    configDialog.dismiss();
                }
            });

            // Exit opens the workout's overview screen, shows the interstitial, stops the timer
            // through isCanceled and finishes this step.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno8.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    configDialog.dismiss();
                    finish();
                }
            });

            // Continue here only closes the dialog; the timer stays paused until the main continue
            // button is used.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    configDialog.dismiss();
                }
            });

            configDialog.show();
        }

    }

}
