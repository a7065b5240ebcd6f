/*
 * Runs one timed exercise step of a workout. It shows the exercise name and an animated GIF,
 * counts down from 35 seconds with a number and a progress bar, and can speak cues and play a
 * whistle depending on the "voz" and "pito" preferences. The shared flags isPaused and isCanceled
 * are read on every timer tick: any control that sets them makes the running timer cancel itself,
 * and timeRemaining keeps the last ticked value so the start button can resume from it. When the
 * countdown ends, or the user moves forward or back, the activity opens the matching pause screen
 * and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the countdown state for a single exercise. The fields below are shared by the anonymous
 * listeners and by both timers built in onCreate.
 */
public class MainActivity16 extends AppCompatActivity {
    private ProgressBar progressBar;

    /**
     * Total exercise length in seconds. It is used both for the first timer and for the progress
     * scale of resumed timers.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by any control that interrupts the exercise. The tick callbacks check it and stop the
     * timer at the next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the exercise for good, so that a tick arriving late cannot update the views
     * or advance the flow.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time written by a running tick. The start button resumes the countdown from
     * this value.
     */
    private long timeRemaining = 0; // tiempo restante en milisegundos
    private CountDownTimer timer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Marks a test device in the ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity and restart
        // the countdown from 35 seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);
        TextView nameEjercicio = findViewById(R.id.titulo);
        nameEjercicio.setText(ejercicioName);
        gifImageView   = findViewById(R.id.gifImageView);
        // Reads the GIF asset fully into memory for the view. An IOException is swallowed, so a
        // missing asset leaves the image blank while the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}
        // These final copies exist so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        ImageView detalles = findViewById(R.id.ejer16);
        detalles.setImageResource(R.drawable.ic_tool_8);
        LinearLayout verInfo  = findViewById(R.id.info);
        verInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the exercise. The running timer sees isPaused
                // and cancels on its next tick, and the user must press start to continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String duracion = "35";
        // Fixed at 35 seconds. The later conversion gives 35 * 1000 = 35000 ms for the first
        // timer.
        duration = Integer.parseInt(duracion);

        ImageView mButtonInfoClases = findViewById(R.id.buttonInfoClases);
        mButtonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is created for its effect and not kept. The exercise stays
                // paused while it is shown.
                DialogInfoClase10Entreno3 mCustomDialog = new DialogInfoClase10Entreno3(MainActivity16.this);
            }
        });

        // banner advertising
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Loads the bottom banner ad once, at creation. Its lifecycle is forwarded in onResume,
        // onPause and onDestroy.
        setUpBottomBanner();

        // boton de inicio
        ImageView fab = findViewById(R.id.continuar);
        // Resumes the countdown after a pause by building a new timer from timeRemaining instead
        // of restarting the full duration.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // iniciar el temporizador con el tiempo restante
                long millisInFuture = timeRemaining;
                // Cancels any previous timer first, so two timers never tick together and never
                // both call onCountdownFinish.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // calcular el progreso y asignarlo a la ProgressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // cancelar el temporizador
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();

                // Voice cues default to on when the "voz" preference has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but clicks can only arrive after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(text);
                }
            }
        });
        // Boton de pausa
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag changes here, and the timer stops on its own next tick. The
                // remaining time stays in timeRemaining for the start button.
                isPaused = true;
            }
        });

        // ir al siguiente ejercicio
        ImageView ejercicioSiguiente = findViewById(R.id.right);;
        // Skipping forward cancels this exercise and goes to the pause screen before the next
        // step, with no transition animation.
        ejercicioSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set so a tick already queued cannot update the views after the
                // activity starts finishing.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    // The spoken cue joins the pause phrase and the next exercise's name with no
                    // separator between them.
                    String speak =  next + ejercicioNext;
                    ttsManager.initQueue(speak);
                }
                Intent i=new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // ir hacia atras o al ejercicio anterior
        ImageView ejercicioAtras = findViewById(R.id.left);
        // Going back leads to the pause screen that comes before this exercise.
        ejercicioAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String speak =  next + ejercicioName;
                    ttsManager.initQueue(speak);
                }
                Intent i=new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        // abre el dialogo de cerrar ejercicio
        ImageView buttonClose = findViewById(R.id.buttonClose);
        // Asks before quitting and pauses the exercise while the dialog is open.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // boton de compartir
        ImageView mButtonShare = findViewById(R.id.buttonShare);
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares a plain-text link through the system chooser.
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // A 180-degree rotation flips the bar, so it drains from the other side as the progress
        // value falls from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The speech engine starts here, before the first timer. Its queue is used by the buttons
        // and by onCountdownFinish.
        ttsManager.init(this);

        int sec = duration;
        // With sec = 35, this is 35000 ms.
        long millisInFuture = sec * 1000;
        timer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // calcular el progreso y asignarlo a la ProgressBar
                    int progress = (int) (millisUntilFinished / ((sec * 10) ));
                    progressBar.setProgress(progress);
                    // guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // cancelar el temporizador
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts as soon as the screen is created, without waiting for the start
        // button.
        timer.start();
    }

    /* ****************************************************************************************** */
    /*
     * Inicio de la animacion GIF
     */
    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF when the activity becomes visible again. The countdown itself is not
        // resumed here.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop(){
        super.onStop();
        // Stops the GIF while hidden to avoid animating an off-screen view.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly. It shows the quit dialog and pauses, so the timer stops at
        // its next tick.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // dialogo de cierre de la rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog inside the constructor, so creating an instance is enough to
         * display it.
         */
        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog;
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap can close the dialog. Like the close and continue buttons,
            // this leaves the exercise paused until start is pressed.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialog = dialog.findViewById(R.id.buttonCerrar);
            Button cerrarRutina = dialog.findViewById(R.id.buttonSalir);

            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrarDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels so no pending tick or finish callback moves on to a pause screen
                    // after quitting.
                    isCanceled = true;
                    // Returns to the workout overview, then finishes this activity so Back does
                    // not reopen the exercise.
                    Intent i=new Intent(getApplicationContext(), Clase10ActivityEntreno3.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();

                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shared end-of-countdown path. It clears the bar, plays the optional whistle and spoken cue,
     * then replaces this activity with the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Reproducir sonido de Pitido
        if (sharedPref.getBoolean("pito", true)) {SoundPool.playWhistle(getApplicationContext());}
        // Reproducir la orden de voz
        if (sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa);
            String speak =  next + ejercicioNext;
            ttsManager.initQueue(speak);
        }
        // This opens the same target as the forward button, so a finished countdown and a skip
        // both end on the same pause screen.
        Intent i=new Intent(MainActivity16.this, Pause_17.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Marks the configured device as a test device in the ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad events change nothing in this activity.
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
        // The null checks cover lifecycle calls that could happen before onCreate has found the
        // banner view.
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
        // Destroying the banner releases the ad view's resources. Timers and speech are not
        // stopped here.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
