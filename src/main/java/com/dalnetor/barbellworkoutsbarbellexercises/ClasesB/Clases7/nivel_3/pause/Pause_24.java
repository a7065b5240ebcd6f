/*
 * Runs a ten-second "get ready" countdown before one giant-set exercise, then opens
 * MainActivity24. The screen shows the exercise title, a GIF read from assets, a seconds readout
 * and a progress bar. The pause, info, share, close and back actions set isPaused, and the running
 * timer cancels itself on its next tick. timeRemaining keeps the last ticked value so the continue
 * button can start a new timer from there. The left and right buttons set both flags and jump at
 * once to MainActivity23 or MainActivity24. Spoken cues depend on the "voz" preference and the
 * whistle on "pito", and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {


    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. Each tick also divides by it to scale the remaining
     * milliseconds into a progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick of either timer. Setting it to true is how the pause-style buttons stop
     * the countdown, because none of them calls cancel() themselves.
     */
    private boolean isPaused = false;
    /**
     * Set by the skip buttons and the exit dialog. It stops the timer the same way isPaused does,
     * but the pause-style buttons never set it.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Milliseconds left at the most recent tick. It is the start value for the timer the continue
     * button creates.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by the continue button, so it always refers to the newest timer.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;


    /**
     * ejercicio0Name is spoken only when moving left. ejercicioName is the title, and it is spoken
     * when the countdown ends or when skipping right.
     */
    String ejercicio0Name, ejercicioDesc, ejercicioName, ejercicioGif, ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m6_9);
        ejercicioName = getResources().getString(R.string.barra_m6_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_5);
        // Asset name read below and also passed to the detail screen.
        ejercicioGif = "barra_m6_5.gif";
        ejercicioVideo = "m0ehlaZL1TM";

        TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);


        // ImageView/GifImageView with the gif image as src
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the GIF view stays empty
        // while the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejercicio = findViewById(R.id.ejer24);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);

        // Final copies so the anonymous click listener can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        // Opening the details stops the GIF and sets isPaused. The countdown is still halted on
        // return until the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View Info) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);

                startActivity(intent);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because the method loads an ad into it.
        setUpBottomBanner();

        TextView textPause = findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 10 seconds, so the timer below starts from 10 * 1000 = 10000 ms.
        duration = Integer.parseInt("10");
        progressBar = findViewById(R.id.progressBar);
        // The bar is drawn rotated by 180 degrees.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Initialised before the timer starts, because onFinish and several buttons speak through
        // it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long duraction = (duration * 1000);

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoGiantSet(Pause_24.this);
            }
        });


        // Ticks every 100 ms over the full 10000 ms.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(duraction, 100) {


            @Override
            public void onTick(long millisUntilFinished) {
                // The only place a pause takes effect. timeRemaining keeps the previous tick's
                // value, so up to one 100 ms interval is not recorded.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Example: with 7350 ms left, the readout shows 7350 / 1000 = "7" and progress
                    // is 7350 / (10 * 10) = 73. At the start, 10000 gives 100, so progress falls
                    // from 100 to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }


            }

            @Override
            public void onFinish() {

                // Only this first timer plays the whistle. The resumed timer's onFinish only
                // speaks.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so going
                // back from MainActivity24 does not reach this screen.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Showing the dialog and setting isPaused happen in the same click, so the timer
                // stops whichever way the dialog is answered.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();

                isPaused = true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Sharing pauses the countdown, and it stays stopped after the chooser returns.
                isPaused = true;

                // Logica para compartir el link de la app en google play
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View continuar) {

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicio);
                }

                // Reiniciar el GIF
                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Reiniciar el contador
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the last ticked value. Because duration is unchanged, the readout
                // and progress carry on from the same numbers, e.g. 7350 ms again gives "7" and
                // 73.
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer, this one never checks "pito" or plays the
                        // whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            // Only sets the flag. The timer notices it on its next tick, within about 100 ms.
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicio);
                }


            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View buttonReset) {

                // Both flags are set so any pending tick cancels the timer before the next screen
                // appears. finish() closes only this activity, unlike the timer's finishAffinity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the name from barra_m6_9 while opening MainActivity23.
                    String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonSkip4 = findViewById(R.id.right);
        buttonSkip4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View buttonSkip4) {

                // Skipping speaks the upcoming exercise name and opens MainActivity24 without
                // waiting for the countdown.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

    }

    /**
     * Builds and shows the exit dialog inside its constructor, so callers only need "new". The
     * close and continue buttons only dismiss it, which leaves isPaused true, so the countdown
     * stays stopped until the screen's continue button is used.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView alert_dialog_calcel_btn = dialog.findViewById(R.id.buttonCerrar);
            Button alert_dialog_exit_btn = dialog.findViewById(R.id.buttonSalir);
            Button alert_dialog_continue_btn = dialog.findViewById(R.id.buttonContinuar);

            alert_dialog_calcel_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View alert_dialog_calcel_btn) {
                    dialog.dismiss();
                }
            });

            alert_dialog_exit_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View alert_dialog_exit_btn) {

                    // Any tick that is still pending will cancel the timer, so it cannot reach
                    // onFinish and open MainActivity24 after leaving.
                    isCanceled = true;

                    // Closes this screen and opens the level list in its place.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_3.class));

                }
            });

            alert_dialog_continue_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View alert_dialog_continue_btn) {
                    dialog.dismiss();
                }
            });

            //Mostramos el cuadro de dialogo
            dialog.show();

        }


    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF every time the screen becomes visible, even when the countdown is
        // paused, so the animation can run while the timer is stopped.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly: it shows the exit dialog and pauses the countdown instead.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();

        isPaused = true;
    }

    private void setUpBottomBanner() {

        // Requests are built with the DEVICE_ID constant registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad loading and closing change nothing on this screen.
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
        // The banner's pause, resume and destroy follow the activity lifecycle. The null checks
        // cover callbacks before onCreate has found the view.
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
