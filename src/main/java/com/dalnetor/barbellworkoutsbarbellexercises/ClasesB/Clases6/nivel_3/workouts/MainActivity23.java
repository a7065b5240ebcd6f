/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * read from assets, then counts down 35 seconds with a text readout and a progress bar. The pause,
 * info, share and close actions stop the GIF and set isPaused. The running timer checks that flag,
 * and isCanceled, on each tick and cancels itself, while timeRemaining keeps the last ticked value
 * so the continue button can start a new timer from there. The left arrow opens Pause_23; the
 * right arrow or running out the clock opens Pause_24, and each one finishes this screen, with
 * optional voice prompts and a whistle controlled by the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    /**
     * Exercise data for this screen, set once in onCreate and read by the listeners and by
     * onCountdownFinish; ejercicioNext is the name announced when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, also used as the base of the progress divisor, so a full
     * countdown maps to a progress of 100.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Both are plain flags. Only onTick acts on them, by cancelling its own timer, so setting them
     * is enough to stop the countdown within a tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    /**
     * Milliseconds left as of the last tick that ran while not paused or cancelled; the continue
     * button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that a continue press can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // PORTRAIT

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m9_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_9);
        ejercicioGif = "barra_m9_9.gif";
        ejercicioVideo = "Jg9cQ-UTT_w";
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_06);
        TextView titleView = (TextView) findViewById(R.id.titulo);
        titleView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF is read whole into memory before being handed to the view; if the asset
            // can't be opened or read, the exception is swallowed and the view stays without an
            // animation.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();} catch (IOException ignored) {}

        // Final copies so the anonymous info listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video =ejercicioVideo;

        ImageView image = (ImageView) findViewById(R.id.ejer23);
        image.setImageResource(R.drawable.ic_tool_8);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the details screen pauses the countdown, and coming back does not resume it, so
        // the user has to press continue.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
                
            }
        });




        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so milisInFuture below becomes 35000 and the progress divisor duration * 10
        // becomes 350.
        duration = Integer.parseInt("35");

        ImageView imageView = (ImageView) findViewById(R.id.buttonInfoClases);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is created and shown for its side effect; the countdown stays paused
                // after it closes.
                new DialogInfoGiantSet(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageCont = (ImageView) findViewById(R.id.continuar);
        imageCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timerDuration = timeRemaining;
                // Resuming starts a fresh timer from the last remembered time instead of
                // restarting the old one. The old timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerDuration, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pausing just sets a flag, so the countdown keeps running for up to
                        // one 100 ms tick after a pause.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs from 100 down to 0. For example, with 17500 ms left,
                            // 17500 / 350 = 50, and the text shows 17 because integer division
                            // drops the fraction of a second.
                            int progress = (int) ((millisUntilFinished) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Recordar el tiempo restante
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken prompts are on unless "voz" has been stored as false; every read of the
                // key uses the same default.
                if (sharedPref.getBoolean("voz", true)) {
                    String text_toPlay = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text_toPlay);
                }
            }
        });

        ImageView imageView1 = (ImageView) findViewById(R.id.pausa);
        imageView1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text_toPlay = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text_toPlay);
                }
                // Only the flag is set here. The timer's next tick cancels it, and timeRemaining
                // keeps the last value for the continue button.
                isPaused = true; // Indicar que el temporizador está en pausa
            }
        });

        ImageView imageView2 = (ImageView) findViewById(R.id.left);
        imageView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true; // Indicar que el temporizador está en pausa
                // isCanceled is set as well as isPaused so the running timer cancels itself on its
                // next tick instead of counting on after the screen changes.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text_toPlay = getResources().getString(R.string.pausa);
                    String text_toPlay1 = ejercicioName;
                    // The pause prompt is joined with this exercise's name, while the right arrow
                    // joins it with ejercicioNext instead.
                    ttsManager.initQueue(text_toPlay + text_toPlay1);
                }
                // The left arrow goes to Pause_23, and the right arrow and a finished countdown
                // both go to Pause_24. overridePendingTransition(0, 0) swaps screens without
                // animation.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        ImageView imageView3 = (ImageView) findViewById(R.id.right);
        imageView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true; // Indicar que el temporizador está en pausa
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text_toPlay = getResources().getString(R.string.pausa);
                    String text_toPlay1 = ejercicioNext;
                    ttsManager.initQueue(text_toPlay + text_toPlay1);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only opens the confirm dialog and pauses; only the dialog's exit button
                // actually leaves the routine.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });
        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed text through the system chooser, and the countdown stays paused
                // afterwards.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains from the opposite side as progress falls from 100
        // to 0.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created before the first timer starts and before any button can be
        // pressed, because the listeners above and onCountdownFinish all call it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long milisInFuture = duration * 1000;
        // First countdown of the screen, started at the full 35000 ms with 100 ms ticks. Its
        // onTick matches the one in the resume timer.
        countDownTimer = new CountDownTimer(milisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) ((millisUntilFinished) / (duration * 10));
                    progressBar.setProgress(progress);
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
    protected void onStart(){
        super.onStart();
        // Only the animation restarts when the screen becomes visible again. A paused countdown
        // still needs the continue button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves the screen directly. Instead it shows the
        // same confirm dialog as the close button and pauses the countdown.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog, and the object itself is never kept. Being an
     * inner class lets its buttons set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside it or pressing back dismisses it, just like the close
            // icon and the continue button, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imageClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonEnd = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags the timer to cancel on its next tick, so it does not go on to
                    // onCountdownFinish after the level screen has been opened.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase6ActivityNivel_3.class);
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

    private void onCountdownFinish() {
        // Clears the bar so it ends empty whatever value the last tick showed.
        progressBar.setProgress(0);
        // The whistle follows the "pito" preference and is on unless that has been stored as
        // false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text_toPlay = getResources().getString(R.string.pausa);
            String text_toPlay1 = ejercicioNext;
            ttsManager.initQueue(text_toPlay + text_toPlay1);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
        final AdRequest bottomBannerAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(bottomBannerAdRequest);
        // Both callbacks are empty, so attaching this listener changes no behaviour.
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
        // The activity's resume, pause and destroy events are forwarded to the banner so its ad
        // loading follows the screen's lifecycle.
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
