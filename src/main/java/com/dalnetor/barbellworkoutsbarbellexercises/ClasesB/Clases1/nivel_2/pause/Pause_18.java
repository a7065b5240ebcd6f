/*
 * Runs a ten-second countdown with the next exercise's title and animated GIF on screen, then
 * opens MainActivity18. onCreate does all the setup: it loads the GIF asset, starts a timer whose
 * ticks update the seconds label and the progress bar and save timeRemaining, and attaches the
 * click handlers. These handlers share the isPaused and isCanceled flags. Setting either flag
 * makes the running timer cancel itself on its next tick, and continuar builds a new timer from
 * timeRemaining. The "pito" and "voz" preferences, both true by default, control the whistle and
 * the TTS cues, and the bottom banner ad follows the activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Countdown length in whole seconds. It is also the base of the progress divisor, so it must
     * not be zero.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * When true, ticks skip all UI updates and cancel the timer. Only continuar clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and right buttons and by the dialog's exit button. It has the same effect on
     * ticks as isPaused, and continuar clears it too.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was accepted. It stays 0 until the first tick runs,
     * and a resumed timer starts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is only used by the left button. The other four strings describe the upcoming
     * exercise.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private SharedPreferences sharedPref;
    /**
     * Passed to the ad request so this device is registered as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m1_4);
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        // Not used on this screen. It is only forwarded to the detail screen.
        ejercicioVideo = "0O0t3Ajkv4A";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Gif
        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array because the GIF view takes bytes. If the open
        // or the read fails, the exception is swallowed and the view shows nothing.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            this.gifImageView.setBytes(bytes);
            this.gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Icono Series
        ImageView ejer18 = findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with colorRojo.
        ejer18.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        // Final copies so the anonymous listener below can capture them.
        final String titulo_ = ejercicioName;
        final String desc_ = ejercicioDesc;
        final String gif_ = ejercicioGif;
        final String video_ = ejercicioVideo;

        LinearLayout info1 = findViewById(R.id.info);
        info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                gifImageView.stopAnimation();
                // Pausing before the detail screen opens stops the countdown on its next tick.
                // Coming back does not restart it; the user has to press continuar.
                isPaused = true;

                Intent myIntent = new Intent(Pause_18.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo_);
                myIntent.putExtra("desc", desc_);
                myIntent.putExtra("gif", gif_);
                myIntent.putExtra("video", video_);

                Pause_18.this.startActivity(myIntent);

            }
        });

        // Banner Ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        // Cronometro
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Ten seconds, which makes duracion 10 * 1000 = 10000 ms.
        duration = Integer.parseInt("10");
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains the other way as the percentage falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Initialised here, before any handler or timer can queue text.
        ttsManager.init(this);
        long duracion = duration * 1000;

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Nothing in the dialog restarts the timer, so the countdown stays paused until
                // continuar is pressed.
                new DialogInfoSuperSet(Pause_18.this);

            }
        });

        // The running timer is kept in a field. Every tick
        // checks the two flags and cancels itself, and all pause, close and navigation paths set
        // isPaused. Resuming starts a fresh timer from timeRemaining instead of restarting this
        // one.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long msUntilFinished) {
                // Example at 7500 ms left: the label shows 7500 / 1000 = 7, because integer
                // division truncates, and percent is 7500 / (10 * 10) = 75.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(msUntilFinished / 1000));
                    // Dividing by duration * 10 is the same as ms * 100 / (duration * 1000), which
                    // gives the share of the full countdown still left, from 100 down to 0.
                    int percent = (int) (msUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
                    // Saved only on accepted ticks, so after a pause this can be up to one tick
                    // interval larger than the real remainder.
                    timeRemaining = msUntilFinished;
                } else {
                    // paused or canceled, so cancel the timer
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // Pito
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // Nombre del ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String text_ej = ejercicioName;
                    ttsManager.initQueue(text_ej);
                }

                progressBar.setProgress(0);
                Intent intent1 = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent1);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from MainActivity18 does not come here.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Pause_18.DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                // The dialog is shown first, then the timer is paused. Closing the dialog without
                // exiting leaves it paused.
                isPaused = true;
            }
        });

        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text ACTION_SEND through a chooser. The countdown stays paused when the
                // user returns.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Voz Weiter
                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken resume cue is queued before the timer restarts.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Both flags are cleared so the new timer's ticks are accepted.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels the current timer so two timers never drive the same views. This matters
                // when continuar is pressed while the countdown is still running: the remaining
                // time then restarts from the last saved tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining, not from duracion, so the progress math still uses
                // the full duration and the bar continues from where it stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long msUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(msUntilFinished / 1000));
                            int percent = (int) (msUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);
                            timeRemaining = msUntilFinished;
                        } else {
                            // paused or canceled, so cancel the timer
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Nombre del ejercicio
                        if (sharedPref.getBoolean("voz", true)) {
                            String text_ej = ejercicioName;
                            ttsManager.initQueue(text_ej);
                        }

                        progressBar.setProgress(0);
                        Intent intent1 = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();

            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Voz pause
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the old timer cancels itself on its next tick and cannot
                // reach onFinish and open MainActivity18 after this.
                isPaused = true;
                isCanceled = true;

                // Ejercicio anterior
                String text1 = ejercicio0Name;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text1);
                }

                Intent intent17 = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent17);
                overridePendingTransition(0, 0);
                // Unlike onFinish, plain finish() closes only this activity.
                finish();
            }
        });

        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // Siguiente ejercicio
                String text1 = ejercicioName;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text1);
                }

                Intent intent18 = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent18);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility. onStart restarts it even while the countdown is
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

        // super is not called, so back never closes the activity directly; leaving goes through
        // the dialog's exit button.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    // Sale mensaje de si realmente quiere cerrar
    private class DialogCerrarRutina {
        /**
         * The dialog is built and shown inside the constructor, and the wrapper object itself is
         * not kept.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it like the close and continue
            // buttons, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarCuadroDialogo = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrarCuadroDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets isCanceled so a timer that is still running cancels itself instead of
                    // finishing. finish() only schedules the close, so the startActivity after it
                    // still runs from this activity.
                    isCanceled = true;
                    finish();
                    Pause_18.this.startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_2.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // Banner Entrenador AdMob
    private void setUpBottomBanner() {

        // The test device is registered on every request built here.
        final AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bannerRequest);

        // The listener is set after loadAd, and both of its callbacks are empty.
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
        // The null check covers the lifecycle calls that reach this code when the layout has no
        // banner view.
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
            // Releases the ad view once the activity goes away.
            mBottomBanner.destroy();
        }
    }

}
