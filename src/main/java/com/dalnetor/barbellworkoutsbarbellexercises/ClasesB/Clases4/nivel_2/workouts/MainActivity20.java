/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title and an
 * animated GIF loaded from assets, counts down 35 seconds with a text readout and a progress bar,
 * then hands off to the next pause screen. The countdown is a CountDownTimer ticking every 100 ms.
 * Each tick checks the shared isPaused and isCanceled flags, cancels the timer itself when either
 * is set, and otherwise saves the time left in timeRemaining so the continue button can build a
 * fresh timer from it. Buttons that open info, the close dialog or sharing only set isPaused, so
 * the user must press continue to resume. Spoken cues through TTSManager and the finish whistle
 * depend on the "voz" and "pito" preferences, both on by default, and the banner ad follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Exercise data set once in onCreate; ejercicioNext is the name announced when moving on to
     * the following pause screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; also the base of the progress divisor in every tick, so it must
     * be nonzero before the first tick.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Read by every tick: once either flag is true, the running timer cancels itself on its next
     * tick, within about 100 ms, rather than at the moment of the click.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m7_20);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_20);
        ejercicioGif = "barra_m7_20.gif";
        ejercicioVideo = "xLpn1wjk_OI";
        ejercicioNext = getResources().getString(R.string.barra_m7_10);

        ((ImageView) this.findViewById(R.id.image)).setImageResource(R.drawable.clases_b_04);
        ((TextView) this.findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read whole into memory from the assets folder and handed to the view as
            // bytes; on IOException the view gets no animation and the rest of the screen still
            // works.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Copies taken here so the anonymous click listener below can capture them as final
        // locals.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) this.findViewById(R.id.ejer20)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) this.findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The detail screen receives the title, description, GIF file name and video id as
                // string extras under these keys.
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity20.this);

        // 35 seconds; multiplied by 1000 for the first timer below.
        duration = Integer.parseInt("35");

        ((ImageView) this.findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoSuperSet(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) this.findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            gifImageView.startAnimation();
            isPaused = false;
                isCanceled = false;

            // This local shadows the field, which is why the tick below reaches the seconds value
            // through MainActivity20.this.duration. Example: if paused at 12400 ms, the new timer
            // runs for 12400 ms.
            long duration = timeRemaining;

            // Each resume creates its own timer and cancels the previous one first.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(duration, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (isPaused || isCanceled) {
                        cancel();
                    } else {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // millis / (seconds * 10) gives the percent of the full time left: with 35
                        // s, 17500 ms / 350 = 50.
                        int progressPercentage = (int) (millisUntilFinished / (MainActivity20.this.duration * 10));
                        progressBar.setProgress(progressPercentage);
                        timeRemaining = millisUntilFinished;
                    }
                }
                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };
            countDownTimer.start();

            if (sharedPref.getBoolean("voz", true)) {
                String sn_weiter = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(sn_weiter);
            }
        }});


        ((ImageView) this.findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag; the timer stops itself at its next tick, and timeRemaining
                // keeps the last value shown.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                isPaused = true;
            }
        });

        ((ImageView) this.findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops at its next tick instead of running on
                // after this screen is finished.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa1 = getResources().getString(R.string.pausa);
                    String ejercicioSiguiente = ejercicioName;
                    // The spoken text is the pause phrase followed directly by the exercise name,
                    // with no separator added here.
                    String combinedString = pausa1 + ejercicioSiguiente;
                    ttsManager.initQueue(combinedString);
                }

                // Left goes to Pause_20 and announces this exercise's own name; right goes to
                // Pause_21 and announces the next one, the same target used when the countdown
                // ends.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);

                // Called after startActivity so the screens switch with no transition animation.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) this.findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa1 = getResources().getString(R.string.pausa);
                    String ejercicioSiguiente = ejercicioNext;
                    String combinedString = pausa1 + ejercicioSiguiente;
                    ttsManager.initQueue(combinedString);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) this.findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the exit dialog and leaves the countdown paused; it resumes only through
                // the continue button.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) this.findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                MainActivity20.this.startActivity(Intent.createChooser(intent,"Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar is drawn mirrored and empties from the other end as
        // progress falls from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) this.findViewById(R.id.timer);

        // Created after the listeners are attached, but still inside onCreate before any click can
        // run them, so their calls to ttsManager find it initialized.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity20.this);

        // 35 * 1000 = 35000 ms with a 100 ms tick interval; a tick at 35000 ms would set progress
        // to 35000 / 350 = 100.
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressPercentage = (int) (millisUntilFinished / (MainActivity20.this.duration * 10));
                    progressBar.setProgress(progressPercentage);
                    timeRemaining = millisUntilFinished;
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

        // Restarts the GIF whenever the screen becomes visible, regardless of isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is overridden: instead of leaving, it pauses the countdown and asks for
        // confirmation through the dialog.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog entirely in the constructor, so callers only need to instantiate
     * it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCont = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing only closes the dialog; isPaused stays true, so the countdown
                    // waits for the continue button.
                    dialog.dismiss();
                }
            });
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer canceled before opening the level's exercise list and
                    // finishing this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Reached only from a timer's onFinish. Resets progress, plays the whistle if "pito" is on and
     * announces the next exercise if "voz" is on, then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa1 = getResources().getString(R.string.pausa);
            String ejercicioSiguiente = ejercicioNext;
            String combinedString = pausa1 + ejercicioSiguiente;
            ttsManager.initQueue(combinedString);
        }

        startActivity(new Intent(MainActivity20.this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request is tagged with the DEVICE_ID constant as a test device before it is loaded
        // into the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so ad load and close events cause no change on this screen.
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
        // The null check guards the banner's resume, pause and destroy calls in case the view was
        // not found in the layout.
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
