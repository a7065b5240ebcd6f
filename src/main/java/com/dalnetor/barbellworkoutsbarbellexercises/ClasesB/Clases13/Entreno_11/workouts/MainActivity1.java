/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated gif
 * from assets, then counts down 35 seconds with a text readout and a progress bar. When the
 * countdown ends it plays a whistle, speaks a prompt and moves to the Pause_2 rest screen. Every
 * control reaches the running countdown only through the shared isPaused and isCanceled flags,
 * which each tick checks before cancelling itself, and through timeRemaining, which the play
 * button uses to build a new timer. Speech and whistle follow the "voz" and "pito" preferences,
 * both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    /**
     * Exercise length in seconds; it also scales the progress bar, because each tick divides the
     * remaining milliseconds by duration*10.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Neither flag stops a timer directly: each is read at the next tick, so a pause or cancel
     * takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the millisUntilFinished of the last tick that ran while not paused; it stays 0 until
     * the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private InterstitialAd mInterstitialAd;
    private com.google.android.gms.ads.AdView mBottomBanner;

    /**
     * Per-exercise values filled in onCreate; ejercicioNext is appended to the spoken rest prompt.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Registered as a test device on both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        // Asset file name, opened below as raw bytes for the gif view and also passed to the
        // detail screen.
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_1);


        // Final copies so the anonymous click listener below can capture them.
        final int imageImage = R.drawable.clases_b_13;
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView imageViewBackground = (ImageView) findViewById(R.id.image);
        imageViewBackground.setImageResource(imageImage);
        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset can't be opened, the IOException is swallowed and the screen runs without
        // an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        int toolImage = R.drawable.ic_tool_8;

        ImageView imageViewTool1 = (ImageView)findViewById(R.id.ejer1);
        imageViewTool1.setImageResource(toolImage);


        LinearLayout linearLayoutTool1 = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown cancels itself on its next
        // tick and waits for the play button.
        linearLayoutTool1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailActivity1 = new Intent(MainActivity1.this, DetailActivityClases.class);
                detailActivity1.putExtra("titulo",titu);
                detailActivity1.putExtra("desc",des);
                detailActivity1.putExtra("gif",gifName);
                detailActivity1.putExtra("video",videoId);
                startActivity(detailActivity1);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, which becomes 35000 ms for the first timer.
        duration = Integer.parseInt("35");

        ImageView imageInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        imageInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog builds and shows itself in its constructor, so the unused reference
                // is enough.
                DialogInfoClase13Entreno11 cuadro = new DialogInfoClase13Entreno11(MainActivity1.this);
            }
        });

        mBottomBanner = (com.google.android.gms.ads.AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView imageViewPlay = (ImageView)findViewById(R.id.continuar);
        // Resuming can't restart the cancelled timer, so it cancels any old one and builds a new
        // one that runs only for the saved timeRemaining; both flags are cleared first so the new
        // timer's ticks aren't cancelled at once.
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long durationExercise = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationExercise, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            this.cancel();
                        } else {
                            textView.setText("" + millisUntilFinished /(1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0.
                            int t = (int) (millisUntilFinished /(duration*10));
                            progressBar.setProgress(t);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The prompt is queued only when the "voz" preference is on.
                if (sharedPref.getBoolean("voz", true) == true) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView imageViewPause = (ImageView)findViewById(R.id.pausa);
        imageViewPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true) == true) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The countdown stops at its next tick; the time left stays in timeRemaining for
                // the play button.
                isPaused = true;
            }
        });

        ImageView imageViewLeft = (ImageView)findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the exit dialog here also sets isCanceled, which the play button clears
                // again if the user goes back to the exercise.
                DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        ImageView imageSkip = (ImageView)findViewById(R.id.right);
        // Skipping sets both flags so the running timer cancels itself, then opens the rest screen
        // without finishing this activity.
        imageSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true) == true) {
                    String startText = getResources().getString(R.string.pausa);
                    // The rest prompt is spoken followed by the next exercise name, the same text
                    // onCountdownFinish uses.
                    String text = startText + ejercicioNext;
                    ttsManager.initQueue(text);
                }
                Intent intent;
                intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the rest screen instant.
                overridePendingTransition(0,0);
            }
        });

        ImageView imageClose = (ImageView)findViewById(R.id.buttonClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageShare = (ImageView)findViewById(R.id.buttonShare);
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar fill and empty from the other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts; the click listeners above reach it only after
        // onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long totalDuration = duration*(1000);
        // First countdown over the full length, ticking every 100 ms; the text shows whole seconds
        // cut down, so 34999 ms reads "34".
        countDownTimer = new CountDownTimer(totalDuration, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    this.cancel();
                } else {
                    textView.setText("" + millisUntilFinished /(1000));
                    // remaining time as a percentage of the full duration
                    int t = (int) (millisUntilFinished /(duration*10));
                    progressBar.setProgress(t);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Reached only if the timer was never cancelled by a pause or cancel flag.
                onCountdownFinish();
            }
        }.start();

        // Created on the application context and reloaded after each close, so an ad can be ready
        // when the user confirms leaving in the exit dialog.
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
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
        // The animation restarts whenever the activity becomes visible; the countdown itself stays
        // as the flags left it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back doesn't leave at once: it pauses and asks through the exit dialog.
     */
    public void onBackPressed() {
        DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Ends the exercise: empties the bar, plays the whistle and the spoken prompt if their
     * preferences are on, opens the rest screen and calls finish() so that pressing back on the
     * rest screen does not return here.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true) == true)
        {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true) == true) {
            String startText = getResources().getString(R.string.pausa);
            String text = startText + ejercicioNext;
            ttsManager.initQueue(text);
        }
        Intent intent;
        intent = new Intent(this, Pause_2.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Loads the bottom banner with the test-device request; the listener callbacks are empty.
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

    /**
     * The banner's resume, pause and destroy calls follow the activity lifecycle, each guarded
     * against a null banner.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Each call builds a new request and starts another load of the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Exit confirmation built and shown in the constructor; the caller sets the pause flags, so
     * the timer is already stopping while the dialog is up.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageViewClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonClose = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonNotClose = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon only dismisses the dialog, and the exercise stays paused until the
            // play button is pressed.
            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving opens the workout screen, shows the interstitial, marks the countdown
            // cancelled so no later tick can act, then finishes this activity.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuing only dismisses the dialog; the timer is restarted by the play button, not
            // here.
            buttonNotClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
