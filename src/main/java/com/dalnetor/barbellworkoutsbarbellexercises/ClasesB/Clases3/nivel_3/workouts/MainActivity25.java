/*
 * Runs one timed exercise step. It shows the exercise name, a GIF read from assets and a 35-second
 * countdown with a text readout and a progress bar. The flags isPaused and isCanceled are checked
 * on every timer tick, and once either is set the timer cancels itself, leaving timeRemaining at
 * the last value it recorded. The resume button starts a new timer from timeRemaining. When the
 * countdown ends or the right arrow is tapped, it goes to Pause_26 (the left arrow goes to
 * Pause_25) and finishes, optionally queuing text on ttsManager based on the "voz" preference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity25 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close, back and the arrow buttons. The running timer does not
     * stop at once; it cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Also stops the timer on its next tick. Resume clears it, but only the arrows and the exit
     * button in the close dialog set it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set. It starts at 0
     * and only onTick changes it, so resume restarts from this value.
     */
    private long timeRemaining = 0; // tiempo que falta
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner; // push add

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Countdown length in seconds. The tick handlers also use it to scale the remaining
     * milliseconds to a progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;

    // Detalles del ejercicio.
    private GifImageView gifImageView;
    /**
     * These fields describe the current exercise. ejercicioNext names the exercise that follows,
     * and its text is queued on ttsManager when the step ends or the right arrow is tapped.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_16);
        ejercicioGif = "barra_m3_16.gif";
        ejercicioVideo = "2uAObACxP5A";
        ejercicioNext = getResources().getString(R.string.barra_m3_21);


        ImageView classImage = (ImageView) findViewById(R.id.image);
        classImage.setImageResource(R.drawable.clases_b_03);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory for the GifImageView. If the asset can't be
            // opened, the IOException is swallowed and the screen simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Final local copies that the detail click listener below captures and passes as intent
        // extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejerciciosGifAqui = (ImageView) findViewById(R.id.ejer25);
        ejerciciosGifAqui.setImageResource(R.drawable.ic_tool_8);

        LinearLayout detail = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops on its next tick; the
        // user must press resume to continue.
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity25.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu);
                myIntent.putExtra("desc", des);
                myIntent.putExtra("gif", g);
                myIntent.putExtra("video", v);
                startActivity(myIntent);
            }
        });

        // The preference object is read later for the "voz" (voice) and "pito" (whistle) switches,
        // which both default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duracion = "35";
        // The duration is parsed from a fixed string, so it is always 35 here.
        duration = Integer.parseInt(duracion);

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity25.this);
            }
        });


        //---------push add----------

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner loads the ad
        // on it directly.
        setUpBottomBanner();

        // ------ACCIONES DE LOS BOTONES-------------

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        ImageView left = (ImageView) findViewById(R.id.left);
        ImageView right = (ImageView) findViewById(R.id.right);

        // Ventana dialogo cerrar rutina.
        ImageView buttonClose = findViewById(R.id.buttonClose);
        // The dialog is created and shown first; the animation then stops and the timer is paused
        // whether the user leaves or stays.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity25.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the timer as well, so the user has to press resume on return.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id="
                                + "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Clears both flags so the new timer's ticks are accepted. textView, progressBar and
        // ttsManager are assigned later in onCreate, but they are set before any click can run
        // this code.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume starts a new timer from the last saved remaining time rather than
                // restarting the old one. A tap while a timer still runs cancels that timer first,
                // so only one runs.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer has the same body as the initial one; a change to either tick handler
                // must be made in both places.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Checking the flags at each tick is what actually stops the timer. No
                        // tick updates the display after a pause, which keeps timeRemaining at its
                        // last unpaused value.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time to 0 to 100. For example, with duration 35
                            // the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // actualizar el tiempo restante
                        } else {
                            cancel(); // cancelar el temporizador si está pausado o cancelado
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish(); // llamar a onCountdownFinish al finalizar el temporizador
                    }

                };
                countDownTimer.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String continuarText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuarText);
                }
            }

        });

        // Pause only sets the flag; the timer cancels itself on its next tick, about 100 ms later
        // at most, if it ticks on schedule.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String continuarText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(continuarText);
                }

                isPaused = true; // establecer isPaused en true
            }
        });

        // Going back sets both flags so the timer cancels on its next tick instead of reaching
        // onFinish and opening Pause_26 as well.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spoken text announces the current exercise, since Pause_25 leads back to
                // this step. The right arrow announces ejercicioNext instead.
                isPaused = true; // establecer isPaused en true
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                String continuarText = getResources().getString(R.string.pausa);
                String text = ejercicioName;
                ttsManager.initQueue(continuarText + text);
                }

                Intent intent = new Intent(MainActivity25.this, Pause_25.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // deshabilitar animación de transición
                finish(); // finalizar la actividad actual
            }
        });

        // Skipping forward takes the same exit as onCountdownFinish but without the whistle and
        // without resetting progress.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true; // establecer isPaused en true
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                String continuarText = getResources().getString(R.string.pausa);
                String text = ejercicioNext;
                ttsManager.initQueue(continuarText + text);
                }

                Intent intent = new Intent(MainActivity25.this, Pause_26.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // deshabilitar animación de transición
                finish(); // finalizar la actividad actual
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating 180 degrees makes the bar drain from the other side as the progress value drops
        // from 100 to 0.
        progressBar.setRotation(180); // para invertir la dirección sin cambiar el gradiente

        textView = (TextView) findViewById(R.id.timer);

        // Created here, after all the listeners are set up; every listener that uses ttsManager
        // runs only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms, with a tick requested every 100 ms.
        long millisInFuture = duration * 1000; // cuenta regresiva en milisegundos
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same pause and cancel check as in the resume timer.
                if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished; // actualizar el tiempo restante
                    } else {
                        cancel(); // cancelar el temporizador si está pausado o cancelado
                    }
            }

            @Override
            public void onFinish() {
                onCountdownFinish(); // llamar a onCountdownFinish al finalizar el temporizador
            }
        };
        countDownTimer.start(); // iniciar la cuenta regresiva
    }


    /**
     * Paired with onStop so the GIF animates only while the activity is visible. Coming back to
     * the screen restarts the animation but not the timer, which still needs resume.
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

    // Ventana dialogo cerrar rutina android back button.
    @Override
    public void onBackPressed() {
        // The back button opens the exit dialog instead of leaving. Like the close button, it
        // pauses the timer whether or not the user then exits.
        new DialogCerrarRutina(MainActivity25.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its buttons can set isCanceled and call startActivity and finish on the
     * enclosing activity. All its work is done in the constructor, which builds and shows the
     * dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes the timer cancel itself on its next tick, so it
                    // doesn't run on toward onFinish and open Pause_26 after the user has left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Continuing only closes the dialog. isPaused stays true, so the user must still tap
            // resume to restart the countdown.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }


    /**
     * Called from onFinish of either timer. It resets the bar, then plays the whistle and queues
     * text depending on each preference, and then moves to Pause_26 without a transition
     * animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
        SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
        String continuarText = getResources().getString(R.string.pausa);
        String text = ejercicioNext;
        ttsManager.initQueue(continuarText + text);
        }
        // código para hacer algo al finalizar la cuenta regresiva
        Intent intent = new Intent(MainActivity25.this, Pause_26.class);
        startActivity(intent);
        overridePendingTransition(0, 0); // deshabilitar animación de transición
        finish(); // finalizar la actividad actual
    }


    //---------------PUSH ADD--------------------

    private void setUpBottomBanner() {

        // The request names DEVICE_ID as a test device before loading into the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        //Set an AdListener.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    /**
     * The banner's resume, pause and destroy follow the activity lifecycle. The null checks guard
     * the case where the view was not found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
