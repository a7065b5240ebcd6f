/*
 * Runs one timed exercise step of a workout routine. It shows the exercise title and an animated
 * GIF loaded from assets, counts down 35 seconds on a text view and a progress bar, and speaks
 * cues through text-to-speech when the "voz" preference is on. Every pause control shares the
 * isPaused, isCanceled and timeRemaining fields: pausing only sets a flag, the running timer
 * cancels itself on its next tick, and resuming starts a new timer from the saved remainder. When
 * the countdown ends, or the user steps forward or back, the activity opens a pause screen and
 * finishes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * These strings are set once in onCreate. The name, description, GIF asset name and video ID
     * go to the detail screen, and ejercicioNext is spoken when moving on to the next pause
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;
    /**
     * The onTick of whichever timer is running reads both flags. If either is true, that timer
     * cancels itself on its next tick, about 100 ms later, and updates no views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left as of the last unpaused tick. Continuar uses it as the length of
     * the replacement timer, so a pause between ticks loses at most one 100 ms interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private android.content.SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It scales both the starting timer (duration * 1000 ms) and the
     * progress value (millis / (duration * 10)).
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF bytes are read from assets by the name in ejercicioGif. If reading throws, the
        // view is left without an animation and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // These are final copies so the anonymous click listener below can capture them.
        final String titulof = ejercicioName;
        final String descf = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. On return, onStart restarts the GIF, but
        // the countdown stays paused until Continuar is pressed.
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulof);
                i.putExtra("desc", descf);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length is parsed from a fixed string, giving 35 seconds.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way, and nothing here resumes it
                // when the dialog closes.
                new DialogInfoClase12Entreno4(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ImageView Continuar = (ImageView) findViewById(R.id.continuar);
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume starts a fresh timer from the saved remainder. Any timer still running is
                // cancelled first, so only one runs.
                long milis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: pausing at 20,000 ms left and then resuming starts a 20,000 ms timer.
                // Its first progress value is 20000 / 350 = 57.
                countDownTimer = new CountDownTimer(milis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int incr = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(incr);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so cues are spoken unless voice was
                // turned off. ttsManager is created later in onCreate, before any click can reach
                // this listener.
                if (sharedPref.getBoolean("voz", true)) {
                    String ready1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ready1);
                }

            }
        });
        // Pausing only sets the flag. The timer runs until its next tick cancels it, and
        // timeRemaining keeps the value from the tick before.
        ImageView Pausa = (ImageView) findViewById(R.id.pausa);
        Pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String ready1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ready1);
                }
                isPaused = true;
            }
        });

        // Stepping back marks the timer canceled, speaks the pause phrase followed by the current
        // exercise name, and replaces this screen with Pause_18 without a transition animation.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    String w = ready + ejercicio;
                    ttsManager.initQueue(w);
                }
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Stepping forward works the same way but names the next exercise. It opens Pause_19, the
        // same screen that opens when the countdown finishes.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    String w = ready + ejercicio;
                    ttsManager.initQueue(w);
                }
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Botones del Footer
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        // The close button pauses the countdown and shows the close dialog. The dialog's
        // constructor builds and shows it, so the local reference is not needed afterwards.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity18 activity = MainActivity18.this;
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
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

        //Contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so its fill runs from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is set up before the first timer starts, because onCountdownFinish
        // and the click listeners queue speech on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The 35 seconds become 35,000 ms, counted down with a tick every 100 ms.
        int milis = duration * 1000;

        countDownTimer = new CountDownTimer(milis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is the time left on a 0 to 100 scale. With duration 35 the divisor
                    // is 350, so 35,000 ms gives 100, 17,500 ms gives 50 and 0 ms gives 0. The
                    // seconds text truncates, so 34,999 ms shows 34.
                    int incr = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(incr);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * onStart and onStop only restart and stop the GIF animation. Leaving the screen does not set
     * isPaused, so the countdown keeps running.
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
     * Back does not leave the screen directly. It pauses the countdown and asks through the close
     * dialog.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called from onFinish of either timer. It clears the progress and plays the whistle if "pito"
     * is on (default true). It speaks the pause phrase plus the next exercise name, then opens
     * Pause_19 and finishes, so this exercise screen is not kept on the back stack.
     */
    private void onCountdownFinish() {
        //reset the progress and play a sound
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //say pause plus next exercise
        if (sharedPref.getBoolean("voz", true)) {
            String ready = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            String w = ready + ejercicio;
            ttsManager.initQueue(w);
        }
        //start Pause
        startActivity(new Intent(this, Pause_19.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The close dialog is built and shown entirely in the constructor, so creating an instance is
     * enough and callers keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btclose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btsalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btcontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog. The countdown stays
            // paused until Continuar is pressed.
            btclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btsalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling first makes the running timer stop on its next tick instead of
                    // firing onCountdownFinish behind the routine screen.
                    isCanceled = true;
                    // Exit opens the routine screen and finishes this activity, so back from the
                    // routine does not return here.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });
            btcontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //ADMOB
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //Bottom Banner
    private AdView mBottomBanner;
    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener's callbacks are empty, so load and close events change nothing here.
     */
    private void setUpBottomBanner() {

        // ** ADMOB ** //
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adRequestBuilder.addTestDevice(DEVICE_ID);

        AdRequest adRequest = adRequestBuilder.build();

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

    /** Ad lifecycle methods */
    @Override
    public void onResume() {
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy. The null check skips it if the layout had no banner view.
        super.onResume();

        // Resume the AdViews.
        AdView[] adViews = new AdView[]{ mBottomBanner };
        for(AdView adView : adViews) {
            if (adView != null) {
                adView.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause the AdViews.
        AdView[] adViews = new AdView[]{ mBottomBanner };
        for(AdView adView : adViews) {
            if (adView != null) {
                adView.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy the AdViews.
        AdView[] adViews = new AdView[]{ mBottomBanner };
        for(AdView adView : adViews) {
            if (adView != null) {
                adView.destroy();
            }
        }

    }
}
