/*
 * Runs one timed exercise screen. It shows a title and an animated GIF read from assets, then
 * counts down 35 seconds with a number label and a progress bar. When the count ends it can play a
 * whistle and speak the next exercise, then moves to Pause_22. Pausing and resuming share two
 * flags and the last remaining time: the running timer checks the flags on every tick and cancels
 * itself, and the continue button starts a new timer from the stored time. The left and right
 * buttons jump to Pause_21 or Pause_22, a close dialog can go to Clase12ActivityEntreno4, and the
 * "voz" and "pito" preferences, both true by default, switch voice and whistle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {
    //ID publicitario según configuración AdMob
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set to 35 in onCreate. The progress formula divides by
     * duration*10 so that the full time in milliseconds maps to 100.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Set by every button that halts or leaves the screen, and cleared only by continue. Whichever
     * timer is running polls it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or the dialog's exit button. Continue also clears it,
     * so in the tick check it acts the same as isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display. Continue restarts from this
     * value, so a pause loses at most one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer started in onCreate and later any timer built by continue. Continue cancels
     * it before replacing it.
     */
    private CountDownTimer countDownTimer;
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

        // These resources and the asset name define this screen's exercise. ejercicioNext is the
        // name spoken when moving forward, by the right button or at the end of the count.
        ejercicioName    = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc    = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif     = "barra_m6_10.gif";
        ejercicioVideo   = "2UcTzFrPGJ0";
        ejercicioNext    = getResources().getString(R.string.barra_m6_8);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // Import the GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory, because the view animates from a byte array.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException ex) {}


        // Final copies, so that the anonymous listener below can put them into the detail screen's
        // extras.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer21)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Leaving for the detail screen stops the countdown on its next tick. It starts
                // again only through the continue button.
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //Implementar código para configuración SharedPref
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duración del ejercicio en segundos
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stays stopped after the info dialog closes, until continue is
                // pressed.
                isPaused = true;
                new DialogInfoClase12Entreno4(MainActivity21.this);
            }
        });

        //Implementación para el anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This will resume the timer with the remaining time
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each press cancels any older timer and starts a new one for the time left.
                long countDown = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(countDown, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, the timer is never stopped from outside. It cancels
                        // itself on its next tick, within about 100 ms, once either flag is set.
                        // timeRemaining keeps the last value it stored, and resuming starts from
                        // that value.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Whole seconds left, truncated, so 34999 ms shows 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and anything under 350 ms gives 0.
                            int percentage = (int) (millisUntilFinished / (duration*10));

                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //Implementación para establecer opción voz
                if (sharedPref.getBoolean("voz", true)) {
                    // The resume cue is spoken only while the voz preference is on, and it
                    // defaults to on.
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This pauses the timer, keeping the remaining time
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // Nothing is cancelled here. The running timer sees this flag within one tick,
                // cancels itself and keeps the last timeRemaining for continue.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so that the running timer cancels itself on its next tick,
                // even though this activity is about to finish.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    // The spoken cue names this exercise, while the right button names the next
                    // one.
                    String ejercicioName = MainActivity21.this.ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioName);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // With zero animations the switch to the pause screen is immediate. finish takes
                // this screen off the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity21.this.ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioNext);
                }
                // This is the same target as the natural end of the count in onCountdownFinish.
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Cerrar rutina
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor. Because of the pause
                // here, closing it with X or Continue leaves the timer stopped until continue is
                // pressed.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a fixed store link as plain text through the system chooser, and pauses
                // the countdown like the other buttons.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, the bar drains from the opposite side as the progress value falls.
        progressBar.setRotation(180);

        //Configuración del Timer
        textView = (TextView) findViewById(R.id.timer);
        // ttsManager is created only here, after all listeners are set. Clicks arrive only after
        // onCreate returns, so every listener finds it set.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds times 1000 gives 35000 ms. A tick every 100 ms updates the label and bar
        // between whole seconds.
        long count = duration * 1000;
        // The first countdown starts at once. Its tick body matches the one continue builds, so
        // pause and resume work the same on both timers.
        countDownTimer = new CountDownTimer(count, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int percentage = (int) (millisUntilFinished / (duration*10));

                    progressBar.setProgress(percentage);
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
        // The animation runs only while the screen is visible. The timer flags are not touched
        // here, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Soporte botón Atrás. Salir de la rutina
    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the close dialog and pauses, the same as the
        // close button.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from the onFinish of either timer. It leads to the same pause screen as the right
     * button.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays only while the pito preference is on, and it defaults to on.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity21.this.ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioNext);
        }
        startActivity(new Intent(this,Pause_22.class));
        overridePendingTransition(0, 0);
        // Finishing keeps the back button from returning to this completed exercise.
        finish();
    }

    //Inicializar el bottom banner
    private void setUpBottomBanner() {
        // Create an ad request.

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)  // Test device ID
                .build();

        //Configuración del Adview para despliegue del anuncio.
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing an ad does not affect the workout.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }
    //Obtener el anuncio resume
    @Override
    public void onResume() {
        super.onResume();
        // Resume, pause and destroy are passed on to the banner so it follows this activity's
        // lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
        {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null)
        {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the exit confirmation dialog entirely in its constructor, so callers only
     * create it and drop the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog;
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, back or a tap outside closes it like Continue does, and
            // the timer stays paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flags the timer to cancel itself, then opens Clase12ActivityEntreno4 and
                    // finishes this screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(),Clase12ActivityEntreno4.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This only closes the dialog. Restarting the countdown still needs the
                    // continue button.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
