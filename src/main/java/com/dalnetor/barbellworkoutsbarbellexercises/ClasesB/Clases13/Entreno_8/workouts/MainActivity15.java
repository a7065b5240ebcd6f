/*
 * A timed exercise screen for one fixed barbell exercise, which plays its GIF, counts down 35
 * seconds with a progress bar and text, and can speak cues through TTSManager. The boolean flags
 * isPaused and isCanceled are shared by every button handler and by each CountDownTimer instance.
 * The running timer cancels itself on its next tick once a flag is set, and timeRemaining keeps
 * the last ticked value so the continue button can start a fresh timer from it. When the countdown
 * ends, or the right arrow is pressed, the screen moves to Pause_16, and the left arrow moves to
 * Pause_15; either way this activity finishes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity
{  private int duration;
    String ejercicioName,ejercicioNext,ejercicioDesc,ejercicioGif,ejercicioVideo;

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Pausing and cancelling only set these flags; they do not stop a timer directly, because
     * every onTick checks both flags and cancels its own timer when either is true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Starts at 0 and is updated only on ticks that run while neither flag is set, so it holds the
     * remaining milliseconds at the last tick before a pause.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // The name, description, GIF asset and video id describe the current exercise, while
        // ejercicioNext is the name spoken when moving on to the following pause screen.
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try
        {
            // The whole GIF asset is read into memory because GifImageView takes its data as a
            // byte array; if the asset cannot be opened, the view is left without an animation and
            // the screen still works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex)
        {
        }

        // Final copies are kept so the anonymous click listener can read these values.
        final String titleText = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer15)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoButton = findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // Setting the flag makes the countdown stop on its next tick while the detail
                // screen is in front; it is resumed only through the continue button.
                isPaused = true;
                Intent detailActivity = new Intent(MainActivity15.this, DetailActivityClases.class);
                detailActivity.putExtra("titulo", titleText);
                detailActivity.putExtra("desc", descText);
                detailActivity.putExtra("gif", gifName);
                detailActivity.putExtra("video", videoId);
                startActivity(detailActivity);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is fixed here at 35 seconds, and the first timer below uses it as 35 * 1000 =
        // 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The countdown is paused before the info dialog object is constructed, so no time
                // is lost while it is open.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno8 infoClases = new DialogInfoClase13Entreno8(MainActivity15.this);
            }
        });

        // Banner inferior
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue clears both flags and replaces any existing timer with a new one for
                // timeRemaining milliseconds, keeping the 100 ms interval and the same tick logic
                // as the first timer.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeLeft = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // For duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0, which is the remaining share of the
                            // time as a percentage.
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
                // Spoken cues are on unless the "voz" preference is false, and the missing-key
                // default is true.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejer_name);
                }

            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejer_name);
                }
                // Pause stops only the GIF at once; the timer keeps its thread until its next tick
                // sees the flag and cancels itself.
                isPaused = true;



            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so that any timer still ticking cancels itself rather than
                // writing to the views after this activity has finished.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_final0 = getResources().getString(R.string.pausa);
                    String ejer_final1 = ejercicioName;
                    // The announcement is the pause string followed directly by the exercise name,
                    // with no separator added.
                    String ejer_final2 = ejer_final0 + ejer_final1;
                    ttsManager.initQueue(ejer_final2);
                }
                // The zero transition animations make the switch to the pause screen instant, and
                // finish removes this activity from the back stack.
                Intent PausaActivity = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(PausaActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_final0 = getResources().getString(R.string.pausa);
                    String ejer_final1 = ejercicioNext;
                    String ejer_final2 = ejer_final0 + ejer_final1;
                    ttsManager.initQueue(ejer_final2);
                }
                Intent PausaActivity = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(PausaActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The close dialog builds and shows itself in its constructor, so no reference is
                // kept; the countdown stays paused even if the dialog is dismissed.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView botonShare = (ImageView)findViewById(R.id.buttonShare);
        botonShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                // A plain-text send intent goes through a chooser so the user picks the app that
                // shares the store link.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it drain from the opposite end as the progress value
        // falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created here, after the listeners are set up, but the listeners only
        // use it when tapped, which happens after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long totalTime = duration * 1000;
        countDownTimer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Text shows whole seconds rounded down, so 34999 ms displays as 34.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Si está en pausa, cancelar el temporizador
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
        // The GIF animation follows visibility, running from onStart and stopping in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back opens the close-routine dialog instead of leaving, and pauses the countdown while
        // it is shown.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a borderless, transparent-background dialog for leaving the routine; only the exit
     * button changes state, while the close and continue buttons simply dismiss it.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Setting isCanceled stops any timer that might still be running before the
                    // routine's list screen opens and this activity finishes.
                    isCanceled = true;
                    Intent mainActivity = new Intent(getApplicationContext(), Clase13ActivityEntreno8.class);
                    startActivity(mainActivity);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    /**
     * Runs from onFinish, which a timer reaches only when it was never cancelled by a pause. It
     * zeroes the bar, plays the whistle unless "pito" is false, announces the next exercise and
     * moves on to Pause_16.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String ejer_final0 = getResources().getString(R.string.pausa);
            String ejer_final1 = ejercicioNext;
            String ejer_final2 = ejer_final0 + ejer_final1;
            ttsManager.initQueue(ejer_final2);
        }
        Intent PausaActivity = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(PausaActivity);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * The ad request registers DEVICE_ID as a test device, and the listener's callbacks take no
     * action.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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
        // The banner's pause, resume and destroy calls follow the activity lifecycle, and the null
        // checks cover a lifecycle call made before the banner is found.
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
