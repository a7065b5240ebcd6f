/*
 * Runs one timed exercise step of a workout: it shows the exercise title and an animated GIF read
 * from assets, counts down 35 seconds in 100 ms ticks while filling a progress bar and a seconds
 * label, and then moves on to a pause screen. The pause, continue, info, share and close controls
 * talk to the running countdown only through the shared isPaused and isCanceled flags. The timer
 * checks these flags on each tick and cancels itself when either is set. timeRemaining keeps the
 * last ticked value, so the continue button can start a new timer where the old one stopped.
 * Spoken cues through TTSManager and a whistle are gated by the "voz" and "pito" preferences, each
 * defaulting to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice when the bottom banner requests an ad.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds; it sets the first timer's start and scales the progress
     * percentage, so it must not be zero.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise; the running timer sees it on its next
     * tick and cancels itself. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left; like isPaused, it makes the timer cancel on its next
     * tick, and the continue button clears it too.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; it stays 0 until the first
     * such tick, and the continue button builds its new timer from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    // sharedPreferences
    private SharedPreferences sharedPref;
    // ad view
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Announced before the next pause screen, both by the right arrow and when the countdown ends.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        // ejercicio name
        TextView ejerName = findViewById(R.id.titulo);
        ejerName.setText(ejercicioName);
        // imagen del ejercicio
        gifImageView = findViewById(R.id.gifImageView);
        // A missing or unreadable asset is swallowed, leaving the GIF view empty while the rest of
        // the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {

        }
        // Final copies so the anonymous click listener below can capture them for the detail
        // screen's extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ImageView img = findViewById(R.id.ejer19);
        img.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // detener todas las animaciones o realizaciones
                gifImageView.stopAnimation();
                // Setting this makes the countdown cancel while the detail screen is open; the
                // user resumes with the continue button.
                isPaused = true;
                // iniciar otra actividad
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });
        /*
          sharedPrefernces get default values
         */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first countdown starts from 35000 ms; the preferences object
        // above is read only for the "voz" and "pito" switches.
        final String time = "35";
        duration = Integer.parseInt(time);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detener todas las animaciones o realizaciones
                gifImageView.stopAnimation();
                isPaused = true;
                // mostrar el dialogo de informacion
                new DialogInfoClase12Entreno2(MainActivity19.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinue = findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from timeRemaining, the last value stored by whichever timer ticked most
                // recently. Any timer already running is cancelled first, so only one ticks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the first timer, but it starts from the saved
                // remaining time, for example 12400 ms if the user paused while 12 was shown.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 34999 ms shows "34" and the last 999
                            // ms show "0".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining milliseconds to 0–100: the divisor is duration*10 =
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progressPercent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressPercent);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken only when the "voz" preference is true or has never been set, because the
                // default is true.
                if (sharedPref.getBoolean("voz", true)) {
                    final String sound = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sound);
                }
            }
        });


        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detener todas las animaciones o realizaciones
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sound = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sound);
                }
                isPaused = true;
            }
        });


        ImageView leftWheel = findViewById(R.id.left);
        leftWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before finish(), so the countdown, which is not otherwise
                // cancelled here, stops on its next tick instead of running on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String sound = getResources().getString(R.string.pausa);
                    final String ejercicioPausa = ejercicioName;
                    ttsManager.initQueue(sound + ejercicioPausa);
                }
                // The left arrow goes back to the previous pause screen, Pause_19, and
                // overridePendingTransition(0, 0) suppresses the switch animation.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView rightWheel = findViewById(R.id.right);
        rightWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String sound = getResources().getString(R.string.pausa);
                    final String ejercicioPausa = ejercicioNext;
                    ttsManager.initQueue(sound + ejercicioPausa);
                }
                // The right arrow skips ahead to Pause_20, the same screen the countdown opens
                // when it finishes on its own.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iniciar otra accion
                new DialogCerrarRutina(MainActivity19.this);
                // detener todas las animaciones o realizaciones
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detener todas las animaciones o realizaciones
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // These views are looked up after the listeners are registered. That works because clicks
        // and timer ticks only run after onCreate returns, when both fields are set.
        progressBar =  findViewById(R.id.progressBar);
        // The rotation flips the bar so it drains from the opposite end as the percentage falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is computed as an int and widened to long; for 35 that is 35000 ms.
        final long time1 = duration * 1000;
        countDownTimer = new CountDownTimer(time1, 100) {

            public void onTick(long millisUntilFinished) {
                // Cancelling from inside the tick stops this timer, while timeRemaining keeps the
                // value from the last unpaused tick, which is where continue resumes.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressPercent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressPercent);
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF when the screen becomes visible again; the countdown flags are not
        // touched here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the animation stops when the screen is hidden; the countdown keeps running unless
        // isPaused or isCanceled was already set.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // iniciar la clase dialogcerrarrutina
        new DialogCerrarRutina(this);
        // detener todas las animaciones o realizaciones
        gifImageView.stopAnimation();
        // Back does not leave directly; it opens the same confirmation dialog as the close button
        // and pauses the countdown.
        isPaused = true;
    }

    /**
     * Runs when a timer reaches its end without being cancelled. It clears the bar, plays the
     * whistle if "pito" is on, announces the next exercise if "voz" is on, and then replaces this
     * screen with Pause_20.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        // set speech
        if (sharedPref.getBoolean("voz", true)) {
            final String sound = getResources().getString(R.string.pausa);
            final String ejercicioFinPausa = ejercicioNext;
            ttsManager.initQueue(sound + ejercicioFinPausa);
        }
        // go to the next pause screen
        startActivity(new Intent(this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Requests a banner ad with DEVICE_ID registered as a test device.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The null check guards the forwarding, so the banner's resume, pause and destroy follow
        // the activity's own lifecycle.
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
     * Builds and shows the leave-workout confirmation as a side effect of construction; callers
     * create it with new and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, tapping outside or pressing back dismisses it like the
            // close icon does, and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cerrar el cuadro de dialogo
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the running timer on its next tick, so it cannot
                    // open the pause screen after the user has left.
                    isCanceled = true;
                    // Returns to Clase12ActivityEntreno2, and finish() then removes this exercise
                    // screen from the back stack.
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cerrar el cuadro de dialogo
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
