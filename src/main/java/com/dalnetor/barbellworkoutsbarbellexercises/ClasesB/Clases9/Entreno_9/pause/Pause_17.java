/*
 * Runs a 60-second countdown screen that leads into the exercise screen MainActivity17, with the
 * exercise GIF, spoken cues and a bottom ad banner. onCreate loads the exercise strings and GIF
 * asset, wires the buttons and starts a CountDownTimer. Each tick updates the seconds text and
 * progress bar and records timeRemaining; onFinish optionally whistles and speaks, then opens
 * MainActivity17. The flags isPaused and isCanceled are the shared state: every interrupting
 * button sets them, and a running timer cancels itself on its next tick when either is true. The
 * resume button rebuilds the timer from timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It sets the start time and also scales the progress bar, so
     * both change together.
     */
    private int duration;
    private TTSManager ttsManager = null;
    String ejercicioName, ejercicio0Name, ejercicioGif, ejercicioDesc, ejercicioVideo;
    /**
     * Checked by each timer tick. Setting it true stops the countdown within one 100 ms tick,
     * without calling cancel() directly.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The resume button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a fresh timer each time the resume button is tapped.
     */
    private CountDownTimer timer;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner, so that device is sent test ads rather than
     * live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is only used in portrait; rotation is locked before the view is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string. ejercicio0Name is spoken when moving back, and
        // ejercicioName when the countdown ends or the user moves forward.
        this.ejercicio0Name = getResources().getString(R.string.barra_m2_7);
        this.ejercicioName = getResources().getString(R.string.barra_m2_7);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        // Asset file name, read as raw bytes below and also passed to the detail screen.
        this.ejercicioGif = "barra_m2_7.gif";
        // Only passed on to the detail screen as the "video" extra.
        this.ejercicioVideo = "vrF4ay46-Mu";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the exception is swallowed and the screen runs without
        // the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignore) {
        }

        ImageView wker = findViewById(R.id.ejer17);
        wker.setImageResource(R.drawable.ic_ejercicios);
        wker.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Local copies captured by the info listener, holding the values assigned above.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout mLinearInfo = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. It stays paused after returning until
        // the resume button is tapped.
        mLinearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intentDetail = new Intent(Pause_17.this, DetailActivityClases.class);
                intentDetail.putExtra("titulo", titulo);
                intentDetail.putExtra("desc", desc);
                intentDetail.putExtra("gif", gif);
                intentDetail.putExtra("video", video);
                startActivity(intentDetail);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so startTimeInMillis below is 60 * 1000 = 60000.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains from the opposite edge as progress falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Initialised here, before any timer callback or button can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long startTimeInMillis = duration * 1000;

        //Dialog info clase
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno9(Pause_17.this);
            }
        });

        // Crear temporizador
        timer = new CountDownTimer(startTimeInMillis, 100) {
            // Runs every 100 ms. With 45300 ms left, the text shows 45, because integer division
            // drops the fraction.
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto 0 to 100. For duration 60 the divisor is 600,
                    // so 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Both "pito" and "voz" default to true when the preference has never been stored.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {
                    String textSpeech = ejercicioName;
                    ttsManager.initQueue(textSpeech);
                }

                progressBar.setProgress(0);

                // Launch the next exercise activity
                Intent nextActivityIntent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(nextActivityIntent);
                overridePendingTransition(0, 0);//remove actvity animations
                // finishAffinity also closes the activities below this one in the task, so going
                // back from MainActivity17 does not return to this countdown.
                finishAffinity();
            }
        };
        timer.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the close dialog and pauses the countdown. The dialog's own buttons decide
                // whether to leave.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown, then offers a plain-text share through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView buttonResume = findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume before the new timer starts, if voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String textSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textSpeech);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                long remainingTime = timeRemaining;

                // Each resume builds a new timer with the same tick logic. The old one has already
                // cancelled itself, because isPaused was true on its next tick. The previous timer
                // is cancelled first, so only one runs.
                if (timer != null) {
                    timer.cancel();
                }
                // Starts from the saved remaining time and keeps the same divisor, duration * 10.
                // The bar continues from where it stopped, for example 24000 ms left gives 40,
                // instead of refilling to 100.
                timer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textSpeech = ejercicioName;
                            ttsManager.initQueue(textSpeech);
                        }
                        progressBar.setProgress(0);
                        // Launch the next exercise activity
                        Intent nextActivityIntent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(nextActivityIntent);
                        overridePendingTransition(0, 0); //remove actvity animations
                        // Same exit as the first timer: this activity and those below it in the
                        // task are closed.
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only raises the flag. The running timer sees it on its next tick and cancels
                // itself, leaving timeRemaining at the last displayed value.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textSpeech);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of reaching onFinish after this screen has been left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textSpeech = ejercicio0Name;
                    ttsManager.initQueue(textSpeech);
                }

                // Launch the previous exercise activity
                Intent nextActivityIntent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(nextActivityIntent);
                overridePendingTransition(0, 0); //remove actvity animations
                // Plain finish here, unlike the countdown's finishAffinity, so only this activity
                // is removed from the task.
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textSpeech = ejercicioName;
                    ttsManager.initQueue(textSpeech);
                }

                // Launch the next exercise activity
                Intent nextActivityIntent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(nextActivityIntent);
                overridePendingTransition(0, 0); //remove actvity animations
                finish();
            }
        });
    }

    /**
     * Building an instance shows the dialog as a side effect; callers discard the object. The
     * countdown is already paused by the caller.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            // custom dialog
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back press or outside touch acts like buttonCerrar. The countdown
            // stays paused until the resume button is tapped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog only; isPaused is left true.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag set before leaving, so a pending tick cancels the timer rather than
                    // letting it finish and open MainActivity17.
                    isCanceled = true;
                    finish();
                    // Returns to the Clase9ActivityEntreno9 screen after finishing this one.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as buttonCerrar: dismiss only, with the countdown still paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, paired with stopping it in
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
        // Back does not leave directly. It shows the close dialog and pauses, like the close
        // button.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Loads a banner ad for the bottom view. Both listener callbacks are empty, so load and close
     * events have no effect here.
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

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the banner so it resumes with the activity. The null check
        // covers a banner lookup that found no view.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses banner activity while the activity is not in the foreground.
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
