/*
 * Shows a 60-second countdown before an exercise, with the exercise GIF loaded from assets, a
 * banner ad, and optional whistle and text-to-speech cues controlled by the "pito" and "voz"
 * preferences. A CountDownTimer ticks every 100 ms, updating the seconds label and a progress bar
 * and storing the remaining milliseconds in timeRemaining. Pause, info, share, close and back only
 * set isPaused, and the running timer cancels itself on its next tick. The continue button then
 * builds a fresh timer from timeRemaining. When a timer finishes, or the forward or back arrow is
 * pressed, the screen moves on to the next or previous exercise activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Pause screen shown before the exercise in MainActivity16. It counts down, then opens
 * MainActivity16. The flags isPaused and isCanceled stop a running countdown: each tick checks
 * them and cancels its own timer.
 */
public class Pause_16 extends AppCompatActivity {

    /**
     * Plays the exercise animation; onStart and onStop start and stop it so it only animates while
     * the screen is visible.
     */
    private GifImageView gifImageView;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it sets the timer length and is also the divisor base that
     * scales progress to 100..0.
     */
    private int duration;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    // Pause
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last running tick; the continue button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * Exercise strings filled once in onCreate; ejercicio0Name is spoken when going back, and
     * ejercicioName when moving forward or finishing.
     */
    String ejercicioGif, ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = this.getResources().getString(R.string.barra_m3_21);
        ejercicioName = this.getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // If the asset can't be read, the IOException is swallowed and the screen runs on with
            // no GIF shown.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejer16 = (ImageView) findViewById(R.id.ejer16);
        // Local final copies so the anonymous click listener below can capture them and pass them
        // as extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ejer16.setImageResource(R.drawable.ic_ejercicios);
        ejer16.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imagePause = (ImageView) findViewById(R.id.image);
        imagePause.setImageResource(R.drawable.clases_b_09);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here means the countdown stays stopped after returning from the detail
                // screen until continue is pressed, even though onStart restarts the GIF.
                isPaused = true;
                Intent i = new Intent(Pause_16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned on the previous line, since setUpBottomBanner
        // uses it without a null check.
        setUpBottomBanner();

        TextView textViewText = (TextView) findViewById(R.id.textPausa);
        textViewText.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String mins = "60";

        // With 60, the timer runs 60,000 ms and the progress divisor below is 600.
        duration = Integer.parseInt(mins); // Secs

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar makes the decreasing progress value drain in the opposite visual
        // direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS
        ttsManager = new TTSManager();
        // Initialised before any timer callback or button can queue speech through it.
        ttsManager.init(this);

        // COUNTDOWN TIMER
        long secsInMilli = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and builds the info dialog with this activity as its
                // context; resuming is left to the continue button.
                final DialogInfoClase9Entreno3 dialogInfoClase9 = new DialogInfoClase9Entreno3(Pause_16.this);
            }
        });

        // COUNTDOWN TIMER PREPARACION
        countDownTimer = new CountDownTimer(secsInMilli, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling from inside onTick is how a pause or exit stops it, which happens
                // within at most 100 ms of the flag being set.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is millisUntilFinished / (duration * 10), giving 100 at the start
                    // and 0 at the end; e.g. 30,000 ms left / 600 = 50.
                    int valor = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(valor);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both cues default to on when the preference was never saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textTTS = ejercicioName;
                    ttsManager.initQueue(textTTS);
                }
                progressBar.setProgress(0);

                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with those below it in the task
                // that share its affinity, so back from MainActivity16 doesn't return here.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds and shows the exit dialog and pauses the countdown; choosing continue in
                // the dialog only dismisses it, so the timer stays paused.
                final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown so it doesn't run out while the chooser is open.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String resourceN = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resourceN);
                }

                // Resume always starts a new timer from timeRemaining. The old one has already
                // cancelled itself on a tick while isPaused was true. The previous timer is
                // cancelled first, so only one runs.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Example: paused with 23,400 ms left gives a new 23,400 ms timer that shows 23
                // and progress 39 (23400 / 600).
                long test = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(test, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer: the divisor still uses the full
                            // duration, so the bar continues from where it stopped instead of
                            // refilling.
                            int valor = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(valor);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textTTS = ejercicioName;
                            ttsManager.initQueue(textTTS);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The timer isn't cancelled here; it cancels itself on its next tick, and
                // timeRemaining keeps the value from the last running tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)){
                    String resourceN = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(resourceN);
                }
            }
        });

        ImageView pas0 = (ImageView) findViewById(R.id.left);
        pas0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled as well as isPaused, so the timer stops even though this activity is
                // only finished, not paused.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textTTS = ejercicio0Name;
                    ttsManager.initQueue(textTTS);
                }
                // Goes back to the previous exercise and announces it by ejercicio0Name.
                Intent i = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView pas2 = (ImageView) findViewById(R.id.right);
        pas2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and opens the exercise straight away, like
                // onFinish but with finish() instead of finishAffinity().
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textTTS = ejercicioName;
                    ttsManager.initQueue(textTTS);
                }
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    /**
     * Exit-confirmation dialog built and shown from its constructor; it is inner so its buttons
     * can set the activity's isCanceled and finish it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or back just closes it and leaves the countdown
            // paused.
            dialog.setCancelable(true);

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
                public void onClick(View v) {
                    // Stops any timer still running before this screen closes, so its onFinish
                    // can't open the exercise after leaving.
                    isCanceled = true;
                    finish();
                    // Returns to Clase9ActivityEntreno3 instead of continuing the workout.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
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

    // Create an ad.
    private void setUpBottomBanner() {

        // Marks DEVICE_ID as a test device on the ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    private AdView mBottomBanner;

    /**
     * Test-device identifier passed to the ad request builder.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // Null checks cover the case where findViewById found no banner view in the layout.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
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

    /**
     * Overrides the default back action without calling super: back shows the exit dialog and
     * pauses instead of leaving.
     */
    @Override
    public void onBackPressed() {
        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
}
