/*
 * Runs one timed barbell exercise screen. It shows the exercise title and an animated GIF loaded
 * from assets, counts down 35 seconds in 100 ms ticks, and updates a seconds label and a progress
 * bar on each tick. When the countdown finishes it whistles, speaks the next exercise and jumps to
 * Pause_19. Pausing works through the shared isPaused and isCanceled flags, which the running
 * timer checks on each tick, and the continue button rebuilds a fresh timer from the timeRemaining
 * value the last tick stored. The left and right arrows leave early for Pause_18 or Pause_19, the
 * close button and back key open an exit dialog, and the banner ad follows the activity's resume,
 * pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    /**
     * Exercise length in seconds. It is also the divisor that scales remaining milliseconds to the
     * progress value, so it must not be zero.
     */
    private int duration;
    private GifImageView gifImageView;
    private  ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;
    /**
     * Both flags are read by whichever timer is running: when either is true, the next tick
     * cancels that timer instead of updating the display. isPaused is cleared only by the continue
     * button, and isCanceled marks leaving the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue button starts
     * its new timer from this value, so if no tick has run yet it is still 0.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before creating a replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * Exercise data for this screen; ejercicioNext is spoken as the name of the following exercise
     * when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Name, description, asset GIF file name, video id and next exercise name are fixed for
        // this screen; the first four are also passed to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo ="6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView ii = (ImageView)findViewById(R.id.image);
        ii.setImageResource(R.drawable.clases_b_13);

        TextView tv = (TextView)findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        // The GIF file is read fully into memory from the app assets; if opening or reading fails,
        // the exception is ignored and the view gets no animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream is = null;
        try {
            is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Final copies so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagen18 = (ImageView)findViewById(R.id.ejer18);
        imagen18.setImageResource(R.drawable.ic_tool_8);


        // Tapping the info area pauses the workout and opens the detail screen with title,
        // description, GIF file name and video id as extras. Nothing here resumes the workout on
        // return, so the user continues with the continue button.
        LinearLayout linearInfo = (LinearLayout)findViewById(R.id.info);
        linearInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs for duration*1000 = 35000 ms.
        duration = Integer.parseInt("35");

        // The info icon pauses the workout and shows the routine's info dialog, constructed with
        // this activity.
        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno17(MainActivity18.this);
            }
        });

        // mBottomBanner is declared further down but assigned here, before the ad lifecycle
        // methods read it.
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continue cancels any existing timer and starts a new one from timeRemaining, so the
        // countdown resumes where the last processed tick left it rather than from 35 seconds.
        // These listeners use textView, progressBar and ttsManager, which are assigned later in
        // onCreate; this works because clicks only arrive after onCreate returns.
        ImageView button2 = findViewById(R.id.continuar);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remainingTimeInMillis = MainActivity18.this.timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTimeInMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) { // Verifica si el temporizador está en pausa o cancelado
                            // Lógica a ejecutar en cada tick
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining time to a percentage: with duration 35, 35000 ms
                            // gives 35000/35/10 = 100 and 17500 ms gives 50, and integer division
                            // truncates.
                            int progress = (int) (millisUntilFinished / duration / 10);
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualiza el tiempo restante
                        } else {
                            // A pause takes effect here, within one 100 ms tick, without updating
                            // timeRemaining.
                            cancel(); // Cancela el temporizador si está en pausa o cancelado
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();

                    }
                };
                countDownTimer.start();
                // The "voz" preference, on by default, gates each spoken prompt on this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToRead = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToRead);
                }
            }
        });

        // Pause only stops the GIF, speaks a prompt and sets the flag; the running timer notices
        // the flag on its next tick and cancels itself.
        ImageView button3 = findViewById(R.id.pausa);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textToRead = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToRead);
                }

                isPaused = true;
            }
        });
        // Left arrow sets both flags so the running timer stops on its next tick, then announces
        // the pause text followed by the current exercise name. It then replaces this screen with
        // Pause_18 without a transition animation.
        ImageView clickLeft = (ImageView)findViewById(R.id.left);
        clickLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNamee = ejercicioName;
                    String leftClick = pausa + ejercicioNamee;
                    ttsManager.initQueue(leftClick);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                MainActivity18.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Right arrow works like the left arrow but announces the next exercise name and goes to
        // Pause_19, matching what happens when the countdown finishes.
        ImageView clickRight = (ImageView)findViewById(R.id.right);
        clickRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNextt = ejercicioNext;
                    String rightClick = pausa + ejercicioNextt;
                    ttsManager.initQueue(rightClick);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                MainActivity18.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Close opens the exit dialog and pauses; dismissing the dialog leaves the workout paused
        // until continue is pressed.
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share pauses the workout and offers a plain-text store link through the system chooser.
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                String applicationLink =
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, applicationLink);

                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }

        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it fill from the opposite end, so the shrinking
        // progress value reads as time draining.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // The speech helper is created before the first timer starts, so onCountdownFinish and the
        // button handlers find it set.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Initial countdown of 35000 ms with 100 ms ticks. The label shows whole seconds
        // truncated, so 34999 ms displays 34.
        countDownTimer = new CountDownTimer(duration*1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) { // Verifica si el temporizador está en pausa o cancelado
                    // Lógica a ejecutar en cada tick
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / duration / 10);
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualiza el tiempo restante
                } else {
                    cancel(); // Cancela el temporizador si está en pausa o cancelado
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
        }

    /**
     * Restarts the GIF whenever the activity becomes visible, regardless of the isPaused flag.
     */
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
     * Back does not leave directly; it opens the exit dialog and pauses like the close button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called when a timer reaches zero. It resets the bar, whistles if the "pito" preference
     * (default on) allows, announces the next exercise and moves to Pause_19. It then finishes
     * this activity so it is not left on the back stack.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0); // Establecer el progreso a 0
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioNextt = ejercicioNext;
            String rightClick = pausa + ejercicioNextt;
            ttsManager.initQueue(rightClick);
        }
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        MainActivity18.this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Passed to the ad request as a test device id.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; // Ads

    private AdView mBottomBanner;

    /**
     * Builds an ad request with the test device registered and loads it into the bottom banner;
     * the listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        AdRequest bottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * The banner is resumed, paused and destroyed in step with the activity, and each call is
     * skipped while the field is null.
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

    /**
     * Exit confirmation dialog that is built and shown from its constructor, so creating an
     * instance is enough to display it. The close icon and continue button only dismiss it; the
     * exit button marks the workout canceled, opens Clase13ActivityEntreno17 and finishes this
     * activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key also dismisses it, with the same effect as continue.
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
            // Setting isCanceled makes any timer still ticking cancel itself before the activity
            // finishes.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno17.class);
                    startActivity(intent);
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
}
