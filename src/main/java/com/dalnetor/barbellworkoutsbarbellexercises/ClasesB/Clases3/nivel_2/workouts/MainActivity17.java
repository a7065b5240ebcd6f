/*
 * Runs one timed exercise of a workout screen: a 35-second countdown drives a progress bar and a
 * seconds label while an exercise GIF plays, with optional spoken cues and a whistle, and when the
 * countdown ends it opens the next pause screen and finishes. The buttons and the running timer
 * share three fields: isPaused, isCanceled and timeRemaining. Pausing only raises a flag, and the
 * timer cancels itself on its next tick. Resuming builds a fresh timer from the last remaining
 * time. Every exit path (left, right, countdown end, exit dialog) finishes this activity. The
 * banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Shows whole seconds left. It is assigned near the end of onCreate, before the first timer
     * starts, so the tick callbacks can use it.
     */
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Created and initialised in onCreate before any click can fire, so the click handlers can
     * call initQueue on it without a null check.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Length of the exercise in seconds. It sets both the first timer's length (duration * 1000
     * ms) and the progress divisor (duration * 10).
     */
    private int duration;
    private AdView mBottomBanner;
    /**
     * Checked on every tick: while it is true the running timer cancels itself, which freezes
     * timeRemaining at the last value it wrote.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left so that a timer that is still scheduled stops instead of
     * reaching onFinish and opening another screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. It is the starting length
     * for the timer that the resume button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Display strings and asset names for the current exercise. ejercicioNext is the name spoken
     * when moving on to the next pause.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = this.getResources().getString(R.string.barra_m3_4);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_4);
        ejercicioGif = "barra_m3_4.gif";
        ejercicioVideo = "QTMg2_gVyXU";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_1);

        ImageView imageH = (ImageView) findViewById(R.id.image);
        imageH.setImageResource(R.drawable.clases_b_03);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is ignored and the screen runs with no
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout infoGif = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the exercise's title, description, GIF and video extras,
        // and pauses the countdown first so it does not run out while the user is away.
        infoGif.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity17.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo2);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                MainActivity17.this.startActivity(myIntent);
            }

        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");


        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses both the GIF and the timer before building the info dialog.
        infoClases.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet cdd = new DialogInfoSuperSet(MainActivity17.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView siguiente = (ImageView) findViewById(R.id.continuar);
        // Resume builds a new timer instead of restarting the old one, because a timer that saw
        // isPaused has already cancelled itself.
        siguiente.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Clearing isCanceled lets the new timer run.
                isCanceled = false;
                long time = timeRemaining;
                // Cancelling any previous timer first keeps two timers from ticking at once and
                // both writing timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 100..0. For example, 17500 / (35 * 10)
                            // = 50, so the bar is at half when half the time is left.
                            int progress = (int) (millisUntilFinished / ((int) (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }
            }
        });

        ImageView parar = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag and speaks. The timer keeps its schedule until its next tick, at most
        // 100 ms later, and then cancels itself without updating timeRemaining.
        parar.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                isPaused = true;
            }
        });

        ImageView izquierda = (ImageView) findViewById(R.id.left);
        // Steps back to the pause screen before this exercise, announcing the current exercise's
        // name. Both flags are set before leaving so the old timer cannot fire onFinish.
        izquierda.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.pausa);
                    String nombre2 = ejercicioName;
                    String toSpeak = nombre + nombre2;
                    ttsManager.initQueue(toSpeak);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                MainActivity17.this.startActivity(intent);
                // Zero resource ids turn off the enter and exit animations, so the swap to the
                // pause screen is instant.
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        ImageView derecha = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same pause screen that the countdown reaches at its end, announcing
        // the next exercise.
        derecha.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.pausa);
                    String nombre2 = ejercicioNext;
                    String toSpeak = nombre + nombre2;
                    ttsManager.initQueue(toSpeak);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                MainActivity17.this.startActivity(intent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog shows itself from its constructor. The countdown is paused while it
                // is open.
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the workout, then offers a plain-text store link through the system share
                // chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it fill and shrink from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // duration is an int, so 35 * 1000 = 35000 ms. A 100 ms interval gives the label and bar
        // smooth updates.
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division floors the value, so right after the start, at 34900 ms,
                    // the label shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / ((int) (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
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
        // Restarts the GIF whenever the screen becomes visible again, for example after returning
        // from the detail screen. The countdown stays paused until resume is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();


    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina cdd = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the exit confirmation as a side effect of construction, so callers never
     * keep the instance. Closing or choosing continue only dismisses it and leaves isPaused true,
     * so the countdown waits for the resume button.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrarDialog = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrarDialog.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling stops the timer so this screen does not move on to the next pause
                    // after the user has left.
                    isCanceled = true;
                    // Returns to the level screen and finishes this one.
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();

                }
            });
            buttonContinuar.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();

        }
    }

    /**
     * Shared end-of-countdown path for both the first timer and any resumed timer. It zeroes the
     * bar, plays the whistle and speaks the next exercise's name if the matching preferences allow
     * (both default to on), then replaces this screen with the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String nombre = getResources().getString(R.string.pausa);
            String nombre2 = ejercicioNext;
            String toSpeak = nombre + nombre2;
            ttsManager.initQueue(toSpeak);
        }
        startActivity(new Intent(this, Pause_18.class));
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    private void setUpBottomBanner() {

        // Registers DEVICE_ID as a test device for this ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad load and close events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdClosed() {

            }


            public void onAdLoaded() {

            }

        });

    }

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
     * Identifier passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

}
