/*
 * Runs one timed barbell exercise screen. It shows the exercise title, an animated GIF read from
 * assets, and a 35-second countdown that drives a progress bar and a seconds label. Two boolean
 * flags, isPaused and isCanceled, are shared by every button handler and by whichever
 * CountDownTimer is running: handlers only set the flags, and the timer cancels itself when it
 * sees them. Continue rebuilds the timer from timeRemaining, which each tick keeps current. When
 * the countdown ends, or an arrow is pressed, the activity may speak a cue through TTSManager,
 * then opens Pause_21 or Pause_22 and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds. Both timers also use it to build the divisor for the progress
     * percentage.
     */
    private int duration;
    /**
     * Set by every handler that stops or leaves the exercise, and cleared only by continue. The
     * running timer checks it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left, by an arrow or by the exit dialog. Continue clears it
     * together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled. Continue uses it as the length
     * of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Filled in onCreate. ejercicioNext is the name spoken when moving on to Pause_22.
     */
    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioVideo, ejercicioGif;


    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Bottom ad view. The activity's onResume, onPause and onDestroy are forwarded to it.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);
        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF asset is read whole into a byte array before it is handed to the view. If
            // the asset cannot be opened, the view gets no animation and the rest of the screen is
            // still set up.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Local copies so that the anonymous click listener below can capture them.
        String titu = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        ImageView ima = (ImageView) findViewById(R.id.ejer21);
        ima.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linear = (LinearLayout) findViewById(R.id.info);
        linear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting isPaused before opening the detail screen stops the countdown at its
                // next tick, so time does not run out while the user reads.
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed to 35 seconds. Timers count in milliseconds, so the first timer below is built
        // with 35 * 1000 = 35,000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is paused before the info dialog is created. Nothing here resumes
                // it, so the user has to press continue.
                new DialogInfoClase11Entreno5(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView boton2 = (ImageView) findViewById(R.id.continuar);
        boton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last value a tick stored. For example, paused with 12,340 ms
                // left, the new timer runs 12,340 ms with a tick every 100 ms.
                long l = timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling the old timer first keeps two timers from both updating the views
                    // and both reaching onCountdownFinish.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(l, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, a timer is not stopped from outside; it cancels
                        // itself at its next tick, at most 100 ms after a pause or exit sets the
                        // flags.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000L);
                            // With duration 35 the divisor is 350, so 35,000 ms maps to 100 and
                            // 17,500 ms maps to 50. The label shows truncated seconds, so 17,500
                            // ms reads 17.
                            int progressPercent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressPercent);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference, which counts as true when unset, gates every spoken cue on
                // this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioCuadro = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicioCuadro);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioCuadro = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicioCuadro);
                }
                // Only sets the flag. The timer stops itself on its next tick, and timeRemaining
                // keeps the value from the tick before.
                isPaused = true;
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Both flags are set before leaving, so the timer of this finishing activity
                // cancels itself on its next tick instead of updating its views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioCuadro = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // Going back announces the pause text followed by the current exercise's name.
                    // Going forward announces ejercicioNext instead.
                    ttsManager.initQueue(ejercicioCuadro + ejercicio);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation between this exercise screen and
                // the pause screen.
                overridePendingTransition(0, 0);
                finish();
            }

        });
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioCuadro = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(ejercicioCuadro + ejercicio);
                }
                // Same destination and cue as the end-of-countdown path in onCountdownFinish.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });


        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing asks for confirmation instead of leaving at once. The countdown stays
                // paused whichever way the dialog is dismissed, because only continue clears
                // isPaused.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a plain-text message through the system chooser. The countdown stays
                // paused after sharing.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar, so it empties toward the opposite end as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // TTS is set up before the first timer starts. The handlers that call ttsManager rely on
        // it being assigned here.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long l = duration * 1000;
        // Identical to the timer built by continue, except that it starts from the full 35,000 ms.
        countDownTimer = new CountDownTimer(l, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000L);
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
        // The GIF follows visibility: it is started here and stopped in onStop. This happens
        // regardless of isPaused, so the GIF restarts on return even while the countdown stays
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It behaves like the close icon: it pauses the countdown
        // and opens the exit confirmation.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Its constructor builds and shows the dialog, and the instance itself is not kept. Creating
     * one is the whole effect.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            Window window = dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            // A transparent window background means only the shape drawn by the dialog's layout is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exiting marks the screen canceled, opens Clase11ActivityEntreno5 and
                    // finishes this activity, so pressing back from there does not return here.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Like the close icon, this only dismisses the dialog. It does not restart the
                    // countdown.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    /**
     * Shared end-of-exercise path for both timers. The bar is set to 0 because the last tick can
     * leave it slightly above zero. It then plays the whistle if "pito" allows (true when unset),
     * speaks the next exercise if "voz" allows, and moves to Pause_22 before finishing.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String ejercicioCuadro = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(ejercicioCuadro + ejercicio);
        }
        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is marked for the test device id held in DEVICE_ID.
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest2);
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
        // Forwards the activity's resume to the banner. onPause and onDestroy below forward their
        // calls in the same way.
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
