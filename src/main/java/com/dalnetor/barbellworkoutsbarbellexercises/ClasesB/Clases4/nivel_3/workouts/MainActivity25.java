/*
 * One timed exercise screen in a workout sequence: it loads a looping animated GIF from assets,
 * runs a 35-second countdown that drives a text counter and a progress bar, and then moves on to
 * the next pause screen. Play, pause, back, next, info, detail, share and close controls all act
 * on the shared isPaused and isCanceled flags. The running timer checks those flags on each tick
 * and cancels itself when either is set. Play builds a new timer from the saved timeRemaining.
 * Spoken cues and a whistle are gated by the "voz" and "pito" preferences, and a bottom ad banner
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity25 extends AppCompatActivity {

    /**
     * Used only by setUpBottomBanner, where it is registered as a test device on each ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * These five strings are set once in onCreate and later read by the click listeners and by
     * onCountdownFinish; ejercicioNext names the exercise announced on the way to Pause_26.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Whole seconds; it sets the initial timer length and is also the divisor base for the
     * progress percentage, so the two stay consistent.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Timers never read these flags until a tick fires, so setting either one stops the countdown
     * within one 100 ms interval rather than at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the last millisUntilFinished seen by a live tick, so Play can resume from there; it
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer is meant to be live; Play cancels the previous instance before replacing it.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m7_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_16);
        ejercicioGif = "barra_m7_16.gif";
        ejercicioVideo = "_tMmqWRR9jo";
        ejercicioNext = getResources().getString(R.string.barra_m7_21);

        final ImageView Fondo = (ImageView) findViewById(R.id.image);
        Fondo.setImageResource(R.drawable.clases_b_04);

        TextView titulo = (TextView) findViewById(R.id.titulo);

        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {

            // If the asset is missing or unreadable, the IOException is swallowed and the screen
            // works without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();

        } catch (IOException ignored) {
        }

        // Final copies taken now, so the detail listener always sends the values current at
        // creation.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView descripcion = (ImageView) findViewById(R.id.ejer25);

        descripcion.setImageResource(R.drawable.ic_tool_8);

        LinearLayout ejercicioDetail = (LinearLayout) findViewById(R.id.info);

        ejercicioDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();

                isPaused = true;

                // The four values go to the detail screen under the keys "titulo", "desc", "gif"
                // and "video"; the countdown stays paused afterwards until Play is pressed.
                Intent IntDetail = new Intent(MainActivity25.this, DetailActivityClases.class);
                IntDetail.putExtra("titulo", titu);
                IntDetail.putExtra("desc", des);
                IntDetail.putExtra("gif", g);
                IntDetail.putExtra("video", v);
                startActivity(IntDetail);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parsed from a fixed string, so the countdown here is always 35 seconds.
        String time = "35";
        duration = Integer.parseInt(time);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // The animation and timer are halted before the dialog is built; the reference is
                // not kept.
                DialogInfoGiantSet ejercicioDialog = new DialogInfoGiantSet(MainActivity25.this);
            }
        });

        // Obtain the view of the bottom banner in the layout
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Load the banner and listen to events
        setUpBottomBanner();

        ImageView buttonstart = (ImageView) findViewById(R.id.continuar);

        buttonstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Without this cancel, a second Play press would leave two timers ticking and both
                // would write to timeRemaining and the progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved remaining time rather than the full duration; the tick
                // logic mirrors the initial timer built at the end of onCreate.
                countDownTimer = (new CountDownTimer(timeRemaining, 100) { // adjust the milli seconds here

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);

                            // calculate the percentage
                            int percent = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percent);

                            timeRemaining = millisUntilFinished;
                        } else {
                            // Reached after a pause or cancel, so the timer stops itself;
                            // timeRemaining keeps the value from the previous live tick.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }).start();

                // The "voz" preference defaults to true, so cues are queued unless the user has
                // turned them off.
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonpause = (ImageView) findViewById(R.id.pausa);

        buttonpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                // The flag takes effect on the next tick, which cancels the timer and keeps
                // timeRemaining for a later Play.
                isPaused = true;
            }
        });

        ImageView buttonback = (ImageView) findViewById(R.id.left);

        buttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the live timer cancels on its next tick and cannot reach
                // onCountdownFinish after this screen finishes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String proximo = getResources().getString(R.string.pausa);
                    String nombreproximo = ejercicioName;
                    // Announces the current exercise name, because the back path leads to
                    // Pause_25.
                    ttsManager.initQueue(proximo + nombreproximo);
                }

                // Pause_25 replaces this activity without an animation, and finish removes it from
                // the back stack.
                Intent intpause = new Intent(MainActivity25.this, Pause_25.class);
                startActivity(intpause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonnext = (ImageView) findViewById(R.id.right);

        buttonnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String proximo = getResources().getString(R.string.pausa);
                    String nombreproximo = ejercicioNext;
                    ttsManager.initQueue(proximo + nombreproximo);
                }

                // This is the same destination as onCountdownFinish, so skipping ahead and letting
                // the timer expire lead to the same place.
                Intent intpause = new Intent(MainActivity25.this, Pause_26.class);
                startActivity(intpause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This matches onBackPressed: it shows the close-routine confirmation and pauses
                // the countdown.
                DialogCerrarRutina dialogTer = new DialogCerrarRutina(MainActivity25.this);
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

                // A plain-text send intent offered through a chooser; the countdown is paused
                // first.
                Intent intShare = new Intent("android.intent.action.SEND");
                intShare.setType("text/plain");
                intShare.putExtra("android.intent.extra.TEXT",
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intShare, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating the bar by 180 degrees makes it drain toward the opposite end as the percentage
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners are registered; clicks cannot be handled before onCreate
        // returns, so the listeners never see it null.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;

        countDownTimer = (new CountDownTimer(millisInFuture, 100) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // The counter shows whole seconds, for example 12400 ms / 1000 = 12. The
                    // percentage divides by duration × 10 = 350, so 35000 ms gives 100 and 17500
                    // ms gives 50.
                    textView.setText("" + millisUntilFinished / 1000);

                    // calculate the percentage
                    int percent = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percent);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }).start();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restarts the GIF whenever the activity becomes visible, including after returning from
        // the detail screen; the timer is not restarted here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Instead of leaving directly, the system back key opens the confirmation dialog and
        // pauses the timer.
        DialogCerrarRutina dialogTer = new DialogCerrarRutina(MainActivity25.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a confirmation dialog in its constructor; creating an instance is enough to
     * display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by touching outside it, which leaves the
            // countdown paused just as Continue does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar;

            // set the custom dialog components - image and buttons
            cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button boton_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the timer canceled stops it from firing onCountdownFinish after the
                    // routine screen opens.
                    isCanceled = true;

                    Intent intentmain = new Intent(getApplicationContext(),
                            Clase4ActivityNivel_3.class);
                    startActivity(intentmain);
                    dialog.dismiss();
                    finish();
                }
            });

            // Dismissing does not restart the timer; the user must press Play to resume from
            // timeRemaining.
            boton_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called only from a timer's onFinish: it empties the bar, plays the whistle and spoken cue as
     * enabled, then moves to Pause_26.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference defaults to true, so the whistle plays unless disabled.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String proximo = getResources().getString(R.string.pausa);
            String nombreproximo = ejercicioNext;
            ttsManager.initQueue(proximo + nombreproximo);
        }

        // Finishing here keeps pause and exercise screens from piling up on the back stack as the
        // workout advances.
        Intent intpause = new Intent(MainActivity25.this, Pause_26.class);
        startActivity(intpause);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request with the test device set and starts loading; the listener callbacks are
     * empty.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Bind an AdListener to the AdView.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check guards against a layout with no banner view; resume, pause and destroy
        // follow the activity's own lifecycle.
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

        // Destroying the banner releases its resources once the activity finishes.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
