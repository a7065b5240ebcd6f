/*
 * Runs one timed exercise screen for a workout routine: it shows the exercise title and an
 * animated GIF loaded from assets, and runs a 35-second countdown with a progress bar. It also
 * gives optional spoken cues and a whistle, based on the "voz" and "pito" preferences. The two
 * flags isPaused and isCanceled are shared by every button handler and by the countdown's onTick,
 * which cancels the running timer on its next tick once either flag is set. Play clears both flags
 * and starts a fresh timer from timeRemaining. Finishing the countdown, or pressing right, moves
 * on to Pause_22. Pressing left moves to Pause_21, and the exit dialog returns to
 * Clase10ActivityEntreno19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    /**
     * Created and initialised near the end of onCreate, after the button listeners are registered;
     * the handlers only read it when clicked.
     */
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    private boolean isPaused = false;
    /**
     * Set by left, right and the exit dialog's leave button, which also finish the screen; pause
     * sets only isPaused. Play clears both flags.
     */
    private boolean isCanceled = false;

    /**
     * Last millisUntilFinished seen by a running tick. Only ticks update it, so it stays 0 until
     * the first tick arrives, and it stays frozen while paused.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    /**
     * Constructing an instance builds and immediately shows the exit dialog; callers keep no
     * reference to it. Because it is cancelable, back or a touch outside dismisses it like the
     * close icon.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes the running countdown cancel itself on its next
                    // tick, so onCountdownFinish does not fire after leaving.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno19.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }

            });

            // Continue only dismisses the dialog; whoever opened it already set isPaused, so the
            // countdown stays stopped until play is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }

            });

            dialog.show();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            byte[] imagenBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(imagenBytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous click listener below can capture these values.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opening the detail screen pauses the countdown; it resumes only when play is
                    // pressed again.
                    gifImageView.stopAnimation();
                    isPaused = true;

                    Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                    intent.putExtra("titulo", titulo1);
                    intent.putExtra("desc", desc);
                    intent.putExtra("gif", gif);
                    intent.putExtra("video", video);
                    MainActivity21.this.startActivity(intent);

            }
        });


        // Get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Get duration in seconds
        duration = Integer.parseInt("35");


        // onclick show info
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno19(MainActivity21.this);
            }
        });


        //Admob
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Continue button
        final ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play handler always builds a new timer from `timeRemaining`. The previous
                // timer, if still running, is cancelled first.
                gifImageView.startAnimation();
                // Continue setting
                isPaused = false;
                isCanceled = false;

                // Countdown timer continue task
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A 100 ms tick interval keeps the display and the pause check responsive; a pause
                // takes effect at most one tick later.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Same progress formula as the initial timer; because it uses the full
                            // duration, the bar continues from where it stopped rather than
                            // restarting at 100.
                            int percentage = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Send continue voice command
                if(sharedPref.getBoolean("voz", true)) {
                    String msg = MainActivity21.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(msg);
                }
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        // Pausing only raises the flag; the timer itself is cancelled inside its own next onTick,
        // leaving timeRemaining at the last shown value.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Send pause voice command
                if(sharedPref.getBoolean("voz", true)) {
                    String msg = MainActivity21.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }

                // Pause setting
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause setting
                isPaused = true;
                isCanceled = true;

                // Send voice command for current exercise
                if(sharedPref.getBoolean("voz", true)) {
                    String msg = MainActivity21.this.getResources().getString(R.string.pausa)
                            + ejercicioName;
                    ttsManager.initQueue(msg);
                }

                // Left jumps to Pause_21 with no transition animation and finishes this screen, so
                // back does not return here.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause setting
                isPaused = true;
                isCanceled = true;

                // Send voice command for next exercise
                if(sharedPref.getBoolean("voz", true)) {
                    String msg = MainActivity21.this.getResources().getString(R.string.pausa)
                            + ejercicioNext;
                    ttsManager.initQueue(msg);
                }

                // Right leads to Pause_22, the same destination as a finished countdown, and
                // announces ejercicioNext.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // onclick show close routine dialog
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first and then the countdown is paused, so the timer stays
                // stopped whether the user continues or leaves.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain in the opposite visual direction as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);
        // progressBar and textView must be assigned before the countdown below starts, because its
        // onTick writes to both.
        textView = (TextView) findViewById(R.id.timer);

        // TTS Manager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Interval variable
        final long interval = duration * 1000;

        // Get count down timer
        countDownTimer = new CountDownTimer(interval, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds by integer division: 34999 ms shows "34", and 999 ms shows
                    // "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is duration*10 = 350 ms per percent: 35000 ms gives 100, 17500 gives
                    // 50, and 349 gives 0, so the bar spans 0 to 100.
                    int percentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percentage);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every return to the foreground, even when isPaused is set; the
        // countdown stays stopped regardless.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }


    /**
     * Back does not leave directly; it shows the exit dialog and pauses, so leaving needs the
     * dialog's leave button.
     */
    @Override
    public void onBackPressed() {

            new MainActivity21.DialogCerrarRutina(this);
            gifImageView.stopAnimation();
            isPaused = true;

    }


    /**
     * Called from either timer's onFinish; it is reached only if no pause or cancel stopped the
     * timer first.
     */
    private void onCountdownFinish() {
        // Forces the bar to 0, since the last tick before finishing can leave it a percent or so
        // above zero.
        progressBar.setProgress(0);

        // Send whistle
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Send voice command for next exercise
        if(sharedPref.getBoolean("voz", true)) {
            String msg = MainActivity21.this.getResources().getString(R.string.pausa)
                    + ejercicioNext;
            ttsManager.initQueue(msg);
        }

        // Go into pause
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {

        // The request is tagged with DEVICE_ID through addTestDevice before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // The listener is attached after loadAd is called, and both of its callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner lifecycle calls are forwarded only when the view was found; onPause and onDestroy
        // below use the same null check.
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
