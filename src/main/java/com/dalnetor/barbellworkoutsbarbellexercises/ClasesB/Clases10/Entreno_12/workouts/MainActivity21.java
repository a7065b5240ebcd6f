/*
 * Runs one timed exercise screen of a workout sequence, showing the exercise title, an animated
 * GIF read from the assets folder, and a 35-second countdown with a seconds readout and a progress
 * bar. Two shared flags, isPaused and isCanceled, are set by the buttons and checked by the timer
 * on each tick; when either is set, the timer cancels itself. timeRemaining keeps the last ticked
 * value, so the continue button can start a fresh timer from that point. When the countdown ends,
 * or the right arrow is tapped, the screen can whistle and speak, then opens Pause_22 and
 * finishes; the left arrow opens Pause_21 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every button handler talks to the running countdown only through the isPaused and isCanceled
 * flags and the countDownTimer reference, never by stopping it directly, except the continue
 * button, which cancels it first.
 */
public class MainActivity21 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * Set to true by pause, info, share, close and back; only the continue button sets it back to
     * false, so the countdown stays stopped until that button is tapped.
     */
    private boolean isPaused = false;
    /**
     * Set to true when the user leaves the screen (left, right or the exit button of the close
     * dialog), so a still-running timer cancels on its next tick.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; the continue
     * button uses it as the length of the new timer.
     */
    private long timeRemaining = 0;
    private AdView mBottomBanner;
    /**
     * The most recently started timer, kept so the continue button can cancel it before starting a
     * replacement.
     */
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation cannot recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ////////////////////////////////////////////////////////////////////////////
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        // ejercicioName is read aloud by the left arrow, and ejercicioNext by the right arrow and
        // at the end of the countdown.
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        ImageView ivHeaderImage = findViewById(R.id.image);
        ivHeaderImage.setImageResource(R.drawable.clases_b_10);

        TextView tvTitulo = findViewById(R.id.titulo);
        tvTitulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);

        //Abrir un archivo del folder assets
        try {
            // Reads the whole asset into memory for the GIF view; on IOException the catch does
            // nothing, so the view shows no animation but the countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException e) {
        }

        ////////////////////////////////////////////////////////////////////////////

        // Acceso a la variable desde dentro de new onClickListener
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = findViewById(R.id.info);
        // Pauses the timer and animation, then opens the detail screen with the exercise data; on
        // return the countdown stays paused until continue is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds; it sets the starting time (35 × 1000 = 35000 ms) and also
        // the progress divisor below.
        duration = Integer.parseInt("35");

        //////////////BOTONES/////////////////

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is shown after pausing, and the countdown does not resume when
                // it closes.
                new DialogInfoClase10Entreno12(MainActivity21.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts a fresh 100 ms-tick timer from timeRemaining rather than resuming the old
                // one, which has cancelled itself or was cancelled just above.
                CountDownTimer timer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the percentage of time left: duration × 10 = 350, so 35000 ms
                            // gives 100, 17500 ms gives 50, and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A pause or exit takes effect here within at most one 100 ms tick,
                            // and timeRemaining is not updated on this tick.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                countDownTimer = timer;
                // The "voz" preference defaults to true, so speech is on unless the user has
                // turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }
            }
        });
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(name);
                }
                // Only the flag is set here; the timer notices it on its next tick and cancels
                // itself, leaving timeRemaining at the last value shown.
                isPaused = true;
            }
        });
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Setting both flags stops the timer, so it cannot fire onCountdownFinish and open
                // a second screen after this one navigates away.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.pausa);
                    String name1 = ejercicioName;
                    ttsManager.initQueue(name + name1);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation, so moving between exercise and
                // pause screens looks seamless.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Leads to the same Pause_22 screen and spoken text as a countdown that runs out,
                // skipping the rest of this exercise.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String name = getResources().getString(R.string.pausa);
                    String name1 = ejercicioNext;
                    ttsManager.initQueue(name + name1);
                }
                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the confirm dialog and pauses; the timer stays paused whether the dialog
                // is dismissed or continued, until continue is tapped.
                new MainActivity21.DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown is paused before the share chooser covers the screen.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //////////////////////////////////////

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar 180 degrees makes it shrink from the opposite side as progress drops
        // from 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // This must run before any handler that speaks; the handlers above only fire after
        // onCreate returns, so they see this instance.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000;

        CountDownTimer timer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows 34 and the last 999 ms show 0.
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
        };

        timer.start();
        // Stored so a later tap on continue can cancel this timer before starting its own.
        countDownTimer = timer;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, whatever the pause flag
        // says.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it asks through the close dialog and pauses the
        // countdown meanwhile.
        new MainActivity21.DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //////////Class cuadro de dialogo cerrar rutina/////////////////
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            // Built and shown from its constructor, so creating an instance is enough to display
            // it, and no reference needs to be kept.
            final Dialog dialogCerrarRutina = new Dialog(context);
            dialogCerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog is also dismissed by back or an outside tap, which,
            // like the close icon and continue button, leaves the countdown paused.
            dialogCerrarRutina.setCancelable(true);
            dialogCerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogCerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialogCerrarRutina.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialogCerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialogCerrarRutina.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogCerrarRutina.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The timer stops on its next tick.
                    isCanceled = true;
                    // Leaves the workout for the Clase10ActivityEntreno12 screen and finishes this
                    // activity, so back does not return to the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));
                    dialogCerrarRutina.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogCerrarRutina.dismiss();
                }
            });
            dialogCerrarRutina.show();
        }
    }
    ///////////////////////////////////////////////////////////////
    private void onCountdownFinish() {
        // Sets the bar to empty, since the last tick usually leaves it a little above 0.
        progressBar.setProgress(0);
        // The whistle ("pito") and the spoken announcement ("voz") are separate preferences, each
        // on by default.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String name =  getResources().getString(R.string.pausa);
            String name1 = ejercicioNext;
            ttsManager.initQueue(name + name1);
        }
        // Finishing after starting the pause screen removes this exercise from the back stack.
        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The listener's callbacks are empty, so loading the ad has no effect on the countdown or
        // navigation.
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
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the banner calls in the lifecycle callbacks if the banner view was
        // not found.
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
}
