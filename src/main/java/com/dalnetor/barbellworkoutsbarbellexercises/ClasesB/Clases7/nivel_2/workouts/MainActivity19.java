/*
 * Runs one timed exercise screen inside a workout sequence: it shows the exercise title and
 * animated GIF, counts down 35 seconds with a shrinking progress bar, and then moves to the next
 * pause screen. Two boolean flags, isPaused and isCanceled, are shared by every button handler and
 * by the running timer. The handlers only set these flags, and the timer cancels itself on its
 * next tick. The continue button starts a fresh timer from the last recorded remaining time.
 * Optional whistle and speech cues depend on the "pito" and "voz" preferences, and a bottom ad
 * banner follows the activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

   String ejercicioName;
   String ejercicioDesc;
   String ejercicioGif;
   String ejercicioVideo;
   String ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress value in every tick, so changing it
     * changes both the timer and the bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by any handler that should halt the countdown; the timer reads it on each 100 ms tick
     * and cancels itself, so stopping takes effect at the next tick, not instantly.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left or closed, so that a timer that is still scheduled
     * stops instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button uses this value
     * as the length of the new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);


        ejercicioName = this.getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        // Passed unchanged to the detail screen as its "video" extra.
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = this.getResources().getString(R.string.barra_m6_6);

        // foto cabecera tipos de ejercicio
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_07);

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);



        // The GIF is loaded from the app's assets as raw bytes, because the view plays from a byte
        // array rather than from a resource id.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        final String title = ejercicioName;
               final String description = ejercicioDesc;
              final  String gifName = ejercicioGif;
               final String videoId = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer19)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it stays paused until the
                // continue button is pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, so both timers below start from 35 000 ms.
        duration = Integer.parseInt("35");
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity19.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Builds a new timer rather than resuming the old one. The old one cancelled
                // itself when it saw isPaused, so the countdown carries on from timeRemaining;
                // cancelling any existing timer first stops two timers from driving the same
                // views.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);

                            // Maps remaining time onto the bar as millis / (duration × 10). With
                            // 35 s, 35000 / 350 = 100 at the start and 17500 / 350 = 50 halfway.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice cues default to on when the "voz" preference has never been set; the same
                // default holds in every handler below.
                if (sharedPref.getBoolean("voz", true) == true) {
                    String text_3 = getResources().getString(R.string.sn_weiter);

                    // Only speaks; it is ttsManager, created later in onCreate, that must exist by
                    // the time a click can happen.
                    ttsManager.initQueue(text_3);
                }

            }

        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true) == true) {
                    String text_3 = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text_3);
                }

                // The GIF stops at once, but the timer only halts on its next tick when it sees
                // this flag; timeRemaining keeps the last unpaused value for the continue button.
                isPaused = true;

            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the scheduled timer cancels itself and never reaches
                // onFinish, which would otherwise open a second pause screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String text_3 = getResources().getString(R.string.pausa);
                    String text_4 = ejercicioName;

                    ttsManager.initQueue(text_3 + text_4);
                }
                //siguiente actividad
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                MainActivity19.this.startActivity(intent);
                // Turns off the transition animation; finish() then removes this exercise from the
                // back stack, so Back from the pause screen does not return here.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String text_3 = getResources().getString(R.string.pausa);
                    String text_4 = ejercicioNext;

                    ttsManager.initQueue(text_3 + text_4);
                }

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                MainActivity19.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirm-exit dialog and pauses, the same as the system Back key.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Opens a chooser that shares the store listing as plain text; the countdown stays
                // paused on return until the continue button is pressed.
                MainActivity19.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180° so that, as the progress value falls, the bar empties from the other side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        // Created before the first timer starts, because onCountdownFinish speaks through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Starts the first countdown as soon as the screen is built; progressBar and textView are
        // assigned above because onTick writes to them right away.
        countDownTimer = new CountDownTimer(duration*1000,100){
            public void onTick(long millisUntilFinished){
                if (isPaused || isCanceled) {
                    cancel();

                } else {
                    textView.setText("" +millisUntilFinished / 1000);


                    progressBar.setProgress((int) (millisUntilFinished / ( duration * 10)));
                    timeRemaining = millisUntilFinished;
                }

            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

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

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs only when a timer runs out without being cancelled. It clears the bar, plays the
     * whistle if "pito" is on (it defaults to on), announces the next exercise, and moves to
     * Pause_20.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true) == true) {
            SoundPool.playWhistle(MainActivity19.this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true) == true) {
            String text_3 = getResources().getString(R.string.pausa);
            String text_4 = ejercicioNext;

            ttsManager.initQueue(text_3 + text_4);
        }

        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        MainActivity19.this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads it.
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
         * The three lifecycle overrides forward resume, pause and destroy to the banner; each
         * checks for null because the banner is only assigned during onCreate.
         */
        @Override
        public void onResume () {
            super.onResume();
            if (mBottomBanner != null) {
                mBottomBanner.resume();
            }
        }

        @Override
        public void onPause () {
            super.onPause();
            if (mBottomBanner != null) {
                mBottomBanner.pause();
            }
        }

        @Override
        public void onDestroy () {
            super.onDestroy();
            if (mBottomBanner != null) {
                mBottomBanner.destroy();
            }
        }


    /**
     * Builds and shows its dialog inside the constructor, so callers only need "new
     * DialogCerrarRutina(context)" and keep no reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            // custom dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog; isPaused stays true,
            // so the countdown and the GIF stay stopped until the screen's own continue button is
            // pressed.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops the countdown before going back to the class screen.
                    isCanceled = true;
                    // Goes back to the level's class screen and finishes this activity; isCanceled
                    // is set first so that no pending tick runs onCountdownFinish afterwards.
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

}
