/*
 * Runs one timed exercise step of a workout: it shows a title, an animated GIF read from assets, a
 * countdown number and a progress bar, then hands off to a pause screen. onCreate wires every
 * button and starts a 35-second CountDownTimer. The fields isPaused, isCanceled and timeRemaining
 * are shared by the click handlers and the timer callbacks, and pausing and resuming rely on them.
 * A pause only sets a flag, and the running timer cancels itself on its next tick; resuming builds
 * a fresh timer from the saved remaining time. Spoken cues and a whistle depend on the "voz" and
 * "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * ejercicioNext is spoken when moving on to Pause_23, and ejercicioName when going back to
     * Pause_22.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * isPaused stops timer updates, and so does isCanceled. Only the continuar button clears both,
     * so a stopped timer stays stopped until that button is tapped.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Last millisUntilFinished seen by an active tick, used as the length of the new timer on
     * resume; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Locking to portrait also means a rotation doesn't recreate the activity, which would
        // restart the countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        // The file name is opened from the app's assets, not from drawable resources, and is also
        // passed to the detail screen as the "gif" extra.
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
        ejercicioNext = getResources().getString(R.string.barra_m8_8);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset can't be read, the exception is swallowed and the view simply shows no
        // animation, while the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer22)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Opening the detail screen pauses the exercise, and it stays paused after
                        // returning because nothing here clears isPaused.
                        final Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu);
                        intent.putExtra("desc", des);
                        intent.putExtra("gif", g);
                        intent.putExtra("video", v);
                        startActivity(intent);
                    }
                });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Length of the exercise in seconds; it sets the first timer's length (35 × 1000 ms) and
        // the divisor of the progress formula.
        duration = Integer.parseInt("35");
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno1  cdd=new DialogInfoClase13Entreno1(MainActivity22.this);
            }
        });
        // Set up before the later lifecycle methods, which call resume, pause and destroy on the
        // banner only when it isn't null.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;
                        // Resume from where the last active tick left off. Example: paused at 20 s
                        // left, so a 20000 ms timer is created.
                        long millisToCount = timeRemaining;
                        // Cancels the old timer so two timers never tick at once, which would make
                        // the text and progress jump between values.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(millisToCount, 100) { // adjust the milli seconds here

                            public void onTick(long millisUntilFinished) {
                                // The timer is cancelled from inside its own tick when a flag is
                                // set, so pausing needs no reference to this timer.
                                if (!isPaused && !isCanceled) {
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    // Maps the remaining time onto 0 to 100: 35000 / (35 × 10) =
                                    // 100 at the start, and 17500 / 350 = 50 halfway through.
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
                        // ttsManager is created later in onCreate, but this code runs only on a
                        // click, after it has been set.
                        if (sharedPref.getBoolean("voz", true)) {
                            String toSpeak = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(toSpeak);
                        }

                    }

                });
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        if (sharedPref.getBoolean("voz", true)) {
                            String toSpeak = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(toSpeak);
                        }
                        // The running timer isn't cancelled here; its next tick, within about 100
                        // ms, sees the flag and cancels itself, and timeRemaining keeps the last
                        // value.
                        isPaused = true;
                    }
                });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both flags stop the timer on its next tick, so it can't fire onCountdownFinish
                // after the screen has already moved on.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String toSpeak2 = ejercicioName;
                    ttsManager.initQueue(toSpeak + toSpeak2);
                }
                Intent i = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so back from the pause
                // screen won't return to it.
                finish();
            }
        });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String toSpeak2 = ejercicioNext;
                    ttsManager.initQueue(toSpeak + toSpeak2);
                }
                // Same destination as a finished countdown, so skipping forward skips the rest of
                // this exercise.
                Intent i = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the exit dialog and pauses; cancelling the dialog keeps the timer
                        // stopped until continuar is tapped.
                        new DialogCerrarRutina(MainActivity22.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    }
                });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar visibly drains in the other direction as the progress
        // value falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // TTS Init
        ttsManager = new TTSManager();
        // Started after the click listeners are set but before the timer, so the first spoken cue
        // can come from a button tap or the countdown's end.
        ttsManager.init(this);

        // First run of the countdown with ticks every 100 ms; the displayed seconds round down, so
        // 34999 ms shows as 34.
        countDownTimer = new CountDownTimer(duration * 1000, 100) { // adjust the milli seconds here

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
        // Restarts the GIF whenever the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by the exit confirmation, so the activity never closes directly from
        // the back key.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs only when a timer reaches zero without being cancelled. It clears the bar, plays the
     * optional whistle and speech, and moves to Pause_23.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // "pito" gates the whistle and "voz" gates speech; both default to true when the
        // preference was never saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.pausa);
            String toSpeak2 = ejercicioNext;
            ttsManager.initQueue(toSpeak + toSpeak2);
        }

        Intent i = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The dialog is built and shown by the constructor, so creating an instance with new is enough
     * to display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close and
            // continue buttons, leaving the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            bSalir.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting isCanceled keeps any timer still running from reaching
                            // onFinish and opening Pause_23 after the exit.
                            isCanceled = true;
                            startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno1.class));
                            dialog.dismiss();
                            finish();
                        }
                    });
            bContinuar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing alone doesn't resume the countdown; the user still has to
                            // tap continuar.
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Loads the banner with a request that lists DEVICE_ID as a test device. Both listener
     * callbacks are empty, so a load or a close doesn't change anything else on the screen.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity, so it doesn't keep
        // working while the activity isn't in the foreground.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

}
