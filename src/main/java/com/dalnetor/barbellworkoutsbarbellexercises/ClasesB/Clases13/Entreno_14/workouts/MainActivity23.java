/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF read
 * from the app's assets and a banner ad, then counts down 35 seconds, updating a number and a
 * progress bar every 100 ms. The pause, continue, close and info controls share the isPaused,
 * isCanceled and timeRemaining fields with the running CountDownTimer, which checks the flags on
 * each tick and cancels itself. Continuing builds a new timer from timeRemaining. When the
 * countdown ends, or a side arrow is pressed, the screen may whistle and speak, then opens a pause
 * screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Length of the countdown in seconds. It is set once in onCreate and is used both for the
     * first timer and for the progress scale in every tick.
     */
    private int duration;
    /**
     * Set by every control that stops the countdown. A running timer reads it on its next tick and
     * cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks that the countdown must not resume on this screen. It is set before leaving through an
     * arrow or the exit button, and cleared again by continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the views. It starts at 0 and changes
     * only inside onTick, so continue restarts from the last shown value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Text spoken before Pause_24 opens, both from the right arrow and when the countdown
     * finishes.
     */
    String ejercicioNext;


    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        ImageView mImage = (ImageView) this.findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_13);

        final TextView textViewTitulo = (TextView) this.findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the exception is swallowed and the screen goes on
        // without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);

            // The whole GIF is read into memory because GifImageView takes its data as a byte
            // array.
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

        ImageView ejer = this.findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen stops the countdown; it stays stopped after returning
                // until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // With 35, the first timer runs 35 * 1000 = 35,000 ms, and progress is computed as millis
        // / 350.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is built only for its side effect; any showing happens in its
                // own code.
                final DialogInfoClase13Entreno14 dialogInfoClase13Entreno14 = new DialogInfoClase13Entreno14(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // For example, pausing at the tick that showed 12,300 ms restarts a 12,300 ms
                // timer, and the progress then keeps falling from 12,300 / 350 = 35.
                long timerValue = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerValue, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Pausing is seen only on the next tick, up to 100 ms later. The timer
                        // then cancels itself instead of just skipping the update, and a later
                        // continue cancels any timer still running, so two never count at once.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same scale as the first timer: 17,500 ms left gives 17,500 / 350 =
                            // 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // Voice prompts default to on when the "voz" preference was never saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String textoDentroVoz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoDentroVoz);
                }
            }
        });

        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textoDentroVoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoDentroVoz);
                }
                // The flag is set after the prompt is queued. The timer then stops at its next
                // tick and leaves timeRemaining at the last shown value.
                isPaused = true;
            }
        });

        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set so the still-running timer cancels itself at its next tick
                // instead of updating views of a finishing activity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textoDentroVoz = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(textoDentroVoz);
                }

                // The left arrow leads to Pause_23, while the right arrow and a finished countdown
                // both lead to Pause_24.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);

                // Passing 0, 0 turns off the transition animation, so the switch to the pause
                // screen looks immediate.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textoDentroVoz = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(textoDentroVoz);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Only the dialog's exit button leaves the screen. Closing or continuing in the
                // dialog leaves isPaused true, so the countdown stays stopped until the continue
                // image is pressed.
                final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        ImageView buttonShare = this.findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it shrinks toward the opposite side as time
        // runs out.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created here, before any click can happen, because every voice prompt
        // above calls initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first countdown starts as soon as the screen is created; later countdowns are built
        // only by the continue button.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();
    }

    /**
     * The GIF restarts whenever the activity becomes visible again, whatever state the countdown
     * is in.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();

    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens the exit dialog and pauses the workout instead of
        // closing the activity.
        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();

        isPaused = true;

    }

    /**
     * Shared end step for the first timer and for every timer started by continue. Both reach it
     * through onFinish.
     */
    private void onCountdownFinish() {
        // Set to 0 explicitly, because the last tick before finishing can leave a small value such
        // as 100 / 350 = 0 or a few percent showing.
        progressBar.setProgress(0);

        // The whistle defaults to on when the "pito" preference was never saved.
        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());

        if (sharedPref.getBoolean("voz", true)) {
            String textoDentroVoz = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(textoDentroVoz);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit dialog from its constructor, so creating an instance is enough to
     * show it. Its listeners reach the outer activity's fields and methods.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with Back or an outside tap, which, like the
            // two dismiss buttons, leaves the workout paused.
            dialog.setCancelable(true);
            // A transparent window background lets the rounded or shaped layout show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Set before leaving so any timer still running cancels itself instead of
                    // opening a pause screen after the exit.
                    isCanceled = true;
                    // getApplicationContext() is used because inside the listener "this" is the
                    // listener, not a Context.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno14.class));
                    dialog.dismiss();
                    // The dialog is dismissed before finish so its window is not left attached to
                    // a finishing activity.
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    private void setUpBottomBanner() {
        // The request is built with this device registered as a test device before loading.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad events have no effect on the workout.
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
        // These checks guard the lifecycle calls in case the banner field was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // The ad is paused while the activity is not in the foreground and resumed in
            // onResume.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view with the activity. The countdown timer is not cancelled here.
            mBottomBanner.destroy();
        }
    }

}
