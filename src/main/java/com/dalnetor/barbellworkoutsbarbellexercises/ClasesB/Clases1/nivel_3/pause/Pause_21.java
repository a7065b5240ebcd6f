/*
 * Runs a ten-second "get ready" countdown before an exercise in a workout sequence, showing the
 * exercise title, its looping GIF and a draining progress bar, then opens MainActivity21. The
 * click handlers and the timer callbacks share the isPaused, isCanceled and timeRemaining fields.
 * Each tick checks the flags and cancels its own timer once either is set. The continue button
 * builds a fresh timer from timeRemaining, and the left and right arrows move to the neighbouring
 * exercise. Whistle and voice cues depend on the "pito" and "voz" preferences, each treated as on
 * when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Read only for the "pito" and "voz" booleans, each defaulting to true.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress value, since millis / (duration *
     * 10) gives the percent of time left.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Any handler that halts or leaves the countdown sets this. The timer only sees it on its next
     * tick, so a pause takes effect within one 100 ms interval rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left for another exercise or the routine is exited, so a
     * still-running timer stops at its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by an active tick; the continue button uses it as the length
     * of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken only when stepping back to the previous exercise; the other values
     * describe the current one.
     */
    String ejercicioVideo, ejercicio0Name,  ejercicioName, ejercicioDesc, ejercicioGif;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m1_2);
        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";
        
        // Final copies let the anonymous click listener below capture these values for the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        TextView EjercicioNameWorkout =  findViewById(R.id.titulo);
        EjercicioNameWorkout.setText(ejercicioName);
        
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF asset is read fully into memory and handed to the view as bytes; if opening
        // fails, setup simply continues without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView im1 = findViewById(R.id.ejer21);
        im1.setImageResource(R.drawable.ic_ejercicios);
        im1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView gimageView = findViewById(R.id.image);
        gimageView.setImageResource(R.drawable.clases_b_01);

        LinearLayout llEjercicios = findViewById(R.id.info);
        llEjercicios.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Halting before opening the detail screen keeps the countdown from running out
                // and jumping ahead while the user reads.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        // Get the app's shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 10, giving a ten-second countdown.
        duration = Integer.parseInt("10");

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips its direction, so it drains the other way as progress
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long duration_input = duration;
        // 10 seconds becomes 10000 ms for the timer.
        long duration_milli = duration_input * 1000;

        ImageView img = findViewById(R.id.buttonInfoClases);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_21.this);
            }
        });

        // Ticks every 100 ms so the bar moves smoothly while the text changes once per second.
        countDownTimer = new CountDownTimer(duration_milli, 100) {

            public void onTick(long millisUntilFinished) {

                if ((!isPaused && !isCanceled)) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100: at 7300 ms left the text shows 7 and
                    // progress is 73; below 1000 ms the text shows 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only while active, so after a pause it holds the last shown value for
                    // resuming.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling here stops the timer before onFinish, so a paused or left screen
                    // never auto-advances.
                    cancel();
                }
            }

            // Plays the whistle and speaks the exercise name when enabled, then opens
            // MainActivity21. finishAffinity also finishes the activities below this one with the
            // same affinity, so Back does not return to this countdown.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String read = ejercicioName;
                    ttsManager.initQueue(read);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch to the workout screen instant.
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView restart = findViewById(R.id.continuar);
        restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Speaks the resume cue before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String read = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(read);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If the user paused at 6400 ms left, the new timer runs 6400 ms, first showing 6
                // and progress 64.
                long millisInFuture = timeRemaining;
                final long countDownInterval = 100;

                // Each press starts a new timer. Any earlier timer is cancelled first, so only one
                // timer runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, so pause, cancel and progress behave
                // identically after a resume. Its onFinish checks only the "voz" flag before
                // opening MainActivity21.
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                    public void onTick(long millisUntilFinished) {

                        if ((!isPaused && !isCanceled)) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String read = ejercicioName;
                            ttsManager.initQueue(read);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only sets the flag and announces the pause; the running timer cancels itself on
                // its next tick, leaving timeRemaining for the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String read = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(read);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags make the running timer cancel at its next tick instead of reaching
                // onFinish and opening MainActivity21 after this screen is gone. finish() closes
                // only this screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String read = ejercicio0Name;
                    ttsManager.initQueue(read);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Skips the rest of the countdown and goes straight to the current exercise, stopping the
        // old timer the same way as the left arrow.
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String read = ejercicioName;
                    ttsManager.initQueue(read);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animation follows visibility: it starts when the screen becomes visible and stops in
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

        // Back never leaves directly; it pauses the countdown and asks through the close dialog.
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close-routine dialog from its constructor; callers keep no reference,
     * so every use creates a new dialog.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a touch outside dismisses it. The countdown stays paused
            // afterwards until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // Closing or choosing continue only dismisses the dialog; neither restarts the timer.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Flagging cancellation first makes the leftover timer stop at its next tick,
                    // then the level's class list screen is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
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

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Banner lifecycle follows the activity: resumed here, paused in onPause and destroyed in
     * onDestroy, each guarded by a null check.
     */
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

}
