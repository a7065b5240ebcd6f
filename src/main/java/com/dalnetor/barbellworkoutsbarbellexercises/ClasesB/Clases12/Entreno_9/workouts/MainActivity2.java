/*
 * Runs one timed exercise screen of a workout. onCreate shows the exercise title, image and asset
 * GIF, wires the buttons, and starts a 35-second countdown that updates a seconds label and a
 * progress bar. Pausing only sets isPaused: the running timer sees the flag on its next tick and
 * cancels itself, leaving the last remaining time in timeRemaining, from which the continue button
 * builds a new timer. The left arrow opens Pause_2. The right arrow and the end of the countdown
 * open Pause_3. Each of these finishes this activity, with spoken prompts gated by the "voz"
 * preference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {
    /**
     * TextView that will tick the timer
     */

    private TextView textView;

    /**
     * Filled from the remaining time on each tick and rotated 180 degrees in onCreate, so it
     * drains in the flipped direction.
     */
    private ProgressBar progressBar;

    /* 1 sec = 1000, but to change the initial duration, simple multiply this value by the new duration in seconds */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read by every onTick; when it is true, the timer cancels itself on its next tick instead of
     * updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so that a live timer stops on its next tick even if isPaused is
     * later cleared.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count a tick displayed; the continue button starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * The timer that is currently counting; the continue button replaces it, so only the latest
     * one updates the views.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    /**
     * Text and asset names for the single exercise shown here, set once in onCreate and read by
     * the click handlers and onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is only used in portrait, so the activity is not recreated by rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

       
                ejercicioName = getResources().getString(R.string.barra_m1_1);
                ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
                ejercicioGif = "barra_m1_1.gif";
                ejercicioVideo = "0O0t3Ajkv4A";
                ejercicioNext = getResources().getString(R.string.barra_m1_1);

                ImageView image = (ImageView) findViewById(R.id.image);
                image.setImageResource(R.drawable.clases_b_12);

                //cuadro titulo------------------------------------------

                final TextView txtTitulo = (TextView) findViewById(R.id.titulo);
                txtTitulo.setText(ejercicioName);

                //gif----------------------------------------------------

                gifImageView = (GifImageView) findViewById(R.id.gifImageView);

                try {
                    // The whole GIF asset is read into memory and handed to the view as bytes; if
                    // the asset can't be read, the view is left without an animation.
                    byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                    gifImageView.setBytes(bytes);
                    gifImageView.startAnimation();
                } catch (IOException ex) {
                }

                //cuadro ejercicio------------------------------------------

                final String titleText = ejercicioName;
                final String descText = ejercicioDesc;
                final String gifName = ejercicioGif;
                final String videoId = ejercicioVideo;

                //image button ejercicio

                ImageView ejer = (ImageView)findViewById(R.id.ejer2);
                ejer.setImageResource(R.drawable.ic_tool_8);

                //on click

                LinearLayout containerEjercicio = (LinearLayout) findViewById(R.id.info);
                // Tapping the exercise box pauses the countdown and opens the detail screen with
                // title, description, GIF name and video id as extras.
                containerEjercicio.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        gifImageView.stopAnimation();

                        isPaused = true;

                        Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titleText);
                        intent.putExtra("desc", descText);
                        intent.putExtra("gif", gifName);
                        intent.putExtra("video", videoId);
                        startActivity(intent);

                    }

                });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Length of the countdown in seconds; the timers and the progress formula all derive from
        // it.
        duration = Integer.parseInt("35");

        ImageView infoButton = (ImageView) findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Building the dialog object shows it; the countdown stays paused until the
                // continue button is pressed.
                new DialogInfoClase12Entreno9(MainActivity2.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // resume the countdown from where it was paused
                if (countDownTimer != null) {
                    // Cancelling the old timer keeps two timers from ticking at once when continue
                    // is pressed while not paused.
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining with 100 ms steps, e.g. paused at 20000 ms gives a
                // new timer of 20000 ms whose first tick shows 20 s and progress 57.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // A paused or canceled timer stops itself here; only continue cancels it
                        // through countDownTimer, and resuming always starts a fresh timer.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is still scaled by the full duration, so a resumed timer
                            // continues the bar from where it stopped rather than restarting at
                            // 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();
                // "voz" defaults to true, so prompts are spoken unless the preference was turned
                // off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text  = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        final ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text  = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // Only the flag changes here; the timer object is cancelled by its own next tick,
                // and timeRemaining keeps the value to resume from.
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so a tick arriving before finish takes effect cancels the
                // timer rather than touching the views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textPause  = getResources().getString(R.string.pausa);
                    String textNamePause = ejercicioName;
                    ttsManager.initQueue(textPause + textNamePause);
                }

                // Leaves for Pause_2 with no transition animation and removes this screen from the
                // back stack.
                Intent intent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Moves forward to Pause_3, announcing ejercicioNext, the same route the timer takes when
        // it runs out.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textPause  = getResources().getString(R.string.pausa);
                    String textNamePause = ejercicioNext;
                    ttsManager.initQueue(textPause + textNamePause);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Shows the close dialog and pauses; dismissing it keeps the countdown paused
                // until continue is pressed.
                new DialogCerrarRutina(MainActivity2.this);

                gifImageView.stopAnimation();

                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String linkPrub = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, linkPrub);
                sendIntent.setType("text/plain");
                // Opens the system chooser so the user picks the app that sends the plain-text
                // link.
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Views must be assigned before the timer below starts, because its onTick writes to
        // progressBar and textView.
        progressBar.setRotation(180);

        /* TextView that will tick the timer */
        textView = (TextView) findViewById(R.id.timer);

        // Assigned after the click listeners that use it; those listeners cannot run until
        // onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds times 1000 gives 35000 ms for the first timer.
        long duration2 = duration * 1000;

        // Ticks every 100 ms. At 35000 ms the label shows 35 and the bar 35000 / 350 = 100; at
        // 17500 ms it shows 17 and 50.
        countDownTimer = new CountDownTimer(duration2, 100){

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is 350, which maps the full 35000 ms onto 0 to 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // Restarts the GIF whenever the activity becomes visible again, independent of isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back asks for confirmation through the dialog instead of
        // leaving, and pauses the countdown meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirmation dialog whose constructor builds and shows it; callers discard the instance
     * because the dialog's buttons hold all the behaviour.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside or pressing Back dismisses it like the continue button, leaving the
            // countdown paused.
            dialog.setCancelable(true);

            (dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarFrame = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown before leaving.
                    isCanceled = true;
                    // Leaving returns to the workout's overview activity and finishes this one, so
                    // Back from there does not return here.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * Runs when the timer reaches zero. It plays the whistle if "pito" allows, announces the next
     * exercise if "voz" allows, then moves to Pause_3.
     */
    private void onCountdownFinish() {
        // The last tick may have left a value above zero, so the bar is cleared explicitly.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String textPause  = getResources().getString(R.string.pausa);
            String textNamePause = ejercicioNext;
            ttsManager.initQueue(textPause + textNamePause);
        }

        // Same destination as the right arrow, without a transition animation, and this screen is
        // finished.
        startActivity(new Intent(this, Pause_3.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the banner request with the test-device id and loads it into the bottom AdView;
        // the listener callbacks take no action.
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

        // Guards the lifecycle forwarding so the banner is resumed, paused or destroyed only if it
        // was found in the layout.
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
