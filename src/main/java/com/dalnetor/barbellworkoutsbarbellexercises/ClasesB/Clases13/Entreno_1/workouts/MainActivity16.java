/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, a GIF read from the
 * app assets, and a 35-second countdown with a progress bar and a seconds label. Every button
 * handler and both timer callbacks share two flags, isPaused and isCanceled. Handlers only set
 * these flags, and each timer checks them on its next tick and cancels itself. Resuming builds a
 * fresh timer from timeRemaining, the last value a tick stored. When the countdown ends, or the
 * user steps back or forward, the screen may speak (and on finish may whistle), then opens a pause
 * screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

@SuppressWarnings({"ALL", "deprecation"})
public class MainActivity16 extends AppCompatActivity {

    // Countdown length in seconds, set once in onCreate. It is also the divisor that scales the
    // remaining milliseconds to the progress value.
    private int duration;

    private ProgressBar progressBar;

    private TextView textView;

    // Set by every handler that interrupts the exercise (info, help, pause, step, close, share,
    // back) and cleared only by continue. Timers read it on each tick.
    private boolean isPaused = false;

    // Set by the step buttons and by the exit choice in the dialog; continue clears it again.
    private boolean isCanceled = false;

    // Milliseconds left, copied from the latest running tick. It starts at 0 and is the length of
    // the timer that continue creates.
    private long timeRemaining = 0;
    // The timer that was started last; continue cancels and replaces it.
    private CountDownTimer countDownTimer;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    private AdView mBottomBanner;
    // Registered as a test device in the request built by setUpBottomBanner.
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // ejercicioNext is the name spoken when moving forward or when the countdown finishes;
    // ejercicioName is spoken when stepping back.
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        // The asset file name is read below and is also passed to the detail screen.
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // Reads the whole GIF into memory and starts it. An IOException is caught and ignored, so
        // the rest of the setup still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Local copies captured by the info listener below.
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;
        ((ImageView) findViewById(R.id.ejer16)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The running timer sees isPaused on its next tick and cancels itself while the
                // detail screen is open. On return, the user must press continue to resume.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // Handlers read the "voz" key for speech, and onCountdownFinish also reads "pito" for the
        // whistle; both default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String strSeconds = "35";
        // The string is a fixed literal, so duration is always 35 here.
        duration = Integer.parseInt(strSeconds);

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is built for its side effect; the reference is not kept.
                new DialogInfoClase13Entreno1(MainActivity16.this);
            }
        });


        mBottomBanner = findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                long millisInFuture = timeRemaining;
                // Cancels a timer that is still alive, for example when continue is pressed twice,
                // or within 100 ms of pausing before a tick has seen the flag. Without this, two
                // timers could both update the label and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts from timeRemaining, not from duration, so the label and the bar pick up
                // where they stopped.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Pausing never stops a running timer directly; the flag is checked on the
                        // next tick (within 100 ms) and the timer cancels itself. Resuming then
                        // cancels any timer still running and starts a new one from timeRemaining,
                        // so only one timer advances at a time.
                        if (!isPaused && !isCanceled) {

                            // Whole seconds, truncated: 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // duration*10 is the number of milliseconds per progress step. With 35
                            // s it is 350, so 35000 ms gives 100, 17500 ms gives 50, and the value
                            // falls toward 0.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);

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

                // Announces the resume only when speech is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);
                }
            }
        });


        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }

                // Only the flag is set. The timer cancels itself on its next tick, and
                // timeRemaining keeps the last value shown.
                isPaused = true;

            }
        });


        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Both flags are set before leaving, so the running timer cancels itself on its
                // next tick instead of running on after this screen finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa), clase = ejercicioName;
                    ttsManager.initQueue(string + clase);
                }

                // Steps back to Pause_16 with no transition animation, then closes this screen.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.pausa), clase = ejercicioNext;
                    ttsManager.initQueue(string + clase);
                }

                // Steps forward to Pause_17, the same screen the finished countdown opens.
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation as the back key: open the dialog and pause.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser. The timer is paused
                // first because another app comes to the front.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so it empties from the opposite side.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Created before onCreate returns, so no click can reach a handler while ttsManager is
        // still null.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, ticking every 100 ms. This first timer starts as soon as the
        // screen is created, without waiting for continue.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // A paused or canceled timer cancels itself here rather than being cancelled from
                // outside.
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);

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
        // The GIF animation follows visibility: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly; it opens the
        // confirmation dialog and pauses the timer.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Runs when a timer finishes. It resets the bar to 0, because the last tick can leave a small
    // non-zero value. Then it whistles if "pito" is set, speaks the next name if "voz" is set, and
    // opens Pause_17 before finishing.
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String string = getResources().getString(R.string.pausa), clase = ejercicioNext;
            ttsManager.initQueue(string + clase);
        }

        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    // Loads one banner with the test device added to the request. Both listener callbacks are
    // empty, so ad events change nothing on this screen.
    private void setUpBottomBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The null checks guard against lifecycle calls that reach the banner before findViewById
        // has assigned it.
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


    // A confirmation dialog. Cancelling it, closing it or choosing to continue only dismisses it
    // and leaves isPaused set, so the user must press continue to resume. Choosing to exit cancels
    // the timer and opens the class overview.
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            // No title bar and a transparent window background, so only the drawn content of the
            // dialog layout is visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or an outside touch dismisses the dialog, like the close and
            // continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before finishing, so the running timer's next tick cancels it even if
                    // callbacks still arrive. The class overview is then started, and this screen
                    // is removed.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno1.class));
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

}
