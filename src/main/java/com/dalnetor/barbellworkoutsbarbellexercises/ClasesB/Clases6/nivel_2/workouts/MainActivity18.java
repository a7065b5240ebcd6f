/*
 * Runs one timed exercise of a superset workout. It shows the exercise name, an animated GIF
 * loaded from assets, a countdown number, a progress bar and a bottom ad banner. A CountDownTimer
 * ticking every 100 ms updates the display and records timeRemaining. Pause-type actions only set
 * isPaused or isCanceled, and the timer cancels itself at its next tick, while the continue button
 * builds a fresh timer from timeRemaining. When the countdown ends, or the right arrow is tapped,
 * the screen moves to Pause_19; the left arrow moves to Pause_18, and spoken cues and the whistle
 * are each gated by a preference that defaults to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * Exercise length in seconds; it also sets the divisor that scales remaining milliseconds to a
     * 0–100 progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Created near the end of onCreate, after the listeners that call it are registered; those
     * listeners can only run once onCreate has returned.
     */
    private TTSManager ttsManager = null;
    private TextView textView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Both flags are read only inside onTick, so setting either one stops the countdown at the
     * next tick, within about 100 ms, rather than at once.
     */
    private boolean isPaused=false;
    private boolean isCanceled=false;
    /**
     * Last millisUntilFinished reported by a tick; the continue button restarts from this value,
     * and it stays 0 until the first tick has run.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        // Texts for the current exercise plus the next exercise's name, used for the title, the
        // detail screen and the spoken announcements.
        ejercicioName=getResources().getString(R.string.barra_m9_1);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif="barra_m9_1.gif";
        ejercicioVideo="BcYNMC6P5To";
        ejercicioNext=getResources().getString(R.string.barra_m9_10);
        final ImageView iconoEntrenamiento = (ImageView) findViewById(R.id.image);
        iconoEntrenamiento.setImageResource(R.drawable.clases_b_06);

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;

        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be read, the screen runs without animation and the rest of onCreate still
        // executes.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView imageView = (ImageView) findViewById(R.id.ejer18);
        imageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; it resumes only when the user taps the
        // continue button after coming back.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Thirty-five seconds; all progress and timer arithmetic below derives from this value.
        duration = Integer.parseInt("35");


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way; nothing in it restarts the
                // timer.
                new DialogInfoSuperSet(MainActivity18.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        ImageView buttonRight = (ImageView) findViewById(R.id.right);

        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled=false;
                long millis;
                millis = timeRemaining;

                // Continue can be tapped while a timer is still running; cancelling the old one
                // prevents two timers from writing to the display and both calling
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused||isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining=millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }


                }.start();

                // "voz" is the spoken-cue preference and defaults to on when never saved.
                if(sharedPref.getBoolean("voz", true)) {
                    String textString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textString);
                }


            }
        });

        // Pausing only sets the flag; the timer cancels itself at its next tick, and timeRemaining
        // keeps the last displayed value for the continue button.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String textString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textString);
                }
                isPaused=true;
            }
        });

        // Going back sets both flags so the running timer stops instead of calling
        // onCountdownFinish after this screen is gone; it announces the current exercise and opens
        // Pause_18.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz", true)) {
                    String textString = getResources().getString(R.string.pausa);
                    textString+=ejercicioName;
                    ttsManager.initQueue(textString);}
                Intent intent2 = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                MainActivity18.this.finish();
            }
        });

        // Skipping ahead follows the same path as a natural finish: it announces the next exercise
        // and opens Pause_19, minus the whistle and the progress reset.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled=true;

                if(sharedPref.getBoolean("voz", true)) {
                    String textString = getResources().getString(R.string.pausa);
                    textString+=ejercicioNext;
                    ttsManager.initQueue(textString);}
                Intent intent2 = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                MainActivity18.this.finish();
            }
        });


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown by its constructor; the countdown is paused while it is
                // open.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors the direction in which it fills, so the draining
        // progress moves the other way across the screen.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millis;
        // int arithmetic before widening to long: 35 seconds becomes 35000 ms.
        millis=duration*1000;
        // Progress runs from 100 down to 0 over the exercise duration
        countDownTimer = new CountDownTimer(millis,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the continue button's timer; the first tick writes
                // timeRemaining so a later continue has a value to resume from.
                if (isPaused||isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining=millisUntilFinished;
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
        // The GIF animates only while the activity is visible; onStop halts it to match.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never closes the screen directly; it pauses the countdown and
     * asks through the close dialog instead.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end path for a completed countdown: zero the bar, whistle if "pito" is enabled,
     * announce the next exercise, then open Pause_19 without a transition animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)) {
            String textString = getResources().getString(R.string.pausa);
            textString+=ejercicioNext;
            ttsManager.initQueue(textString);}

        Intent intent2 = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent2);
        overridePendingTransition(0, 0);
        // Finishing removes this screen from the back stack, so returning from the pause screen
        // does not land on a finished exercise.
        MainActivity18.this.finish();
    }

    /**
     * Builds and shows its dialog entirely in the constructor, so callers create it with new and
     * keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside touch dismisses it with the same effect as the close and continue
            // buttons.
            alertDialog.setCancelable(true);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) alertDialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) alertDialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) alertDialog.findViewById(R.id.buttonContinuar);

            // Close and continue only dismiss; isPaused stays set, so the countdown remains
            // stopped until the screen's own continue button is tapped.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // Exit stops the timer through isCanceled, opens the level screen and finishes this
            // activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_2.class));
                    alertDialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds a request that registers DEVICE_ID as a test device, loads it into the banner,
        // and attaches a listener whose callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding lifecycle calls lets the banner pause, resume and release along with the
        // screen.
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
