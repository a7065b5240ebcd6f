/*
 * Runs one timed exercise screen: it shows the exercise's looping GIF and title, counts down a
 * fixed 35 seconds with a numeric label and a progress bar, and then moves on to the following
 * rest screen. Every button handler and both timer callbacks share the isPaused and isCanceled
 * flags. Handlers only set these flags, and each timer's onTick cancels that timer on the first
 * tick that finds either one set. Continuing builds a fresh timer from timeRemaining, the last
 * value a tick recorded. Voice prompts depend on the "voz" preference and the whistle on "pito",
 * and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Exercise length in whole seconds, which also scales the progress bar: progress is millis /
     * (duration * 10), so the full time maps to 100.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Set by every handler that interrupts the exercise; it stops the current timer at its next
     * tick.
     */
    private boolean isPaused = false;
    /**
     * Set only by the handlers that leave this screen, so a running timer stops itself instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Written only by onTick, so it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    String ejercicioGif;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Name spoken together with the pause prompt when moving to the following rest screen.
     */
    String ejercicioNext;
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice when the bottom banner's ad request is built.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView ejrcicio = findViewById(R.id.titulo);
        ejrcicio.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory. On IOException the view shows no animation,
            // but the countdown and buttons still work.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // No need to handle
        }

        // These are copied into final locals so the anonymous click listener below can capture
        // them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView tool = findViewById(R.id.ejer16);
        tool.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutInfo = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown, and nothing here resumes it. After
        // returning, the user must tap Continuar.
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        //Obtiene el tiempo del ejercicio
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is a parsed constant of 35 seconds, which becomes 35000 ms at the timer
        // setup.
        duration = Integer.parseInt("35");

        //Dialogo clase
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing happens before the class info dialog opens, so the countdown waits while
                // it is shown.
                isPaused = true;
                new DialogInfoClase13Entreno17(MainActivity16.this);
            }
        });

        //Publicidad inferior
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Botón Continuar
        ImageView buttonVerder = findViewById(R.id.continuar);
        buttonVerder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Continuar resumes from timeRemaining. Any existing timer is cancelled first, so
                // two timers never write to the label and the bar at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused with 20,300 ms left, the new timer runs for 20,300 ms and keeps
                // the same 100 ms interval.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            // Integer division shows whole seconds, so 20,300 ms displays as "20".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35,000 ms gives 100, 17,500
                            // gives 50 and 0 gives 0.
                            int progress = (int)(millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);
                            // Recorded on every tick so that a later Continuar restarts from this
                            // point.
                            timeRemaining = millisUntilFinished;

                        } else {
                            // Handlers never cancel the timer directly; they flip the flags and
                            // the timer cancels itself here.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // ttsManager is created at the end of onCreate, before any click can arrive, so it
                // is not null here.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        //Botón pausa
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // Only the flag is set; the running timer notices it on its next tick, at most 100
                // ms later, and cancels.
                isPaused = true;
            }
        });

        //Flecha izquierda
        ImageView buttonFlechaI = findViewById(R.id.left);
        buttonFlechaI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself on its next tick instead
                // of updating views after this activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioName = MainActivity16.this.ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioName);
                }

                // The left arrow opens Pause_16, while the right arrow and the end of the
                // countdown open Pause_17. Each disables the transition animation and finishes
                // this activity.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Flecha derecha
        ImageView buttonFlechaD = findViewById(R.id.right);
        buttonFlechaD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity16.this.ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //cerrar
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog opens and the countdown pauses. If the dialog is only
                // dismissed, the timer stays paused until Continuar.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //buttonShare
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link to the app through the system chooser, after pausing
                // the countdown.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //Geometría botón-progress bar
        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated half a turn so it drains from the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // The speech manager is created after all listeners are attached, but still inside
        // onCreate, so it exists before any handler runs.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Cuenta regresiva
        final long millisInFuture = duration * 1000;
        final long countDownInterval = 100;

        // This first timer starts as soon as the screen is created. Its tick logic matches the
        // Continuar timer: it updates the label, progress and timeRemaining, or cancels itself
        // when a flag is set.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int)(millisUntilFinished/(duration*10));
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

    //Gif
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Botón regresar
    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it shows the same confirm dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The end of the countdown is handled in one place for both timers. It clears the bar,
     * optionally whistles and speaks, then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {

        // The last tick can leave a small nonzero value on the bar, so the bar is reset to empty
        // here.
        progressBar.setProgress(0);

        //Sonar pito
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Hablar
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity16.this.ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioNext);
        }

        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, loads it into the bottom
     * banner, and attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The banner's resume, pause and destroy calls follow the activity lifecycle, and each is
        // guarded against a missing banner view.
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

    //Dialog buttonClose
    private class DialogCerrarRutina {

        /**
         * The constructor builds the untitled, cancelable dialog with a transparent background,
         * wires its three buttons and shows it immediately. Callers only need new
         * DialogCerrarRutina(context).
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            //Botón cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog only dismisses it. The countdown the caller paused stays
                    // paused.
                    dialog.dismiss();
                }
            });
            //Botón salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Salir marks the screen as cancelled so no timer tick touches views, opens
                    // the class activity and finishes this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));
                    dialog.dismiss();
                    finish();
                }
            });
            //Botón continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuar in the dialog only dismisses it. The timer resumes only through
                    // the Continuar button on the main screen.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
