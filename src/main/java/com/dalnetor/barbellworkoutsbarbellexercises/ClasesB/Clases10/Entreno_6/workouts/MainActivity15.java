/*
 * Runs one timed exercise step of a workout: it shows the exercise title and an animated GIF,
 * counts down 35 seconds on a label and progress bar, and then moves on to the next rest screen.
 * One CountDownTimer drives both the countdown and the move; the pause, continue, info, share,
 * close and back actions share the isPaused, isCanceled and timeRemaining fields with it. A tick
 * that sees either flag cancels its own timer, and continuing builds a new timer from the last
 * recorded remaining time. Spoken cues and a whistle depend on the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Each button only sets flags or starts screens; the timer's next tick is where a pause or cancel
 * actually takes effect.
 */
public class MainActivity15 extends AppCompatActivity {


    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by pause, info, share, close and back; cleared only by the continue button, so every one
     * of those actions needs continue to restart the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, or exit in the close dialog) so a pending tick
     * cancels the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Length of the countdown in seconds, also used as the divisor base for progress.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continue starts its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    /**
     * The five exercise values are filled in onCreate; the final copies below pass them to the
     * detail screen.
     */
    String ejercicioName, ejercicioGif, ejercicioVideo, ejercicioNext,ejercicioDesc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // The next exercise's name is only used in spoken cues before moving to the following rest
        // screen.
        ejercicioName=getResources().getString(R.string.barra_m8_3);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_3);
        ejercicioGif="barra_m8_3.gif";
        ejercicioVideo="TuJr1qIi23A";
        ejercicioNext=getResources().getString(R.string.barra_m8_7);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets into a byte array before playback; if reading fails the view
        // is left without an animation and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        final String  titulo= ejercicioName;
        final String  desc= ejercicioDesc;
        final String gif=ejercicioGif;
        final  String video=ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer15)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown at its next tick, and coming back
                // does not resume it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // Holds the "voz" and "pito" switches, and both default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a constant, so the countdown is always 35 seconds.
        duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog receives only this activity, and the countdown stays paused
                // until continue.
                new DialogInfoClase10Entreno6(MainActivity15.this);


            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are cleared before the new timer starts, so its first tick is not
                // cancelled by a leftover pause.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling the old timer first keeps two timers from ticking at once if continue
                // is pressed while running.
                if (timer != null) {
                    timer.cancel();
                }
                // The new timer counts down only the remaining time, so a resumed countdown ends
                // at the same total of 35 seconds.
                timer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // The divisor is duration*10, so the value falls from 100 to 0 as time
                            // runs down; for example 17500 ms left with 35 seconds gives 17500/350
                            // = 50.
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
                };
                timer.start();
                // The ttsManager is created near the end of onCreate, before any click can reach
                // this line.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);

                }
            }
        });
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);

                }
                // The timer is not cancelled here; its next tick sees the flag, calls cancel and
                // keeps the last timeRemaining.
                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so any tick that runs before finish cancels the timer rather
                // than touching the views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text += ejercicioName;
                    ttsManager.initQueue(text);

                }
                // Left goes back to the rest screen before this exercise;
                // overridePendingTransition(0, 0) removes the switch animation.
                Intent i = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(i);
                MainActivity15.this.overridePendingTransition(0, 0);
                finish();

            }
        });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text += ejercicioNext;
                    ttsManager.initQueue(text);

                }
                // Right goes to the same rest screen as the countdown's natural end, after
                // announcing the next exercise.
                Intent i = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(i);
                MainActivity15.this.overridePendingTransition(0, 0);
                finish();

            }
        });


        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog shows itself from its constructor; the flag set after it still stops
                // the timer on the next tick.
                new MainActivity15.DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sharing pauses the countdown and opens the system chooser with a plain-text
                // message.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                // Set the message body for sending the message
                sendIntent.setType("text/plain");
                String shareBodyText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);

                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it drains from the opposite side as progress drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // The TTS manager is initialised here, before the first timer starts and before any button
        // can be tapped.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The first timer covers the full duration; later timers are built by continue from
        // timeRemaining.
        timer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {

                // Once either flag is set, the tick cancels the timer itself, so later ticks and
                // onFinish no longer run.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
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
        };
        // The countdown starts as soon as the screen is created, with no need to press continue.
        timer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarting the animation on start does not restart the countdown.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave at once; it opens the exit dialog and pauses the countdown.
        new MainActivity15.DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Runs only from a timer's onFinish, which a cancelled timer never reaches. It resets the bar,
     * plays the optional whistle, announces the next exercise, moves to the next rest screen, and
     * closes this one.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // "pito" turns the whistle on or off, and "voz" controls the spoken announcement.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            text += ejercicioNext;
            ttsManager.initQueue(text);

        }
        Intent i = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(i);
        MainActivity15.this.overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Loads the bottom banner with a request that marks the test device; both listener callbacks
     * are empty.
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
        // The banner's resume, pause and destroy calls follow the activity lifecycle, guarded
        // against a missing view.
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
    * Exit confirmation dialog: the constructor builds it, wires its three buttons and shows it, so
    * creating an instance is enough.
    */
   private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling or dismissing leaves the countdown paused, because none of these paths
            // clears isPaused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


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

                    // Marks the countdown as cancelled before returning to the workout list and
                    // finishing this screen.
                    isCanceled = true;
                    Intent i = new Intent(getApplicationContext(), Clase10ActivityEntreno6.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Continue only closes the dialog; the timer restarts only from the screen's own
                  // continue button.
                  dialog.dismiss();

                }
            });


            dialog.show();

        }

    }



}
