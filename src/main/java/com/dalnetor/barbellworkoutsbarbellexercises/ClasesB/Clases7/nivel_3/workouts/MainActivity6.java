/*
 * Runs one timed exercise step of a giant-set workout: it shows the exercise name and an animated
 * GIF read from the assets, counts down 35 seconds with a seconds label and a progress bar, and
 * then opens the next pause screen. One CountDownTimer field and the shared flags isPaused and
 * isCanceled drive the countdown. Controls that stop the exercise only set a flag, and the running
 * timer cancels itself on its next tick. Resuming builds a fresh timer from timeRemaining, the
 * last value a tick saved. Spoken cues and a whistle depend on the "voz" and "pito" preferences,
 * and the ad banner follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every path that moves on to another workout screen (left, right, countdown end, exit dialog)
 * starts that activity and then calls finish(), so this screen is not left on the back stack
 * behind it.
 */
public class MainActivity6 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;

    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    /**
     * Set once in onCreate and used twice: times 1000 it gives the starting milliseconds, and
     * times 10 it is the divisor for the progress value, so it must stay above zero.
     */
    private int duration; // duration in seconds
    /**
     * Read by every tick: once true, the running timer cancels itself on its next tick, so a pause
     * takes effect within about 100 ms. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or the exit dialog; it stops the timer the same way
     * isPaused does, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished that a running tick saw; the continue button restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Always points to the newest timer so the continue button can cancel it before creating
     * another, keeping a single countdown ticking.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Per-exercise content filled in onCreate; ejercicioNext is spoken when moving forward to the
     * following pause screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // set portrait mode

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // The strings, the asset file name and the video id are fixed for this step; the info
        // screen receives them as intent extras.
        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_1);

        final ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read from the assets into a byte array before it is handed to the view.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // the animation is optional; continue without it
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView buttonEquipment = (ImageView) findViewById(R.id.ejer6);
        buttonEquipment.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen sets isPaused, so the countdown stops on its next tick and
        // stays stopped after returning until continue is pressed.
        final LinearLayout infoButton = (LinearLayout) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity6.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // The default preferences hold the "voz" and "pito" switches read before each spoken cue
        // and before the whistle; each counts as true when not set.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds for this exercise; the first timer below therefore runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        //Boton Info
        final ImageView buttonInfoSterk = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the info dialog pauses the countdown the same way the pause button does, but
        // without a spoken cue.
        buttonInfoSterk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity6.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Resumes after any pause. Both flags are cleared before the new timer starts, because a
        // timer running with either flag set would cancel itself on its first tick.
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // 100 ms ticks keep the seconds display and progress bar smooth. Only the most
                // recent timer keeps running; the previous one is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining rather than duration, so a pause at 20400 ms resumes
                // with a label of 20 and a progress of 20400 / 350 = 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // update UI with the remaining time
                            textView.setText("" + millisUntilFinished / 1000);

                            // calculate the progress percentage
                            int progressPerc = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressPerc);

                            // save the remaining time
                            timeRemaining = millisUntilFinished;
                        } else {
                            // timer is paused or canceled, cancel the timer
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // countdown is finished
                        onCountdownFinish();
                    }
                }.start();

                // The spoken cue comes after the timer starts; ttsManager is created at the end of
                // onCreate, before any click can arrive.
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak the string
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pausing only sets the flag. The timer is cancelled by its own next tick, which leaves
        // timeRemaining at the last running value.
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak the string
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        // Going back sets both flags so the live timer cancels itself on its next tick once this
        // activity has finished.
        ImageView buttonAnterior = (ImageView) findViewById(R.id.left);
        buttonAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak the string
                    String text = getResources().getString(R.string.pausa);
                    String descripcion = ejercicioName;
                    ttsManager.initQueue(text + descripcion);
                }
                // Pause_6 is the screen before this step. The zero transition animations make the
                // swap instant, and finish() drops this activity from the back stack.
                Intent intent = new Intent(MainActivity6.this, Pause_6.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        // Moving forward announces ejercicioNext and opens Pause_7, the same target as a countdown
        // that runs out.
        ImageView buttonSiguiente = (ImageView) findViewById(R.id.right);
        buttonSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speak the string
                    String text = getResources().getString(R.string.pausa);
                    String descripcion = ejercicioNext;
                    ttsManager.initQueue(text + descripcion);
                }
                Intent intent = new Intent(MainActivity6.this, Pause_7.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                finish();
            }
        });

        //Boton Cerrar
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // The close button and the back key open the same dialog, and both pause the countdown
        // while it is shown.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity6.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton Share
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing sends a plain-text link through the system chooser; the countdown stays paused
        // while the other app is in front.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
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

        // progressBar and textView must be assigned before the first timer starts below, since
        // every tick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotated 180 degrees so the bar drains from the opposite end as progress falls toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // initialize text-to-speech
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity6.this);

        // convert seconds to milliseconds
        long mills = (duration) * 1000;

        // start the countdown
        countDownTimer = new CountDownTimer(mills, 100) {

            // Ticks every 100 ms over 35000 ms. The label shows whole seconds by integer division
            // (34999 ms shows 34). Progress is millis / (35 * 10), so 35000 gives 100, 17500 gives
            // 50 and 349 gives 0.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // update UI with the remaining time
                    textView.setText("" + millisUntilFinished / 1000);

                    // calculate the progress percentage
                    long countdownProgressCalculation = millisUntilFinished / (duration * 10);

                    int progressPerc = (int) countdownProgressCalculation;
                    progressBar.setProgress(progressPerc);

                    // save the remaining time
                    timeRemaining = millisUntilFinished;
                }  else {
                    // timer is paused or canceled, cancel the timer
                    cancel();
                }
            }

            // Running out of time hands over to onCountdownFinish, the same method the resumed
            // timer's onFinish calls.
            public void onFinish() {
                // countdown is finished
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The GIF restarts whenever the activity becomes visible again, but the countdown stays paused
     * until continue is pressed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Prepare our view
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clean resources
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so the back key never leaves the screen directly; leaving goes through
     * the dialog's exit button.
     */
    @Override
    public void onBackPressed() {
            new DialogCerrarRutina(this);
            gifImageView.stopAnimation();
            isPaused = true;
    }

    /**
     * Builds and shows the exit dialog in its constructor, so creating an instance is all a caller
     * does; its buttons use the outer activity's flags and finish().
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside the dialog or the back key dismisses it like the close
            // and continue buttons; none of these resumes the countdown, which waits for the
            // screen's continue button.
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

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set first so the live timer stops on its next tick and does
                    // not keep running after this activity has gone.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase7ActivityNivel_3.class);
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

    /**
     * Shared end of both timers: it resets the bar, plays the whistle and announces the next
     * exercise if they are enabled, then opens Pause_7 and finishes without a transition
     * animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            // play sound
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            // Speak the string
            String text = getResources().getString(R.string.pausa);
            String descripcion = ejercicioNext;
            ttsManager.initQueue(text + descripcion);
        }

        Intent intent = new Intent(this, Pause_7.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Registers a test device id on the request so that device receives test ads; the listener
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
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
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
        super.onResume();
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
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
