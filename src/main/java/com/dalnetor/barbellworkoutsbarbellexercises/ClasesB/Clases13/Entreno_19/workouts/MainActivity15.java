/*
 * Runs one timed exercise screen: it shows the exercise's name and looping GIF, counts down 35
 * seconds with a text readout and a progress bar, and then opens Pause_16. Two flags, isPaused and
 * isCanceled, are shared by every button and both timers. Buttons only set these flags, and the
 * running timer cancels itself when it sees either one. Pausing keeps the remaining milliseconds
 * in timeRemaining, and resuming builds a new timer from that value, while the side buttons, the
 * close dialog and the back key lead to other screens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("deprecation")
public class MainActivity15 extends AppCompatActivity {

    /**
     * Default preferences: "voz" gates every ttsManager announcement and "pito" gates the end
     * whistle, and both count as on when absent.
     */
    private SharedPreferences sharedPref;
    /**
     * Created near the end of onCreate, after the listeners that use it are set; no click can
     * reach those listeners until onCreate has returned.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds, set once in onCreate; it is also the divisor that scales
     * remaining milliseconds to progress.
     */
    private int duration;

    /**
     * Set by any button that stops the countdown and cleared only by the resume button; ticks
     * check it, so the timer stops itself instead of being stopped from outside.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left; like isPaused, it makes the next tick cancel the timer,
     * so onCountdownFinish cannot open Pause_16 after another screen was chosen.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last unpaused tick; the resume button starts its new timer from
     * this value, which is at most one 100 ms tick behind the moment of pausing.
     */
    private long timeRemaining = 0;
    /**
     * The countdown in use; the resume button cancels it before replacing it, so two timers never
     * tick at once.
     */
    private CountDownTimer timer;

    /**
     * Passed to the ad request builder in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Filled in onCreate; ejercicioNext is the name announced when moving on to Pause_16.
     */
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Name, description and the following exercise's name come from string resources; the GIF
        // is an asset file name and the video value is only passed on to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m1_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_3);
        ejercicioNext = getResources().getString(R.string.barra_m1_7);
        ejercicioGif = "barra_m1_3.gif";
        ejercicioVideo = "KI05yvHOIBk";
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory before handing it to the view; on IOException
            // the screen goes on without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the anonymous info listener can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer15)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; on return onStart restarts
                // the GIF, but the timer stays stopped until the resume button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                MainActivity15.this.startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds; multiplied by 1000 below, the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Same pause as the info row: the countdown waits for the resume button while the
                // dialog is shown.
                isPaused = true;
                new DialogInfoClase13Entreno19(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Carga del anuncio de la parte inferior con una petición.
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer is built, or its first tick
                // would see a flag still set and cancel it at once.
                isPaused = false;
                isCanceled = false;
                // reanudar la cuenta atrás con el tiempo restante
                if (timer != null) {
                    // Pressing resume while a countdown is still running also lands here, and the
                    // running timer is replaced by one restarted from timeRemaining.
                    timer.cancel();
                }
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A pause never stops the timer from outside; it only sets a flag.
                        // The timer then cancels itself on its next tick, up to 100 ms later.
                        // Since it is cancelled, onFinish never runs, so a paused or cancelled
                        // countdown never opens the next screen.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (10 * duration));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                // The spoken cue is queued after the timer has started, so speech and counting run
                // together.
                if (sharedPref.getBoolean("voz", true)) {
                    String tittle = MainActivity15.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tittle);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String tittle = MainActivity15.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tittle);
                }
                // Nothing is cancelled here; the next tick sees the flag and cancels itself,
                // leaving timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the countdown cannot reach onCountdownFinish while this
                // screen is finishing.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tittle = MainActivity15.this
                            .getResources().getString(R.string.pausa);
                    String tittle2 = ejercicioName;
                    // The pausa string and the exercise name are joined with no separator before
                    // being queued.
                    ttsManager.initQueue(tittle + tittle2);
                }
                Intent i = new Intent(MainActivity15.this,
                        Pause_15.class);
                // Left goes to Pause_15 and right goes to Pause_16, the same screen the countdown
                // opens when it ends; each finishes this activity with no transition animation.
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String tittle = MainActivity15.this
                            .getResources().getString(R.string.pausa);
                    // Right announces the next exercise, as onCountdownFinish does.
                    String tittle2 = ejercicioNext;
                    ttsManager.initQueue(tittle + tittle2);
                }
                Intent i = new Intent(MainActivity15.this,
                        Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog decides what happens next; its close and continue buttons only
                // dismiss it, so the countdown stays paused until resume is pressed.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton compartir.
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and it restarts only through the resume button.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar drains from the opposite side as progress drops from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // initialize Text-To-Speech engine
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Iniciar la primera cuenta atrás y mostrar la información de progreso
        long millisInFuture = duration * 1000;

        // cuenta atrás del ejercicio
        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Whole seconds, truncated: 34999 ms shows 34, and the final second shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time onto 0 to 100: with duration 35 the divisor is 350, so
                    // 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                    int progress = (int) (millisUntilFinished / (10 * duration));
                    progressBar.setProgress(progress);
                    // Recorded only on unpaused ticks, so a paused timer leaves the value that the
                    // resume button will start from.
                    timeRemaining = millisUntilFinished;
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
        // Starts the GIF whenever the screen becomes visible again, even while isPaused keeps the
        // countdown stopped.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it opens the close dialog and pauses, just as the close
        // button does.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from a timer's onFinish, never from a button; the whistle and the announcement
     * are started before finish() closes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        //reproducir pito del final
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        // Leer el nombre del siguiente ejercicio.
        if (sharedPref.getBoolean("voz", true)) {
            String tittle = MainActivity15.this
                    .getResources().getString(R.string.pausa);
            String tittle2 = ejercicioNext;
            ttsManager.initQueue(tittle + tittle2);
        }

        // Cargar la siguiente actividad
        Intent i = new Intent(this,
                Pause_16.class);
        // With no transition animation, the rest screen replaces this one directly, and finish()
        // removes this exercise from the back stack.
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    // Hace aparecer el banner de anuncio inferior. Este método se llama una vez.
    private void setUpBottomBanner() {
        // Crear nueva petición con la identificación de prueba para el proceso de configuración.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Requested once from onCreate; the listener is attached after the request is made, and
        // both its callbacks are empty.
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

    /**
     * Forwards the activity lifecycle to the banner, so it pauses and resumes with the screen and
     * is released in onDestroy.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the close-routine dialog entirely in its constructor, so callers create it
     * and drop the object; each caller sets isPaused itself.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            super();
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it and leaves the countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets only the custom layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This flag stops the running timer from moving on to the next screen.
                    isCanceled = true;
                    // Exit returns to Clase13ActivityEntreno19; the dialog is dismissed before
                    // finish() so its window closes along with the activity.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno19.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
