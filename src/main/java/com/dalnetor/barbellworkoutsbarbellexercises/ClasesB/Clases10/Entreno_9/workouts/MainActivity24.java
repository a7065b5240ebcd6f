/*
 * Runs one timed barbell exercise screen. It shows the exercise title and an animated GIF read
 * from assets, then counts down a fixed 35 seconds with a reversed progress bar and a seconds
 * label. Pausing is cooperative: buttons and dialogs only set isPaused or isCanceled, and the
 * running timer cancels itself on its next tick. The continue button builds a new timer from
 * timeRemaining. When the count ends, onCountdownFinish marks the screen finished and, depending
 * on the "pito" and "voz" preferences, plays a whistle and speaks the end text. A bottom banner
 * and an interstitial are loaded alongside, and the interstitial is shown when the user leaves
 * through the close dialog.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    /**
     * Exercise length in seconds. It sets the first timer's length and the divisor used for
     * progress in every onTick.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private android.content.SharedPreferences sharedPref;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The continue button restarts from
     * this value, so it stays 0 until the first such tick lands.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only by onCountdownFinish. Once true the continue button returns at once, so a finished
     * exercise cannot be restarted on this screen.
     */
    private boolean isFinished = false;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private GifImageView gifImageView;
    /**
     * Exercise data set in onCreate and passed as extras to the detail screen.
     */
    String ejercicioName; String ejercicioDesc; String ejercicioGif; String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the screen runs without
        // the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) { }

        // Local final copies captured by the info listener below, so the extras carry the values
        // read at this point.
        final String nombreEjercicio = ejercicioName;
        final String descEjercicio = ejercicioDesc;
        final String gifEjercicio = ejercicioGif;
        final String videoEjercicio = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                // Opening the detail screen pauses the timer. Coming back does not resume it; the
                // user has to press continue.
                isPaused = true;

                Intent ejerciciosDetails = new Intent(MainActivity24.this, DetailActivityClases.class);
                ejerciciosDetails.putExtra("titulo", nombreEjercicio);
                ejerciciosDetails.putExtra("desc", descEjercicio);
                ejerciciosDetails.putExtra("gif", gifEjercicio);
                ejerciciosDetails.putExtra("video", videoEjercicio);
                startActivity(ejerciciosDetails);
            }
        });

        ((ImageView) findViewById(R.id.ejer24)).setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The 35 here drives both the first timer length and the progress divisor.
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is what shows it. The timer stays paused after it
                // closes.
                new DialogInfoClase10Entreno9(MainActivity24.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinished) {
                    return;
                }
                // The old timer is cancelled first so two timers never write to the same views. A
                // fresh one then counts down from timeRemaining in 100 ms steps. The flags are
                // cleared before start() so the first tick is not read as a pause.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long milisecondsRemaining) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(milisecondsRemaining / 1000));
                            // With duration 35 the divisor is 350, so 17,500 ms left gives
                            // progress 50 and the full 35,000 ms gives 100.
                            int progress = (int) (milisecondsRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = milisecondsRemaining;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so speech stays on unless it was stored
                // as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String WeiterSprechen = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(WeiterSprechen);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String PausedSprechen = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(PausedSprechen);
                }
                // The timer is not cancelled here. It sees isPaused on its next tick, about 100 ms
                // later at most, and cancels itself, leaving timeRemaining at the last value
                // shown.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer stops on its next tick. The spoken text is the
                // pause string joined directly to the exercise name.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String wiedergeeifEjercicioName = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioName;
                    ttsManager.initQueue(wiedergeeifEjercicioName + nombreEjercicio);
                }

                Intent pause = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                // Finishing removes this screen so the pause screen takes its place. The 0,0
                // transition skips the switch animation.
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and Back both go through this dialog. They pause the countdown and stop
                // the GIF rather than leaving at once.
                new DialogCerrarRutina(MainActivity24.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty toward the other end as progress falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts. The click handlers that speak rely on it being
        // set, which holds because input only arrives after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35,000 ms for the first countdown.
        long durationMillis = duration * 1000;

        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long milisecondsRemaining) {
                if(isPaused == false && !isCanceled) {
                    // Integer division truncates, so 34,900 ms shows as 34. Values under 1,000 ms
                    // show 0 until onFinish puts up the end text.
                    textView.setText(String.valueOf(milisecondsRemaining / 1000));
                    // remaining time as a percentage of the total duration
                    int progress = (int) (milisecondsRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = milisecondsRemaining;
                }
                else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // After each close a new ad is requested, so a later show has a loaded ad to display.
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
        // onStart and onStop tie the GIF to visibility. The animation restarts when the screen
        // comes back, whether or not the timer is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back asks through the close dialog instead of leaving, and it pauses the countdown while
        // the dialog is up.
        new DialogCerrarRutina(MainActivity24.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Called from whichever timer reaches onFinish. The flag blocks the continue button from
        // then on.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);

        gifImageView.stopAnimation();

        // "pito" also defaults to true, so the whistle plays unless it was stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String fin_Sprechen_ende = getResources().getString(R.string.end);
            ttsManager.initQueue(fin_Sprechen_ende);
        }
    }

    private void requestNewInterstitial() {
        // Each interstitial request is built with the DEVICE_ID test device, and the listener
        // above calls this again after every close.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The close icon and the continue button only dismiss the dialog, leaving the timer paused
     * until continue is pressed on the screen. The exit button leaves the workout.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or Back also dismisses it without resuming the timer.
            dialog.setCancelable(true);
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
                    // Leaving opens the workout list and shows the interstitial. isCanceled makes
                    // this activity's timer stop on its next tick.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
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
     * Loads the banner once from onCreate with the same test-device request as the interstitial.
     * Both listener callbacks are empty.
     */
    private void  setUpBottomBanner() {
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

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume, pause and destroy keeps the banner in step with this activity. The
        // null checks cover lifecycle calls made before the banner is found.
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
    public  void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Test-device id added to every ad request built in this class.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
