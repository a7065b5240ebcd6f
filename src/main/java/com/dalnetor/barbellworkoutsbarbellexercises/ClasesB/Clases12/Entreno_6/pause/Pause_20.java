/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise title, its animated GIF
 * from the app assets, a progress bar and the seconds left. When the countdown reaches zero it can
 * play a whistle and speak the exercise name, then opens MainActivity20 and closes the current
 * task stack. The isPaused, isCanceled and timeRemaining fields are shared by every click listener
 * and both timers: a listener sets a flag, the next tick of the running timer sees it and cancels
 * that timer, and the resume button builds a new timer from the last stored remaining time. The
 * left and right arrows skip straight to MainActivity19 or MainActivity20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity  {

    /**
     * Passed to the ad request as a test device, so that one device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * ejercicio0Name is what is spoken when moving back with the left arrow, and ejercicioName is
     * what is spoken when moving forward or when the countdown ends. Both hold the same string
     * resource here.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by each timer tick: once either flag is true, the running timer cancels itself on its
     * next tick. isPaused can be cleared by the resume button. isCanceled is set only by the
     * navigation and exit actions, and otherwise only the resume button clears it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick. The resume button restarts from this value, so
     * it lags the true remaining time by at most one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the resume button, so a later resume cancels this reference rather than the
     * first timer.
     */
    private CountDownTimer timer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        TextView textEjercicio = findViewById(R.id.titulo);
        textEjercicio.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be read, the exception is swallowed and setup continues with the
            // GIF view left unfilled.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_ejercicios);
        ejer20.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies are needed so the anonymous click listener can capture the exercise details
        // and pass them as extras to the detail screen.
        final  String titulo = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif, video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it only resumes through the
                // resume button.
                isPaused = true;
                Intent mIntent = new Intent(Pause_20.this, DetailActivityClases.class);
                mIntent.putExtra("titulo", titulo);
                mIntent.putExtra("desc", desc);
                mIntent.putExtra("gif", gif);
                mIntent.putExtra("video", video);
                startActivity(mIntent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        // The preferences are read later for the "pito" (whistle) and "voz" (voice) switches, each
        // defaulting to true. The duration does not come from them and is fixed at 60 seconds.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationStr = "60";
        duration = Integer.parseInt(durationStr);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds times 1000 gives 60000 ms, computed in int arithmetic before widening to
        // long.
        long timeInMilliseconds = duration * 1000;

        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno6 dialog = new DialogInfoClase12Entreno6(Pause_20.this);
            }
        });

        // Ticks every 100 ms. The 100 ms step gives smooth progress updates, even though the text
        // only changes once a second.
        timer = new CountDownTimer(timeInMilliseconds, 100) {


            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {


                    // Integer division shows whole seconds, so 59999 ms displays as 59 and
                    // anything under 1000 ms displays as 0.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // remaining time as a percentage of the full duration
                    int percentage = (int) ((millisUntilFinished / (duration * 10)));
                    // With duration 60 the divisor is 600, so 30000 ms left gives 50 and 59999 ms
                    // gives 99. The division is integral, so the fraction is dropped.
                    progressBar.setProgress(percentage);

                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing or cancelling stops this timer without touching timeRemaining, which
                    // keeps the value from the last live tick.
                    cancel();
                }
            }

            public void onFinish() {

                // Only this first timer plays the whistle at the end; both timers speak the
                // exercise name if voice is enabled.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSay = ejercicioName;

                    ttsManager.initQueue(textToSay);
                }

                // Clearing the bar first avoids leaving a sliver from the last tick, which may
                // fire up to 100 ms before the end.
                progressBar.setProgress(0);
                Intent mIntent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(mIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so back
                // from MainActivity20 does not return to this pause screen.
                finishAffinity();
            }
        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and it stays paused after returning until the
                // resume button is pressed.
                isPaused = true;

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

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSay = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSay);
                }

                // Both flags are cleared before the new timer starts, so its first tick is not
                // cancelled at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Restarts from the stored remaining time rather than from 60 seconds. For
                // example, pausing at 42300 ms gives a new 42300 ms timer, while the progress
                // divisor stays based on the full 60-second duration.
                long remainingTimeInMilliseconds = timeRemaining;

                // Cancelling the current reference first keeps two timers from both reaching
                // onFinish and launching the next screen twice.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(remainingTimeInMilliseconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int percentage = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(percentage);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSay = ejercicioName;
                            ttsManager.initQueue(textToSay);
                        }

                        progressBar.setProgress(0);
                        Intent mIntent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(mIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };

                // Unlike the first timer, this one is built first and started in a separate step,
                // after the reference is stored.
                timer.start();

            }

        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The running timer stops on its next tick; timeRemaining keeps the value that the
                // resume button will use.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSay = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSay);
                }

            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well as isPaused makes any tick that fires before this
                // activity is gone cancel the timer, so its onFinish cannot also launch a screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSay = ejercicio0Name;
                    ttsManager.initQueue(textToSay);
                }


                Intent mIntent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(mIntent);
                overridePendingTransition(0, 0);

                // finish only removes this screen, unlike the countdown end, which uses
                // finishAffinity.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSay = ejercicioName;
                    ttsManager.initQueue(textToSay);
                }


                // Skipping forward goes to the same screen the countdown would open, without
                // waiting for it or playing the whistle.
                Intent mIntent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(mIntent);
                overridePendingTransition(0, 0);

                finish();
            }
        });



    }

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

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit confirmation and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog entirely in its constructor. Callers only create it and do
     * not keep the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or an outside tap can dismiss it. Dismissing does not resume
            // the countdown; only the resume button does that.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCloseW = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            buttonCloseW.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled before leaving, so a pending tick stops it, and
                    // then opens the workout's entry screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));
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

        // The request is built and loaded once, from onCreate, before the listener is attached.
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
        // The banner is forwarded the activity lifecycle. The null checks guard against these
        // callbacks running without the banner having been set in onCreate.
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
            // Destroying the banner when the activity is destroyed releases its resources.
            mBottomBanner.destroy();
        }
    }
}
