/*
 * Runs one timed barbell exercise screen: it shows the exercise title and a looping GIF, counts
 * down 35 seconds on a reversed progress bar and a seconds label, and can speak prompts and play a
 * whistle depending on the "voz" and "pito" preferences. onCreate wires every button and starts
 * the first countdown. Each timer shares isPaused, isCanceled and timeRemaining with the buttons:
 * pause only sets a flag, and continue builds a fresh timer from the last recorded remaining time.
 * The arrows, the end of the countdown and the close dialog's exit button each start another
 * activity and finish this one, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Exercise data set once in onCreate and read later by the info listener, the voice prompts
     * and onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    /**
     * Exercise length in seconds; it also scales the progress value, so a change here changes both
     * the countdown and the bar.
     */
    private int duration;
    /**
     * Apart from continue, a running timer is never stopped directly. Each tick checks these flags
     * and cancels itself, so setting either flag stops the countdown within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left at the last tick that ran. Pausing leaves it at that value, and continue
     * uses it as the new timer's length.
     */
    private long timeRemaining = 0;
    /**
     * Holds only the most recent timer; continue cancels it before replacing it so two timers
     * never update the views at once.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";
        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset can't be read, the IOException is ignored and the screen runs with an empty
        // GIF view.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ignored) {
        }

        //region SomeOnClicks
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // The listener below opens the detail screen with the extras "titulo", "desc", "gif" and
        // "video", copied from the exercise fields just above.
        ImageView icono = findViewById(R.id.ejer23);
        icono.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open; it stays paused until the
                // user taps continue.
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //endregion

        // get the shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The fixed string "35" makes duration 35 seconds; the preferences object fetched above is
        // read only for the "voz" and "pito" flags.
        String value = "35";
        duration = Integer.parseInt(value);

        //region SomeOnClicks
        ImageView boton5 = findViewById(R.id.buttonInfoClases);
        boton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The info dialog gets the same pause as the detail screen so time isn't lost
                // while reading.
                isPaused = true;

                new DialogInfoClase13Entreno16(MainActivity23.this);

            }
        });
        //endregion

        // load ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //region SomeOnClicksBotones
        ImageView playTimer = findViewById(R.id.continuar);
        playTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would see them set and cancel it at once.
                isPaused = false;
                isCanceled = false;

                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the remaining time, e.g. pausing at 12300 ms makes a new 12300 ms
                // timer that keeps ticking every 100 ms.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is a percentage of the whole exercise: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so prompts are spoken unless the user
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });
        ImageView pauseTimer = findViewById(R.id.pausa);
        pauseTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }

                // Only the flag changes here; the running timer cancels itself on its next tick,
                // and timeRemaining keeps that tick's value for continue.
                isPaused = true;
            }
        });
        //endregion

        //region SomeOnClicksFlechas
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes any still-running tick cancel its timer, so onFinish is
                // not reached and the finish handler does not also start a screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    ttsManager.initQueue(textToSpeech + nombre);
                }

                // The left arrow leads to Pause_23 and the right arrow to Pause_24, the same
                // screen the end of the countdown opens.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Passing 0 for both animations switches the screen without a transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String nombre = ejercicioNext;
                    ttsManager.initQueue(textToSpeech + nombre);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
      //endregion

        //region SomeOnClicks
        ImageView boton7 = findViewById(R.id.buttonClose);
        boton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the exercise paused; closing the dialog without exiting
                // leaves it paused until continue.
                new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView boton8 = findViewById(R.id.buttonShare);
        boton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        //endregion

        progressBar = findViewById(R.id.progressBar);
        // The 180 degree rotation makes the bar shrink in the opposite direction as progress falls
        // toward zero.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are set, but before onCreate returns, so it exists before
        // any click can call initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 gives 35000 ms for the first countdown.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds, so 34999 ms displays as "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation runs only while the activity is visible and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //region DialogCerrarClase
    @Override
    public void onBackPressed() {
        // The back key opens the close dialog and pauses instead of leaving the screen directly.
        new DialogCerrarRutina(MainActivity23.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the dialog from its constructor; callers create it and keep no reference.
     * Only the exit button leaves the screen, and it returns to Clase13ActivityEntreno16.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView boton1 = dialog.findViewById(R.id.buttonCerrar);
            Button boton2 = dialog.findViewById(R.id.buttonSalir);
            Button boton3 = dialog.findViewById(R.id.buttonContinuar);

            boton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            boton2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Marking the timer canceled stops it on its next tick before the activity
                    // finishes.
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
                    dialog.dismiss();
                    finish();
                }
            });

            boton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    //endregion

    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeech = getResources().getString(R.string.pausa);
            String nombre = ejercicioNext;
            ttsManager.initQueue(textToSpeech + nombre);
        }

        Intent intent = new Intent(this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //region Anuncios
    private void setUpBottomBanner() {
        // Builds a request with DEVICE_ID registered as a test device, loads it into the banner
        // and attaches a listener whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

        // The banner is resumed, paused and destroyed in step with the activity; the null checks
        // skip these calls when no banner is held.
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
    //endregion
}
