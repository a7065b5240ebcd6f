/*
 * Runs one timed exercise of a giant-set workout: it shows the exercise GIF and title, counts down
 * 35 seconds on a progress bar and a seconds label, then opens the next rest screen. The buttons
 * set the shared flags isPaused and isCanceled, and each timer tick reads them; a tick that sees
 * either flag cancels its own timer. Play builds a fresh timer from timeRemaining, the value the
 * last tick saved. Voice cues and a whistle depend on the "voz" and "pito" preferences. Skipping,
 * finishing or exiting starts another activity and then finishes this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It also scales the progress value computed on each tick.
     */
    private int duration;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Set by the info, pause, share, close and back actions. The running timer reads it on its
     * next tick and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the most recent tick. Play restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer now in use; pressing play replaces it with a new one.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        // Asset file name. It is loaded below and also passed to the detail screen.
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        // Spoken after the pause cue when the user skips ahead or the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // Load the exercise GIF from the assets directory
        try {
            // If the asset cannot be opened or read, the exception is swallowed and the screen
            // carries on without the animation.
            InputStream inputStream =
                getAssets().open(ejercicioGif);

            byte[] gifData = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(gifData);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView ejer18 = findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops the countdown before the detail screen opens. It stays stopped on return
                // until play is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String fitnessKey = "35";
        // 35 seconds, which becomes a 35000 ms timer below.
        duration = Integer.parseInt(fitnessKey);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is shown as a side effect of construction, so the reference is not
                // needed.
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(MainActivity18.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Last tick's remaining time, captured before the old timer is cancelled.
                long remaining = timeRemaining;
                // A new timer starts from the last value saved by a tick, so resuming continues
                // where the pause stopped. Any earlier timer is cancelled first, so only one timer
                // runs at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, so a pause is noticed within about a tenth of a second.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            this.cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 gives
                            // 50 and 349 gives 0, so progress falls from 100 to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved only on ticks that are not paused, so a later play resumes
                            // from the last value shown.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Both voice preferences default to true when the key has never been stored.
                if (sharedPref.getBoolean("voz", true)){
                    String play = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(play);
                }
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // The timer is not cancelled here. Its next tick sees the flag, cancels it, and
                // leaves timeRemaining at the value last shown.
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the current timer stops itself and does not keep updating
                // the views after the switch.
                isPaused = true;
                isCanceled = true;
                // Announce the pause and the exercise name
                if (sharedPref.getBoolean("voz", true)){
                    String play = getResources().getString(R.string.pausa);
                    String exerciseName = ejercicioName;
                    // The pause phrase and the exercise name are joined with no separator added.
                    ttsManager.initQueue(play + exerciseName);
                }
                // Open set break activity
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Switch activities without a transition animation
                overridePendingTransition(0, 0);
                // Finishing keeps this exercise off the back stack, so back from the rest screen
                // does not return here.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Announce the pause and the next exercise name
                if (sharedPref.getBoolean("voz", true)){
                    String play = getResources().getString(R.string.pausa);
                    String exerciseName = ejercicioNext;
                    ttsManager.initQueue(play + exerciseName);
                }
                // Open set break activity
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                // Switch activities without a transition animation
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing the dialog shows it. The countdown is paused while the user
                // decides.
                DialogCerrarRutina dialog = new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                // Plain-text share of the store listing through the system chooser. The countdown
                // pauses first.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar drains from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are registered. They only use it when clicked, which is
        // after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Create countdown, run on start
        int duration = this.duration;
        long millis = duration * 1000;
        // First run starts at once with the full 35000 ms, before any button is pressed.
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    this.cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the screen becomes visible again, for example after the detail
        // screen. The countdown itself stays paused until play.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while hidden so it does not keep running in the background.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It pauses and asks for confirmation through the exit
        // dialog.
        DialogCerrarRutina dialog = new MainActivity18.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached from the onFinish of either the initial timer or a timer created by play.
     */
    private void onCountdownFinish() {
        // Clears the bar, since the last tick may leave a small nonzero value.
        progressBar.setProgress(0);

        // The whistle sounds unless the "pito" preference has been turned off.
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)){
            String play = getResources().getString(R.string.pausa);
            String exerciseName = ejercicioNext;
            ttsManager.initQueue(play + exerciseName);
        }

        // Natural end of the exercise moves to the rest screen before the next exercise.
        Intent intent1 = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent1);
        // Switch activities without a transition animation
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Requests a banner ad, flagging DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both ad callbacks are empty, so loading or closing an ad changes nothing on this screen.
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
        // Keeps the banner in step with the activity lifecycle. The null check guards calls that
        // reach here before setup.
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Exit confirmation. It is an inner class so its buttons can set isCanceled and start or
     * finish activities on the enclosing screen. It keeps no state after showing.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses it and leaves the exercise paused, like the close
            // and continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets only the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the already-paused timer for good before leaving for the level screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    // Finishing removes this exercise from the back stack after the level screen
                    // is started.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses. The countdown stays paused until the user presses play.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
