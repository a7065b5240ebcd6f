/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and a looping
 * GIF, counts down 35 seconds on a text view and a reversed progress bar, and then moves on to the
 * Pause_20 screen. The fields isPaused, isCanceled and timeRemaining link the timers to the
 * buttons: any pausing action sets isPaused, the running timer cancels itself on its next tick,
 * and the continue button builds a fresh timer from timeRemaining. Voice prompts and a whistle
 * depend on the "voz" and "pito" preferences, and the bottom ad banner follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Assigned in onCreate before setUpBottomBanner runs; the lifecycle methods null-check it
     * before forwarding calls to it.
     */
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * The exercise data is filled from resources in onCreate and read later by the click handlers
     * and by onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Length of the exercise in seconds; it scales both the first timer (duration * 1000 ms) and
     * the progress divisor (duration * 10).
     */
    private int duration ;

    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;


    private GifImageView gifImageView;

    /**
     * Set by every action that stops the exercise (pause, info, detail, share, close, back); a
     * timer that sees it on a tick cancels itself and leaves timeRemaining at its last value.
     */
    private boolean isPaused = false;
    /**
     * Set before leaving the screen so that later ticks cancel the timer instead of touching
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last counted tick; the continue button uses it as the new timer
     * length.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo ="E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);




        try {
            // Reads the whole asset file into memory for the GIF view; if the asset can't be
            // opened, the view simply stays without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // Final local copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer19)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout detailEjer = (LinearLayout) findViewById(R.id.info);
        detailEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the countdown before opening the detail screen, so time doesn't run while
                // the user reads; the detail activity receives the title, description, GIF asset
                // name and video id as extras.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity19.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu);
                myIntent.putExtra("desc", des);
                myIntent.putExtra("gif", gifName);
                myIntent.putExtra("video", videoId);
                MainActivity19.this.startActivity(myIntent);

            }

        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 35 seconds, so the first timer runs from 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Stops the animation and the countdown before showing the info dialog; only the
                // continue button restarts the countdown.
                new DialogInfoClase10Entreno15(MainActivity19.this);

            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from the last saved tick: it clears both flags first, because otherwise
                // the new timer would cancel itself on its first tick.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Cancels any timer still running so that a double tap doesn't leave two timers
                // updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Shows whole seconds left, truncated: for example, 12750 ms shows
                            // "12".
                            textView.setText("" + (int) (millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50; the bar shrinks toward 0 as time runs out.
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



                // The "voz" preference defaults to true, so the voice prompt plays unless the user
                // turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text =getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text =getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Doesn't cancel the timer here; the running timer sees the flag on its next tick
                // and cancels itself.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that the current timer stops before this activity hands
                // off to the previous pause screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioName;
                    // Announces the pause text followed by this exercise's name.
                    ttsManager.initQueue(pausa + ejer);
                }

                Intent myIntent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(myIntent);
                // Passing 0, 0 suppresses the transition animation so the screens swap instantly;
                // finish removes this exercise from the back stack.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView forward = (ImageView) findViewById(R.id.right);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skips ahead: it stops the timer and goes to the same Pause_20 screen that the
                // countdown reaches on its own.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(pausa + ejer);
                }

                Intent myIntent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(myIntent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Constructing the dialog shows it at once; the countdown is paused behind it.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView largeTextFab3 = (ImageView) findViewById(R.id.buttonShare);
        largeTextFab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a fixed store link as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it empties from the opposite side.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        // The progress bar, timer text and TTS manager must be set before the first timer starts,
        // because its ticks and the click handlers use them.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Starts the countdown at once when the screen is created; its tick logic matches the
        // timer that the continue button builds.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + (int) (millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Ticks after a pause or cancel call cancel(); onFinish is where the screen moves
                // on by itself.
                onCountdownFinish();
            }

        }.start();

    }
    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible again, such as when coming back
        // from the detail screen.
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop() {
        super.onStop();

        // Stops the GIF while the activity is hidden.
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Doesn't call super, so Back never closes the screen directly; it pauses and asks for
        // confirmation through the same dialog as the close button.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }
    private void onCountdownFinish() {
        // Clears the bar, since the last tick may have left a small nonzero value.
        progressBar.setProgress(0);


        // Plays the whistle only when the "pito" preference, which defaults to true, is on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejer = ejercicioNext;
            // Announces the pause text followed by ejercicioNext, then moves to Pause_20 the same
            // way the forward button does.
            ttsManager.initQueue(pausa + ejer);
        }

        Intent myIntent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();

    }
    /**
     * Confirmation dialog for leaving the routine, shown as soon as it is constructed. Its close
     * and continue buttons only dismiss it; the countdown stays paused until the screen's continue
     * button is pressed.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            // Removes the title and makes the window background transparent, so only the custom
            // layout shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer's ticks and returns to the routine screen, finishing this
                    // activity so Back won't return to the exercise.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno15.class));
                    dialog.dismiss();
                    finish();


                }

            });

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
     * Methods for setting up ads that appear at the bottom of the screen.
     */
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads it.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events cause no action.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle call to the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
