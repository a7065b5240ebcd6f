/*
 * Runs a 60-second rest countdown before the next exercise in a workout sequence. It shows the
 * upcoming exercise's title and GIF, a progress bar, spoken cues and a bottom ad banner. The
 * countdown and the button handlers share the isPaused, isCanceled and timeRemaining fields:
 * handlers only set the flags, the running timer cancels itself on its next tick, and continue
 * starts a fresh timer from timeRemaining. When time runs out or the right arrow is pressed,
 * control passes to MainActivity19, and the left arrow goes to MainActivity18. Back and the close
 * button open an exit dialog that can lead to Clase12ActivityEntreno13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen shown before the exercise whose strings end in 19; all of its state lives in the
 * fields below and in onCreate's listeners.
 */
public class Pause_19  extends AppCompatActivity {
    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds, used both to start the timer and to scale the progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick: while true, the running timer cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set only by the arrow buttons and the exit dialog, and cleared again by continue.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds-left value from a tick that was not paused; continue restarts the
     * countdown from here, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced with a new instance each time continue is pressed.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    private AdView mBottomBanner;

    /**
     * Name of the previous exercise, spoken when the left arrow is pressed.
     */
    String ejercicio0Name;
    /**
     * Shown as the title and spoken when the rest ends or the right arrow is pressed.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        // Asset file name, read just below and also handed to the detail screen.
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Loading GIF from assets...
        InputStream inputStream = null;
        try {
            // If the asset cannot be opened or read, the IOException is swallowed and the screen
            // carries on without an animation.
            inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView image = (ImageView) findViewById(R.id.ejer19);
        image.setImageResource(R.drawable.ic_ejercicios);
        image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image1 = (ImageView) findViewById(R.id.image);
        image1.setImageResource(R.drawable.clases_b_12);

        // Copied into final locals so the anonymous click listener below can read them.
        final String titulo2 = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif, video = ejercicioVideo;
        final LinearLayout infoClick = (LinearLayout) findViewById(R.id.info);
        infoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, and timeRemaining keeps its
                // value so continue can resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView getReady = (TextView)findViewById(R.id.textPausa);
        getReady.setText(R.string.preparate);
        // Default preferences hold the pito and voz switches, each read with a default of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        int timer2 = 60;
        // Results in duration = 60.
        duration = Integer.parseInt(""+timer2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it drains from the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS helper is set up here, before any initQueue call in the handlers below.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms for the first countdown.
        int count2 = timer2*1000;
        final ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is all that happens here; no reference to it is kept.
                DialogInfoClase12Entreno13 infoClases = new DialogInfoClase12Entreno13(Pause_19.this);


            }
        });
        // Ticks every 100 ms, so the seconds label and the bar update ten times a second.
        countDownTimer = new CountDownTimer(count2,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Apart from continue, the timer is not stopped from outside, so each tick checks
                // the flags and cancels itself. A pause therefore takes effect on the next tick,
                // within about 100 ms.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress runs from 100 down to 0: with duration 60 the divisor is 600, so
                    // 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                // The whistle plays only on this first timer's finish, and only when the pito
                // preference is on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    final String next = ejercicioName;
                    ttsManager.initQueue(next);
                }
                progressBar.setProgress(0);

                // The next exercise screen starts without an animation, and finishAffinity then
                // closes this activity together with those below it in the task.
                Intent pause = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing DialogCerrarRutina shows the exit dialog; the countdown pauses at
                // its next tick.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        final ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown, then offers a fixed plain-text message through the system
                // chooser.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Resume the countdown from the remaining time
                if (sharedPref.getBoolean("voz", true)) {
                    // The spoken resume cue comes from a string resource.
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling the old timer first keeps two timers from writing to the same label
                // and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved value, so pausing at 42300 ms resumes with the label
                // showing 42 and the bar at 70.
                countDownTimer = new CountDownTimer(timeRemaining,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        // Ends like the first timer by opening MainActivity19 and speaking the
                        // exercise name when voz is on.
                        if (sharedPref.getBoolean("voz", true)) {
                            final String next = ejercicioName;
                            ttsManager.initQueue(next);
                        }
                        progressBar.setProgress(0);

                        Intent pause = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(pause);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }

        });

        ImageView pausa2 = (ImageView) findViewById(R.id.pausa);
        pausa2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The flag alone stops the countdown: the current timer cancels itself on its next
                // tick and timeRemaining keeps the last value.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }

            }
        });
        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Setting both flags makes the timer cancel itself on its next tick, so it does
                // not go on to its own finish handler.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String next = ejercicio0Name;
                    ttsManager.initQueue(next);
                }

                Intent pause = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timer's finishAffinity.
                finish();
            }
        });
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
               if (sharedPref.getBoolean("voz", true)) {
                   final String next = ejercicioName;
                   ttsManager.initQueue(next);
               }
                Intent pause = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    //--------------------------------------GIF start y stop al cargar la pagina-----------------------------------------------
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example on return from
        // the detail or share screens.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is not visible.
        gifImageView.stopAnimation();
    }

    //Anuncio bottom
    private void setUpBottomBanner() {
        // Ads are requested with the test device registered, and the listener's callbacks do
        // nothing.
        AdRequest ad = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(ad);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle calls from failing if the banner view was never
        // found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity  */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen; it opens the exit dialog and
        // pauses the countdown.
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inner class so its handlers can set isCanceled and call finish and startActivity on the
     * activity. The constructor builds and shows the dialog, and nothing else uses the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside also dismisses it.
            dialog.setCancelable(true);
            // The transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Finishes this screen and returns to Clase12ActivityEntreno13; isCanceled
                    // makes the paused timer cancel itself on its next tick.
                    isCanceled = true;
                    finish();
                    Intent startClases12Entreno13 = new Intent(getApplicationContext(), Clase12ActivityEntreno13.class);
                    startActivity(startClases12Entreno13);
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog: isPaused stays true, so the countdown stays
                    // stopped until continue is pressed.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
}
