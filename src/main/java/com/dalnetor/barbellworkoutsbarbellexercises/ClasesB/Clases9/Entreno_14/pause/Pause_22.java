/*
 * Runs a sixty-second countdown before an exercise: it shows that exercise's title and looping
 * GIF, fills a progress bar and a seconds label, and then moves on to MainActivity22. Every button
 * reads and sets the shared isPaused and isCanceled flags, and the running timer checks them on
 * each tick, so a button stops the timer indirectly at its next tick. Resuming builds a new timer
 * from timeRemaining, the value the last running tick saved. The two preferences "pito" and "voz"
 * decide whether the end of the countdown plays a whistle and whether text-to-speech announces
 * each step. Leaving the screen, through the arrows, the close dialog or the end of the countdown,
 * starts the next activity and finishes this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the views, ad banner, speech helper and countdown state for the screen, all created in
 * onCreate and then changed by the click listeners and timer callbacks.
 */
public class Pause_22 extends AppCompatActivity {
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;


    private GifImageView gifImageView;

    /**
     * Countdown length in seconds, which also sets the scale of the progress bar; set to 60 in
     * onCreate.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * When true, the next tick of the active timer cancels it instead of updating the views; set
     * by pause, info, share, close and back, and cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Marks the countdown as abandoned because the screen is being left, so any tick still pending
     * cancels the timer instead of drawing.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that drew, and the starting length for the timer the
     * continue button builds; it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * ejercicio0Name is spoken when moving back to MainActivity21; ejercicioName is the title, the
     * text spoken when moving forward, and is sent to the detail screen together with the
     * description, GIF asset name and video id.
     */
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shown in portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m1_10);
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Reads the whole GIF asset into memory and starts it; if opening or reading fails, the
        // exception is caught and the view stays without an animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer22);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView cabecera = (ImageView) findViewById(R.id.image);
        // The header image is chosen from a one-element array at index 0, so it is always
        // clases_b_09.
        final int[] id = {
                R.drawable.clases_b_09
        };
        int index = 0;
        cabecera.setImageResource(id[index]);

        // Final copies are made so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        final LinearLayout ll2 = (LinearLayout) findViewById(R.id.info);
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; coming back does not restart it,
                // because onStart restarts only the GIF, so the user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_22.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView pause = (TextView) findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);


        // These default preferences hold the "pito" and "voz" switches read in the timer and
        // listeners; both count as true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //For the countdown timer
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned by 180 degrees, the bar empties from the other end as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Total countdown in milliseconds: 1000 × 60 = 60000.
        long l = DateUtils.SECOND_IN_MILLIS * duration;

        final ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before creating the info dialog, whose constructor is passed this
                // activity as its context.
                gifImageView.stopAnimation();
                isPaused = true;
                // custom dialog
                DialogInfoClase9Entreno14 dialog = new DialogInfoClase9Entreno14(Pause_22.this);
            }
        });

        // Ticks every 1000 × 1 / 10 = 100 ms; the integer arithmetic runs left to right, so no
        // precision is lost.
        countDownTimer = new CountDownTimer(l, DateUtils.SECOND_IN_MILLIS * 1 / 10) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds, truncated: 59999 ms shows "59" and 999 ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / DateUtils.SECOND_IN_MILLIS));
                    // Scales the time left to the bar: with duration 60 the divisor is 600, so
                    // 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick is how a pause takes effect, within about
                    // 100 ms; timeRemaining keeps the value from the last tick that drew.
                    cancel();
                }
            }

            public void onFinish() {
                // The whistle and the spoken name are each gated by their own preference, which
                // defaults to on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejecicio1 = ejercicioName;
                    ttsManager.initQueue(ejecicio1);
                }
                progressBar.setProgress(0);
                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity ends this activity and those under it in the same task, so going
                // back does not return to the countdown.
                finishAffinity();

            }
        }.start();

        final ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the close confirmation; the countdown stays paused until continue is
                // pressed, whatever the dialog's outcome.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens a chooser so any app that takes plain text can receive the store link; the
                // countdown is paused first.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        final ImageView Continuar = (ImageView) findViewById(R.id.continuar);
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume, then restarts the GIF and clears both flags so the new
                // timer's ticks are allowed to draw.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A fresh timer is started from the saved remaining time because a cancelled timer
                // is never restarted. The previous timer is cancelled first, so only one runs.
                long timeRemaining2 = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining2, DateUtils.SECOND_IN_MILLIS * 1 / 10) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / DateUtils.SECOND_IN_MILLIS));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // On completion this timer only speaks the exercise name, if "voz" is on, and
                    // moves forward; unlike the first timer, it plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejecicio1 = ejercicioName;
                            ttsManager.initQueue(ejecicio1);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only sets the flag; the timer notices it on its next tick and cancels itself,
                // leaving timeRemaining ready for continue.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pausa);
                }
            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Sets both flags before leaving, so a tick that arrives before the activity is
                // gone cancels the timer instead of updating views.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejecicio1 = ejercicio0Name;
                    ttsManager.initQueue(ejecicio1);
                }
                // Goes back to MainActivity21, announced with the previous exercise's name, and
                // finishes only this activity.
                Intent i = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejecicio1 = ejercicioName;
                    ttsManager.initQueue(ejecicio1);
                }
                // Skips the rest of the countdown and goes forward to MainActivity22, the same
                // target as when the timer ends.
                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF is restarted whenever the activity becomes visible and stopped in onStop, while
        // the countdown itself is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: it pauses the countdown and asks for confirmation through
        // the close dialog.
        DialogCerrarRutina dialog2 = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Shows its dialog from the constructor, so creating an instance is enough to display it; it
     * uses the outer activity's flag and finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside the dialog or pressing back dismisses it, just like the close icon
            // and the continue button, and leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView exitButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown abandoned, finishes this screen and opens the routine
                    // screen Clase9ActivityEntreno14.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno14.class));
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


    // cargar anuncio de parte inferior
    private void setUpBottomBanner() {
        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Starts loading the banner with a request that registers DEVICE_ID as a test device; both
        // listener callbacks below do nothing.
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
        // The banner's pause, resume and destroy follow this activity's lifecycle; each call
        // checks for null first, in case onCreate did not get as far as finding the banner.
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
     * Test-device identifier passed to the ad request in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
