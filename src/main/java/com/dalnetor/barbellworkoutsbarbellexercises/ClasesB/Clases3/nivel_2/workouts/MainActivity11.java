/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise title and a looping
 * GIF from assets, counts down 35 seconds with a text readout and a progress bar, and then moves
 * on to the Pause_12 screen. One CountDownTimer drives the display. Two shared flags, isPaused and
 * isCanceled, let every stop path (pause, info, share, close dialog, back key, arrows) halt that
 * timer on its next tick. The continue button then rebuilds the timer from the saved
 * timeRemaining. Spoken cues and a whistle depend on the "voz" and "pito" preferences, and banner
 * and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity11 extends AppCompatActivity {

    /**
     * Restarts the GIF each time the activity becomes visible, paired with onStop; gifImageView is
     * already assigned because onCreate runs before the first onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }



    /**
     * Builds and shows the exit-confirmation dialog inside its constructor, so callers only
     * instantiate it and keep no reference. Its close icon and continue button just dismiss it and
     * leave isPaused as the caller set it, so the countdown stays stopped until the main continue
     * button is pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    //will not show title bar on Dialog
            dialog.setCancelable(true);        // user can cancel the dialog by clicking back button or taping outside of dialog area
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));   // remove background of dialog pop window

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);        // Here we set layout of the dialog

            // Init dialog buttons
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonCerrar = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving returns to the level's class list and shows the interstitial, and
                    // finish drops this step from the back stack so back from the list does not
                    // return here.
                    Intent intent = new Intent(getApplicationContext(), Clase3ActivityNivel_2.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    // Marks the routine as cancelled so a running timer stops.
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


            dialog.show();        // finally we show dialog window
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the exit dialog and freezes the GIF and
        // countdown, so the dialog decides whether the routine ends.
        new DialogCerrarRutina(MainActivity11.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Passed as the test-device id in both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Read by onTick in every timer built here: if either flag is true, the timer cancels itself
     * instead of updating the screen, so setting a flag is how each handler stops the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last displayed tick; continue restarts from here. It stays 0
     * until the first tick updates it.
     */
    private long timeRemaining =0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it sets the initial timer length and also serves as the progress
     * divisor in onTick.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // This step's data is fixed: name and description come from string resources, the GIF is
        // read from assets by file name, and the video value is only forwarded to the detail
        // screen.
        ejercicioName = getResources().getString(R.string.barra_m3_24);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_24);
        ejercicioGif = "barra_m3_24.gif";
        ejercicioVideo = "sUpiTq2D8og";

        // Name of the following exercise, announced by the right arrow and when the countdown
        // ends.
        ejercicioNext = getResources().getString(R.string.barra_m3_15);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_03);


        TextView nameText = (TextView) findViewById(R.id.titulo);
        nameText.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset can't be opened, the IOException is swallowed and the view simply shows no
        // animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous info listener below can capture them.
        final String titulo  = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView img_equipo = (ImageView)findViewById(R.id.ejer11);
        img_equipo.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the routine; it resumes only through the
                // continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent_info = new Intent (MainActivity11.this, DetailActivityClases.class);
                intent_info.putExtra("titulo", titulo);
                intent_info.putExtra("desc", desc);
                intent_info.putExtra("gif", gif);
                intent_info.putExtra("video", video);
                startActivity(intent_info);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity11.this);
            }
        });

        // Bottom Banner Ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both flags before the new timer starts lets its first tick update the
                // display instead of cancelling.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This local shadows the duration field, which is why onTick reaches the field
                // through MainActivity11.this.duration.
                long duration = timeRemaining;
                // A new timer is started on every press; the previous one is cancelled first, and
                // both flags are cleared above before this timer's first tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms left gives 100, 17500
                            // ms gives 50 and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (MainActivity11.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Speech is on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stops the GIF and raises isPaused; the running timer cancels itself on its
                // next 100 ms tick, and timeRemaining keeps the value from the tick before.
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the live timer cancels itself even though this activity is
                // about to finish; the spoken cue names the current exercise.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(sn_pause + next);
                }
                // Goes back to the Pause_11 screen, with the transition animation disabled.
                Intent intent = new Intent(MainActivity11.this, Pause_11.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping ahead announces the next exercise and opens Pause_12, the same target
                // used when the countdown runs out.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(sn_pause + next);
                }
                Intent intent = new Intent(MainActivity11.this, Pause_12.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as the back key: show the exit dialog and freeze the GIF and
                // countdown.
                new DialogCerrarRutina(MainActivity11.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the routine first so the countdown doesn't run out while the
                // chooser is open.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        /*
        INICIO
        */

        // Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn reversed and drains toward the other side as
        // progress falls.
        progressBar.setRotation(180);

        // Timer
        textView = (TextView) findViewById(R.id.timer);

        // Set up Text to speech
        ttsManager = new TTSManager();
        // Created before the first timer starts, because onCountdownFinish and the button handlers
        // call initQueue on it.
        ttsManager.init(this);

        // progressBar and textView are assigned above because this timer starts at once and its
        // onTick writes to both.
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity11.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        // Interstitial Ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The interstitial is prepared here because the exit dialog shows it when the user leaves
        // the routine.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // After each interstitial closes, another is requested, so a new load is always started
        // for the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });
        requestNewInterstitial();
    }

    /**
     * Runs when the timer reaches zero without being cancelled: it zeroes the bar, optionally
     * whistles and announces ejercicioNext, then replaces this screen with Pause_12.
     */
    private void onCountdownFinish() {
        // Reset progress
        progressBar.setProgress(0);

        // Play sound
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays unless the "pito" preference has been set to false.
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String sn_pause = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(sn_pause + next);
        }

        // Next exersice
        Intent intent = new Intent(MainActivity11.this, Pause_12.class);
        startActivity(intent);
        // Passing 0, 0 switches screens without an animation, as the arrow buttons do.
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Set up bottom banner
     */
    private void setUpBottomBanner() {
        // get an ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // start preloading ads
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing the banner triggers nothing here.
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
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only the banner is paused here; onPause does not touch isPaused or the countdown.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }

    /**
     * Builds a fresh request on each call; it runs once from onCreate and again after each
     * interstitial is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
