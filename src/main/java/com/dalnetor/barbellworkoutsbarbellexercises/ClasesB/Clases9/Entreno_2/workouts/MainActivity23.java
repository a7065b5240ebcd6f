/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title, an animated
 * GIF loaded from assets and a 35-second countdown that updates a seconds label and a progress bar
 * every 100 ms. The pause, info, share and close actions only set isPaused, and the running timer
 * cancels itself on its next tick when it sees that flag. The continue button starts a fresh timer
 * from timeRemaining, the last value a tick recorded. When the countdown ends, or the right arrow
 * is tapped, it opens Pause_24 and finishes; the left arrow opens Pause_23 instead. The shared
 * preferences "voz" and "pito" switch the spoken cues and the whistle, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Holds the countdown state in fields shared by the two timer instances and the click listeners,
 * so whichever timer is currently running reads and writes the same flags and remaining time.
 */
public class MainActivity23 extends AppCompatActivity {
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Set by every action that should stop the countdown and cleared only by continue; ticks check
     * it instead of the timer being cancelled directly.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer that is still running cancels on its next tick
     * rather than reaching onFinish and starting another activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while unpaused; continue restarts from this
     * value, so a pause loses at most one 100 ms interval.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by continue, which cancels the previous instance first so that two timers never
     * tick at once.
     */
    private CountDownTimer countDownTimer;

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";
        // Spoken after the pause prompt when moving forward to Pause_24, either by the right arrow
        // or when the countdown ends.
        ejercicioNext= getResources().getString(R.string.barra_m9_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView miTexto = (TextView) findViewById(R.id.titulo);
        miTexto.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is swallowed, the GIF view stays empty and
        // the rest of the screen still sets up.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the anonymous info listener can capture them; they keep the values
        // set above.
        final String titulo, desc, gif,video;
        titulo = ejercicioName;
        desc = ejercicioDesc;
        gif = ejercicioGif;
        video = ejercicioVideo;

        ImageView iconoEjer = (ImageView) findViewById(R.id.ejer23);
        iconoEjer.setImageResource(R.drawable.ic_tool_8);

        //Página de Info de cada ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail page pauses the countdown, and coming back does not resume
                // it; the user has to tap continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // The default preferences supply the "voz" and "pito" switches read on each cue; a missing
        // key counts as true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String valor = "35";
        // Exercise length in seconds; the timers and the progress calculation below both derive
        // from it.
        duration = Integer.parseInt(valor);

        ImageView infoClase = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno2(MainActivity23.this);
            }
        });

        //Mobile ads
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes from the time saved by the last unpaused tick, for example 20000 ms left when
        // pause was tapped at 20.0 s.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remaining = timeRemaining;

                // Without this cancel, a timer that had not yet ticked after the pause could keep
                // running next to the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Only continue cancels the timer through countDownTimer, so pausing is
                        // done through the flags: on the first tick after isPaused or isCanceled is
                        // set, the timer cancels itself within about 100 ms.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 100 to 0: with duration 35 the divisor
                            // is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // The spoken cue is queued after the timer starts, so speech does not delay the
                // countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String textNextEjercicio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textNextEjercicio);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing does not cancel the timer here; the next tick sees isPaused and cancels
                // it.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String textNextEjercicio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textNextEjercicio);
                }

                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving, so the old timer stops on its next tick
                // instead of finishing later.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicio = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioName;

                    ttsManager.initQueue(textEjercicio + nombreEjercicio);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, and the zero transition swaps
                // screens without animation.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit sequence as the left arrow, but it announces ejercicioNext and goes
                // forward to Pause_24, as a natural finish does.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicio = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioNext;

                    ttsManager.initQueue(textEjercicio + nombreEjercicio);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Salir del Workout
        ImageView cerrarWork = (ImageView) findViewById(R.id.buttonClose);
        cerrarWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor, so creating it is enough
                // to display it.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        //Compartir usando Intents
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing pauses the countdown, and returning from the chooser leaves it paused
                // until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                // playstore
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                share.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the falling progress value is drawn from the opposite end of the
        // bar.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before onCreate returns, which is before any click can be delivered, so the
        // listeners above can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms, which starts the progress at 100 by the formula in the tick.
        long remaining = duration * 1000;
        countDownTimer = new CountDownTimer(remaining, 100) {
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the timer created by continue; the two must stay in step
                // because either may be the running one.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();


    }

    /**
     * Restarts only the GIF when the screen becomes visible; the countdown is left to the flags.
     */
    @Override
    protected void onStart() {
        super.onStart();

        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    /**
     * Replaces the default back behaviour with the exit confirmation and pauses the countdown
     * while it is shown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called from onFinish of either timer; it only runs if no tick has seen a flag set, since a
     * flagged tick cancels the timer first.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle is played with the application context, so it does not hold on to this
        // activity after it finishes.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textEjercicio = getResources().getString(R.string.pausa);
            String nombreEjercicio = ejercicioNext;

            ttsManager.initQueue(textEjercicio + nombreEjercicio);
        }
        // Leads into Pause_24, the same target as the right arrow, and finishes so the finished
        // exercise is not on the back stack.
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads a single banner request when the screen is created; the listener callbacks are left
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
     * The banner pause, resume and destroy calls follow the activity lifecycle, each guarded in
     * case the view was not found.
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


    /**
     * An inner class, so its buttons can set isCanceled and call finish and startActivity on the
     * enclosing activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it; the countdown stays paused
            // afterwards, as it does after the close icon and continuar buttons.
            dialog.setCancelable(true);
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
                    // Makes any running timer cancel on its next tick, so it cannot fire
                    // onCountdownFinish after the user has left.
                    isCanceled=true;
                    // Goes back to the workout's class screen; the intent is built from the
                    // application context, but the activity starts it.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno2.class);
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

            // Shown last, after all three buttons have their listeners.
            dialog.show();
        }
    }
}
