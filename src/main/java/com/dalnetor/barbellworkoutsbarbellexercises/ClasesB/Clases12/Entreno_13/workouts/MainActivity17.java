/*
 * Runs one timed exercise step of a workout: it shows the exercise title and a looping GIF read
 * from assets, counts down 35 seconds with a seconds readout and a rotated progress bar, and then
 * moves on to a rest screen. Both countdown timers share the fields isPaused, isCanceled and
 * timeRemaining: the pause, info, share and exit controls only set flags, the next tick cancels
 * the running timer, and the continue button builds a fresh timer from timeRemaining. The screen
 * is left through the left or right arrows, the end of the countdown or the exit dialog, each of
 * which starts another activity and finishes this one. Spoken cues and a whistle depend on the
 * "voz" and "pito" preferences, both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Length of the exercise in seconds; it sets the first timer's span (duration * 1000 ms) and
     * is also the divisor that scales progress.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Set by any control that should stop the count; the timer does not stop at once but cancels
     * itself on its next tick, up to 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (arrows or exit), so a timer still ticking cancels
     * instead of updating views that are going away.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button resumes from
     * this value, so a pause loses at most one 100 ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;


    /**
     * Exercise data used for the title, the GIF asset, the details screen extras and the spoken
     * announcements.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    public static final String DEVICE_ID ="909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        // The value for the next exercise is announced before moving to the following rest screen.
        ejercicioNext = getResources().getString(R.string.barra_m3_18);

        ImageView diaImage = (ImageView)findViewById(R.id.image);
        diaImage.setImageResource(R.drawable.clases_b_12);

        TextView titulo_Text_view = (TextView) findViewById(R.id.titulo);
        titulo_Text_view.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read fully into memory and handed to the view as bytes; if the asset cannot
        // be opened, the error is swallowed and the view stays empty while the rest of the screen
        // still works.
        try
        {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException e) {}

        // Final copies so the anonymous click listener below can capture them for the details
        // intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video= ejercicioVideo;

        ImageView ejer17 = (ImageView)findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout informacion = (LinearLayout) findViewById(R.id.info);
        informacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Opening the details screen pauses the countdown; it only resumes when the
                // continue button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed duration of 35 seconds for this exercise.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog pauses the timer and GIF; the dialog itself is not given
                // any way to resume them.
                new DialogInfoClase12Entreno13(MainActivity17.this);
            }
        });

        //Banner de Admob
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

// START  para empezar la cuenta en el tiempo restante
                long millisInFuture = timeRemaining;
                // Cancels any earlier timer so two timers never write to the same views and to
                // timeRemaining together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms; each unpaused tick updates the readout, the bar and
                // timeRemaining, and a paused or canceled tick ends this timer.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress is milliseconds left divided by duration * 10, giving a
                            // 0–100 scale: with duration 35, 35000 ms gives 100 and 17500 ms gives
                            // 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

//FINISH
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

//START voz on
                if (sharedPref.getBoolean("voz", true)) {
                    // The resume cue is spoken only when the "voz" preference is on, which is its
                    // default.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
//FINISH voz on
            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

//START voz on
                if (sharedPref.getBoolean("voz", true)) {
                    String text2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text2);
                }
//FINISH voz on
                isPaused = true;
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so the running timer cancels at its next tick before this
                // activity is replaced.
                isCanceled = true;

//START voz on
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio1= ejercicioName;

                    // Spoken text is the pause phrase followed directly by the exercise name, with
                    // no separator added here.
                    ttsManager.initQueue(text +ejercicio1);
                }
//FINISH voz on

                Intent i = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(i);
                // Passing 0, 0 removes the transition animation, so switching to the rest screen
                // looks instant.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so Back from the rest screen
                // does not return to a stale countdown.
                finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

//START voz on
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio1= ejercicioNext;

                    ttsManager.initQueue(text +ejercicio1);
                }
//FINISH voz on

                Intent i = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
//START mensaje de exit
                new DialogCerrarRutina(MainActivity17.this);
                // The dialog is shown first, then the countdown and GIF are paused; if the user
                // picks continue, the count stays paused until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing pauses the workout so the count does not run while the chooser or
                // another app is in front.
                isPaused = true;
// START share app
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
//FINISH share app
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite direction as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

// Initialize text-to-speech.
        ttsManager = new TTSManager();
        // The text-to-speech manager is created here, after all listeners are registered; clicks
        // can only arrive once onCreate returns, so the listeners always find it set.
        ttsManager.init(this);

// START
        long millisInFuture = duration * 1000;
        // First countdown from the full duration: 35 * 1000 = 35000 ms, and the readout uses
        // integer division, so 34900 ms shows 34.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    textView.setText(""+millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

//FINISH
            public void onFinish() {
                // The finish handler does the same handoff whether the first timer or a resumed
                // one reaches zero.
                onCountdownFinish();
            }
        }.start();
    }

// Metodo para ciclo de vida del gif
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts on every onStart and stops in onStop,
        // independently of the countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


//Metodo para el boton atras
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the same exit dialog as the close button and
        // pauses the workout meanwhile.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

//START ONCOUNT
    private void onCountdownFinish() {
        // Clears the bar because the last tick can leave a small nonzero value.
        progressBar.setProgress(0);

//START pito on
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays only when "pito" is on, which is its default, and uses the
            // application context since this activity is about to finish.
            SoundPool.playWhistle(getApplicationContext());
        }
//FINISH pito on

//START voz on
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicio2= ejercicioNext;

            ttsManager.initQueue(text +ejercicio2);
        }
//FINISH voz on

        Intent i = new Intent(this, Pause_18.class);
        // The end of the countdown always goes to the rest screen of Pause_18, the same target as
        // the right arrow.
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }
//FINISH ONCOUNT

//START Dialog cerrar rutina
    private class DialogCerrarRutina {

        /**
         * Building the object shows the dialog right away; the caller keeps no reference, and the
         * listeners below close over the dialog and this activity.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back only dismisses it and leaves the
            // workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

//START ID cuadro dialogo simple
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salirButton = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuarButton = (Button) dialog.findViewById(R.id.buttonContinuar);

//FINISH ID cuadro dialogo simple

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salirButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Marks the timer canceled before leaving, so any remaining tick stops instead
                    // of touching this screen.
                    isCanceled = true;
                    // Exit returns to the workout's main screen, and finish() then drops this
                    // exercise from the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuarButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Continue only closes the dialog; the countdown stays paused until the
                    // on-screen continue button restarts it.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
//FINISH dialogo exit

//START metodo para el banner

    private void setUpBottomBanner() {

// Create an ad request. Check logcat output for the hashed device ID to
// get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

// Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so loading or closing the ad has no effect on the
        // workout.
        mBottomBanner.setAdListener(new AdListener(){


//para cuando se cargue el adView
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }


        });
    }
    // ciclo de vida para adView
    public void onResume() {
        super.onResume();
        // The null checks guard the lifecycle calls in case the banner view is missing from the
        // layout.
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
            // Destroying the banner releases its resources when the activity ends, after the
            // arrows, exit or countdown end call finish().
            mBottomBanner.destroy();
        }
    }



}
