/*
 * Runs one timed exercise screen for 35 seconds. It shows the exercise title and an animated GIF
 * read from the app assets, counts down in 100 ms ticks with a number and a progress bar, and can
 * speak cues through TTSManager. When the count ends, or the user taps the forward arrow, it opens
 * Pause_20; the back arrow opens Pause_19. Click handlers and timer callbacks share the isPaused,
 * isCanceled and timeRemaining fields. A pause sets a flag, the next tick cancels the timer, and
 * continuar starts a fresh timer from the last remaining time.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Nearly every handler stops the GIF and sets isPaused. The running timer then cancels itself on
 * its next tick, so only continuar restarts counting.
 */
@SuppressWarnings({"ConstantConditions", "UnusedDeclaration"})
public class MainActivity19 extends AppCompatActivity{

    private SharedPreferences sharedPref;

    private TextView textView;

    // Exercise length in seconds, fixed at 35 in onCreate. It sets the first timer length (times
    // 1000) and the progress divisor (times 10).
    private int duration;

    private ProgressBar progressBar;

    private TTSManager ttsManager = null;
    // Checked on every tick, so a click handler stops the countdown by setting a flag. It does not
    // cancel the timer directly.
    private boolean isPaused = false;
    private boolean isCanceled = false;
    // Last remaining time in milliseconds, written on each live tick and read by continuar when it
    // starts a new timer.
    private long timeRemaining = 0;
    // Holds the timer currently counting so continuar can cancel it before starting a replacement.
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    // Exercise data for this screen. The handlers read it for the title, the detail screen extras
    // and the spoken cues.
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @SuppressLint("PrivateResource")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        // Spoken together with the pausa string when the screen moves forward, either by the right
        // arrow or when the countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        final ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF into memory before handing it to the view. If the asset cannot be
        // read, the IOException is swallowed and the screen goes on without animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ImageView thirdImage = (ImageView) findViewById(R.id.ejer19);
        thirdImage.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Passes the four exercise values as extras under fixed keys that the detail
                // activity reads.
                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);

            }
        });

        // Preferences hold the "voz" (speech) and "pito" (whistle) switches. Each check here
        // defaults to true when the key is absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno11 dialog = new DialogInfoClase10Entreno11(MainActivity19.this);
            }
        });

        // This actually loads the banner in the layout by making an asynchronous request.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded remaining time. Each press of continuar cancels
                // the previous timer before starting a new one, so only one timer counts at a time.
                long millisInFuture = timeRemaining;
                int countDownInterval = 100;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A tick that arrives after a pause or cancel cancels this timer and does
                        // not write timeRemaining, so the value kept is the one from the last live
                        // tick.
                        if (!isPaused && !isCanceled) {
                            // Update view
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The value is the remaining time as a percentage. For example, with
                            // duration 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50.
                            final int progressValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressValue);
                            // Record time left
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // ttsManager is created near the end of onCreate. That runs before any click can
                // be delivered, so it is set by the time this handler runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // Only sets the flag. The running timer notices it on its next tick and cancels
                // itself, and timeRemaining keeps the value for continuar.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes any pending tick cancel the timer, so it cannot finish
                // and open Pause_20 after this screen has left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nombre = ejercicioName;
                    ttsManager.initQueue(pausa + nombre);
                }

                Intent i = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(i);
                // Passing 0 for both animations makes the switch to the pause screen instant.
                // finish then removes this screen so back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the left arrow, but it speaks ejercicioNext and goes to Pause_20, the
                // same target as a finished countdown.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String nombre = ejercicioNext;
                    ttsManager.initQueue(pausa + nombre);
                }

                Intent i = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the helper builds and shows the confirm dialog in its constructor. The
                // pause set below keeps the timer stopped while the dialog is open.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //buttonShare
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i=new Intent(Intent.ACTION_SEND);;
                i.setType("text/plain");
                String ShareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                i.putExtra(android.content.Intent.EXTRA_TEXT, ShareBody);
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar empty from the opposite end as the percentage falls
        // from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech engine starts after all listeners are registered. Handlers that speak reach
        // it only through clicks, which come after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Full length for the first run: 35 × 1000 = 35000 ms. Later runs start from timeRemaining
        // instead.
        long millisInFuture = duration * 1000;

        int countDownInterval = 100;

        // The first timer starts right away, so the exercise begins counting as soon as the screen
        // is created.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Update view
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int progressValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressValue);
                    // Record time left
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the screen becomes visible again, for example on return from the
        // detail or share screens. The countdown still needs continuar.
        gifImageView.startAnimation(); // Resume play
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); // Pause play
    }

    @Override
    public void onBackPressed() {
        // Back opens the close-routine dialog instead of leaving. Only its exit button finishes
        // the activity.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Called only from a timer's onFinish. It zeroes the bar, plays the whistle if "pito" is on,
    // speaks the next cue if "voz" is on, then moves on exactly as the right arrow does.
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String nombre = ejercicioNext;
            ttsManager.initQueue(pausa + nombre);
        }

        Intent i = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }

    // Shows a dialog the moment it is constructed, so callers only create it. Three buttons close
    // it: the exit button leaves to the workout list and finishes this screen. The other two only
    // dismiss it, so isPaused stays true until continuar.
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside the dialog or pressing back also dismisses it, with the same effect
            // as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
                public void onClick(View v) {
                    // Marks the run canceled first, so a tick that arrives before finish takes
                    // effect does not restart any progress updates.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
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

    // Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
    // banner. The listener callbacks do nothing.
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
        // The banner follows the activity lifecycle: it resumes, pauses and is destroyed with the
        // screen. The null checks cover a call made before onCreate has assigned it.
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
