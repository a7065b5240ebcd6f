/*
 * Runs one timed exercise of a workout: it shows the exercise's title and looping GIF, counts down
 * 35 seconds on a text label and a progress bar, and then opens the next pause screen. The
 * countdown is shared state between the timer's tick callback and the click handlers, which work
 * only through the isPaused, isCanceled and timeRemaining fields. A pause, info, share or close
 * action sets isPaused, the next tick cancels the timer, and resume builds a new timer from
 * timeRemaining. Voice cues and a whistle depend on the "voz" and "pito" preferences, both of
 * which default to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise data is set in onCreate; ejercicioNext is spoken when moving forward, while the
     * other four values feed the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it is both the timer's start value and the divisor that scales
     * the progress bar.
     */
    private int duration;
    private TextView textView;
    /**
     * Set by any action that should stop the countdown; the running timer only notices it on its
     * next tick, at most 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is being left, so a pending tick cancels the timer instead of updating
     * views.
     */
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Milliseconds left at the last tick that ran unpaused; resume starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is locked to portrait, so a rotation does not recreate the activity and
        // restart the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);

        ImageView mImage = findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_10);

        TextView mEjer = findViewById(R.id.titulo);
        mEjer.setText(ejercicioName);

        // Creamos un gifImageView para poder verlo.
        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The whole GIF asset is read into memory because the view takes raw bytes; if the
            // asset can't be opened, the view stays empty and the countdown still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final local copies are captured by the info click listener below.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView mEstado = findViewById(R.id.ejer16);
        mEstado.setImageResource(R.drawable.ic_tool_8);

        LinearLayout mInfo = findViewById(R.id.info);
        // Tapping the info area pauses the countdown and opens the detail screen with the title,
        // description, GIF name and video id as extras.
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                MainActivity16.this.startActivity(i);
            }
        });

        // Load shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The duration is parsed from a fixed string, so duration is 35 and the first timer runs
        // for 35000 ms.
        final String getTime = "35";
        duration = Integer.parseInt(getTime);

        ImageView mButtonInfoPressed = findViewById(R.id.buttonInfoClases);

        // Opening the info dialog also pauses, so the countdown waits until the resume button is
        // pressed.
        mButtonInfoPressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno5 dialogInfo = new DialogInfoClase10Entreno5(MainActivity16.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Reanudar ejercicio
        ImageView mPausa = findViewById(R.id.continuar);
        mPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false; // Set isPaused to false to resume the countdown
                isCanceled = false; // Clear the cancellation flag

                long millisInFuture = timeRemaining; // Remaining time in milliseconds
                // Resuming builds a fresh timer from the last saved timeRemaining instead of
                // restarting the old one. The old timer is cancelled first, and the new timer
                // starts from the value its last tick left behind.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer: with duration 35, 17500 ms left shows "17"
                // and progress 17500 / 350 = 50.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();

                // The spoken resume cue uses ttsManager, which onCreate has already initialised
                // before any click can arrive.
                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(pause);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);

        // Pausing only sets the flag; the running timer cancels itself on its next tick, and
        // timeRemaining keeps the last unpaused value for resume.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                isPaused = true; // Set isPaused to true to pause the countdown
            }
        });


        // Botón voy atrás
        ImageView left = findViewById(R.id.left);
        // Going back cancels the countdown, speaks the pause text joined with this exercise's
        // name, and opens Pause_16 with no transition animation before finishing this screen.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Stop the countdown
                isCanceled = true; // Set flag to indicate cancellation

                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.pausa);
                    final String text1 = ejercicioName;
                    ttsManager.initQueue(text + text1);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Botón voy adelante
        ImageView mNext = findViewById(R.id.right);
        // Going forward follows the same steps as onCountdownFinish, minus the whistle and the
        // progress reset: it announces ejercicioNext and opens Pause_17.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Stop the countdown
                isCanceled = true; // Set flag to indicate cancellation

                if (sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.pausa);
                    final String text1 = ejercicioNext;
                    ttsManager.initQueue(text + text1);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Botón cerrar
        ImageView mClose = findViewById(R.id.buttonClose);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the dialog object shows it right away; the countdown is paused, so it
                // only continues through the resume button, even if the dialog is just dismissed.
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true; // Set isPaused to true to pause the countdown
            }
        });

        // Boton compartir
        ImageView mShare = findViewById(R.id.buttonShare);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // Set isPaused to true to pause the countdown
                // Shares a fixed plain-text message through the system chooser; the countdown
                // stays paused afterwards.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });



        // Countdown code
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees turns it upside-down, so it drains toward the opposite
        // end as the value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // TTS: Initialise it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration * 1000 is computed as an int and then widened; 35 gives 35000 ms, with a tick
        // every 100 ms.
        long millisInFuture = duration * 1000; // Set the desired duration in milliseconds
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {

                // Each tick checks both flags before touching views, because pausing and leaving
                // both work by letting the next tick cancel the timer.
                if (!isPaused && !isCanceled) {
                    // Update textView with remaining time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Update progress bar
                    int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished; // Update remaining time
                } else {
                    cancel(); // Stop the countdown
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };

        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts when the screen becomes visible and
        // stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

       // Back is replaced by the close-routine dialog, and the countdown is paused while it is
       // open.
       DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true; // Set isPaused to true to pause the countdown
    }

    /**
     * Called when the timer runs out: it empties the bar, plays the whistle and speaks the next
     * exercise if those preferences are on, then replaces this screen with Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);


        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String text = getResources().getString(R.string.pausa);
            final String text1 = ejercicioNext;
            ttsManager.initQueue(text + text1);
        }

        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device before the banner loads.
        AdRequest adRequestBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBanner);
        // Both listener callbacks are empty, so ad events change nothing on this screen.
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
        // The banner's own lifecycle is forwarded here and in onPause and onDestroy; the null
        // checks cover calls made before onCreate has assigned it.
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
     * A confirmation dialog that is built and shown entirely in its constructor; callers create it
     * and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView mButtonCloseDialogo = dialog.findViewById(R.id.buttonCerrar);
            Button mCerrarRutina = dialog.findViewById(R.id.buttonSalir);
            Button mButtonContinuarEntrenamiento = dialog.findViewById(R.id.buttonContinuar);


            // The close icon and the continue button only dismiss the dialog, leaving the
            // countdown paused.
            mButtonCloseDialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            mCerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any tick still pending cancel the timer, so the
                    // countdown cannot finish and start Pause_17 after the user has left.
                    isCanceled = true; // Set flag to indicate cancellation

                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });
            mButtonContinuarEntrenamiento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();


                }
            });

            dialog.show();
        }
    }
}
