/*
 * Runs a timed rest screen before one barbell exercise. It shows the exercise name, an animated
 * GIF read from assets, a countdown number and a progress bar. When the count ends it whistles
 * and/or speaks the exercise name, as set in shared preferences, then opens the exercise screen.
 * Buttons pause, resume, jump back or forward, open details or an info dialog, share, or raise an
 * exit dialog. Pausing only sets isPaused; the running timer sees the flag on its next tick and
 * cancels itself. Resuming builds a fresh timer from timeRemaining, the last value a tick stored.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner, so requests from the device
     * with this id are marked as test requests.
     */
    public static final String DEVICE_ID ="YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Both flags are read on every timer tick, and either one set makes the timer cancel itself.
     * isCanceled is set when leaving the screen, so an old timer cannot reach onFinish and open
     * another screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick; the resume button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is spoken when moving back; ejercicioName is spoken when moving on.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait so rotation cannot recreate the activity mid-countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            ejercicio0Name = getResources().getString(R.string.barra_m8_5);
            ejercicioName = getResources().getString(R.string.barra_m8_5);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
            ejercicioGif = "barra_m8_5.gif";
            ejercicioVideo = "1mcKbZd7SlA";


        // set exercise name
        TextView titulo =  findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // set exercise image
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; if the asset cannot be
            // opened, the catch leaves the image blank and the screen still works.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        ImageView ej =  findViewById(R.id.ejer21);
        ej.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape (alpha) but fills it with the red color, highlighting this
        // step's marker.
        ej.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView text = findViewById(R.id.image);
        text.setImageResource(R.drawable.clases_b_13);

        // Final copies let the anonymous click listener below capture these values.
        final String titu = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout buttonInfo = findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the GIF and setting isPaused freezes the countdown while the detail
                // screen is open; the user must press continue to restart it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // set pause text
        TextView textPausa =  findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // pause length in seconds
        String pause = "60";
        // Duration in seconds; it sets the timer length and is also the divisor for the progress
        // value.
        duration = Integer.parseInt(pause);

        //set progressBar
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls.
        progressBar.setRotation(180);

        //set timer
        textView = findViewById(R.id.timer);

        // start tts engine
        ttsManager = new TTSManager();
        // Started before the timer so later initQueue calls in onFinish and the buttons have an
        // engine to speak with.
        ttsManager.init(Pause_21.this);

        // convert sec to mils
        long time = duration * 1000;

        // show alert with exercise description
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            gifImageView.stopAnimation();
            isPaused = true;
            new DialogInfoClase13Entreno10(Pause_21.this);
        }});

        // Runs 60 × 1000 = 60000 ms with a 100 ms tick interval; the value passed to each onTick
        // is treated as milliseconds left.
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long time) {
                // Pause and cancel work here: the timer is not stopped where the flag is set but
                // cancels itself on its next tick, up to 100 ms later.
                if (isPaused || isCanceled){
                    cancel();
                } else {
                    textView.setText(String.valueOf(time / 1000));
                    // Scales milliseconds left to a percentage: with duration 60 the divisor is
                    // 600, so 60000 gives 100, 30000 gives 50 and 0 gives 0.
                    int i = (int)(time / (duration * 10));
                    progressBar.setProgress(i);
                    // Stored only while running, so after a pause it holds the last shown time for
                    // the resume button.
                    timeRemaining = time;
                }
            }
            public void onFinish() {
                // Both preference keys default to true, so the whistle and voice play unless
                // turned off.
                if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the screens below it with the same
                // affinity, so back from the exercise screen does not return to this pause.
                finishAffinity();
            }
        }.start();

        // close current activity
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            // Shows the exit dialog and pauses the countdown behind it; closing the dialog leaves
            // the timer paused.
            new DialogCerrarRutina(Pause_21.this);
            gifImageView.stopAnimation();
            isPaused = true;
        }});

        // share this workout
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            // Sharing pauses the countdown before the chooser opens, then sends a plain-text link
            // to the app's store listing.
            gifImageView.stopAnimation();
            isPaused = true;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        }});

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // create new time as time remaining
                long time = timeRemaining;

                // Cancels any earlier timer so two timers never update the same views at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long time) {
                        if (isPaused || isCanceled){
                            cancel();
                        } else {
                            textView.setText(String.valueOf(time / 1000));
                            int i = (int)(time / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = time;
                        }
                    }
                    // This resumed timer only speaks the exercise name when voice is on before
                    // opening the exercise screen.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // pause
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            gifImageView.stopAnimation();
            // Pausing takes effect on the next tick; the spoken cue is queued only when voice is
            // enabled.
            isPaused = true;
            if (sharedPref.getBoolean("voz", true)) {
                String text = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(text);
            }
        }});

        //previous exercise
        ImageView previous = findViewById(R.id.left);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags stops the current timer on its next tick, so it cannot fire
                // onFinish after leaving.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Only this activity is finished here, unlike onFinish, so screens below it stay
                // in the back stack.
                finish();
            }
        });

        //next exercise
        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

    }

    /**
     * The GIF plays only while the activity is visible; onStop halts it to save work when hidden.
     */
    @Override protected void onStart() { super.onStart(); gifImageView.startAnimation(); }
    @Override protected void onStop() { super.onStop(); gifImageView.stopAnimation(); }

    // show exit dialog and pause when back button pressed
    @Override
    public void onBackPressed() { new DialogCerrarRutina(Pause_21.this); gifImageView.stopAnimation(); isPaused = true; }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { }
            @Override public void onAdClosed() { }
        });
    }

    /**
     * These overrides pass lifecycle events on to the banner; the null check covers a banner that
     * was never found.
     */
    @Override
    public void onResume() { super.onResume(); if (mBottomBanner != null) { mBottomBanner.resume(); } }
    @Override
    public void onPause() { super.onPause();if (mBottomBanner != null) { mBottomBanner.pause(); } }
    @Override
    public void onDestroy() { super.onDestroy();if (mBottomBanner != null) { mBottomBanner.destroy(); } }


    // exit dialog
    private class DialogCerrarRutina {

        /**
         * Builds a titleless dialog with a transparent window background. Its close and continue
         * buttons only dismiss it, leaving the countdown paused until the continue button on the
         * screen is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                dialog.dismiss();
            }});
            buttonSalir.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                // Sets isCanceled so the paused or running timer stops, then finishes this screen
                // and opens the workout's overview activity.
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
            }});
            buttonContinuar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                dialog.dismiss();
            }});
            dialog.show();
        }
    }
 }
