/*
 * Drives one timed exercise screen: it shows the exercise title, an animated GIF loaded from
 * assets, a seconds counter and a progress bar, and speaks cues when the "voz" preference is on.
 * onCreate wires every button and starts a 35-second countdown whose ticks record what is left in
 * timeRemaining. The pause, info, share and close actions only raise isPaused or isCanceled, so
 * the running timer cancels itself on its next tick, and continue builds a fresh timer from
 * timeRemaining. When the countdown ends, or the user steps left or right, the activity speaks a
 * cue, opens the matching pause screen with no transition and finishes itself. A bottom banner ad
 * follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * One exercise screen of the routine. It runs a countdown of duration seconds and then moves on to
 * Pause_23, with left and right buttons leading to Pause_22 and Pause_23. The running timer is kept
 * in countDownTimer so that continue can cancel it before starting a new one. Otherwise timers stop
 * themselves through the isPaused and isCanceled flags.
 */
public class MainActivity22 extends AppCompatActivity {

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * Created and initialised near the end of onCreate, before the first timer starts; the click
     * handlers use it only after onCreate has returned.
     */
    private TTSManager ttsManager = null;

    /**
     * Read by every tick. Once true, the next tick cancels that timer, and only the continue
     * button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves this screen, through left, right or the exit dialog, so a timer
     * still running stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran; continue starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; also the divisor base that scales the remaining milliseconds to
     * a 0–100 progress value.
     */
    private int duration;

    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //cabecera
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;

    /**
     * Exercise data for this screen; the name is spoken on left, and ejercicioNext is spoken
     * before moving on to the next pause screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced, so a rotation does not recreate the activity and reset the
        // countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView txt = (TextView) findViewById(R.id.titulo);
        txt.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and handed to the view. An IOException is
            // swallowed, which leaves the image empty while the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies are needed because the anonymous click listener below captures them.
        final String titulo = ejercicioName;final String desc = ejercicioDesc;final String gif = ejercicioGif;final String video = ejercicioVideo;
        ImageView img = (ImageView) findViewById(R.id.ejer22);
        img.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout btninfo = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the exercise title, description, GIF name and video id as
        // extras, and pauses the countdown first.
        btninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent;
                intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Both "voz" (speech) and "pito" (whistle) are read with a default of true, so they stay
        // on unless the user has switched them off.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");
        ImageView button = (ImageView) findViewById(R.id.buttonInfoClases);
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno3(MainActivity22.this);

            }
        });

        // The banner view must be assigned before setUpBottomBanner runs, because that method
        // loads an ad into it.
        mBottomBanner = (AdView) findViewById( R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after a pause: any previous timer is cancelled first so two timers never update
        // the same views, then a new one starts from timeRemaining.
        continuar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            // Integer division truncates, so 34999 ms shows as "34".
                            textView.setText("" + millisUntilFinished / 1000);
                            // Example with duration 35: the divisor is 350, so 35000 ms gives 100,
                            // 17500 ms gives 50, and the value falls toward 0 as time runs out.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if(sharedPref.getBoolean("voz", true))
                {
                    String StringTTS = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(StringTTS);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only raises isPaused; the countdown actually stops on its next tick, and timeRemaining
        // keeps the last value recorded.
        pausa.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String StringTTS = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(StringTTS);

                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Both flags are raised before the screen changes, so the old timer cannot tick into a
        // finished activity. The pause screen then opens without an animation.
        left.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioTTS = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioTTS);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Same as left, but it speaks the next exercise and opens the following pause screen, the
        // same target the countdown reaches on its own.
        right.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioTTS = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioTTS);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses. Choosing to continue in the dialog only
        // dismisses it, so the countdown stays paused until the continue button is pressed.
        buttonCerrar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById( R.id.buttonShare );
        // Pauses the workout, then offers the app's store link as plain text through the system
        // chooser.
        buttonShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent( Intent.ACTION_SEND );
                sharingIntent.setType( "text/plain" );
                sharingIntent.putExtra( Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises" );
                startActivity( Intent.createChooser( sharingIntent, "Share with" ) );
            }
        });

        // These views are found before the first timer is created, because its ticks write to them
        // straight away.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it is drawn mirrored as the progress value falls.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity22.this);

        // The first run starts at duration*1000 ms, which is 35000 ms for 35 seconds.
        countDownTimer = new CountDownTimer(duration*1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // Back does not leave at once: it opens the exit dialog and pauses the countdown, as the
        // close button does.
        new MainActivity22.DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Called from either timer's onFinish. It clears the bar, plays the whistle and the spoken cue
     * if enabled, then moves on to the next pause screen and finishes this activity.
     */
    private void onCountdownFinish()
    {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true))
        {  SoundPool.playWhistle(getApplicationContext());  }

        if(sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioTTS = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioTTS);
        }

        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Builds the ad request with the test device and loads it into the banner; the listener's
     * callbacks do nothing.
     */
    private void setUpBottomBanner()
    {
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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

    /**
     * Building an instance shows the exit dialog right away; its three buttons dismiss it or leave
     * the routine.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout set its own look.
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // isCanceled alone is enough to stop the timer, because onTick checks either
                    // flag. The routine's main screen opens and this activity finishes.
                    isCanceled = true;
                    startActivity( new Intent( MainActivity22.this.getApplicationContext(), com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3.class ) );
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    /**
     * Each ad lifecycle call is null-checked and forwards the activity's state to the banner,
     * which lets it pause work while the screen is hidden and release resources on destroy.
     */
    public void onResume() {
        super.onResume();

        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }
}
