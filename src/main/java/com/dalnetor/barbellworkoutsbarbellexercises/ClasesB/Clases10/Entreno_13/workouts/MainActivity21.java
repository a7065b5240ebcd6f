/*
 * Runs one timed barbell exercise screen: it shows the exercise's name and looping animation,
 * counts down a fixed 35 seconds on a text label and a progress bar, and then hands off to the
 * Pause_22 rest screen. The isPaused and isCanceled flags are the only link between the buttons
 * and the running CountDownTimer: buttons set them, and the timer's next tick cancels itself when
 * either is set. Play resumes by building a new timer from timeRemaining, the last value a running
 * tick saved. Spoken cues through TTSManager and the whistle depend on the "voz" and "pito" shared
 * preferences, both on by default, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity{

    /**
     * Passed to the ad request as a test device, so ads served to that device are test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * The exercise fields are filled once in onCreate and then read by the info listener, the
     * spoken cues and onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    //UI
    private AdView mBottomBanner;

    //Preferencias
    private SharedPreferences sharedPref;

    //TTS Manager
    private TTSManager ttsManager = null;

    //Show time to next exercise
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the countdown in seconds; it sets the starting milliseconds and scales the
     * progress bar, so both stay in step when it changes.
     */
    private int duration;


    //CountdownTimer
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so any tick still pending cancels the timer instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, saved by each running tick; play restarts from this value, so a resume
     * continues from the last tick before the pause.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer now counting; play cancels it before replacing it, so two timers never
     * update the views at once.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixing portrait keeps the activity from being recreated on rotation, which would rebuild
        // and restart the countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        // Name of the following exercise, spoken when moving forward to Pause_22.
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        //Imagen Rutina
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        //Texto Rutina
        TextView mTitleToolbar = findViewById(R.id.titulo);
        mTitleToolbar.setText(ejercicioName);

        //Load gifImageView
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole asset into memory for the GIF view; if the asset can't be opened the
        // error is swallowed and the screen works without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //Imagen Ejercicio
        ImageView ejercicioImg = findViewById(R.id.ejer21);
        ejercicioImg.setImageResource(R.drawable.ic_tool_8);

        //Abrir detalle del ejercicio
        final String titulo = ejercicioName;
        // Final copies are captured by the anonymous listener below and sent as extras to the
        // detail screen.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout linearLayout = findViewById(R.id.info);
        assert linearLayout != null;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details pauses the workout; the countdown stays stopped after
                // returning until play is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Establecer tiempo
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Show time to next exercise
        duration = Integer.parseInt("35");

        //Abrir dialog info de This Workout
        ImageView imageView2 = findViewById(R.id.buttonInfoClases);
        assert imageView2 != null;
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog also pauses, through the same flag, on the timer's next tick.
                new DialogInfoClase10Entreno13(MainActivity21.this);
            }
        });

        //Import addBottomBanner Ad
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Builds and loads the ad request before the first onResume resumes the banner.
        setUpBottomBanner();

        ImageView play = findViewById(R.id.continuar);
        assert play != null;
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Starts from the saved remaining time rather than from the full duration.
                long millisInFuture = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A 100 ms interval keeps the label and bar smooth; the tick body matches the one
                // in the first timer.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the percentage of the full duration left: with duration 35 the
                            // divisor is 350, so 35000 ms shows 100 and 17500 ms shows 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            //Pausar el timer
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // The "voz" preference defaults to true, so the cue is spoken unless the user
                // turned voice off.
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }
            }
        });

        //Pausar el ejercicio
        ImageView pausa = findViewById(R.id.pausa);
        assert pausa != null;
        // Pausing only sets the flag; the timer cancels itself at its next tick, about 100 ms
        // later, and timeRemaining keeps the last running value.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        assert left != null;
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so that a tick arriving before finish stops the timer instead
                // of touching views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.pausa);
                    String nombre_ejercicio = ejercicioName;
                    ttsManager.initQueue(tts + nombre_ejercicio);
                }

                // Going back leads to the Pause_21 screen and speaks the current exercise's name,
                // while going forward uses Pause_22 and the next exercise's name.
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                //Quitar transición al abrir activity
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so the back button on the
                // pause screen won't return here.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        assert right != null;
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String tts = getResources().getString(R.string.pausa);
                    String nombre_ejercicio = ejercicioNext;
                    ttsManager.initQueue(tts + nombre_ejercicio);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                //Quitar transición al abrir activity
                overridePendingTransition(0, 0);
                finish();
            }
        });



        //Dialog Mostrar cerrar rutina
        ImageView buttonClose = findViewById(R.id.buttonClose);
        assert buttonClose != null;
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close dialog pauses the workout; its own buttons decide whether to leave or
                // stay.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        assert buttonShare != null;
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sharing pauses the workout and offers the store link as plain text through the
                // system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Show time to next exercise
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it fill from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        //Initialize the TTSManager
        ttsManager = new TTSManager();
        // Created after every listener is set up, yet before any click can run, so the listeners
        // can always use ttsManager.
        ttsManager.init(this);

        //Show time to next exercise
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;

        // First run of the countdown, starting right away with the full 35000 ms; later runs are
        // built by the play button.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    //Pausar el timer
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Starts counting as soon as the screen is created, without waiting for play.
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animation follows visibility: it starts whenever the screen becomes visible and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the close dialog and pauses, the same as the
        // close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Al finalizar el contador, programar siguiente acción
    private void onCountdownFinish() {
        // Empties the bar, since the last tick before finishing may leave a small nonzero value.
        progressBar.setProgress(0);
        // The whistle plays by default and is skipped only when "pito" is stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String tts = getResources().getString(R.string.pausa);
            String nombre_ejercicio = ejercicioNext;
            ttsManager.initQueue(tts + nombre_ejercicio);
        }
        // Reaching zero always moves forward to Pause_22, the same target as the right arrow.
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(intent);
        //Quitar transición al abrir activity
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the dialog in its constructor; callers create it only for that side effect
     * and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets a tap outside or back close it, which, like the close and
            // continue buttons, leaves the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            assert buttonCerrar != null;
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            assert buttonSalir != null;
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            assert buttonContinuar != null;
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Stops any pending tick before leaving for the routine screen and finishing
                    // this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Continuing only dismisses; the countdown stays paused until play is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Requests a banner ad; both listener callbacks are empty, so load and close events change
     * nothing on screen.
     */
    private void setUpBottomBanner() {
        //AdRequest
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null checks guard the lifecycle calls, although onCreate assigns the banner before any
        // of them run.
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
        // Destroying the banner releases its resources once the activity ends.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
