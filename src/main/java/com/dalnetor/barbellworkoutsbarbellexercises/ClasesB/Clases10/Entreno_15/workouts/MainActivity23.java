/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title and an
 * animated GIF from the assets, counts down 35 seconds with a text timer and a progress bar, and
 * then moves to the next pause screen. The countdown, the buttons and the exit dialog all share
 * the isPaused and isCanceled flags: setting either one makes the next timer tick cancel the
 * timer. The last ticked time is kept in timeRemaining, so the continue button can rebuild the
 * timer from where it stopped. Spoken cues and a whistle depend on the "voz" and "pito" shared
 * preferences, and both default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.DialogInfoClase10Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds; it is used for the first timer and for scaling the
     * progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private TTSManager ttsManager = null;

    private boolean isPaused = false;
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Milliseconds left at the last tick that ran while not paused; it stays 0 until the first
     * such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is locked to portrait before the layout is inflated.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // The name, description, GIF asset, video id and next-exercise label configure this
        // screen; the detail screen, the spoken cues and the navigation all read them.
        ejercicioName = getResources().getString(R.string.barra_m3_25);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif = "barra_m3_25.gif";
        ejercicioVideo = "iRocVAoL8Ho";
        ejercicioNext = getResources().getString(R.string.barra_m3_25);


        //Cabecera
        ImageView navIcon = (ImageView) findViewById(R.id.image);
        navIcon.setImageResource(R.drawable.clases_b_10);
        TextView titleView = (TextView) findViewById(R.id.titulo);
        titleView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory and handed to the view; if it cannot be opened,
        // the view is left without an animation and the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies are taken so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Ejercicios Figura
        ImageView mIcon1 = (ImageView) findViewById(R.id.ejer23);
        mIcon1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout t1 = (LinearLayout) findViewById(R.id.info);
        // Opening the details pauses the GIF and sets isPaused, so the countdown cancels itself on
        // its next tick; the user resumes it with the continue button.
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first countdown is 35000 ms.
        duration = Integer.parseInt("35");

        ImageView botInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        botInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno15 customDialog = new DialogInfoClase10Entreno15(MainActivity23.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView botContinue = (ImageView) findViewById(R.id.continuar);
        botContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes by clearing both flags and building a new timer from timeRemaining;
                // setupCountdownTimer cancels any existing timer first. If this runs before any
                // tick has stored a value, the new timer starts at 0 ms.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                setupCountdownTimer(timeRemaining);
                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoVoz);
                }
            }
        });

        ImageView botPausa = (ImageView) findViewById(R.id.pausa);
        botPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoVoz);
                }
                isPaused = true;


            }
        });

        ImageView botLeft = (ImageView) findViewById(R.id.left);
        botLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = getResources().getString(R.string.pausa);
                    String proxEjercicio = ejercicioName;
                    ttsManager.initQueue(textoVoz + proxEjercicio);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // overridePendingTransition(0, 0) switches off the transition animation, so going
                // from exercise to pause looks like one screen.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView botRight = (ImageView) findViewById(R.id.right);
        botRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textoVoz = getResources().getString(R.string.pausa);
                    String proxEjercicio = ejercicioNext;
                    ttsManager.initQueue(textoVoz + proxEjercicio);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView botClose = (ImageView) findViewById(R.id.buttonClose);
        botClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina customDialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView botShare = (ImageView) findViewById(R.id.buttonShare);
        botShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as its progress value falls it empties from the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTSManager is created and initialised before the first timer starts, because the
        // button and finish handlers call it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Starts the first countdown: 35 * 1000 = 35000 ms.
        setupCountdownTimer(duration * 1000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the activity's visibility: it starts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina customDialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and starts a countdown that ticks every 100 ms; cancelling the old timer first keeps
     * a single timer writing to the views.
     */
    private void setupCountdownTimer(long millisInFuture) {
        long countDownInterval = 100;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While running, the text shows whole seconds left (34999 ms shows 34), and the
                // progress is millisUntilFinished / (duration * 10). For 35 seconds the divisor is
                // 350, so 35000 ms gives 100, 17500 gives 50 and 0 gives 0, the percentage of time
                // left.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int n = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(n);
                    timeRemaining = millisUntilFinished;
                } else {
                    // A set pause or cancel flag stops the timer from inside its own tick, so the
                    // stored timeRemaining is the last value shown.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The finish handler only runs the shared end-of-exercise step.
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    private void onCountdownFinish() {
        // Clears the bar, because the last tick may have left it just above zero.
        progressBar.setProgress(0);

        // Reproducir pito
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle and the spoken "next" cue are each controlled by their own preference,
            // and the screen then always moves on to Pause_24 and finishes.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textoVoz = getResources().getString(R.string.pausa);
            String proxEjercicio = ejercicioNext;
            ttsManager.initQueue(textoVoz + proxEjercicio);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    private void setUpBottomBanner() {
        // The ad request registers the DEVICE_ID constant as a test device before the banner
        // loads; the listener callbacks do nothing.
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
     * Inner class, so its listeners can set isCanceled and start or finish the enclosing activity;
     * the constructor builds and shows the dialog, and no other method is needed.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be cancelled, so touching outside or pressing back dismisses it like
            // the close and continue buttons, and the countdown stays paused.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own rounded shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView botonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button botonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button botonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            botonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            botonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit marks the countdown as cancelled, opens the workout's list screen and
                    // finishes this activity; the dialog is dismissed before finish() so it is not
                    // left attached to a finishing activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno15.class));
                    dialog.dismiss();
                    finish();
                }
            });
            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
