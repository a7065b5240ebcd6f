/*
 * Runs a ten-second "get ready" countdown before one giant-set exercise, showing that exercise's
 * animated GIF, title and a banner ad, then opens the workout screen that follows. The countdown
 * is driven by a CountDownTimer whose ticks update the text and progress bar and record the time
 * left in timeRemaining. Pausing works through the shared isPaused and isCanceled flags: any tick
 * that sees either flag cancels its own timer, and the continue button builds a new timer from the
 * saved remainder. The left and right arrows jump to the neighbouring workout screens, and the
 * close button and back key open a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The activity keeps all countdown state in fields, because the anonymous timers and click
 * listeners created in onCreate read and write them from later callbacks.
 */
public class Pause_27 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * The exercise fields are filled once in onCreate and then read by the info card, the title,
     * and the spoken announcements.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    /**
     * Holds the name of the previous exercise, which is spoken when the left arrow moves back to
     * that screen.
     */
    String ejercicio0Name;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * The countdown length in seconds. It also scales the progress percentage, so changing it
     * keeps the bar in step with the timer.
     */
    private int duration;
    /**
     * When either flag is set, the next timer tick cancels that timer. These flags are the only
     * way a click can stop the running countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left at the last unpaused tick. It stays 0 until the first tick
     * arrives, and continue restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to AdRequest.Builder.addTestDevice so that ad requests from that device are served as
     * test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait, so a rotation never recreates the activity and never
        // starts a second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m3_21);
        ejercicioName = getResources().getString(R.string.barra_m3_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5);
        // The GIF name is an asset file path, opened through getAssets below and also passed to
        // the detail screen.
        ejercicioGif = "barra_m3_5.gif";
        ejercicioVideo = "_aokq5sk1fw";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory for GifImageView. An IOException is swallowed,
        // so setup still reaches the timer and buttons.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Tints this exercise's slot in the giant-set progress row red to mark it as the current
        // one.
        ImageView ejer27 = findViewById(R.id.ejer27);
        ejer27.setImageResource(R.drawable.ic_ejercicios);
        ejer27.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageMoted = findViewById(R.id.image);
        imageMoted.setImageResource(R.drawable.clases_b_03);

        // These final copies exist so the anonymous click listener below can capture the values.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opening the detail screen pauses the countdown, and it resumes only through the continue
        // button.
        LinearLayout cardInfo = findViewById(R.id.info);
        cardInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_27.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        Pause_27.this.setUpBottomBanner();

        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // duration is 10, so startTimeInMilliseconds is 10 * 1000 = 10000.
        duration = Integer.parseInt("10");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite end as its value
        // changes.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // TTSManager is initialised here, before any initQueue call in the timer or buttons can
        // use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long startTimeInMilliseconds = duration * 1000;

        // DialogInfoGiantSet is built with this activity as its only argument; the countdown is
        // paused first.
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfoGiantSet = new DialogInfoGiantSet(Pause_27.this);
            }
        });

        // The timer ticks every 100 ms for 10000 ms, and start() is chained so the countdown
        // begins as soon as onCreate runs.
        countDownTimer = new CountDownTimer(startTimeInMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing does not stop the timer directly. The flag is seen on the next tick,
                // which cancels the timer and leaves timeRemaining at the last value shown.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is 100, so perc is millisUntilFinished / 100. For example,
                    // 7350 ms gives 73, and the text shows 7350 / 1000 = 7.
                    int perc = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(perc);
                    timeRemaining = millisUntilFinished;
                } else {
                    // After cancel() this timer instance is finished; only the continue button
                    // creates another one.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The "pito" and "voz" preferences default to true, so the whistle and the spoken
                // exercise name play unless turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String resultado = ejercicioName;
                    ttsManager.initQueue(resultado);
                }
                progressBar.setProgress(0);
                // The next screen starts with no transition animation. finishAffinity then closes
                // this activity together with the activities below it in the task that share its
                // affinity.
                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


        // Closing only opens a confirmation dialog and pauses. Choosing to leave is handled inside
        // DialogCerrarRutina.
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_27.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Sharing pauses the countdown before the system chooser appears, so the timer does not
        // run out behind it.
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Continue is the only place that clears both flags and restarts timing, whichever action
        // paused it.
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resume cue is queued on TTS before the new timer starts.
                if (sharedPref.getBoolean("voz", true)) {
                    String resultado = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resultado);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from the time left when it was paused
                long tiempoRestante = timeRemaining;
                // Each press of continue cancels the previous timer and starts a fresh one, so only
                // one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer counts down from the saved remainder. If continue is pressed
                // before the first tick, tiempoRestante is 0.
                countDownTimer = new CountDownTimer(tiempoRestante, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The bar is still scaled by the full duration, so resuming from 4200
                            // ms shows 42 instead of restarting at 100.
                            int perc = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(perc);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // This onFinish only speaks the exercise name; it has no whistle branch, then
                    // it moves on in the same way as the first timer.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String resultado = ejercicioName;
                            ttsManager.initQueue(resultado);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        
        // Pause sets the flag and stops the GIF, and the running timer cancels itself on its next
        // tick within about 100 ms.
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String resultado = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(resultado);
                }                }
        });
        
        // The left arrow goes back to the previous workout screen and skips the rest of the
        // countdown.
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set, so the running timer cancels on its next tick and does not
                // reach its own onFinish navigation.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String resultado = ejercicio0Name;
                    ttsManager.initQueue(resultado);
                }
                Intent intent = new Intent(Pause_27.this, MainActivity26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        
        // The right arrow skips the countdown and opens the same screen that onFinish opens. It
        // calls finish rather than finishAffinity, so earlier activities stay in the task.
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String resultado = ejercicioName;
                    ttsManager.initQueue(resultado);
                }
                Intent intent = new Intent(Pause_27.this, MainActivity27.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * onStart and onStop control only the GIF. A countdown paused by leaving the screen still
     * needs the continue button to resume.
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
     * The back key does not close the screen directly. It pauses and asks for confirmation through
     * DialogCerrarRutina.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads the bottom banner once from onCreate. Both listener callbacks are empty, so ad events
     * change nothing on screen.
     */
    private void setUpBottomBanner() {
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

    /**
     * The banner's pause, resume and destroy calls follow the activity lifecycle, and each is
     * guarded against a null view.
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
     * The dialog is built and shown from the constructor, so callers create an instance only for
     * that effect and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by the back key or an outside tap; like
            // the two dismiss buttons, this leaves isPaused set.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView CerrarDialogDosOpciones = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            CerrarDialogDosOpciones.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Leaving sets isCanceled so any timer still running cancels on its next tick,
            // finishes this activity, and opens the level screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                }
            });

            // Continuing only closes the dialog, and the countdown stays paused until the screen's
            // continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // show() runs last, after all three buttons have listeners attached.
            dialog.show();
        }
    }
}
