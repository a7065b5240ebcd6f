/*
 * Shows one timed exercise of a workout sequence. It plays the exercise GIF from assets, shows the
 * exercise name, and runs a 35-second countdown that updates a number label and a progress bar,
 * then moves on to the following rest screen. The countdown and the buttons work through shared
 * fields: isPaused and isCanceled make the running timer cancel itself on its next tick,
 * timeRemaining keeps the last time shown, and the resume button builds a fresh timer from it.
 * Back and next go to the previous and next rest screens. Close and the system back key open an
 * exit dialog, and optional whistle and speech cues are read from the default shared preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Exercise data filled in during onCreate. The name, description, GIF asset and video id are
     * passed to the detail screen, and ejercicioNext is spoken when moving on toward the next rest
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Both flags are read inside onTick. Setting either one makes the active timer cancel itself
     * on its next tick, instead of being cancelled directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an unpaused tick; the resume button restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds, also used as the base of the progress divisor.
     */
    private int duration;

    private AdView mBottomBanner;

    public static final String DEVICE_ID="YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        ImageView exerciseIcon = findViewById(R.id.image);
        exerciseIcon.setImageResource(R.drawable.clases_b_11);


        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and handed to the view. If the asset cannot
            // be opened, the exception is swallowed and the view stays empty while the countdown
            // still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies let the anonymous info listener capture the values as they are at
        // this point.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejer = findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting the flag before opening the details makes the timer stop on its next
                // tick. After returning, onStart restarts the GIF, but the countdown stays stopped
                // until the resume button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, so the first timer runs for 35 000 ms.
        duration = Integer.parseInt("35");


        ImageView info2 = findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity20.this);
            }


        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The value is read before the old timer is cancelled and the field is
                // overwritten. For example, a pause at 12 400 ms gives a new 12 400 ms timer.
                final long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 12 400 ms shows 12.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // remaining time as a percentage of the full duration
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            // Self-cancel path: a paused or cancelled state stops this timer from
                            // inside its own tick, leaving timeRemaining at the last unpaused
                            // value.
                            cancel();

                        }

                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();

                // Speech cues default to on when the "voz" key has never been stored.
                boolean voz_pref = sharedPref.getBoolean("voz", true);
                if (voz_pref) {
                    String pausa = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can reach
                    // this line.
                    ttsManager.initQueue(pausa);

                }

            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only sets isPaused; the timer keeps running until its next tick sees the
                // flag and cancels itself.
                gifImageView.stopAnimation();

                boolean voz_pref = sharedPref.getBoolean("voz", true);
                if (voz_pref) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);

                }
                isPaused = true;

            }
        });

        ImageView back = findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of going on after this screen closes.
                isPaused = true;
                isCanceled = true;


                boolean voz_pref = sharedPref.getBoolean("voz", true);
                if (voz_pref) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nombreEjer = ejercicioName;
                    // The pause string and the exercise name are joined with no separator between
                    // them.
                    String fullText = pausa + nombreEjer;
                    ttsManager.initQueue(fullText);

                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);

                // With zero animations the switch to the rest screen is immediate, and finish
                // removes this screen so the back key does not return to it.
                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                boolean voz_pref = sharedPref.getBoolean("voz", true);
                if (voz_pref) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nombreEjer = ejercicioNext;
                    String fullText = pausa + nombreEjer;
                    ttsManager.initQueue(fullText);

                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the dialog pauses the countdown. Dismissing it with either non-exit
                // button leaves isPaused set, so timing resumes only through the resume button.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();

                isPaused = true;
            }


        });


        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a plain-text store link through the system chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String sAux = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }


        });


        // The views and the speech manager are set up here, before the first timer starts, because
        // its onTick writes to textView and progressBar.
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink toward the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);


        long intValue = (long) duration;
        long value = intValue * 1000;

        // Initial countdown, started on creation with a 100 ms interval argument; it uses the same
        // tick logic as the resume timer.
        countDownTimer = new CountDownTimer(value, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 35 the divisor is 350, so 35 000 ms gives 100, 17 500 ms gives
                    // 50 and 349 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();

                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


    }


    @Override
    protected void onStart() {
        super.onStart();
        // GIF animation follows visibility: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        // The system back key does not leave the screen; it opens the same exit dialog as the
        // close button.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();

        isPaused = true;
    }


    /**
     * End-of-exercise path shared by both timers. It clears the bar, plays the whistle when "pito"
     * is on (default true), speaks the pause text plus the next name when "voz" is on, then
     * replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        boolean pito_pref = sharedPref.getBoolean("pito", true);
        if (pito_pref) {
            Context context = getApplicationContext();
            SoundPool.playWhistle(context);
        }

        boolean voz_pref = sharedPref.getBoolean("voz", true);
        if (voz_pref) {
            String fullbreakText = getResources().getString(R.string.pausa);
            String nombreEjer = ejercicioNext;
            String fullText = fullbreakText + nombreEjer;
            ttsManager.initQueue(fullText);

        }

        Intent i = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(i);

        overridePendingTransition(0, 0);
        finish();


    }


    /**
     * Used only for its side effect: the constructor creates, wires and shows the exit dialog, and
     * the object itself is not kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting isCanceled stops the countdown on its next tick before the workout
                    // list opens and this screen finishes.
                    isCanceled = true;

                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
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


    /**
     * Loads a banner request that registers DEVICE_ID as a test device; the listener callbacks are
     * empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
     * Banner resume, pause and destroy follow the activity lifecycle, and the null checks cover
     * the case where findViewById found no banner view.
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

}
