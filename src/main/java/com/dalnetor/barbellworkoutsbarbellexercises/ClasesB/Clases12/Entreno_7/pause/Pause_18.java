/*
 * Shows a 60-second countdown screen between two workout exercises, with the next exercise's
 * title, looping GIF and info links, and a bottom ad banner. Every listener is wired up in
 * onCreate, and they all share the isPaused and isCanceled flags, the timeRemaining value and the
 * countDownTimer field. Pausing only sets a flag: the running timer cancels itself on its next
 * tick, having saved the time left. Resuming builds a fresh timer from that saved time. When a
 * timer finishes, or the arrows are pressed, control moves to MainActivity18 or MainActivity17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Display and extra values for the upcoming exercise, all filled in onCreate; the last four
     * are also copied into the detail-screen intent.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Total countdown length in seconds; it scales both the starting milliseconds and the
     * progress-bar math.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by every button that leaves or interrupts the screen and cleared only by the play
     * button; a true value makes the next onTick cancel its timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a tick still queued does not update views or keep the
     * timer alive.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the play button restarts from this value,
     * and it stays 0 until the first tick records it.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned on every resume so that cancel() always reaches the timer that is currently
     * running.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Registered as a test device on each ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so a rotation never recreates the activity and starts a second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        TextView textTitulo = findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Loads the GIF from assets as a byte array; if the asset cannot be read, the view is
        // simply left without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Highlights the exercise icon in red to mark it as the current section of the shared
        // layout.
        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies that the anonymous listener can capture for the detail intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        // Opening the detail screen pauses the countdown, and it stays paused until play is
        // pressed here.
        LinearLayout infoClase = findViewById(R.id.info);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        // AdBottomBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Works out to 60, so millisInFuture below is 60 * 1000 = 60000.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar visually drains as progress falls from 100 toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // A single TTS instance is shared by the finish, play, pause and arrow announcements.
        ttsManager = new TTSManager();
        ttsManager.init(Pause_18.this);
        long millisInFuture = duration * 1000;
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        // Opens the routine info dialog and pauses the countdown while it is shown.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno7(Pause_18.this);

            }
        });
        // The first countdown, started right away from the full 60000 ms with 100 passed as the
        // tick interval.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds left, truncated: 45900 ms shows "45".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Calculate progress percentage
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Set the progress value as progress bar current progress
                    progressBar.setProgress(progress);
                    // Save the remaining time
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing works by stopping the timer from inside its own tick; timeRemaining
                    // keeps the value from the previous tick.
                    cancel();
                }
            }
            // Runs only if no pause or cancel reached a tick first. It signals the end of the rest
            // period and then hands over to the exercise screen.
            public void onFinish() {
                // Both the "pito" (whistle) and "voz" (voice) preferences default to on when they
                // have never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String repWhat = ejercicioName;
                    ttsManager.initQueue(repWhat);
                }
                // Progress math: millisUntilFinished / (60 * 10) = ms / 600, so 60000 gives 100,
                // 30000 gives 50, and 0 gives 0.
                progressBar.setProgress(0);  // Reset progress bar
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and the ones below it in the task that share its affinity,
                // so Back from the exercise screen does not return to the pause screens.
                finishAffinity();
            }
        }.start();
        // Cerrar/Exit
        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        // Shows the exit confirmation and freezes the countdown; pressing continue in that dialog
        // only dismisses it, so the play button is still needed to resume.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // Share
        ImageView share = findViewById(R.id.buttonShare);
        // Sharing pauses the countdown first, so time does not run out while the chooser is open.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        // Continuar/Play
        ImageView Continuar = findViewById(R.id.continuar);
        // Resumes by announcing, restarting the GIF, clearing both flags and replacing the timer
        // with one that counts down from timeRemaining.
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sharedPref.getBoolean("voz", true)) {
                    String miEntrenoWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(miEntrenoWeiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This is the milliseconds from the last unpaused tick, for example 42300, so the
                // display resumes at "42" rather than at 60.
                long millisInFuture = timeRemaining;
                // Cancels any timer still alive so two timers never update the same views or both
                // open the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer, so pausing again saves a new
                // timeRemaining. The progress math still divides by the full 60-second duration,
                // so the bar picks up where it stopped.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Calculate progress percentage
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // Set the progress value as progress bar current progress
                            progressBar.setProgress(progress);
                            // Save the remaining time
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        if(sharedPref.getBoolean("voz", true)) {
                            String repWhat = ejercicioName;
                            ttsManager.initQueue(repWhat);
                        }
                        progressBar.setProgress(0);  // Reset progress bar
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        // Pausa/Pause
        ImageView Pausa = findViewById(R.id.pausa);
        // Only sets the flag and stops the GIF; the timer itself stops on its next tick.
        Pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String miEntrenoPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(miEntrenoPause);
                }
            }
        });
        // Left Right
        ImageView leftBoton = findViewById(R.id.left);
        // Steps back to the previous exercise. Both flags are set so that a tick already queued
        // cancels the timer instead of acting.
        leftBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String repWhat = ejercicio0Name;
                    ttsManager.initQueue(repWhat);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses plain finish(), unlike onFinish, so only this screen is closed.
                finish();
            }
        });
        // Skips the rest of the pause and goes straight to the exercise this screen leads into,
        // announcing its name.
        ImageView rightBoton = findViewById(R.id.right);
        rightBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String repWhat = ejercicioName;
                    ttsManager.initQueue(repWhat);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }
    /**
     * Restarts the GIF when the screen becomes visible again, for example on return from the
     * detail screen; the countdown does not restart here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while hidden; the countdown flag is left as it was.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    // Back PopUp
    private class DialogCerrarRutina {
        /**
         * Builds and shows a title-less, cancelable confirmation dialog as soon as it is
         * constructed; callers just create an instance and drop the reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView button_cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            button_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Exit: marks the screen canceled so no later tick or finish runs, then closes it and
            // opens the routine overview screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno7.class));
                }
            });
            // Only dismisses the dialog; the countdown stays paused because every caller set
            // isPaused before the dialog appeared.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Back does not leave right away: it asks for confirmation through the same dialog as the
     * close button and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Requests a banner ad once, from onCreate; the listener callbacks are empty, so load and
     * close events have no effect.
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
    /**
     * The three lifecycle methods below forward resume, pause and destroy to the banner; the null
     * checks cover the case where onCreate failed before the view was assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    /**
     * Called when leaving the activity
     */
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
        // Only the banner is released here; the TTS manager and any running timer are not touched.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
