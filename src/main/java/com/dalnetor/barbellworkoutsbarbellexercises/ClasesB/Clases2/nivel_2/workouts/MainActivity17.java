/*
 * Runs one timed superset exercise screen. It shows the exercise's name, image and an animated GIF
 * from assets, counts down 35 seconds on a text timer and a progress bar, and then hands off to
 * the Pause_18 screen. Every button and both countdown timers share the isPaused and isCanceled
 * flags. A tick that sees either flag set cancels its own timer, and timeRemaining keeps the last
 * value for the continue button to resume from. Spoken cues go through TTSManager and a whistle
 * through SoundPool, each gated by a default shared preference that defaults to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Fixed for this screen in onCreate; ejercicioNext is the name spoken when moving on to
     * Pause_18.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
    private TTSManager ttsManager = null;
    /**
     * Shared by every listener and both timers: either flag set makes the next onTick cancel that
     * timer, and only the continue button clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it starts at 0 and sets the length
     * of the timer the continue button builds.
     */
    private long timeRemaining=0;
    /**
     * Holds whichever timer is current; the continue button cancels and replaces it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds, also the base of the progress divisor in onTick.
     */
    private int duration;
    private SharedPreferences sharedPref;


    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName  = getResources().getString(R.string.barra_m2_6);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m2_6);
        // Asset file name, read below and also passed to the detail screen.
        ejercicioGif   = "barra_m2_6.gif";
        ejercicioVideo = "5HB0bc4sGpQ";
        ejercicioNext  = getResources().getString(R.string.barra_m2_1);


        ImageView activity_image = findViewById(R.id.image);
        activity_image.setImageResource(R.drawable.clases_b_02);


        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        try {
            // The whole GIF is read from assets into a byte array and handed to the view, which
            // then animates it.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous info listener can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);


        LinearLayout infoA = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with this exercise's title, description, GIF and video extras.
        // Setting isPaused first makes the running timer cancel itself on its next tick, and it
        // stays stopped on return until continue is pressed, even though onStart restarts the GIF.
        infoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");


        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the GIF and the timer before opening the superset info dialog.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(MainActivity17.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner now; its lifecycle is forwarded in onResume, onPause and onDestroy.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last saved timeRemaining, not from the full duration. The old
                // timer is cancelled here, so only this new timer keeps counting.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the first timer at the end of onCreate, only
                // started from timeRemaining.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs from 100 down to 0: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelling from inside onTick ends this timer for good, which is why
                            // resuming always builds a new one.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();

                    }
                };
                countDownTimer.start();
                // Speaks the resume cue only when the voz preference is on, which it is by
                // default.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only sets isPaused, so the timer stops at its next tick and timeRemaining keeps the
        // value from the last running tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Both flags are set before leaving, so the running timer cancels itself on its next tick
        // instead of counting on. The spoken cue names this exercise, ejercicioName, and the
        // target is Pause_17.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nextT = ejercicioName;
                    ttsManager.initQueue(pause + nextT);
                }


                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // No transition animation, so the swap to the pause screen is instant; finish
                // removes this screen from the back stack.
                overridePendingTransition(0,0);
                finish();
            }
        });


        ImageView right = (ImageView) findViewById(R.id.right);
        // Same as the left button, but it moves to Pause_18 and announces ejercicioNext, the same
        // target the finished countdown uses.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    String nextT = ejercicioNext;
                    ttsManager.initQueue(pause + nextT);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit confirmation and pauses; closing the dialog without exiting
                // leaves the timer paused until continue is pressed.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses, then offers a fixed plain-text message through the system share chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar shrinks in the opposite direction from its default fill.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // The TTS manager is created here, after the listeners above, which only use it when
        // clicked.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long duracion = duration * 1000;
        // The first timer: 35000 ms with a 100 ms tick interval and the same tick logic as the
        // continue button's timer.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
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
                onCountdownFinish();
            }
        };

        countDownTimer.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the countdown depends on isPaused, which this does not change.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: super is not called, so it opens the exit
        // confirmation and pauses instead.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer ends unpaused. It empties the bar, plays the whistle if pito is on, and
     * speaks the pause cue plus the next exercise's name if voz is on. Then it replaces this
     * screen with Pause_18.
     */
    private void onCountdownFinish() {
        // Accion cuando se termina la cuenta regresiva
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String nextT = ejercicioNext;
            ttsManager.initQueue(pause + nextT);
        }
        startActivity(new Intent(MainActivity17.this,Pause_18.class));
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Its constructor builds, wires and shows the exit confirmation; nothing keeps the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the X and continue
            // buttons, leaving the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView button_x = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button button_s = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button_c = (Button) dialog.findViewById(R.id.buttonContinuar);

            button_x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled before leaving for Clase2ActivityNivel_2 and
                    // finishing this screen.
                    isCanceled = true;
                    Intent intent1 = new Intent(getApplicationContext(), Clase2ActivityNivel_2.class);
                    startActivity(intent1);
                    dialog.dismiss();
                    finish();
                }
            });


            button_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    private void setUpBottomBanner() {
        // Built with the test-device id; the listener callbacks set below are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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
        // Forwards the activity lifecycle to the banner so it pauses, resumes and is released with
        // the screen; the null checks guard calls made before the banner is found.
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
