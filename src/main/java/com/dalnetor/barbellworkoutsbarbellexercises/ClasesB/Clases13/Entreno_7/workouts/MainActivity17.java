/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF from
 * assets, a 35-second countdown with a progress bar, optional spoken cues and a bottom ad banner.
 * A CountDownTimer ticks every 100 ms and updates the seconds text, the progress bar and
 * timeRemaining while isPaused and isCanceled are both false; otherwise the tick cancels it. The
 * info, pause, share, close and back controls set isPaused, and the continue control clears it and
 * starts a new timer from timeRemaining. When time runs out or the right arrow is pressed, the
 * screen moves to Pause_18; the left arrow goes to Pause_17; the close dialog can return to
 * Clase13ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also scales the progress divisor (duration * 10) so the bar
     * runs from 100 down to 0.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick of either timer; setting it true stops the running timer at its next
     * tick, not immediately.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as last recorded by a tick; the continue control starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer was started last; the continue control replaces it.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the pause phrase when moving to Pause_18, either on countdown end or on the
     * right arrow.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name, used both to load the animation here and as the "gif" extra for the
        // detail screen.
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView tituloView = findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        //GIF
        gifImageView = findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The whole asset is read into a byte array because GifImageView takes bytes; if it
            // cannot be read, the exception is dropped and the screen runs without animation.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = findViewById(R.id.ejer17);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout lineal = findViewById(R.id.info);
        lineal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the details pauses the workout; the timer stops at its next tick and
                // resumes only through the continue control.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Source of the "voz" (speech) and "pito" (whistle) switches, both treated as on when
        // unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35"); // Change this to the desired duration

        ////BOTON INFORMACIÓN
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno7(MainActivity17.this);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Requests and loads the banner ad as soon as the view is found.
        setUpBottomBanner();

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be false before the new timer starts, or its first tick would
                // see them and cancel it at once.
                isCanceled = false; // Make sure the countdown timer is not canceled
                // Resuming creates a fresh timer from the saved time rather than restarting the
                // old one, which has already cancelled itself. If it is still running, it is
                // cancelled first, so only one runs.
                long remainingTime = timeRemaining; // Get the remaining time

                // Start a new countdown timer from the remaining time
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but it starts from timeRemaining instead of
                // the full duration.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Example: with duration 35 the divisor is 350, so 17500 ms left gives
                            // progress 50 and 35000 ms gives 100.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Save the remaining time
                        } else {
                            cancel(); // Stop the countdown timer if it is paused or canceled
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Start the text-to-speech engine
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the restart only when speech is enabled; the timer runs either
                    // way.
                    String textToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                // Announce the pause
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }

                isPaused = true;
            }
        });

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Setting both flags makes any tick that still arrives cancel the timer instead of
                // updating views.
                isCanceled = true; // Cancel the countdown timer
                // Start the text-to-speech engine
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.pausa);
                    String exercise = ejercicioName;
                    // The pause phrase and the exercise name are joined with no separator.
                    String message = textToSpeak + exercise;
                    ttsManager.initQueue(message);
                }
                // Moves to the previous pause screen with no transition animation; finish removes
                // this screen so back does not return to it.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true; // Cancel the countdown timer
                // Start the text-to-speech engine
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.pausa);
                    String exercise = ejercicioNext;
                    String message = textToSpeak + exercise;
                    ttsManager.initQueue(message);
                }

                // Same destination and speech as a finished countdown, so skipping ahead behaves
                // like letting the time run out.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the dialog is enough to show it; the reference is not used
                // afterward.
                DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(
                        MainActivity17.this
                );
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ///////// BOTON COMPARTIR /////////
        ImageView shareButton = findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share of the store link through the system chooser; the workout stays
                // paused.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"
                );
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotated half a turn so the bar empties from the opposite end as the progress value
        // falls.
        progressBar.setRotation(180); // make it count backwards
        textView = findViewById(R.id.timer);

        // Create instance of TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity17.this);

        // 35 * 1000 ms total with a tick every 100 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing does not cancel the timer directly. Each tick checks the flags instead,
                // and the first tick after a pause stops the timer. timeRemaining then holds the
                // last value seen before the pause, up to 100 ms stale.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Save the remaining time
                } else {
                    cancel(); // Stop the countdown timer if it is paused or canceled
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Starts counting as soon as onCreate ends, with no user action.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation each time the screen becomes visible, whatever isPaused says; the
        // timer stays stopped until the continue control.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of calling super, so back alone never closes
        // this screen.
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(
                MainActivity17.this
        );
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation; it builds and shows the dialog in its constructor and uses the outer
     * activity's flag and navigation.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            // Quitar título
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Puedes cancelar tocando fuera del dialog
            dialog.setCancelable(true);
            // Transparente
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Seleccionar el layout personalizado
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // Botón Cerrar
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            // Botón Salir
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            // Botón Continuar
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // The close icon only dismisses the dialog; the workout stays paused until the
            // continue control is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the flag is set, so a running timer stops at its next tick.
                    isCanceled = true; // Cancel the countdown timer

                    // Returns to the workout's exercise list, then finishes so this screen leaves
                    // the back stack.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the close icon, this only dismisses the dialog and does not clear
                    // isPaused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void onCountdownFinish() {
        // Forces the bar empty whatever value the last tick left on it.
        progressBar.setProgress(0); // Set the progress to zero

        // The whistle and the spoken cue are each gated by their own preference and can both play.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeak = getResources().getString(R.string.pausa);
            String exercise = ejercicioNext;
            String message = textToSpeak + exercise;
            ttsManager.initQueue(message);
        }

        // The countdown end leads to the same pause screen as the right arrow.
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request carries the test-device registration, so this device is served test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd; both callbacks are empty and change nothing.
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
        // Resume, pause and destroy are forwarded to the banner so it follows the activity
        // lifecycle; the null checks skip the calls if the banner was never assigned.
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
