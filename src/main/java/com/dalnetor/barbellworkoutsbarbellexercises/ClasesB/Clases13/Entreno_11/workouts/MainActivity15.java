/*
 * Runs one timed exercise of a workout. It shows the exercise title and a looping GIF, counts down
 * 35 seconds with a number and a progress bar, and then opens the pause screen that leads to the
 * next exercise. Only the current timer is kept: the shared flags isPaused and isCanceled make it
 * cancel itself on its next tick, and timeRemaining, saved on every tick, is where the resume
 * button restarts. Info, share, close and back all stop the GIF and set isPaused, so the countdown
 * halts until resume is tapped. Spoken cues and the final whistle depend on the "voz" and "pito"
 * preferences, both on by default, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    @SuppressWarnings("FieldCanBeLocal")
    private TextView textView;
    /**
     * Length of the exercise in seconds, set in onCreate; it gives the total milliseconds for the
     * first timer and is also the divisor when ticks are turned into progress.
     */
    private int duration;
    private ProgressBar progressBar;

    private GifImageView gifImageView;

    /**
     * Texts and asset names for the current exercise; ejercicioNext is only spoken, when leaving
     * toward the next exercise, and never displayed.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    /**
     * Any code path that sets either flag stops the running timer on its next tick; only the
     * resume button clears them again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused, which makes it the resume point; it
     * stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently in use; resume replaces it, so no more than one is referenced at a time.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_3);
        // Asset file name, read from the app's assets below and also passed to the detail screen.
        ejercicioGif = "barra_m9_3.gif";
        ejercicioVideo = "Hh1lqhK6txM";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);

        TextView texto = (TextView) findViewById(R.id.titulo);
        texto.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before it is handed to the view; if the asset cannot
        // be opened, the view stays empty and the rest of the screen still works.
        try {
            InputStream inputStream =  getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Copies of the exercise texts that the info click handler puts into the detail screen's
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

//---------------------------------------------------------------------//

        ImageView imageEjer = (ImageView) findViewById(R.id.ejer15);
        imageEjer.setImageResource(R.drawable.ic_tool_8);

//---------------------------------------------------------------------//

        LinearLayout layoutInfo = (LinearLayout) findViewById(R.id.info);
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stops on its next tick while the detail screen is on top; the user
                // must tap resume after returning.
                isPaused = true;

                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

//---------------------------------------------------------------------//

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer runs 35000 ms and the progress divisor is 350.
        duration = Integer.parseInt("35");

//---------------------------------------------------------------------//

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno11(MainActivity15.this);
            }
        });

//---------------------------------------------------------------------//

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //COUNTDOWN-----------------------------------------------------------

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Picks up from the last saved tick, for example 20000 ms if the user paused with
                // 20 seconds on the clock.
                long durationResumed = timeRemaining;
                // The old timer must be canceled here because isPaused was already cleared above;
                // otherwise it would keep ticking next to the new one and both would write
                // timeRemaining and the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationResumed, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pausing works by setting isPaused, and this timer cancels itself on its
                        // next tick, up to 100 ms later. Resuming starts a new timer, and only the
                        // last timeRemaining saved survives.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the time left onto 0 to 100: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int i = (int) (millisUntilFinished  / (duration * 10));
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {onCountdownFinish();}
                };
                countDownTimer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    // Announces that the exercise continues, only when voice cues are enabled.
                    ttsManager.initQueue(speech);
                }
            }
        });

        //---------------------------------------------------------------------//

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself instead of running on
                // toward onCountdownFinish while this screen is being replaced.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String epName = ejercicioName;
                    // Speaks the pause phrase followed by this exercise's name, because the left
                    // button goes back to the pause before this exercise.
                    ttsManager.initQueue(speech+epName);
                }

                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Passing 0 and 0 turns off the transition animation, so the switch between
                // exercise and pause screens is instant.
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so each exercise screen
                // exists only once in the sequence.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    // Unlike the left button, this announces the next exercise, matching what
                    // onCountdownFinish says when the timer runs out.
                    String epName = ejercicioNext;
                    ttsManager.initQueue(speech+epName);
                }

                // Same destination as a finished countdown, so skipping forward and finishing
                // normally lead to the same place.
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

//---------------------------------------------------------------------//

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only asks for confirmation; the timer is paused at once, and only the
                // exit button actually leaves.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a plain-text store link through the system chooser; the countdown stays
                // paused afterwards until resume.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

//---------------------------------------------------------------------//

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created while onCreate runs, before any click handler can run, so handlers that speak
        // always find ttsManager set.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, ticking every 100 ms; the code keeps this timer and the resume
        // timer the same, apart from their starting time.
        long durationResumed = duration * 1000;
        countDownTimer = new CountDownTimer(durationResumed, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished  / (duration * 10));
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {onCountdownFinish();}
        };
        countDownTimer.start();
    }

//---------------------------------------------------------------------//

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts when the screen becomes visible again; a paused countdown still
        // waits for the resume button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of leaving, and pauses the countdown while it
        // is shown.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

//---------------------------------------------------------------------//

    private void onCountdownFinish() {
        // Sets the bar to zero explicitly, so the end state does not depend on what the last tick
        // left.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            // The whistle uses the application context, because this activity finishes straight
            // after.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String speech = getResources().getString(R.string.pausa);
            String epName = ejercicioNext;
            ttsManager.initQueue(speech+epName);
        }

        // Moves on to the pause before the next exercise and finishes this screen, just like the
        // right button.
        Intent intent = new Intent(this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

//---------------------------------------------------------------------//

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    /**
     * Loads the banner with the test-device setting; the listener callbacks are empty, so load and
     * close events have no effect.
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded each lifecycle call; the null check covers callbacks that might
        // arrive before onCreate assigns it.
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

    /**
     * Builds and shows a confirmation dialog as soon as it is constructed. The close and continue
     * buttons only dismiss it, which leaves isPaused true, so the countdown stays stopped until
     * resume is tapped.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context)  {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside also dismisses the dialog, with the same effect as continue.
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
                    // Marks the timer as canceled as well as paused before the activity goes away.
                    isCanceled = true;

                    // Leaves the workout for the workout's own screen and finishes this activity,
                    // so back does not return to the exercise.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno11.class);
                    startActivity(intent);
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
}
