/*
 * Runs one timed exercise step: it shows the exercise name and an animated gif read from assets,
 * and counts down 35 seconds with a CountDownTimer that ticks every 100 ms. The flags isPaused and
 * isCanceled are read inside each tick, so any handler that sets them makes the running timer
 * cancel itself on its next tick; the continue button then starts a fresh timer from the last
 * recorded timeRemaining. When the countdown ends, onCountdownFinish sets isFinished, which blocks
 * further resumes, and plays an optional whistle and speech depending on the "pito" and "voz"
 * preferences. The left button leaves for Pause_24, while back and close go through
 * DialogCerrarRutina, which can return to Clase9ActivityEntreno5 after showing an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    /**
     * Exercise data shown on screen and passed to the detail screen; set once in onCreate.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds; also the divisor base for the progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Milliseconds left, copied only on ticks that run while neither paused nor canceled; the
     * continue button restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only when a timer reaches onFinish; after that the continue button does nothing.
     */
    private boolean isFinished = false;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity mid-countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);


        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole gif asset into memory; if opening or reading fails, the exception is
            // swallowed and setup continues with no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies captured by the info click listener and sent as intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop gif
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                // Pause workout
                isPaused = true;

                // Opens the detail screen with keys titulo, desc, gif and video; nothing resets
                // isPaused on return, so the countdown stays stopped until the continue button is
                // pressed.
                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        ((ImageView) findViewById(R.id.ejer24)).setImageResource(R.drawable.ic_tool_8);

        // Get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Get the duration
        duration = Integer.parseInt("35");

        //Boton de informacion manual
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            // Pauses like the other buttons; the timer stays stopped after the info dialog closes.
            @Override
            public void onClick(View v) {
                // Stop gif
                gifImageView.stopAnimation();

                // Pause workout
                isPaused = true;
                DialogInfoClase9Entreno5 info = new DialogInfoClase9Entreno5(MainActivity24.this);

            }
        });

        // Display the banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Set up Bottom banner
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the countdown has finished, resuming is ignored so no new timer can start
                // from the final timeRemaining.
                if (isFinished) {
                    return;
                }
                // Start gif
                gifImageView.startAnimation();

                // Resume workout
                isPaused = false;

                // Start timer
                isCanceled = false;
                // Cancels any earlier timer so two timers never tick at once and overwrite
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from timeRemaining rather than the full duration, so a pause keeps the
                // time already spent.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing works by this check: the next tick after isPaused or isCanceled
                        // is set cancels the timer instead of updating views, so a pause takes
                        // effect within about 100 ms.
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34,999 ms left shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps time left to 0 to 100: with duration 35 the divisor is 350, so
                            // 35,000 ms gives 100, 17,500 ms gives 50, and under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else this.cancel();
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, before any click can arrive, so it
                    // is set by the time this runs.
                    ttsManager.initQueue(texto);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop gif
                gifImageView.stopAnimation();

                // Play TTS
                if (sharedPref.getBoolean("voz", true)) {
                    // Speech is announced only when the "voz" preference is true or absent.
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

                // Pause workout
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause Workout
                isPaused = true;
                // Setting isCanceled as well as isPaused stops the timer even though this activity
                // is about to finish.
                isCanceled = true;

                // Play TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // Speaks the pause phrase followed directly by the exercise name.
                    ttsManager.initQueue(texto + ejercicio);
                }

                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                // Zero animations make the switch to Pause_24 appear instant.
                overridePendingTransition(0, 0);
                // Finishing removes this screen, so the exercise restarts fresh if opened again.
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not leave at once; it shows a confirmation dialog and pauses the
                // workout meanwhile.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity24.this);

                // Stop gif
                gifImageView.stopAnimation();

                // Pause workout
                isPaused = true;


            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop gif
                gifImageView.stopAnimation();

                // Pause workout
                isPaused = true;

                String textToShare = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                // Sends plain text through the system chooser so the user picks the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // Get the views
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar by 180 degrees makes it drain in the opposite direction from its
        // default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Start timer
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            // Initial timer runs for duration * 1000, i.e. 35,000 ms, with the same tick and
            // finish logic as the resume timer.
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else this.cancel();
            }

            @Override
            public void onFinish() {
                // Both timers share this finish path, so the end state is the same whether or not
                // the user paused.
                onCountdownFinish();
            }

        }.start();

        //loading the ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        mInterstitialAd.isLoaded();


        // Requests a new ad after each close, so a later show() in the dialog has a newly loaded
        // interstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load, so an ad may be ready before the user chooses to exit.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the activity becomes visible, even if the workout is paused or
        // finished.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; like the close button it pauses and asks for confirmation.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);

        // Stop gif
        gifImageView.stopAnimation();

        // Pause workout
        isPaused = true;

    }

    // Called when the countdown is finished
    private void onCountdownFinish() {

        // Blocks the continue handler from starting another timer.
        isFinished = true;
        // Reset timer circle
        progressBar.setProgress(0);
        // Replaces the number with the end text instead of showing 0.
        textView.setText(R.string.end);
        gifImageView.stopAnimation();

        // Play end sound
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays when "pito" is true or unset.
            SoundPool.playWhistle(getApplicationContext());
        }

        // Play TTS
        if (sharedPref.getBoolean("voz", true)) {
            String texto = getResources().getString(R.string.end);
            ttsManager.initQueue(texto);
        }
    }

    /**
     * Holds no state; its constructor builds, wires and shows the dialog, and the instance is not
     * used afterwards.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            // Dismissing only hides the dialog; isPaused stays true, so the countdown resumes only
            // through the continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the workout list, then shows the interstitial, then stops the timer
                    // and finishes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno5.class));
                    mInterstitialAd.show();
                    // Ensures any running timer cancels itself on its next tick after the activity
                    // is finishing.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Same as the close icon: the dialog goes away but the workout stays paused.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });


            dialog.show();

        }

    }

    /**
     * Builds a request with a registered test device and loads it into the interstitial; called at
     * startup and after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Loads the bottom banner once; the listener is attached after loadAd and its callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {
        // Create ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Set ad listener and start loading ad
        mBottomBanner.loadAd(adRequest);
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
        // The banner follows the activity lifecycle, pausing and resuming with it and being
        // destroyed with it; the null checks guard the case where the view was never found.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

}
