/*
 * Shows a 60-second get-ready countdown before an exercise, with an animated GIF loaded from
 * assets, a title, an ad banner and buttons for pause, continue, info, share, close and moving
 * between exercises. Every button stops the countdown the same way, by setting the shared isPaused
 * or isCanceled flags, which the running timer checks on each tick before cancelling itself. The
 * continue button starts a new timer from timeRemaining. When the first countdown ends it may
 * whistle and speak the exercise name, depending on the "pito" and "voz" preferences, and then
 * opens MainActivity16. The left and right arrows jump straight to MainActivity15 or
 * MainActivity16.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {
    /**
     * Spoken when the left arrow moves back to MainActivity15.
     */
    String ejercicio0Name;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Shown as the title, passed to the detail screen and spoken when moving on to MainActivity16.
     */
    String ejercicioName;
    String ejercicioDesc;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the countdown in seconds. It sets the timer length and is also the divisor that
     * scales the remaining milliseconds to a progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Buttons never cancel the timer themselves. They set these flags, and the timer cancels
     * itself on its next tick, at most 100 ms later. isCanceled is set when leaving the screen;
     * continue clears both flags.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran. If continue is pressed before any tick has
     * stored a value, the new timer starts from 0.
     */
    private long timeRemaining = 0;
    /**
     * Kept so that continue can cancel the old timer before it replaces it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_3);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView tituloView = findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        InputStream inputStream;
        byte[] bytes;
        // An IOException is ignored, so a missing asset leaves the GIF view without bytes while
        // the rest of the screen still loads.
        try {
            inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ImageView = findViewById(R.id.ejer16);
        ImageView.setImageResource(R.drawable.ic_ejercicios);
        ImageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        // Local copies that the anonymous click listener below can capture.
        String titulo = ejercicioName;
        String desc = ejercicioDesc;
        String gif = ejercicioGif;
        String video = ejercicioVideo;

        LinearLayout boton = findViewById(R.id.info);
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown. timeRemaining keeps the last
                // value so that continue can resume from it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Must be assigned before setUpBottomBanner, which loads the ad into this view.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is a fixed 60 seconds. sharedPref is read only for the "pito" and "voz"
        // flags.
        String timerPreference = "60";
        duration = Integer.parseInt(timerPreference);
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains from the opposite end.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The product is computed as an int and then widened: 60 × 1000 = 60000 ms.
        long millisInFuture = duration * 1000;

        ImageView infoButton = findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(im -> {
            gifImageView.stopAnimation();
            isPaused = true;
            new DialogInfoClase10Entreno11(Pause_16.this);
        });

        // Ticks every 100 ms.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division rounds the seconds down: 59 900 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto 0–100. For 60 s the divisor is 600, so 60000 ms
                    // gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true when they have never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textForSpeech = ejercicioName;
                    ttsManager.initQueue(textForSpeech);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, so going
                // back from MainActivity16 does not return here.
                finishAffinity();
            }

        }.start();

        ImageView closeButton = findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses the countdown, which stays paused if the dialog
        // is only dismissed.
        closeButton.setOnClickListener(im -> {
            new DialogCerrarRutina(Pause_16.this);
            gifImageView.stopAnimation();
            isPaused = true;
        });

        ImageView ShareButton = findViewById(R.id.buttonShare);
        ShareButton.setOnClickListener(v0 -> {
            gifImageView.stopAnimation();
            isPaused = true;
            // Shares plain text through the system chooser and pauses the countdown first.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        });

        ImageView continuarboton = findViewById(R.id.continuar);
        continuarboton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textForSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textForSpeech);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Starts a new timer from the saved remaining time, because a cancelled timer is
                // not restarted. Any timer still running is cancelled first, so only one runs.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. duration is still the divisor, so the bar
                // continues from the fraction it had reached.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one plays no whistle before
                        // speaking and navigating.
                        if (sharedPref.getBoolean("voz", true)) {
                            String textForSpeech = ejercicioName;
                            ttsManager.initQueue(textForSpeech);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView Boton = findViewById(R.id.pausa);
        // Pausing stops the GIF and sets the flag. When "voz" is on, the pause phrase is spoken.
        Boton.setOnClickListener(im -> {
            gifImageView.stopAnimation();
            isPaused = true;
            if (sharedPref.getBoolean("voz", true)) {
                String textForSpeech = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(textForSpeech);
            }
        });

        ImageView leftButton = findViewById(R.id.left);
        leftButton.setOnClickListener(im -> {
            // Both flags are set so that a tick arriving after finish() cancels the timer instead
            // of letting it reach onFinish and open MainActivity16. Only this activity is finished
            // here, not the whole affinity.
            isPaused = true;
            isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
                String textForSpeech = ejercicio0Name;
                ttsManager.initQueue(textForSpeech);
            }
            Intent intent = new Intent(Pause_16.this, MainActivity15.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        });

        ImageView rightButton = findViewById(R.id.right);
        rightButton.setOnClickListener(im -> {
            // Skips the rest of the countdown and opens the same screen that onFinish would,
            // without the whistle.
            isPaused = true;
            isCanceled = true;
            if (sharedPref.getBoolean("voz", true)) {
                String textForSpeech = ejercicioName;
                ttsManager.initQueue(textForSpeech);
            }
            Intent intent = new Intent(Pause_16.this, MainActivity16.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility. It restarts even when isPaused is set, while the
        // countdown stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Creating an instance builds and shows the dialog. No reference needs to be kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The close icon, the continue button and tapping outside only dismiss the dialog. The
            // countdown stays paused until the screen's continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(v12 -> dialog.dismiss());

            buttonSalir.setOnClickListener(paramView -> {
                // Setting isCanceled before finish() stops a pending tick from reaching onFinish.
                // The workout's overview screen then opens in place of this one.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
            });

            buttonContinuar.setOnClickListener(paramView -> dialog.dismiss());
            dialog.show();
        }
    }

    /**
     * Marks the device that receives test ads in the request built below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing an ad changes nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdLoaded() {
            }
        });
    }

    /**
     * Forwards the lifecycle to the banner. The null checks cover callbacks that arrive before
     * onCreate has assigned it.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
