/*
 * Runs one timed barbell exercise screen: it shows the exercise title and looping GIF, counts down
 * 35 seconds on a reversed progress bar, and then moves on to the Pause_16 screen. The two shared
 * flags isPaused and isCanceled let any button stop the running CountDownTimer: every tick checks
 * them and cancels itself once either is set. The continue button builds a fresh timer from
 * timeRemaining, which only the ticks update. Voice prompts through TTSManager and a whistle
 * through SoundPool are gated by the "voz" and "pito" default preferences. The left and right
 * arrows, the finish callback and the close dialog each start another activity and finish this
 * one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * One exercise step in a routine; the left arrow leads to Pause_15, while the right arrow and the
 * end of the countdown lead to Pause_16.
 */
public class MainActivity15 extends AppCompatActivity {

    /**
     * Exercise data set once in onCreate; ejercicioNext is only spoken aloud when moving forward,
     * and the other four are forwarded to the detail screen.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that should halt the countdown; the next tick of the running timer sees
     * it and cancels that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so that a timer still ticking cancels itself instead of
     * updating views of a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Exercise length in seconds; the tick handlers also use it to scale milliseconds into a 0–100
     * progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left at the last processed tick, used as the starting length of the timer that
     * the continue button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Registered as a test device on every banner ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private com.google.android.gms.ads.AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName=getResources().getString(R.string.barra_m8_3);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_3);
        ejercicioGif="barra_m8_3.gif";
        ejercicioVideo="TuJr1qIi23A";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        ImageView img = (ImageView)findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_09);

        // textView points at the title view only here; later in onCreate it is reassigned to the
        // timer view, which the tick handlers then update.
        textView = (TextView)findViewById(R.id.titulo);
        textView.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ioException) {
        }

        // Final copies so that the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView imageInforEjercicio = (ImageView)findViewById(R.id.ejer15);
        imageInforEjercicio.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout linearLayoutInfo = (LinearLayout)findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown first; the user must press
                // continue to resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The countdown length of 35 seconds; changing it also changes the progress scaling
        // through duration * 10.
        duration = Integer.parseInt("35");

        ImageView boton = (ImageView)findViewById(R.id.buttonInfoClases);

        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog only gets opened here; the timer stays paused until the continue
                // button is pressed.
                new DialogInfoClase9Entreno1(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView botonContinuar = (ImageView)findViewById(R.id.continuar);
        // Resumes after any pause by clearing both flags and building a new timer that starts from
        // timeRemaining, since a cancelled CountDownTimer is not restarted.
        botonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling first keeps two timers from ticking at once when continue is pressed
                // while the countdown is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining milliseconds to percent: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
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
                };
                countDownTimer.start();

                // ttsManager is assigned later in onCreate, but clicks cannot arrive before
                // onCreate returns, so it is set by the time this runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String textoLeer = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoLeer);
                }
            }
        });

        ImageView botonPausa = (ImageView)findViewById(R.id.pausa);
        // Only sets the pause flag and stops the GIF; the timer is actually cancelled on its next
        // tick, at most 100 ms later.
        botonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String textoLeer = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoLeer);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView)findViewById(R.id.left);
        // Goes back: both flags are set so the running timer cancels, the current exercise name is
        // spoken after the pause phrase, and Pause_15 replaces this screen with no animation.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoLeer = getResources().getString(R.string.pausa);
                    String textoLeer2 = ejercicioName;
                    ttsManager.initQueue(textoLeer + textoLeer2);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView)findViewById(R.id.right);
        // Skips forward the same way the natural finish does, but without the whistle, starting
        // Pause_16 and speaking the next exercise name.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoLeer = getResources().getString(R.string.pausa);
                    String textoLeer2 = ejercicioNext;
                    ttsManager.initQueue(textoLeer + textoLeer2);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrar = (ImageView)findViewById(R.id.buttonClose);
        // Opens the exit confirmation and pauses; dismissing the dialog without exiting leaves the
        // timer paused.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        // Pauses the exercise, then offers a plain-text share of the store link through the system
        // chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar shrink from the opposite side as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        int durationInSeconds = duration;
        // 35 seconds becomes 35000 ms; the second argument of the timer below gives a tick every
        // 100 ms.
        long durationInMillis = durationInSeconds * 1000;

        // The first countdown starts right away, so the exercise runs as soon as the screen opens.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A tick arriving while paused or cancelled stops this timer; timeRemaining
                    // keeps the value from the previous tick for a later resume.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible, following onStart and onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks through the dialog and pauses the countdown
        // meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by whichever timer reaches zero; it clears the bar, plays the whistle and speaks the
     * next exercise name if enabled, then replaces this screen with Pause_16.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String textoLeer = getResources().getString(R.string.pausa);
            String textoLeer2 = ejercicioNext;
            ttsManager.initQueue(textoLeer + textoLeer2);
        }

        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit confirmation from its constructor; the instance itself is not
     * kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it just like the close icon and the
            // continue button, none of which resume the timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imgClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btn_Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btn_Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btn_Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any running timer cancel on its next tick, so
                    // onCountdownFinish cannot start Pause_16 after the user has left for the
                    // routine list.
                    isCanceled = true;
                    Intent intent = new Intent(
                            getApplicationContext(),
                            Clase9ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            btn_Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads one banner request; the listener callbacks are empty and take no action.
     */
    private void setUpBottomBanner() {

        final AdRequest adRequest = new AdRequest.Builder()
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
        // The null checks guard the lifecycle calls that pass resume, pause and destroy on to the
        // banner.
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
