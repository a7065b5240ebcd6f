/*
 * Runs one timed exercise screen in a workout sequence, showing the exercise title, an animated
 * GIF read from assets, a seconds readout and a progress bar driven by a countdown of duration
 * seconds that ticks every 100 ms. Info, share, pause, close and back set isPaused, which makes
 * the running timer cancel itself on its next tick while timeRemaining keeps the last ticked
 * value. The continue button builds a fresh timer from that value. When the countdown ends or
 * right is tapped, the screen moves to Pause_23; left moves to Pause_22, and each of these
 * finishes this activity. Whistle and spoken cues depend on the "pito" and "voz" preferences,
 * which default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, used for the first timer (duration * 1000 ms) and as the divisor
     * in the progress formula, so it must be set before the first tick and must not be zero.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise; each tick checks it and cancels the
     * timer, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, exit in the close dialog); checked on each
     * tick so a pending timer stops instead of updating views of a finishing activity.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran while not paused; only onTick writes it, and
     * the continue button restarts from here.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);

        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";


        // Name spoken in the announcement before moving on; here it reads the same string resource
        // as the exercise name.
        ejercicioNext = getResources().getString(R.string.barra_m2_8);


        ImageView imageView = (ImageView) this.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);


        TextView myTextView = (TextView) findViewById(R.id.titulo);
        myTextView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be opened or read, the exception is swallowed and the GIF view stays
        // empty while the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Snapshots of the values set above, passed unchanged as extras to the detail screen.
        final String titu = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView myImageBar = (ImageView) findViewById(R.id.ejer22);
        myImageBar.setImageResource(R.drawable.ic_tool_8);


        LinearLayout myLinearLayoutInfoTraining = (LinearLayout) findViewById(R.id.info);
        myLinearLayoutInfoTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen stops the countdown on its next tick,
                // so time does not run while it is open; the user resumes with the continue
                // button.
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity22.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titu);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                MainActivity22.this.startActivity(detailIntent);

            }
        });


        // Default preferences hold the "voz" and "pito" switches read by the cue code below.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise duration in seconds
        duration = Integer.parseInt("35");

        ImageView button = findViewById(R.id.buttonInfoClases);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog gets this activity as its context; the timer stays paused after
                // it closes until continue is tapped.
                new DialogInfoClase13Entreno14(MainActivity22.this);
            }
        });


        // Banner Principal
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView myImageViewContinuar = (ImageView) findViewById(R.id.continuar);
        myImageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resume the countdown timer
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                // Each resume builds a new timer starting from the last value a tick stored. The
                // previous timer is cancelled first, so two timers never both update the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // The readout truncates to whole seconds, so 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the percentage of duration left: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The spoken cue is queued only when "voz" is on; ttsManager is created later in
                // onCreate, before any click can be handled.
                boolean lightOn = sharedPref.getBoolean("voz", true);
                if (lightOn) {
                    String fr = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(fr);
                }
            }
        });

        ImageView myImageViewPausa = (ImageView) findViewById(R.id.pausa);
        myImageViewPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();


                boolean lightOn = sharedPref.getBoolean("voz", true);
                if (lightOn) {
                    String fr = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(fr);
                }

                // Only the flag is set here; the timer cancels itself on its next tick and
                // timeRemaining keeps the point to resume from.
                isPaused = true;
            }
        });

        ImageView imageViewGotoLeft = (ImageView) findViewById(R.id.left);
        imageViewGotoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set before finishing so any tick still pending cancels instead of
                // touching the views.
                isCanceled = true;

                boolean lightOn = sharedPref.getBoolean("voz", true);
                if (lightOn) {
                    String fr = getResources().getString(R.string.pausa);
                    // Left speaks the current exercise name, while right and the finish path speak
                    // ejercicioNext.
                    ttsManager.initQueue(fr + ejercicioName);
                }

                Intent myIntent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(myIntent);

                // Zero ids turn off the transition animation so the pause screen appears at once,
                // and finish removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView imageViewGotoRight = (ImageView) findViewById(R.id.right);
        imageViewGotoRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                boolean lightOn = sharedPref.getBoolean("voz", true);
                if (lightOn) {
                    String fr = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(fr + ejercicioNext);
                }

                // Same destination as onCountdownFinish, so skipping right and letting the timer
                // run out lead to the same screen.
                Intent myIntent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(myIntent);

                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog shows itself from its constructor, and the exercise is paused while
                // it is open.
                new DialogCerrarRutina(MainActivity22.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses the exercise, then offers a plain-text share through the system chooser.
                isPaused = true;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                MainActivity22.this.startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is int arithmetic, so 35 s gives 35000 ms before widening to long.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the resume timer; because onTick writes timeRemaining, a
                // later resume continues from the last tick here.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The timer starts only after progressBar and textView are assigned above, because every
        // tick writes to both.
        countDownTimer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The GIF runs only while the activity is visible, and onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same exit dialog as the close button and
        // pauses the exercise.
        new DialogCerrarRutina(MainActivity22.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Clears the bar because the last tick may have left it above zero.
        progressBar.setProgress(0);


        // Whistle and voice cues are independent preferences, both on when unset.
        boolean whistleOn = sharedPref.getBoolean("pito", true);


        if (whistleOn) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean lightOn = sharedPref.getBoolean("voz", true);
        if (lightOn) {
            String fr = getResources().getString(R.string.pausa);
            ttsManager.initQueue(fr + ejercicioNext);
        }
        Intent myIntent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(myIntent);

        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * Exit confirmation built and shown entirely in its constructor; as an inner class its buttons
     * can set isCanceled and finish the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing or continuing only dismisses the dialog; isPaused stays true, so the
            // countdown restarts only through the continue image.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the screen canceled before opening the workout's class screen and
                    // finishing, so no later tick updates the views.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno14.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice on every banner request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener's callbacks are empty, so loading or closing the ad changes nothing on this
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

    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard lifecycle forwarding in case findViewById found no banner view.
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
     * Set in onCreate from resource strings and an asset name; ejercicioVideo is only passed on to
     * the detail screen.
     */
    String ejercicioGif;

    String ejercicioNext;

    String ejercicioName;

    String ejercicioDesc;

    String ejercicioVideo;

}
