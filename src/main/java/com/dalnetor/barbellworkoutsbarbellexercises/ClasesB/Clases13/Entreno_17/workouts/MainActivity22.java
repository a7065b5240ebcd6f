/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF read from
 * assets and a 35-second countdown with a seconds label and a progress bar. The countdown is
 * driven by the isPaused and isCanceled flags shared between the timer callbacks and the buttons;
 * a tick that sees either flag set cancels the timer, and the continue button rebuilds it from
 * timeRemaining. When time runs out, or the user skips forward or back, the activity optionally
 * plays a whistle or speaks a cue, opens the matching pause screen and finishes itself. Dialogs
 * handle info and leaving, and a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {


    /**
     * Exercise data set once in onCreate and read by the info screen extras and the spoken cues.
     */
    String ejercicioName;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;



    private AdView mBottomBanner;

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it scales both the start value in milliseconds and the progress
     * divisor.
     */
    private int duration;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;
    /**
     * Checked on every tick; once true, the running timer cancels itself and keeps timeRemaining
     * at the last shown value.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen, so the next tick cancels any timer still running.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last accepted tick; the continue button starts the new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;//gif

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait orientation, so rotation does not rebuild the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName= getResources().getString(R.string.barra_m6_8);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif= "barra_m6_8.gif";
        ejercicioVideo= "w8tq3-9aLWc";
        ejercicioNext=getResources().getString(R.string.barra_m6_8);

        ImageView image2 = (ImageView)findViewById(R.id.image);
        image2.setImageResource(R.drawable.clases_b_13);

        TextView title = (TextView)findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);//gif

        //Init asset manager
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            // The file name in ejercicioGif must match a file in the app assets; the whole file is
            // read into memory before it is handed to the view.
            istr = assetManager.open(ejercicioGif);
            byte[] imageBog = IOUtils.toByteArray(istr);
            gifImageView.setBytes(imageBog);
            gifImageView.startAnimation();

        } catch (IOException e) {
            // the screen works without the animation
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;


        ImageView herramienta = (ImageView)findViewById(R.id.ejer22);
        herramienta.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opens the detail screen and sets isPaused, so the countdown stops on its next tick; it
        // restarts only when the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, giving a start value of 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Creating the dialog object is enough to show it; the countdown is paused first.
                new DialogInfoClase13Entreno17(MainActivity22.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // resume Countdown from the remaining time
        ImageView buttonStartTimer = (ImageView)findViewById(R.id.continuar);
        buttonStartTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last accepted tick rather than from the full duration.
                long startValue = timeRemaining;

                // Cancels the previous timer so that two timers never update the label and bar at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, with ticks every 100 ms; both flags were
                // cleared above, so its ticks are accepted.
                countDownTimer = new CountDownTimer(startValue, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Whole seconds, truncated: 34900 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Percentage of time left: with duration 35 the divisor is 350, so
                            // 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            // Pausing works this way: the timer stops itself on the first tick
                            // after a flag is set, and timeRemaining keeps its last value.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice cues are on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String sonido=getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sonido);
                }


            }
        });



        // pause Countdown
        ImageView buttonPauseTimer = (ImageView)findViewById(R.id.pausa);
        buttonPauseTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sonido=getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sonido);
                }
                // Takes effect on the timer's next tick, at most about 100 ms later.
                isPaused = true;
            }
        });



        ImageView buttonSkipBackward = (ImageView)findViewById(R.id.left);
        buttonSkipBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels on its next tick instead of
                // updating views after the screen has been left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sonido=getResources().getString(R.string.pausa);
                    String next=ejercicioName;
                    ttsManager.initQueue(sonido+next);
                }

                // Going back opens Pause_22; skipping forward and finishing the countdown both
                // open Pause_23.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // A zero animation resource on both sides means the switch to the pause screen has
                // no transition animation.
                overridePendingTransition(0, 0);
                // Removes this screen from the back stack so Back does not return to a cancelled
                // countdown.
                finish();
            }
        });



        ImageView buttonSkipForward = (ImageView)findViewById(R.id.right);
        buttonSkipForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String sonido=getResources().getString(R.string.pausa);
                    String next=ejercicioNext;
                    ttsManager.initQueue(sonido+next);
                }


                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Close
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the leave-or-continue dialog and pauses; Continue in the dialog only
                // dismisses it, so the timer stays stopped until the continue button is pressed.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Share
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser; the countdown is
                // paused while the chooser is open.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains from the opposite end as the progress value falls
        // toward zero.
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);

        // Created before the first timer starts because onCountdownFinish speaks through it;
        // button handlers that use it can only run after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms.
        long startValue = (duration * 1000);

        // First countdown, started as soon as the screen is created, with ticks every 100 ms.
        countDownTimer = new CountDownTimer(startValue, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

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
        // Restarts the GIF whenever the activity becomes visible again, for example when returning
        // from the detail screen.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();//gif
    }


    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks through the dialog and pauses the
        // countdown meanwhile.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called from onFinish of either timer; it clears the bar, gives the whistle and voice cues
     * allowed by the preferences and moves on to Pause_23.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The whistle is on unless the "pito" preference has been set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String sonido=getResources().getString(R.string.pausa);
            String next=ejercicioNext;
            ttsManager.initQueue(sonido+next);
        }

        // Same destination as skipping forward, so reaching the end and skipping forward lead to
        // the same pause screen.
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // The request is built once and loaded straight into the banner found in onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) //Test device
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events have no effect on the screen.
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
        // Null checks keep these lifecycle methods from failing if the banner view is not found in
        // the layout.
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


    /** Asks whether to leave the routine or continue. **/
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog; callers keep no reference to it.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing Back dismisses the dialog, which has the same result as
            // Continue: the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);


            // The close icon only dismisses the dialog and leaves the countdown paused.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the running timer on its next tick before the workout screen opens and
                    // this activity finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Dismisses only; the user resumes the countdown with the continue button on the main
            // screen.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }



}
