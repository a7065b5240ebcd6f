/*
 * Runs one timed exercise in a barbell routine: it shows the exercise's title and animated GIF,
 * counts down 35 seconds with a text readout and a progress bar, and can speak or whistle cues. A
 * single CountDownTimer drives the screen and is shared by the start code in onCreate and the
 * resume button. The pause, info, share and close actions only raise the isPaused or isCanceled
 * flags, and the timer's next tick sees them and cancels itself. When the countdown finishes, or
 * the right arrow is pressed, control moves to Pause_16; the left arrow moves to Pause_15; in each
 * case this activity finishes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Exercise data filled in onCreate and passed to the detail screen and the spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /**
     * Name of the exercise that follows; it is spoken before moving on to Pause_16.
     */
    String ejercicioNext;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager=null;
    /**
     * Set by every action that stops the countdown; each running timer checks it on every tick.
     */
    private boolean isPaused;
    /**
     * Set when leaving the screen, so a timer still running cannot finish and open Pause_16 on top
     * of the new screen.
     */
    private boolean isCanceled;
    /**
     * Milliseconds left at the last tick, which is where the resume button restarts the countdown.
     */
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    /**
     * Length of the exercise in whole seconds, later scaled by 1000 for the timer and by 10 for
     * the progress divisor.
     */
    private int duration;

    private SharedPreferences sharedPref;

    /**
     * The flags start cleared, so the first timer created in onCreate runs until it is
     * interrupted.
     */
    public MainActivity15() {
        this.isPaused = false;
        this.isCanceled = false;
        this.timeRemaining = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Strings
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);

        // Imagen de fondo
        ImageView mImage = (ImageView) findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_12);

        TextView mTitulo = (TextView) findViewById(R.id.titulo);
        mTitulo.setText(ejercicioName);

        // Imagen GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from the app assets; if reading fails, the image is just left
        // empty and the countdown still runs.
        byte[] bytes = null;
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // These are final copies, so the click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView mIcon = (ImageView) findViewById(R.id.ejer15);
        mIcon.setImageResource(R.drawable.ic_tool_8);

        LinearLayout mLayout = (LinearLayout) findViewById(R.id.info);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; the user has to press resume to
                // continue.
                isPaused = true;
                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise length as text, parsed to 35 seconds.
        String time = "35";
        duration = Integer.parseInt(time);

        ImageView mInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the routine info dialog also stops the GIF and pauses the timer.
        mInfoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno3(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Resumir
        ImageView mResume = (ImageView) findViewById(R.id.continuar);
        // Restarts the countdown from the remaining time. The old timer cannot be resumed, because
        // it cancelled itself when it saw the pause flag.
        mResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Reanudar la cuenta atrás desde el momento en que se pausó
                long remainingDuration = timeRemaining;
                // Cancels any timer that is still live, so two timers never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                            return;
                        }
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Same scaling as the first timer, so the bar goes on from the same level
                        // rather than from full.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The voice cue is on by default when the "voz" preference has never been set.
                if (sharedPref.getBoolean("voz",true)) {
                    String countdownFinishedText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(countdownFinishedText);
                }
            }
        });

        // Pausar
        ImageView mPause = (ImageView) findViewById(R.id.pausa);
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is not cancelled here; it stops at its next tick, within 100 ms, once
                // it sees isPaused.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String countdownFinishedText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(countdownFinishedText);
                }
                isPaused = true;
            }
        });

        // Izquierda
        ImageView mLeft = (ImageView) findViewById(R.id.left);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised, so a timer tick that arrives before finish() cannot reach
                // onFinish and open Pause_16 as well.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text+text2);
                }

                Intent i = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i);
                // A zero transition makes the move between the exercise and pause screens instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Derecha
        ImageView mRight = (ImageView) findViewById(R.id.right);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead works like the countdown ending, but without the whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    ttsManager.initQueue(text+text2);
                }

                Intent i = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Cerrar
        ImageView mClose = (ImageView) findViewById(R.id.buttonClose);
        // Closing asks for confirmation first and pauses the workout while the dialog is open.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir
        ImageView mShare = (ImageView) findViewById(R.id.buttonShare);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains toward the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // TTS is set up after the click listeners are registered; those listeners only use it when
        // a click happens, after onCreate has returned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Ticks every 100 ms over 35000 ms. Every tick checks the flags first, so a pause takes
        // effect without a direct call to cancel().
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                    return;
                }
                // Integer division shows whole seconds left, for example 34999 ms becomes "34".
                textView.setText(String.valueOf(millisUntilFinished / 1000));
                // Dividing by duration*10 turns the milliseconds left into a percentage of the
                // full length: with 35 s, 35000/350 = 100 at the start and 17500/350 = 50 halfway.
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);
                timeRemaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts as soon as the screen is created, not in onResume.
        countDownTimer.start();
    }

    /**
     * The GIF animates only while the activity is visible and stops in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * The back key does not leave the screen directly; it opens the same confirm dialog as the
     * close button and pauses the workout.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Sets the bar to zero, plays the whistle if "pito" allows it, speaks the name of the next
     * exercise if "voz" allows it, then replaces this screen with Pause_16.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Both sound preferences count as on when they have never been stored.
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text + text2);
        }
        Intent i = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Loads the bottom banner ad with a request that names a test device. The listener callbacks
     * do nothing.
     */
    private void setUpBottomBanner() {
        final AdRequest bottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomBannerRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    // Mostrar dialog cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows the confirm dialog as soon as it is constructed; callers keep no
         * reference to it. The exit button leaves the routine; the close icon and the continue
         * button only dismiss it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Dismissing the dialog leaves isPaused set, so the countdown stays paused until
            // resume is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving the routine cancels the timer, so it cannot fire onCountdownFinish
                    // and open Pause_16.
                    isCanceled = true;

                    // Returns to the routine screen for this workout and then finishes this
                    // activity.
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue does not restart the timer; that is left to the resume button.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * The banner ad's lifecycle follows the activity: it is resumed here, paused in onPause and
     * destroyed in onDestroy.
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
