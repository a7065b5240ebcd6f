/*
 * Runs one timed exercise screen of a barbell workout: it shows the exercise title and an animated
 * GIF read from assets, counts down 35 seconds on a seconds label and a progress bar, then hands
 * off to the Pause_2 screen. The click handlers and the countdown share two flags, isPaused and
 * isCanceled. Each timer tick checks them and cancels itself, and timeRemaining lets the continue
 * button build a new timer from where the old one stopped. When the countdown ends,
 * onCountdownFinish plays a whistle and a spoken cue, each only if its preference is on. A nested
 * dialog confirms leaving the routine, and banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    /**
     * Passed to every AdRequest built here, for the banner and for the interstitial.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by any handler that halts the exercise; the running timer sees it on its next tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the exercise is abandoned, by the left arrow, the skip arrow or the dialog's exit
     * button; it stops the timer the same way isPaused does.
     */
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds; it drives both the timer length and the progress scaling.
     */
    private int duration;
    /**
     * Milliseconds left, copied from each tick, so a resumed timer starts from the last value
     * shown rather than from the full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        // Spoken after the "pausa" string when this exercise ends or is skipped.
        ejercicioNext = getResources().getString(R.string.barra_m1_1);


        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_16);

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and handed to the view as bytes; if the
            // asset can't be opened, the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer1)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen also halts the countdown, so the timer is not running
                // while the user reads.
                isPaused = true;
                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // With "35" the timer runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");


        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase16(MainActivity1.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume: the old timer is cancelled, if there is one, so two timers never tick
                // together. A new one is then built for timeRemaining ms, so a pause at 12400 ms
                // resumes with 12400 ms left.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long p1) {
                        // Pausing does not stop the timer directly; it stops here on the first
                        // tick after a flag is set, within about 100 ms.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Seconds
                            textView.setText(String.valueOf(p1 / 1000));
                            // Progress
                            int progress = (int) ((p1) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = p1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // The "voz" preference defaults to true, so spoken cues play unless the user
                // turned them off.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag. The countdown keeps the value from its last tick in
                // timeRemaining, and the continue button resumes from that value.
                gifImageView.stopAnimation();

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the left arrow and the back key open the exit dialog. The left arrow also
                // sets isCanceled.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead sets both flags so the running timer cancels on its next tick. It
                // then speaks the same cue as a normal finish and opens Pause_2 with no animation.
                // Unlike onCountdownFinish, it does not call finish(), so this screen stays on the
                // back stack.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String pause = getResources().getString(R.string.pausa);
                    String pauseEjercicio = ejercicioNext;
                    ttsManager.initQueue(pause + pauseEjercicio);
                }

                Intent pause = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
            }
        });

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing opens the exit dialog and pauses, but it leaves isCanceled unchanged.
                // Choosing "continue" in the dialog only dismisses it, so the user must press the
                // continue button to restart the countdown.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                // Title of intent
                Intent chooser = Intent.createChooser(sendIntent, "Share with");

                startActivity(chooser);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains from the opposite end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The click handlers above use ttsManager. Clicks can only arrive after onCreate returns,
        // so assigning it here, after those handlers are registered, is early enough.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // progressBar and textView are assigned above this point, so the first tick can update
        // them.
        long msLength = duration * 1000;
        timer = new CountDownTimer(msLength, 100) {
            @Override
            public void onTick(long p1) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Seconds
                    textView.setText(String.valueOf(p1 / 1000));
                    // Progress
                    int progress = (int) ((p1) / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = p1;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();


        // Interstitial

        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // After an interstitial is dismissed, another is requested so one can be ready for the
        // next exit.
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
        // The GIF animation follows the activity's visibility: it starts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave directly. It opens the exit confirmation and pauses the
        // countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish. It zeroes the bar, plays a whistle if "pito" is on (the
     * default), and speaks "pausa" plus the next exercise name if "voz" is on. It then opens
     * Pause_2 without a transition and finishes this activity, so going back from the pause screen
     * does not return here.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Play the sound?
        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String pause = getResources().getString(R.string.pausa);
            String pauseEjercicio = ejercicioNext;
            ttsManager.initQueue(pause + pauseEjercicio);
        }

        Intent goIntent = new Intent(MainActivity1.this, Pause_2.class);
        startActivity(goIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner once from onCreate. Its listener only passes the loaded and closed
     * events to the base class.
     */
    private void setUpBottomBanner(){

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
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
        // The banner is forwarded onResume, onPause and onDestroy. The null checks guard the case
        // where onCreate did not reach the banner lookup.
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


    // Interstitial (full screen)

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Builds and shows the exit confirmation as soon as it is constructed, so callers keep no
     * reference to it. The three buttons come from the layout: the close icon and the "continue"
     * button only dismiss the dialog, and the "exit" button leaves the routine.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is cancelable, so touching outside it or pressing back dismisses it, the
            // same as the close icon.
            dialog.setCancelable(true);
            // A transparent background, so only the layout's own shape is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Primer boton
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit starts the class screen and shows the interstitial. It marks the
                    // exercise as canceled so any live timer stops, then dismisses the dialog and
                    // finishes this activity.
                    Intent intentPrincipal = new Intent(getApplicationContext(), ClaseB_16Activity.class);
                    startActivity(intentPrincipal);
                    // Interstitial full screen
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

}
