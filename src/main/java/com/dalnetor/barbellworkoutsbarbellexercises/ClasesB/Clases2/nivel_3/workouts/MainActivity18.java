/*
 * Runs one timed exercise of a giant-set workout. It shows the exercise title and a GIF from
 * assets, counts down 35 seconds with a text readout and a progress bar, and then hands off to a
 * pause screen. Pausing works through shared flags: pause, info, share, close and back set
 * isPaused, and whichever countdown timer is live cancels itself on its next 100 ms tick, leaving
 * timeRemaining at the last tick's value. Continue replaces the timer with a new one started from
 * timeRemaining. Skipping, or the timer finishing, may speak a cue, opens a pause activity with no
 * transition and finishes this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; onTick and the initial timer both derive their arithmetic from
     * it.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer tick; when true the running timer cancels itself instead of updating the
     * display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so that a live timer stops on its next tick even if isPaused
     * were cleared.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick; the continue button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so continue can cancel it before creating a replacement.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioGif = "barra_m2_5.gif"; //Gif
        ejercicioVideo = "2e77cHGVTAk"; //Video youtube
        ejercicioNext = getResources().getString(R.string.barra_m2_6); //Siguiente Exec


        final ImageView setImage = (ImageView) findViewById(R.id.image);
        setImage.setImageResource(R.drawable.clases_b_02);

        final TextView txtTitle = (TextView) findViewById(R.id.titulo);
        txtTitle.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF file is read into memory and handed to the view as bytes.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies are captured by the info click listener below and sent as extras to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer18);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen pauses the countdown; it only restarts when the user
                // presses continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds; the timers below turn it into 35000 ms and a progress divisor of
        // 350.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog only informs; the countdown stays paused until continue is pressed.
                new DialogInfoGiantSet(MainActivity18.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both flags first lets the new timer's ticks update the display instead
                // of cancelling.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long mm = timeRemaining;
                // Cancelling the old timer before replacing it keeps two timers from writing to
                // the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the remaining time, e.g. paused at 21400 ms, the new timer counts
                // 21400 ms down with 100 ms ticks.
                countDownTimer = new CountDownTimer(mm, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int timeElapsed = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timeElapsed);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues are on unless the voz preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String utterance = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(utterance);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String utterance = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utterance);
                }
                // The timer is not cancelled here; its next tick sees the flag and cancels itself
                // within about 100 ms.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any live timer stops before this activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Announces the pause followed by the name of the current exercise, since
                    // skipping back returns to the pause before it.
                    ttsManager.initQueue(pause + next);
                }
                // Goes back to the pause screen that precedes this exercise.
                Intent restart = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(restart);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled keeps the countdown from reaching onCountdownFinish after
                // this activity has already moved on.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    // Announces the pause followed by the next exercise, the same cue the timer
                    // gives when it finishes.
                    ttsManager.initQueue(pause + next);
                }
                // Skipping forward goes to the same pause screen that the countdown's end opens.
                Intent end = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(end);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close dialog asks whether to leave the routine; the countdown is paused
                // while it is open.
                new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The chooser lets the user pick which app receives the text.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar's visual fill direction is reversed.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created here, after the listeners are set, which is fine because the listeners only use
        // it when clicked after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s times 1000 gives 35000 ms, polled every 100 ms.
        long milliseconds = duration * 1000;
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    // Stopping the timer this way leaves timeRemaining at the previous tick's
                    // value for the continue button.
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 (350) scales the remaining time to a 0–100 range:
                    // 35000 ms gives 100, 17500 ms gives 50, 349 ms gives 0.
                    int timeElapsed = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(timeElapsed);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Reached only if no tick cancelled the timer first.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the activity becomes visible again; the countdown is not resumed
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Halts the GIF while hidden; the countdown keeps running unless a flag is set.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the close dialog and pauses the countdown.
        new DialogCerrarRutina(MainActivity18.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Clears the bar, since the last tick may have left it at a small value above zero.
        progressBar.setProgress(0);

        // The whistle plays unless the pito preference has been set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String nextExe = ejercicioNext;
            // Names the next exercise after the pause cue so the user hears what follows the rest.
            ttsManager.initQueue(pause + nextExe);
        }
        // Finishing moves forward to the pause before the next exercise.
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing removes this screen so back from the pause does not return to a finished
        // countdown.
        finish();
    }

    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so the listener does nothing beyond being attached.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded the activity's lifecycle; the null checks guard calls made
        // before onCreate has assigned it.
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

    //DIALOGO PARA CERRAR LA RUTINA
    private class DialogCerrarRutina {
        /**
         * Builds and shows the close dialog at once; the instance itself is not kept by its
         * callers.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);

            //QUITA EL TITULO DEL DIALOG
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it like the close icon does.
            dialog.setCancelable(true);
            //FONDO DE ESQUINAS REDODEADAS
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //ON BUTTON CLICK
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing leaves the countdown paused; the user resumes with continue.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops any live timer on its next tick so it cannot open a pause screen after
                    // the user has left.
                    isCanceled = true;

                    // Returns to the routine screen and finishes this activity.
                    Intent intent = new Intent(getApplicationContext(), Clase2ActivityNivel_3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the close icon: only dismisses, leaving the exercise paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
