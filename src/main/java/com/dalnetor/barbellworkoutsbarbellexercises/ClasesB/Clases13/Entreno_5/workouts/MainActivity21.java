/*
 * Runs one timed exercise screen. It shows the exercise title and an animated GIF, then counts
 * down 35 seconds while updating a seconds label and a progress bar. The click handlers and the
 * timer callbacks share the isPaused, isCanceled, timeRemaining and countDownTimer fields. Pause,
 * info, share and close only set flags, which the running timer checks on each tick. Continue
 * starts a fresh timer from the saved remaining time. The left and right arrows and the end of the
 * countdown announce the change by speech and open Pause_21 or Pause_22, then finish this
 * activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts;

import android.app.Dialog;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity
{

    /**
     * Filled once in onCreate from string resources and literals; ejercicioNext is only spoken, on
     * the right arrow and when the countdown ends, never shown.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Created near the end of onCreate. The click handlers that call initQueue run only after
     * onCreate returns, so they see it set.
     */
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    /**
     * Length of the exercise in seconds. It is multiplied by 1000 for the first timer and by 10 as
     * the divisor that turns milliseconds into a 0–100 progress value.
     */
    private int duration;

    /**
     * Written by the click handlers and read in every onTick; either flag being true makes
     * whichever timer is running cancel itself.
     */
    private boolean isPaused  = false;
    private boolean isCanceled = false;
    /**
     * Last milliseconds-until-finished seen by a running tick; continue restarts from this value,
     * so it is the only record of progress across a pause.
     */
    private long timeRemaining = 0;
    /**
     * Holds the first timer, then each timer that continue creates, so continue can cancel the
     * previous one before replacing it.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // The name, description, asset file name and video id are kept in fields and reused by the
        // info screen extras and the spoken announcements.
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_12);


        ImageView imageViewClase = (ImageView) findViewById(R.id.image);
        imageViewClase.setImageResource(R.drawable.clases_b_13);


        TextView textViewNombre = (TextView) findViewById(R.id.titulo);
        textViewNombre.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory, because GifImageView takes raw bytes rather
            // than a stream.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Without the asset the GIF is simply not shown
        }



        //Layout Info
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageTool = (ImageView) findViewById(R.id.ejer21);
        imageTool.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        // Passes the exercise data under the keys titulo, desc, gif and video, which the detail
        // screen must read under the same keys.
        linearLayoutInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                // The running timer stops on its next tick. On return the exercise stays paused
                // until continue is pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String tiempo = "35";
        // Parses the literal to 35, so the first timer runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt(tiempo);


        ImageView imageViewInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        imageViewInfoClases.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno5(MainActivity21.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Boton Continuar
        ImageView imageViewContinuar = (ImageView) findViewById(R.id.continuar);
        imageViewContinuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Continue always starts a new timer. The previous timer is cancelled first, so
                // only one runs.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copies the saved time before the new timer is built; ticks from the new timer
                // keep updating timeRemaining.
                long remaining = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        // Pause, skip and close only set the flags, and each running timer cancels
                        // itself on its next tick, up to 100 ms later.
                        if (isPaused || isCanceled)
                        {
                            cancel();
                        }
                        else
                        {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer: with 17500 ms left, 17500 / 350 =
                            // 50, so the bar shows half.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        onCountdownFinish();

                    }
                }.start();

                // Speech is on unless the "voz" preference has been stored as false; the pause,
                // arrow and finish announcements use the same check.
                if (sharedPref.getBoolean("voz", true))
                {
                    String sn_weiter = getResources().getString(R.string.sn_weiter) ;
                    ttsManager.initQueue(sn_weiter);
                }

            }
        });

        // Boton Pausa
        ImageView imageViewPausa = (ImageView) findViewById(R.id.pausa);
        imageViewPausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Pausing keeps timeRemaining at the last tick's value, so continue resumes close
                // to where the countdown stopped.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true))
                {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

                isPaused = true;
            }
        });


        // Boton Izquierda
        ImageView imageViewL = (ImageView) findViewById(R.id.left);
        imageViewL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isPaused = true;
                // isCanceled as well as isPaused stops the timer, so it cannot reach onFinish and
                // open a second pause screen after this one.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioVoz = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioVoz);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // Passing 0 for both animations switches to the pause screen with no transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton Derecha
        ImageView imageViewR = (ImageView) findViewById(R.id.right);
        imageViewR.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isPaused = true;
                // The right arrow goes to the same Pause_22 screen as a finished countdown and
                // announces the next exercise name, so skipping behaves like finishing early.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioVoz = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioVoz);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        // Boton Cerrar
        ImageView imageViewClose = (ImageView) findViewById(R.id.buttonClose);
        imageViewClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The confirm dialog's own continue only dismisses it, so after closing the dialog
                // the exercise stays paused until the screen's continue button is pressed.
                DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton Compartir
        ImageView imageViewShare = (ImageView) findViewById(R.id.buttonShare);
        imageViewShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Shares a fixed store link as plain text through the system chooser; the timer is
                // paused while the user is away.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes the falling progress value drain from the opposite
        // end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer starts as soon as the screen is created, so the countdown runs without
        // any button press.
        countDownTimer = new CountDownTimer((long) duration * 1000, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Apart from continue, which cancels it, this is the only way the first timer
                // stops, so every control that halts the exercise must set isPaused or
                // isCanceled.
                if (isPaused || isCanceled)
                {
                    cancel();
                }
                else
                {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration × 10 is 350, so 35000 ms gives 100 at the start and values below
                    // 350 ms give 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish()
            {
                onCountdownFinish();

            }
        }.start();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, whatever isPaused holds; the
        // countdown itself is not touched here.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stops the GIF while the screen is hidden; the timer keeps running unless a flag was set.
        gifImageView.stopAnimation();

    }
    @Override
    public void onBackPressed()
    {
        // Back does not leave at once: it opens the same close dialog as the close button and
        // pauses the countdown.
        DialogCerrarRutina();
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Shared by the first timer and every timer continue creates. Playing the whistle and speaking
     * depend on the "pito" and "voz" preferences, both defaulting to true.
     */
    private void onCountdownFinish()
    {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true))
        {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true))
        {
            String pausa = getResources().getString(R.string.pausa);
            // The announced name comes from ejercicioNext.
            String ejercicioVoz = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioVoz);
        }

        // A finished countdown always leads to Pause_22, and finish() removes this screen from the
        // back stack.
        startActivity(new Intent(this, Pause_22.class));
        overridePendingTransition(0, 0);
        finish();
    }


    private void DialogCerrarRutina() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside or pressing back dismisses the dialog without leaving, so the exercise
        // stays paused.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


        ImageView imageViewCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
        Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

        imageViewCerrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The close icon only dismisses, like the dialog's continue button.
                dialog.dismiss();
            }
        });

        buttonSalir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Canceling stops the countdown so it cannot open a pause screen over the screen
                // started here.
                isCanceled = true;
                // Returns to Clase13ActivityEntreno5, started from the application context.
                startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno5.class));
                dialog.dismiss();
                finish();


            }
        });


        buttonContinuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Leaves isPaused true, so the countdown does not resume until the screen's
                // continue button is pressed.
                dialog.dismiss();
            }
        });



        dialog.show();

    }

    private void setUpBottomBanner()
    {
        // The request registers DEVICE_ID as a test device before building.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);

        // The listener is attached after loadAd is called and both callbacks are empty, so ad
        // events do not affect the exercise.
        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdClosed()
            {
            }

        });

    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the three lifecycle forwards because mBottomBanner is only set partway through
        // onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /** Called when returning to the activity */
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


}
