/*
 * Runs one timed exercise screen of a workout. It shows the exercise name and an animated GIF
 * loaded from assets, then counts down 35 seconds with a progress bar and a seconds label. When
 * the count ends it plays a whistle, speaks the next exercise and opens the next pause screen. The
 * pause, info, share, close and back actions set isPaused, and the timer reads that flag on its
 * next tick to cancel itself; the continue button builds a fresh timer from timeRemaining. The
 * left and right arrows also set isCanceled and jump straight to a pause screen, finishing this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Exercise data filled once in onCreate; ejercicioNext holds the next exercise's display name
     * and is used only in spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    /**
     * Passed to every ad request built by setUpBottomBanner as the test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it also sets the progress divisor (duration * 10), so it must
     * stay nonzero or the tick handlers divide by zero.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Neither flag stops a timer directly; both are polled by onTick, which cancels the timer when
     * either is set. Continue clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue restarts from this value.
     * It stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Only the latest timer is referenced, which is why continue cancels it before replacing it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        {
            ejercicioName = getResources().getString(R.string.barra_m2_10);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
            ejercicioGif = "barra_m2_10.gif";
            ejercicioVideo = "E_YTRdNN9Z8";
            ejercicioNext = getResources().getString(R.string.barra_m2_8);
        }

        {
            ImageView image = (ImageView) findViewById(R.id.image);
            image.setImageResource(R.drawable.clases_b_12);
            TextView textName = (TextView) findViewById(R.id.titulo);
            textName.setText(ejercicioName);

            gifImageView = (GifImageView) findViewById(R.id.gifImageView);
            try {
                // Reads the whole GIF asset into memory; if opening or reading fails, the
                // IOException is swallowed and the view simply shows no animation.
                byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException ignored) {
            }
        }

        {

            // Final copies so the anonymous click listener below can capture them.
            final String title = ejercicioName;
            final String description = ejercicioDesc;
            final String gif = ejercicioGif;
            final String video = ejercicioVideo;

            ImageView ejer = (ImageView) findViewById(R.id.ejer21);
            ejer.setImageResource(R.drawable.ic_tool_8);

            LinearLayout botonInfo = (LinearLayout) findViewById(R.id.info);
            botonInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    // Stops the countdown within one tick while the detail screen is open; it only
                    // resumes when the user presses continue.
                    isPaused = true;
                    Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                    intent.putExtra("titulo", title);
                    intent.putExtra("desc", description);
                    intent.putExtra("gif", gif);
                    intent.putExtra("video", video);
                    startActivity(intent);
                }
            });
        }

        {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity21.this);
            // Fixed length of 35 seconds, which becomes 35000 ms for the first timer.
            duration = Integer.parseInt("35");

            ImageView buttonInfoWarmUp = (ImageView) findViewById(R.id.buttonInfoClases);
            buttonInfoWarmUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    new DialogInfoClase12Entreno9(MainActivity21.this);
                }
            });
        }

        {
            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
            setUpBottomBanner();
        }

        {
            ImageView boton_continuar = (ImageView) findViewById(R.id.continuar);
            boton_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;
                    // Create a new countdown timer based on the remaining time
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mCountDownTimer = new CountDownTimer(timeRemaining, 100) {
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
                            onCountdownFinish();
                        }
                    };
                    mCountDownTimer.start();

                    // Speech cues are gated by the "voz" preference, which defaults to true when
                    // unset; ttsManager exists by now because onCreate finishes before any click
                    // is handled.
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(text);
                    }
                }
            });
        }

        {
            ImageView boton_pausa = (ImageView) findViewById(R.id.pausa);
            boton_pausa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    // Speaks before setting the flag; the timer itself stops on its next tick,
                    // about 100 ms later.
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.sn_pause);
                        ttsManager.initQueue(text);
                    }
                    isPaused = true;
                }
            });
        }

        {
            ImageView buttonLeft = (ImageView) findViewById(R.id.left);
            buttonLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Setting both flags makes the running timer cancel itself on its next tick,
                    // so it cannot fire onFinish after this screen has moved on.
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.pausa);
                        String ejercicioAhora = ejercicioName;
                        // The spoken text is the pausa string followed directly by the exercise
                        // name, with no separator added here.
                        ttsManager.initQueue(text + ejercicioAhora);
                    }

                    // Left opens Pause_21; the right arrow and the countdown's end both open
                    // Pause_22.
                    Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                    MainActivity21.this.startActivity(intent);
                    // Zero animations make the switch instant, and finish drops this screen so it
                    // does not resume behind the pause screen.
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }

        {
            ImageView buttonRight = (ImageView) findViewById(R.id.right);
            buttonRight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = getResources().getString(R.string.pausa);
                        String ejercicioAhora = ejercicioNext;
                        ttsManager.initQueue(text + ejercicioAhora);
                    }

                    Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                    MainActivity21.this.startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }

        {
            ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog builds and shows itself in its constructor; pausing right after
                    // it opens still stops the timer within one tick.
                    new DialogCerrarRutina(MainActivity21.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            });
        }

        {
            // Boton compartir
            ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Sends a plain-text share through the system chooser; the flag set above
                    // keeps the countdown stopped while the chooser is open.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                    sendIntent.setType("text/plain");

                    Intent chooserIntent = Intent.createChooser(sendIntent, "Share with");
                    startActivity(chooserIntent);
                }
            });
        }

        {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Rotating by 180 degrees flips the bar, so as progress falls it visually drains from
            // the opposite end.
            progressBar.setRotation(180);

            textView = (TextView) findViewById(R.id.timer);

            // Created after every listener is attached; this is safe because no click can be
            // handled before onCreate returns.
            ttsManager = new TTSManager();
            ttsManager.init(this);

            // 35 * 1000 = 35000 ms, with a tick every 100 ms.
            int initialTimeInMillis = duration * 1000;
            mCountDownTimer = new CountDownTimer(initialTimeInMillis, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Polling here means pause and exit actions take effect at the next tick
                    // rather than at the moment of the click.
                    if (isPaused || isCanceled) {
                        cancel();
                    } else {
                        // Integer division truncates, so 34999 ms shows 34 and 999 ms shows 0.
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // The divisor is 35 * 10 = 350, so 35000 ms gives 100 and 17500 ms gives
                        // 50, which is the percentage of time left.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);

                        // Save the remaining time
                        timeRemaining = millisUntilFinished;
                    }
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };
            mCountDownTimer.start();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop only start and stop the GIF; they do not touch the flags, so the
        // countdown keeps running while the activity is not visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back never leaves directly. It opens the close dialog and pauses the timer, so the only way
     * out through this path is the dialog's exit button.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirm-exit dialog that is built and shown entirely in its constructor, so callers discard
     * the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a back press or a touch outside just closes it. Any way of dismissing
            // it leaves isPaused set, and the user must press continue to resume.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView dialogcerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button dialogSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button dialogContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Cerrar dialog
            dialogcerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Salir de la rutina
            dialogSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only isCanceled is set here; isPaused was already set when the dialog
                    // opened.
                    isCanceled = true;
                    // Returns to Clase12ActivityEntreno9 and finishes this screen so it does not
                    // stay on the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Cerrar dialog
            dialogContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from the onFinish of either timer. It clears the bar, plays the whistle if "pito" is
     * on (default true), speaks the next exercise if "voz" is on, then opens Pause_22 just as the
     * right arrow does.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicioAhora = ejercicioNext;
            ttsManager.initQueue(text + ejercicioAhora);
        }

        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        MainActivity21.this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Each request is built fresh and registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad load and close events have no effect on the workout.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep the lifecycle calls from failing if mBottomBanner was never
        // assigned; each one forwards the activity's state to the banner.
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
