/*
 * Runs one timed exercise step of a workout: it shows the exercise title, a looping GIF from the
 * app assets, a 35-second countdown with a progress bar and seconds text, and optional spoken
 * cues. Two flags, isPaused and isCanceled, are shared between the button handlers and the running
 * timer, which reads them on every tick and stops itself. The last remaining time is kept in
 * timeRemaining so the continue button can start a fresh timer from that point. Leaving goes to
 * Pause_13 (left) or Pause_14 (right or countdown end) and finishes this activity, while the
 * preferences "voz" and "pito" switch speech and the whistle on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import static android.graphics.Color.TRANSPARENT;

public class MainActivity13 extends AppCompatActivity {

    /**
     * Set once in onCreate; ejercicioNext is the name spoken when moving forward, ejercicioName
     * the one spoken when moving back.
     */
    String ejercicioName;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;

    /**
     * Passed to both ad requests so this device is registered as a test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the step in seconds; it is multiplied by 1000 for the timer and by 10 as the
     * divisor that turns milliseconds into a percentage.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the step and cleared only by the continue button; the
     * timer polls it rather than being stopped directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the screen; it stays 0 until the first
     * tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the live timer so continue can cancel it before creating its replacement.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicioName = getResources().getString(R.string.barra_m9_6);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_6);
        // Asset file name, loaded below as raw bytes and also passed to the detail screen.
        this.ejercicioGif = "barra_m9_6.gif";
        this.ejercicioVideo = "r8hVOsK1aas";
        this.ejercicioNext =getResources().getString(R.string.barra_m9_6);;

        ImageView backdrop = (ImageView) findViewById(R.id.image);
        backdrop.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before handing it to the view; an IOException leaves
        // the view without an animation and the screen carries on.
        try {
            InputStream inputStream = getAssets().open(this.ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Copied into final locals so the anonymous listener below can capture them.
        final String titu = this.ejercicioName;
        final String des = this.ejercicioDesc;
        final String g = this.ejercicioGif;
        final String v = this.ejercicioVideo;

        ImageView backdropToolbar = (ImageView) findViewById(R.id.ejer13);
        backdropToolbar.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; coming back restarts the GIF in onStart,
        // but the timer stays stopped until continue is pressed.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity13.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is fixed at 35 seconds here and never taken from preferences.
        String tv_duration = "35";
        duration = Integer.parseInt(tv_duration);

        ImageView botton_info = (ImageView) findViewById(R.id.buttonInfoClases);
        botton_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses before the info dialog so the countdown stops at its next tick.
                isPaused = true;
                new DialogInfoClase10Entreno16(MainActivity13.this);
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


                // This local shadows the field, which is why the tick code below reaches the field
                // through MainActivity13.this.duration.
                long duration = timeRemaining;
                // Without this cancel, an older timer that has not yet seen a paused tick would
                // resume alongside the new one, since isPaused is now false, and both would reach
                // onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer covers only what was left, but the progress formula still divides
                // by the full duration, so the bar continues from where it stopped.
                countDownTimer = new CountDownTimer(duration, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing does not stop a timer from outside here, so each tick checks the
                        // flags and cancels itself. A pause therefore takes effect at the next
                        // tick, up to 100 ms later, and the value already stored in timeRemaining
                        // is kept.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000L));
                            // Example: with 20,000 ms left and duration 35, the divisor is 350, so
                            // progress is 57 and the text shows 20.
                            int progressValue = (int) (millisUntilFinished / (MainActivity13.this.duration * 10));
                            progressBar.setProgress(progressValue);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken cue is queued after the timer has started, so speech does not delay
                // the countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView botonPause = (ImageView) findViewById(R.id.pausa);
        botonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pause stops only the GIF and sets the flag; the spoken "pause" cue plays before
                // the timer actually halts on its next tick.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;

            }
        });

        ImageView botonleft = (ImageView) findViewById(R.id.left);
        botonleft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so a running timer cancels itself instead of later reaching
                // onFinish and opening Pause_14 after this screen has been left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String nextName = ejercicioName;
                    ttsManager.initQueue(text + nextName);
                }
                Intent mainIntent = new Intent(MainActivity13.this, Pause_13.class);
                MainActivity13.this.startActivity(mainIntent);
                // Disables the transition animation so the step change looks immediate.
                MainActivity13.this.overridePendingTransition(0, 0);
                MainActivity13.this.finish();
            }
        });

        ImageView botonright = (ImageView) findViewById(R.id.right);
        botonright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same exit pattern as the left button, but it announces ejercicioNext and moves
                // on to Pause_14, the same target the countdown end uses.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(text + name);
                }
                Intent mainIntent = new Intent(MainActivity13.this, Pause_14.class);
                MainActivity13.this.startActivity(mainIntent);
                MainActivity13.this.overridePendingTransition(0, 0);
                MainActivity13.this.finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close dialog only asks; the step is paused while it is open, and only its
                // exit button actually leaves.
                new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the step and sends a fixed plain-text message through the system
                // chooser.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as the percentage
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Created after the listeners are registered; they use it only on click, which cannot
        // happen before onCreate returns.
        ttsManager.init(this);

        // 35 × 1000 gives a 35,000 ms countdown with a tick every 100 ms.
        long duration = this.duration * 1000;
        // The first timer starts automatically when the screen is created; progressBar and
        // textView must be assigned before this point because the ticks write to them.
        countDownTimer = new CountDownTimer(duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000L));
                    // remaining time as a percentage of the full duration
                    int progressValue = (int) (millisUntilFinished / (MainActivity13.this.duration * 10));
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // The interstitial is built with the application context; its close listener loads another
        // ad so one is ready for the next show.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();
            }
        });

        // First load of the interstitial, made once the listener is in place.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the countdown is not resumed
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirm dialog as the close button and
        // pauses the step.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from onFinish of either timer: it empties the bar, plays the whistle if "pito"
     * is on, announces the next exercise if "voz" is on, then moves to Pause_14 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(text + name);
        }
        Intent mainIntent = new Intent(MainActivity13.this, Pause_14.class);
        MainActivity13.this.startActivity(mainIntent);
        MainActivity13.this.overridePendingTransition(0, 0);
        MainActivity13.this.finish();
    }

    private void setUpBottomBanner() {
        // Banner request with the test device registered; the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            public void onAdClosed() {

            }
        });
    }

    public void onResume() {
        super.onResume();
        // The lifecycle calls are forwarded to the banner only when it exists.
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
     * Builds a fresh request each time, because it is used both at startup and after every close
     * of the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds and shows the exit confirmation as a side effect of construction. The close and
     * continue buttons only dismiss it and leave isPaused true, so the countdown stays stopped
     * until the screen's continue button is used.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exit returns to Clase10ActivityEntreno16, shows the interstitial and marks
                    // the timer cancelled before finishing this step.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno16.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
