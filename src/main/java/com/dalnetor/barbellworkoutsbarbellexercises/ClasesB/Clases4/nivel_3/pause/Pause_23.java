/*
 * Runs the ten-second get-ready countdown before exercise 23 of this giant set. It shows the
 * exercise title and animated GIF, counts down on a progress bar and a text label, then announces
 * the exercise and opens its workout screen. One countdown timer checks the shared flags isPaused
 * and isCanceled on each 100 ms tick and cancels itself when either is set, and every button that
 * interrupts or leaves the screen sets them. Continuing builds a new timer from timeRemaining, the
 * value the last running tick stored. Whistle and voice cues follow the "pito" and "voz"
 * preferences, both on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {
    /**
     * Initialized in onCreate before the timer starts and before any listener exists, so every cue
     * can queue speech on it.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, fixed at 10; it is also the divisor that scales remaining
     * milliseconds into progress units.
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Set by pause, info, share, the close dialog, Back and both navigation arrows; cleared only
     * by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for another screen, so a timer still running can't finish and open the next
     * exercise on top.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last running tick; it stays at 0 until the first tick and is where
     * a resumed countdown starts.
     */
    private long timeRemaining = 0;
    /**
     * Replaced rather than restarted on continue, with the previous instance cancelled first.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device, so that device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicio0Name, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);


        // ejercicio0Name holds the previous exercise's name, spoken when the left arrow goes back;
        // the other fields describe exercise 23.
        ejercicio0Name = getResources().getString(R.string.barra_m7_16);
        ejercicioName = getResources().getString(R.string.barra_m7_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_21);
        ejercicioGif = "barra_m7_21.gif";
        ejercicioVideo = "-0gfNtSHQhA";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The whole GIF asset is read into memory for the view; if it can't be opened, the
            // screen runs without an animation.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        //GIF

        ImageView ejer23Image = (ImageView) findViewById(R.id.ejer23);
        ejer23Image.setImageResource(R.drawable.ic_ejercicios);
        ejer23Image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView clasesImage = (ImageView) findViewById(R.id.image);
        clasesImage.setImageResource(R.drawable.clases_b_04);

        // Final local copies so the anonymous listener can capture them.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown holds while the detail screen is open; onStart restarts the GIF on
                // return, but the timer waits for continue.
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Inicializar banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setupBottomBanner();

        TextView pause = (TextView) findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives timerMills = 10 * 1000 = 10000 below.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar turns its fill direction around as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timerMills = duration * 1000;

        ImageView clas = (ImageView) findViewById(R.id.buttonInfoClases);
        clas.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Opening the info dialog pauses the countdown the same way the pause
                        // button does.
                        new DialogInfoGiantSet(Pause_23.this);
                    }
                }
        );

        countDownTimer = new CountDownTimer(timerMills,100) {
            public void onTick(long millisUntilFinished) {
                // Pause and cancel only set flags, and the timer stops itself on its next tick,
                // within about 100 ms.
                if (isPaused || isCanceled) {
                    // Once cancelled, this timer is never reused; resuming always creates a new
                    // one.
                    cancel();
                } else {
                    // Integer division floors the seconds: 9950 ms left shows "9".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100, so 10000 ms gives 100 and 4300 ms gives
                    // 43, which keeps the bar proportional whatever the duration.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // update the time remaining
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                //sonido
                if (sharedPref.getBoolean("pito", true)) {
                    com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool.playWhistle(getApplicationContext());
                }
                //voz
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_23.this.ejercicioName;
                    // The voice cue announces the exercise that is about to start.
                    ttsManager.initQueue(ejercicioName);
                }
                // Resets the bar, because the last tick can leave it above zero.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_23.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so Back from the exercise doesn't land on this rest screen.
                finishAffinity();
            }
        }.start();

        //DIALOG FINALIZAR
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog shows first and the flag follows; either way the countdown is
                        // held while the user chooses.
                        new DialogCerrarRutina(Pause_23.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                }
        );

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Plain-text share of the app's store page; the countdown stays paused
                        // after the chooser returns.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        startActivity(Intent.createChooser(share, "Share with"));
                    }
                }
        );

        //CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        //voz
                        if (sharedPref.getBoolean("voz", true)) {
                            // Spoken confirmation before the countdown resumes.
                            String weiter3 = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(weiter3);
                        }
                        gifImageView.startAnimation();
                        // Both flags must be cleared before the new timer's first tick, or it
                        // would cancel itself at once.
                        isPaused = false;
                        isCanceled = false;

                        //RESUME TIMER
                        long countDownTime = timeRemaining;
                        if (countDownTimer != null) {
                            // Cancelling the old timer keeps two timers from ticking and finishing
                            // together.
                            countDownTimer.cancel();
                        }
                        // Same tick logic as the first timer; the progress formula still divides
                        // by duration, so the bar picks up where it stopped. Its onFinish gives
                        // only the voice cue, with no whistle.
                        countDownTimer = new CountDownTimer(countDownTime,100){
                            public void onTick(long millisUntilFinished){
                                if (isPaused || isCanceled) {
                                    cancel();
                                } else {
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    int progress = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(progress);
                                    // update the time remaining
                                    timeRemaining = millisUntilFinished;
                                }
                            }
                            public void onFinish() {
                                if (sharedPref.getBoolean("voz", true)) {
                                    String ejercicioName = Pause_23.this.ejercicioName;
                                    ttsManager.initQueue(ejercicioName);
                                }
                                progressBar.setProgress(0);
                                Intent intent = new Intent(Pause_23.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity23.class);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                // Same ending as the first timer: open exercise 23 and clear the
                                // task below it.
                                finishAffinity();
                            }
                        }.start();
                    }
                });

        //PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        // Only the flag is set here; the running timer notices it on its next
                        // tick.
                        isPaused = true;
                        //voz
                        if (sharedPref.getBoolean("voz", true)) {
                            String pause = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(pause);
                        }
                    }
                }
        );

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        isPaused = true;
                        // isCanceled as well as isPaused, so the countdown can't finish after this
                        // screen closes.
                        isCanceled = true;

                        //voz
                        if (sharedPref.getBoolean("voz", true)) {
                            // Announces the previous exercise, which the left arrow returns to.
                            ttsManager.initQueue(ejercicio0Name);
                        }
                        Intent intent = new Intent(Pause_23.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // finish closes only this activity, unlike the finishAffinity used when
                        // the countdown completes.
                        finish();
                    }
                }
        );

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        isPaused = true;
                        // Skips the rest of the countdown and goes straight to exercise 23.
                        isCanceled = true;

                        //voz
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        Intent intent = new Intent(Pause_23.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
        );

    }

    //GIF ANIMATION
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the timer is unaffected and
        // stays paused if a flag was set.
        gifImageView.startAnimation();
    }

    // Stops the animation of Gif.
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't leave directly; it shows the confirmation dialog and holds the countdown.
        new Pause_23.DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setupBottomBanner() {
        // The test device is attached to every request built here.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Pause_23.DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so load and close events change nothing on screen.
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
        // The banner is bound in onCreate; these lifecycle calls keep the ad view paused, resumed
        // and released with the activity.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows its dialog from the constructor, so creating an instance is enough. It
     * reads and writes the enclosing activity's flags.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing Back dismisses it like the close and continue buttons;
            // in every one of these cases the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarR = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exitR = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continueR = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            exitR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the timer from finishing; the activity then closes and the
                    // level's class list opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                }
            });

            continueR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing doesn't restart the countdown; only the screen's continue button
                    // clears the flags and starts a new timer.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
