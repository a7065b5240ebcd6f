/*
 * Runs one timed exercise of a workout sequence, showing its title, looping GIF and a 35-second
 * countdown with a progress bar and seconds label, then moving on to the next pause screen. Two
 * countdown timers share the isPaused, isCanceled and timeRemaining fields: one is created in
 * onCreate and one in the continue handler. Pause, info, share, close and back set isPaused so the
 * running timer cancels itself, and continue starts a fresh timer from the saved remaining time.
 * Finishing the countdown or pressing forward opens Pause_26, and pressing backward opens
 * Pause_25. Spoken cues and a whistle follow the "voz" and "pito" preferences, and both are on by
 * default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity25 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Passed to the ad request builder so that this device is registered as a test device for the
     * banner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;


    /**
     * Exercise length in seconds, set to 35 in onCreate. It gives the starting time in
     * milliseconds and is also the divisor that scales progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts or leaves the exercise, and read by the active timer on
     * each tick. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * The timers treat it the same way as isPaused, and the continue button clears both. It is set
     * when the user jumps backward or forward or exits.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran unpaused, and continue restarts from this
     * value. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Fixed for this screen in onCreate: the name and description from string resources, the GIF
     * asset file name, a video identifier passed to the detail screen, and the next exercise's
     * name, which is spoken when moving on.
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
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_16);
        // Asset file name read below through the AssetManager, not a drawable resource.
        ejercicioGif = "barra_m3_16.gif";
        ejercicioVideo = "2uAObACxP5A";
        ejercicioNext = getResources().getString(R.string.barra_m3_21);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_08);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF into memory before handing the bytes to the view. If the asset
            // cannot be opened, the IOException is swallowed, and the screen shows no animation
            // while the timer still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer25)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoLayout = (LinearLayout) findViewById(R.id.info);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open. The user must press
                // continue on return to resume it.
                isPaused = true;
                Intent detailIntent = new Intent(MainActivity25.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                MainActivity25.this.startActivity(detailIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Yields 35, so the countdown starts at 35000 ms.
        duration = Integer.parseInt(35 + "");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses before showing the info dialog. As with every other pause here, only the
                // continue button restarts the timer.
                new DialogInfoGiantSet(MainActivity25.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        //Progressbar

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar drains from the opposite side as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised once here, and each later spoken cue goes through initQueue.
        ttsManager.init(this);


        //////VolverAAnudar

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                // Clearing both flags lets this new timer run. The previous timer is cancelled
                // before the new one starts, so only one runs.
                isCanceled = false;

                // Snapshot of the last saved remaining time, taken before the old timer is
                // cancelled.
                long timeLeft = timeRemaining;

                if (countDownTimer != null) {
                    // Needed when continue is pressed without a prior pause, because otherwise the
                    // earlier timer would keep ticking and both would reach onCountdownFinish.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeLeft, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each timer checks the flags on its next tick and cancels itself, so
                        // pausing takes effect within about 100 ms.
                        if (isPaused || isCanceled) {
                            //cancel the timer
                            cancel();
                        } else {
                            //update timer progress
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining time to a 0–100 range. Here duration*10 is 350, so
                            // 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guarda el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // reproducir voz
                if (sharedPref.getBoolean("voz", true)) {
                    // Spoken when the "voz" preference is on or has never been saved, since the
                    // default passed is true.
                    String resultInfo = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resultInfo);
                }
            }
        });

        //////Pausar

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other pausing controls, the voice cue is queued before the flag is
                // set. The timer still stops on its next tick.
                gifImageView.stopAnimation();

                // reproducir voz
                if (sharedPref.getBoolean("voz", true)) {
                    String resultInfo = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(resultInfo);
                }

                isPaused = true;
            }
        });

        //////Retroceder

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Setting both flags makes the timer cancel on its next tick, so it does not later
                // open a pause screen on its own after this screen is gone.
                isCanceled = true;

                // reproducir voz
                if (sharedPref.getBoolean("voz", true)) {
                    String resultInfo = getResources().getString(R.string.pausa);
                    String resultInfo2 = ejercicioName;
                    // Announces the pause followed by this exercise's own name, while the forward
                    // button announces the next one.
                    ttsManager.initQueue(resultInfo + resultInfo2);
                }

                Intent intent = new Intent(MainActivity25.this, Pause_25.class);
                startActivity(intent);
                // Disables the transition animation, so switching between exercise and pause
                // screens appears instant.
                overridePendingTransition(0, 0);
                // Finishes this screen so it does not stay on the back stack under the pause
                // screen.
                finish();
            }
        });

        //////Avanzar

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                // reproducir voz
                if (sharedPref.getBoolean("voz", true)) {
                    String resultInfo = getResources().getString(R.string.pausa);
                    String resultInfo2 = ejercicioNext;
                    ttsManager.initQueue(resultInfo + resultInfo2);
                }

                // Same destination as a finished countdown, reached early.
                Intent intent = new Intent(MainActivity25.this, Pause_26.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog stops nothing by itself. The next lines pause the GIF and the
                // timer behind it.
                new MainActivity25.DialogCerrarRutina(MainActivity25.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the same way as the other overlays, so continue must be pressed
                // on return.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity25.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Timer

        long timeLeft = duration * 1000; // en milisegundos

        // Initial timer, started once the screen is built, with 35000 ms and a tick every 100 ms.
        // The label shows whole seconds rounded down, so 34999 ms reads 34.
        countDownTimer = new CountDownTimer(timeLeft, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    //cancel the timer
                    cancel();
                } else {
                    //update timer progress
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guarda el tiempo restante
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the screen becomes visible, even while the timer remains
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
        // Back does not leave directly. It asks through the close dialog and pauses the exercise
        // in the meantime.
        new MainActivity25.DialogCerrarRutina(MainActivity25.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows the exit confirmation from its constructor. As an inner class it reaches
     * the activity's flags, startActivity and finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close and
            // continue buttons do, leaving the exercise paused.
            dialog.setCancelable(true);

            Window window = dialog.getWindow();
            final ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            // Transparent window background, so only the layout's own shapes are visible.
            window.setBackgroundDrawable(colorDrawable);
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
                public void onClick(View view) {
                    // Cancels the timer so it cannot finish later and open the next pause screen
                    // over the routine list.
                    isCanceled = true;
                    // Returns to the routine list for this workout, then finishes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog. The timer stays paused until the screen's own
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }



    }


    //////Timer

    private void onCountdownFinish() {

        // Forces the bar empty, because onFinish does not pass through the tick update.
        progressBar.setProgress(0);

        // reproducir sonido de pito
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays unless the "pito" preference has been turned off, since it
            // defaults to on.
            SoundPool.playWhistle(getApplicationContext());
        }

        // reproducir voz
        if (sharedPref.getBoolean("voz", true)) {
            String resultInfo = getResources().getString(R.string.pausa);
            String resultInfo2 = ejercicioNext;
            ttsManager.initQueue(resultInfo + resultInfo2);
        }

        // Finishing the countdown leads to the same pause screen as the forward button.
        Intent intent = new Intent(MainActivity25.this, Pause_26.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    //////PublicidadBanner

    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device and starts loading the banner.
        // Both listener callbacks are empty.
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

    //////Publicidad

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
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
