/*
 * Runs one timed barbell exercise screen: it shows the exercise name and an animated GIF read from
 * assets, counts down 35 seconds with a text readout and a progress bar, and then moves on to the
 * next rest screen. The isPaused and isCanceled flags are shared by every click handler and the
 * timer callbacks. Handlers set the flags, and the next timer tick cancels the timer when either
 * is set, keeping the last remaining time in timeRemaining so the start button can resume from it.
 * Spoken cues go through TTSManager and a whistle through SoundPool, each gated by a shared
 * preference that defaults to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Assigned near the end of onCreate, before the first countdown starts, because every onTick
     * writes to it and to textView.
     */
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, detail, share and close handlers; a running timer sees it on its
     * next tick and cancels itself, so the countdown stops within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, either by an arrow or by the exit button in the close
     * dialog, so a pending tick cancels instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last running tick; it stays 0 until the first tick, and the start
     * button builds its new countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Registered as a test device on the banner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, loaded as raw bytes into the GIF view and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;


    private GifImageView gifImageView;
    /**
     * Countdown length in seconds; onTick divides by duration*10, so the progress value falls from
     * 100 to 0 over the run.
     */
    private int duration;

    //Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        // Name of the following exercise, spoken after the pause word by the right arrow and when
        // the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m9_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream inputStream = null;
        try {
            // If the asset cannot be read, the empty catch leaves the GIF view blank and the rest
            // of the screen still works.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them as extras for the
        // detail screen.
        final String titulo =  ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageEjer = (ImageView) findViewById(R.id.ejer21);
        imageEjer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout = (LinearLayout) findViewById(R.id.info);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open; it resumes only through the
                // start button.
                isPaused = true;

                Intent nuevoform = new Intent(MainActivity21.this, DetailActivityClases.class);
                nuevoform.putExtra("titulo", titulo);
                nuevoform.putExtra("desc", desc);
                nuevoform.putExtra("gif", gif);
                nuevoform.putExtra("video", video);
                startActivity(nuevoform);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 35, giving a 35 second exercise.
        duration = Integer.parseInt("35");

        ImageView buttonToolTipClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonToolTipClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno2(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from the last saved tick rather than the full duration.
                long countDownMillis = timeRemaining;
                // Cancels the old timer so only one countdown drives the views at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(countDownMillis, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Example: 17500 ms left gives 17500 / (35*10) = 50, half of the full
                            // value of 100 reached at 35000 ms.
                            progressBar.setProgress((int) (millisUntilFinished/(duration*10)));
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Pausing works by letting the tick cancel its own timer;
                            // timeRemaining keeps the value from the previous running tick.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)){
                    String siguiente = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, which has returned before any click
                    // can run, so it is set here.
                    ttsManager.initQueue(siguiente);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;
            }
        });

        ImageView buttomMenosRepes = (ImageView) findViewById(R.id.left);
        buttomMenosRepes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set so any tick still pending cancels the timer before this
                // screen finishes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String anterior = getResources().getString(R.string.pausa);
                    String actual = ejercicioName;
                    ttsManager.initQueue(anterior + actual);
                }

                Intent nuevoform = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(nuevoform);
                // Zero enter and exit animations make the jump to the pause screen instant.
                overridePendingTransition(0, 0);

                // Finishing this screen keeps it off the back stack, so back from the pause screen
                // does not return to it.
                finish();
            }
        });

        ImageView buttomMasRepes = (ImageView) findViewById(R.id.right);
        buttomMasRepes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String siguiente = getResources().getString(R.string.pausa);
                    String actual = ejercicioNext;
                    ttsManager.initQueue(siguiente + actual);
                }

                Intent nuevoform = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(nuevoform);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close dialog comes up while the countdown is stopped; its continue and close
                // buttons only dismiss it, so the user must press start to resume.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotate to start with full progress
        progressBar.setRotation(180);
        // Get reference to the TextView
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms for the first run, ticking every 100 ms.
        long countDownMillis = duration * 1000;
        countDownTimer = new CountDownTimer(countDownMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    progressBar.setProgress((int) (millisUntilFinished/(duration*10)));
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
    protected  void onStart() {
        super.onStart();
        // Restarts the GIF when the screen becomes visible again, pairing with the stop in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; it stops the countdown and asks through the close dialog.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only when a countdown runs out without a tick having cancelled it; it takes the same
     * path as the right arrow, adding the whistle.
     */
    private void onCountdownFinish() {
        // Sets the bar to 0 explicitly, since the last tick can leave it just above zero.
        progressBar.setProgress(0);
        // Whistle preference "pito" defaults to on when it was never saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String anterior = getResources().getString(R.string.pausa);
            String actual = ejercicioNext;
            ttsManager.initQueue(anterior + actual);
        }

        Intent nuevoform = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(nuevoform);
        overridePendingTransition(0, 0);

        finish();
    }

    private void setUpBottomBanner() {
        // The request is built once and loaded into the banner from onCreate.
        AdRequest bottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into Bottom Banners
        mBottomBanner.loadAd(bottomBannerRequest);
        // Both callbacks are empty, so ad load and close events have no effect on the workout.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Ad loaded successfully

            }

            @Override
            public void onAdClosed() {
                // Ad closed
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's resume, pause and destroy follow this activity's lifecycle; the null checks
        // cover callbacks that run before the banner is looked up.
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

    /**
     * Building an instance shows the dialog at once; the object itself is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it just as the continue
            // button does.
            dialog.setCancelable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the screen as canceled so any pending tick cancels the timer, then
                    // returns to the workout's list activity and finishes this one.
                    isCanceled = true;
                    Intent nuevoforms = new Intent(getApplicationContext(), Clase12ActivityEntreno2.class);
                    startActivity(nuevoforms);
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
}
