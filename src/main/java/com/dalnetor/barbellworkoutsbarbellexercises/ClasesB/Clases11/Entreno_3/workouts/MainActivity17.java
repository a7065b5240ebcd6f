/*
 * Runs one timed barbell exercise within a workout sequence. It shows the exercise title and a
 * looping GIF, counts down 35 seconds on a progress bar and a seconds label, then opens the
 * following rest screen. Every listener and timer shares two flags, isPaused and isCanceled: a
 * tick that sees either one set cancels its own timer, and timeRemaining keeps the last live value
 * so the resume button can start a new timer from it. Voice prompts and a whistle depend on the
 * "voz" and "pito" preferences, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Text for this exercise, set once in onCreate; ejercicioNext is the name announced when
     * moving on to the following rest screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /**
     * Exercise length in seconds; it sets the first timer's length and also scales the progress
     * value in each tick.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Pausing is lazy: setting this flag does nothing until the running timer's next tick, which
     * then cancels that timer.
     */
    private boolean isPaused =false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. It stays 0 until the first
     * such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer created by whichever of onCreate or the resume listener ran last, so resume
     * can cancel it.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    /**
     * Used only by setUpBottomBanner to register a test device on the ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // The exercise text comes from string resources, and the GIF and video are identified by
        // the fixed values below.
        ejercicioName = getResources().getString(R.string.barra_m2_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_4);
        ejercicioGif = "barra_m2_4.gif";
        ejercicioVideo = "lnQN-X_h2qE";
        ejercicioNext = getResources().getString(R.string.barra_m2_5);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        TextView textViewName = (TextView) findViewById(R.id.titulo);
        textViewName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory before handing it to the view. On an IOException
        // the view is simply left without an animation and the countdown still runs.
        try {
            InputStream is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // Copied into final locals so the detail listener below sends the values as they were set
        // here.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imagen = (ImageView) findViewById(R.id.ejer17);
        imagen.setImageResource(R.drawable.ic_tool_8);

        LinearLayout toDetailActivity = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown; only the resume button
        // restarts it.
        toDetailActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, so the first timer runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35") ;

        ImageView toDescripcion = (ImageView) findViewById(R.id.buttonInfoClases);
        toDescripcion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses before the giant-set info dialog appears, so the countdown stays frozen
                // until the user presses resume.
                new DialogInfoGiantSet(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resume clears both flags before the new timer starts; otherwise its first tick would see
        // them and cancel it straight away.
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick. For example, pausing at 20400 ms restarts a
                // 20400 ms timer that ticks every 100 ms.
                long time = timeRemaining;

                // A fresh timer is started from the last remaining time, because a paused timer
                // cancels itself and cannot be restarted. A timer that is still running is
                // cancelled first, so only one calls onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Same tick logic as the first timer in onCreate, so the label, bar and
                        // timeRemaining stay consistent after a resume.
                        if(!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Progress is the percentage of the full duration that remains. With
                            // duration 35, 17500 ms gives 17500 / 350 = 50.
                            int progressdegrees = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(progressdegrees);

                            timeRemaining = millisUntilFinished;
                        }
                        else{
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // ttsManager is created later in onCreate, but it is already set by the time any
                // click can run this.
                if (sharedPref.getBoolean("voz", true)) {
                    final String next = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(next);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag; the running timer cancels itself on its next tick, at most 100
        // ms later.
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String next = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(next);

                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Going back sets both flags so the running timer cancels on its next tick and never
        // reaches onCountdownFinish after this activity has finished.
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String next = getResources().getString(R.string.pausa);
                    final String next2 = ejercicioName;
                    // The two strings are joined with no separator between them.
                    ttsManager.initQueue(next + next2);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Zero animations make the switch to the rest screen look like an in-place change.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView saltar = (ImageView) findViewById(R.id.right);
        // Skipping leads to the same rest screen and announcement as a timeout, but without the
        // whistle.
        saltar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String next = getResources().getString(R.string.pausa);
                    final String next2 = ejercicioNext;
                    ttsManager.initQueue(next + next2);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView toClose = (ImageView) findViewById(R.id.buttonClose);
        // The close button and the back key behave the same: they show the exit dialog and pause
        // the countdown.
        toClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView toShare = (ImageView) findViewById(R.id.buttonShare);
        toShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and it stays paused after returning until resume
                // is pressed.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees reverses the direction in which it drains as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after all listeners are attached but before the first timer starts, which is the
        // first code here that can need it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration is an int, so 35 * 1000 is computed in int range and then widened to long.
        long time = duration * 1000;

        countDownTimer = new CountDownTimer(time, 100) {

            public void onTick(long millisUntilFinished) {

                // The label truncates to whole seconds, so 34999 ms shows 34.
                if(!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressdegrees = (int) (millisUntilFinished / (10 * duration));

                    progressBar.setProgress(progressdegrees);

                    timeRemaining = millisUntilFinished;
                }
                else{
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
        // The GIF restarts whenever the activity becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Replaces the default back behaviour: instead of finishing, it asks through the dialog and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed()
    {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from a timer's onFinish. It zeroes the bar, since the last tick may have left a small
     * value, then plays cues and replaces this screen with the rest screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // Both the whistle and the voice cue default to on when the preference has never been
        // saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String next = getResources().getString(R.string.pausa);
            final String next2 = ejercicioNext;
            ttsManager.initQueue(next + next2);
        }
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the banner.
     * Both listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdLoaded() {
            }

            public void onAdClosed() {

            }

        });

    }

    /**
     * The banner calls are null-guarded and forward the activity lifecycle to the AdView so it can
     * pause, resume and release itself.
     */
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

    /**
     * Exit confirmation dialog, shown as soon as it is constructed. Only the exit button leaves
     * the workout; the close and continue buttons just dismiss it and leave the countdown paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by touching outside or pressing back dismisses the dialog just like its
            // close button does.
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
                    // Marking the routine as cancelled stops any running timer on its next tick
                    // before the class screen opens.
                    isCanceled = true;
                    // Opens the class screen and finishes this one, so this exercise is not left
                    // on the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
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
