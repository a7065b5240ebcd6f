/*
 * Runs one timed exercise step. It shows the exercise title and an animated GIF read from the app
 * assets, then counts down 35 seconds with a number and a progress bar. When the countdown ends it
 * can play a whistle and speak a prompt before opening the Pause_21 screen. The left and right
 * arrows skip straight to Pause_20 or Pause_21, and several buttons open other screens or dialogs.
 * All handlers and the countdown share the isPaused, isCanceled and timeRemaining fields: a timer
 * stops itself on its next tick once either flag is set, and the resume button builds a new timer
 * from the saved remaining time.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Length of the step in seconds. It sets the first timer's length and is also the divisor that
     * scales remaining milliseconds into progress.
     */
    private int duration;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back. The running timer reads it on each tick and
     * cancels itself when it is set. Only the resume button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is being left (left, right, or the dialog's exit button), so a timer
     * that still ticks stops instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set. The resume button
     * starts its new timer from this value. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that resuming can cancel it before replacing it, which keeps two
     * timers from updating the same views.
     */
    private CountDownTimer countDownTimer;


    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = this.getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";

        // Text spoken after the "pausa" prompt when moving forward, either from the right arrow or
        // when the countdown ends.
        ejercicioNext = this.getResources().getString(R.string.barra_m2_10);


        ImageView imageView = this.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView titulo = this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = this.findViewById(R.id.gifImageView);
        // The GIF is read fully into a byte array from assets. On an IOException the view is left
        // without an image, and the screen and timer carry on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final locals are captured by the info click handler and passed as extras to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imageDetailView = this.findViewById(R.id.ejer20);
        imageDetailView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) this.findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details marks the step paused, so the countdown halts on its next
                // tick. It keeps waiting there until resume is pressed after returning.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                MainActivity20.this.startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first timer runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView infoView = (ImageView) findViewById(R.id.buttonInfoClases);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is shown while the step is paused. Dismissing it does not resume
                // the countdown.
                new DialogInfoClase8Entreno7(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuarView = (ImageView) findViewById(R.id.continuar);
        continuarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resuming creates a fresh timer from timeRemaining. The previous timer has already
                // cancelled itself on a tick while isPaused was set, or is cancelled first if still
                // running.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same scaling as the first timer, so a resumed bar continues
                            // from where it stopped.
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

                // The "voz" preference gates every spoken prompt on this screen and defaults to on
                // when unset. ttsManager is assigned near the end of onCreate, before any click
                // can arrive.
                boolean isVoz = sharedPref.getBoolean("voz", true);
                if (isVoz) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag. The timer sees it on its next tick, which comes at
                // most 100 ms later, and cancels itself. timeRemaining keeps the last value from a
                // tick before the pause.
                gifImageView.stopAnimation();
                boolean isVoz = sharedPref.getBoolean("voz", true);
                if (isVoz) {
                    String text = MainActivity20.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving so that the timer of this finishing activity
                // stops. Without them, onCountdownFinish could still fire and open Pause_21 a
                // second time.
                isPaused = true;
                isCanceled = true;
                boolean isVoz = sharedPref.getBoolean("voz", true);
                if (isVoz) {
                    String text = MainActivity20.this.getResources().getString(R.string.pausa);
                    String need = MainActivity20.this.ejercicioName;
                    ttsManager.initQueue(text+need);
                }
                Intent previusIntent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(previusIntent);
                // Passing 0, 0 turns off the transition animation, so the move between steps looks
                // immediate.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left arrow, but it speaks ejercicioNext and moves on to
                // Pause_21, the same target as a finished countdown.
                isPaused = true;
                isCanceled = true;
                boolean isVoz = sharedPref.getBoolean("voz", true);
                if (isVoz) {
                    String text = MainActivity20.this.getResources().getString(R.string.pausa);
                    String need = MainActivity20.this.ejercicioNext;
                    ttsManager.initQueue(text+need);
                }
                Intent previusIntent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(previusIntent);
                overridePendingTransition(0, 0);
                finish();


            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the exit dialog pauses the step. Both the dialog's close and continue
                // buttons only dismiss it, so resume is still needed to restart the countdown.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageShare = (ImageView) findViewById(R.id.buttonShare);
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the step before the chooser opens, so the countdown does not keep
                // running while another app is in front.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar drain toward the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // TTS has to be set up here, before the timer starts, because onCountdownFinish and the
        // button handlers call initQueue on it.
        ttsManager.init(this);
        // The timer ticks every 100 ms. The number shown is the remaining milliseconds divided by
        // 1000 with integer division, so 34999 ms displays as 34.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is the remaining milliseconds divided by duration × 10. With
                    // duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms gives 50, and
                    // the value falls toward 0.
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

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation restarts on every start, even while isPaused is still set. The
        // countdown stays paused until resume is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the exit dialog and pauses the step, just as the
        // close button does.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Reached only when a timer runs to its end without a tick cancelling it. It resets the bar,
     * optionally whistles (the "pito" preference, default on) and speaks, then replaces this
     * screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        boolean isSound = sharedPref.getBoolean("pito", true);
        if (isSound) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        boolean isVoz = sharedPref.getBoolean("voz", true);
        if (isVoz) {
            String text = this.getResources().getString(R.string.pausa);
            String need = this.ejercicioNext;
            ttsManager.initQueue(text+need);
        }
        Intent nextIntent = new Intent(this, Pause_21.class);
        startActivity(nextIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The constructor builds, wires and shows the dialog, so creating an instance is all a caller
     * does. It changes the outer activity's flags directly.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be dismissed with back or an outside tap. Like the close button,
            // this leaves the step paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any timer that is still ticking before the activity
                    // finishes and returns to the workout list screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase8ActivityEntreno7.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device. Both listener callbacks are empty, so ad
        // events do not affect the workout.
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

        // Each lifecycle callback passes the matching resume, pause or destroy on to the banner,
        // guarded in case the view was never assigned.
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
