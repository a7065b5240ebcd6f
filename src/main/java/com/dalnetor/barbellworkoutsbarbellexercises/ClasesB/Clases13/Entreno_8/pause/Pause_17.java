/*
 * Runs a 60-second rest countdown before one barbell exercise. It shows the exercise title and its
 * GIF from assets, then drains a progress bar and a seconds counter on a timer that ticks every
 * 100 ms. When the timer ends it may play a whistle and speak the exercise name, depending on the
 * "pito" and "voz" preferences, then opens MainActivity17 and finishes this activity along with
 * those below it in the task. The click handlers and the timer share the isPaused/isCanceled flags
 * and timeRemaining. Any tick that sees either flag cancels the running timer, and the continue
 * button starts a new timer from the last saved timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * Spoken by the left button when it steps back to MainActivity16.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name: it is read into the GIF view here and also passed to the detail screen.
     */
    String ejercicioGif;
    /**
     * Only forwarded as the "video" extra to DetailActivityClases; this screen does not use it
     * otherwise.
     */
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that leaves, pauses or covers the screen. The countdown does not stop at
     * once: the next tick sees this flag and cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when navigating away (left, right, dialog exit), so the old timer's next tick cancels it
     * instead of drawing on a screen that is being left.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last active tick, at most about 100 ms stale. The continue
     * button uses it as the length of the replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same resource, so the left and right buttons speak the same text.
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView textViewTituloActionBar = findViewById(R.id.titulo);
        textViewTituloActionBar.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the exception is swallowed and the GIF view stays empty;
        // the rest of the screen is still set up.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        ImageView imageViewLogoEntreno = findViewById(R.id.ejer17);
        imageViewLogoEntreno.setImageResource(R.drawable.ic_ejercicios);
        imageViewLogoEntreno.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageViewBarraArriba = findViewById(R.id.image);
        imageViewBarraArriba.setImageResource(R.drawable.clases_b_13);

        final String titleText = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses the countdown. Only the continue button
                // restarts it; returning from the detail screen does not.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);

            }
        });

        // Anuncio Bottombanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Rest length in seconds; every time value below is derived from it (60 gives 60000 ms).
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotated so the bar visibly empties from the opposite end as the progress value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long animationDuration = duration * 1000;

        final ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way; the dialog itself does not
                // resume it.
                new DialogInfoClase13Entreno8(Pause_17.this);
            }
        });


        // A 100 ms interval makes the bar move smoothly, while the text changes only once per
        // whole second.
        countDownTimer = new CountDownTimer(animationDuration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Remaining time as a share of the whole rest: millis / (duration * 10). For
                    // example, 30000 ms / 600 = 50 and 60000 / 600 = 100.
                    int sweepAngle = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(sweepAngle);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once paused or canceled, this timer instance is stopped for good; resuming
                    // always builds a new one.
                    cancel();
                }

            }

            public void onFinish() {
                // Both preferences default to true when never set, so the whistle and speech are
                // on by default.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textSpeech = ejercicioName;
                    ttsManager.initQueue(textSpeech);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also drops the activities below this one, so Back from
                // MainActivity17 does not return to the rest screen.
                finishAffinity();

            }

        }.start();

        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The close button opens a confirmation dialog and pauses; the timer stays paused
                // even if the dialog's continue button is used.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    // Spoken before the new timer starts, announcing the resume.
                    String textSpeed = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textSpeed);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Read before cancelling so the new timer starts from the last active tick's
                // value.
                long totalTime = timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling first prevents two timers from ticking at once and both reaching
                    // onFinish, which would open MainActivity17 twice.
                    countDownTimer.cancel();
                }
                // Keeps the same tick logic as the first timer, and still computes percentages
                // against the full duration, so the bar continues from where it stopped.
                countDownTimer = new CountDownTimer(totalTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int sweepAngle = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(sweepAngle);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this path never plays the whistle; it
                    // only speaks the name when "voz" is on.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String textSpeech = ejercicioName;
                            ttsManager.initQueue(textSpeech);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Pauses without cancelling, so timeRemaining is kept and the continue button can
                // pick up from it.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textSpeed = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textSpeed);
                }
            }
        });

        ImageView buttonIzq = (ImageView) findViewById(R.id.left);
        buttonIzq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the still-running timer cancels itself on its next tick
                // instead of reaching onFinish later.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicioAtras = ejercicio0Name;
                    ttsManager.initQueue(textEjercicioAtras);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike the timer's finishAffinity, so earlier activities stay
                // in the task.
                finish();

            }
        });

        ImageView buttonDer = (ImageView) findViewById(R.id.right);
        buttonDer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skips the rest of the countdown and jumps straight to the exercise screen
                // without the whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textEjercicioAtras = ejercicioName;
                    ttsManager.initQueue(textEjercicioAtras);
                }

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even if the countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden. The countdown is not paused here; it keeps
        // ticking in the background.
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour: it asks for confirmation and pauses instead of
        // finishing right away.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Wrapper whose constructor builds and shows the dialog at once; callers create it and drop
     * the reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background so the rounded layout of the dialog shows through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView ib = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button exit = (Button) dialog.findViewById(R.id.buttonSalir);

            Button continua = (Button) dialog.findViewById(R.id.buttonContinuar);

            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled ensures the paused timer can never finish and open
                    // MainActivity17 after leaving.
                    isCanceled = true;
                    finish();
                    // Returns to the workout overview. Only this activity is finished, so the
                    // activities below it remain.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno8.class));
                }
            });

            continua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the countdown stays paused until the screen's continue
                    // button is tapped.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Builds a request marked with the test device id and loads it into the bottom banner. The
     * listener callbacks are empty, so ad events change nothing on screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener on the AdView to respond to lifecyle events.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the lifecycle to the banner lets the ad view pause and resume with this
        // activity; the null check covers calls that happen before onCreate assigns it.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
