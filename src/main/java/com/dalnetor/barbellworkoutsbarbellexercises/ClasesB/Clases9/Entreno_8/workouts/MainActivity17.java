/*
 * Runs one timed exercise screen. It shows the exercise's title and an animated GIF loaded from
 * assets, then counts down 35 seconds while updating a seconds label and a progress bar. Pause,
 * continue, previous and next buttons share the isPaused, isCanceled and timeRemaining fields, and
 * the countdown callbacks read these fields on each tick. When the countdown ends, or previous or
 * next is tapped, the screen may speak a cue and whistle depending on the "voz" and "pito"
 * preferences, opens a pause screen and finishes itself. A bottom banner ad follows the activity's
 * resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Only one countdown should be live at a time: each restart cancels the old timer before replacing
 * countDownTimer.
 */
public class MainActivity17 extends AppCompatActivity {

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise texts and asset names, fixed in onCreate and captured by the click listeners and
     * the finish handler.
     */
    String  ejercicioName,ejercicioNext,ejercicioDesc,ejercicioGif,ejercicioVideo;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Length of the exercise in seconds; also scales the progress computation.
     */
    private int duration;
    /**
     * True once any button that stops the exercise is tapped; the next onTick sees it and cancels
     * the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen, so ticks still queued stop the timer instead of writing
     * to views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; CONTINUAR restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName       =	this.getResources().getString(R.string.barra_m6_7);
        ejercicioDesc   	= this.getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif        =	"barra_m6_7.gif";
        ejercicioVideo    	= "6ziWZDfg4no";
        ejercicioNext      	= this.getResources().getString(R.string.barra_m6_7);


        ImageView bg_act = (ImageView) findViewById(R.id.image);
        bg_act.setImageResource(R.drawable.clases_b_09);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Here is a way to load the Gif using Stream:
        InputStream gifInputStream = null;
        try {
            // The stream is read fully into a byte array for the GIF view; if the asset cannot be
            // opened or read, the exception is swallowed and the screen shows no animation.
            gifInputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous listener below capture the values.
        final  String titulo = ejercicioName;
        final  String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final  String video	= ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout ejercicio = (LinearLayout) findViewById(R.id.info);
        ejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it resumes only when
                // CONTINUAR is tapped.
                isPaused = true;
                Intent myIntent = new Intent(MainActivity17.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titulo);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                startActivity(myIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length is 35 seconds; see the millisecond conversion before the first timer.
        duration = Integer.parseInt("35");

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Stops the animation and countdown while the info dialog is shown.
                isPaused = true;
                final DialogInfoClase9Entreno8 dialogosalir = new DialogInfoClase9Entreno8(MainActivity17.this);

            }
        });

        // Look up the AdView as a resource and load a request.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Must run after mBottomBanner is looked up, because it loads the ad into that view.
        setUpBottomBanner();

        ImageView CONTINUARBtn = (ImageView) findViewById(R.id.continuar);
        CONTINUARBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick, which can lag the true remaining time by up
                // to one 100 ms interval.
                long millisInFuture = timeRemaining;
                // Cancelling first keeps the previous timer from ticking alongside the new one and
                // calling onCountdownFinish a second time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same logic as the first timer in onCreate: a tick that arrives after
                        // pause or cancel stops this timer and leaves timeRemaining unchanged.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {

                    final String TTS_MESSAGE = getResources().getString(R.string.sn_weiter);

                    // ttsManager is created later in onCreate, but before any click can reach this
                    // listener, so it is set by then.
                    ttsManager.initQueue(TTS_MESSAGE);

                }

            }
        });

        ImageView PAUSABtn = (ImageView) findViewById(R.id.pausa);
        PAUSABtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    final String TTS_MESSAGE = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(TTS_MESSAGE);
                }

                // The running timer is not cancelled here; it cancels itself on its next tick,
                // within 100 ms.
                isPaused = true;
            }
        });

        ImageView PrevBtn = (ImageView) findViewById(R.id.left);
        PrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set so any tick still queued cancels the timer after this
                // activity finishes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String TTS_MESSAGE = getResources().getString(R.string.pausa);
                    final String ejerName = ejercicioName;

                    ttsManager.initQueue(TTS_MESSAGE + ejerName);
                }
                // Previous goes to Pause_17 with no transition animation, then finishes this
                // screen so it is not left on the back stack.
                final Intent myIntent = new Intent(MainActivity17.this,
                        Pause_17.class);
                MainActivity17.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView NextBtn = (ImageView) findViewById(R.id.right);
        NextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String TTS_MESSAGE = getResources().getString(R.string.pausa);
                    final String ejerNext = ejercicioNext;

                    ttsManager.initQueue(TTS_MESSAGE + ejerNext);
                }
                // Next goes to Pause_18, the same screen opened when the countdown ends on its
                // own.
                final Intent myIntent = new Intent(MainActivity17.this,
                        Pause_18.class);
                MainActivity17.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView closeBtn = (ImageView) findViewById(R.id.buttonClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog builds and shows itself in its constructor; the countdown stays
                // paused unless CONTINUAR is tapped after the dialog closes.
                final DialogCerrarRutina dialogcerrar = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareBtn = (ImageView) findViewById(R.id.buttonShare);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is a fixed plain-text body with nothing specific to this
                // exercise.
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // The progress bar and label must be assigned before the timer starts, because onTick
        // writes to both.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips the direction in which it drains.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds × 1000 = 35000 ms.
        long millisInFuture = duration * 1000;
        // Ticks every 100 ms. The label shows whole seconds by integer division: 34999 ms gives
        // "34".
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (! isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration × 10 = 350, mapping the remaining time to 0–100: 35000
                    // ms gives 100 and 17500 ms gives 50.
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
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the activity becomes visible again; the countdown is not affected.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the animation while hidden does not pause the countdown. That happens only
        // through isPaused.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back opens the exit confirmation and pauses
        // instead of closing the screen.
        final DialogCerrarRutina dialogcerrar = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Dialog cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * Shows a transparent, title-less, cancelable exit dialog. Its close and continue buttons
         * only dismiss it, leaving the exercise paused.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose  = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Marks the countdown canceled before leaving, so no late tick updates views
                    // or triggers onCountdownFinish.
                    isCanceled = true;
                    // Exit returns to the workout's list screen and finishes this one.
                    startActivity(new Intent(getApplicationContext(),Clase9ActivityEntreno8.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from whichever timer reaches zero. It resets the bar, optionally whistles ("pito")
     * and speaks the next exercise ("voz"), both on by default, then opens Pause_18 and finishes
     * this screen.
     */
    private void onCountdownFinish() {
        // onFinish may not deliver a final tick at 0, so the bar is cleared explicitly.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            final String TTS_MESSAGE = getResources().getString(R.string.pausa);
            final String ejerNext = ejercicioNext;

            // The spoken cue is the "pausa" string followed directly by the next exercise name,
            // with no separator added.
            ttsManager.initQueue(TTS_MESSAGE + ejerNext);
        }

        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing here ends this screen instead of keeping it on the back stack under the pause
        // screen.
        finish();
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, loads it into the banner,
     * and attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {


        // Se crea la petición AD
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Se carga el anuncio
        mBottomBanner.loadAd(adRequest);

        // Se añade un listener para los anuncios
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {

            }
        });

    }

    // Métodos referentes al anuncio
// Se le añade el reanude y detenga del anuncio
    @Override
    public void onResume() {
        super.onResume();


        // The banner is looked up in onCreate before any resume, but the null checks here and
        // below guard each lifecycle call anyway.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            // Pauses the ad view along with the activity; onResume resumes it.
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }



}
