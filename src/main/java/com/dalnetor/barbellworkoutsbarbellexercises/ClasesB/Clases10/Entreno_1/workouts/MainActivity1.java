/*
 * Runs one timed barbell exercise screen. It shows the exercise title, an animated GIF from assets
 * and a 35-second countdown, then hands off to the Pause_2 screen when the countdown ends or the
 * user skips ahead. The running timer and the buttons share the isPaused, isCanceled and
 * timeRemaining fields: buttons only set the flags, the timer's next tick cancels itself when it
 * sees them, and Continue builds a fresh timer from the saved remaining time. Voice cues through
 * TTSManager and a whistle depend on the "voz" and "pito" preferences, both on by default. A
 * banner ad follows the activity lifecycle, and an interstitial is reloaded after each close and
 * shown when the user quits the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    private AdView mBottomBanner;

    private InterstitialAd mInterstitialAd;

    /**
     * Passed to both the banner and the interstitial ad requests as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise length in seconds, set in onCreate; the first timer's start and the progress
     * percentage are both derived from it.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Set by the buttons that stop the exercise; each timer checks it on every tick and cancels
     * itself, so a pause takes effect at the next tick rather than instantly.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves or skips the exercise; Continue is the only place that clears it,
     * together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continue restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * The countdown now in use; Continue cancels it before replacing it, so two timers do not
     * drive the same views.
     */
    private CountDownTimer timer;

    private GifImageView gifImageView;

    /**
     * Text and asset names for the current exercise, filled in at the start of onCreate before any
     * view or listener uses them.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        // Spoken after the pause phrase when the screen hands off to the pause screen.
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        // Boton Continuar.-----------------------------------------------------------------------------------------------------------------------------

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Boton Pausa.---------------------------------------------------------------------------------------------------------------------------------

        ImageView pausa = (ImageView) findViewById(R.id.pausa);

        //Titulo Rutina y Ejercicio.---------------------------------------------------------------------------------------------------------------------
        ImageView imageview = (ImageView) findViewById(R.id.image);
        imageview.setImageResource(R.drawable.clases_b_10);

        TextView textviewTitulo = (TextView) findViewById(R.id.titulo);
        textviewTitulo.setText(ejercicioName);

        ImageView imageview1 = (ImageView) findViewById(R.id.ejer1);
        imageview1.setImageResource(R.drawable.ic_tool_8);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the view shows no animation;
        // the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {
        }

        // Copies in final locals so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the exercise: the flag makes the running timer cancel
        // on its next tick, and Continue resumes it later.
        info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Title, description, GIF asset name and video id are sent under the keys
                // "titulo", "desc", "gif" and "video".
                final Intent i = new Intent(MainActivity1.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);

                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed exercise length of 35 seconds, so the first timer starts at 35000 ms.
        duration = Integer.parseInt("35");

        //InfoImg.---------------------------------------------------------------------------------------------------------------------------------------------

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the same way as the detail button before the info dialog is created.
        buttonInfo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase10Entreno1 dialogInfoClase10Entreno1 = new DialogInfoClase10Entreno1(MainActivity1.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last saved remaining time; for example, pausing at 20400 ms
                // restarts a 20400 ms timer rather than the full 35000.
                long startTime = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A pause or cancel flag ends this timer at its next tick without saving a
                        // new remaining time, so timeRemaining keeps the value from the tick
                        // before.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by duration * 10 turns milliseconds into a 0–100 share of
                            // the full exercise: with 35 seconds, 35000 / 350 = 100 and 17500 /
                            // 350 = 50.
                            int percent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                // Voice cues are on unless the "voz" preference is false; the same check guards
                // every spoken prompt on this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = MainActivity1.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pause only stops the GIF, speaks the cue and sets the flag; the timer itself stops at
        // its next tick.
        pausa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = MainActivity1.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });



        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks whether to leave the routine and also sets isCanceled, which Continue
                // clears again if the user stays.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the exercise: both flags stop this screen's timer at its next tick,
        // then the pause screen opens with no transition animation while this activity stays on
        // the back stack.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = MainActivity1.this.getResources().getString(R.string.pausa);
                    String ejerciciosNext = ejercicioNext;
                    ttsManager.initQueue(text + ejerciciosNext);
                }
                Intent i = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(i);
                overridePendingTransition(0, 0);
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the back key: shows the exit dialog and pauses, leaving isCanceled
                // untouched.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the exercise, then offers the app's store page address as plain text
                // through the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        // Initialize instance variables
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar, whose progress falls as time runs out, drains from the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are registered; their clicks are handled only after onCreate
        // returns, so they never see it unset.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first run starts from the full length; its tick logic and percentage formula match
        // the Continue timer's.
        long startTime = duration * 1000;

        timer = new CountDownTimer(startTime, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Update progress bar
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        };
        timer.start();

        // Loaded once now and again after every close, so an ad can be ready the next time the
        // exit dialog shows it.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }});
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: started when the screen becomes visible and
        // stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly; it opens the exit
        // dialog and pauses instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation as soon as it is constructed; callers just create an
     * instance and drop the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it like the close icon and the Continue
            // button, leaving the exercise paused.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own drawing shows around the
            // dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button mSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button mContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss();}
            });

            mSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving opens the routine screen. isCanceled stops any timer that is still
                    // running.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            mContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { dialog.dismiss();}
            });
            dialog.show();
        }
    }

    /**
     * Reached from onFinish of either timer: it empties the bar, plays the whistle unless "pito"
     * is false, speaks the pause phrase with the next exercise name, and replaces this screen with
     * the pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = MainActivity1.this.getResources().getString(R.string.pausa);
            String ejerciciosNext = ejercicioNext;
            ttsManager.initQueue(text + ejerciciosNext);
        }
        startActivity(new Intent(this, Pause_2.class));
        overridePendingTransition(0, 0);
        // Removes this exercise from the back stack, so going back from the pause screen does not
        // return to a finished countdown.
        finish();
    }

    /**
     * Loads the banner once with the test device marked; the listener's overrides do nothing.
     */
    private void setUpBottomBanner() {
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

    /**
     * The banner's resume, pause and destroy follow the activity's; the null checks skip them when
     * the layout had no banner view.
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


    // Intersticial.---------------------------------------------------------------------------------------------------------------------------------------

    private void requestNewInterstitial() {
        // Builds a fresh request each time, again marking DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
