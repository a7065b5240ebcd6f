/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and a GIF read from
 * assets, then counts down 35 seconds with a progress bar and a seconds counter. At the end it
 * plays an optional whistle and spoken cue and moves on to Pause_24. The activity's button
 * handlers and the timer ticks share the isPaused and isCanceled flags: a handler sets them, and
 * the next tick cancels the timer. timeRemaining keeps the last ticked value so the start button
 * can build a fresh timer from it. The left and right buttons jump to Pause_23 or Pause_24, while
 * the close button and the back key ask through a dialog before leaving for the routine screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds: it sets the first timer's span (duration * 1000 ms) and is the
     * divisor that turns remaining milliseconds into progress.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * ejercicioNext is the text spoken by the right button and at the end of the countdown, after
     * the pausa prefix.
     */
    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Read on every timer tick; when either flag is set, that tick cancels the timer instead of
     * updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
        ejercicioNext = getResources().getString(R.string.barra_m8_8);

        ImageView imageLeft = findViewById(R.id.image);
        imageLeft.setImageResource(R.drawable.clases_b_10);

        TextView title = findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before it is handed to the view; an IOException is
        // swallowed, so the screen still opens without the animation.
        try {
            byte[] inputdata = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(inputdata);
            gifImageView.startAnimation();
        } catch (IOException e1) {
        }

        // Final copies let the anonymous click listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer23 = findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);

        LinearLayout botonInfo = findViewById(R.id.info);
        botonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // With isPaused set, the next tick cancels the countdown, so time does not run out
                // while the detail screen is open; the start button resumes it.
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The countdown is fixed at 35 seconds.
        duration = Integer.parseInt("35");
        ImageView botonInfoClases = findViewById(R.id.buttonInfoClases);
        botonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno1 dialog = new DialogInfoClase10Entreno1(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView buttonStart = findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The previous timer is cancelled first so that two timers never tick together and
                // both reach onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer starts from the saved remainder. For example, a pause at 20400 ms
                // resumes with 20 shown on the counter.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs from 100 down to 0: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // timeRemaining is not updated on this path, so it still holds the
                            // last running value for a later restart.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The "voz" preference defaults to true, so spoken cues play unless the user has
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textPausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textPausa);
                }
                // The timer is not cancelled here directly; it cancels itself on its next tick,
                // within about 100 ms.
                isPaused = true;
            }
        });

        ImageView botonLeft = findViewById(R.id.left);
        botonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the running timer stops itself on its next tick rather
                // than updating views of a finishing activity.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    // The exercise name is appended straight after the pausa string with no
                    // separator added here.
                    text += ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Passing zero for both animations makes the switch to the pause screen appear
                // instant.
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
                    String text = getResources().getString(R.string.pausa);
                    text += ejercicioNext;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView mButtonClose = (ImageView) findViewById(R.id.buttonClose);
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown from its own constructor; pausing here keeps the countdown
                // halted while the user decides.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView butoonShare = findViewById(R.id.buttonShare);
        butoonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing sends a plain-text link through the system chooser, and the workout is
                // paused first.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the other side as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // ttsManager is only used inside click handlers and timer callbacks, which run after
        // onCreate returns, so creating it this late is enough.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer covers duration * 1000 ms, which is 35000 ms, and ticks every 100 ms; it
        // starts as soon as the screen is created.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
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
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it runs while the activity is started and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave at once; it pauses the workout and asks for confirmation
        // through the same dialog as the close button.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a confirmation dialog for leaving the routine; all of its work happens in
     * the constructor.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context ctx) {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, dismissing it by touching outside leaves the timer
            // paused until the start button is pressed.
            dialog.setCancelable(true);
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
            // around the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog; neither one restarts
            // the countdown.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting this flag stops the paused timer for good before the routine screen
                    // opens.
                    isCanceled = true;
                    // getApplicationContext() here is the activity's method, because the dialog
                    // class is an inner class.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from onFinish of whichever timer is running, so both the first countdown and a
     * resumed one end the same way.
     */
    private void onCountdownFinish() {
        // Ticks come every 100 ms, so the last tick can leave a small value on the bar; zeroing it
        // shows the bar empty.
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless the user has
        // disabled it.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            text += ejercicioNext;
            ttsManager.initQueue(text);
        }
        // finish() removes this screen from the back stack, so returning from the pause screen
        // does not reopen a finished exercise.
        startActivity(new Intent(MainActivity23.this, Pause_24.class));
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is registered against the test device id before it is built.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so loading or closing an ad changes nothing on this
        // screen.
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
        // The banner follows the activity lifecycle; the null check guards the case where the view
        // was not found.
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
        // Destroying the banner when the activity is destroyed releases the ad view along with the
        // screen.
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
