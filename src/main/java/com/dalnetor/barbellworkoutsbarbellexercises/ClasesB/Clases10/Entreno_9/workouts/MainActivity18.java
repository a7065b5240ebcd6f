/*
 * Runs one timed exercise step of a workout: it shows the exercise title and an animated GIF read
 * from assets, counts down 35 seconds with a text timer and a progress bar, then moves on to a
 * pause screen. The flags isPaused and isCanceled are shared between the buttons and the
 * countdown. Buttons set them, and the next tick reads them and cancels the timer, while
 * timeRemaining keeps the last active value so the resume button can start a fresh timer from
 * there. Moving to another screen is spoken aloud when the "voz" preference is on, and a banner ad
 * follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity
{
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TextView textView;
    private int duration;
    private ProgressBar progressBar;
    /**
     * Assigned near the end of onCreate; click listeners only run after onCreate returns, so they
     * see it set.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by any button that interrupts the exercise; the next tick of the running timer sees it
     * and cancels that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen; like isPaused, it makes the next tick cancel the timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the resume button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the resume button, which cancels the old instance first so two timers never
     * update the views together.
     */
    private CountDownTimer countDownTimer;
    /**
     * Passed to addTestDevice when the banner ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Filled once in onCreate; ejercicioNext is the name spoken when moving forward to the
     * following pause screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif  = "barra_m6_7.gif"; // WARNING!!! Introducir nombre del gif en "quotes" ""
        ejercicioVideo = "6ziWZDfg4no";

        ejercicioNext= getResources().getString(R.string.barra_m6_10);

        ImageView ImgEntreno = (ImageView) this.findViewById(R.id.image);
        ImgEntreno.setImageResource(R.drawable.clases_b_10); // WARNING!!! Introducir nombre de la imagen

        TextView TitEntreno = (TextView) this.findViewById(R.id.titulo);
        TitEntreno.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try
        {
            // Reads the whole GIF asset into memory. If it cannot be opened, the view is left
            // without animation and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }

        catch (IOException ex) { }

        // Final copies captured by the info listener and sent as extras to the detail screen.
        final String titu          = ejercicioName;
        final String des           = ejercicioDesc;
        final String gif           = ejercicioGif ;
        final String video         = ejercicioVideo;
        ImageView ejer18 = (ImageView) this.findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Stopping the GIF and setting isPaused freezes the countdown on its next tick; it
                // resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc" , des);
                intent.putExtra("gif" , gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds; onCreate turns it into 35000 ms for the timer, and the tick
        // handlers use it to scale progress.
        duration   = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // The timer is paused before the info dialog is built, so time does not run while
                // it is open.
                new DialogInfoClase10Entreno9(MainActivity18.this);
            }
        });

        mBottomBanner  = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView Continuar = (ImageView)  this.findViewById(R.id.continuar);
        Continuar .setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the value saved by the last active tick rather than from the full
                // duration.
                long startTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer in onCreate, so the display and
                // timeRemaining continue seamlessly after a pause.
                countDownTimer = new CountDownTimer(startTime, 100)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                        if (!isPaused && !isCanceled)
                        {
                            textView.setText(String.valueOf(millisUntilFinished/1000));

                            // With duration 35 this is 350, so 35000 ms left gives progress 100
                            // and 17500 ms gives 50.
                            int durationInMilliseconds = duration * 10;
                            int milliseconds = (int) (millisUntilFinished / durationInMilliseconds);
                            progressBar.setProgress(milliseconds);

                            timeRemaining = millisUntilFinished;
                        }
                        else
                        {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish()
                    {
                        onCountdownFinish();
                    }
                }.start();


                // The "voz" preference defaults to true, so speech is on unless it has been turned
                // off.
                if (sharedPref.getBoolean("voz",true) == true)
                {
                    final String text   = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView Pausa = (ImageView)  this.findViewById(R.id.pausa);
        Pausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true) == true)
                {
                    final String text   = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // The running timer is not cancelled here directly; it cancels itself on the next
                // tick once it sees this flag.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both flags are set so the running timer stops before this activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true) == true)
                {
                    final String text = getResources().getString(R.string.pausa);
                    final String titulo = ejercicioName;
                    ttsManager.initQueue(text + titulo);
                }

                // Goes back to the Pause_18 screen, announcing this exercise's own name.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Zero resources turn off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView Continue = (ImageView) this.findViewById(R.id.right);
        Continue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true) == true)
                {
                    final String text   = getResources().getString(R.string.pausa);
                    final String titulo = ejercicioNext;
                    ttsManager.initQueue(text + titulo);
                }

                // The same destination as when the countdown finishes, announcing the next
                // exercise's name.
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView Close = (ImageView) this.findViewById(R.id.buttonClose);
        Close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog builds and shows itself in its constructor; the reference is not used
                // afterwards.
                DialogCerrarRutina dialogoCerrarRutina = new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView Share = (ImageView) this.findViewById(R.id.buttonShare);
        Share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            gifImageView.stopAnimation();
            isPaused = true;

            // Shares a plain-text store link through the system chooser; the timer is paused
            // first.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a turn, so the bar empties from the opposite side as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This local long shadows the duration field; here 35 * 1000 = 35000 ms, which is why the
        // tick handler below reads the field as MainActivity18.this.duration.
        long duration = this.duration * 1000;

        // Ticks every 100 ms, so the seconds label and progress bar update about ten times a
        // second.
        countDownTimer = new CountDownTimer(duration, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (!isPaused && !isCanceled)
                {
                    // Integer division truncates, so 34999 ms shows as "34" and the final partial
                    // second shows as "0".
                    textView.setText(String.valueOf(millisUntilFinished/1000));

                    int durationInMilliseconds = MainActivity18.this.duration * 10;
                    int milliseconds = (int) (millisUntilFinished / durationInMilliseconds);
                    progressBar.setProgress(milliseconds);

                    // Saved on every active tick so a later resume starts from the exact point
                    // reached.
                    timeRemaining = millisUntilFinished;
                }
                else
                {
                    // The first tick after a pause or cancel flag stops this timer, leaving
                    // timeRemaining at the last active value.
                    cancel();
                }
            }

            @Override
            public void onFinish()
            {
                // Runs only if the timer reached the end without a tick seeing a pause or cancel
                // flag.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The GIF animation runs only while the activity is visible; onStop stops it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // Back does not leave directly; it pauses the countdown and asks through the exit dialog.
        DialogCerrarRutina dialogoCerrarRutina = new DialogCerrarRutina(MainActivity18.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation dialog, created and shown entirely in its constructor.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap just closes it and leaves the countdown
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Closing only dismisses; isPaused stays true, so the countdown waits for the
                    // continue button.
                    dialog.dismiss();
                }

            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Stops any timer still ticking before this activity finishes.
                    isCanceled = true;

                    // Leaves the exercise for Clase10ActivityEntreno9 and finishes this activity,
                    // so back does not return here.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno9.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }

            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismisses without resuming; the user still has to tap the continue image to
                    // restart the timer.
                    dialog.dismiss();
                }

            });

            dialog.show();
        }
    }

    private void onCountdownFinish()
    {
        // Clears the bar, because the last tick may have left a small nonzero value.
        progressBar.setProgress(0);

        // The "pito" preference defaults to true, so the whistle plays unless it has been turned
        // off.
        if (sharedPref.getBoolean("pito", true) == true)
        {
            SoundPool.playWhistle(getApplicationContext());
        }


        if (sharedPref.getBoolean("voz",true) == true)
        {
            final String text = getResources().getString(R.string.pausa);
            final String titulo = ejercicioNext;
            ttsManager.initQueue(text + titulo);
        }

        // Same hand-off as the right button: Pause_19 starts with no transition and this activity
        // finishes.
        Intent intent = new Intent(this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner()
    {
        // The ad request marks the device given by DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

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

    @Override
    public void onResume() {
        super.onResume();

        // Null checks guard against the banner not being found in the layout; the ad view's pause,
        // resume and destroy follow the activity's.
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
