/*
 * Runs one timed exercise step of a workout: it shows the exercise title and a looping GIF, counts
 * down 35 seconds on a label and a reversed progress bar, then moves on to the Pause_22 rest
 * screen. The countdown is controlled by two shared flags, isPaused and isCanceled. Buttons set
 * these flags, and each timer tick checks them; a set flag makes the timer cancel itself, while
 * timeRemaining keeps the last ticked value so the continue button can start a new timer from
 * there. The left and right arrows open Pause_21 or Pause_22 and finish this activity; close and
 * back open a dialog whose exit button leaves to Clase13ActivityEntreno15. Voice prompts and the
 * whistle follow the "voz" and "pito" preferences, and a bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    // custom variables
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Stays null until onCreate creates it, which happens before any listener can run.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back. Every tick of the running timer reads it and
     * cancels the timer when it is set, so a pause takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen through the arrows or the dialog's exit. Like isPaused, it
     * stops the timer on its next tick; only the continue button clears both flags.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by an unpaused tick. The continue button restarts
     * from it, so resumed time can be up to one tick more than it was at the moment of pausing.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken by the right arrow and when the countdown ends.
     */
    String ejercicioNext;
    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Fixed content of this step: the texts come from string resources, the GIF is an asset
        // file name, and the video value is only forwarded to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m3_10);
         ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
         ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_25);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView ejercicio = (TextView) findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory and handed to GifImageView as bytes; if the
        // asset cannot be opened, the view shows no animation and the rest of the screen still
        // loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Local final copies that the info listener passes as extras to DetailActivityClases.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new LinearLayout.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; it stays paused after returning
                // until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intentInfo = new Intent(MainActivity21.this, DetailActivityClases.class);
                intentInfo.putExtra("titulo", titulo);
                intentInfo.putExtra("desc", desc);
                intentInfo.putExtra("gif", gif);
                intentInfo.putExtra("video", video);
                MainActivity21.this.startActivity(intentInfo);
            }
        });

        // checar si voice prompts esta activado/desactivado en el setting
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno15(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing both flags lets the new timer's ticks update the screen again; the old
                // timer also reads these flags, which is why it is cancelled explicitly below.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millis = timeRemaining;

                // Each resume starts a fresh timer from the saved remaining time. The old one has
                // already cancelled itself on its first paused tick. If it is still running, it
                // is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Worked example with duration 35: at 17500 ms left, the label shows
                            // 17 (whole seconds, rounded down) and progress is 17500 / 350 = 50;
                            // at the full 35000 ms it is 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // decline progressbar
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

                // Voice prompts are on by default when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true) == true) {
                    String word = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(word);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true) == true) {
                    String word = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(word);
                }

                // The flag alone stops the countdown: the timer cancels itself on its next tick,
                // and timeRemaining keeps the value for the continue button.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops on its next tick; it is not cancelled
                // directly before finish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String word = getResources().getString(R.string.pausa);
                    // The spoken phrase is the pausa string followed directly by the current
                    // exercise name, with no separator added here.
                    word = word + ejercicioName;
                    ttsManager.initQueue(word);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Zero animation ids make the switch to the rest screen instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true) {
                    String word = getResources().getString(R.string.pausa);
                    // Unlike the left arrow, this announces the following exercise and opens
                    // Pause_22, the same screen the countdown reaches on its own.
                    word = word + ejercicioNext;
                    ttsManager.initQueue(word);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // The dialog is built and shown by its constructor. The countdown is paused meanwhile, and
        // dismissing the dialog does not resume it; the continue button must be pressed.
        cerrar.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                // custom dialog
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing also pauses the countdown and the GIF until the continue button is
                // pressed.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
            // The bar and label are looked up before the timer starts because every tick writes to
            // them. Rotating the bar by 180 degrees makes it shrink from the opposite side as
            // progress falls.
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setRotation(180);
            textView = (TextView) findViewById(R.id.timer);

            // declare tts
            ttsManager = new TTSManager();
            // Initialised before the timer starts; the continue, pause and arrow listeners and
            // onCountdownFinish all call initQueue on it.
            ttsManager.init(this);

            // duration is in seconds; the L suffix makes the multiplication happen in long
            // arithmetic, giving 35000.
            long millisInFuture = duration * 1000L;
            // Same tick logic as the resume timer: each 100 ms tick updates the label, the bar and
            // timeRemaining, or cancels the timer when either flag is set.
            countDownTimer = new CountDownTimer(millisInFuture, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        // decline progressbar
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
        }



        /**
         * Restarts only the GIF when the screen becomes visible again; the countdown still depends
         * on the flags and the continue button.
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

        @Override
        public void onBackPressed() {
            // Back never leaves directly: it opens the close dialog and pauses, just like the
            // close button.
            new DialogCerrarRutina(MainActivity21.this);
            gifImageView.stopAnimation();
            isPaused = true;
        }

        /**
         * Shared end of both timers: it empties the bar, plays the whistle when "pito" is on (on
         * by default), announces the next exercise, then replaces this screen with Pause_22.
         */
        private void onCountdownFinish() {
            progressBar.setProgress(0);
            if (sharedPref.getBoolean("pito", true) == true) {
                SoundPool.playWhistle(getApplicationContext());
            }

            if (sharedPref.getBoolean("voz", true) == true) {
                String word = getResources().getString(R.string.pausa);
                word = word + ejercicioNext;
                ttsManager.initQueue(word);
            }

            Intent intent = new Intent(MainActivity21.this, Pause_22.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }

    /**
     * Dialog for closing current training
     */
    private class DialogCerrarRutina {
        /**
         * Each call builds and shows a new dialog; the instance itself is not kept anywhere.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or a tap outside dismiss it, like the close and continue
            // buttons, all of which leave the countdown paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Makes the timer, which still exists, cancel on its next tick, since this
                    // activity finishes right after starting Clase13ActivityEntreno15.
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno15.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

        /**
         * Loads one banner using a request that includes the test device; both listener callbacks
         * are empty.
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
         * Forwards the activity lifecycle to the banner so it resumes, pauses and is destroyed
         * together with the screen.
         */
        @Override
        public void onResume() {
            super.onResume();
            if (mBottomBanner!= null) {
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
