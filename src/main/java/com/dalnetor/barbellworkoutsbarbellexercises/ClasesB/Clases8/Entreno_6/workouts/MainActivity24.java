/*
 * Runs one timed barbell exercise screen: it shows the exercise name and an animated GIF from
 * assets, then counts down 35 seconds with a text readout and a progress bar, speaking cues and
 * playing a whistle when enabled in default shared preferences. Pause, close, info, share and back
 * all set isPaused, which makes the running timer cancel itself on its next tick while
 * timeRemaining keeps the last remaining milliseconds. The continue button starts a fresh timer
 * from timeRemaining unless the countdown has already finished. Ads load in onCreate, with an
 * interstitial shown only when the user exits through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    /**
     * Created in onCreate after the click listeners are set, which is fine because those listeners
     * only run after onCreate returns.
     */
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;

    private TextView textView;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    private int duration;

    /**
     * Read by every onTick: once true, the running timer cancels itself on its next tick, within
     * about 100 ms.
     */
    private boolean isPaused = false;

    /**
     * Set when the user leaves this screen, so that a tick still arriving cancels the timer
     * instead of updating views.
     */
    private boolean isCanceled = false;

    /**
     * Last remaining milliseconds seen by a live tick, and the start value for the timer the
     * continue button builds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only in onCountdownFinish, and it makes the continue button do nothing, so a finished
     * exercise cannot be restarted.
     */
    private boolean isFinished = false;

    private InterstitialAd mInterstitialAd;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ImageView image =  (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // From file
        try {
            // The whole GIF is read into memory before it is handed to the view; if the asset
            // cannot be opened, the catch leaves the view empty with no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies are needed because the anonymous click listener below captures them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the workout, so the timer cancels on its next
                // tick and waits for the continue button.
                gifImageView.stopAnimation();

                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);

                isPaused = true;

                Intent i = new Intent(MainActivity24.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gifName);
                i.putExtra("video", videoId);
                startActivity(i);
            }
        });

        ImageView info_ejer = (ImageView) findViewById(R.id.ejer24);
        info_ejer.setImageResource(R.drawable.ic_tool_8);

        // declare sharedPref
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // time in seconds
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Info Dialog
                new DialogInfoClase8Entreno6(MainActivity24.this);
            }
        });

        // Create an ad.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the countdown has ended, pressing continue must not start a new timer from
                // a stale timeRemaining.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from where the last tick left off, so with 12,400 ms left the new timer
                // counts 12 → 0 rather than the full 35 s.
                long timeToCount = timeRemaining;

                // Any timer still alive is cancelled first, so pressing continue while it is
                // running never leaves two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToCount, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        if(!isPaused && !isCanceled){
                            // Integer division shows whole seconds, rounded down: 12,400 ms
                            // displays "12".
                            textView.setText("" + millisUntilFinished / 1000);
                            // Scales remaining time to a 0–100 range: millis / (35 × 10) = millis
                            // / 350, so 35,000 ms gives 100, 17,500 ms gives 50 and 349 ms gives
                            // 0.
                            int i = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            // Only live ticks update timeRemaining, so a pause keeps the value
                            // from the last tick before it.
                            timeRemaining = millisUntilFinished;
                        }else{
                            //If workout is paused - leave this method.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true when it was never saved, so spoken cues
                // are on unless turned off.
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is set after the spoken cue, and the timer stops on its next tick
                // rather than right away.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so any last tick of this timer cancels it
                // instead of touching views of a finished activity.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Goes to the rest screen with no transition animation and finishes this one, so
                // back from there does not return here.
                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // This exercise has no next exercise button; only the left (rest) action is offered.
        buttonRight.setVisibility(View.GONE);

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog only pauses the workout; its continue button just dismisses it, so
                // the user must press the main continue button to resume the timer.
                new DialogCerrarRutina(MainActivity24.this);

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
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180° so that, as the progress value falls toward 0, the bar drains in the
        // opposite direction from its usual layout.
        progressBar.setRotation(180);

        // Timer
        textView = (TextView) findViewById(R.id.timer);

        // Initialize Text to Speech
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity24.this);

        // 35 s × 1000 = 35,000 ms; ticks every 100 ms drive the text and bar.
        long timeToCount = duration * 1000;

        // Starts counting as soon as the screen is created, after textView and progressBar are
        // assigned, since the first tick writes to both.
        countDownTimer = new CountDownTimer(timeToCount, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                if(!isPaused && !isCanceled){
                    textView.setText("" + millisUntilFinished / 1000);
                    int i = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                }else{
                    //If workout is paused - leave this method.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        // Crear el interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Loads a new interstitial each time one is closed, so a later show has an ad ready.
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
        // The GIF restarts whenever the activity becomes visible again, whether or not the timer
        // is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: it pauses the workout and asks through the close dialog.
        new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a frameless dialog with a transparent background as soon as it is
     * constructed; creating an instance is all a caller needs.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like its close and
            // continue buttons, leaving the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close_btn = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir_btn = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar_btn = (Button) dialog.findViewById(R.id.buttonContinuar);

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exits the workout: opens the routine screen, shows the interstitial, cancels the
            // timer through isCanceled and finishes this activity.
            salir_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno6.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            continuar_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from the timer's onFinish: it marks the exercise done, empties the bar, shows the end
     * text and stops the GIF before playing the cues.
     */
    private void onCountdownFinish() {
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // The "pito" preference, also defaulting to true, controls the whistle separately from the
        // voice cue.
        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {

            String text = getResources().getString(R.string.end);
            ttsManager.initQueue(text);
        }
    }

    /**
     * Each request registers DEVICE_ID as a test device before loading into the shared
     * interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner once from onCreate; its listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        //Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        //Begin loading your ad.
        mBottomBanner.loadAd(adRequest);

        //Set the AdListener.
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

        // Resume the AdView.
        if (mBottomBanner != null) {
            // The banner is paused and resumed with the activity so it follows the screen's
            // lifecycle.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy the AdView.
        if (mBottomBanner != null) {
            // Destroying the banner here ends its work together with the activity.
            mBottomBanner.destroy();
        }
    }
}
