/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise title and a looping
 * GIF read from assets, counts down 35 seconds on a progress bar and a seconds label, then plays
 * an optional whistle, optionally speaks a cue and opens Pause_21. The countdown timers share the
 * isPaused and isCanceled flags and the timeRemaining field. Pausing only sets a flag, the running
 * timer cancels itself on its next tick, and the continue button starts a fresh timer from the
 * last recorded time. Left and right arrows jump to Pause_20 or Pause_21, while back and the close
 * icon open a confirmation dialog that can leave for Clase10ActivityEntreno5. The "voz" and "pito"
 * default shared preferences switch voice cues and the whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Read on every tick by whichever timer is running. Pause, info, share, close and back set it
     * to true, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and right arrows and by the dialog's exit button so that no further tick or
     * finish acts on this screen; cleared by continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused; continue builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Length of the exercise in seconds, used both for the countdown length and to scale the
     * progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Referencia al nombre del ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        // Referencia a la descripcion
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        // Referencia al gif
        ejercicioGif = "barra_m3_19.gif";
        // Referencia al video
        ejercicioVideo = "y5LfrMt0UP0";
        // Referencia al proximo ejercicio
        ejercicioNext = getResources().getString(R.string.barra_m3_19);
        // Valores
        final ImageView imagen= (ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is loaded into memory before animating; if the asset cannot be
            // read the exception is ignored and the screen runs without an animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}
        // Final copies so the anonymous info listener can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; coming back does not resume it,
                // so the user must press continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35, which makes the countdown 35000 ms.
        duration = Integer.parseInt("35");

        ImageView clases = (ImageView) findViewById(R.id.buttonInfoClases);
        clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer is paused before the info dialog is created, so it stays stopped while
                // the dialog is open.
                isPaused = true;
                new DialogInfoClase10Entreno5(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Restart the countdown from the remaining time
                if (countDownTimer != null) {
                    // The old timer is cancelled first so that two timers never tick at once and
                    // write different values to the label, bar and timeRemaining.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A pause does not stop the timer from outside, so each tick checks the
                        // flags and cancels itself. Clearing isPaused here lets this new timer
                        // run.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto a value from 100 down to 0: with
                            // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The voice cue defaults to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String iniciar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(iniciar);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausadescanso = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausadescanso);
                }
                // The countdown is not cancelled here; the running timer sees the flag on its next
                // tick, within about 100 ms, and cancels itself, leaving timeRemaining at the last
                // shown value.
                isPaused = true;
            }
        });

        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.pausa);
                    String sn_siguiente = ejercicioName;
                    // Speaks the "pausa" string immediately followed by the current exercise name.
                    ttsManager.initQueue(siguiente + sn_siguiente);
                }
                // Both flags are set before leaving so the still running timer cancels itself on
                // its next tick instead of reaching onCountdownFinish and opening Pause_21 as
                // well.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // Finish current activity
            }
        });

        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.pausa);
                    String sn_siguiente = ejercicioNext;
                    // The right arrow announces ejercicioNext and then opens the same Pause_21
                    // screen that a finished countdown opens.
                    ttsManager.initQueue(siguiente + sn_siguiente);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // Finish current activity
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the close confirmation and pauses the countdown; only the dialog's exit
                // button or continue afterwards changes the timer again.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a fixed plain-text link through the system chooser; the countdown is
                // paused first, like the other buttons that leave this screen.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String subido = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, subido);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Inicializar TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds become 35000 ms; ticks arrive every 100 ms, so the label and bar update about
        // ten times a second.
        long countdownTime = duration * 1000;
        // Inicia la cuenta regresiva
        countDownTimer = new CountDownTimer(countdownTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms shows "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                // Reached only if the timer was not cancelled by a pause or navigation tick.
                onCountdownFinish();
            }
        }.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts each time the screen becomes visible and stops in onStop when it is
        // hidden.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves the screen directly; it shows the confirmation
        // dialog and pauses the countdown.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    // Cuando la cuenta regresiva finaliza
    private void onCountdownFinish() {
        // Empties the bar, because the last tick can leave a small nonzero value.
        progressBar.setProgress(0);
        // The whistle defaults to on when the "pito" preference has never been saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausanext = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(pausanext + ejercicio);
        }
        // A finished countdown always leads to Pause_21, the same screen as the right arrow;
        // finish() removes this screen so Back from the pause screen does not return here.
        Intent intent = new Intent(this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish(); // Finish current activity
    }

    private void setUpBottomBanner() {
        // Builds the banner request with the test device id and loads it once from onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both ad callbacks are empty, so ad loading or closing has no effect on the workout.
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
        // The banner follows the activity lifecycle, resumed here, paused in onPause and destroyed
        // in onDestroy; each call is guarded against a null view.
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
    /**
     * Confirmation dialog for leaving the workout; the constructor builds it, wires its three
     * buttons and shows it, so creating an instance is enough.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it and leaves the
            // countdown paused.
            dialog.setCancelable(true);

            // A transparent window background lets the custom layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon only dismisses the dialog; isPaused stays true, so the countdown
            // remains stopped until continue is pressed on the main screen.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the timer so it cannot open Pause_21 after leaving.
                    isCanceled = true;
                    // Leaves for the workout screen and finishes this one so it is not left on the
                    // back stack.
                    Intent abrirotro = new Intent(getApplicationContext(), Clase10ActivityEntreno5.class);
                    startActivity(abrirotro);
                    dialog.dismiss();
                    finish();
                }
            });

            // Dismisses only, like the close icon; it does not restart the countdown.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Shown at the end of the constructor, after every listener is attached.
            dialog.show();
        }
    }
}
