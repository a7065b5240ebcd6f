/*
 * Runs one timed exercise of a superset workout. It shows the exercise name and an animated GIF
 * read from assets, then counts down 35 seconds with a text readout and a progress bar. Each
 * control that interrupts the exercise sets isPaused. The running timer then cancels itself on its
 * next tick, and timeRemaining keeps the last ticked value so the play button can restart from
 * there. When the count reaches zero, or the user skips forward or back, the activity may whistle
 * and speak the next step, then opens the matching pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. The tick handlers divide by duration * 10 to turn the remaining
     * milliseconds into a progress value.
     */
    private int duration;

    /**
     * Created near the end of onCreate, after the click listeners are attached. The listeners only
     * use it once a click happens, and by then it is set.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private TextView textView;

    /**
     * Set by every interrupting control. The timer checks it on each tick and cancels itself, so
     * counting stops within one 100 ms interval rather than at the moment of the click.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen through the skip buttons or the exit dialog. A tick arriving
     * before the activity finishes then cancels the timer instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a tick, in milliseconds, and the start value of the timer the
     * play button builds. For example, if the screen was paused with 12400 ms left, play restarts
     * a 12.4 second countdown.
     */
    private long timeRemaining = 0;
    private CountDownTimer mCountDownTimer;


    /**
     * Text and asset references for the current exercise. ejercicioNext is the name spoken when
     * moving on to the following exercise.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait regardless of how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = this.getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioNext = this.getResources().getString(R.string.barra_m2_6);
        // Asset file name, read in the try block below and also passed to the detail screen.
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_02);

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // An IOException from opening or reading the asset is swallowed, so the countdown still
        // runs without an animation.
        try {
            // The whole GIF is read into memory before it is handed to the view.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ivHerramienta = (ImageView) findViewById(R.id.ejer16);
        ivHerramienta.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen pauses the countdown. It does not resume by itself on return;
        // the user must press play.
        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The detail screen receives the title, description, GIF asset name and video id
                // under these keys.
                Intent intent = new Intent(MainActivity16.this , DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the initial timer below runs duration * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView imageViewInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity16.this);

            }
        });

        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView imageViewPlay = (ImageView) findViewById(R.id.continuar);
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Any earlier timer is cancelled first, so two timers never tick together against
                // the same views and timeRemaining.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                // Resumes from timeRemaining with the same tick logic as the initial timer in
                // onCreate. Both must be kept in step if either is changed.
                mCountDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 0 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                mCountDownTimer.start();
                // Spoken only when the voz preference is on; it counts as on when it was never
                // stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pause);
                }

            }
        });

        final ImageView imageViewPause = (ImageView) findViewById(R.id.pausa);
        imageViewPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                // The timer is not cancelled here. Its next tick sees isPaused and cancels itself,
                // leaving timeRemaining at the last ticked value.
                isPaused = true;
            }
        });

        final ImageView imageViewLeft = (ImageView) findViewById(R.id.left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer stops updating the views before the
                // activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    Resources r = getResources();
                    String previousText = r.getString(R.string.pausa);
                    String exercise = ejercicioName;
                    // The spoken text is the pausa string with the current exercise name appended
                    // directly; no separator is added here.
                    String voiceText = previousText + exercise;
                    ttsManager.initQueue(voiceText);
                }

                // Goes back to the pause screen for this exercise with no transition animation,
                // and removes this activity from the back stack.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        final ImageView imageViewRight = (ImageView) findViewById(R.id.right);
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    Resources r = getResources();
                    String previousText = r.getString(R.string.pausa);
                    String exercise = ejercicioNext;
                    String voiceText = previousText + exercise;
                    ttsManager.initQueue(voiceText);
                }

                // Skipping forward leads to the same pause screen and spoken text as reaching zero
                // in onCountdownFinish.
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the created object is not used
                // afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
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

        /** Setup the progress bar */
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, which mirrors the end from which the filled part of the bar is
        // drawn.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        /** Init TTS */
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity16.this);

        /** Calculate timer duration */
        long startTimeMillis = duration * 1000;
        long intervalMillis = 100;

        mCountDownTimer = new CountDownTimer(startTimeMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling from inside the tick. The play button then builds a
                // new timer to resume.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Uses the same 0 to 100 scaling as the play handler.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        mCountDownTimer.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the activity becomes visible again. The countdown stays
        // stopped if isPaused was set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Exit confirmation dialog, shown from the close button and the back key. Its close icon and
     * continue button only dismiss it, leaving the exercise paused. The exit button cancels the
     * timer, opens the level screen and finishes this activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrarRutina = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarRutina.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),Clase2ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    /**
     * Replaces the default back behaviour: nothing is finished here, and the exit dialog decides
     * what happens.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called from the onFinish of either timer. It empties the bar, whistles if the pito
     * preference is on (default true) and speaks the next exercise name if voz is on. It then
     * opens the next pause screen and finishes this activity.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            Resources r = getResources();
            String previousText = r.getString(R.string.pausa);
            String exercise = ejercicioNext;
            String voiceText = previousText + exercise;
            ttsManager.initQueue(voiceText);
        }
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Loads a banner request built with the test device id. Both listener callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
    /**
     * Forwards the activity lifecycle to the banner, so it is paused while the screen is in the
     * background and destroyed along with the activity.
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
  }
