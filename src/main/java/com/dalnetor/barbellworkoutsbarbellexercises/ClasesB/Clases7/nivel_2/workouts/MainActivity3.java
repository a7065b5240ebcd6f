/*
 * Runs one timed exercise screen of a workout: it shows the exercise name, an animated GIF and a
 * 35-second countdown with a progress bar, and speaks cues through text-to-speech when the "voz"
 * preference allows. The flags isPaused and isCanceled are shared by every button and by each
 * timer tick; setting either one makes the next tick cancel the timer, and the continue button
 * starts a fresh timer from timeRemaining. When the countdown ends, or the right arrow is pressed,
 * the screen moves on to Pause_4, while the left arrow moves to Pause_3. The close button and the
 * back key open a dialog whose exit button returns to the level screen and shows an interstitial
 * ad, and a bottom banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in both the banner request and the interstitial request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Read by each timer tick; when true, the tick cancels the timer instead of updating the
     * views.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any running timer stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * The last millisecondsUntilFinished value seen by a running tick; the continue button
     * restarts the countdown from this value.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    /**
     * Exercise data: the name and next-exercise text come from string resources, while the GIF is
     * an asset file name and the video value is an id handed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks this screen to portrait orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        //  Names Exercise:
        ejercicioName = getResources().getString(R.string.barra_m6_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_2);
        ejercicioGif = "barra_m6_2.gif";
        ejercicioVideo = "NLAkcuUknEo";
        ejercicioNext = getResources().getString(R.string.barra_m6_3);

        //  Background Image:
        ImageView imagenBackground = (ImageView) findViewById(R.id.image);
        imagenBackground.setImageResource(R.drawable.clases_b_07);
        //  Name Exercise:
        TextView nombreEjercicio = (TextView) findViewById(R.id.titulo);
        nombreEjercicio.setText(ejercicioName);

        //  GIF Exercise:
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Loads the GIF asset fully into memory and hands the bytes to the view; if the asset
        // cannot be opened, the exception is swallowed and the view stays empty.
        InputStream inputStream;
        byte[] bytes;
        try {
            inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //  String to DetailActivity:
        final String title = ejercicioName;
        // Final copies, so the anonymous click listener below can capture them.
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        //  -------------------------------------------- NEXT EXERCISES: ------------------------------------------------------------------------

        ImageView imagenes3 = (ImageView) findViewById(R.id.ejer3);
        imagenes3.setImageResource(R.drawable.ic_tool_8);

        //  -------------------------------------------------------------------------------------------------------------------------------------

        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);

        // Stops the animation and pauses the timer, then opens the detail screen with the
        // exercise's title, description, GIF name and video id as extras.
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);   //   Get title of Exercise
                intent.putExtra("desc", description);   //   Get description of Exercise
                intent.putExtra("gif", gifName);    //   Get gif of Exercise
                intent.putExtra("video", videoId);    //   Get video of Exercise
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length in seconds; the timer and the progress formula below both depend on it.
        duration = Integer.parseInt("35");  //   duration Exercise

        //  DIALOG INFO:
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here keeps the countdown from running on while the dialog is open; the
                // user resumes it with the continue button.
                isPaused = true;
                new DialogInfoSuperSet(MainActivity3.this);
            }
        });

        //  ------------------- ADVERTISING ---------------------------------------------------------------------------------------------------------

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        //  ------------------------------------------ INTERFACE -----------------------------------------------------------------------------------

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                // Both flags must be cleared, otherwise the new timer would cancel itself on its
                // first tick.
                isPaused = false;
                isCanceled = false;

                //  resume from the time left when paused
                long durationMillis = timeRemaining;

                // Cancels any existing timer first, so two timers never tick at once and write to
                // the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMillis, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to a value from 0 to 100: with duration 35
                            // the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference is treated as on when it has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only sets the pause flag; the running timer stops itself on its next tick, and
                // timeRemaining keeps the last value that was shown.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;

            }
        });

        ImageView buttonMas = (ImageView) findViewById(R.id.right);
        buttonMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags stops the running timer before this activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String salida = getResources().getString(R.string.pausa);
                    // The pause text and the next exercise name are joined with no separator in
                    // between.
                    String todo = salida + ejercicioNext;
                    ttsManager.initQueue(todo);
                }

                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);
                // Turns off the transition animation; finish removes this screen so that Back from
                // the pause screen does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonMenos = (ImageView) findViewById(R.id.left);
        buttonMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back to Pause_3 and announces the current exercise again rather than the
                // next one.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String salida = getResources().getString(R.string.pausa);
                    String todo = salida + ejercicioName;
                    ttsManager.initQueue(todo);
                }

                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //  ------------------------------- BUTTONS BOTTOM -----------------------------------------------------------------------------------------

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before the timer is paused; closing it with either dismiss
                // button leaves isPaused set, so the countdown stays stopped until continue is
                // pressed.
                new DialogCerrarRutina(MainActivity3.this);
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
                // Shares a plain-text store link through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //  ----------------------------------------------------------------------------------------------------------------------------------------

        //  Body:
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flips the bar by 180 degrees, so it drains from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts; every spoken cue in this class goes through
        // ttsManager.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms; ticks come every 100 ms.
        long durationMillis = duration * 1000;

        countDownTimer = new CountDownTimer(durationMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    // Integer division truncates, so 34999 ms is shown as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        //  ------------------ ADVERTISING INTERSTITIAL --------------------------------------------------------------------------------------------

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The result of isLoaded is not used here.
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();

        // Loads a new ad each time one is closed, so the next show has content ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });
        requestNewInterstitial();
    }

    //  ------------------------- GIF ----------------------------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        // Keeps the GIF running only while the activity is visible; onStop stops it again.
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of finishing, it opens the close dialog and
        // pauses the timer.
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //  -------------------------------------------------------------------------------------------------------------------------------

    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String salida = getResources().getString(R.string.pausa);
            String todo = salida + ejercicioNext;
            ttsManager.initQueue(todo);
        }

        Intent intent = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The constructor builds and shows the dialog immediately; the created object itself is not
     * kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context activity) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout draw its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonSeguir = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the level screen and shows the interstitial, then sets isCanceled so
                    // a running timer stops before this activity finishes.
                    Intent intent = new Intent(getApplicationContext(), Clase7ActivityNivel_2.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses the dialog; the timer stays paused until the continue button is
            // pressed.
            buttonSeguir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //  ----------------- ADVERTISING BOTTOM -----------------------------------------------------------------------------------------------------------------

    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device, then loads the banner; both
        // listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(MainActivity3.DEVICE_ID)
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

    @Override
    public void onResume() {
        super.onResume();

        // The banner is paused, resumed and destroyed together with the activity; the null checks
        // guard the case where onCreate has not assigned it.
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

    //  ----------------- ADVERTISING INTERSTITIAL ---------------------------------------------------------------------------------------------

    private void requestNewInterstitial() {
        // Called once from onCreate and again after each interstitial is closed.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(MainActivity3.DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
