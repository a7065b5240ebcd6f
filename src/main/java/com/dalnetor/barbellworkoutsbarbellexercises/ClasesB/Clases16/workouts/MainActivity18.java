/*
 * Runs one timed barbell exercise screen: it shows the exercise name, an animated gif loaded from
 * assets and a 35-second countdown with a ring-style progress bar and optional spoken cues. A
 * single CountDownTimer drives the display, and the shared flags isPaused and isCanceled let each
 * button stop it, because the timer cancels itself on its next tick once either flag is set.
 * Resuming builds a new timer from timeRemaining, the last value a tick recorded. Finishing, the
 * next button and the previous button each speak a cue and open a pause screen, then finish this
 * activity, while the close button and back key open a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One screen of a fixed exercise sequence; the previous and next steps are hard-wired as Pause_18
 * and Pause_19.
 */
public class MainActivity18 extends AppCompatActivity {
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioName;
    String ejercicioVideo;
    String ejercicioGif;
    private TextView textView;
    /**
     * Countdown length in seconds; both timers and the progress formula depend on it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Checked on every tick; when true the tick cancels the timer instead of updating the UI, so
     * pausing takes effect within about 100 ms rather than immediately.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so any running timer stops itself; only the continue button
     * clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it starts at 0 and is only written
     * inside onTick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced, so rotation never recreates the activity and restarts the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The exercise data is fixed here; ejercicioNext is only used for the spoken cue before
        // moving on.
        ejercicioName = this.getResources().getString(R.string.barra_m9_1);
        ejercicioDesc =  this.getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif= "barra_m9_1.gif";
        ejercicioVideo= "BcYNMC6P5To";
        ejercicioNext= this.getResources().getString(R.string.barra_m2_1);

        //Image

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_16);

        //set title
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GifImages
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The gif is read fully into a byte array because GifImageView takes bytes; an IOException
        // is swallowed, so the screen simply shows no animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        //onClick_Info
        final String titulo_di = ejercicioName;
        final String desc_di = ejercicioDesc;
        final String gif_di = ejercicioGif;
        final String video_di = ejercicioVideo;


        ImageView imageInfo = (ImageView) findViewById(R.id.ejer18);
        imageInfo.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; the timer stops on its next tick and
        // stays stopped after returning until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent ini = new Intent(MainActivity18.this, DetailActivityClases.class);

                ini.putExtra("titulo", titulo_di);
                ini.putExtra("desc", desc_di);
                ini.putExtra("gif", gif_di);
                ini.putExtra("video", video_di);
                startActivity(ini);

            }
        });

        // Get shared preference to determine whether to play sound
        sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);

        // With 35 seconds the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and the gif before building the info dialog for this class.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase16 myDiag = new DialogInfoClase16(MainActivity18.this);


            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Clears both flags and starts over from timeRemaining. Example: pausing at 20400 ms left
        // gives a new timer of 20400 ms that shows 20 and progress 58 on its first tick.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // A resume starts a fresh timer from the last remaining time recorded by a tick.
                // The old timer is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The tick body matches the first timer in onCreate so a resumed countdown looks
                // identical.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + (millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speak the resume message
                if (sharedPref.getBoolean("voz", true)) {
                    String audioTitulo = MainActivity18.this.getResources().getString(R.string.sn_weiter);

                    // ttsManager is created later in onCreate, but clicks can only arrive after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(audioTitulo);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag; the running timer notices it on its next tick and cancels
        // itself, keeping timeRemaining at its last value.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String audioTitulo = MainActivity18.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(audioTitulo);
                }

                isPaused = true;

            }
        });

        ImageView previous = (ImageView) findViewById(R.id.left);
        // Stops the timer through both flags, announces the current exercise, and returns to the
        // previous pause screen without a transition animation.
        previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity18.this.getResources().getString(R.string.pausa);
                    String titulo = ejercicioName;

                    ttsManager.initQueue(pausa + titulo);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        // Same as finishing early: announces the next exercise and jumps to Pause_19, the same
        // target used by onCountdownFinish.
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity18.this.getResources().getString(R.string.pausa);
                    String titulo = ejercicioNext;

                    ttsManager.initQueue(pausa + titulo);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses; dismissing the dialog leaves isPaused set, so
        // the countdown stays stopped until continue is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the workout while the system share chooser is open.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the shrinking progress start from the top of the bar.
        progressBar.setRotation(180);//To make your progress bar starts from Top
        textView = (TextView) findViewById(R.id.timer);

        // Created before the first timer starts, so tick and finish callbacks can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // duration * 1000 is computed in int; for 35 it is 35000.
        long total = duration * 1000; // Countdown in milliseconds

        // Ticks every 100 ms. The label shows whole seconds left (34999 ms gives 34) and progress
        // is millis divided by duration*10, so with 35 s it falls from 100 at 35000 ms to 50 at
        // 17500 ms toward 0.
        countDownTimer = new CountDownTimer(total, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + (millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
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

        // The gif restarts whenever the screen becomes visible again, independently of the paused
        // state.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; it opens the same confirmation as
        // the close button and pauses the countdown.
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer; it empties the bar, plays the whistle and speaks the
     * next cue depending on the "pito" and "voz" preferences, both defaulting to true, then
     * replaces this screen with Pause_19.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        //Play a sound when timer completed
        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());

        //Speech when Timer was finished
        if (sharedPref.getBoolean("voz", true)) {

            String pausa = MainActivity18.this.getResources().getString(R.string.pausa);
            String titulo = ejercicioNext;

            ttsManager.initQueue(pausa + titulo);
        }
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();



    }

    /**
     * Builds an ad request marked for the test device, loads it into the bottom banner and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                // Check logcat output for your hashed device ID to get test ads on a physical device.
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

    /**
     * The banner is paused, resumed and destroyed in step with the activity; the null checks cover
     * calls before onCreate has assigned it.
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


    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();

        }

    }


    /**
     * Builds and shows the dialog from its constructor, so creating an instance is all callers do.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also dismisses it without resuming
            // the timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Both the close icon and the continue button only dismiss; neither restarts the
            // countdown.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the running timer cancel itself on its next tick before the
                    // class screen opens.
                    isCanceled = true;
                    // Opens the class overview screen and finishes this one, abandoning the
                    // workout.
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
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
