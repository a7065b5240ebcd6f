/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF,
 * counts down 35 seconds with a text readout and a progress bar, then hands over to a pause
 * screen. The controls share the isPaused and isCanceled flags with the countdown timer: handlers
 * only set the flags, and the timer's next tick sees them and cancels itself, leaving
 * timeRemaining for the continue control to restart from. The left and right controls, timer
 * completion and the exit dialog each leave by starting another activity and finishing this one.
 * Spoken cues and a whistle depend on the "voz" and "pito" default preferences, both on when
 * unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for a single exercise: onCreate wires the UI and starts the first countdown, and the
 * rest of the class reacts to taps, lifecycle calls and the end of the countdown.
 */
public class MainActivity20 extends AppCompatActivity {

    private TextView textView;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by any control that stops the exercise; the running timer reads it on its next tick and
     * cancels itself, so the countdown halts within one 100 ms interval rather than at the moment
     * of the tap.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is being left, through the left or right controls or the exit dialog;
     * like isPaused it makes the next tick cancel the timer, and only the continue control clears
     * it.
     */
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds; it is also the base of the progress divisor, so it must be set
     * before either timer is built.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran while unpaused; the continue control starts
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Name, description, GIF asset name and video id describe the current exercise;
        // ejercicioNext is only used in the spoken cue before Pause_21.
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);


        ImageView ImageView = (ImageView) findViewById(R.id.image);
        ImageView.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

            // The GIF is read whole from the app assets into a byte array and handed to the view;
            // if opening or reading throws IOException, the view gets no bytes and setup carries
            // on.
            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            InputStream inputStream = null;
            try {
                inputStream = getAssets().open(ejercicioGif);
                byte[] bytes = IOUtils.toByteArray(inputStream);
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();

            } catch (IOException e) {
            }

        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


            ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
            ejer20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout pantDetail = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown with this activity left
        // underneath; coming back does not restart the timer, only the continue control does.
        pantDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // 35 seconds, which becomes millisInFuture = 35 * 1000 = 35000 ms with a tick every
            // 100 ms.
            duration = Integer.parseInt("35");

        ImageView buttonInfoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the exercise the same way as the detail screen.
        buttonInfoDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno4(MainActivity20.this);
            }
        });

        // Ad banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonUnPause = (ImageView) findViewById(R.id.continuar);
        // Both flags are cleared before the new timer exists, otherwise its first tick would
        // cancel it; any timer still held is cancelled so two never drive the same views. E.g.
        // paused with 12400 ms left, the new timer starts at 12400 and its first tick shows 12.
        buttonUnPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division truncates, so 34950 ms shows as 34 and the readout
                            // is 0 during the last second.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining time as a share of duration on a 0 to 100 scale: ms / (35
                            // * 10) = ms / 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String textWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textWeiter);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag; timeRemaining keeps the last ticked value and the timer stops
        // itself on its next tick.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textPause);
                }

                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Going back starts Pause_20 with no transition animation and finishes this activity; both
        // flags are set first so the still-scheduled timer cancels on its next tick.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // The spoken cue is the pausa string followed directly by the exercise name, with
                // no separator added here.
                if (sharedPref.getBoolean("voz", true)) {
                    String textoParaVoz = getResources().getString(R.string.pausa);
                    String textoConValor = ejercicioName;
                    ttsManager.initQueue(textoParaVoz + textoConValor);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // Mirrors the left control but targets Pause_21, the same screen reached when the
        // countdown ends, and announces ejercicioNext.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoParaVoz = getResources().getString(R.string.pausa);
                    String textoConValor = ejercicioNext;
                    ttsManager.initQueue(textoParaVoz + textoConValor);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrarDialog = (ImageView) findViewById(R.id.buttonClose);
        // The exit dialog is shown and the exercise paused, so the countdown is already stopping
        // while the user decides.
        buttonCerrarDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShareDialog = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the exercise and opens a chooser for a plain-text message holding the
        // store page address.
        buttonShareDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String linkDescarga = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, linkDescarga);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the direction opposite its default as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);



        // Created here, after the listeners are registered; they can only fire once onCreate has
        // returned, so ttsManager is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity20.this);

        int millisInFuture = duration * 1000;
        int countDownInterval = 100;
        // The first countdown starts right away; textView and progressBar are assigned above
        // because onTick writes to them.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, countDownInterval) {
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
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even while the countdown is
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
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation dialog inside its constructor; callers just construct
     * it and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it just like the close and continue
            // buttons, and none of these restart the countdown.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only isCanceled is set here.
                    isCanceled = true;
                    // Opens the workout's list activity through the application context and
                    // finishes this one; the timer stops on its next tick because isCanceled is
                    // set.
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, Clase12ActivityEntreno4.class);
                    MainActivity20.this.startActivity(intent);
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
     * Called from the timer's onFinish. It empties the bar, plays the whistle if "pito" is on,
     * speaks pausa plus ejercicioNext if "voz" is on, then moves to Pause_21 without animation and
     * finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String textoParaVoz = getResources().getString(R.string.pausa);
            String textoConValor = ejercicioNext;
            ttsManager.initQueue(textoParaVoz + textoConValor);
        }
        Intent intent = new Intent(this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Loads one banner request with DEVICE_ID registered as a test device; the listener's
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into Banner Ads
        mBottomBanner.loadAd(adRequest);

        // Set the adListener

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
        // The banner is paused, resumed and destroyed along with the activity; each call is
        // skipped if the view was not found.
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
