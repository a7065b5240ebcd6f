/*
 * Runs one timed step of a barbell workout. It shows the exercise title, an animated GIF read from
 * assets and a 35-second countdown with a progress bar, then hands over to a pause screen. The
 * click handlers and the countdown share the isPaused and isCanceled flags: a handler sets a flag,
 * and the running timer cancels itself on its next tick. The continue button then restarts the
 * countdown from timeRemaining. Going back leads to Pause_21, while skipping or reaching zero
 * leads to Pause_22. The close button and the back key open a confirmation dialog, and the bottom
 * banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for a single exercise countdown; onCreate wires every view and starts the first timer,
 * and the remaining methods react to lifecycle events, to the timer reaching zero and to the close
 * dialog.
 */
public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created and initialised near the end of onCreate; the voice prompts in the click handlers
     * depend on that, which holds because clicks are only delivered after onCreate returns.
     */
    private TTSManager ttsManager = null;
    /**
     * Countdown length in seconds, parsed from "35" in onCreate; it sets both the timer start (35
     * × 1000 = 35000 ms) and the progress divisor (35 × 10 = 350).
     */
    private int duration;
    /**
     * Exercise data filled in onCreate; the first four values are passed to the detail screen, and
     * ejercicioNext is spoken when the step ends or is skipped.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    /**
     * Set by every handler that interrupts the workout; the running timer reads it on each tick
     * and cancels itself, instead of being cancelled directly by the handler.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so that a tick arriving before finish() takes effect leaves the
     * views untouched.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that continue can cancel it before creating a new one, which
     * keeps two timers from ticking at once.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    // Admob
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Banner looked up in onCreate and then paused, resumed and destroyed together with the
     * activity.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so a rotation does not recreate the activity and start
        // a second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ******************************* ejercicio a realizar 1 *********************************************
        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";
        ejercicioNext =getResources().getString(R.string.barra_m3_6);

        ImageView ImageView = findViewById(R.id.image);
        ImageView.setImageResource(R.drawable.clases_b_12);

        TextView textview = findViewById(R.id.titulo);
        textview.setText(ejercicioName);

        /************************** gif **********************************************/

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into a byte array, which is the form GifImageView takes;
            // if opening or reading fails, the view simply shows no animation.
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch(IOException ex) {
        }
        // Copied into final locals so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imagenEjercicio = findViewById(R.id.ejer21);
        imagenEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout l2 = findViewById(R.id.info);
        l2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        // Opening the detail screen stops the animation and pauses the countdown;
                        // the timer cancels itself on its next tick, and the user resumes with the
                        // continue button.
                        gifImageView.stopAnimation();
                        isPaused = true;
                        Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titulo);
                        intent.putExtra("desc", desc);
                        intent.putExtra("gif",gif);
                        intent.putExtra("video",video);
                        startActivity(intent);
                    }
                });

        // ************************************************************************************************************************************

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String finishTimeString = "35";
        duration=Integer.parseInt(finishTimeString);

        /***** Info Clases *****/

        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The class info dialog uses the same pause pattern: animation stopped, flag set,
                // timer left to cancel itself.
                new DialogInfoClase12Entreno3(MainActivity21.this);
            }
        });


        // Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /************** boton continuar ***********/

        ImageView continue1 = findViewById(R.id.continuar);
        continue1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from timeRemaining. For example, pausing at 20400 ms left restarts a
                // 20400 ms countdown that shows 20 and progress 58 (20400 / 350, truncated).
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The old timer may still be alive if fewer than 100 ms have passed since pausing,
                // so it is cancelled before it is replaced.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled)  {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining milliseconds onto a scale that runs from 100 at
                            // the start down to 0: 35000 / 350 = 100, and 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or cancelled timer stops itself here, so timeRemaining
                            // keeps the last unpaused value.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts play unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_weiter);
                    String fullText = string;

                    ttsManager.initQueue(fullText);
                }
            }
        });

        /***************** BtnPause ************/

        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String string = getResources().getString(R.string.sn_pause);
                    String fullText = string;

                    ttsManager.initQueue(fullText);
                }

                // Only the flag is set; the timer keeps running until its next tick, at most about
                // 100 ms later, notices the flag and cancels itself.
                isPaused = true;
            }
        }
        );

        /***************** BtnLeft ************/

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // Both flags are set before leaving, so any remaining
                                         // tick cancels the timer instead of updating views or
                                         // reaching onFinish.
                                         isPaused = true;
                                         isCanceled = true;

                                         if (sharedPref.getBoolean("voz", true)) {

                                             String prevText = getResources().getString(R.string.pausa);
                                             String nextExercise = ejercicioName;
                                             String fullText = prevText + nextExercise;

                                             ttsManager.initQueue(fullText);
                                         }

                                         // Transition animations are turned off, and this activity
                                         // is finished so it does not stay on the back stack
                                         // behind the pause screen.
                                         Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                                         startActivity(intent);
                                         overridePendingTransition(0, 0);
                                         finish();
                                     }
                                 }
        );

        /***************** BtnRight ************/

        ImageView skip = findViewById(R.id.right);
        skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isPaused = true;
                                        isCanceled = true;

                                        if (sharedPref.getBoolean("voz", true)) {

                                            String prevText = getResources().getString(R.string.pausa);
                                            // Announces the next exercise, the same text that
                                            // onCountdownFinish speaks when time runs out.
                                            String nextExercise = ejercicioNext;
                                            String fullText = prevText + nextExercise;

                                            ttsManager.initQueue(fullText);
                                        }

                                        Intent intent = new Intent(MainActivity21.this,   Pause_22.class);
                                        startActivity(intent);
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }
        );

        /**************buttonCloseFinish***********/

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens and the countdown pauses; if the user dismisses it, the
                // countdown stays paused until continue is pressed.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*************** buttonShareFinish  ***************/

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Share
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // *******************************************************************************************************************************************

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees, so the bar is drawn from the opposite side as the progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        /************************* TTSManager() **************************************/

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms, counted down in 100 ms ticks.
        long finishTime = duration * 1000;

        // First countdown, started as soon as the screen is built; its body matches the timer that
        // the continue button creates.
        countDownTimer = new CountDownTimer(finishTime, 100) {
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

        /*************************** Timer end  *********************************************/

    }

    //**************************************************************************************************************

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible and starts again on each return to
        // the screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of leaving, and pauses just as the close
        // button does.
        new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by whichever timer reaches zero. It empties the bar and plays the whistle unless
     * "pito" is stored as false. It then announces the next exercise and moves to Pause_22,
     * finishing this activity.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String prevText = getResources().getString(R.string.pausa);
            String nextExercise = ejercicioNext;
            String fullText = prevText + nextExercise;
            ttsManager.initQueue(fullText);
        }

        Intent intent = new Intent(MainActivity21.this,   Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // ************** AdmobA **********************************************************************


    // Admob
    private void setUpBottomBanner() {
        // Builds an ad request that includes the registered test device and loads it into the
        // banner; the listener callbacks are empty.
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

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle call on the banner is guarded, so it runs only once the banner has been
        // found in onCreate.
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

    // Admob
    /****************************************Cuadro de dialogo cerrar rutina ****************************************/
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Contenido del cuadro de dialogo
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //listeners
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving marks the countdown as cancelled, opens the workout's class screen
                    // and finishes this activity; the other two buttons only dismiss the dialog,
                    // which leaves the countdown paused.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno3.class));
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
