/*
 * Runs one timed exercise of a workout circuit: it shows the exercise title, a looping GIF and a
 * 35-second countdown with a progress bar, and speaks prompts when the "voz" preference is on. A
 * CountDownTimer drives the count, and the click handlers steer it only through the shared
 * isPaused and isCanceled flags, which each tick checks before cancelling itself. timeRemaining
 * carries the last tick's value so that continue can start a fresh timer from there. When the
 * count ends or next is pressed the screen moves to Pause_9, previous moves to Pause_8, and
 * confirmed closing returns to Clase11ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.google.android.gms.ads.AdRequest;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Portrait-only exercise screen; every handler that takes the user away from the count sets
 * isPaused first, so the timer is stopped while another screen or dialog is in front.
 */
public class MainActivity8 extends AppCompatActivity {

    //Banner Adview
    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Assigned in onCreate after the views; click handlers and onCountdownFinish queue speech
     * through it, and no click can arrive before onCreate has returned.
     */
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds; the progress formula divides milliseconds by duration*10, which
     * gives 100 at the full duration.
     */
    private int duration;

    /**
     * Set by pause, info, share, close, back, previous and next, and cleared only by continue. The
     * running timer reads it on each tick and cancels itself, so a pause takes effect within one
     * 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; once the timer cancels itself, onFinish can no longer
     * fire and start a second navigation.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; it starts at 0 and is the starting value of
     * each timer that continue creates.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //Datos del ejercicio
    String ejercicioVideo;
    /**
     * Spoken after the pause prompt when moving forward, either by the next button or when the
     * count ends.
     */
    String ejercicioNext;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // Exercise data are fixed here; the GIF asset name and video id are only passed on to the
        // detail screen.
        ejercicioName = getResources().getString(R.string.barra_m2_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_2);
        ejercicioGif = "barra_m2_2.gif";
        ejercicioVideo = "MEdbLbPm65E";
        ejercicioNext = getResources().getString(R.string.barra_m2_3);

        //Subtitulo
        ImageView icono = (ImageView) findViewById(R.id.image);
        icono.setImageResource(R.drawable.clases_b_11);

        //Asignamos el nombre del ejercicio titulo.xml
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Imagen de ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Loads the whole GIF asset into memory for the view; if the asset can't be opened,
            // the exception is swallowed and the view shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Detalles de ejercicio
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;

        final String videoId = ejercicioVideo;

        //Icono de ejercicio
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer8);
        ejercicio.setImageResource(R.drawable.ic_tool_8);



        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details pauses the count, and nothing restarts it on return; the user has to
        // press continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity8.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });


        sharedPref= PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 35 seconds, which becomes 35000 ms for the first timer.
        String duration1 = "35";
        duration = Integer.parseInt(duration1);

        ImageView btnInfo=(ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the giant-set info dialog with the count paused; the dialog doesn't resume it.
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                new DialogInfoGiantSet(MainActivity8.this);
            }
        });

        //adview
        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Start
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused=false;
                isCanceled=false;
                // A new timer is started on every resume, running from the last value stored by
                // onTick. The running timer is kept in countDownTimer so that continue can cancel
                // it; pausing works only through the flags checked in onTick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused||isCanceled){
                            cancel();
                        } else {
                            // Integer division floors the value, so 34999 ms is shown as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100,
                            // 17500 gives 50 and anything under 350 gives 0.
                            final int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // The "voz" preference defaults to true, so prompts are spoken until the user
                // turns them off.
                if(sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }



            }
        });

        //Pause
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // Only the flag changes here; the timer cancels itself on its next tick, and
                // timeRemaining keeps the last value shown.
                isPaused=true;
            }
        });

        //Previous
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving, so the running timer cancels itself at its
                // next tick instead of reaching onFinish and opening another screen.
                isPaused=true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(text + ejercicio);
                }
                Intent intent = new Intent(MainActivity8.this, Pause_8.class);
                startActivity(intent);
                // No transition animation; finish removes this exercise from the back stack, so
                // back from the pause screen won't return here.
                MainActivity8.this.overridePendingTransition(0, 0);
                MainActivity8.this.finish();

            }
        });

        //Next
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused=true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(text + ejercicio);
                }

                // Same target as a finished count, so skipping ahead and waiting out the timer
                // lead to the same pause screen.
                Intent intent = new Intent(MainActivity8.this, Pause_9.class);
                startActivity(intent);
                MainActivity8.this.overridePendingTransition(0, 0);
                MainActivity8.this.finish();

            }
        });


        //Cerrar rutina
        ImageView buttonCerrar=(ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only offers exit or dismissal; if it is dismissed, the count stays
                // paused until continue is pressed.
                new DialogCerrarRutina(MainActivity8.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        //Compartir
        ImageView btnShare=(ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Shares a fixed text through the system chooser, with the count paused first.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //Progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Turned 180 degrees, so the bar empties toward the opposite side as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Iniciar voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, counted down in 100 ms ticks.
        long millisInFuture = duration*1000;

        // The first timer starts at the end of onCreate, after the text view, progress bar and
        // speech manager its callbacks use have been assigned.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused||isCanceled){
                    cancel();
                } else {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    final int progress = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progress);

                    timeRemaining=millisUntilFinished;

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
        // Restarts the GIF each time the screen becomes visible, paired with the stop in onStop.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop(){

        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the close dialog instead of leaving, and pauses the
        // count meanwhile.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Shared by both timers' onFinish. It zeroes the bar first, because the last tick can leave a
     * value such as 1 (399 / 350), then whistles, speaks the next exercise and moves to the pause
     * screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference also defaults to true, so the whistle plays unless it is switched
        // off.
        if(sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz",true)) {
            String text = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(text + ejercicio);
        }

        // The transition is the same as for the next button, and finish drops this screen from the
        // back stack.
        Intent intent = new Intent(this, Pause_9.class);
        startActivity(intent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }

    // Setup Bottom banner with Admob add
    private void setUpBottomBanner() {

        // Each request built here marks DEVICE_ID as a test device before the banner loads it.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);

        // Add AdListener to keep check of Ad events
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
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
        // Pause, resume and destroy are forwarded to the banner with a null check, following the
        // activity lifecycle.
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

    /**
     * Builds and shows the close-confirmation dialog in its constructor; callers keep no reference
     * to the object.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // set the custom dialog components - image and buttons
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinue= (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing or continuing only dismisses the dialog; the flags the caller set
                    // stay as they are, so the count remains paused.
                    dialog.dismiss();
                }
            });

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the timer as cancelled stops it on its next tick before the routine
                    // screen opens.
                    isCanceled=true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Shown once all three buttons have their listeners.
            dialog.show();
        }
    }

}
