/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title and a gif from
 * assets, counts down 35 seconds with a number and a progress bar, then replaces itself with the
 * Pause_22 screen. One CountDownTimer field holds the running countdown. The isPaused and
 * isCanceled flags are set by the pause, info, share, close, back and navigation handlers and are
 * checked on every tick, so the timer stops itself rather than being stopped directly. The
 * continue button builds a new timer from timeRemaining, which the last tick saved. Spoken cues go
 * through TTSManager and the whistle through SoundPool, gated by the "voz" and "pito" preferences,
 * and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Keeps exercise texts and timer state in fields so the anonymous click handlers and both
 * countdown timers can read and change them through MainActivity21.this.
 */
public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Once set, the running timer cancels on its next tick; clearing it alone does not restart
     * counting, only the continue button builds a new timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left so a timer still ticking cannot reach onFinish and open a
     * second pause screen; continue clears it.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    private int duration;
    /**
     * Written on every tick, so it holds the remaining milliseconds as last shown; continue
     * restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is the portrait orientation constant, so the screen stays upright.
        setRequestedOrientation(1);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_8);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole gif is read into memory from the assets folder; if the read throws, the
            // empty catch leaves the view without animation and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Final copies let the info click handler pass these values as extras to
        // DetailActivityClases.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ((ImageView) findViewById(R.id.ejer21)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MainActivity21.this.gifImageView.stopAnimation();
                // The timer cancels on its next tick, so the countdown stays frozen while the
                // detail screen is open and resumes only through continue.
                MainActivity21.this.isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity21.this.startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds: the first timer runs 35000 ms and the progress divisor below
        // becomes 350.
        duration = Integer.parseInt("35");
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MainActivity21.this.gifImageView.stopAnimation();
                MainActivity21.this.isPaused = true;

                new DialogInfoClase12Entreno14(MainActivity21.this);
            }
        });
        // The banner must be looked up before setUpBottomBanner, which calls loadAd on it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MainActivity21.this.gifImageView.startAnimation();
                MainActivity21.this.isPaused = false;
                MainActivity21.this.isCanceled = false;
                // The previous timer, if any, is cancelled before the new one starts so two timers
                // never write to the same views.
                long remainingTime = MainActivity21.this.timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The flags are checked before any update so a stopped timer never moves
                        // timeRemaining past the value on screen.
                        if (MainActivity21.this.isPaused || MainActivity21.this.isCanceled) {
                            cancel();
                            return;
                        }
                        // Integer division truncates to whole seconds: 34950 ms shows 34.
                        MainActivity21.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Remaining share of the full duration scaled so the whole duration gives
                        // 100: with duration 35 the divisor is 350, so 17500 ms left gives 50.
                        MainActivity21.this.progressBar.setProgress((int) (millisUntilFinished / ((long) (MainActivity21.this.duration * 10))));
                        MainActivity21.this.timeRemaining = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        MainActivity21.this.onCountdownFinish();
                    }
                }.start();
                // Voice cues count as on when the "voz" preference was never stored.
                if (MainActivity21.this.sharedPref.getBoolean("voz", true)) {
                    MainActivity21.this.ttsManager.initQueue(MainActivity21.this.getResources().getString(R.string.sn_weiter));
                }
            }
        });
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MainActivity21.this.gifImageView.stopAnimation();
                if (MainActivity21.this.sharedPref.getBoolean("voz", true)) {
                    MainActivity21.this.ttsManager.initQueue(MainActivity21.this.getResources().getString(R.string.sn_pause));
                }
                MainActivity21.this.isPaused = true;
            }
        });
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Both flags stop the timer before leaving; the current exercise name is
                // announced, Pause_21 opens without a transition animation, and finish takes this
                // screen off the back stack.
                MainActivity21.this.isPaused = true;
                MainActivity21.this.isCanceled = true;
                if (MainActivity21.this.sharedPref.getBoolean("voz", true)) {
                    MainActivity21.this.ttsManager.initQueue(MainActivity21.this.getResources().getString(R.string.pausa) + MainActivity21.this.ejercicioName);
                }
                MainActivity21.this.startActivity(new Intent(MainActivity21.this, Pause_21.class));
                MainActivity21.this.overridePendingTransition(0, 0);
                MainActivity21.this.finish();
            }
        });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Same steps as the left button, but the next exercise is announced and Pause_22
                // opens, the same screen the countdown ends on.
                MainActivity21.this.isPaused = true;
                MainActivity21.this.isCanceled = true;
                if (MainActivity21.this.sharedPref.getBoolean("voz", true)) {
                    MainActivity21.this.ttsManager.initQueue(MainActivity21.this.getResources().getString(R.string.pausa) + MainActivity21.this.ejercicioNext);
                }
                MainActivity21.this.startActivity(new Intent(MainActivity21.this, Pause_22.class));
                MainActivity21.this.overridePendingTransition(0, 0);
                MainActivity21.this.finish();
            }
        });
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The dialog's continue button only dismisses it, so after it closes the countdown
                // stays paused until the screen's continue button is pressed.
                new DialogCerrarRutina(MainActivity21.this);
                MainActivity21.this.gifImageView.stopAnimation();
                MainActivity21.this.isPaused = true;

            }
        });
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MainActivity21.this.gifImageView.stopAnimation();
                MainActivity21.this.isPaused = true;
                // Sends a plain-text store link through a system chooser; pausing first keeps the
                // countdown from running while another app is in front.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity21.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn turned half a circle, which flips the end from which its fill shrinks.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the click handlers are set, yet before any of them can use it, since
        // clicks arrive only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The first countdown starts at once with the full duration and a 100 ms tick; its body
        // matches the timer built by continue.
        countDownTimer = new CountDownTimer((long) (duration * 1000), 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (MainActivity21.this.isPaused || MainActivity21.this.isCanceled) {
                    cancel();
                    return;
                }
                MainActivity21.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                MainActivity21.this.progressBar.setProgress((int) (millisUntilFinished / ((long) (MainActivity21.this.duration * 10))));
                MainActivity21.this.timeRemaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                MainActivity21.this.onCountdownFinish();
            }
        }.start();
    }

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

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of closing the screen and pauses the countdown as the
        // close button does.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish; zeroes the bar, whistles when "pito" is on (default
     * true), announces the next exercise and replaces this screen with Pause_22.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            ttsManager.initQueue(getResources().getString(R.string.pausa) + ejercicioNext);
        }
        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The constructor builds and shows the dialog, so callers only create an instance; the close
     * icon and continue button just dismiss it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // 1 is the no-title window feature, and the ColorDrawable with color 0 is transparent
            // so only the dialog layout is visible.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // isCanceled stops the countdown so it cannot finish and open a pause screen
                    // after leaving.
                    MainActivity21.this.isCanceled = true;
                    MainActivity21.this.startActivity(new Intent(MainActivity21.this.getApplicationContext(), Clase12ActivityEntreno14.class));
                    dialog.dismiss();
                    // Finishing removes this exercise screen so it is not left under the class
                    // screen.
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    private AdView mBottomBanner;

    /**
     * Device identifier registered with the ad request builder below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private void setUpBottomBanner() {
        // Requests test ads on test devices.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loading or closing an ad does not affect the workout
        // screen.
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
        // Each lifecycle method forwards to the banner so it pauses while hidden and is released
        // at the end; the check covers a layout without the banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
