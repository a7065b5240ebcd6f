/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title and a looping
 * GIF read from assets, then counts down 35 seconds with a seconds label and a draining progress
 * bar. Pausing and resuming share three fields: the isPaused and isCanceled flags, which the timer
 * callback checks on every tick, and timeRemaining, which the play button uses to start a fresh
 * timer. When the countdown ends, or next is pressed, the screen opens Pause_22; previous opens
 * Pause_21, and each of these finishes this activity. The "voz" preference gates spoken prompts
 * and "pito" gates the end whistle. Close and back ask for confirmation before returning to the
 * workout list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity{
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Set by pause, info, share, close and back; the running timer sees it on its next tick and
     * cancels itself instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer that is still scheduled stops instead of driving the
     * UI of a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Countdown length in seconds, used both for the initial timer and as the divisor that turns
     * milliseconds into a progress percentage.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that was not cancelled; the play button restarts from
     * this value, and it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder so this device is registered as a test device for the
     * banner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Exercise data for this step; the next name is spoken in the voice prompt that announces
        // the following pause.
        ejercicioName = this.getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";
        ejercicioNext = this.getResources().getString(R.string.barra_m8_8);
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        //rutina
        try {
            // Reads the whole GIF asset into memory because the view takes raw bytes; if the asset
            // cannot be read, the image stays empty and the countdown still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        //info_ejercicio
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        //imagenes ejrcicios
        ImageView ejer21 = findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = findViewById(R.id.info);
        // Opens the detail screen for this exercise and pauses the countdown, so the time does not
        // keep running while the user reads.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shows the workout info dialog and pauses the countdown while it is open.
                new DialogInfoClase9Entreno1(MainActivity21.this);
            }
        });
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView buttonPlay = findViewById(R.id.continuar);
        // Resumes by building a new timer from timeRemaining rather than restarting the old one,
        // since a paused timer has already cancelled itself.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any timer still scheduled so that two timers never tick against the same
                // views.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            // Gives the percentage of time left: duration*10 is 350, so 35000 ms
                            // gives 100, 17500 ms gives 50, and the value reaches 0 only in
                            // onCountdownFinish.
                            int progress = (int) (l / ((duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                // Voice prompts default to on when the "voz" preference has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String cont = MainActivity21.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(cont);
                }
            }
        });
        ImageView buttonPause = findViewById(R.id.pausa);
        // Pause only sets the flag; the timer notices it within about 100 ms, and timeRemaining
        // keeps the last tick's value.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String pause = MainActivity21.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });
        ImageView buttonPrevious = findViewById(R.id.left);
        // Stops this countdown for good, announces a pause, and opens the previous rest screen
        // without an animation, replacing this activity.
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pause = MainActivity21.this.getResources().getString(R.string.pausa);
                    String proximo = ejercicioName;
                    ttsManager.initQueue(pause + proximo);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonNext = findViewById(R.id.right);
        // Skips ahead the same way the countdown end does, except that the end whistle is not
        // played.
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pause = MainActivity21.this.getResources().getString(R.string.pausa);
                    String proximo = ejercicioNext;
                    ttsManager.initQueue(pause + proximo);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Opens the exit confirmation and pauses the countdown; closing or continuing the dialog
        // leaves it paused until play is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        ImageView buttonShare = findViewById(R.id.buttonShare);
        // Pauses the exercise and offers the store link as plain text through the system share
        // chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as the progress value falls from 100 to 0 it empties
        // from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // The text-to-speech manager is set up before the first timer starts, because the button
        // handlers and onCountdownFinish call it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Initial countdown of duration*1000 ms with 100 ms ticks; the label shows whole seconds,
        // so 34999 ms displays as 34.
        timer = new CountDownTimer(duration*1000, 100) {
            @Override
            public void onTick(long l) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(l / 1000));

                    int progress = (int) (l / ((duration * 10)));
                    progressBar.setProgress(progress);

                    timeRemaining = l;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again, including after returning
        // from the detail screen; the countdown itself stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave the screen directly; it shows the same exit confirmation as the close
     * button and pauses the exercise.
     */
    @Override public void onBackPressed() {
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Builds and shows the exit confirmation dialog as soon as it is constructed; callers do not
     * keep the instance.
     */
    private class DialogCerrarRutina {
        // Metodo constructor
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses the dialog and leaves the
            // exercise paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView btn_close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button btn_salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button btn_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btn_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marking the screen as canceled stops the timer on its next tick.
                    isCanceled = true;
                    // Leaving goes back to the workout's exercise list and finishes this screen;
                    // the close icon and continue button only dismiss the dialog.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });
            btn_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Runs when a countdown finishes: it empties the bar, plays the whistle and the voice prompt
     * if their preferences allow, then moves on to the rest screen after this exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle also defaults to on when the "pito" preference has never been set.
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String pause = MainActivity21.this.getResources().getString(R.string.pausa);
            String proximo = ejercicioNext;
            ttsManager.initQueue(pause + proximo);
        }
        startActivity(new Intent(MainActivity21.this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Loads the bottom banner once from onCreate; the listener callbacks are empty, so load and
     * close events have no effect here.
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
    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed together with the activity, guarded in case
        // it was never found in the layout.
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
