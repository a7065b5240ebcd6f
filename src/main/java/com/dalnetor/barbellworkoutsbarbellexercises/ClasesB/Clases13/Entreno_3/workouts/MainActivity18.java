/*
 * Runs one timed exercise step of a workout: it shows the exercise title, an animated GIF loaded
 * from assets and a countdown, then hands over to a rest screen. A 35-second countdown starts in
 * onCreate and ticks every 100 ms, updating the seconds label, the progress bar and timeRemaining.
 * Pausing only sets flags; the next tick cancels the timer, and resuming builds a fresh timer from
 * timeRemaining. When time runs out, onCountdownFinish optionally whistles and speaks the next
 * exercise name, then replaces this screen with Pause_19. The side buttons jump straight to
 * Pause_18 or Pause_19, the close button and the back key open a confirm dialog, and a bottom ad
 * banner follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds, set once in onCreate; it scales both the start time and
     * the progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Either flag makes the next tick of the running timer cancel itself, so setting one is all a
     * pause needs.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the start button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String  ejercicioDesc;
    String  ejercicioGif ;
    String  ejercicioVideo;
    String  ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so a rotation never recreates the activity and restarts its
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The exercise shown here and the name of the next one, which is spoken when moving to the
        // rest screen.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo ="SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        final ImageView fondo = (ImageView) findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_13);

        final TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final ImageView Icon = (ImageView) findViewById(R.id.ejer18);
        Icon.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen for this exercise with its title, description, GIF and video
        // extras; the timer is paused first, so it waits for the start button on return.
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intentloadnewactivity = new Intent(MainActivity18.this,DetailActivityClases.class);
                intentloadnewactivity.putExtra("titulo",titu);
                intentloadnewactivity.putExtra("desc",des);
                intentloadnewactivity.putExtra("gif",g);
                intentloadnewactivity.putExtra("video",v);
                startActivity(intentloadnewactivity);
            }
        });

        // Sound
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity18.this);

        // 35 seconds; change this to change both the countdown length and the progress scale.
        duration = Integer.parseInt("35");

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is enough to show it; the reference is not used
                // afterwards.
                DialogInfoClase13Entreno3 infoClase = new DialogInfoClase13Entreno3(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {

            // Resumes the countdown from timeRemaining after a pause; both flags are cleared first
            // so the new timer's ticks are not cancelled.
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // time --> to start on the right place
                long time = timeRemaining;
                // Cancels any earlier timer so that two timers never write to the same label and
                // progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is the number of milliseconds per progress step, so
                            // the value runs from 100 down to 0; with 35 s, 17500 ms left gives
                            // 17500 / 350 = 50.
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
                // The "voz" preference is read on every click and defaults to true when unset, so
                // a change in settings takes effect at once.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        final ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only marks the pause; the running timer cancels itself at its next tick, at most
                // 100 ms later.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;
            }
        });

        final ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer stops at its next tick. finish() then removes
                // this screen, so it is not left under the rest screen.
                isPaused = true;
                isCanceled = true;

                String text = getResources().getString(R.string.pausa);
                String name = ejercicioName;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text+name);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Zero resources turn off the switch animation between this screen and the rest
                // screen.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView buttonRightSkip = (ImageView) findViewById(R.id.right);
        buttonRightSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v){
                isPaused = true;
                isCanceled = true;

                String text = getResources().getString(R.string.pausa);
                // Announces the next exercise, as the countdown end does, because skipping leads
                // to the same Pause_19 screen.
                String name = ejercicioNext;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text+name);
                }

                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });


        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity18.this);

                // The dialog is already showing; the GIF and the timer stop behind it until the
                // user leaves or presses start.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a fixed plain-text link through the system share chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                Intent intent = Intent.createChooser(sharingIntent, "Share with");
                startActivity(intent);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so it empties from the other end as the
        // value falls.
        progressBar.setRotation(180);

        textView =  (TextView) findViewById(R.id.timer);

        // Created in onCreate, before any click can reach the listeners above that use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms. The label shows whole seconds by integer division, so 34999 ms
        // reads as 34.
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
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
        // Restarts the GIF after the activity becomes visible again, because onStop halts it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the same confirm dialog as the close button and
        // pauses the timer.
        DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity18.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A confirm dialog built and shown entirely in its constructor. Only the exit button leaves
     * this screen; the close and continue buttons just dismiss it and leave the timer paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a tap outside also dismisses it, with the same result as continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Stops any tick still queued before the screen closes.
                    isCanceled = true;

                    Intent intentloadnewactivity = new Intent(getApplicationContext(), Clase13ActivityEntreno3.class);
                    startActivity(intentloadnewactivity);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called by whichever timer reaches zero. The bar is set to 0 because the last tick, 100 ms
     * apart, can leave it just above zero.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The "pito" preference defaults to true, like "voz".
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(text+name);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        // Finishing here means a late tick or click cannot run this screen's countdown again after
        // the rest screen opens.
        finish();
    }

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    private void setUpBottomBanner() {
        // Requests a banner ad with this device registered as a test device.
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
        // The banner's lifecycle calls follow the activity's own, so ads resume, pause and are
        // destroyed with the screen.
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
