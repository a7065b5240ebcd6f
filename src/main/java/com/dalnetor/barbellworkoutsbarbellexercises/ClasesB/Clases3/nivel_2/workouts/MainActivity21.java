/*
 * Runs a single timed exercise screen inside a superset. It shows the exercise title, a looping
 * GIF read from the assets, and a 35-second countdown with both a number and a progress bar. When
 * the "voz" preference is on, it queues spoken cues through ttsManager. The countdown ending or
 * the right arrow opens Pause_22, the left arrow opens Pause_21, and close or back opens a dialog
 * that can return to Clase3ActivityNivel_2. Every CountDownTimer reads the shared isPaused and
 * isCanceled flags on each tick and writes timeRemaining, which is how pause and resume hand off
 * between timers.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Fixed screen: every exercise value is set in onCreate, and nothing is read from the launching
 * Intent.
 */
public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It is used both to build the first timer (duration * 1000 ms)
     * and to scale the progress bar (duration * 10 ms per step).
     */
    private int duration;


    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Set by pause, info, close, share and back. Cleared only by the continuar button, so leaving
     * a dialog or another screen does not restart the count by itself.
     */
    private boolean isPaused = false;
    /**
     * Set only when this screen is being left, by the arrows or the Salir button, so that a live
     * timer stops on its next tick instead of firing onCountdownFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the newest timer, so continuar can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;



    /**
     * The name, description, GIF asset file and video id are passed to DetailActivityClases. The
     * next exercise's name is spoken before Pause_22.
     */
    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioVideo, ejercicioGif;



    private AdView mBottomBanner;


    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //orientacion pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        setContentView(R.layout.activity_clase_ejercicio_superset);

        //*datos del ejercicio*//
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        // Must match a file name under the app's assets folder, because it is opened with
        // getAssets().open.
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_20);
        //*imagen layout*//
        ImageView iconLayout;
        iconLayout = (ImageView) findViewById(R.id.image);
        iconLayout.setImageResource(R.drawable.clases_b_03);

        //*Titulo*//
        TextView ejercicio_name;
        ejercicio_name = (TextView) findViewById(R.id.titulo);
        ejercicio_name.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        // The whole GIF is read into a byte array and handed to GifImageView. If the asset cannot
        // be read, the IOException is swallowed and the screen keeps running without an animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //imagen 1
        ImageView ejer_superset = (ImageView) findViewById(R.id.ejer21);
        ejer_superset.setImageResource(R.drawable.ic_tool_8);

        //*Button Info*//
        LinearLayout buttonDetalles = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with four extras: titulo, desc, gif and video. The countdown is
        // paused first, and it stays paused when the user comes back.
        buttonDetalles.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                //Pasar parametros
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", gif);
                i.putExtra("video", video);

                startActivity(i);
            }
        });



        // Preferences read here: "voz" (spoken cues) and "pito" (whistle). Both default to true
        // when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity21.this);

        // set duration of the countdown
        duration = Integer.parseInt("35");




        //*Button Info*//
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Opens the superset info dialog and pauses both the GIF and the countdown.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity21.this);
            }
        });


        // The AdView must be looked up before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last remaining time recorded by whichever timer last ticked. If
                // pressed before any tick, timeRemaining is still 0, so onFinish runs at once and
                // the screen moves to the next pause. Each press starts a new timer; an older one
                // still running is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for timeRemaining milliseconds, not for the full duration, so
                // the progress bar and number continue from where they stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) { // adjust the milli seconds here
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a timer directly; it sets a flag, and the timer
                        // cancels itself on its next tick, up to 100 ms later. Resuming clears
                        // both flags, but cancels a stale timer first, so it cannot keep running
                        // alongside the new one.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Shows whole seconds with the fraction dropped: 34999 ms displays as
                            // 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by duration * 10 = 350 ms per step, so the value falls from
                            // 100 toward 0. For example, 35000 / 350 = 100 and 17500 / 350 = 50.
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

                // The "continue" cue is spoken only when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        // Stops only the GIF and sets the flag. The running timer cancels itself on its next tick
        // and leaves timeRemaining at the last value it recorded.
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        //Go Pause Activity  Left
        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to Pause_21. Both flags are set first so the old timer cannot reach onFinish
        // and open Pause_22 after this screen has closed.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioName;
                    // The cue joins the "pausa" string and the current exercise name with no
                    // separator between them.
                    ttsManager.initQueue(pausa + ejer);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity (intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Go Pause Activity  Right
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same Pause_22 screen that a finished countdown opens, but without the
        // whistle.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(pausa + ejer);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity (intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        //*Button Cerrar*//
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // The dialog is shown first, and only then are the GIF and timer paused. Closing the
        // dialog without choosing Salir leaves the countdown paused.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //*Button Share*//
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sends fixed plain text through the system share chooser, pausing the exercise first.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String msg = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });


        // get the reference of ProgressBar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotates the bar by 180 degrees so it is drawn in reverse while its value counts down
        // from 100.
        progressBar.setRotation(180);

        // get the reference of TextView
        textView = (TextView) findViewById(R.id.timer);


        // ttsManager has to be initialised here, before any button that queues speech can be
        // pressed.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity21.this);



        // calculate the amount of time to animate the timer
        int animationDuration = duration * 1000; // Example: 1 min = 1 * 60 * 1000

        // create the CountDownTimer
        countDownTimer = new CountDownTimer(animationDuration, 100) { // adjust the milli seconds here
            // The first timer covers the full duration * 1000 = 35000 ms with a tick interval of
            // 100. Its tick logic matches the timer built by continuar.
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // This value is what continuar uses as the length of the next timer.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();

            }
        }.start();


    }
    /**
     * Restarts the GIF each time the screen becomes visible, whether or not the countdown is
     * paused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the screen is hidden. The countdown is not touched here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    /**
     * Does not call super, so Back never closes the screen directly. It shows the close dialog
     * instead and pauses the exercise.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }
    /**
     * Runs when a timer reaches zero without having been cancelled. It optionally plays the
     * whistle and speaks the next exercise's name, then replaces this screen with Pause_22 and
     * disables the transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle plays only when the "pito" preference is on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejer = ejercicioNext;

            ttsManager.initQueue(pausa + ejer);

        }

        // The call to finish() removes this screen from the back stack, so Back from Pause_22 does
        // not return here.
        Intent newIntent = new Intent (MainActivity21.this, Pause_22.class);
        startActivity (newIntent);
        overridePendingTransition(0, 0);
        finish();

    }



    /**
     * Builds a single AdMob request that includes the test device id in DEVICE_ID, then loads the
     * bottom banner. The listener is attached after loadAd, and both of its callbacks are empty.
     */
    private void setUpBottomBanner() {
        // new instance of targeting that will be used by the Admob Banner ad
        AdRequest adRequest = new AdRequest.Builder()

                // Add a test device to show Test Ads
                .addTestDevice(DEVICE_ID)
                .build();

        // show banner ad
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



    //*Dialogo cerrar rutina*//
    private class DialogCerrarRutina {
        /**
         * An inner, non-static class, so its buttons can set isCanceled, start activities and
         * finish this screen. The constructor builds and shows the dialog itself, and the object
         * it creates is not kept.
         */
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses the dialog just as Continuar and the
            // close icon do. None of these resumes the countdown.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            //*Button Cerrar*//
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //*Button Salir*//
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled so a running timer stops on its next tick
                    // before the level screen opens.
                    isCanceled = true;
                    // Opens the level screen with the application context and finishes this
                    // screen, which ends the workout.
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });
            //*Button Continuar*//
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
     * The remaining lifecycle methods pass resume, pause and destroy to the banner. Each is
     * guarded in case the AdView is null.
     */
    @Override
    public void onResume() {
        super.onResume();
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
