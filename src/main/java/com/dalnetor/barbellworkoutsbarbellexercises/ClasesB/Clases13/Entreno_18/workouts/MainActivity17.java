/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, an animated GIF from
 * assets and a 35-second countdown, with a progress bar and a seconds label. Pausing works through
 * the shared isPaused and isCanceled flags. A button sets them, the running timer sees them on its
 * next tick and cancels itself, and timeRemaining keeps the last ticked value so Continue can
 * start a fresh timer from there. When the countdown ends or the user skips forward, it may
 * whistle and speak, then opens the next pause screen and finishes; skipping back opens the
 * previous one. Close and the back key ask for confirmation through an inner dialog, and a bottom
 * ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set once in onCreate; it scales both the first timer and the
     * progress percentage.
     */
    private int duration;
    private TextView textView;
    /**
     * Set by every button that interrupts the exercise and cleared only by Continue; a running
     * timer cancels itself on its next tick while this is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for good (back, next, exit), so a timer still ticking
     * stops rather than updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the views; Continue restarts from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Passed to the ad request in setUpBottomBanner to mark a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The exercise texts, GIF asset name and video id are fixed here and reused by the title,
        // the info screen and the spoken prompts.
        ejercicioName = this.getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_18);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);


        TextView textoTitulo = findViewById(R.id.titulo);
        textoTitulo.setText(ejercicioName);


        gifImageView= findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory before handing it to the view; if the asset
            // cannot be opened the IOException is swallowed and the view just stays empty.
            byte[] gifData = IOUtils.toByteArray(MainActivity17.this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifData);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView mImageView;
        mImageView = findViewById(R.id.ejer17);
        mImageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout mInfo;
        mInfo = findViewById(R.id.info);

        // Opens the exercise detail screen after pausing, passing the texts under the keys titulo,
        // desc, gif and video that the detail screen reads.
        mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent=new Intent(MainActivity17.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", title);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                MainActivity17.this.startActivity(myIntent);
            }
        });

        sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first timer runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ImageView mButtonInfoClases;
        mButtonInfoClases = findViewById(R.id.buttonInfoClases);
        // Shows the info dialog and pauses; the timer stays paused until Continue is pressed.
        mButtonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno18(MainActivity17.this);
            }
        });

        // Ads
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView mButtonContinuar;
        mButtonContinuar = findViewById(R.id.continuar);
        mButtonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both flags before building the new timer, otherwise its first tick would
                // see them still set and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last remaining time saved by the ticks. The previous timer is
                // cancelled first, so only one runs. If no tick ever ran, timeRemaining is still
                // 0 and the new timer finishes straight away.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            cancel();
                        } else{
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Same percentage formula as the first timer: with 35 s, 14000 ms left
                            // gives 14000 / 350 = 40.
                            int myProgress = (int)((millisUntilFinished)/(duration*10));
                            progressBar.setProgress(myProgress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true when unset, so voice prompts play unless
                // the user turned them off.
                if (sharedPref.getBoolean("voz", true)){
                    String text = MainActivity17.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView mButtonPausa;
        mButtonPausa = findViewById(R.id.pausa);
        // Only stops the GIF and raises the flag; the timer itself is cancelled by its own next
        // tick, which leaves timeRemaining at the last shown value.
        mButtonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String text = MainActivity17.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView mButtonBack;
        mButtonBack = findViewById(R.id.left);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are raised before leaving so the old timer cannot keep updating views
                // or reach onCountdownFinish after this activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
                    String text = ejercicioName;
                    ttsManager.initQueue(pausa + text);
                }
                // Going back leads to the pause screen before this exercise; the transition
                // animation is turned off and this activity is finished so it does not remain on
                // the back stack.
                Intent i = new  Intent(MainActivity17.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView mButtonNext;
        mButtonNext = findViewById(R.id.right);
        // Skipping forward takes the same path as a finished countdown, minus the whistle.
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
                    String text = ejercicioNext;
                    ttsManager.initQueue(pausa + text);
                }
                Intent i = new  Intent(MainActivity17.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView mButtonClose;
        mButtonClose = findViewById(R.id.buttonClose);
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; pausing here means the timer stops
                // while the user decides.
                new MainActivity17.DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView mButtonShare;
        mButtonShare = findViewById(R.id.buttonShare);
        // Pauses, then offers a plain-text share of the store link through the system chooser.
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Turning the bar 180 degrees flips its fill direction, so the emptying progress drains
        // from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are wired, but they use it only when clicked, which happens
        // after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // int multiplication widened to long: 35 * 1000 = 35000 ms, ticking every 100 ms.
        long durationInMs = duration * 1000;
        countDownTimer = new CountDownTimer(durationInMs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Self-cancelling check: pausing never calls cancel directly, it relies on this
                // tick to stop the timer.
                if(isPaused || isCanceled){
                    cancel();
                } else{
                    // Whole seconds truncated: 17500 ms left shows 17.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // remaining time as a percentage of the full duration
                    int myProgress = (int)((millisUntilFinished)/(duration*10));
                    progressBar.setProgress(myProgress);
                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the screen becomes visible again, mirroring the stop in
        // onStop.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; it pauses and shows the same quit confirmation as
        // the close button.
        new MainActivity17.DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * A quit confirmation that shows itself from its constructor. Closing it or choosing Continue
     * only dismisses it and leaves the workout paused. Exit starts the routine screen, dismisses
     * the dialog and finishes this activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (Context context){
            final Dialog dialog= new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets the back key or an outside tap dismiss it, which also leaves
            // the workout paused.
            dialog.setCancelable(true);
            // Transparent window background so only the dialog layout's own shape is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView mButtonClose = dialog.findViewById(R.id.buttonCerrar);
            Button mButtonsalir = dialog.findViewById(R.id.buttonSalir);
            Button mButtonContinue = dialog.findViewById(R.id.buttonContinuar);


            mButtonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            mButtonsalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raises isCanceled so a timer that is still running stops on its next tick
                    // instead of moving on to the pause screen.
                    isCanceled = true;
                    // Returns to the routine screen for this workout, then dismisses the dialog
                    // before finishing so its window is not left attached to a finished activity.
                    MainActivity17.this.startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno18.class));
                    dialog.dismiss();
                    finish();

                }
            });
            mButtonContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish. It empties the bar, whistles if the "pito" preference
     * is on (default true), speaks the pause prompt plus ejercicioNext if "voz" is on, then moves
     * to the next pause screen and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)){
            String pausa = MainActivity17.this.getResources().getString(R.string.pausa);
            String text = ejercicioNext;
            ttsManager.initQueue(pausa + text);
        }
        // Same destination as the next button, opened without a transition animation.
        startActivity(new Intent (this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    // Ads
    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device and loads it into the banner;
        // both listener callbacks are empty, so load and close events have no effect here.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(
                        DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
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
        // Forwards lifecycle changes to the banner; the null check covers a call before onCreate
        // has found the view.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }

    }
}
