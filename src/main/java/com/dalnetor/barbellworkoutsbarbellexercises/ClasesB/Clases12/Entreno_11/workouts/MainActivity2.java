/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from assets
 * and a 35-second countdown, then moves on to a pause screen when time runs out. The countdown,
 * the buttons and the dialogs all share the isPaused and isCanceled flags. Any button that stops
 * the workout sets a flag, and the timer's onTick cancels itself on its next tick. timeRemaining
 * keeps the last running tick's value, so the play button can start a fresh timer from where the
 * old one stopped. Voice prompts through TTSManager and the end whistle are gated by the "voz" and
 * "pito" preferences, both defaulting to true. The banner ad is paused, resumed and destroyed
 * along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    /**
     * Set by any button that stops the workout; the running timer checks it on each tick and
     * cancels itself, so the countdown stops within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, exit). Play clears it together with isPaused
     * before starting a new timer.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds; the progress maths divides by duration * 10, so it must be
     * non-zero.
     */
    private int duration;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Milliseconds left at the last tick that ran unpaused. It is not updated while paused, so
     * play resumes from that point.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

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

        // ejercicioNext is read from the same string resource as ejercicioName, so the left and
        // right voice prompts speak the same name.
        ejercicioName = this.getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = this.getResources().getString(R.string.barra_m8_1);

        ImageView image=(ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = findViewById(R.id.gifImageView);

        // If the GIF asset cannot be read, the exception is swallowed and the screen runs without
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // The info listener captures these copies of the exercise data as they are at this point
        // in onCreate.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView imageview2 = (ImageView) findViewById(R.id.ejer2);
        imageview2.setImageResource(R.drawable.ic_tool_8);   //ESTA es la herramienta

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the workout; the timer cancels on its next tick and
        // stays stopped until play is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Evaluates to 35 * 1 = 35 seconds.
        duration = 35 * Integer.parseInt("1");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog also pauses the countdown; the user resumes with play.
                new DialogInfoClase12Entreno11(MainActivity2.this);
            }
        });

        /*** Set up admob banner ***/
        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonPlay = (ImageView) findViewById(R.id.continuar);
        // Cancels any existing timer first so that two timers never tick at once, then counts down
        // from timeRemaining with a 100 ms interval.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The cast applies to millisUntilFinished before the division, which
                            // is integer. With duration 35 the divisor is 350, so 35000 ms gives
                            // 100, 17500 gives 50 and 349 gives 0.
                            int progressValue = (int) millisUntilFinished / (duration * 10);
                            progressBar.setProgress(progressValue);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The voice prompt only plays if the "voz" preference is on; a missing preference
                // counts as on.
                if (sharedPref.getBoolean("voz", true)) {
                    String queueSound = MainActivity2.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(queueSound);
                }
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the timer stops itself on its next tick and keeps
                // timeRemaining for play to resume from.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String queueSound = MainActivity2.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(queueSound);
                }
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick instead of
                // reaching onFinish after this activity has finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String queueSound = MainActivity2.this.getResources().getString(R.string.pausa);
                    String queueSound2 = ejercicioName;
                    // The spoken text is the pause string with the exercise name joined directly
                    // after it, with no separator added.
                    ttsManager.initQueue(queueSound + queueSound2);
                }
                Intent mainIntent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(mainIntent);
                // A zero animation swaps screens without a transition. finish() keeps this screen
                // off the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Same shutdown as the left button, but the prompt uses ejercicioNext and
                // navigation goes to Pause_3, the same target as a countdown that runs out.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String queueSound = MainActivity2.this.getResources().getString(R.string.pausa);
                    String queueSound2 = ejercicioNext;
                    ttsManager.initQueue(queueSound + queueSound2);
                }
                Intent mainIntent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        /*** Close button ***/
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens before the pause is applied; its close and continue buttons
                // only dismiss it, so the countdown stays stopped until play is pressed.
                new DialogCerrarRutina(MainActivity2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*** Share button ***/
        ImageView buttonShare= (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                // Sharing pauses the workout, and it does not resume automatically when the user
                // returns from the chooser.
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as its value falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created after the listeners are registered. This works because no
        // click can run before onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // Initial countdown of duration * 1000 = 35000 ms with a 100 ms tick, so the label starts
        // at 34 because the whole seconds are truncated.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division of the milliseconds left gives the whole seconds shown;
                    // 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressValue = (int) millisUntilFinished / (duration * 10);
                    progressBar.setProgress(progressValue);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts here. The countdown stays stopped while either flag is set, until
        // play is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks for confirmation through the
        // close-workout dialog.
        new DialogCerrarRutina(MainActivity2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /*** Dialog close workout ***/
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog as soon as it is constructed; callers discard the instance.
         * The exit button sets isCanceled, returns to the workout list activity and finishes this
         * one, while close and continue only dismiss the dialog.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(MainActivity2.this.getApplicationContext(), Clase12ActivityEntreno11.class));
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

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Called only from the timers' onFinish. It zeroes the bar, plays the whistle if "pito" is on,
     * speaks the pause prompt with the next exercise if "voz" is on, then replaces this screen
     * with Pause_3 without a transition.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String queueSound = this.getResources().getString(R.string.pausa);
            String queueSound2 = ejercicioNext;
            ttsManager.initQueue(queueSound + queueSound2);
        }
        startActivity(new Intent(MainActivity2.this, Pause_3.class));   //ir a la pantalla de pausa
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so ad load and close events have no effect on the
        // workout.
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
        // The banner is null-checked before each lifecycle call and forwarded the activity's
        // resume, pause and destroy.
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
