/*
 * Runs one timed exercise step of a barbell workout: it shows the exercise title and animated GIF,
 * counts down 35 seconds with a text readout and a progress bar, then moves on to the next pause
 * screen. Two CountDownTimer instances share the isPaused, isCanceled and timeRemaining fields.
 * The pause and navigation buttons only set the flags, and the running timer cancels itself on its
 * next tick. The continue button starts a fresh timer from the last saved remaining time. Spoken
 * cues and a whistle depend on the "voz" and "pito" preferences, and an interstitial ad is
 * reloaded after each close and shown when the user leaves the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {
    /**
     * Holds the default preferences, read each time a cue is about to play, so a changed "voz" or
     * "pito" setting takes effect without restarting the screen.
     */
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Length of the exercise in seconds; it sets the timer's starting milliseconds and scales the
     * progress-bar value.
     */
    private int duration;

    private TTSManager ttsManager = null;
    /**
     * Both flags are read only inside the timers' onTick: setting either one makes the running
     * timer cancel itself on its next tick, within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled; the continue button restarts
     * from this value, so a pause resumes where it stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Sent with every ad request, for both the banner and the interstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // Bottom banner ad
    private AdView mBottomBanner;

    // Current exercise data
    String ejercicioName;
    /**
     * Text spoken after the pause prefix when moving forward, by the next button or when the timer
     * runs out.
     */
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioGif = "barra_m2_5.gif";
        ejercicioVideo = "2e77cHGVTAk";
        ejercicioNext = getResources().getString(R.string.barra_m2_5);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read from the assets folder as raw bytes; if it cannot be read, the exception
        // is swallowed and the screen works without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //info
        final String title = ejercicioName;
        // These final copies are captured by the info click listener and sent as extras to the
        // detail screen.
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView circulo = (ImageView) findViewById(R.id.ejer7);
        circulo.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; it stays paused on return until the user
        // presses continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer starts at 35000 ms.
        duration = Integer.parseInt("35");

        //Info
        (findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is enough to display it; the countdown is paused before
                // it appears.
                DialogInfoClase9Entreno2 infoDialog = new DialogInfoClase9Entreno2(MainActivity7.this);
            }
        });

        // ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // continue
        (findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see a stale flag and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer is cancelled so that two timers never tick and write timeRemaining
                // at the same time.
                final long temp = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(temp, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same progress formula as the first timer: remaining milliseconds
                            // divided by duration times 10.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so voice cues play unless the user has
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_continue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_continue);
                }
            }
        });

        //Pausar
        (findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing does not cancel the timer directly; it sets the flag, and timeRemaining
                // keeps the value from the last tick for continue to use.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                isPaused = true;
            }
        });

        //Before
        (findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer that is still running cancels on its next tick
                // instead of reaching onFinish after this activity has finished.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String atras = getResources().getString(R.string.pausa);
                    String atras2 = ejercicioName;
                    ttsManager.initQueue(atras + atras2);
                }
                // Going back opens the Pause_7 screen; overridePendingTransition(0, 0) turns off
                // the switch animation, and finish() removes this step from the back stack.
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
                MainActivity7.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button Next
        (findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next button does the same as a finished countdown, except that it plays no
                // whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String atras = getResources().getString(R.string.pausa);
                    String pausa2 = ejercicioNext;
                    ttsManager.initQueue(atras + pausa2);
                }
                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                MainActivity7.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        (findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only pauses the countdown. Dismissing the dialog with its close or
                // continue buttons leaves isPaused set, so the timer stays stopped until the
                // continue button is pressed.
                new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        (findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link through the system chooser; the countdown is paused
                // first.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is created here, before any click can happen, because every button
        // that speaks calls initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity7.this);

        // For example, 35 seconds gives 35000 ms, counted down in 100 ms ticks.
        final long temp = duration * 1000;

        countDownTimer = new CountDownTimer(temp, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The tick is the only place the flags are checked, so a pause or cancel takes
                // effect with a delay of up to one tick.
                if (isPaused || isCanceled) {
                    //If the user request to cancel or paused the
                    //CountDownTimer we will cancel the current instance
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms gives 50,
                    // and 349 ms gives 0. The text shows whole seconds by integer division, so
                    // 34999 ms reads 34.
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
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

        // Each time the interstitial is closed a new one is loaded, so one is ready again for the
        // next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Loads the first interstitial when the screen opens.
        requestNewInterstitial();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible: it starts in onStart and stops in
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
        // The back key does not leave at once; it opens the same exit confirmation as the close
        // button and pauses the countdown.
        new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Runs when a timer reaches zero without being cancelled; it clears the bar, plays the
     * optional whistle and voice cue, and goes to the Pause_8 screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference defaults to true, so the whistle plays unless it has been switched
        // off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String atras = getResources().getString(R.string.pausa);
            String pausa2 = ejercicioNext;
            ttsManager.initQueue(atras + pausa2);
        }
        // finish() keeps this exercise out of the back stack, so back on the pause screen does not
        // return here.
        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
        MainActivity7.this.overridePendingTransition(0, 0);
        finish();
    }

    // Bottom banner ad
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(MainActivity7.DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both banner callbacks are empty, so loading and closing the banner have no effect on the
        // screen.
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
        // The banner is paused, resumed and destroyed together with the activity, and each call is
        // skipped if the view was not found.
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
     * Exit confirmation. Constructing it shows the dialog at once, so callers keep no reference to
     * it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A color of 0 is fully transparent, so only the dialog layout's own background shows.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Being cancelable, the dialog can also be dismissed with back or an outside tap,
            // which, like close and continue, leaves the countdown paused.
            d.setCancelable(true);
            d.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) d.findViewById(R.id.buttonCerrar);
            Button salir = (Button) d.findViewById(R.id.buttonSalir);
            Button continuar = (Button) d.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            // Leaving starts the routine screen, shows the interstitial, marks the timer as
            // cancelled and finishes this activity.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Go to main activity
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno2.class);
                    startActivity(intent);


                    // isCanceled is set here because a timer that was not paused stops on its next
                    // tick instead of reaching onFinish and opening the pause screen after the
                    // user has left.
                    mInterstitialAd.show();
                    isCanceled = true;
                    d.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            d.show();
        }
    }

    /**
     * Builds a fresh request each time and loads it into the single interstitial instance,
     * replacing whatever it held.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(MainActivity7.DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
