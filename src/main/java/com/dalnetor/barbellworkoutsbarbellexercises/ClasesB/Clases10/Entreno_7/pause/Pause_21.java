/*
 * Runs a 60-second rest countdown before one exercise of a workout, showing its title, an animated
 * GIF from assets, a progress bar and a banner ad. A CountDownTimer ticks every 100 ms, writes
 * seconds and progress to the views, and saves the remaining time in timeRemaining. The pause,
 * info, share, close and back actions only set isPaused, and the next tick then cancels the timer.
 * Continue builds a fresh timer from timeRemaining. When a timer finishes, or right is tapped,
 * MainActivity21 opens; left opens MainActivity20, and the exit dialog returns to
 * Clase10ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    /**
     * Rotated 180 degrees in onCreate, so the bar drains in the opposite direction to its default
     * fill as the countdown runs.
     */
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, used both to build the first timer and to scale progress on
     * every tick, including ticks of timers rebuilt by continue.
     */
    private int duration;
    private TextView textView;

    /**
     * A true value does not stop the timer by itself; each onTick checks this flag and cancels its
     * own timer. So a pause takes effect within one 100 ms interval, and timeRemaining keeps the
     * value from the last tick that ran.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves the screen by left, right or the exit dialog, so that a timer still
     * running cancels itself on its next tick instead of later reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds written by a tick that was not paused. Continue uses it
     * as the length of the new timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The first two names come from the same string resource. ejercicio0Name is what the left
        // button speaks, and ejercicioName is the title and the cue spoken on finish or right.
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read whole into memory from the assets folder. If the file cannot be opened,
        // the exception is swallowed and the view stays empty while the countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView imageVar = findViewById(R.id.ejer21);
        imageVar.setImageResource(R.drawable.ic_ejercicios);
        imageVar.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        // Final copies are needed so the anonymous click listener below can capture them.
        final String finalTitulo = ejercicioName;
        final String finalDesc = ejercicioDesc;
        final String finalGif = ejercicioGif;
        final String finalVideo = ejercicioVideo;
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown. It stays paused after returning
                // until continue is pressed, although onStart restarts the GIF.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent Detail = new Intent(Pause_21.this, DetailActivityClases.class);
                Detail.putExtra("titulo", finalTitulo);
                Detail.putExtra("desc", finalDesc);
                Detail.putExtra("gif", finalGif);
                Detail.putExtra("video", finalVideo);
                startActivity(Detail);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // With 60 here, the first timer below lasts 60 * 1000 = 60000 ms. The multiplication is
        // done in int before widening to long.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisInFuture = duration * 1000; //pause duration in millisecond
        long countDownInterval = 100; //100milli second

        ImageView infoMp3 = findViewById(R.id.buttonInfoClases);
        infoMp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno7(Pause_21.this);
            }
        });

        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: at millisUntilFinished = 30000 the text shows 30 and pro = 30000 / (60
                // * 10) = 50. At 59950 it shows 59 and pro is 99, so progress falls from about 100
                // toward 0.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + ((millisUntilFinished / 1000)));
                    int pro = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(pro);
                    // Saved only on ticks that ran, so a paused or cancelled timer leaves the last
                    // shown value here for continue.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both cues read preferences that default to true when the keys are absent.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent play = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(play);
                Pause_21.this.overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so back from MainActivity21 does not return to this rest screen.
                Pause_21.this.finishAffinity();

            }
        }.start();

        findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming builds a new timer from the last saved tick instead of restarting the
                // old one. A timer that is still running is cancelled first.
                long millisInFuture = timeRemaining;//pause duration in millisecond
                long countDownInterval = 100; //100milli second

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its onFinish speaks the exercise name but
                // plays no whistle.
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + ((millisUntilFinished / 1000)));
                            int pro = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(pro);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent Pause = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(Pause);
                        Pause_21.this.overridePendingTransition(0, 0);
                        Pause_21.this.finishAffinity();
                    }
                }.start();
            }
        });

        // Pausing only flags the state and speaks a cue. The running timer cancels itself on its
        // next tick, and continue rebuilds it from timeRemaining.
        findViewById(R.id.pausa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Setting both flags makes any running timer cancel on its next tick, so it cannot also
        // open MainActivity21 after this navigation. Unlike onFinish, this calls finish rather
        // than finishAffinity.
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent Pause = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(Pause);
                Pause_21.this.overridePendingTransition(0, 0);
                Pause_21.this.finish();
            }
        });

        // Skips the rest of the countdown and goes straight to MainActivity21, cancelling the
        // timer through the flags.
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent Pause = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(Pause);
                Pause_21.this.overridePendingTransition(0, 0);
                Pause_21.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, independent of isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never leaves directly. It shows the exit
        // dialog and pauses the countdown instead.
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * All the work happens in the constructor: it builds, wires and shows the dialog, so callers
     * only need new DialogCerrarRutina(context).
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by tap-outside, close or continue leaves isPaused true, so the countdown
            // stays stopped until the screen's own continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sets isCanceled before finishing so a running timer does not reach onFinish and open
            // the exercise screen as well.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCanceled = true;
                    Pause_21.this.finish();
                    Intent Clase = new Intent(getApplicationContext(), Clase10ActivityEntreno7.class);
                    startActivity(Clase);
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

    private void setUpBottomBanner() {
        // The request registers the fixed test device id, so that device is served test ads rather
        // than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // The listener overrides onAdLoaded and onAdClosed with empty bodies, so ad load and close
        // have no effect on the screen.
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
     * The banner's lifecycle follows the activity's: it resumes here, pauses in onPause and is
     * destroyed in onDestroy. Each call is guarded against a null view.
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
}
