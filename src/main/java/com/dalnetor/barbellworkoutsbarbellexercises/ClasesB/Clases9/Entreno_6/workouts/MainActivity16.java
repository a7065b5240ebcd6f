/*
 * Runs one timed exercise screen. It shows the exercise title and its looping GIF from assets,
 * counts down 35 seconds on a label and a circular progress bar, then moves on to Pause_17.
 * Pausing works through the shared isPaused and isCanceled flags: each timer checks them on every
 * 100 ms tick and cancels itself when either is set. timeRemaining keeps the last remaining
 * milliseconds, so the continue button can start a fresh timer from that point. Spoken cues go
 * through TTSManager and a whistle through SoundPool, each switched by a boolean in the default
 * shared preferences, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {


    /**
     * Passed to the ad request builder as a test device id.
     */
    public final static String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the exercise; a running timer sees it on its next tick
     * and cancels itself, so the count can run for up to 100 ms after the press.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving for another screen; it stops the timer the same way isPaused does, and
     * only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; it stays 0 until the first tick and is
     * the start value of every timer built by the continue button.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locking portrait keeps rotation from recreating the activity, which would rerun onCreate
        // and restart the countdown at the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        // Spoken after the pausa prefix when the timer ends or the right button is pressed; it
        // reads the same string resource as ejercicioName.
        ejercicioNext =  getResources().getString(R.string.barra_m9_7);

        //Toolbar
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);

        //Título del ejercicio
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The whole GIF is read into memory and handed to the view; if the asset cannot be
            // opened, the catch leaves the view without a GIF and setup continues.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //Obtener datos para enviar
        final String titu = ejercicioName;
        // Final copies let the anonymous listener below read these values.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //Tool del ejercicio
        ((ImageView) findViewById(R.id.ejer16)).setImageResource(R.drawable.ic_tool_8);

        //Boton info
        (((LinearLayout)findViewById(R.id.info))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and pauses the countdown, then passes the title, description, GIF
                // asset name and video id under the keys titulo, desc, gif and video.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // Get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise duration in seconds
        String value = "35";
        // Every timer and progress calculation uses this value; 35 gives a first timer of 35000
        // ms.
        duration = Integer.parseInt(value);

        //Boton Info
        (((ImageView)findViewById(R.id.buttonInfoClases))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The flag stays set after the dialog closes, so counting only resumes through the
                // continue button.
                new DialogInfoClase9Entreno6(MainActivity16.this);
            }
        });

        //Configuración del Banner
        mBottomBanner =  findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Boton continuar
        (((ImageView)findViewById(R.id.continuar))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes from timeRemaining rather than the full duration, and clears isCanceled
                // as well as isPaused.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A new timer is created on every press. The previous timer is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Millis left divided by duration*10 gives the percent of the full
                            // time left; with duration 35, 17500 ms left gives 17500 / 350 = 50. A
                            // resumed timer keeps this scale because duration is still the full
                            // length.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Only written while running, so after a pause it holds the value from
                            // the last unpaused tick.
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The voz preference counts as true when it has never been stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks only arrive after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        //Boton pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The pause button never cancels the timer directly; setting the flag makes the
                // timer cancel itself on its next tick.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                isPaused = true;
            }
        });

        //Boton izquierdo - Atrás
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags stop the running timer on its next tick, so it cannot reach
                // onCountdownFinish after the user has chosen to move.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicio);
                }
                // Left goes to Pause_16; the activity closes with no transition animation and is
                // removed by finish.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //Boton derecho - Siguiente
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicio);
                }
                // Pause_17 is also where onCountdownFinish leads when the time runs out.
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //Boton Cerrar
        (((ImageView)findViewById(R.id.buttonClose))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the dialog and pausing happen together, whatever the user then picks in
                // it.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton Compartir
        (((ImageView)findViewById(R.id.buttonShare))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Get circular progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn turned by 180 degrees; its progress falls from 100 toward 0 as the
        // count runs.
        progressBar.setRotation(180);

        // Get textview (for countdown & sets)
        textView = (TextView) findViewById(R.id.timer);

        // Setup text-to-speech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Contador
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // See if user pauses, cancels
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Display remaining seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Set progress
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress); // 0 - 100

                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the screen becomes visible again, such as after the detail
        // screen; the countdown stays paused until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Dialog Cerrar Rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog also closes on back or an outside touch, which leaves
            // the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView x = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true, so the count resumes only when continue is
                    // pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling the countdown stops the timer from moving on to Pause_17 after
                    // leaving.
                    isCanceled = true;
                    // Leaves the exercise for Clase9ActivityEntreno6, and finish removes this
                    // screen so back does not return to it.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the close icon: the dialog goes and the countdown stays paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // Back button asks whether to close the routine and pauses the countdown
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {

        // Forces the bar to empty, since the last tick may have left it slightly above 0.
        progressBar.setProgress(0);

        // Make a Whistle sound
        if (sharedPref.getBoolean("pito", true)) {
            // The pito preference counts as true when unset.
            SoundPool.playWhistle(getApplicationContext());
        }

        // Announce the next exercise
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            // The announcement is queued before the activity switches and finishes.
            ttsManager.initQueue(pausa + ejercicio);
        }

        // Redirect
        Intent intent = new Intent(this, Pause_17.class);
        // Every timer that runs to the end leads here, unlike the buttons, which set isCanceled
        // first.
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loading and closing an ad change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // The banner is assigned in onCreate, so the null check only matters if that lookup
            // returned null.
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the ad view while the activity is in the background; the countdown is not
            // paused here.
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
