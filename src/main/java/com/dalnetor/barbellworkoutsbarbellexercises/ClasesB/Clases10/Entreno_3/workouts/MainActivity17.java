/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF from
 * the app assets, counts down a fixed duration with a text readout and a progress bar, and moves
 * to a pause screen when the time runs out or the user skips. The pause, info, share and close
 * actions all set isPaused, and the running timer checks that flag on its next tick and cancels
 * itself. timeRemaining keeps the last ticked value so the continue button can start a new timer
 * from that point. Voice prompts go through TTSManager and a whistle through SoundPool, each
 * switched by a preference that defaults to on, and a bottom banner ad follows the activity's
 * resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {


    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner so that device is served test
     * ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the pause prompt when leaving forward, by the right button or at the timer's
     * end, while the left button speaks ejercicioName instead.
     */
    String ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Exercise length in whole seconds: the first timer runs duration*1000 ms and the progress
     * divisor is duration*10.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that interrupts the exercise; the countdown does not stop at once but
     * cancels itself on its next 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so that a tick still firing cancels the timer instead of
     * updating views; continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick, used as the start length when continuar builds a
     * new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        this.ejercicioName = getResources().getString(R.string.barra_m9_7);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name, read whole into bytes for the GifImageView below and also forwarded to
        // the detail screen.
        this.ejercicioGif = "barra_m9_7.gif";
        this.ejercicioVideo = "SMvzBHcu_UI";
        this.ejercicioNext = getResources().getString(R.string.barra_m9_7);
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);
        this.gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the exception is ignored and the view stays
        // without animation, while the countdown still starts.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(this.ejercicioGif));
            this.gifImageView.setBytes(bytes);
            this.gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Final copies let the anonymous click listener below read these values when it runs.
        final String title = this.ejercicioName;
        final String description = this.ejercicioDesc;
        final String gif = this.ejercicioGif;
        final String video = this.ejercicioVideo;
        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new OnClickListener() {
            // Opening details stops the GIF and pauses the countdown; on return onStart restarts
            // the GIF, but the timer stays stopped until continuar is pressed.
            public void onClick(View v) {
                MainActivity17.this.gifImageView.stopAnimation();
                MainActivity17.this.isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity17.this.startActivity(intent);
            }
        });
        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer runs 35000 ms.
        this.duration = Integer.parseInt("35");
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainActivity17.this.gifImageView.stopAnimation();
                MainActivity17.this.isPaused = true;
                new DialogInfoClase10Entreno3(MainActivity17.this);
            }
        });
        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainActivity17.this.gifImageView.startAnimation();
                MainActivity17.this.isPaused = false;
                MainActivity17.this.isCanceled = false;
                // The resume point is the value from the last tick, not the moment of pausing, so
                // up to one 100 ms interval may be counted again.
                long durationMillis = MainActivity17.this.timeRemaining;
                // Cancelling first keeps a still-running timer from ticking alongside the new one
                // when continuar is pressed without a pause.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (MainActivity17.this.isPaused || MainActivity17.this.isCanceled) {
                            cancel();
                            return;
                        }
                        // Integer division truncates, so 34999 ms shows 34.
                        MainActivity17.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // remaining time as a percentage of the full duration
                        int progressValue = (int) (millisUntilFinished / ((long) (MainActivity17.this.duration * 10)));
                        // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                        // gives 50 and 349 ms gives 0.
                        MainActivity17.this.progressBar.setProgress(progressValue);
                        MainActivity17.this.timeRemaining = millisUntilFinished;
                    }

                    public void onFinish() {
                        MainActivity17.this.onCountdownFinish();
                    }
                }.start();
                // "voz" defaults to true when never stored, so voice prompts play unless the
                // preference was saved as false.
                if (MainActivity17.this.sharedPref.getBoolean("voz", true)) {
                    String wiederString = MainActivity17.this.getResources().getString(R.string.sn_weiter);
                    MainActivity17.this.ttsManager.initQueue(wiederString);
                }
            }
        });
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainActivity17.this.gifImageView.stopAnimation();
                if (MainActivity17.this.sharedPref.getBoolean("voz", true)) {
                    String Pausestring = MainActivity17.this.getResources().getString(R.string.sn_pause);
                    MainActivity17.this.ttsManager.initQueue(Pausestring);
                }
                // The timer notices this flag on its next tick and cancels, and timeRemaining
                // keeps that tick's value for continuar.
                MainActivity17.this.isPaused = true;
            }
        });
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new OnClickListener() {
            // Goes back to the pause screen before this exercise, speaking the pause text followed
            // by the current exercise name.
            public void onClick(View v) {
                MainActivity17.this.isPaused = true;
                // Both flags are set so any tick that fires before the activity is gone cancels
                // the timer.
                MainActivity17.this.isCanceled = true;
                if (MainActivity17.this.sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
                    String next = MainActivity17.this.ejercicioName;
                    MainActivity17.this.ttsManager.initQueue(pausa + next);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                MainActivity17.this.startActivity(intent);
                // Zero animation resources make the switch to the pause screen appear without a
                // transition.
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new OnClickListener() {
            // Skips forward to the same pause screen that the timer's finish opens.
            public void onClick(View v) {
                MainActivity17.this.isPaused = true;
                MainActivity17.this.isCanceled = true;
                if (MainActivity17.this.sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
                    String next = MainActivity17.this.ejercicioNext;
                    MainActivity17.this.ttsManager.initQueue(pausa + next);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                MainActivity17.this.startActivity(intent);
                MainActivity17.this.overridePendingTransition(0, 0);
                MainActivity17.this.finish();
            }
        });
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so this reference is not
                // used further.
                DialogCerrarRutina dialogCerrarRutina = MainActivity17.this.new DialogCerrarRutina(MainActivity17.this);
                MainActivity17.this.gifImageView.stopAnimation();
                MainActivity17.this.isPaused = true;
            }
        });
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                MainActivity17.this.gifImageView.stopAnimation();
                MainActivity17.this.isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT","https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The chooser lets the user pick which app receives the plain-text share.
                MainActivity17.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Drawn rotated half a turn, which reverses the direction the bar fills and drains.
        this.progressBar.setRotation(180.0f);
        this.textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are registered; they only use it when clicked, and by then
        // onCreate has assigned it.
        this.ttsManager = new TTSManager();
        this.ttsManager.init(this);
        // Started last, after progressBar and textView are found, because onTick writes to both.
        countDownTimer = new CountDownTimer((long) (this.duration * 1000), 100) {
            public void onTick(long millisUntilFinished) {
                if (MainActivity17.this.isPaused || MainActivity17.this.isCanceled) {
                    cancel();
                    return;
                }
                MainActivity17.this.textView.setText(String.valueOf(millisUntilFinished / 1000));
                // remaining time as a percentage of the full duration
                int progressValue = (int) (millisUntilFinished / ((long) (MainActivity17.this.duration * 10)));
                MainActivity17.this.progressBar.setProgress(progressValue);
                MainActivity17.this.timeRemaining = millisUntilFinished;
            }

            public void onFinish() {
                MainActivity17.this.onCountdownFinish();
            }
        }.start();
    }

    /**
     * Confirmation dialog for leaving the workout, opened from the close button and the back key;
     * creating an instance shows it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // 1 is Window.FEATURE_NO_TITLE, which removes the dialog's title bar; it has to be
            // requested before setContentView.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            // Color 0 is fully transparent, so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // Dismissing resumes nothing: the countdown and GIF stay stopped until continuar is
            // pressed.
            buttonCerrar.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // isCanceled stops any later tick, then Clase10ActivityEntreno3 opens and this
                    // activity finishes.
                    MainActivity17.this.isCanceled = true;
                    MainActivity17.this.startActivity(new Intent(MainActivity17.this.getApplicationContext(), Clase10ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The GIF restarts whenever the activity becomes visible again, whether or not the countdown
     * is paused.
     */
    protected void onStart() {
        super.onStart();
        this.gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        this.gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never closes the activity directly; leaving goes through the
     * dialog's exit button.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        this.gifImageView.stopAnimation();
        this.isPaused = true;
    }

    /**
     * Called from onFinish of either timer; progress is forced to 0 because the last tick may have
     * left a small nonzero value.
     */
    private void onCountdownFinish() {
        this.progressBar.setProgress(0);
        // "pito" defaults to true, the same as "voz".
        if (this.sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (this.sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = this.ejercicioNext;
            this.ttsManager.initQueue(pausa + next);
        }
        // Finishing always goes forward to Pause_18, the same target as the right button.
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * The ad listener's callbacks are empty, so load and close events change nothing here.
     */
    private void setUpBottomBanner() {
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(MainActivity17.DEVICE_ID)
                .build();
        this.mBottomBanner.loadAd(bannerRequest);
        this.mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The null checks skip the ad calls if findViewById found no banner view.
        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner releases its resources when the activity ends.
        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }
}
