/*
 * Runs one timed exercise step of a workout: it shows the exercise's title and looping GIF, counts
 * down from 35 seconds, and on finish moves on to the Pause_19 screen. The onCreate method wires
 * the buttons to two shared flags, isPaused and isCanceled. The running CountDownTimer reads these
 * flags on each tick and stops itself when either is set. The start button builds a fresh timer
 * from the last saved timeRemaining, so pause and resume work by letting the old timer die and
 * starting a new one. Voice prompts and the whistle depend on the "voz" and "pito" boolean
 * preferences, both defaulting to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One exercise screen; prev, next and finish replace it with a pause screen via finish() rather
 * than stacking on top of it.
 */
public class MainActivity18 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Length of the countdown in whole seconds; it also sets the scale of the progress bar.
     */
    private int  duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Shared with every timer's onTick; true stops the current countdown but keeps timeRemaining
     * so the start button can resume.
     */
    private boolean isPaused = false;
    /**
     * Like isPaused, but set when the user leaves the screen; the start button clears both flags.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran while not paused; it stays 0 until the first
     * such tick and is the starting value for every resumed timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    /**
     * Exercise data read in onCreate; ejercicioNext is the name announced when moving to the
     * following exercise.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private AdView mBottomBanner;
    /**
     * Registered as a test device in every ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The name, description, GIF asset, video id and next-exercise name are fixed for this
        // screen.
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo =  "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_11);

        ImageView icoEjercicio = (ImageView) findViewById(R.id.image);
        icoEjercicio.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is loaded from assets as raw bytes; if the asset can't be read, the exception is
        // swallowed and the screen just shows no animation.
        try {
            //Para obtener entrada de datos
            InputStream ims = getAssets().open(ejercicioGif); //colocar nombre imagen
            //Cargamos en buffer
            byte[] bytes = IOUtils.toByteArray(ims);
            //colocamos en Gif
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // These final copies let the anonymous listener below capture the values.
        final String title = ejercicioName;
        final String desc =  ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicios = (ImageView) findViewById(R.id.ejer18);
        ejercicios.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen pauses the countdown, and it stays paused when the user
        // returns until start is tapped again.
        info.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity18.this,DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // load settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is a fixed "35" even though the shared preferences are loaded just above,
        // so the countdown is always 35 seconds.
        String durationPreference = "35";
        duration = Integer.parseInt(durationPreference);


        // info
        ImageView btnInfo = (ImageView) findViewById(R.id.buttonInfoClases);

        btnInfo.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase8Entreno6(MainActivity18.this);

            }
        });

        // ad bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // start button
        ImageView btnStart = (ImageView) findViewById(R.id.continuar);
        btnStart.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused =false;
                isCanceled = false;

                // Resumes from the last saved tick rather than from the full duration. Every tap
                // starts a new timer, and the older one is cancelled first, so only one runs.
                if (timer != null) {
                    timer.cancel();
                }
                // Example: paused with 12340 ms saved, so the new timer counts down from 12340 and
                // the display resumes at 12.
                timer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long timeRemaining) {

                        // Setting isPaused or isCanceled makes it cancel itself on its next tick,
                        // within about 100 ms.
                        if(isPaused || isCanceled) {

                            this.cancel();

                        } else {
                            textView.setText(String.valueOf(timeRemaining/1000));
                            // Progress is ms / (duration*10); with duration 35 the full 35000 ms
                            // gives 100, and 17500 ms gives 50.
                            progressBar.setProgress((int)(timeRemaining/(duration*10)));

                            // The lambda parameter shadows the field, so the outer field must be
                            // named through MainActivity18.this to save the tick.
                            MainActivity18.this.timeRemaining = timeRemaining;
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                timer.start();

                // The "continue" prompt is spoken only when the "voz" preference is on; it
                // defaults to on when the key is unset.
                if(sharedPref.getBoolean("voz", true)) {

                    String continuar = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(continuar);
                }
            }
        });

        // stop button
        ImageView btnStop = (ImageView) findViewById(R.id.pausa);
        btnStop.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(pausa);
                }

                // The timer stops at its next tick; timeRemaining keeps its last value for the
                // start button to resume from.
                isPaused =true;

            }
        });

        // previous button
        ImageView btnPrev = (ImageView) findViewById(R.id.left);
        btnPrev.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself and can't call
                // onCountdownFinish after this screen is gone.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.pausa);


                    // Spoken text is the pause string joined directly with this exercise's name,
                    // with no separator added.
                    ttsManager.initQueue(pausa + ejercicioName);
                }


                // Going back leads to the Pause_18 screen; transition animations are turned off
                // and this activity is finished so it isn't left on the back stack.
                Intent pause = new Intent(MainActivity18.this,Pause_18.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();


            }
        });


        // next button
        ImageView btnnext = (ImageView) findViewById(R.id.right);
        btnnext.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;


                if(sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.pausa);


                    ttsManager.initQueue(pausa + ejercicioNext);
                }


                // Skipping ahead goes to Pause_19, the same place a finished countdown leads to.
                Intent pause = new Intent(MainActivity18.this,Pause_19.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();


            }
        });


        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        // The dialog opens before the flag is set, but only leaving through its exit button sets
        // isCanceled; close or continue leave the timer paused until start is tapped.
        btnClose.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();

                isPaused =true;
            }
        });

        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused =true;
                // Sharing pauses the workout and sends a plain-text store link through the system
                // chooser.
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar empties from the opposite side as progress falls toward
        // 0.
        progressBar.setRotation(180f);

        textView = (TextView)findViewById(R.id.timer);

        // The TTS manager is created after the listeners are attached, but before any click can be
        // handled, since clicks arrive only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer runs the full duration*1000 ms (35000) with a 100 ms interval and the
        // same pause/cancel check as the one the start button builds.
        timer = new CountDownTimer((duration*1000), 100) {
            public void onTick(long timeRemaining) {

                if(isPaused || isCanceled) {
                    this.cancel();
                } else {
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    progressBar.setProgress((int) (timeRemaining / (duration * 10)));

                    MainActivity18.this.timeRemaining = timeRemaining;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();

    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();

        // The back key opens the close dialog and pauses instead of leaving directly.
        isPaused =true;

    }

    /**
     * Reached from a timer's onFinish; it resets the bar, plays the whistle and speaks the next
     * exercise if those preferences are on, then replaces this screen with Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());

        if(sharedPref.getBoolean("voz", true)) {

            String pausa = getResources().getString(R.string.pausa);

            ttsManager.initQueue(pausa+ejercicioNext);
        }

        Intent intent = new Intent(MainActivity18.this,Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Builds and shows the close-workout dialog as soon as it is constructed; callers keep no
     * reference to the object.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent background lets the custom layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes the paused or running timer stop before the
                    // activity finishes and control returns to the workout's list screen.
                    isCanceled = true;
                    Intent startIntent = new Intent(getApplicationContext(), Clase8ActivityEntreno6.class);
                    startActivity(startIntent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });




            dialog.show();
        }

    }

    /**
     * Loads the bottom banner once from onCreate; the listener callbacks are empty, so load and
     * close events have no effect.
     */
    private void setUpBottomBanner(){
        AdRequest adRequest;

        adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard banner lifecycle calls; onCreate assigns the banner before any of
        // these callbacks run.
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
