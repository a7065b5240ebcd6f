/*
 * Runs a single 35-second timed exercise screen in a workout sequence. It shows the exercise's
 * name, an animated GIF loaded from assets, a countdown text and a progress bar, and it can speak
 * cues through TTSManager when the "voz" preference is on. Countdown state is shared through the
 * isPaused, isCanceled and timeRemaining fields. Any button that pauses only sets a flag, and the
 * running timer cancels itself on its next tick. Leaving the screen, by the arrows, the end of the
 * countdown or the close dialog, always starts another activity and finishes this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Length of the exercise in seconds, fixed to 35 in onCreate. It is used both to build the
     * initial countdown in milliseconds and as the divisor when converting remaining time to
     * progress.
     */
    private  int duration;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    private com.felipecsl.gifimageview.library.GifImageView gifImageView;

    /**
     * Each countdown tick checks both flags, and if either is set the timer cancels itself.
     * isCanceled marks a screen being left, while isPaused alone can be undone by the start
     * button.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the start button seeds its new
     * timer from this. It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when moving forward either by the right arrow or at
     * the end of the countdown.
     */
    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Registered as a test device in the ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        // Asset path of the animation. It is read below to fill the GIF view and also forwarded to
        // the detail screen.
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView _ejercicio = findViewById(R.id.titulo);
        _ejercicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The whole asset is read into memory before being handed to the view. If the asset cannot
        // be opened, the exception is ignored, the view stays empty and the rest of the setup
        // still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ignored){}

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView _icon = findViewById(R.id.ejer21);
        _icon.setImageResource(R.drawable.ic_tool_8);

        LinearLayout _Info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown and stops the animation. It is not
        // resumed on return until the start button is pressed.
        _Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity21.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", title);
                myIntent.putExtra("desc", description);
                myIntent.putExtra("gif", gifName);
                myIntent.putExtra("video", videoId);
                startActivity(myIntent);
            }
        });

        // Every lookup of the "voz" and "pito" keys defaults to true, so cues are on until the
        // user turns them off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        ImageView _info_clases = findViewById(R.id.buttonInfoClases);
        _info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog pauses the countdown, and nothing in this screen resumes
                // it when the dialog closes.
                new DialogInfoClase10Entreno9(MainActivity21.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView _start = findViewById(R.id.continuar);
        // Resumes after a pause. It clears both flags and starts a fresh timer from timeRemaining
        // rather than restarting the full duration.
        _start.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                long currentTime = timeRemaining;

                // The old timer is cancelled first so two timers never update the same views at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(currentTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the share of time remaining scaled by duration*10 (350
                            // for 35 s). For example, 35000 ms gives 100, 17500 ms gives 50 and
                            // 3499 ms gives 9.
                            int progress = (int) (millisUntilFinished / (duration * 10));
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
                    String weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can be
                    // handled, so it is already set here.
                    ttsManager.initQueue(weiter);
                }

            }
        });

        ImageView _pause = findViewById(R.id.pausa);
        // Pausing only sets the flag. The running timer stops itself on its next tick, about 100
        // ms later at most, leaving timeRemaining at the last value shown.
        _pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                isPaused = true;
            }
        });

        ImageView _valor_left = findViewById(R.id.left);
        // Left arrow: cancels the countdown, announces the current exercise's name, and replaces
        // this screen with Pause_21 without a transition animation.
        _valor_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String _ejercicioName = ejercicioName;
                    ttsManager.initQueue(pausa + _ejercicioName);
                }
                Intent i = new Intent(MainActivity21.this, Pause_21.class);
                MainActivity21.this.startActivity(i);
                MainActivity21.this.overridePendingTransition(0, 0);
                MainActivity21.this.finish();
            }
        });

        ImageView _valor_right = findViewById(R.id.right);
        // Right arrow: same steps as the left arrow, but it announces the next exercise and opens
        // Pause_22, the same destination used when the countdown ends.
        _valor_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String _ejercicioNext = ejercicioNext;
                    ttsManager.initQueue(pausa + _ejercicioNext);
                }
                Intent i = new Intent(MainActivity21.this, Pause_22.class);
                MainActivity21.this.startActivity(i);
                MainActivity21.this.overridePendingTransition(0, 0);
                MainActivity21.this.finish();
            }
        });

        ImageView _exit = findViewById(R.id.buttonClose);
        _exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor, so the reference is not needed.
                // The countdown stays paused whether the user exits or continues.
                MainActivity21.DialogCerrarRutina d = new MainActivity21.DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView _share = findViewById(R.id.buttonShare);
        _share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown like the info buttons. It stays paused after the
                // chooser closes.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes its filled part shrink from the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms. It is computed in int and then widened to long.
        final long currentTime = duration * 1000;

        // The first countdown starts as soon as the screen is created, without the start button.
        // Its tick logic matches the timer built by the start button.
        countDownTimer = new CountDownTimer(currentTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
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

    /**
     * The animation follows visibility: it restarts whenever the activity becomes visible and
     * stops in onStop.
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
     * super is not called, so back never closes the screen directly. It opens the close dialog and
     * pauses instead.
     */
    @Override
    public void onBackPressed() {
        MainActivity21.DialogCerrarRutina d = new MainActivity21.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from a timer's onFinish. It leads to the same screen as the right arrow, with an
     * optional whistle controlled by the "pito" preference before the spoken cue.
     */
    private void onCountdownFinish() {
        // The last tick can leave a small value on the bar (for example 0 for under 350 ms, but up
        // to 2 for a tick near 1 s), so it is cleared explicitly.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String _ejercicioNext = ejercicioNext;
            ttsManager.initQueue(pausa + _ejercicioNext);
        }

        Intent i = new Intent(MainActivity21.this, Pause_22.class);
        MainActivity21.this.startActivity(i);
        MainActivity21.this.overridePendingTransition(0, 0);
        MainActivity21.this.finish();
    }

    /**
     * Builds an ad request with the test device registered and loads it into the bottom banner.
     * The listener is attached after loading, and both of its callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    /**
     * The banner's resume, pause and destroy calls follow the activity lifecycle. The null checks
     * guard against a callback running before the banner field is set in onCreate.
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
     * Confirmation dialog for leaving the workout. Constructing it builds and shows the dialog at
     * once, and no instance is kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog m_dialog;
            m_dialog = new Dialog(context);
            m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // As with the close icon and the continue button, cancelling the dialog only dismisses
            // it and leaves the countdown paused.
            m_dialog.setCancelable(true);
            m_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            m_dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView = m_dialog.findViewById(R.id.buttonCerrar);
            Button btn_Salir = m_dialog.findViewById(R.id.buttonSalir);
            Button btn_Cont = m_dialog.findViewById(R.id.buttonContinuar);

            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    m_dialog.dismiss();
                }
            });

            // Exiting sets isCanceled so that the flags stay set even if a resume were attempted.
            // It then opens the workout list and finishes this screen.
            btn_Salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancelling makes any timer still running stop on its next tick before the
                    // workout list is opened.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                    m_dialog.dismiss();
                    finish();
                }
            });

            // Continuing only closes the dialog. The countdown resumes only when the start button
            // is pressed.
            btn_Cont.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    m_dialog.dismiss();
                }
            });

            m_dialog.show();
        }
    }

}
