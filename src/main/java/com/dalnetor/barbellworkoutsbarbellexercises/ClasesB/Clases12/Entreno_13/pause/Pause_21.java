/*
 * Runs a fixed 60-second rest screen for one exercise in a barbell routine, then opens the next
 * exercise screen. onCreate loads the exercise title, GIF and description, then starts a
 * CountDownTimer that updates a reversed progress bar and a seconds label every 100 ms. The button
 * handlers share the isPaused and isCanceled flags and the timeRemaining field: a pause stops the
 * timer at its next tick, and continue rebuilds a timer from the saved remaining time. The whistle
 * and spoken cues are gated by the "pito" and "voz" shared preferences, and a bottom ad banner
 * follows the activity lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * A rest-period activity between two exercise screens; leaving it goes to MainActivity20 (back),
 * MainActivity21 (forward or timeout) or Clase12ActivityEntreno13 (exit).
 */
public class Pause_21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds; also the divisor base for the progress percentage in both timers'
     * onTick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Set by every control that interrupts the rest (info, dialog, share, pause, arrows); the
     * running timer checks it on each tick and cancels itself, and only the continue button clears
     * it.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves for another screen, so a timer still ticking stops instead of
     * updating views on a finishing activity.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last unpaused tick; the continue button restarts from this
     * value, so pausing loses at most one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so the continue button can cancel it before starting the
     * replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * Name spoken when moving back to the previous exercise, kept separate from ejercicioName,
     * which is spoken on forward moves.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;

    /**
     * Exit confirmation: the constructor builds and shows the dialog itself, so creating an
     * instance is the whole call. Close and continue only dismiss it, which leaves isPaused true
     * and the countdown stopped until the continue button is pressed.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag the timer before finishing so a tick that is still queued cancels
                    // instead of touching views.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno13.class));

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Lock the screen in portrait mode
         */
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Assign layout
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Both names come from the same string resource here, so back and forward navigation speak
        // the same text.
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);

        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        // Asset file name, read below from the assets folder and also passed to the detail screen
        // through the "gif" extra.
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // open asset gif
        try {
            // The whole GIF is read into memory because GifImageView takes a byte array; if the
            // asset is missing, the IOException is ignored and the view simply shows no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView image = findViewById(R.id.ejer21);
        image.setImageResource(R.drawable.ic_ejercicios);
        image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies of the fields, captured by the info click listener and sent as the
        // "titulo", "desc", "gif" and "video" extras to DetailActivityClases.
        final String finalEjercicioName = ejercicioName;
        final String finalEjercicioDesc = ejercicioDesc;
        final String finalEjercicioGif = ejercicioGif;
        final String finalEjercicioVideo = ejercicioVideo;

        LinearLayout linearLayoutInfo = findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalEjercicioName);
                intent.putExtra("desc", finalEjercicioDesc);
                intent.putExtra("gif", finalEjercicioGif);
                intent.putExtra("video",finalEjercicioVideo);
                startActivity(intent);
            }
        });

        /*
         * Load botom inline banner
         */
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned on the line above first, because setUpBottomBanner
        // dereferences it without a check.
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Fixed pause duration in seconds
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsing the literal always gives 60, so the rest lasts 60 000 ms. sharedPref is read
        // later for the sound and voice switches.
        duration = Integer.parseInt("60");

        // Link progressbar & textview
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it visually drain from the opposite end as
        // progress falls toward 0.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Cast to long before multiplying so the millisecond total is computed in long arithmetic:
        // 60 * 1000 = 60 000.
        long durationInMillis = (long) duration * 1000L;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno13(Pause_21.this);
            }
        });

        // Create timer
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            // Called about every 100 ms. When the timer is not interrupted, it shows whole seconds
            // and a percentage; otherwise it cancels itself, which is how the pause and navigation
            // flags take effect.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59 950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Update progressbar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // progress = ms / (duration * 10); with duration 60 the divisor is 600, so 60
                    // 000 ms gives 100, 30 000 ms gives 50, and 599 ms gives 0.
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Check if sound is enabled from preferences
                if (sharedPref.getBoolean("pito", true)) {
                    // The whistle plays unless the "pito" preference has been set to false; a
                    // missing key counts as enabled.
                    SoundPool.playWhistle(getApplicationContext());
                }

                // Announces the upcoming exercise by name through the TTS engine initialised
                // earlier in onCreate.
                if (sharedPref.getBoolean("voz", true)) {
                    String textoNext = ejercicioName;
                    ttsManager.initQueue(textoNext);

                }

                // Reset progressbar
                progressBar.setProgress(0);

                // Launch next exercise
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                // The transition is replaced with none, and finishAffinity then closes this
                // activity and the activities below it in the same task with the same affinity, so
                // back from the next screen does not return here.
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);

        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Says the "continue" cue before resuming, when the voice preference is on or
                // unset.
                if (sharedPref.getBoolean("voz", true)) {
                    String textoWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoWeiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick rather than the full duration; e.g. paused
                // at 42 300 ms, the new timer runs 42 300 ms.
                long durationInMillis1 = timeRemaining;

                // Cancels the old timer so two timers never tick together; this matters when
                // continue is pressed without a prior pause, because the original timer would
                // still be running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, with the same duration-based divisor, so the
                // bar continues from where it stopped. On finish it speaks the next name but plays
                // no whistle.
                countDownTimer = new CountDownTimer(durationInMillis1, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Update progressbar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textoNext = ejercicioName;
                            ttsManager.initQueue(textoNext);
                        }

                        progressBar.setProgress(0);

                        // Launch next exercise
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);

        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the running timer sees it on its next tick and cancels
                // itself, leaving timeRemaining at that tick's value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoPausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoPausa);
                }

            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the countdown cannot reach onFinish and launch
                // MainActivity21 after this screen has moved back.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoNext = ejercicio0Name;
                    ttsManager.initQueue(textoNext);
                }

                // Launch previous exercise
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, unlike the timeout path, which calls
                // finishAffinity.
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);

        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textoNext = ejercicioName;
                    ttsManager.initQueue(textoNext);
                }

                // Launch next exercise
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Skips the rest of the countdown and goes straight to the next exercise; only
                // this activity is finished.
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves directly; it opens the exit dialog and
        // stops the countdown instead.
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * An id of device logged in to adMob console as a test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * A {@link AdView} at the bottom of the screen.
     */
    private AdView mBottomBanner;

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener callbacks are empty.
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
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that reach this point before the banner field has
        // been assigned.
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
            // Pausing the banner here mirrors the resume in onResume.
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
            // Destroying the banner releases the ad view when the activity is torn down.
            mBottomBanner.destroy();
        }
    }

}
