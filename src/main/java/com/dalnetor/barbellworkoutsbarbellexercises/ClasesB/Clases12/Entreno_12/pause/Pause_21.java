/*
 * Runs a 60-second get-ready countdown before one exercise of a workout, showing the exercise
 * title, its animated GIF from assets, a bottom ad banner and a progress bar that drains as time
 * passes. A CountDownTimer ticks every 100 ms, and its callbacks share the isPaused and isCanceled
 * flags and timeRemaining with the button handlers. Pausing makes the running timer cancel itself
 * on its next tick, and continuing builds a new timer from the remembered time. When time runs
 * out, or the right arrow is tapped, MainActivity21 opens; the left arrow opens MainActivity20,
 * and the X or Back goes through a close-routine dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Portrait-only screen; its state lives in fields because the anonymous listeners and timer
 * callbacks created in onCreate read and write it after onCreate has returned.
 */
public class Pause_21 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set by pause, info, tips, share, X and Back; a running timer that sees it true cancels
     * itself on the next tick. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows, Salir) so a timer still ticking stops instead of later
     * reaching onFinish and opening the next exercise on top.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Passed to every ad request built here so this device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is only spoken by the left arrow; ejercicioName titles the screen and is
     * spoken on finish and by the right arrow.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced, so no rotation-driven restart creates a second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName  = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //#########gif#########
        gifImageView = findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // The whole GIF asset is read into memory before it is handed to the view; if it
            // cannot be read, the view is left without animation and the rest of the screen still
            // loads.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        //#######imagen ejercicio
        ImageView image2 = findViewById(R.id.ejer21);
        image2.setImageResource(R.drawable.ic_ejercicios);
        image2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        // Final copies so the anonymous info listener below can capture them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout buttonInfo = findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Holds the countdown while the detail screen is open; it only resumes when
                // continue is tapped.
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //ADs
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //ejercicio
        TextView pause = findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; it also sets the divisor that turns remaining milliseconds
        // into progress.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn so the bar empties from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 gives 60000 ms for the timer.
        long duracion = duration * 1000;

        ImageView buttonTipsClases = findViewById(R.id.buttonInfoClases);
        buttonTipsClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase12Entreno12 infoDialog = new DialogInfoClase12Entreno12(Pause_21.this);
            }
        });

        // Ticks every 100 ms, so a pause takes effect within about one tick.
        countDownTimer = new CountDownTimer(duracion, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows "59" and the last second shows
                    // "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is 60 * 10 = 600, so 60000 ms gives 100, 30000 ms gives 50 and 0 ms
                    // gives 0: percent left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Only unpaused ticks are recorded, so a resume restarts from the last shown
                    // time.
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer stops itself here, without its onFinish navigation, and waits for
                    // the continue button to replace it.
                    cancel();
                }
            }

            public void onFinish() {
                // Both preference lookups default to true, so whistle and voice are on until a
                // setting turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String mytext3 = ejercicioName;
                    ttsManager.initQueue(mytext3);
                }
                progressBar.setProgress(0);
                Intent exercise = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(exercise);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities beneath this one in the task, so Back
                // from the exercise does not return to this countdown.
                finishAffinity();
            }
        }.start();

        //insertar diálogo cerrar rutina en la X de cerrar.
        ImageView buttonCerrar2 = findViewById(R.id.buttonClose);
        buttonCerrar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built and shown by its constructor; the countdown is held while it
                // is open.
                DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the app's store page through the system chooser; the
                // countdown is held first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //PAUSA - continuar
        ImageView button1 = findViewById(R.id.continuar);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spoken before restarting so the user hears the resume cue.
                if (sharedPref.getBoolean("voz", true)) {
                    String mytext4 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mytext4);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // isCanceled is cleared too, so continue also revives a timer stopped by a
                // navigation path.
                isCanceled = false;

                // Resuming starts a fresh timer from timeRemaining because the stopped one cannot
                // be restarted. Any timer still running is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Built with the same 100 ms tick and the same pause checks as the first timer;
                // progress still divides by the full duration, so it picks up where the bar
                // stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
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
                        if (sharedPref.getBoolean("voz", true)) {
                            String mytext3 = ejercicioName;
                            ttsManager.initQueue(mytext3);
                        }
                        progressBar.setProgress(0);
                        Intent exercise = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(exercise);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //PAUSA
        ImageView button2 = findViewById(R.id.pausa);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer stops itself on its next tick, and
                // timeRemaining keeps the last shown value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mytext2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mytext2);
                }
            }
        });

        //atrás - Left
        ImageView button3 = findViewById(R.id.left);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so the timer still running here cannot fire onFinish after
                // this screen is left.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String mytext5 = ejercicio0Name;
                    ttsManager.initQueue(mytext5);
                }
                Intent exercise = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(exercise);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, leaves the activities below in
                // the back stack.
                finish();
            }
        });

        //siguiente - Right
        ImageView button4 = findViewById(R.id.right);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String mytext5 = ejercicioName;
                    ttsManager.initQueue(mytext5);
                }
                Intent exercise = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(exercise);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: started on each onStart and stopped in onStop.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
       // super is not called, so Back never leaves directly; it opens the close dialog and holds
       // the countdown.
       DialogCerrarRutina cerrar = new DialogCerrarRutina(this);
       gifImageView.stopAnimation();
       isPaused = true;
    }
    /**
     * Confirmation dialog built and shown in its constructor; no reference is kept, and its
     * buttons act on the enclosing activity's fields.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or Back dismisses it like the close and continue
            // buttons; the countdown stays paused until continue on the main screen.
            dialog.setCancelable(true);
            // Transparent window background so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flags the timer so that finishing here does not let a pending tick lead to
                    // onFinish opening the next exercise.
                    isCanceled = true;

                    finish();
                    // The activity is finished before the workout screen is started; both calls
                    // still take effect because finish only schedules the close.
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno12.class);
                    startActivity(intent);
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
    /*SubBanner*/
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so ad load and close events change nothing on screen.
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
        // Banner lifecycle calls are forwarded so the ad view pauses, resumes and is destroyed
        // with the activity; the null checks guard lifecycle calls that can arrive when onCreate
        // set no banner.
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
    /*SubBanner*/
}
