/*
 * Runs one timed barbell exercise screen: it shows the exercise name, an animated GIF from assets
 * and a 35-second countdown that drives a text readout and a progress bar, with optional spoken
 * cues and a whistle chosen by the "voz" and "pito" preferences. The buttons and the countdown
 * share two flags, isPaused and isCanceled, that each tick checks; a set flag stops the running
 * timer, and the continue button starts a new timer from the last recorded timeRemaining. Every
 * way forward or back (the arrows, the finish of the countdown, the exit dialog) starts another
 * activity and then finishes this one. A bottom banner ad is loaded in onCreate and follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Each visible button changes the shared pause flags before it opens a dialog, screen or share
 * chooser, so the countdown halts at its next tick while the user is away.
 */
public class MainActivity17 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    /**
     * ejercicioName, ejercicioDesc, ejercicioGif and ejercicioVideo are passed to the detail
     * screen, and ejercicioNext is spoken when the screen moves on to Pause_18.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioGif, ejercicioNext;
    /**
     * Exercise length in seconds, read by the tick handlers to scale the progress bar.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * Set by every pause-style action and cleared only by the continue button; any tick that sees
     * it set cancels its timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that arrives late stops the timer instead of touching
     * the views.
     */
    private boolean isCanceled = false;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Milliseconds left at the last tick that ran while not paused; it starts at 0 and is only
     * updated inside onTick, and the continue button restarts the countdown from it.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so the continue button can cancel the old one before it
     * starts a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created near the end of onCreate, after the click listeners are registered; the listeners
     * only run on clicks, which come after onCreate returns, so it is set by the time they speak.
     */
    private TTSManager ttsManager = null;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_7);

        // Setup placeholder image for ImageView
        ImageView placeholderImageView = (ImageView) findViewById(R.id.image);
        placeholderImageView.setImageResource(R.drawable.clases_b_13);

        // Set exercise name text
        TextView ejerciciNameDisplay = (TextView) findViewById(R.id.titulo);
        ejerciciNameDisplay.setText(ejercicioName);

        // Load the exercise GIF from assets
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies of the exercise fields, captured by the info listener and sent as extras to
        // DetailActivityClases.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView bodyPart = (ImageView) findViewById(R.id.ejer17);
        bodyPart.setImageResource(R.drawable.ic_tool_8);
        LinearLayout infoButton = (LinearLayout) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF is stopped and the countdown paused before the detail screen opens;
                // neither restarts by itself when the user returns, so the continue button is
                // needed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent viewIntent = new Intent(MainActivity17.this, DetailActivityClases.class);
                viewIntent.putExtra("titulo", titulo);
                viewIntent.putExtra("desc", desc);
                viewIntent.putExtra("gif", gif);
                viewIntent.putExtra("video", video);
                startActivity(viewIntent);
            }
        });

        // The default preferences hold the "voz" (speech) and "pito" (whistle) switches, and both
        // default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only pauses and builds the info dialog; as with the other dialogs, the countdown
                // stays halted until continue is pressed.
                isPaused = true;

                DialogInfoClase13Entreno14 info = new DialogInfoClase13Entreno14(MainActivity17.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continue if paused
        ImageView buttonCont = (ImageView) findViewById(R.id.continuar);
        // Restarts the countdown from timeRemaining. Example: if a pause arrived with 12,400 ms
        // recorded, the new timer runs 12,400 ms and the bar goes on from 12,400 / 350 = 35.
        buttonCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restart the countdown from the remaining time
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any timer still held, so two timers cannot both update the views and
                // both call onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A tick is the only place the flags are checked, so after a pause the
                        // timer stops within one 100 ms interval rather than at once.
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress runs from 100 down to 0: with duration 35 the divisor is
                            // 350, so 35,000 ms gives 100 and 17,500 ms gives 50.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished; // Update remaining time
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // When the "voz" setting is on, a spoken resume cue is queued.
                if (sharedPref.getBoolean("voz", true)) {String message = getResources().getString(R.string.sn_weiter);ttsManager.initQueue(message);}
            }
        });

        //Pause
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {String message = getResources().getString(R.string.sn_pause);ttsManager.initQueue(message);}
                // Only the flag is set here; the running timer cancels itself at its next tick and
                // leaves timeRemaining at its last value.
                isPaused = true;
            }
        });

        //Pause <<
        ImageView bleft = (ImageView) findViewById(R.id.left);
        bleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so a tick arriving before finish() takes effect cancels the
                // timer instead of updating the views.
                isPaused = true;
                isCanceled = true;
                // Speaks the pause announcement followed by the current exercise name, then moves
                // back to Pause_17 with the transition animation turned off.
                if (sharedPref.getBoolean("voz", true)) {String message = getResources().getString(R.string.pausa); String ejercicioName1 = ejercicioName; ttsManager.initQueue(message + ejercicioName1);}
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so returning from the pause
                // screen does not reopen it.
                finish();
            }
        });

        //Pause >>
        ImageView bright = (ImageView) findViewById(R.id.right);
        bright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving forward uses the same flag handling as going back, but opens Pause_18 and
                // announces ejercicioNext.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {String message = getResources().getString(R.string.pausa); String ejercicioName1 = ejercicioNext; ttsManager.initQueue(message + ejercicioName1);}
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Building DialogCerrarRutina shows the exit dialog straight away; the object is
                // not kept.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity17.this);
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
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so it drains from the other side as
        // progress falls.
        progressBar.setRotation(180); // Rotate the progress bar by setting the rotation attribute
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Seconds are turned into milliseconds: 35 × 1000 = 35,000 ms, with a tick every 100 ms.
        final long duration2 = duration * 1000;
        countDownTimer = new CountDownTimer(duration2, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished; // Update remaining time
                } else {
                    // Once the flags stop the first timer, only a timer built by the continue
                    // button can resume the countdown.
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
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so the back key opens the exit dialog and pauses the countdown instead
     * of closing the screen.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a borderless exit dialog from its constructor; its buttons reach the
     * activity's flags and navigation directly.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing the dialog, either by touching outside it or with its close or continue
            // buttons, leaves isPaused set, so the countdown stays halted until the screen's
            // continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView imageClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCont = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exit button leaves: it marks the countdown canceled, opens
                    // Clase13ActivityEntreno14 and finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent (getApplicationContext(),Clase13ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Shared end step for both timer kinds: it empties the bar, plays the whistle and speaks the
     * next exercise name when those settings are on, then moves on to Pause_18 and finishes this
     * screen.
     */
    private void onCountdownFinish() {
        // This function is called when the countdown finishes
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {SoundPool.playWhistle(getApplicationContext());}
        if (sharedPref.getBoolean("voz", true)) {String message = getResources().getString(R.string.pausa); String ejercicioName1 = ejercicioNext; ttsManager.initQueue(message + ejercicioName1);}
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner once from onCreate; the listener's callbacks are empty, so loading
     * and closing the ad change nothing on the screen.
     */
    private void setUpBottomBanner() {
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
        // The null checks guard the banner calls in onResume, onPause and onDestroy against a
        // banner that was never assigned.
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
