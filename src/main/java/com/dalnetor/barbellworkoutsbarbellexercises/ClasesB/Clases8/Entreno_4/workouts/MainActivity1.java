/*
 * Runs one timed exercise screen: it shows the exercise title and a looping GIF, counts down on a
 * text view and a progress bar, then opens the Pause_2 rest screen. Controls that interrupt the
 * exercise (info, pause, share, back, close, left, right) set the shared isPaused or isCanceled
 * flags. Each timer tick checks those flags and cancels itself, so pausing never calls the timer
 * directly. Continue builds a new timer from the saved timeRemaining. Spoken prompts and the
 * whistle depend on the "voz" and "pito" preferences, and banner and interstitial ads load
 * alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.Clase8ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    //GIF
    private GifImageView gifImageView;
    /**
     * Exercise data set in onCreate. The name, description, asset GIF file name and video id go to
     * the detail screen, and ejercicioNext is spoken after the pause prompt.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Passed to both ad requests below so AdMob treats that device as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //AD
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    private SharedPreferences sharedPref;
    /**
     * Created near the end of onCreate. Click handlers use it only when clicked, so it exists by
     * then.
     */
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, fixed at 35 in onCreate. It scales both the timer length and the
     * progress value.
     */
    private int duration;
    /**
     * Read by every tick. Once true, the running timer cancels itself on its next tick instead of
     * updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit paths and cleared only by continue. It stops a timer the
     * same way isPaused does.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display. Continue uses it as the
     * length of the new timer, so the clock resumes where it stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider);

        //GIF >>>>>>>

        ejercicioName = getResources().getString(R.string.barra_m7_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif = "barra_m7_1.gif";
        ejercicioVideo = "mpffm4_mJKE";
        ejercicioNext = getResources().getString(R.string.barra_m7_1);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_08);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset file into memory and hands the bytes to the GIF view. If the
            // file cannot be opened, the view is left without an animation and the screen still
            // runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final locals let the anonymous info listener capture these values as they were in
        // onCreate.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView icon0 = (ImageView) findViewById(R.id.ejer1);
        icon0.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout show = (LinearLayout) findViewById(R.id.info);

        show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Opening the detail screen only pauses the timer; the user must press continue to
                // resume it.
                isPaused = true;

                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }

        });

        //TIME y START >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // retrieve the duration
        duration = Integer.parseInt("35");

        // on info button
        ImageView button = (ImageView) findViewById(R.id.buttonInfoClases);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Pauses while the info dialog is shown. Closing the dialog does not restart the
                // timer.
                isPaused = true;
                new DialogInfoWeider(MainActivity1.this);
            }

        });

        //Ad >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //timer (start/Continue/Stop >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from a paused or canceled state by clearing both flags before the new
                // timer's first tick reads them.
                gifImageView.startAnimation();
                //1. Set our new state.
                isPaused = false;
                isCanceled = false;
                //2. Set up the timer to finish the activity based on
                // the time remaining on the clock.
                long futureMillis = (timeRemaining);

                // Cancels any previous timer first. Otherwise two timers could tick together, both
                // writing timeRemaining and both calling onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the first timer, but its length is the saved
                // remainder rather than the full duration.
                countDownTimer = new CountDownTimer(futureMillis, 100) {

                    @Override
                    public void onTick(long remainingTime) {

                        // Cancelling here rather than in the pause handlers means a pause takes
                        // effect within one 100 ms tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            // display remaining seconds
                            textView.setText(String.valueOf((remainingTime / 1000)));

                            // update the progress bar
                            int progress = (int) (remainingTime / (duration * 10));
                            // remainingTime / (duration * 10) maps milliseconds onto 0 to 100.
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50.
                            progressBar.setProgress(progress);
                            // save the time remaining
                            timeRemaining = remainingTime;
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Runs only if no tick saw a pause or cancel flag before the countdown
                        // reached zero.
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts are on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only sets the flag. The running timer stops at its next tick, and timeRemaining
                // keeps the last shown value.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
                // set the pause state
                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and cancels the timer. Continue is the only way to
                // restart it.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;

            }

        });


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // set the stop state
                isPaused = true;
                // Skips the rest of the exercise. Both flags stop the timer so onCountdownFinish
                // is not reached as well.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String Proximo = ejercicioNext;
                    ttsManager.initQueue(textToSpeech + Proximo );
                }

                // Unlike onCountdownFinish, this path does not call finish, so this activity stays
                // on the back stack under the rest screen.
                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

            }
        });

        // on close

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses here. The timer is canceled for good only if the user confirms exit
                // in the dialog.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Boton Compartir

        ImageView ShareImg = (ImageView) findViewById(R.id.buttonShare);
        ShareImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Pauses first so the countdown does not run out while the share chooser is open.
                // It then shares a plain-text store link for the app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id="
                        + "com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity((Intent.createChooser(sharingIntent, "Share with")));
            }

        });

        // contador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flips the bar so its fill shrinks from the opposite end as progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialized before the first timer starts, so a finish or click that speaks always finds
        // it set.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // set up our countdown timer
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            // The first timer starts at once with duration * 1000 = 35000 ms and a 100 ms tick.
            // Its body matches the one continue builds.
            @Override
            public void onTick(long remainingTime) {

                if (isPaused || isCanceled) {

                    cancel();
                } else {
                    // display remaining seconds
                    textView.setText(String.valueOf((remainingTime / 1000)));

                    // update the progress bar
                    int progress = (int) (remainingTime / (duration * 10));
                    progressBar.setProgress(progress);
                    // save the time remaining
                    timeRemaining = remainingTime;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // AdInterstitial >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The listener reloads an ad after each one is closed, so one can be ready for the next
        // exit.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Loads the first interstitial now so the exit dialog has one to show.
        requestNewInterstitial();

    }

    // on start

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen becomes visible again. The pause flags are left as
        // they were, so a paused timer stays paused.
        gifImageView.startAnimation();
    }


    // on stop
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // cuando presionas el back
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the exit confirmation and pauses the countdown.
        new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Ends the exercise. It resets the bar, plays the whistle and spoken cue if enabled, then
     * replaces this screen with Pause_2.
     */
    private void onCountdownFinish() {

        // reset progress bar
        progressBar.setProgress(0);
        // retrieve shared preferences
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays unless the "pito" preference has been set to false.
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeech = getResources().getString(R.string.pausa);
            String Proximo = ejercicioNext;
            // Speaks the pause text followed directly by the next exercise name.
            ttsManager.initQueue(textToSpeech + Proximo );
        }

        // launch pause activity
        Intent intent = new Intent(MainActivity1.this,
                Pause_2.class);

        startActivity(intent);
        overridePendingTransition(0, 0);

        // Removes this screen, so back from the rest screen does not return to a finished
        // countdown.
        finish();

    }

    /**
     * Google ad banner
     */

    private void setUpBottomBanner() {

        // Builds one banner request with the test device and loads it. The listener callbacks do
        // nothing.
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest1);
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
        // Forwards the activity lifecycle to the banner. The null check covers a banner view that
        // was never found.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Each call starts a new interstitial load with the same test-device request.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Constructing it builds and shows the exit confirmation dialog at once. No reference is kept,
     * and each call creates a new dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirms exit. It returns to the Clase8ActivityEntreno4 screen, shows the
                    // interstitial, marks the timer canceled and closes this activity.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno4.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses. The timer stays paused until the user presses continue.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
