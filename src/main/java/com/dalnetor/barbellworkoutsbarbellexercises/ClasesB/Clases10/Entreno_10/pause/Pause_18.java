/*
 * Runs a rest screen for one workout exercise. It shows the exercise's title, an animated GIF
 * loaded from assets and a 60-second countdown with a progress bar, then opens MainActivity18 when
 * the countdown ends. The buttons and the timer share the isPaused, isCanceled and timeRemaining
 * fields. Buttons that stop the countdown only set a flag, and the next tick calls cancel(). The
 * continue button starts a new timer from timeRemaining. The lifecycle overrides keep the GIF
 * animation and the bottom ad banner in step with the screen's visibility.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("ALL")
public class Pause_18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * All are set in onCreate. ejercicioName is the title and is spoken before moving forward;
     * ejercicio0Name is spoken by the left button; name, description, GIF and video go to the
     * detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif;
    private GifImageView gifImageView;
    /**
     * Length of the rest in seconds; it drives both the countdown start value and the progress
     * scaling in onTick.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    //variables del CountDownTimer
    private boolean isPaused = false;
    /**
     * Set only by left, right and the exit button of the close dialog; like isPaused, it makes the
     * next tick cancel the timer, and only continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds seen by a running tick; it starts at 0 and is only updated while
     * neither flag is set, so continue resumes from where the countdown stopped.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance every time continue is pressed, because a cancelled timer is not
     * restarted.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m8_14);
        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";


        TextView tvNameEx = findViewById(R.id.titulo);
        tvNameEx.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be read, the IOException is dropped and the screen runs without an
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer18 = findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagenEjercicio = findViewById(R.id.image);
        imagenEjercicio.setImageResource(R.drawable.clases_b_10);

        // Final copies let the anonymous click listener below capture the values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout btnInfo = findViewById(R.id.info);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before leaving for the detail screen; when the user
                // returns, onStart restarts the GIF but the timer stays stopped until continue is
                // pressed.
                isPaused = true;
                //detiene el timer de la rutina
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TimeDisplay
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // The default preferences hold the "pito" (whistle) and "voz" (speech) switches read
        // below, both treated as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        int time = Integer.parseInt("60");
        duration = time;

        progressBar = findViewById(R.id.progressBar);
        // The bar is flipped so it fills from the opposite end as it drains.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The speech manager must be initialised here before any initQueue call from the timer or
        // the buttons.
        ttsManager.init(this);
        // 60 seconds becomes 60000 ms.
        final long millisInFuture = duration * 1000;

        ImageView buttonInfoEntrenamiento = findViewById(R.id.buttonInfoClases);
        buttonInfoEntrenamiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno10(Pause_18.this);
            }
        });

        // Ticks every 100 ms from 60000 ms down.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing does not stop the timer at once; the first tick that sees either flag
                // calls cancel(), so at most about one more tick passes and timeRemaining keeps
                // its last good value.
                if (!isPaused && !isCanceled) {

                    // Whole seconds, truncated: 59999 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by duration*10 so the full rest maps to 100: with 60 seconds,
                    // 60000/600 = 100 and 30000/600 = 50.
                    int fraction = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(fraction);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            // Plays the whistle and speaks the exercise name if enabled, then opens MainActivity18
            // with no transition animation. finishAffinity closes this screen and those below it
            // in the task, so back does not return here.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        countDownTimer.start();


        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is shown first and the countdown is then paused; closing or
                // continuing in the dialog only dismisses it, so the timer stays stopped until the
                // continue button.
                new DialogCerrarRutina(Pause_18.this);
                //detiene el timer de la rutina
                gifImageView.stopAnimation();
                isPaused = true;


            }

        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing opens a chooser with a fixed store link as plain text; the countdown is
                // paused while the chooser is up.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        ImageView buttonWeiter = findViewById(R.id.continuar);
        buttonWeiter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textweiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textweiter);
                }
                // Clearing both flags first lets the new timer's ticks run.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last ticked value rather than the full duration; if no tick has
                // run yet, this value is still 0.
                final long millisInFuture = timeRemaining;

                // Any earlier timer is cancelled so two timers never update the bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int fraction = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(fraction);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one checks only "voz" and plays no
                    // whistle before opening MainActivity18 and clearing the task.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });


        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the running timer cancels itself on its next tick and
                // continue rebuilds it from timeRemaining.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textpause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textpause);
                }
            }
        });


        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set so the timer left behind stops on its next tick, then
                // MainActivity17 opens. Plain finish() is used here, so screens below this one
                // stay on the stack.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown: it stops the timer the same way as left and
                // opens MainActivity18 at once with finish() instead of finishAffinity().
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again. This does not resume the
        // countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog from the constructor, so callers only need new
     * DialogCerrarRutina(context). It reads and writes the outer activity's fields.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog
                    .findViewById(R.id.buttonCerrar);

            final Button buttonSalir = dialog
                    .findViewById(R.id.buttonSalir);

            final Button buttonContinuar = dialog
                    .findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled before finishing so a pending tick stops it, then
                    // opens Clase10ActivityEntreno10.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno10.class));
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

    /**
     * Banner on the bottom of the screen using GMS
     */
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the banner; the listener
        // callbacks below are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover a layout without the banner view. Resume, pause and destroy are
        // forwarded so the banner follows the activity's lifecycle.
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
