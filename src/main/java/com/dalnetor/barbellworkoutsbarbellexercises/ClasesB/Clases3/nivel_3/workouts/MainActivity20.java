/*
 * Runs one timed exercise screen of a giant set. It shows the exercise title, an animated GIF from
 * assets and a banner ad, and counts down 35 seconds with a text readout and a progress bar. The
 * countdown starts in onCreate. The pause, play, left, right and close controls and the back key
 * reach it only through the shared isPaused, isCanceled and timeRemaining fields, because each
 * tick cancels its own timer when either flag is set. When time runs out, or a navigation control
 * is used, an optional whistle and spoken cue are queued according to the "pito" and "voz"
 * preferences, and the activity hands over to a pause screen or the level screen and finishes
 * itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    //VARIABLES -----------------------------------------------------------------------------------

    // TTS
    private TTSManager ttsManager = null;
    // VIEWS ---
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    private AdView mBottomBanner;

    /**
     * Set by the pause, info, share, close and back actions; the next timer tick sees it and
     * cancels that timer, so the countdown freezes instead of running on in the background.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is leaving (left, right or the exit dialog's leave button); like
     * isPaused, it makes the next tick cancel the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished written by a tick, and the point play restarts from; it starts at 0
     * and only ticks change it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Countdown length in seconds; it also scales the progress value, so at the start millis /
     * (duration * 10) is duration * 1000 / (duration * 10) = 100 whatever the length.
     */
    private int duration;
    private SharedPreferences sharedPref;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioDesc;
    String ejercicioName;

    //ADS ------------------------------------------------------------------------------------------

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //ON CREATE ------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Name of the current exercise and of the one announced next; the GIF name is an asset
        // path, and the video value is only passed on to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_5);

        ImageView ejercicioPic = findViewById(R.id.image);
        ejercicioPic.setImageResource(R.drawable.clases_b_03);

        TextView mTextViewTitulo = findViewById(R.id.titulo);
        mTextViewTitulo.setText(ejercicioName);

        // Carga GIF
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view; an IOException is
        // ignored, so the rest of the screen still sets up.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Final copies that the info listener captures and sends as extras to the detail screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);
        LinearLayout imagen_click = findViewById(R.id.info);
        imagen_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here stops the timer at its next tick; coming back from the detail
                // screen does not resume it until play is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, which gives the 35000 ms countdown built below.
        duration = Integer.parseInt("35");
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                final DialogInfoGiantSet cdd = new DialogInfoGiantSet(MainActivity20.this);
            }
        });
        // BANNER ANUNCIO ---
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // TIMER ---
        ImageView ibPlay = findViewById(R.id.continuar);
        ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last stored remaining time, not from the full duration. Each
                // press builds a new timer; the old one has usually cancelled itself through the
                // flags, and any timer still running is cancelled first, so only one runs.
                long startTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Runs every 100 ms; a raised pause or cancel flag stops this timer
                        // instead of updating the views, which leaves timeRemaining at the last
                        // shown value.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualiza el progreso del indicador
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // With 35 seconds, 17500 ms left gives 17500 / 350 = 50.
                            progressBar.setProgress(progress);

                            // Almacena el tiempo restante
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

                // The "voz" preference defaults to true, so the resume cue is spoken unless voice
                // has been switched off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });
        ImageView ibPause = findViewById(R.id.pausa);
        // Only stops the GIF, speaks the pause cue and raises the flag; the running timer stays
        // alive until its next tick cancels it.
        ibPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

                isPaused = true;
            }
        });
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised before leaving so that the timer, which is not cancelled
                // directly, stops on its next tick; the announcement names the current exercise.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String sn_ejercicio = ejercicioName;
                    ttsManager.initQueue(sn_pause + sn_ejercicio);
                }
                Intent i = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as left, but it goes to Pause_21 and announces the next exercise,
                // matching what happens when the countdown ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String sn_ejercicio = ejercicioNext;
                    ttsManager.initQueue(sn_pause + sn_ejercicio);
                }
                Intent i = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView salir = findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing here leaves the timer stopped if the user chooses to continue in the
                // dialog.
                final DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses first, then offers the store link as plain text through the system
                // chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        // The views used by the tick callbacks are looked up before the timer below is created and
        // started.
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks toward the opposite end as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // Created after the listeners are set but before onCreate returns, so it exists before any
        // click can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, computed as an int and then widened to long.
        long startTime = duration * 1000;

        // This first timer starts at once; each later play press replaces it with a timer started
        // from timeRemaining.
        countDownTimer = new CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the play timer; the readout shows whole seconds by integer
                // division, so 34900 ms reads 34.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualiza el progreso del indicador
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Almacena el tiempo restante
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

    // DIALOGO ------------------------------------------------------------------------------------

    private class DialogCerrarRutina {
        /**
         * Builds and shows an untitled exit dialog on a transparent window entirely inside the
         * constructor, so callers only create it and keep no reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss the dialog, so the workout stays paused until play
            // is pressed.
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Leaving marks the timer cancelled so its next tick stops it, then opens the level
            // screen and finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // START ACTIVITY -----------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    // ON STOP || ON BACK PRESSED -----------------------------------------------------------------

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is hidden; the timer flags are left unchanged.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it pauses the workout and asks through the exit dialog.
        final DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached from a timer's onFinish. It empties the bar, plays the whistle if "pito" (default
     * true) is set, speaks the pause cue followed by the next exercise name, and opens Pause_21
     * with no transition before finishing.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        // TTS ---
        if (sharedPref.getBoolean("voz", true)) {
            String sn_pause = getResources().getString(R.string.pausa);
            String sn_ejercicio = ejercicioNext;
            ttsManager.initQueue(sn_pause + sn_ejercicio);
        }

        Intent main = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(main);
        overridePendingTransition(0, 0);
        finish();
    }

    // LOAD BANNERS BOTTOM ------------------------------------------------------------------------

    private void setUpBottomBanner() {
        // Marks the configured device as an ad test device on the request; both listener callbacks
        // below do nothing.
        AdRequest adRequest = new AdRequest.Builder()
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

    // ON RESUME || ON PAUSE || ON DESTROY --------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume to the banner; the null check covers a layout without the banner
        // view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the banner while the activity is not in front; onResume resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
