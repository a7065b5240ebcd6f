/*
 * Runs one timed exercise screen of a workout sequence: it shows the exercise's title and an
 * animated GIF from assets, starts a 35-second countdown, and on expiry moves on to the next pause
 * screen. A single CountDownTimer field is shared by the start-up timer and the resume button, and
 * both read the isPaused and isCanceled flags that every other control sets. Pause, info, share,
 * close and back only raise flags. Resume rebuilds the timer from timeRemaining. The left and
 * right arrows or the countdown's end start another activity and finish this one, with optional
 * spoken and whistle cues read from default shared preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity
{
    /**
     * Fixed per-screen content set in onCreate; ejercicioNext is only used to announce the
     * following exercise when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; also the divisor for progress, so changing it rescales both the
     * timer and the bar.
     */
    private int duration;

    /**
     * Read by every tick of the active timer; true stops it and leaves timeRemaining at the last
     * tick, so resume can pick up there.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen; like isPaused, it makes the next tick cancel the timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last normal tick. It is 0 until the first tick has run, and is the
     * start value for the resumed timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //BannerAd
    private AdView mBottomBanner;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Title, description, asset GIF name and video id are fixed for this screen and passed on
        // unchanged to the detail activity.
        ejercicioName = getResources().getString(R.string.barra_m9_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_6);
        ejercicioGif = "barra_m9_6.gif";
        ejercicioVideo = "r8hVOsK1aas";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView imageClase = (ImageView) findViewById(R.id.image);
        imageClase.setImageResource(R.drawable.clases_b_10);
        TextView textoClase = (TextView) findViewById(R.id.titulo);
        textoClase.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try
        {
            // The whole GIF asset is read into memory because GifImageView takes raw bytes. If
            // opening fails, the view simply stays without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ex)
        {

        }

        // Final local copies let the anonymous listener below read the values as they stand at
        // this point.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer15);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // Opening the detail screen halts the countdown via the flag; the timer only
                // restarts when the resume button is pressed.
                isPaused = true;

                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", gifName);
                i.putExtra("video", videoId);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The fixed string is parsed to seconds. "35" gives 35, which becomes 35000 ms further
        // down.
        String durationString = "35";
        duration = Integer.parseInt(durationString);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Showing the info dialog pauses the exercise the same way the detail screen does.
                new DialogInfoClase10Entreno16(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resume starts a fresh timer for the remaining time; e.g. pausing at 20400 ms
                // left restarts a 20400 ms countdown.
                long tiempo = timeRemaining;

                // The old timer is cancelled first so two timers never tick against the same views
                // and timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(tiempo, 100) {
                    @Override
                    public void onTick(long _millisUntilFinished) {

                        // Pause and navigation never stop a timer directly: they only set flags and
                        // each tick cancels itself; the stop takes effect within one 100 ms tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(_millisUntilFinished / 1000));
                            // Maps milliseconds left to a 0–100 scale: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (_millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = _millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to on, so spoken cues play unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {

                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true))
                {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                // Only the flag is set; the running timer cancels itself on its next tick and
                // timeRemaining keeps the last value for resume.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both flags are raised before navigating so the timer stops even though this
                // activity finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioName;
                    // Going back announces the current exercise's name after the pause phrase,
                    // whereas moving forward announces ejercicioNext.
                    ttsManager.initQueue(pausa + ejercicioNombre);
                }
                // Left leads to Pause_15 and right to Pause_16; the zero transition and finish
                // replace this screen without animation or a back-stack entry.
                Intent siguiente = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(siguiente);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNombre = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioNombre);
                }
                Intent siguiente = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(siguiente);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close dialog opens while the flag pauses the countdown; choosing continue in
                // the dialog only dismisses it, so the user must press resume to restart the
                // timer.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees mirrors it, so the shrinking progress drains from the
        // opposite side.
        progressBar.setRotation(180);
        // Views and the TTS manager are set up here, before the first timer starts, because the
        // timer's ticks and the voice cues depend on them.
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The cast comes before multiplying so the milliseconds value is computed in long
        // arithmetic: 35 * 1000 = 35000.
        long adjustedDuration = (long) duration * 1000;

        // Initial countdown with 100 ms ticks; it follows the same flag-driven cancel rule as the
        // timer rebuilt on resume.
        countDownTimer = new CountDownTimer(adjustedDuration, 100)
        {
            @Override
            public void onTick(long _millisUntilFinished)
            {
                if (isPaused || isCanceled)
                {
                    cancel();
                }
                else
                {
                    textView.setText(String.valueOf(_millisUntilFinished / 1000));
                    int progress = (int)(_millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = _millisUntilFinished;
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
        // The GIF runs only while the activity is visible: started here and stopped in onStop.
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
        // Back never leaves directly; it shows the confirmation dialog and pauses the countdown.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a title-less confirmation dialog on construction; callers only create it
     * and keep no reference.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(final Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can be dismissed by tapping outside it or pressing
            // back, with the same effect as continue: the exercise stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Exiting marks the timer canceled, opens Clase10ActivityEntreno16 and
                    // finishes this screen, ending the sequence.
                    isCanceled = true;
                    Intent i = new Intent(getApplicationContext(), Clase10ActivityEntreno16.class);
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
     * Runs when a countdown ends without being cancelled: it clears the bar, optionally whistles
     * ("pito") and speaks the next exercise, then moves on to Pause_16, just as the right arrow
     * does.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {

            String pausa = getResources().getString(R.string.pausa);
            String ejercicioNombre = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioNombre);
        }
        Intent siguiente = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(siguiente);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner()
    {
        // The request marks DEVICE_ID as a test device for ad serving.
        AdRequest adBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adBanner);

        // Both listener callbacks are empty, so ad load and close events change nothing on this
        // screen.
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
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy, each step guarded against a missing view.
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
