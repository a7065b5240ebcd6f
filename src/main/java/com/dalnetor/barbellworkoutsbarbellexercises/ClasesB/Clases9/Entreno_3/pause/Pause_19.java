/*
 * Runs a fixed 60-second rest countdown before the next exercise, showing that exercise's looping
 * GIF from assets, its title, a progress bar and the seconds left. A timer ticks every 100 ms and
 * reads the shared isPaused and isCanceled flags, which every button handler sets; pausing cancels
 * the timer, and continuing builds a new one from the last remaining time a tick stored. When the
 * countdown ends it plays the optional whistle and speech, opens MainActivity19 and closes the
 * task's activities. The arrows jump to MainActivity18 or MainActivity19 at once, while the close
 * button and back key open a dialog that can leave for Clase9ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Spoken when the left arrow goes back to MainActivity18; the other exercise fields describe
     * the exercise that follows this pause.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that leaves the screen or pauses it, and cleared only by the continue
     * button; a running timer cancels itself at its next tick once this is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for good (arrows, dialog exit), so a timer stops at its
     * next tick instead of finishing later.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left at the last tick that ran; the continue button starts its
     * replacement timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; if the file is missing the IOException is
            // swallowed and the GIF view stays empty, while the rest of the screen is still set
            // up.
            byte[] inputData = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(inputData);
            gifImageView.startAnimation();
        } catch (IOException e) {
            //Error!
        }
        ImageView ejeImg = (ImageView) findViewById(R.id.ejer19);
        ejeImg.setImageResource(R.drawable.ic_ejercicios);
        ejeImg.setColorFilter(
                ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        // Final local copies, captured by the info listener below and sent as extras to
        // DetailActivityClases.
        final String title1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Leaves the countdown stopped while the detail screen is open; it resumes only
                // through the continue button.
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", title1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Read later for the "pito" (whistle) and "voz" (speech) switches, both on by default; the
        // duration does not come from it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String DurationFromSettings = "60";
        // The rest period is always 60 seconds here; parsing the fixed string gives duration = 60.
        duration = Integer.parseInt(DurationFromSettings);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipped by 180 degrees, so the bar fills and drains from the opposite end to its
        // default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Speech is queued later through initQueue on this manager, for the pause, continue and
        // exercise-name announcements.
        ttsManager.init(Pause_19.this);
        // 60 * 1000 = 60000 ms for the first timer.
        final long duration1 = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown stays stopped while this dialog is up, until continue is pressed.
                new DialogInfoClase9Entreno3(Pause_19.this);
            }
        });
        countDownTimer = new CountDownTimer(duration1, 100) {
            public void onTick(long millisUntilFinished) {

                // Apart from continue, nothing stops the timer from outside; every tick checks the
                // flags set by the buttons and cancels here. A paused timer is dead after this, so
                // resuming needs a new timer.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 5900 ms left shows 5.
                    textView.setText("" + millisUntilFinished / 1000);
                    // Scales remaining time to 0 to 100 against the full duration: duration * 10 =
                    // 600, so 30000 ms left gives 50 and 60000 gives 100.
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);

                    //Keep track of current timer progress
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Only this first timer plays the whistle.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String selectedText = ejercicioName;
                    ttsManager.initQueue(selectedText);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                Pause_19.this.startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity and those below it in the same task, so going back from
                // MainActivity19 does not land on this pause screen.
                finishAffinity();
            }

        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown by its constructor; the flag set just below keeps the
                // countdown stopped while it is open.
                new DialogCerrarRutina(Pause_19.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and returning from the chooser does not restart
                // it.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String historyURL = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, historyURL);
                // The share text is a fixed store link, offered through the system chooser.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the sn_weiter string before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String selectedText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(selectedText);
                }
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it at once.
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from where it was paused
                long duration = timeRemaining;
                // Restarts from timeRemaining, the last value a tick recorded, so the countdown
                // picks up where the pause stopped it rather than from the full 60 seconds.
                // The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Uses the field, not the local duration that shadows it here, so the
                            // percentage stays relative to the full 60 seconds; with 30000 ms left
                            // this still gives 50, not 100.
                            int percent = (int) (millisUntilFinished / (Pause_19.this.duration * 10));
                            progressBar.setProgress(percent);

                            //Keep track of current timer progress
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        // Unlike the first timer, this one only speaks the exercise name and plays
                        // no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String selectedText = ejercicioName;
                            ttsManager.initQueue(selectedText);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        Pause_19.this.startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag; the running timer notices it and cancels itself
                // within one 100 ms tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String selectedText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(selectedText);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags stop the running timer at its next tick, so it cannot reach onFinish
                // and open MainActivity19 after this screen has moved back to MainActivity18.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String selectedText = ejercicio0Name;
                    ttsManager.initQueue(selectedText);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike onFinish, only this activity is finished, not the rest of the task.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the pause; setting the flags stops the timer so onFinish does
                // not open MainActivity19 a second time.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String selectedText = ejercicioName;
                    ttsManager.initQueue(selectedText);
                }
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible; the countdown is not restarted
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden, to match the restart in onStart.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: nothing is finished here, and the countdown is
        // paused until the dialog's exit button or continue is used.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // Builds the request with the test device registered, then loads it into the bottom
        // banner; the listener callbacks do nothing.
        final AdRequest adRequest = new AdRequest.Builder()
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
        // The banner is assigned in onCreate; the null check guards these lifecycle calls in case
        // it is not set.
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
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    /**
     * Shows a leave-workout confirmation as soon as it is constructed; the instance itself is not
     * kept by callers.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context ctxt) {
            final Dialog dialog = new Dialog(ctxt);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back closes the dialog, like the close and continue
            // buttons, and leaves isPaused true, so the countdown stays stopped until the screen's
            // continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown as cancelled before finishing, so a timer still running
                    // stops at its next tick instead of opening MainActivity19.
                    isCanceled = true;
                    finish();
                    // After finishing this screen, opens Clase9ActivityEntreno3, using the
                    // application context to build the intent.
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno3.class);
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
