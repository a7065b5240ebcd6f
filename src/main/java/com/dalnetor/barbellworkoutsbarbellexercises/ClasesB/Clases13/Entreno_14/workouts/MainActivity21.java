/*
 * Runs one timed exercise screen of a workout. It shows the exercise's looping GIF and title,
 * counts down 35 seconds on a text label and a progress bar, and when time runs out it optionally
 * whistles and speaks the next exercise, then hands over to Pause_22. Pausing works by flags:
 * buttons and dialogs only set isPaused or isCanceled, and the running CountDownTimer cancels
 * itself on its next tick. The resume button builds a new timer from timeRemaining, so
 * timeRemaining and countDownTimer are the state that links the handlers. Spoken cues and the
 * whistle depend on the "voz" and "pito" preferences, and a bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Passed to the ad request builder's addTestDevice in setUpBottomBanner; nothing else reads
     * it.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds, set once in onCreate; it also scales the progress bar, so
     * changing it changes both the countdown length and the percentage math.
     */
    private int duration;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    /**
     * Set by every handler that interrupts the exercise; the timer's onTick checks it and cancels
     * itself, so the timer is not cancelled directly here.
     */
    private boolean isPaused = false;
    /**
     * Marks the countdown as abandoned because the screen is leaving; like isPaused, it only takes
     * effect on the timer's next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the resume button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer, either the one started in onCreate or a replacement built on
     * resume, so that resume can cancel it before starting another.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set in onCreate: name, description and next name come from string resources, the GIF is an
     * asset file name, and the video value is only passed on to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);
        ImageView imagenviewNext = findViewById(R.id.image);
        imagenviewNext.setImageResource(R.drawable.clases_b_13);
        TextView tituloNext = findViewById(R.id.titulo);
        tituloNext.setText(ejercicioName);
        
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory before handing the bytes to the view; if the asset
        // cannot be opened, the IOException is caught and the screen shows no animation.
        try {
            InputStream in = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(in);
            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        // Final copies that the anonymous info listener below passes as extras to the detail
        // screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer21 = findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the details pauses the countdown without cancelling it, and this
                // activity is not finished, so the user can come back and resume from the same
                // point.
                gifImageView.stopAnimation();
                isPaused = true; // cancela el contador CountDownTimer

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);

                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });

        // Retrieving our settings from preference file
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 35 seconds, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView infoButton = findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The GIF and the countdown are both halted before the info dialog object is
                // created.
                gifImageView.stopAnimation();
                isPaused = true; // cancela el contador CountDownTimer

                DialogInfoClase13Entreno14 dialogInfoClase13Entreno14 = new DialogInfoClase13Entreno14(MainActivity21.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuarButton = findViewById(R.id.continuar);
        continuarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resume path: both flags are cleared first, because otherwise the new timer's
                // onTick would cancel it on its first tick.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Starts from the last recorded tick; for example, pausing after a tick at 20450
                // ms resumes with a 20450 ms countdown.
                long millisInFuture = timeRemaining;

                // Cancelling the previous timer stops two timers from ticking at once, and both of
                // them reaching onCountdownFinish, when resume is pressed while a countdown is
                // running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms shows 34.
                            long seconds = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(seconds));

                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0. The value is a share of the full
                            // exercise, not of the resumed span.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel(); // CountDownTimer
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // The spoken cue plays unless the "voz" preference has been turned off; it
                // defaults to on.
                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text2);
                }
            }
        });

        ImageView pausarButton = findViewById(R.id.pausa);
        pausarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is set here. The running timer stops itself on its next tick, up
                // to 100 ms later, and timeRemaining keeps the last value it recorded.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text2);
                }

                isPaused = true;

            }
        });

        ImageView botonLeft = findViewById(R.id.left);
        botonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes the next tick cancel the timer, so it cannot reach
                // onCountdownFinish after this screen has moved on to Pause_21.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textPause = getResources().getString(R.string.pausa);
                    // The left button speaks the current exercise name, while the right button
                    // speaks ejercicioNext.
                    String text2 = textPause + ejercicioName;
                    ttsManager.initQueue(text2);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // With no transition animation the switch to the pause screen is instant; finish
                // takes this screen off the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView botonRight = findViewById(R.id.right);
        botonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textPause = getResources().getString(R.string.pausa);
                    String text2 = textPause + ejercicioNext;
                    ttsManager.initQueue(text2);
                }

                // This is the same pause screen that onCountdownFinish opens, so skipping ahead
                // and letting the timer run out lead to the same place.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

        ImageView closeButton = findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the GIF and the countdown are
                // paused while it is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);

                gifImageView.stopAnimation();
                isPaused = true; // cancela el contador CountDownTimer

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // cancela el contador CountDownTimer

                // A plain text share through the system chooser; the countdown is paused first so
                // it does not finish behind the chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees reverses the direction in which it empties as the progress
        // falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created in onCreate; every voice cue path calls initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000;
        // First countdown: ticks every 100 ms keep the progress bar smooth, while the label
        // changes only once a second.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    long seconds = millisUntilFinished / 1000;
                    textView.setText(String.valueOf(seconds));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel(); // CountDownTimer
                }
            }

            // Runs when the timer reaches zero without having cancelled itself on a tick.
            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, even while the countdown
        // stays paused until the resume button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen: super is not called, so instead the exit dialog opens
        // and the countdown is paused.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity21.this);

        gifImageView.stopAnimation();
        isPaused = true; // cancela el contador CountDownTimer
    }

    /**
     * The shared end of an exercise, called from the onFinish of whichever timer is running.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference is off, and it defaults to on; the voice
        // cue follows the same rule with "voz".
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textPause = getResources().getString(R.string.pausa);
            String text = textPause + ejercicioNext;
            ttsManager.initQueue(text);
        }

        // Pause_22 is the screen that follows this exercise, the same target as the right button.
        Intent intent = new Intent(this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the banner once from onCreate; both listener callbacks are empty, so the load result
     * changes nothing on screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Passes the activity's resume, pause and destroy on to the banner so its lifecycle
        // follows this screen.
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

    /**
     * Exit confirmation dialog: its constructor builds and shows the dialog, and callers keep no
     * reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back also dismisses it, with the same effect as the close icon.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //adds the listener
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only hides the dialog; isPaused stays true, so the exercise
                    // resumes only through the on-screen resume button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This stops the paused timer for good before the workout overview opens.
                    isCanceled = true;

                    //open the workout overview
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno14.class));
                    // finish removes the exercise screen, so the overview is not opened on top of
                    // a paused workout.
                    dialog.dismiss();
                    finish();
                }
            });

            //dismiss the dialog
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
