/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise title and an animated
 * GIF loaded from assets, then counts down 35 seconds on a text label and a rotated progress bar.
 * When the "voz" preference is on, it speaks cues through text-to-speech. The pause, info, share
 * and close actions and the navigation arrows all set the shared isPaused and isCanceled flags;
 * the running timer checks these on each tick, cancels itself, and leaves the time still to go in
 * timeRemaining so the restart button can build a new timer from it. When the countdown ends, or
 * the right arrow is pressed, the screen is replaced by Pause_22; the left arrow replaces it with
 * Pause_21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Exercise length in seconds; the tick handlers use it both to size the timer and to scale the
     * progress bar.
     */
    private int duration;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by every action that stops the exercise; the next timer tick sees it and cancels the
     * timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer that is still pending stops on its next tick rather
     * than updating views of a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still to go as of the last tick that ran unpaused; the restart button starts
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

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

        ejercicioName = this.getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo ="GPAhm5A-am4";
        // Name of the exercise that follows, spoken before moving to Pause_22.
        ejercicioNext = this.getResources().getString(R.string.barra_m6_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF bytes are read in full into memory before being handed to the view; if the asset
        // cannot be opened, the title still shows and only the animation is missing.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Final copies so the anonymous click listener below can capture the exercise data passed
        // on to the detail screen.
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;

        ImageView tool_button = (ImageView) findViewById(R.id.ejer21);
        tool_button.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Marks the exercise as paused so the timer cancels on its next tick while the
                // detail screen is open; the user resumes it with the restart button.
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalTitulo);
                intent.putExtra("desc", finalDesc);
                intent.putExtra("gif", finalGif);
                intent.putExtra("video", finalVideo);
                startActivity(intent);

                                }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixes the exercise length at 35 seconds.
        int t = Integer.parseInt("35");
        duration = t;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno13 dialogInfoClase13Entreno13 = new DialogInfoClase13Entreno13(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView restart = (ImageView) findViewById(R.id.continuar);
        restart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resumes by replacing the timer instead of restarting the old one: any existing
                // timer is cancelled first, so two timers never update the same views.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long ms = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for the saved timeRemaining, with 100 as its tick step.
                // Example: paused at 20400 ms, it restarts from 20400, and the label shows 20.
                countDownTimer = new CountDownTimer(ms, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the time still to go onto 0..100 for the bar: the divisor is
                            // 35*10 = 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String c = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only created near the end of onCreate, but that is safe here
                    // because clicks can only arrive after onCreate has returned.
                    ttsManager.initQueue(c);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String c = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(c);
                }
                // Only the flag is set here; the timer stops itself on its next tick and keeps the
                // last timeRemaining for the restart button.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes any pending tick cancel the timer, so it cannot reach
                // onCountdownFinish and open a second pause screen after this one.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String z = getResources().getString(R.string.pausa);
                    String y = ejercicioName;
                    // Speaks the pause word followed by this exercise's own name, since going left
                    // returns to the pause before this exercise.
                    ttsManager.initQueue(z + y);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this step from the back stack, so the sequence moves forward
                // or back rather than stacking screens; overridePendingTransition(0, 0) turns off
                // the switch animation.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String z = getResources().getString(R.string.pausa);
                    String y = ejercicioNext;
                    // Unlike the left arrow, this announces the next exercise's name, the same cue
                    // given when the countdown runs out.
                    ttsManager.initQueue(z + y);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Opens the close-routine confirmation and pauses; if the dialog is dismissed, the
        // exercise stays paused until the restart button is pressed.
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity21.DialogCerrarRutina dialogCerrarRutina = new MainActivity21.DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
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
        // Rotating the bar by 180 degrees makes it draw in the opposite direction as it empties.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must be created before the first timer starts, since onCountdownFinish and the button
        // handlers speak through it.
        ttsManager.init(this);

        int ms = duration * 1000;
        // Initial countdown of duration * 1000 = 35000 ms. Its tick logic matches the restart
        // timer, except that the pause check is written the other way round.
        countDownTimer = new CountDownTimer(ms, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else {cancel();}
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        MainActivity21.DialogCerrarRutina dialogCerrarRutina = new MainActivity21.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end-of-exercise path for both the first timer and any timer started by the restart
     * button. It sets the bar to 0, because the last tick may have left it above zero.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);
        // The whistle and the spoken cue are controlled by separate preferences, "pito" and "voz",
        // and each is on when unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String z = getResources().getString(R.string.pausa);
            String y = ejercicioNext;
            ttsManager.initQueue(z + y);
        }
        // Moves forward to the pause before the next exercise and finishes this one, the same as
        // pressing the right arrow.
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Builds the banner request with DEVICE_ID as a test device and loads it; both listener
     * callbacks are left empty.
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
     * A dialog that is built and shown entirely inside its constructor, so creating an instance is
     * enough to display it; the instance itself is never used afterwards.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside it or pressing back just dismisses it and leaves the
            // exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Leaving the routine sets isCanceled before finishing, so any pending timer
                    // tick cancels instead of updating the views.
                    isCanceled = true;
                    // Returns to the routine's overview screen, and finish() removes this exercise
                    // from the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog; the timer stays stopped until the restart button is
            // used.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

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

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
