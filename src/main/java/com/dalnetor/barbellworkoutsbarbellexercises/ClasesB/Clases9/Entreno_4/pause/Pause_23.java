/*
 * Runs a 60-second rest countdown before an exercise. The screen shows the exercise title, an
 * animated GIF read from assets and a banner ad. A CountDownTimer ticking every 100 ms updates a
 * seconds label and a progress bar. When it runs out, it can whistle and speak the exercise name,
 * then starts MainActivity23 and finishes the task's activities. Pausing only sets isPaused, so
 * the running timer cancels itself on its next tick, and the continue button builds a new timer
 * from timeRemaining, the value the last tick stored. The "pito" and "voz" preferences, both on by
 * default, control the whistle and the speech.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity that owns the countdown, the GIF view and the ad banner; every button handler works
 * through the shared isPaused, isCanceled and timeRemaining fields.
 */
public class Pause_23 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    String ejercicioName,ejercicio0Name,ejercicioDesc,ejercicioGif,ejercicioVideo;
    private int duration;
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Read by each timer on every tick; set true to stop the countdown without destroying the
     * timer object.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still running stops on its next tick instead of
     * reaching its own onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last active tick, used as the starting time when the countdown
     * is resumed.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names come from the same string resource, so the left and right buttons announce
        // the same text.
        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView =  findViewById(R.id.gifImageView);
        // Loads the whole GIF into memory for the view; if the asset cannot be opened the
        // exception is swallowed and the screen shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        ImageView imageViewLogo = findViewById(R.id.ejer23);
        imageViewLogo.setImageResource(R.drawable.ic_ejercicios );
        imageViewLogo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        final String titu = ejercicioName;
        final String des= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video= ejercicioVideo;

        LinearLayout Malusculos = (LinearLayout)findViewById(R.id.info);
        Malusculos.setOnClickListener(new View.OnClickListener() {
            // Opening the detail screen pauses the countdown first. It passes the title,
            // description, GIF file name and video id as extras.
            public void onClick(View viewClicked) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo",titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            } });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; every progress calculation below divides by this value.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill and drain from the opposite end.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 gives 60,000 ms, well inside int range before the widening to long.
        long initialTime = duration * 1000;

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            // Pauses the countdown and builds DialogInfoClase9Entreno4 on this activity.
            public void onClick(View viewClicked) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno4(Pause_23.this);
            }
        });

        countDownTimer = new CountDownTimer(initialTime, 100) {
            public void onTick(long millisUntilFinished) {
                // A pause does not stop the timer at once: it is cancelled on the next tick,
                // within about 100 ms, and timeRemaining keeps the last active value.
                if (isPaused || isCanceled ) {
                    cancel();
                } else {
                    // Integer division truncates, so 59,950 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration × 10 = 600, so 60,000 ms gives 100 and 30,000 ms gives
                    // 50. This maps the remaining time onto 0 to 100.
                    int progress = (int) (millisUntilFinished  / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished ;
                }
            }

            public void onFinish() {
                 // The missing-preference default is true, so the whistle plays until the user
                 // turns it off.
                 if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String speechtext = ejercicioName;
                    ttsManager.initQueue(speechtext);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and those below it with the same affinity, so going back
                // does not return to the finished workout screens.
                finishAffinity();
            }
        }.start();


        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewClicked) {
                // Opens the exit dialog and pauses; dismissing the dialog does not resume the
                // timer.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewClicked) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClicked) {
                // Resuming announces the speech string first, then restarts the GIF and clears
                // both flags before the new timer starts.
                if (sharedPref.getBoolean("voz", true)){
                    String speechtext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speechtext);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long initialTime = timeRemaining;
                // This is a fresh timer that counts down from the saved remaining time. The earlier
                // timer has already cancelled itself while paused, or is cancelled first if still
                // running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The resumed timer's onFinish speaks and moves on like the first one, but plays
                // no whistle.
                countDownTimer = new CountDownTimer(initialTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled ) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // This still divides by the full duration, so the bar continues from
                            // where it stopped. For example, 30,000 ms left gives 50.
                            int progress = (int) (millisUntilFinished  / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished ;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String speechtext = ejercicioName;
                            ttsManager.initQueue(speechtext);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClicked) {
                // Pausing only flips the flag; the timer object stays alive until its next tick
                // cancels it.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)){
                    String speechtext = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speechtext);
                }
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClicked) {
                // Setting both flags stops the current timer on its next tick, so it cannot also
                // launch MainActivity23 after this screen navigates away.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String speechtext = ejercicio0Name;
                    ttsManager.initQueue(speechtext);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish() rather than finishAffinity(), so only this activity closes.
                finish();
            }
        });
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewClicked) {
                // Skips the rest time: it announces the upcoming exercise and goes straight to
                // MainActivity23.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String speechtext = ejercicioName;
                    ttsManager.initQueue(speechtext);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for example after the
        // detail screen. The countdown stays paused until the continue button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; it shows the exit dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance creates, wires and shows the exit dialog; the object itself keeps no
     * state.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            // The dialog has no title and a transparent background, and tapping outside dismisses
            // it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button   buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button   buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // Closing the dialog only dismisses it; isPaused stays true, so the countdown waits
            // for the continue button.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Marks the timer cancelled, then finishes this screen and opens
                    // Clase9ActivityEntreno4. finish() only schedules the close, so the following
                    // startActivity still runs.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno4.class));
                }
            });

            // Behaves exactly like the close icon: it dismisses the dialog without resuming the
            // countdown.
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
     * Builds an ad request with DEVICE_ID registered as a test device and loads it into the bottom
     * banner. The listener is attached after loading starts and its callbacks do nothing.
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

    @Override
    public void onResume() {
        super.onResume();
        // Passes the lifecycle to the banner only if it was found in the layout; the same null
        // check guards pause and destroy.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is in the background; this does not touch the
            // countdown.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
