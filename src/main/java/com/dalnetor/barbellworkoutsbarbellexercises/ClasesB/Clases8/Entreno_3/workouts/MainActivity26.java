/*
 * Runs one timed exercise screen. It shows the move's GIF from assets and counts down 35 seconds
 * with a number and a progress bar. When the countdown ends it whistles, speaks the next exercise
 * and opens Pause_27. Info, share, pause, close and back set isPaused, and the left/right arrows
 * also set isCanceled before leaving. The running timer checks both flags on every 100 ms tick and
 * cancels itself, leaving the last value in timeRemaining. The resume button starts a new timer
 * from that value, and a banner ad follows the activity's resume, pause and destroy calls.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity26 extends AppCompatActivity{
    /**
     * Registered as the test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    /**
     * Either flag stops the timer on its next tick; only the resume button clears both back to
     * false.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Seconds for one countdown, set once in onCreate and used for both the total milliseconds and
     * the progress scaling.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Updated only by ticks while running, and read by the resume button as the new timer's
     * length; it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Created near the end of onCreate, after the listeners that call it are registered; those
     * listeners only run on clicks, which come after onCreate returns.
     */
    private TTSManager ttsManager = null;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // The next exercise's name is only spoken, both on the right arrow and when the countdown
        // finishes, never shown.
        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif  = "barra_m3_21.gif";
        ejercicioVideo= "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_5);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_08);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory; on an IOException the image stays empty and
            // the rest of the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Snapshots handed to the info listener as extras for the detail screen.
        final String titu   = ejercicioName;
        final String des    = ejercicioDesc;
        final String gif    = ejercicioGif;
        final String video  = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer26)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        // Pausing only sets the flag; the timer cancels itself on its next tick
                        // and keeps the time left for a later resume.
                        isPaused =true;

                        Intent intent = new Intent(MainActivity26.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titu);
                        intent.putExtra("desc", des);
                        intent.putExtra("gif",gif);
                        intent.putExtra("video",video);
                        MainActivity26.this.startActivity(intent);
                    }
                });

        // Read only for the "voz" (spoken cues) and "pito" (whistle) booleans, both of which
        // default to true when absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is a fixed 35 seconds; no preference is consulted for it.
        String TimerPre = "35";
        duration= Integer.parseInt(TimerPre);

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused =true;

                        new DialogInfoGiantSet(MainActivity26.this);
                    }
                }); 
        
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;

                        // Copied before the old timer is cancelled so the new one runs from the
                        // paused point, e.g. paused at 20,400 ms gives a 20,400 ms timer.
                        long timeRemainingCopy = timeRemaining;

                        // Cancels any previous timer so two timers never update the same views at
                        // once.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(timeRemainingCopy, 100) {
                            public void onTick(long millisUntilFinished) {
                                // The pause handlers never stop the timer from outside; it
                                // checks the flags on each tick and cancels itself, so a pause
                                // takes effect within about 100 ms.
                                if (!isPaused && !isCanceled) {
                                    // Whole seconds, truncated: 34,950 ms shows 34.
                                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                                    // With duration 35 the divisor is 350, so 35,000 ms gives 100
                                    // and 17,500 ms gives 50.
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
                        }.start();
                        // Resuming speaks a cue only when the "voz" preference is on.
                        if(sharedPref.getBoolean("voz",true)) {
                            String buttonPauseName = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(buttonPauseName);
                        }
                    }
                });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        if(sharedPref.getBoolean("voz",true)) {
                            String sn_pause = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(sn_pause);
                        }
                        isPaused = true;
                    }
                });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isCanceled is set as well as isPaused, so the timer stops on its next
                        // tick even though the screen is being left.
                        isPaused = true;
                        isCanceled = true;
                        if(sharedPref.getBoolean("voz",true)) {
                            String pauseTitle = getResources().getString(R.string.pausa);
                            String EjerciciosPausa = ejercicioName;
                            // The pause title and the current exercise name are joined with no
                            // separator.
                            ttsManager.initQueue(pauseTitle + EjerciciosPausa);
                        }
                        Intent intent = new Intent(MainActivity26.this, Pause_26.class);
                        MainActivity26.this.startActivity(intent);
                        // Zero animations make the switch instant, and finishing removes this
                        // screen from the back stack.
                        overridePendingTransition(0, 0);
                        MainActivity26.this.finish();
                    }
                });
        ((ImageView) findViewById(R.id.right)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPaused = true;
                        isCanceled = true;
                        if(sharedPref.getBoolean("voz",true)) {
                            String pauseTitle = getResources().getString(R.string.pausa);
                            String EjerciciosPausa = ejercicioNext;
                            ttsManager.initQueue(pauseTitle + EjerciciosPausa);
                        }
                        // Same path as the left arrow, but it goes to Pause_27 and speaks the next
                        // exercise's name.
                        Intent intent = new Intent(MainActivity26.this, Pause_27.class);
                        MainActivity26.this.startActivity(intent);
                        overridePendingTransition(0, 0);
                        MainActivity26.this.finish();
                    }
                });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Asks for confirmation and pauses; dismissing the dialog leaves the timer
                        // paused until resume is pressed.
                        new DialogCerrarRutina(MainActivity26.this);
                        gifImageView.stopAnimation();
                        isPaused =true;
                    }
                });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused =true;

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // Sends a fixed store link as plain text through the system chooser.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    }
                });
        
        progressBar = findViewById(R.id.progressBar);
        // A 180-degree rotation flips the bar, so it shrinks from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // TTS must be initialised before any initQueue call from the listeners or from
        // onCountdownFinish.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        
        // Countdown timer
        long totalDuration = (long) duration * 1000;

        // The first timer, ticking every 100 ms; its body matches the one the resume button
        // rebuilds.
        countDownTimer = new CountDownTimer(totalDuration, 100) {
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
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, whatever isPaused holds.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is not visible; the countdown is controlled only by the
        // flags.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same exit confirmation as the close button
        // and pauses.
        new DialogCerrarRutina(MainActivity26.this);
        gifImageView.stopAnimation();
        isPaused =true;
    }

    /**
     * Inner class, so its buttons can set the activity's isCanceled and call finish; each
     * construction builds and shows a new dialog, and no reference to it is kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it just like the close icon and
            // continue, all leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exiting marks the countdown as cancelled so it stops on its next tick.
                    isCanceled = true;    
                    // Opens the routine screen and then finishes this activity, so returning there
                    // does not come back to this exercise.
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog; it does not restart the timer.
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
     * Called from whichever timer reaches onFinish; zeroes the bar, whistles if "pito" is on and
     * speaks the next exercise if "voz" is on. It then moves to Pause_27 without animation and
     * finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz",true)) {
            String pauseTitle = getResources().getString(R.string.pausa);
            String EjerciciosPausa = ejercicioNext;
            ttsManager.initQueue(pauseTitle + EjerciciosPausa);
        }

        Intent intent = new Intent(MainActivity26.this, Pause_27.class);
        MainActivity26.this.startActivity(intent);
        overridePendingTransition(0, 0);
        MainActivity26.this.finish();
    }
        
    /**
     * Loads one banner request that marks the test device; the listener's callbacks are empty, so
     * load and close events change nothing.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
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
        // Guarded because mBottomBanner is only assigned during onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner whenever the activity is paused.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroys the banner together with the activity.
            mBottomBanner.destroy();
        }
    }

}
