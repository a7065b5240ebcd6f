/*
 * Runs a 60-second rest countdown before a barbell exercise. It shows that exercise's title,
 * animated GIF and a banner ad, and offers buttons for info, share, pause, continue, close, and
 * moving back or forward. When the countdown ends it can play a whistle and speak the exercise
 * name, depending on saved preferences, then opens MainActivity21 and finishes this task's stack.
 * The click handlers never stop the timer directly: they set the shared isPaused and isCanceled
 * flags, which each tick reads. The continue button rebuilds the timer from timeRemaining, the
 * value the last tick stored.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * ejercicio0Name is spoken by the left button, and ejercicioName by the finish and right
     * paths; both hold the same string resource here.
     */
    String ejercicio0Name, ejercicioName, ejercicioGif, ejercicioVideo, ejercicioDesc;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also scales the progress bar in both timers, including
     * resumed ones.
     */
    private int duration;
    private TextView textView;
    /**
     * Set by every button that leaves or interrupts the countdown; only the continue button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves for another screen or quits, so a running timer cancels itself.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. It stays 0 until a tick runs, so a resume
     * before then starts a zero-length timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation cannot recreate the activity and start a
        // second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view. On an IOException the view stays
            // empty and setup continues.
            final byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (final IOException ex) {
        }

        ImageView hands1 = (ImageView) findViewById(R.id.ejer21);
        hands1.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and fills it with the red colour.
        hands1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);

        // Final copies that the info listener's anonymous class captures for the detail screen
        // extras.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pausing here stops the countdown, and coming back from the detail screen does
                // not restart it; only the continue button does.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);

            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Must run after mBottomBanner is bound above, because it loads the ad into that view.
        setUpBottomBanner();

        final TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        // Default preferences supply the "pito" and "voz" switches that the timer and buttons
        // read, both defaulting to true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_21.this);
        // Parses a constant string, so duration is always 60.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain in the opposite direction as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // TTS is initialised before the timer starts, because the speech paths call initQueue.
        ttsManager.init(this);

        // 60 × 1000 = 60000 ms for the first timer.
        int timerDuration = duration * 1000;

        ImageView infoBoton = (ImageView) findViewById(R.id.buttonInfoClases);
        infoBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno9(Pause_21.this);



            }
        });

        // Ticks every 100 ms. Each tick either cancels the timer, if a flag is set, or updates the
        // label, the bar and timeRemaining.
        countDownTimer = new CountDownTimer(timerDuration, 100) {

            public void onTick(long millisUntilFinished) {
                // A pause does not stop the timer from outside, so every tick checks the flags
                // and cancels itself; a pause therefore takes effect within one 100 ms tick.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is 1000 × 60 / 100 = 600, so 60000 ms gives 100 and 30000 ms
                    // gives 50; the bar falls from about 100 to 0.
                    int progressAim = (int) (millisUntilFinished / (1000 * duration / 100));
                    progressBar.setProgress(progressAim);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // The whistle plays only in this first timer's finish; the resumed timer's finish
                // has no whistle step.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(Pause_21.this.getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                Pause_21.this.startActivity(intent);
                Pause_21.this.overridePendingTransition(0, 0);
                // Closes this activity and those below it in the task, so Back from MainActivity21
                // does not return to this rest screen.
                finishAffinity();

            }

        }.start();

        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The dialog only offers quitting. The isPaused flag set next holds the countdown
               // even if the dialog is dismissed.
               new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share through the system chooser; the countdown stays paused after
                // the chooser returns.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });


        final ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spoken only when the "voz" preference is on, which is the default.
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the time saved by the last tick rather than from the full duration.
                // A timer that is still running is cancelled first.
                if (countDownTimer != null) {
                    // Cancelling any earlier timer stops two timers from updating the same views
                    // at once.
                    countDownTimer.cancel();
                }
                // The resumed timer keeps the saved milliseconds, and progress still divides by
                // 600. A pause at 30000 ms therefore resumes with the bar at 50 and the label at
                // 30.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progressAim = (int) (millisUntilFinished / (1000 * duration / 100));
                            progressBar.setProgress(progressAim);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String speak = ejercicioName;
                            ttsManager.initQueue(speak);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        Pause_21.this.startActivity(intent);
                        Pause_21.this.overridePendingTransition(0, 0);
                        // Same ending as the first timer: it opens MainActivity21 and clears the
                        // stack beneath.
                        finishAffinity();
                    }

                }.start();
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets only isPaused, so the running timer cancels on its next tick and keeps the
                // last stored timeRemaining for continue.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }

            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself once this activity is
                // gone, instead of firing onFinish and opening MainActivity21.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak = ejercicio0Name;
                    ttsManager.initQueue(speak);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                Pause_21.this.startActivity(intent);
                Pause_21.this.overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this rest screen is closed
                // before MainActivity20 takes over.
                finish();
            }
        });

        // Skips the rest of the countdown and goes straight to MainActivity21, the same target
        // that onFinish opens.
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                Pause_21.this.startActivity(intent);
                Pause_21.this.overridePendingTransition(0, 0);
                finish();
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the activity becomes visible again; the countdown stays as
        // the flags left it.
        gifImageView.startAnimation();

    }


    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour with the quit dialog, pausing the countdown instead
        // of leaving at once.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Building an instance creates and shows the dialog at once; callers keep no reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses the dialog, but isPaused stays true, so the
            // countdown resumes only through the continue button.
            dialog.setCancelable(true);

            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the countdown cancelled before leaving, so no later tick can run
                    // onFinish and open MainActivity21.
                    isCanceled = true;
                    finish();
                    // Returns to the Clase10ActivityEntreno9 screen after this activity is
                    // finished.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown stays paused until the continue button
                    // is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Builds an ad request with DEVICE_ID registered as a test device and loads it into the bottom
     * banner. The listener's callbacks take no action.
     */
    private void setUpBottomBanner() {

        // Create an ad request. Check your logcat output for the hashed device ID to get test ads on a physical device.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);


        mBottomBanner.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdClosed() {

                                        }
                                    }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle forward is guarded against a null banner view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner with the activity stops its work while hidden; onResume resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner releases its resources when the activity ends.
            mBottomBanner.destroy();
        }
    }

}
