/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF,
 * counts down 35 seconds on a text label and a progress bar, then moves on to a rest screen. The
 * countdown runs on CountDownTimer objects whose ticks read two shared flags, isPaused and
 * isCanceled. Pause, info, share, close and back only set these flags, and the continue button
 * builds a fresh timer from the saved timeRemaining. Finishing the countdown or tapping the right
 * arrow opens Pause_17, the left arrow opens Pause_16, and each of these paths finishes this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Given to the banner's AdRequest builder as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Assigned and initialised near the end of onCreate, before any click handler or timer
     * callback can run on the main thread.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every action that interrupts the exercise; the next tick sees it and cancels its
     * timer. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the exercise (arrows, exit in the dialog) so a running timer stops itself;
     * the continue button also clears it.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds; it sets the first timer's length and scales the progress
     * bar on every tick.
     */
    private int duration;
    /**
     * Last remaining milliseconds recorded by a tick while running; the continue button restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    private SharedPreferences sharedPref;
    /**
     * The most recently started timer; the continue button cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Exercise data filled in onCreate; ejercicioNext is the name spoken when moving on to
     * Pause_17.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString((R.string.barra_m8_14));
        ejercicioDesc = getResources().getString((R.string.Desc_barra_m8_14));
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";
        ejercicioNext = getResources().getString(R.string.barra_m8_14);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        byte[] bytes;
        try {
            // If the asset cannot be opened or read, the empty catch leaves the view without an
            // animation and setup carries on.
            inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Final copies so the anonymous info listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imgInfo = (ImageView) findViewById(R.id.ejer16);
        imgInfo.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here keeps the countdown from running while the detail screen is shown;
                // it resumes only through the continue button.
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView imgInfoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        imgInfoDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno10(MainActivity16.this);
            }
        });

        // cargar adView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imgContinuar = (ImageView) findViewById(R.id.continuar);
        imgContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The old timer is cancelled first so two timers cannot tick at once and both
                // write timeRemaining and the views.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinishedResume) {
                        // Pausing does not stop the timer from outside. Each tick checks the flags and
                        // cancels itself, so setting isPaused or isCanceled is enough to halt any
                        // running countdown.
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows as "34" and the last
                            // partial second shows "0".
                            textView.setText(String.valueOf(millisUntilFinishedResume / 1000));
                            // Progressbar 100 steps
                            int progress = (int) (millisUntilFinishedResume / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinishedResume;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The "voz" preference defaults to true when it has never been set, so spoken cues
                // are on by default.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        final ImageView imgPausa = (ImageView) findViewById(R.id.pausa);
        imgPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // The current timer cancels on its next tick, so timeRemaining keeps the value
                // from the last running tick and continue resumes from there.
                isPaused = true;
            }
        });

        ImageView flecha_ejerc_left = (ImageView) findViewById(R.id.left);
        flecha_ejerc_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer cancels itself on its next tick while
                // this activity is closing.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text1 + text2);
                }

                Intent myIntent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(myIntent);
                // Zero enter and exit animations make the switch to the rest screen instant.
                overridePendingTransition(0, 0);
                // This activity is finished, so the rest screen replaces it.
                finish();
            }
        });

        ImageView flecha_ejerc_rigth = (ImageView) findViewById(R.id.right);
        flecha_ejerc_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    ttsManager.initQueue(text1 + text2);
                }

                Intent myIntent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imgClose = (ImageView) findViewById(R.id.buttonClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens with the countdown paused; closing it does not clear isPaused,
                // so the timer restarts only through the continue button.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imgShare = (ImageView) findViewById(R.id.buttonShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String caption = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, caption);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so it drains from the other side as the
        // progress value falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First countdown over the full 35000 ms, ticking every 100 ms; its tick logic is the same
        // as the continue button's timer.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinishedResume) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinishedResume / 1000));
                    // Progressbar 100 steps
                    int progress = (int) (millisUntilFinishedResume / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinishedResume;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Started as soon as the activity is created, so the exercise begins without a tap.
        countDownTimer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, pairing with the stop in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super.onBackPressed() is not called, so back shows the exit dialog and pauses instead of
     * closing the activity.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the exit confirmation in its constructor; callers create an instance and
     * keep no reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with back or an outside tap, with
            // the same effect as the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the running timer, returns to the Clase10ActivityEntreno10 screen and
                    // finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();
                }
            });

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
     * Called from onFinish of whichever timer is running. The progress bar is zeroed because the
     * last tick can leave it a few units above zero, for example 0 for 349 ms but 1 for 350 ms.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference defaults to true, so the whistle plays unless it has been turned
        // off.
        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());

        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text1 + text2);
        }

        // Natural completion always goes to Pause_17, the same screen as the right arrow.
        Intent myIntent = new Intent(this, Pause_17.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    //cargar adView
    private AdView mBottomBanner;

    /**
     * Loads one banner request marked with the test device id; the listener's callbacks only call
     * through to their super versions.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's resume, pause and destroy follow the activity lifecycle so it does not keep
        // working while the screen is hidden or gone.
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

}
