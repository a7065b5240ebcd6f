/*
 * Runs one timed exercise screen in a sequence: it shows the exercise name, an animated GIF loaded
 * from assets and a 35-second countdown drawn on a progress bar and a text timer. The isPaused and
 * isCanceled flags and timeRemaining are shared between the button handlers and whichever
 * CountDownTimer is current. A tick stops its timer when either flag is set, and the continue
 * button builds a new timer from the saved remainder. When the countdown ends, or the user steps
 * forward or back, optional whistle and spoken cues play and a pause screen replaces this one.
 * Banner and interstitial ads load alongside, and the exit dialog leads to another activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {

    /**
     * Exercise data set in onCreate; the name and next name are used in spoken cues, and name,
     * description, GIF and video are passed as extras to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Countdown length in seconds, also used as the progress divisor base, so the bar stays scaled
     * to 0–100 for any duration.
     */
    private int duration;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, back and close; cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through previous, next or exit, so no further tick updates the
     * display or timeRemaining.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick; continue starts a new timer from it, so
     * time spent paused is not lost.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

        /**
         * Test device identifier added to both the banner and interstitial ad requests.
         */
        public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //prevent the screen from rotating
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Get the text set for the item
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_21);

        //Set the image to the item
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        //Set the title text for the item
        TextView athName = (TextView)findViewById(R.id.titulo);
        athName.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Whole GIF read into memory; on IOException the view is left without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies captured by the info listener, holding the values assigned above.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView imageTools = findViewById(R.id.ejer13);
        imageTools.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearInfo = findViewById(R.id.info);
        linearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity13.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        // Default preferences: "voz" toggles spoken cues and "pito" the whistle, both on when the
        // key is unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Exercise duration in seconds
        String dur = "35";
        duration = Integer.parseInt(dur);

        //Information button shows a dialog when clicked
        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is already marked paused, so ticks stop while this dialog is in
                // use.
                DialogInfoClase13Entreno8 dialogInfoClase13Entreno8 = new DialogInfoClase13Entreno8(MainActivity13.this);
            }
        });

        //Set up the Google AdMob banner at the bottom of the screen
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Resume the GIF and countdown
        ImageView buttonContinue = (ImageView)findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the remainder, e.g. paused at 20400 ms resumes from 20400 ms and
                // shows 20.
                final long remaining = timeRemaining;
                if (countDownTimer != null) {
                    // The old timer is cancelled first so two timers never tick and write
                    // timeRemaining together.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Pausing does not stop the timer directly; the next tick sees a flag and
                        // cancels it without touching the display.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining ms to 0–100: duration 35 gives divisor 350, so 35000
                            // ms gives 100 and 17500 ms gives 50, with integer division
                            // truncating.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Updated only while running, so the value frozen at pause time is
                            // what continue resumes from.
                            timeRemaining = millisUntilFinished;
                        }
                        else this.cancel();
                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)){
                    String d = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks are handled only after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(d);
                }

            }
        });

        //Allows to pause the GIF and countdown
        ImageView buttonPause = (ImageView)findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String d = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(d);
                }
                // Only the flag is set; the running timer stops itself on its next tick.
                isPaused = true;
            }
        });

        //Go to the previous exercise
        ImageView buttonPrevio = (ImageView)findViewById(R.id.left);
        buttonPrevio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set before leaving so the running timer stops on its next tick.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String d = getResources().getString(R.string.pausa);
                    String h = ejercicioName;
                    // The cue is the pause string followed directly by the exercise name, with no
                    // separator added here.
                    ttsManager.initQueue(d+h);
                }
                // Previous leads to Pause_13, while next and the countdown's end both lead to
                // Pause_14.
                Intent i = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(i);
                // No transition animation, so the pause screen appears at once; finish drops this
                // screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Go to the next exercise
        ImageView buttonNext = (ImageView)findViewById(R.id.right);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String d = getResources().getString(R.string.pausa);
                    String h = ejercicioNext;
                    ttsManager.initQueue(d+h);
                }
                Intent i = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; its close and continue buttons
                // only dismiss it, so the countdown stays paused until the continue button here is
                // pressed.
                new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text message through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        //Initialize the progress bar which is the timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Half-turn rotation mirrors the bar, so it drains from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Text-to-speech set up before any click handler can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Start counting down when the activity starts
        int counter = duration;
        // 35 * 1000 = 35000 ms, an int product widened to long.
        long durLong = counter * 1000;

        // Initial timer starts at once with the same tick logic as the resume timer, asking for a
        // tick every 100 ms.
        countDownTimer = new CountDownTimer(durLong, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
                else this.cancel();
            }

            public void onFinish() {

                onCountdownFinish();
            }
        }.start();





        // Loaded here and shown only from the exit dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Reloads after each close so a later show has a fresh ad.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }//Ends onCreate

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible; the countdown is not resumed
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
        // Back does not leave directly; it pauses and asks through the exit dialog.
        new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish; plays cues per the preferences, then hands over to
     * Pause_14 like the next button.
     */
    private void onCountdownFinish() {
        // The last tick can leave 1 on the bar when it ran with 350 ms or more left, so the bar is
        // cleared explicitly.
        progressBar.setProgress(0);


        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)){
            String d = getResources().getString(R.string.pausa);
            String h = ejercicioNext;
            ttsManager.initQueue(d+h);
        }
        Intent i = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Exit confirmation built and shown entirely by its constructor; callers keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses it like the close button, leaving the screen
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit path: opens the next activity, shows the interstitial, sets isCanceled
                    // so the timer stops, then closes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno8.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }//Termina DialogCerrarRutina
    }

    private void setUpBottomBanner() {

        // Request tagged with the test device before loading into the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Guarded so the lifecycle call is skipped when the banner view is not set.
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
     * A fresh request is built each time; called once at setup and again after every interstitial
     * close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
