/*
 * Runs one timed step of a workout: it shows the exercise title and looping animation, counts down
 * 35 seconds, and then moves to the pause screen before the next exercise. A single CountDownTimer
 * updates the seconds label and progress bar on each tick and stores the remaining time. Buttons
 * and dialogs never stop that timer directly; they set isPaused or isCanceled, and the next tick
 * cancels the timer. Play builds a new timer from the stored remaining time. Voice prompts and the
 * end whistle are read from default shared preferences ("voz", "pito"), and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Length of the exercise in whole seconds. It is set once in onCreate and used both for the
     * start time and as the divisor for progress.
     */
    private int duration;
    /**
     * When true, the next tick cancels the running timer. Play sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any timer still running cancels itself on its next
     * tick instead of reaching onCountdownFinish and opening another screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last live tick. Play restarts from this value. It stays 0 until the
     * first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName =this.getResources().getString(R.string.barra_m8_5);
        ejercicioDesc =this.getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif ="barra_m8_5.gif";
        ejercicioVideo ="1mcKbZd7SlA";
        ejercicioNext =this.getResources().getString(R.string.barra_m8_2);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The animation is read whole from the app's assets by file name. If reading fails,
            // the exception is dropped and setup continues without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final copies are captured by the info click listener and passed as extras to the
        // detail screen.
        final String title = ejercicioName ;
        final String description = ejercicioDesc ;
        final String gifName = ejercicioGif ;
        final String videoId = ejercicioVideo ;

        ImageView image2 = findViewById(R.id.ejer21);
        image2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoEntrenador = findViewById(R.id.info);
        infoEntrenador.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Stopping the animation and setting isPaused freezes the exercise while the
                // detail screen is open. Only the play button resumes it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A fixed 35-second exercise. The timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog shows itself from its constructor, and the exercise stays paused
                // after it closes.
                new DialogInfoClase10Entreno10(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonPlay = findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Resuming clears both flags so the new timer's ticks are not cancelled at once.
                gifImageView.startAnimation();
                isPaused =false;
                isCanceled = false;
                // Starts a new timer from the last value saved by a tick, so the exercise resumes
                // where it paused. The old timer is cancelled first so only one timer runs.
                long duration = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The 100 ms interval lets a pause take effect within a tenth of a second. It also
                // keeps the label and bar in step with the timer defined in onCreate, which this
                // one replaces.
                countDownTimer = new CountDownTimer(duration, 100){
                    public void onTick(long millisUntilFinished){
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished/1000);
                            // Divides by duration*10 to get the percentage of time left. For 35 s,
                            // 17500 ms gives 17500/350 = 50.
                            progressBar.setProgress((int)(millisUntilFinished/(MainActivity21.this.duration*10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish(){
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                boolean isVoice = sharedPref.getBoolean("voz", true);
                if (isVoice) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but this handler only runs after
                    // onCreate returns, so it is already set.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Pause stops only the animation and raises the flag. The timer runs until its
                // next tick sees isPaused, and timeRemaining keeps the last value for Play.
                gifImageView.stopAnimation();

                boolean isVoice = sharedPref.getBoolean("voz", true);
                if (isVoice) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both flags are set before leaving so the timer on this screen cannot fire
                // onCountdownFinish after navigation.
                isPaused = true;
                isCanceled = true;

                boolean isVoice = sharedPref.getBoolean("voz", true);
                if (isVoice) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    // The spoken text is the pause string followed directly by this exercise's
                    // name.
                    String ansage = text + name;
                    ttsManager.initQueue(ansage);
                }
                // Goes to the pause screen paired with this exercise. finish() removes this
                // screen, and the zero transition swaps screens with no animation.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Skipping forward does the same steps as the left button. It announces the next
                // exercise and opens the following pause screen, the same target as a normal
                // finish.
                isPaused = true;
                isCanceled = true;

                boolean isVoice = sharedPref.getBoolean("voz", true);
                if (isVoice) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    String ansage = text + name;
                    ttsManager.initQueue(ansage);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

               // Closing asks for confirmation instead of leaving at once. The exercise is paused
               // while the dialog is shown.
               new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Opens the system chooser with a plain-text link so the user picks the app to
                // share through.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Converts seconds to milliseconds: 35 becomes 35000 ms, and the label starts near 34
        // because integer division drops the fraction.
        long duration = this.duration * 1000;

        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the play button's timer. Pausing or cancelling cancels it
                // from inside the tick, and otherwise the label, bar and timeRemaining are
                // refreshed.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds left. For example, 12850 ms shows 12.
                    textView.setText("" + millisUntilFinished / 1000);
                    progressBar.setProgress((int)(millisUntilFinished/(MainActivity21.this.duration*10)));
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown begins as soon as the screen is created, without waiting for Play.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the animation follows the visible lifecycle. The timer state and pause flags are
        // not changed here.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly. It shows the same confirmation as the close
        // button and pauses the exercise.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation from its constructor, so creating an instance is
     * enough to display it. It reads and writes the outer activity's fields.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by back or an outside tap. That acts like
            // the close button and leaves the exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);

            Button ja = dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismissing without exiting leaves isPaused true, so the user must press Play
                    // to continue the countdown.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Exit marks the screen cancelled before finishing, so a timer still running
                    // cannot reach onCountdownFinish. It then returns to the workout overview
                    // screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno10.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            ja.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void onCountdownFinish() {
        // The last tick may have left the bar slightly above zero, so it is cleared explicitly at
        // the end.
        progressBar.setProgress(0);

        boolean isSound = sharedPref.getBoolean("pito", true);
        if (isSound) {
            // The whistle plays only when the "pito" preference is on, and a missing preference
            // counts as on.
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean isVoice = sharedPref.getBoolean("voz", true);
        if (isVoice) {
            String text = getResources().getString(R.string.pausa);
            // At the end the announcement names the next exercise, matching the right-arrow
            // button.
            String name = ejercicioNext;
            String ansage = text + name;
            ttsManager.initQueue(ansage);
        }

        // Finishing on its own leads to the same pause screen as skipping forward. finish() keeps
        // this screen off the back stack.
        Intent intent = new Intent(this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() { // Loads the bottom banner ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad load and close events have no effect on the workout.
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
        if (mBottomBanner != null) {
            // Ad view calls follow the activity lifecycle. The null checks guard calls made before
            // the banner field is assigned in onCreate.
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
