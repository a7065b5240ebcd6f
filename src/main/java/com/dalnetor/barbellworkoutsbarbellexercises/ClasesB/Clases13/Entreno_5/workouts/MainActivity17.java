/*
 * Runs one timed exercise step of a workout. It loops a GIF loaded from assets, counts down 35
 * seconds on a text view and a progress bar, and then opens the next pause screen. One
 * CountDownTimer field is steered by the shared isPaused and isCanceled flags: pause-like actions
 * set the flags, the running timer cancels itself on its next tick, and the continue button builds
 * a fresh timer from timeRemaining. Voice prompts through TTSManager and a whistle depend on the
 * "voz" and "pito" preferences, both true by default. The exit dialog, the left and right arrows
 * and timer completion each leave through finish().
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. It sets both the first timer's length and the divisor that maps
     * remaining milliseconds onto the progress bar.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TTSManager ttsManager = null;
    /**
     * Read on every tick. A handler that sets it does not stop the timer at once; the timer
     * cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons, the exit dialog's leave button and nowhere else; only the continue
     * button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds stored by the last tick that ran unpaused. Ticks after a pause don't
     * update it, so the continue button restarts from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Bloqueo de Orientación Pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = "" +getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = "" +getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name, read below from the assets folder. The same name is passed as the "gif"
        // extra to the detail screen.
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = "" +getResources().getString(R.string.barra_m3_18);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        //Reproducir el GifView
        try {
            // The whole asset is read into memory before GifImageView gets it. An IOException is
            // swallowed, so a missing asset leaves the view empty while the rest of setup goes on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Local copies captured by the info listener below, since anonymous classes may only use
        // effectively final locals.
        String $titulo = ejercicioName;
        String $desc = ejercicioDesc;
        String $gif = ejercicioGif;
        String $video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and sets isPaused so the countdown halts while the detail screen
                // is open. This activity stays alive, so the continue button can resume the
                // countdown afterwards.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", $titulo);
                intent.putExtra("desc", $desc);
                intent.putExtra("gif", $gif);
                intent.putExtra("video", $video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed from a fixed string, giving a 35-second exercise.
        String input = "35";
        duration = Integer.parseInt(input);

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno5(MainActivity17.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled=false;


                // The remaining time is read before the old timer is cancelled and replaced, so at
                // most one timer writes to the views at a time.
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divisor is duration * 10, which is 350 for 35 seconds. So 35000 ms
                            // gives 100, 17500 ms gives 50 and 349 ms gives 0: the bar falls from
                            // 100 to 0 over the exercise.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The first tick after a pause or cancel stops this timer, so the
                            // timer lags the flag by at most one tick interval.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // ttsManager is assigned later in onCreate. That works because click handlers run
                // only after onCreate has returned.
                if(sharedPref.getBoolean("voz",true)) {
                    String reinicioVoz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(reinicioVoz);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz",true)) {
                    String pausaVoz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausaVoz);
                }

                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the countdown for good before leaving. The voice says the pause
                // prompt followed by this exercise's name, then Pause_17 opens with no transition
                // animation. finish() takes this screen off the back stack.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String pausaVoz = getResources().getString(R.string.pausa);
                    String nextVoz = ejercicioName;
                    ttsManager.initQueue(pausaVoz + nextVoz);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left arrow, but it announces ejercicioNext and opens Pause_18,
                // the same place a finished countdown goes.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String pausaVoz = getResources().getString(R.string.pausa);
                    String nextVoz = ejercicioNext;
                    ttsManager.initQueue(pausaVoz + nextVoz);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirmation dialog and pauses. Only the dialog's leave button
                // actually exits.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share sent through a chooser. The countdown stays paused until
                // continue is pressed.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String sAux = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT,sAux);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // The rotation flips the bar, so it drains toward the opposite end from its default
        // direction.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // TTS is set up before the first timer starts, so speech can be queued by
        // onCountdownFinish and by every button.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 gives a 35000 ms countdown, built with a 100 ms interval argument like the
        // restart timer.
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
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

        }.start();
    }

    @Override
    protected void onStart() { super.onStart(); gifImageView.startAnimation();}

    @Override
    protected void onStop() { super.onStop(); gifImageView.stopAnimation();}

    @Override
    public void onBackPressed() {
       // super is not called, so the back key never closes the activity directly. It opens the
       // same confirmation dialog as the close button and pauses.
       new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Zeroes the bar because the last tick can leave a small value on it. Then it plays the
     * whistle and speaks the pause prompt with the next exercise, if those preferences allow.
     * Finally it moves to Pause_18 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz",true)) {
            String pausaVoz = getResources().getString(R.string.pausa);
            String nextVoz = ejercicioNext;
            ttsManager.initQueue(pausaVoz + nextVoz);
        }

        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Publicidad Google AdMob
     */

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before loading the bottom banner. Both
        // listener callbacks are empty, so ad events change nothing here.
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
        // Resume, pause and destroy are forwarded to the AdView, each guarded by a null check on
        // the banner field.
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
     * Dialog para cerrar la rutina
     */

    private class DialogCerrarRutina{
        //Preparar dialogo
        private DialogCerrarRutina(final Context context) {
            // Building this object creates and shows the dialog at once; callers keep no reference
            // to it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside touch closes it like the close and continue
            // buttons. None of these clears isPaused, so the countdown stays halted until the
            // activity's continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Marks the timer cancelled, opens
                                                   // Clase13ActivityEntreno5, dismisses the dialog and
                                                   // then finishes this activity.
                                                   isCanceled = true;
                                                   startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno5.class));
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
}
