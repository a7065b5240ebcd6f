/*
 * Runs one timed barbell exercise screen: it shows the exercise title and an animated GIF read
 * from the app assets, counts down a fixed number of seconds on a text view and a progress bar,
 * and when time runs out it whistles, speaks the next exercise and opens Pause_20. Pause,
 * continue, info, share and close controls all set the shared isPaused and isCanceled flags; the
 * running CountDownTimer checks those flags on each tick and cancels itself when either is set.
 * Continue builds a new timer from timeRemaining, the last value a running tick stored. The arrow
 * buttons jump straight to Pause_19 or Pause_20 and finish this activity, and a bottom ad banner
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise data set in onCreate; ejercicioGif is an asset file name, and ejercicioNext is the
     * text spoken before moving to the next screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo,ejercicioGif,ejercicioNext;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it is multiplied by 1000 for the timer and used as the divisor
     * base for the progress value.
     */
    private int duration;
    /**
     * Set by every control that stops the workout; a ticking timer that sees it true cancels
     * itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so a still-scheduled tick cancels its timer instead of updating
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";

        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView ivArrowNext = findViewById(R.id.image);
        ivArrowNext.setImageResource(R.drawable.clases_b_10);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; if the asset cannot be
            // opened the exception is ignored and the view stays empty.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }

        // Final copies of the exercise data, captured by the info listener below and passed to the
        // detail screen as extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView = findViewById(R.id.ejer19);
        imageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Sets isPaused before leaving so the timer stops at its next tick while the
                // detail screen is shown.
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String yourString = "35";
        // The countdown is 35 seconds, giving a 35000 ms timer below.
        duration = Integer.parseInt(yourString);

// Set up the button click listener for the info button
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog pauses the workout as well; the timer only resumes through the
                // continue button.
                new DialogInfoClase10Entreno19(MainActivity19.this);
            }
        });
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Set up the button click listener for the continue button
        ImageView buttonContinue = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeInMillisecond = timeRemaining;

                // Cancels any timer still held so two timers never tick at once and both reach
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeInMillisecond, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining time against duration: with 35 seconds the divisor
                            // is 350, so 35000 ms gives 100, 17500 ms gives 50 and under 350 ms
                            // gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or canceled tick stops this timer; the stored timeRemaining
                            // keeps the value from the last unpaused tick.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();

                    }
                }.start();

                // Spoken feedback defaults to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true)){
                    String TextContinue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(TextContinue);
                }

            }
        });

        // Set up the button click listener for the pause button
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is set here; the running timer cancels itself on its next tick, up
                // to 100 ms later.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)){
                    String TextPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(TextPause);
                }

                isPaused = true;
            }
        });

        // Set up the button click listener for the left arrow button
        ImageView arrowLeft = findViewById(R.id.left);
        arrowLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops before this activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    // Spoken text is the pausa string followed directly by the exercise name, with
                    // no separator added.
                    String back = getResources().getString(R.string.pausa);
                    String backText = ejercicioName;
                    String backFinish = back + backText;
                    ttsManager.initQueue(backFinish);
                }
                // Go to Pause activity
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                // Passing 0 for both animations switches screens without a transition.
                overridePendingTransition(0, 0);

                // Finishing removes this screen from the back stack, so returning from Pause_19
                // does not land here.
                finish();
            }
        });
        // Set up the button click listener for the right arrow button
        ImageView arrowRight = findViewById(R.id.right);
        arrowRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String next = getResources().getString(R.string.pausa);
                    String nextText = ejercicioNext;
                    String nextFinish = next + nextText;
                    ttsManager.initQueue(nextFinish);
                }
                // Go to Pause activity
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                // Finish the current activity
                finish();
            }
        });

        // Set up the button click listener for the close button
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the reference is not used
                // afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Set up the button click listener for the share button
        ImageView ibShareMainBu = findViewById(R.id.buttonShare);
        ibShareMainBu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Set up the progress bar for the countdown timer
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar makes it empty from the opposite side as the progress value falls.
        progressBar.setRotation(180); // Rotate the progress bar 180 degrees

        // Set up the text view for the countdown timer
        textView = findViewById(R.id.timer);

        // Initialize the TTS manager
        ttsManager = new TTSManager();
        // Created after the click listeners, which use ttsManager only when clicked, after
        // onCreate has returned.
        ttsManager.init(this);

        // Start the countdown timer
        long timeInMilliseconds = duration * 1000;

        // Started last so textView, progressBar and ttsManager are all assigned before the first
        // tick or finish can use them.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            @Override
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

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the countdown is not
        // restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it opens the close dialog and pauses instead of leaving the
        // screen.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();

        isPaused = true;

    }
    /**
     * Confirmation dialog for leaving the routine; it is built and shown in its constructor and
     * reads and writes the outer activity's flags.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);


            final Button buttonSalir = dialog.findViewById(R.id.buttonSalir);


            final Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing leaves isPaused true, so the workout stays paused until continue
                    // is pressed.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any timer tick still pending before this activity finishes.
                    isCanceled = true;



                    // Leaving the routine goes to the workout's overview activity rather than back
                    // through the stack.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno19.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }


    // Method to be called when the countdown timer finishes
    private void onCountdownFinish() {
        // Clears the bar, since the last tick can leave it slightly above zero.
        progressBar.setProgress(0);

        // Play a sound effect if specified by the user
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Speak the next exercise name if specified by the user
        if (sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa);
            String nextText = ejercicioNext;
            String nextFinish = next + nextText;
            ttsManager.initQueue(nextFinish);
        }

        // Go to Pause activity
        startActivity(new Intent(this, Pause_20.class));
        overridePendingTransition(0, 0);

        // Finish the current activity
        finish();
    }
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Loads the bottom banner with the test device registered in the request; the listener
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request with the test device registered.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ads for the banner ad.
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
    @Override
    public void onResume() {
        super.onResume();
        // The banner is looked up in onCreate, and these checks skip ad calls if it was not found.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }

    }
}
