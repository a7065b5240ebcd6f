/*
 * Runs a ten-second countdown before an exercise. The screen shows the exercise title, a GIF
 * loaded from assets, an ad banner, and controls to pause, continue, skip or leave. Everything is
 * wired in onCreate. The timer's onTick updates the seconds label and a progress bar and records
 * timeRemaining. Its onFinish gives optional whistle and voice cues and opens MainActivity16. The
 * click handlers and the timers share the isPaused and isCanceled flags: a handler sets a flag,
 * the next tick cancels the running timer, and continue starts a fresh timer from timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device id in setUpBottomBanner.
     */
    public static final  String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Filled from resources in onCreate; ejercicioName is the title and is spoken on finish and on
     * the right arrow, while ejercicio0Name is spoken only by the left arrow.
     */
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    private TextView textView;
    /**
     * Countdown length in seconds; also the divisor base for the progress percentage, so the bar
     * maps the full duration onto 0 to 100.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by info, pause, share, close and back; the next tick then cancels the timer, and only
     * the continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the leave button so a pending tick cancels the timer and onFinish does
     * not launch the next screen after this one is left.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; continue restarts from this value, and it stays
     * 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue handler, which cancels the old instance first.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;


    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);




        ejercicio0Name = getResources().getString(R.string.barra_m8_4);
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";



        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory before being handed to the view; on IOException
            // the view stays empty and startAnimation is skipped.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        ImageView ejercicio = findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_05);

        // Final copies so the anonymous click listener can capture them.
        final String titulo3 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses before opening the detail screen; returning does not restart the
                    // countdown, which waits for the continue button.
                    gifImageView.stopAnimation();
                    isPaused = true;
                    Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                    intent.putExtra("titulo", titulo3);
                    intent.putExtra("desc", desc2);
                    intent.putExtra("gif", gif2);
                    intent.putExtra("video", video2);
                    startActivity(intent);
                }
            });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView descanso = (TextView) findViewById(R.id.textPausa);
        descanso.setText(R.string.preparate);

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 10, so millisInFuture below is 10 * 1000 = 10000, computed in int before
        // widening to long.
        duration = Integer.parseInt("10");
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Rotated half a turn so the bar is drawn from the opposite side as it empties.
        progressBar.setRotation(180);
        this.textView = (TextView) this.findViewById(R.id.timer);
        this.ttsManager = new TTSManager();
        // The TTS helper must be initialised here before any initQueue call in the handlers or
        // timers.
        this.ttsManager.init(this);
        long millisInFuture = duration * 1000;




        ImageView buttonInfoClases = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pauses both the GIF and the countdown while the super-set info dialog is shown.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet cuadroDialogo = new DialogInfoSuperSet(Pause_16.this);
            }
        });
        // Ticks every 100 ms from 10000 ms down.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // A paused or canceled flag stops this timer from inside its own tick, leaving
                // timeRemaining at the last shown value for a later continue.
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Dividing by duration * 10 (100) turns milliseconds into a percentage, e.g.
                    // 7450 ms gives 74 while the label shows 7 seconds.
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);
                    timeRemaining = millisUntilFinished;
                }else
                    cancel();
            }

            public void onFinish() {

                // Both cue settings default to true, so a missing preference key means the cue
                // plays.
                if(sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {

                    String text2 = ejercicioName;
                    ttsManager.initQueue(text2);
                }
                progressBar.setProgress(0);

                // This is the workout screen-----------------------------------------------
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                Pause_16.this.overridePendingTransition( 0, 0);
                // finishAffinity removes this activity and those below it in the task with the
                // same affinity, so back from the workout screen does not return here.
                finishAffinity();
            }
        }.start();


        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the close dialog also pauses, so the countdown cannot finish behind the
                // dialog.
                DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses, then shares a plain-text store link through the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Continue speaks its cue, restarts the GIF and clears both flags before a new
                // timer is built.
                if(sharedPref.getBoolean("voz", true)) {
                    String text2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text2);
                }


                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick rather than the full duration; e.g. paused
                // at 6300 ms, the new timer runs 6300 ms.
                long millisInFuture = timeRemaining;
                // Cancels any running timer so only one timer updates the label and progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int percent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);
                            timeRemaining = millisUntilFinished;
                        }else
                            cancel();
                    }

                    // Same transition as the first timer's onFinish, except no whistle is played
                    // here.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text2 = ejercicioName;
                            ttsManager.initQueue(text2);
                        }

                        progressBar.setProgress(0);

                        // This is the workout screen-----------------------------------------------
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        Pause_16.this.overridePendingTransition( 0, 0);
                        finishAffinity();
                    }
                }.start();


            }
        });

        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pause stops the GIF and sets the flag; the timer itself is cancelled on its next
                // tick.
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text1);
                }
            }
        });

        // arrow left to previous exercise
        ImageView left = this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets both flags before leaving so a pending tick cancels the countdown instead
                // of launching MainActivity16.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text2 = ejercicio0Name;
                    ttsManager.initQueue(text2);
                }

                // This is the workout screen-----------------------------------------------
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                Pause_16.this.overridePendingTransition( 0, 0);
                // Plain finish here, unlike the timer's finishAffinity, so earlier activities stay
                // on the stack.
                finish();
            }
        });

        // arrow right to next exercise
        ImageView right = this.findViewById(R.id.right);
        // Skips the rest of the countdown and opens the same workout screen the timer would open
        // on finish.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text2);
                }

                // This is the workout screen-----------------------------------------------
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                Pause_16.this.overridePendingTransition( 0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF animation; the countdown stays as isPaused left it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the leave dialog and pauses instead of closing the screen.
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads a banner with this device registered as a test device; the listener callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed(){}

            @Override
            public void onAdLoaded() {       }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards activity lifecycle calls to the banner; the null checks cover a banner that was
        // not found in the layout.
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
     * Leave-workout dialog, built and shown entirely in its constructor, so creating an instance
     * is enough to display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and continue button only dismiss; the countdown stays paused until
            // the continue control on the screen is pressed.
            btnCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Marks the timer canceled so no late onFinish opens the workout screen, then
                    // returns to Clase5ActivityNivel_2.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_2.class));
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }


    }
}
