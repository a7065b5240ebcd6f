/*
 * Runs one timed exercise screen of a giant-set workout: it shows the exercise title, an animated
 * GIF loaded from assets, a countdown timer with a progress bar, spoken cues, and a bottom ad
 * banner. Pause, info, share, close and back all set isPaused, which the running countdown checks
 * on each tick and then cancels itself. The resume button builds a new countdown from the stored
 * remaining time. When the countdown ends, or the right arrow is tapped, the screen moves on to
 * Pause_16; the left arrow goes to Pause_15, and the close dialog can leave for
 * Clase6ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Only one CountDownTimer runs at a time; resuming cancels any previous instance before starting a
 * fresh one from timeRemaining.
 */
public class MainActivity15 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private int duration;
    /**
     * Setting this makes the active timer cancel itself on its next onTick, which leaves
     * timeRemaining at the last value shown so a later resume continues from there.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and right arrows and by the dialog's exit button so that a timer still
     * ticking during the screen change stops instead of updating views.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private long timeRemaining = 0;  // To store the remaining time
    private CountDownTimer countdownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait, so rotation never recreates the activity and restarts
        // the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif="barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_8);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_06);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // The GIF bytes are read whole from assets; if the asset cannot be opened the exception is
        // swallowed and the view simply stays empty while the timer still runs.
        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte [] gifByteArray = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(gifByteArray);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // These locals are each assigned once, so they are effectively final and can be captured
        // by the anonymous info listener below.
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo ;

        ImageView ejer = findViewById(R.id.ejer15);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = this.findViewById(R.id.info);
        // Opening the detail screen pauses the timer first, so the exercise does not keep counting
        // down while the description is shown.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent in = new Intent(MainActivity15.this, DetailActivityClases.class);
                in.putExtra("titulo", titu);
                in.putExtra("desc", des);
                in.putExtra("gif", gif);
                in.putExtra("video", video);
                startActivity(in);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise length is fixed here in seconds: "35" parses to 35, which later becomes
        // 35000 ms for the first countdown.
        String valor = "35";

        int valorInt = Integer.parseInt(valor);
        duration = valorInt;

        ImageView info0 = findViewById(R.id.buttonInfoClases);
        info0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity15.this);
            }
        });

        //Ad banners
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner must be found before setUpBottomBanner runs, since that method loads into
        // mBottomBanner directly.
        setUpBottomBanner();

        ImageView weiter = findViewById(R.id.continuar);
        weiter.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {

                // Resuming clears both flags before the new timer starts; otherwise its first
                // onTick would see isPaused and cancel it straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remainingTime = timeRemaining; // Continue from the last remaining time

                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                // The new timer repeats the tick logic of the initial one so pause, resume and
                // progress behave the same after every resume.
                countdownTimer = new CountDownTimer(remainingTime, 100) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            long currentSeconds = millisUntilFinished / 1000;
                            textView.setText(String.valueOf(currentSeconds));

                            // Same scaling as in the initial timer: with duration 35 the divisor
                            // is 350, so 17500 ms left gives progress 50.
                            int progress = (int) (millisUntilFinished / (duration * 10)); // percent of the full duration left
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;  // Store the remaining time
                        } else {
                            // Cancelling here is how pause takes effect: the flag only stops the
                            // timer once the next tick sees it.
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countdownTimer.start();

                // Spoken cues are on unless the "voz" preference is set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getString(R.string.sn_weiter);
                    ttsManager.initQueue(msg);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }
                // The flag is set after the spoken cue is queued, and the timer stops on its next
                // tick.
                isPaused = true;

            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised before leaving, so the old timer cannot call
                // onCountdownFinish and start a second transition after finish().
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(msg);
                }

                Intent in = new Intent (MainActivity15.this, Pause_15.class);;
                startActivity(in);
                // Passing 0,0 disables the transition animation, so the move to the pause screen
                // looks instant.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(msg);
                }

                // The right arrow goes to the same pause screen as a finished countdown, so
                // skipping ahead and completing the exercise end the same way.
                Intent in = new Intent (MainActivity15.this, Pause_16.class);
                startActivity(in);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Close Dialog

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only shows itself; the timer stays paused afterwards, even if the
                // dialog is dismissed, until the resume button is tapped.
                new DialogCerrarRutina(MainActivity15.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store listing address through the system chooser; the timer
                // is paused because another app comes to the front.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction in which it fills, so the shrinking
        // progress value drains from the other end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // TTSManager is created here, before any button can be tapped, so the listeners above
        // never find ttsManager null.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Initial timer setup
        long timeInMillis = duration * 1000L;

        // The initial countdown ticks every 100 ms from duration seconds; at the start progress is
        // 35000 / 350 = 100, the full bar.
        countdownTimer = new CountDownTimer(timeInMillis, 100) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    long currentSeconds = millisUntilFinished / 1000;
                    textView.setText(String.valueOf(currentSeconds));

                    int progress = (int) (millisUntilFinished / (duration * 10)); // percent of the full duration left
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;  // Store the remaining time
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        countdownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it restarts whenever the activity returns to the
        // foreground and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it asks for confirmation through the same dialog as the
        // close button and pauses the timer meanwhile.
        new MainActivity15.DialogCerrarRutina(MainActivity15.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The bar is set to zero because the last tick can arrive with some milliseconds left,
        // which would leave a small sliver showing.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference is set to false, independently of the
        // spoken cue.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String msg = getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(msg);
        }
        // finish() removes this screen, so back from the pause screen does not return to a
        // completed exercise.
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Requests are built with a registered test device id so that device receives test ads;
        // the listener callbacks are empty.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}
        });
    }
    /**
     * The banner is paused, resumed and destroyed along with the activity; the null checks cover a
     * lifecycle call arriving before the banner is found.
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
     * Builds and shows a confirmation dialog as a side effect of construction, so callers just
     * create an instance and discard it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener (new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exiting marks the run canceled so any still-active timer stops, then opens
            // Clase6ActivityNivel_3 and closes this screen.
            buttonSalir.setOnClickListener (new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Continuing only dismisses the dialog; the countdown stays paused until the resume
            // button starts it again.
            buttonContinuar.setOnClickListener (new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
