/*
 * Runs one timed barbell exercise step with an animated demonstration and a countdown that drives
 * a progress bar and seconds label. Starting, pausing and resuming all go through the shared
 * isPaused, isCanceled and timeRemaining fields: a tick that sees either flag cancels its timer,
 * and resuming builds a new timer from the last remaining time. When the countdown ends, or the
 * user skips, the screen optionally whistles and speaks, opens a pause screen and finishes itself.
 * Exiting opens a confirmation dialog, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private int duration;
    /**
     * Set by every action that leaves or interrupts the exercise; the running timer only stops on
     * its next tick after this becomes true.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled; the continue button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so the continue button can cancel it before starting another and
     * avoid two timers ticking at once.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    //TEST DEVICE ID
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = this.getResources().getString(R.string.barra_m9_10);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        final String titu = ejercicioName;
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(titu);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // The gif is read from the app assets by file name; an IOException leaves the view
            // without animation and the screen carries on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies are needed because the anonymous click listener below captures them.
        final String titu1 = ejercicioName;
        final String des1 = ejercicioDesc;
        final String g1 = ejercicioGif;
        final String v1 = ejercicioVideo;

        ImageView ejer = findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_tool_8);

        LinearLayout pulsar = findViewById(R.id.info);
        pulsar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Stops the countdown on its next tick while the detail screen is open; only the
                // continue button restarts it.
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu1);
                intent.putExtra("desc", des1);
                intent.putExtra("gif", g1);
                intent.putExtra("video", v1);
                startActivity(intent);
            }
        });

        // Get default preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds, here 35, used both for the starting milliseconds and for the
        // progress scale.
        duration = Integer.parseInt("35");

        // Click Interface - info
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is enough to show it; the instance is not kept.
                DialogInfoClase10Entreno7 informacion = new DialogInfoClase10Entreno7(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

       // Click Interface - init
        ImageView init = findViewById(R.id.continuar);
        init.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears both flags first, because a timer created while either is true would
                // cancel itself on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved time; if the pause happened at 20300 ms, the new timer
                // counts down from 20300 with ticks every 100 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            final String seconds = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(seconds);
                            // Scales milliseconds to 0 to 100: with duration 35 the divisor is
                            // 350, so 17500 ms gives progress 50 and 35000 ms gives 100.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Check for settings
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only assigned later in onCreate, but listeners run after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(text);
                }
            }
        });

        // Click Interface - pause
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Check for settings
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // The flag is set last, so the running timer keeps its last timeRemaining and
                // stops on its next tick.
                isPaused = true;
            }
        });

        // Click Interface - left
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the current timer cancels itself and does not reach
                // onFinish and open a second pause screen after this one.
                isPaused = true;
                isCanceled = true;

                // Check for settings
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String nameEj = ejercicioName;
                    ttsManager.initQueue(text + nameEj);
                }

                // Going back leads to the previous step's pause screen, while forward and natural
                // completion both lead to Pause_21.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // Passing 0, 0 removes the transition animation so the next screen replaces this
                // one without a visible slide.
                overridePendingTransition(0, 0);
                // Finishing removes this step from the back stack, so the pause screen does not
                // return here.
                finish();
            }
        });

        // Click Interface - forward
        ImageView forward = findViewById(R.id.right);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                // Check for settings
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String nameEj = ejercicioNext;
                    ttsManager.initQueue(text + nameEj);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Click Interface - exit table
        ImageView cerrar_tabla = findViewById(R.id.buttonClose);
        cerrar_tabla.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Exiting only pauses; the countdown stays stopped until the dialog's exit button
                // finishes the activity or the user taps continue.
                DialogCerrarRutina myDialog = new DialogCerrarRutina(MainActivity20.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        // Click Interface - share app
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                // Shares a plain-text store link through the system chooser, pausing the exercise
                // first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so it shrinks from the other side as
        // progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Set up tts
        ttsManager = new TTSManager();
        // Speech requests from the listeners and onCountdownFinish go through this manager.
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms for the first countdown.
        final int totalMilliseconds = duration * 1000;
        // progressBar and textView are assigned above because the tick callbacks write to them
        // once this timer starts.
        countDownTimer = new CountDownTimer(totalMilliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Cancelling from inside the tick is how pause, skip and exit actually stop the
                // timer; the remaining time is left at its previous value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    final String seconds = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(seconds);

                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // Only a timer that was never cancelled reaches here, so a skipped or paused step
                // does not open the next pause screen.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Animation restarts whenever the activity becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the exit confirmation instead of leaving, and pauses the countdown as
        // the close button does.
        DialogCerrarRutina myDialog = new DialogCerrarRutina(MainActivity20.this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    /**
     * Called when a countdown runs out; it moves on to the next pause screen.
     */
    private void onCountdownFinish() {

        // Ticks only fire before the end, so the bar is cleared explicitly to show an empty value
        // at completion.
        progressBar.setProgress(0);

        // Check for settings
        if(sharedPref.getBoolean("pito", true)) {
            // The whistle and the voice are each controlled by a boolean preference that defaults
            // to true when never set.
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String nameEj = ejercicioNext;
            ttsManager.initQueue(text + nameEj);
        }

        Intent intent = new Intent(this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing keeps the completed step off the back stack.
        finish();
    }

    // Banner for Ads
    private void setUpBottomBanner() {

        // Make an ad request. Use the test device ID to get test ads on your device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The request is built with a registered test device so that device receives test ads.
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading and closing an ad change nothing on this screen.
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
     * The banner is paused and resumed with the activity; the null checks guard against lifecycle
     * calls on a missing banner view.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override

    public void onPause(){
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroying the banner releases its resources along with the activity.
     */
    @Override

    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //----------------------------------------------------------------------------------------------
    //Cuadro de dialogo Cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog right away, so creating an instance is all callers need to
         * do.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            // The title bar is removed and the window background made transparent so only the
            // custom layout is visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button accion1 = dialog.findViewById(R.id.buttonSalir);
            Button accion2 = dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss, leaving isPaused true so the
            // countdown stays stopped until the continue control is tapped.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            accion1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Leaving marks the countdown as cancelled so its next tick stops it. It
                        // then opens the routine screen.
                        isCanceled = true;
                        // Opens the routine screen and then finishes this one, so back from that
                        // screen does not return to this step.
                        startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno7.class));
                        dialog.dismiss();
                        finish();
                }
            });

            accion2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // setCancelable(true) above also lets a back press or an outside tap dismiss the
            // dialog, with the same effect as continue.
            dialog.show();
        }
    }
}
