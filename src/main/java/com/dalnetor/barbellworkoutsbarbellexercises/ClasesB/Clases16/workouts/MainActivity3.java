/*
 * Runs one timed exercise screen. It shows the exercise title and an animated GIF read from
 * assets, and counts down 35 seconds on a number and a progress bar. When the count ends it plays
 * a whistle, speaks the next exercise and moves to Pause_4. The listeners and the two timers share
 * isPaused, isCanceled, timeRemaining and countDownTimer: pausing sets a flag, and resuming builds
 * a new timer from the last recorded remaining time. The left and right buttons jump to Pause_3 or
 * Pause_4. Close and back first ask for confirmation in a dialog. Banner and interstitial ads are
 * requested with a test device id.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    /**
     * These exercise fields are assigned once in onCreate. Name, desc, gif and video go to the
     * detail screen, and next is spoken when the user moves forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Pause and cancel never stop a running timer directly. Each tick checks isPaused and
     * isCanceled, so setting either flag stops the countdown within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen or exiting through the dialog. Only the continue button clears
     * it again.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds seen by a running tick. The continue button restarts from this
     * value, so it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button each time it is pressed, after the old timer is cancelled.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Passed to addTestDevice in both the banner request and the interstitial request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m1_1);
        // Asset file name read below and also sent to the detail screen as the "gif" extra.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_1);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_16);

        TextView titleView = (TextView) findViewById(R.id.titulo);
        titleView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory. If opening or reading fails, the exception is
        // swallowed and the screen works without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoClase = (LinearLayout) findViewById(R.id.info);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening details pauses the countdown. Nothing restarts it on return; the user
                // must press continue.
                isPaused = true;

                Intent i = new Intent(MainActivity3.this, DetailActivityClases.class);

                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                MainActivity3.this.startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration in seconds, 35. It is used both for the initial timer length and as the divisor
        // in the progress formula.
        String puntuacion = "35";
        duration = Integer.parseInt(puntuacion);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase16(MainActivity3.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    // If continue is pressed twice while running, both flags are false, so without
                    // this cancel the old timer would keep ticking. Two timers would then update
                    // the text and progress and both reach onCountdownFinish.
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining rather than the full duration, ticking every 100 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisRemaining) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisRemaining / 1000));
                            // Converts remaining time to a percentage of the full duration. With
                            // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0.
                            int x = (int) (millisRemaining / (duration * 10));
                            progressBar.setProgress(x);
                            timeRemaining = millisRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The "voz" preference defaults to true when it has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String aViewbtn;
                    Resources res;
                    res = getResources();

                    aViewbtn = res.getString(R.string.sn_weiter);
                    ttsManager.initQueue(aViewbtn);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String aViewbtn;
                    Resources res;
                    res = getResources();

                    aViewbtn = res.getString(R.string.sn_pause);
                    ttsManager.initQueue(aViewbtn);
                }
                // The running timer is not cancelled here; it stops itself on its next tick once
                // it sees this flag.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the current timer stops on its next tick before this
                // screen finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String aViewbtn;
                    String aViewEjercicio;
                    Resources res;

                    res = getResources();

                    aViewbtn = res.getString(R.string.pausa);
                    aViewEjercicio = ejercicioName;
                    // The two strings are joined with no separator added.
                    ttsManager.initQueue(aViewbtn + aViewEjercicio);
                }

                // Left leads to Pause_3. Right and the natural end of the countdown both lead to
                // Pause_4.
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                MainActivity3.this.startActivity(intent);

                // Disables the transition animation. finish then removes this screen so back does
                // not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String aViewbtn;
                    String aViewEjercicio;
                    Resources res;

                    res = getResources();

                    aViewbtn = res.getString(R.string.pausa);
                    aViewEjercicio = ejercicioNext;
                    ttsManager.initQueue(aViewbtn + aViewEjercicio);

                }

                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                MainActivity3.this.startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, then the animation and countdown are paused behind
                // it.
                new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Shares the store link as plain text through the system chooser.
                String uri2 = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, uri2);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //init tts manager
        ttsManager = new TTSManager();
        // Must be created before the timer starts, because onCountdownFinish and the button
        // listeners call ttsManager.
        ttsManager.init(this);

        // 35 * 1000 gives 35000 ms, computed in int before widening to long.
        long millisecondsInFuture = duration * 1000;
        // Tick logic matches the resume timer in the continue listener; a change to one must be
        // made in both.
        countDownTimer = new CountDownTimer(millisecondsInFuture, 100) {
            @Override
            public void onTick(long millisRemaining) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisRemaining / 1000));
                    int x = (int) (millisRemaining / (duration * 10));
                    progressBar.setProgress(x);
                    timeRemaining = millisRemaining;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts as soon as the screen is created, without waiting for user input.
        countDownTimer.start();

        // Prepare an Interstitial Ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();

        // Requests a fresh ad after each one is closed, so a later show has something loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Initiate a generic request to load it with an ad
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, whatever isPaused holds; the
        // countdown itself is not touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which would finish the screen, with the
        // confirmation dialog and a pause.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached from onFinish of whichever timer is running, either the initial one or a resume
     * timer.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The "pito" preference also defaults to true, so the whistle plays unless it is turned
        // off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String aViewbtn;
            String aViewEjercicio;
            Resources res;

            res = getResources();

            aViewbtn = res.getString(R.string.pausa);
            aViewEjercicio = ejercicioNext;

            ttsManager.initQueue(aViewbtn + aViewEjercicio);

        }
        // Same destination as the right button, so finishing naturally and skipping forward end up
        // in the same place.
        startActivity(new Intent(MainActivity3.this, Pause_4.class));

        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Called once from onCreate. The listener callbacks are empty, so loading and closing ads
     * trigger nothing here.
     */
    private void setUpBottomBanner() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into Banner Ads
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener for the Banner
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

        // Forwards the activity lifecycle to the banner; the null check covers a missing view.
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

        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Used at startup and from onAdClosed, so each shown interstitial is followed by a new load.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Inner class so its listeners can reach isCanceled, mInterstitialAd and finish of the
     * activity. Constructing it builds and shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context activity) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss it, which has the same effect
            // as the close or continue buttons.
            dialog.setCancelable(true);

            // Transparent window background so only the layout's own drawing is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinue = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the parent class screen, shows the interstitial, marks the countdown
                    // canceled and finishes this screen.
                    MainActivity3.this.startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown stays paused until the continue
                    // button on the screen is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
