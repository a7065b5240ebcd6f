/*
 * Runs one timed exercise step of a workout. It shows the exercise GIF from the app's assets,
 * counts down 35 seconds with a text readout and a progress bar, and when time runs out it plays a
 * whistle, speaks the next exercise and moves to the pause screen. The pause, continue, skip,
 * close and back controls share the isPaused and isCanceled flags and timeRemaining. The running
 * CountDownTimer checks the flags on each tick and cancels itself, and the continue button starts
 * a fresh timer from timeRemaining. A bottom banner follows the activity lifecycle, and an
 * interstitial is loaded up front, reloaded after it closes and shown when the user leaves through
 * the exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    public static final String DEVICE_ID="YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    /**
     * Either flag makes the running timer cancel itself on its next tick. Only the continue button
     * clears them, so any handler that sets one leaves the countdown stopped until continue is
     * pressed.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left at the last tick that ran unpaused. The continue button restarts
     * from this value, so a pause loses at most the time since that tick, which is about 100 ms at
     * the tick interval used here.
     */
    private long timeRemaining = 0;

    /**
     * Countdown length in seconds. It sets both the start time (duration*1000) and the progress
     * divisor (duration*10), so changing it keeps the readout and the bar in step.
     */
    private int duration;
    private CountDownTimer countDownTimer;


    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    String ejercicioDesc,ejercicioGif,ejercicioName,ejercicioVideo,ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m7_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";
        // ejercicioNext is the name appended to the pause phrase that is spoken when the step ends
        // or is skipped.
        ejercicioNext = getResources().getString(R.string.barra_m7_1);

        ImageView vImage = (ImageView) findViewById(R.id.image);
        vImage.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF asset is read fully into bytes and handed to the view. If the asset cannot be
        // opened, the exception is dropped and the view simply shows no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex) {
        }

        // Final local copies give the info click handler fixed values to pass to the detail screen
        // under the keys titulo, desc, gif and video.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView l3 = (ImageView) findViewById(R.id.ejer1);
        l3.setImageResource(R.drawable.ic_tool_8);

        LinearLayout l1 = (LinearLayout) findViewById(R.id.info);
        l1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen only pauses the step; coming back does not resume the
                // countdown until the continue button is pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

// CUENTA ATRAS DURATION
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno13(MainActivity1.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView botonContinuar = (ImageView) findViewById(R.id.continuar);
        botonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

// CUENTA ATRAS EMPEZABA WHERE I LEFT OFF AFTER PAUSING
                long s = (timeRemaining);
                // Starts a new timer for whatever was left at the last live tick; any old one is
                // cancelled first so only one timer runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(s, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Seconds are shown with integer division, so 34 999 ms displays as
                            // 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The progress value is millis/(duration*10). With 35 s it is
                            // 35000/350 = 100 at the start and 17500/350 = 50 halfway, falling
                            // toward 0.
                            int time = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(time);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The "voz" preference defaults to true, so speech is on unless the user has
                // turned it off.
                boolean imagenC = sharedPref.getBoolean("voz", true);
                if (imagenC) {
                    String siguiente = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(siguiente);
                }
            }
        });
        ImageView botonPausa = (ImageView) findViewById(R.id.pausa);
        botonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean imagenP = sharedPref.getBoolean("voz", true);
                if (imagenP) {
                    String siguiente = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(siguiente);
                }
                // The timer is not cancelled here directly. It sees the flag on its next tick and
                // cancels itself, leaving timeRemaining at the last live value for the continue
                // button.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Besides opening the exit dialog, this handler sets the cancel flag. If the
                // dialog is dismissed, the countdown stays stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity1.this);

                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skipping stops the countdown and goes straight to Pause_2 with the spoken cue
                // but no whistle. Unlike the timer's end, this handler does not call finish().
                isPaused = true;
                isCanceled = true;

                boolean imagenR = sharedPref.getBoolean("voz", true);
                if (imagenR) {
                    String siguiente = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(siguiente + ejercicioNext);
                }
// LINK TO NEXT EXERCISE
                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                // Passing zero for both animations switches screens instantly with no transition.
                overridePendingTransition(0, 0);
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

// CUENTA ATRAS
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite end as the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is created before the first timer starts. Every handler that speaks
        // runs only on a click or at the countdown's end, which is after this point.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long s = (duration*1000);
        // This is the first countdown, running the full duration. Its tick logic matches the timer
        // built by the continue button, so the pause and resume rules are the same for both.
        countDownTimer = new CountDownTimer(s, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int time = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(time);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

// INTERSTITIAL
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Reloading the interstitial when it closes means a freshly requested ad is ready for the
        // next show.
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
        // The GIF restarts each time the activity becomes visible, and onStop halts it, so it does
        // not animate while hidden.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It opens the exit dialog and pauses, so the
        // user must confirm before the routine is abandoned.
        new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

// CUENTA ATRAS PITO
    private void onCountdownFinish() {
        // The bar is reset to 0 because the last tick can leave a small value, for example 1 at
        // 350 ms.
        progressBar.setProgress(0);
        // The whistle ("pito") and the spoken cue ("voz") are each gated by a preference that
        // defaults to true.
        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }
        boolean imagen = sharedPref.getBoolean("voz", true);
        if (imagen) {
            String siguiente = getResources().getString(R.string.pausa);
            ttsManager.initQueue(siguiente + ejercicioNext);
        }
        // The activity finishes after starting Pause_2, so back from the pause screen cannot
        // return to a completed countdown.
        startActivity(new Intent(this, Pause_2.class));
        overridePendingTransition(0, 0);
        finish();
    }

// ADS
    private void setUpBottomBanner() {
        // Both the banner request and the interstitial request register DEVICE_ID as a test device
        // before building.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).
                        build();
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
        // The banner's resume, pause and destroy calls follow the activity's own lifecycle
        // callbacks. The null checks cover a callback that arrives before the banner has been
        // looked up.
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
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).
                        build();
        // Each call starts a new load into the same InterstitialAd. It is called once from
        // onCreate and again after every close.
        mInterstitialAd.loadAd(adRequest);
    }

//-------------------------------- BUTTON ATRAS DIALOG -----------------------------
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog immediately, so callers only create the
         * object. Because the dialog is cancelable, a tap outside or the back key also dismisses
         * it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog. The step stays paused until the continue
                    // button is pressed.
                    dialog.dismiss();

                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving opens the routine screen and then tries to show the interstitial. It
                    // sets the cancel flag.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    // finish() removes this exercise screen, so the routine screen just opened is
                    // what remains after the interstitial.
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing here only closes the dialog and does not restart the countdown;
                    // the activity's continue button does that from timeRemaining.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


}
