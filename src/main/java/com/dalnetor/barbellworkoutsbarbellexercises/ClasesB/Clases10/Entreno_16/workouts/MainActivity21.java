/*
 * Runs one timed exercise step of a workout: it shows the exercise name, an animated GIF read from
 * the app's assets and a 35-second countdown with a seconds label and a progress bar. The isPaused
 * and isCanceled flags are shared by every handler and drive the timer: buttons and dialogs only
 * set the flags, and the running timer cancels itself on its next tick once either is set, having
 * saved the time left in timeRemaining. The continue button builds a fresh timer from
 * timeRemaining. When time runs out, or an arrow is tapped, it may whistle and speak, opens a
 * pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as the test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by pause, info, share, exit and back; cleared only by the continue button, so closing a
     * dialog leaves the countdown stopped until continue is tapped.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is leaving, through an arrow or the dialog's exit button, so the tick
     * handler cancels the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written on every unpaused tick; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioNext;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ImageView imagenHeader = findViewById(R.id.image);
        imagenHeader.setImageResource(R.drawable.clases_b_10);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        // The next exercise's name. It is only used in the spoken text before moving forward.
        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        TextView textViewTitulos = findViewById(R.id.titulo);
        textViewTitulos.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final local copies so the anonymous click listener below can capture them; they hold the
        // values set at this point in onCreate.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imagenClase = findViewById(R.id.ejer21);
        imagenClase.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linear = findViewById(R.id.info);
        linear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);

                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; it yields 35000 ms for the first timer and the divisor 350
        // for the progress value.
        duration = Integer.parseInt("35");

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno16(MainActivity21.this);
            }
        });

        // Build the ads
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must come after mBottomBanner is assigned, since setUpBottomBanner reads that field.
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer is cancelled first so two timers never update the label and
                // timeRemaining at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && (!isCanceled)) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to 0..100: with duration 35 the divisor is 350,
                            // so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int donePercentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(donePercentage);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Pausing works only through this branch: the flags stop the timer on
                            // its next tick, at most 100 ms after a button sets them.
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate; this handler only runs on a
                    // click, after onCreate has finished, so the field is set by then.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The timer is not cancelled here; it stops itself on its next tick because this
                // flag is true.
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                // Setting both flags makes the current timer cancel itself instead of ending and
                // opening the forward pause screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    // The spoken text is the pause string joined directly to the current exercise
                    // name, with no separator added.
                    String toSpeak = pause + ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }

                // The back arrow goes to Pause_21, while the forward arrow and the natural end of
                // the countdown both go to Pause_22.
                Intent i = new Intent(MainActivity21.this, Pause_21.class);

                startActivity(i);

                // Zero animations make the switch to the pause screen instant; finish removes this
                // screen so Back cannot return to a stale timer.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String toSpeak = pause + ejercicioNext;
                    ttsManager.initQueue(toSpeak);
                }

                Intent i = new Intent(MainActivity21.this, Pause_22.class);

                startActivity(i);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView exit = findViewById(R.id.buttonClose);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opening the dialog and setting isPaused stop the countdown; only the dialog's
                // exit button leaves the screen.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sent as plain text through the system chooser so the user can pick any app that
                // accepts shared text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar visibly drains as the progress value falls from 100
        // toward 0.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 1000 ms times 35 seconds gives 35000 ms; the tick interval of 100 ms keeps both the
        // seconds label and the bar smooth.
        long millisInFuture = 1000 * duration;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && (!isCanceled)) {
                    // Integer division shows whole seconds, for example 34900 ms displays as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int donePercentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(donePercentage);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the screen becomes visible again, even if the countdown
        // is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by the close dialog, so leaving the workout always goes through its
        // exit button.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches zero without being cancelled; it moves on to the pause screen for
     * the next exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Both the whistle ("pito") and voice ("voz") preferences default to on when they have
        // never been saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String toSpeak = pause + ejercicioNext;
            ttsManager.initQueue(toSpeak);
        }
        startActivity(new Intent(this, Pause_22.class));

        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows its dialog from the constructor, so creating an instance is all a caller
     * has to do; it reaches the activity's flags and methods as an inner class.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back only dismisses it and the countdown
            // stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View View) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled before leaving, so a pending tick stops it instead
                    // of running on after this screen is finished.
                    isCanceled = true;
                    // Opens the workout's list screen and finishes this one, ending the exercise
                    // sequence.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno16.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View View) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner ad; the listener callbacks are empty, so ad load and close events
     * change nothing on screen.
     */
    private void setUpBottomBanner() {
        AdView adView = mBottomBanner;

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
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
        // The null checks guard the ad view calls in this and the next two lifecycle methods.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the ad view while the activity is in the background stops its work; onResume
            // resumes it.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed; it must not be used after this.
            mBottomBanner.destroy();
        }
    }
}
