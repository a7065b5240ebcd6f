/*
 * Runs one timed exercise screen: it shows a title, an animated GIF from assets and a countdown
 * with a progress bar, then moves to the Pause_8 screen when time runs out. One CountDownTimer at
 * a time drives the display; the pause, info, close and share actions set isPaused, which makes
 * the running timer cancel itself on its next tick, while the continue action builds a new timer
 * from the saved timeRemaining. Navigation buttons set isCanceled and open Pause_7 or Pause_8
 * instead. When the "voz" preference is on, spoken text is queued through ttsManager, and a bottom
 * banner and an interstitial ad are loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.Clase3ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    /**
     * This is the unique device ID that can be used to ignore AdMob advertisements.
     * AdMob ads are real ads, so while in development you can use the addTestDevice()
     * method to ensure you don't get flagged for fraudulent clicking.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Default shared preferences, read for the "voz" and "pito" booleans; both count as true when
     * the key is absent.
     */
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Length of the exercise in seconds; it sets the starting timer length and the progress bar
     * scale.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that leaves or covers the screen; the timer only sees it on its next
     * tick, so up to one 100 ms interval can pass before it stops.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, so a timer still ticking stops without touching the
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time written by onTick, used by the continue button to resume; it stays 0
     * until the first tick has run.
     */
    private long timeRemaining = 0L;
    /**
     * Current countdown; continue cancels and replaces it so two timers never update the views
     * together.
     */
    private CountDownTimer timer;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ejercicioNext = getResources().getString(R.string.barra_m3_6);

        ImageView ejercicio = (ImageView) findViewById(R.id.image);
        ejercicio.setImageResource(R.drawable.clases_b_03);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; on IOException the view gets
            // no bytes and the rest of onCreate still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Snapshots of the exercise values, sent as extras to DetailActivityClases by the info
        // layout listener.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView iconSmall = (ImageView) findViewById(R.id.ejer7);
        iconSmall.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Marks the countdown paused before the detail screen covers this one; it stays
                // paused until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives a 35 second exercise: 35000 ms on the timer and a scale where 350 ms equals one
        // percent.
        duration = Integer.parseInt("35");

        ImageView infoButton = (ImageView) findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the construction is needed here; the object is not kept, and the countdown
                // stays paused until continue is pressed.
                DialogInfoWeider s = new DialogInfoWeider(MainActivity7.this);
            }
        });

        // Insert a bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner once; onResume, onPause and onDestroy then forward the lifecycle to it.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Clears both flags so the new timer's onTick updates the views instead of
                // cancelling.
                isCanceled = false;
                // Resume the countdown from where it was paused
                long time = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                // Starts from the saved remaining time, e.g. pausing with 12400 ms left resumes at
                // 12400 ms and shows "12".
                timer = new CountDownTimer(time, 100 /* update interval (milliseconds) */) {

                    @Override
                    public void onTick(long leftTimeInMilliseconds) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(leftTimeInMilliseconds / 1000));

                            // Remaining time as a percent of duration: with 35 s, 17500 / (35 *
                            // 10) = 50, and 35000 / 350 = 100.
                            int percent = (int) (leftTimeInMilliseconds / (duration * 10));

                            progressBar.setProgress(percent);

                            timeRemaining = leftTimeInMilliseconds;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);

                    // ttsManager is assigned further down in onCreate, but no click can reach this
                    // before onCreate returns.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text);
                }

                // Stops the running timer at its next tick without resetting timeRemaining, so
                // continue can resume.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before leaving so the old timer stops updating views of a
                // finished activity.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text1 + text2);
                }

                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing this activity keeps only the pause screen in the back stack;
                // overridePendingTransition(0, 0) turns off the switch animation.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    ttsManager.initQueue(text1 + text2);
                }

                // The right button goes to the same screen as a finished countdown.
                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open.
                DialogCerrarRutina s = new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                i.putExtra(Intent.EXTRA_TEXT, url);
                // Shares a plain text link through the system chooser; the countdown stays paused
                // afterwards.
                startActivity(Intent.createChooser(i,"Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so it empties from the opposite side as
        // the percent falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is computed as an int and then widened to long; 35 gives 35000.
        long time = duration * 1000;
        timer = new CountDownTimer(time, 100 /* update interval (milliseconds) */) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(leftTimeInMilliseconds / 1000));

                    int percent = (int) (leftTimeInMilliseconds / (duration * 10));

                    progressBar.setProgress(percent);

                    timeRemaining = leftTimeInMilliseconds;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The first countdown starts as soon as the screen is created, with no user action.
        timer.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // Each closed interstitial triggers a new request, so the next show has a fresh ad to use.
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

        // Only restarts the animation; isPaused and the timer are left as they are.
        gifImageView.startAnimation();
    };

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    };

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses and asks through the close dialog instead.
        DialogCerrarRutina s = new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs from a timer's onFinish: it resets the bar, optionally plays the whistle and queues
     * speech, then replaces this screen with Pause_8.
     */
    private void onCountdownFinish() {
        // Counter is at zero, make sure the progress bar is at 0 also
        progressBar.setProgress(0);

        // Get the current whistle setting from the shared preferences
        if (sharedPref.getBoolean("pito", true)) {

            // If it is enabled, play a whistle sound
            SoundPool.playWhistle(getApplicationContext());
        }

        // The spoken text is the pause string joined with ejercicioNext, with no separator added.
        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text1 + text2);
        }

        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing keeps only Pause_8 in the back stack once the countdown ends.
        finish();
    };

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device so requests from that device receive test ads.
        final AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);

        // The listener is set after loadAd and both callbacks are empty, so it has no effect on
        // loading.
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
     * Called when an activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a lifecycle call arriving when the banner was never found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    /**
     * Called when an activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before an activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds a request with the same test device as the banner; called once at creation and again
     * after each interstitial closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds and shows a close confirmation dialog from its constructor; only the exit button
     * leaves the screen, while the other two just dismiss.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a back press or outside tap also just dismisses it, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar );

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the level screen first, then shows the interstitial over it before
                    // this activity finishes.
                    Intent intent = new Intent(getApplicationContext(), Clase3ActivityNivel_1.class);
                    MainActivity7.this.startActivity(intent);
                    mInterstitialAd.show();
                    // Cancelling stops any timer that is still ticking from touching views after
                    // finish.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only; the timer stays paused until the continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
