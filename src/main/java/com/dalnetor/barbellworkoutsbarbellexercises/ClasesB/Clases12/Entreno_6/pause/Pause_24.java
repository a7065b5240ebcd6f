/*
 * Runs a fixed 60-second rest screen between exercises of one workout. It shows the next
 * exercise's title and looping GIF while a countdown updates a progress bar and the timer text.
 * Every button works through the shared isPaused and isCanceled flags: setting either one makes
 * the running timer cancel itself on its next tick, and timeRemaining keeps the last shown value
 * so the continue button can build a fresh timer from it. When a timer finishes, it plays a
 * whistle and speaks the exercise name if the "pito" and "voz" preferences allow, then opens
 * MainActivity24; the left and right arrows jump straight to MainActivity23 or MainActivity24. A
 * banner ad follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Set to true by every pause-like action (info, close, share, pause, back). It is only read
     * inside onTick, so the countdown stops at most one tick later, not at once.
     */
    private boolean isPaused  = false;
    /**
     * Set by the arrows and the exit dialog button; the continue button clears it together with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last live tick, and 0 until the first tick runs; the continue
     * button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Kept as fields so that timer callbacks and arrow handlers can still read the names after
     * onCreate has returned.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The left arrow speaks ejercicio0Name, which here reads the same string resource as the
        // current exercise name.
        ejercicio0Name = getResources().getString(R.string.barra_m9_5);
        String ejercicio1Name = getResources().getString(R.string.barra_m9_5);
        String ejercicio1Desc = getResources().getString(R.string.Desc_barra_m9_5);
        String ejercicio1Gif = "barra_m9_5.gif";//Nombre GIF ejercicio
        String ejercicio1video = "pSS4m5o-L2o";//video ejercicio
        ejercicioName = ejercicio1Name;
        ejercicioDesc = ejercicio1Desc;
        ejercicioGif = ejercicio1Gif;
        ejercicioVideo = ejercicio1video;

        // Final copies let the anonymous info listener capture the values it passes to the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        TextView TITULO = findViewById(R.id.titulo);
        TITULO.setText(titulo);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The GIF name is an asset path; if opening or reading it throws IOException, the
            // empty catch leaves the view blank and the screen carries on.
            InputStream stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView numClase = findViewById(R.id.ejer24);
        numClase.setImageResource(R.drawable.ic_ejercicios);
        numClase.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView rutinaDela = findViewById(R.id.image);
        rutinaDela.setImageResource(R.drawable.clases_b_12);
        LinearLayout info = findViewById(R.id.info);
        // Pauses the countdown and the GIF, then opens the detail screen with title, description,
        // GIF name and video id as extras. Coming back does not resume the timer; only the
        // continue button does that.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;//Pause timer
                final Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);

            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView preparate = findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String pausaSegundos = "60";
        // Get Timer Duration
        duration = Integer.parseInt(pausaSegundos);
        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it is drawn mirrored while its value shrinks.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long millis = (duration) * 1000;
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;//Pause timer

                new DialogInfoClase12Entreno6(Pause_24.this);
            }

        });
        // Countdown timer starts here
        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling from inside the callback, so the displayed digits,
                // the bar and timeRemaining all stay at the last live tick.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Whistle When Finish
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    // TTS a new exercise is displayed
                    final String textSerie = ejercicioName;
                    ttsManager.initQueue(textSerie);
                }
                progressBar.setProgress(0);
                final Intent mainIntent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so backing out of the next exercise screen does not return here.
                finishAffinity();
            }
        };
        countDownTimer.start();
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Shows the exit confirmation and pauses. The timer stays paused whichever dialog
                // button dismisses it.
                new Pause_24.DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;//Pause timer

            }

        });
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;//Pause timer

                // Pauses, then offers a plain-text share of the app's store page through the
                // system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes by discarding the stopped timer and starting a new one. Both flags are
                // cleared first so the new timer's ticks count as live.
                if (sharedPref.getBoolean("voz", true)) {
                    // TTS Weiter
                    final String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;//resume the timer
                isCanceled = false;


                // This local millis shadows the outer one: the new timer runs only for the time
                // left at the last live tick, for example 32400 ms if paused with 32.4 s left.
                long millis = timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling the old timer first keeps two timers from updating the same views
                    // when continue is tapped while the countdown is still running.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration, so the bar carries on from where
                            // it stopped rather than refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;//Update timeRemaining value
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // TTS a new exercise is displayed
                        if (sharedPref.getBoolean("voz", true)) {
                            final String textSerie = ejercicioName;
                            ttsManager.initQueue(textSerie);
                        }
                        progressBar.setProgress(0);
                        final Intent mainIntent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(mainIntent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                countDownTimer.start();
            }

        });
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only pauses; no new timer is created until continue is tapped, and the spoken
                // cue depends on the "voz" preference.
                gifImageView.stopAnimation();
                isPaused = true;//Pause timer


                if (sharedPref.getBoolean("voz", true)) {
                    // TTS Pause
                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }

        });
        ImageView itemLeft = findViewById(R.id.left);
        itemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel on its next tick. finish,
                // rather than finishAffinity, leaves earlier screens in place.
                isPaused = true;//Pause timer
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // TTS previous exercise name
                    final String text = ejercicio0Name;
                    ttsManager.initQueue(text);

                }
                final Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView itemRight = findViewById(R.id.right);
        itemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left arrow but moves forward to MainActivity24 and speaks the
                // upcoming exercise's name.
                isPaused = true;//Pause timer
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // TTS next exercise name
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);

                }
                final Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on every return to the foreground, even while the countdown is still
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly: it shows the exit dialog and pauses, the same as the close
        // button.
        new Pause_24.DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;//Pause timer

    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and starts loading the
     * banner; the listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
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
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner; the null checks guard each call.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner!= null) {
            mBottomBanner.destroy();
        }
    }
    /**
     * Built only for its side effect: the constructor creates, wires and shows a title-less dialog
     * with a transparent background.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means the back key or a tap outside also dismisses it, with the same
            // outcome as the close and continue buttons: the timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar= dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir= dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar= dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag makes any timer still running cancel on its next tick; the screen
                    // then closes and the workout's class screen opens.
                    isCanceled = true;//This will close  timer
                    finish();//Close activity
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));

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
}
