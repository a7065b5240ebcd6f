/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise's animated GIF from
 * assets, counts down 35 seconds on a text label and a progress bar, and can announce steps by
 * text-to-speech. A countdown timer writes its state into the shared fields timeRemaining,
 * isPaused and isCanceled, and every button acts on the timer by flipping those flags. Pausing
 * stops the timer at its next tick, and resuming starts a new timer from timeRemaining. When time
 * runs out, or on the arrow buttons, it opens a pause screen (Pause_18 back, Pause_19 forward) and
 * finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in whole seconds. It sets the first timer's length (seconds × 1000
     * ms) and is the divisor that turns remaining milliseconds into progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Both flags are read on every timer tick, and either one being true makes the timer cancel
     * itself. Only the continue button clears them, so every other button that pauses leaves the
     * countdown stopped until the user presses continue.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice so that this device is served test ads.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue button
     * restarts the countdown from this value, and it stays 0 until the first tick is recorded.
     */
    private long timeRemaining;
    /**
     * Holds the most recent timer so that the continue button can cancel it before starting a new
     * one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        timeRemaining = 0;

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        ImageView imagenCategoria = (ImageView) findViewById(R.id.image);
        imagenCategoria.setImageResource(R.drawable.clases_b_12);
        TextView etiqueta = (TextView) findViewById(R.id.titulo);
        etiqueta.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the GIF view stays empty and the countdown and buttons
        // still work.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Local final copies so that the info listener below can capture the exercise's title,
        // description, GIF and video id.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagen = (ImageView) findViewById(R.id.ejer18);
        imagen.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linear = (LinearLayout) findViewById(R.id.info);

        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the exercise; the timer halts at its next tick
                // and resumes only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // The preferences hold "voz" (voice cues) and "pito" (whistle), and both are on when
        // unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String timing = "35" ;
        duration = Integer.parseInt(timing);

        ImageView imagenDialog1 = (ImageView) findViewById(R.id.buttonInfoClases);
        imagenDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno11(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView btnReproducir = (ImageView) findViewById(R.id.continuar);
        btnReproducir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume: clear both flags, then build a fresh timer from the saved remaining
                // time, because a paused timer has already cancelled itself.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;



                long now = timeRemaining;
                // Cancelling the previous timer first keeps a single timer updating the label and
                // progress bar and reaching onCountdownFinish. Pressing continue while already
                // running simply restarts from the last recorded tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(now, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(l / 1000));
                            // Same scale as the first timer: with duration 35 the divisor is 350,
                            // so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);


                            timeRemaining = l;

                        } else {
                            // A tick that sees either flag stops this timer, so a pause takes
                            // effect within one 100 ms tick.
                            cancel();

                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();


                    }
                }.start();



                // Speaks the resume cue only when voice cues are enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String lang = getResources().getString(R.string.sn_weiter);
                    String line = lang;
                    ttsManager.initQueue(line);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the running timer notices it on its next tick, and
                // timeRemaining keeps the last unpaused value for the resume.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String lang = getResources().getString(R.string.sn_pause);
                    String line = lang;
                    ttsManager.initQueue(line);
                }
                isPaused = true;
            }

        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting isCanceled as well as isPaused makes any tick that is still pending stop
                // the timer instead of updating a screen that is about to finish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String lang = getResources().getString(R.string.pausa);
                    // The cue is the pause phrase followed by this exercise's own name, because
                    // the back arrow leads to Pause_18.
                    String line = lang + ejercicioName;
                    ttsManager.initQueue(line);
                }
                Intent nextScreen = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String lang = getResources().getString(R.string.pausa);
                    // The forward arrow announces the next exercise and opens Pause_19, the same
                    // target the countdown uses when it runs out.
                    String line = lang + ejercicioNext;
                    ttsManager.initQueue(line);
                }
                Intent nextScreen = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing asks for confirmation; the timer stays paused while the dialog is open.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the exercise and offers a plain-text share of the app's store page
                // through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so that the bar drains from the opposite side as the progress value
        // falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created here, after the listeners that use it are set but before onCreate returns, so it
        // already exists by the time any click can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 1 × 35 × 1000 = 35000 ms, ticking every 100 ms. textView and progressBar are assigned
        // above so that the first tick can use them.
        long now = 1 * (duration * 1000);
        countDownTimer = new CountDownTimer(now, 100) {
            @Override
            public void onTick(long l) {
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(l / 1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = l;

                } else {
                    cancel();

                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();

            }
        }.start();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the screen becomes visible, even if the exercise was paused;
        // the timer state is not changed.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly: it pauses the exercise and shows the same confirmation
        // dialog as the close button.
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog, so creating an instance is all the callers do.
     * The close icon and continue button only dismiss it, which leaves the exercise paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marking the screen cancelled stops any remaining tick before the app returns
                    // to the workout's list screen and finishes this activity.
                    isCanceled = true;
                    Intent nextScreen = new Intent(getApplicationContext(), Clase12ActivityEntreno11.class);
                    startActivity(nextScreen);
                    dialog.dismiss();
                    finish();
                }

            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Reached when the countdown ends: it zeroes the bar, whistles if "pito" is on, and announces
     * the next exercise if "voz" is on. It then moves to Pause_19 without a transition animation
     * and finishes, so back will not return to this exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String lang = getResources().getString(R.string.pausa);
            String line = lang + ejercicioNext;
            ttsManager.initQueue(line);
        }
        Intent nextScreen = new Intent(this, Pause_19.class);
        startActivity(nextScreen);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Loads one banner request. The listener callbacks are empty, so ad events do not affect the
     * workout.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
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
        // The banner is forwarded the activity's resume, pause and destroy events; each one is
        // checked against null because the banner is only assigned during onCreate.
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
