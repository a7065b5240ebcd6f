/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from the
 * app assets and a 35-second countdown with a progress bar, and can speak cues and play a whistle
 * depending on preferences. The two flags isPaused and isCanceled are shared by every click
 * handler and by both timers; any tick that sees either flag set cancels its timer, and the last
 * tick's value is kept in timeRemaining. The start button builds a fresh timer from that stored
 * value. Moving on through the left or right arrows, or when the countdown ends, opens a pause
 * screen and finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    /**
     * Registered as a test device in the bottom banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that should stop the countdown; the next tick sees it and cancels the
     * timer, and the start button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (arrows or exit dialog), so a running timer stops instead
     * of finishing and opening a second screen.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Milliseconds left at the last tick that ran while neither flag was set; it is the starting
     * length of the timer the start button creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds; used for the first timer's length and as the divisor that turns
     * remaining milliseconds into a 0 to 100 progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Name, description, GIF asset file and video id are passed to the detail screen;
     * ejercicioNext is appended to the spoken cue when moving forward.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioNext, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//bloquea la rotacion en formato vertical
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView button;
        button = (ImageView) findViewById(R.id.image);//imagen principal
        button.setImageResource(R.drawable.clases_b_09);//imagen principal del ejercicio

        TextView titulo;
        titulo = (TextView) findViewById(R.id.titulo);//titulo
        titulo.setText(ejercicioName);//nombre del ejercicio

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be read, the exception is swallowed and the screen runs with an
            // empty GIF view.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif)); // gif
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Local copies captured by the info click listener below and sent as extras to the detail
        // screen.
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;

        ImageView ejer19;
        ejer19 = (ImageView) findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);

        // INFORMACION DEL EJERCICIO
        LinearLayout textInformation;
        textInformation = (LinearLayout) findViewById(R.id.info);
        textInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops the countdown at its next tick; the user restarts it with the start button
                // after returning.
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                    intent.putExtra("titulo",titu);
                    intent.putExtra("desc",des);
                    intent.putExtra("gif",g);
                    intent.putExtra("video",v);
                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first timer runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        //Dialog_info
        ImageView info_dialog_header;
        info_dialog_header = (ImageView) findViewById(R.id.buttonInfoClases);
        info_dialog_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog builds and shows it; the instance is not kept.
                new DialogInfoClase9Entreno10(MainActivity19.this);
            }
        });


        //Banner de anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        //Carga de banner
        setUpBottomBanner();

        ImageView start;
        start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the countdown from the stored timeRemaining rather than from the full
                // duration.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long newTime = timeRemaining;
                // Cancels any existing timer first so two timers never update the same views or
                // both reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms; the tick body matches the first timer's, so both keep the
                // same flags and progress math.
                countDownTimer = new CountDownTimer(newTime, 100) {
                    @Override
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
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so cues are spoken unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String utterance = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(utterance);
                }
            }
        });

        ImageView pause;
        pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String utterance = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(utterance);
                }
                // Only the flag is set; the timer stops itself at its next tick, leaving
                // timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        ImageView left;
        left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well as isPaused makes sure the running timer stops before
                // this activity finishes.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String utterance = getResources().getString(R.string.pausa);
                    // The spoken cue is the pausa string followed directly by the exercise name,
                    // with no separator added.
                    utterance += ejercicioName;
                    ttsManager.initQueue(utterance);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                // Zero animation ids make the switch to the pause screen happen without a
                // transition animation.
                MainActivity19.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right;
        right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String utterance = getResources().getString(R.string.pausa);
                    utterance += ejercicioNext;
                    ttsManager.initQueue(utterance);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                MainActivity19.this.overridePendingTransition(0, 0);
                finish();
            }
        });

        //Dialogo cerrar rutina
        ImageView info_dialog_close;
        info_dialog_close = (ImageView) findViewById(R.id.buttonClose);
        info_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing here lets the user resume with the start button if they pick continue in
                // the dialog.
                new MainActivity19.DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //ShareIntent
        ImageView share;
        share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares a plain-text store link through the system chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?" + "id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes the fill shrink from the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Computed in int arithmetic before widening to long; with duration 35 this is 35000.
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is the number of milliseconds per percent; with duration 35
                    // the divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Reached once either flag is set, so a paused or cancelled timer stops
                    // ticking and never calls onFinish.
                    cancel();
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
        // Restarts the GIF each time the activity becomes visible again, for example after
        // returning from the detail screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back asks for confirmation through the exit dialog instead of
        // closing the screen.
        new MainActivity19.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Clears the bar, because the last tick before onFinish may have left a small non-zero
        // value.
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, so the whistle plays unless it was turned off.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String utterance = getResources().getString(R.string.pausa);
            utterance += ejercicioNext;
            ttsManager.initQueue(utterance);
        }
        // Opens the same pause screen as the right arrow, so a finished countdown and a manual
        // skip lead to the same next screen.
        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Load {@link #mBottomBanner} for show an Ad at the bottom of the screen
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)//Device test on real
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so loading or closing the ad does not change the exercise
        // screen.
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
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // The banner field is checked for null before each lifecycle call.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    //Cuadro cerrar rutina
    private class  DialogCerrarRutina {
        /**
         * Builds and shows a modal dialog with three actions: the close icon and the continue
         * button both only dismiss it, and the exit button leaves the workout.
         */
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with back or a touch outside,
            // which, like continue, leaves the countdown paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close;
            close =(ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button salir;
            salir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button continuar;
            continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any timer still running before this activity finishes and the workout
                    // list screen opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno10.class));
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



}
