/*
 * Runs one timed step of a workout: it shows the exercise name and an animated GIF from the
 * assets, counts down 35 seconds with a progress bar and seconds label, and speaks cues through
 * text-to-speech when the "voz" preference is on. Pausing works through the isPaused and
 * isCanceled flags. The running timer checks them on each tick, cancels itself once either is set,
 * and leaves timeRemaining at the last shown value, which the continue button uses to start a
 * fresh timer. When the countdown ends, or the right arrow is tapped, the screen opens Pause_19
 * and finishes; the left arrow opens Pause_18 instead. A bottom banner ad is loaded, and its
 * lifecycle follows the activity's.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private TTSManager ttsManager = null;

    /**
     * These flags are shared by the click handlers and both timers. When a handler sets either
     * one, the running timer cancels itself on its next tick; only the continue button clears them
     * again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Exercise length in seconds, set once in onCreate. Besides fixing the start time, it scales
     * the progress value in every tick.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that ran unpaused, and the point the continue button
     * restarts from. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;



    /**
     * Exercise data that is passed to the detail screen and used in voice cues; ejercicioNext
     * holds the name announced when moving on from this step.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = this.getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = this.getResources().getString(R.string.barra_m6_10);



        //BARRA BANNER + BOTON
        ImageView barra_banner = findViewById(R.id.image);

        barra_banner.setImageResource(R.drawable.clases_b_11);
        // ///////////////////////////////////////////////////////////////
        // Initialize
        // ///////////////////////////////////////////////////////////////
        final TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);





        //GifImage
        gifImageView = findViewById(R.id.gifImageView);

        try{
            // The whole GIF asset is read into memory before the bytes are handed to the view. If
            // the asset can't be opened or read, the exception is swallowed and the view shows no
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e){

        }

        // Final copies, so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView ejer = findViewById(R.id.ejer18);
        ejer.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = findViewById(R.id.info);
        // ///////////////////////////////////////////////////////////////
        // Click on Circuit Details
        // ///////////////////////////////////////////////////////////////
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opening the detail screen stops the GIF and pauses the countdown. On return,
                // onStart restarts only the GIF; the timer stays stopped until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);

                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);


                startActivity(intent);

            }
        });




        // ///////////////////////////////////////////////////////////////
        // Initialize
        // ///////////////////////////////////////////////////////////////
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // duration in seconds!
        duration = Integer.parseInt(String.valueOf(35));






        ImageView buttonInfoBody = findViewById(R.id.buttonInfoClases);
        buttonInfoBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the GIF and sets the pause flag, so the countdown halts on its next tick
                // while the info dialog is shown.
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase11Entreno5(MainActivity18.this); //cargar TextView con información
            }
        });




        // Initialize AdMob
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        // ///////////////////////////////////////////////////////////////
        // Continue
        // ///////////////////////////////////////////////////////////////
        ImageView lets = findViewById(R.id.continuar);
        lets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming replaces the timer instead of restarting the old one. Any previous
                // timer is cancelled first, so two timers don't tick at once, and a new one counts
                // down from timeRemaining.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same flag check as the first timer: a paused or cancelled state cancels
                        // this timer, and timeRemaining is not overwritten.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the time left onto a 0 to 100 scale. For example, 17500 ms left
                            // gives 17500 / (35 * 10) = 50, while the label shows 17500 / 1000 =
                            // 17.
                            int progress = (int) (((double) millisUntilFinished) / (duration * 10));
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

                // The "voz" preference defaults to true, so voice cues play unless the user has
                // turned them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }

            }
        });




        // ///////////////////////////////////////////////////////////////
        // Pause
        // ///////////////////////////////////////////////////////////////
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the pause, then sets the flag; the timer notices it on its next tick
                // and keeps timeRemaining for the continue button.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });



        // ///////////////////////////////////////////////////////////////
        // Left
        // ///////////////////////////////////////////////////////////////
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, so the timer cancels itself on its next tick instead of
                // still updating this screen while the next one opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity18.this.getResources().getString(R.string.pausa);
                    String prev = ejercicioName;
                    // The cue is the pause word joined directly to this exercise's own name, with
                    // no separator added between them.
                    ttsManager.initQueue(pausa + prev);
                }

                // Opens with no transition animation. finish() removes this step, so pressing back
                // on the next screen doesn't return here.
                Intent pause = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // ///////////////////////////////////////////////////////////////
        // Right
        // ///////////////////////////////////////////////////////////////
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = MainActivity18.this.getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    // Same cue and destination as onCountdownFinish, so skipping ahead behaves
                    // like the timer running out.
                    ttsManager.initQueue(pausa + next);
                }

                Intent pause = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });







        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirmation dialog and pauses the GIF and countdown while it is open.
                new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });




        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share through the system chooser; the GIF and countdown are paused
                // first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });




        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains from the opposite end as the progress value falls
        // from 100 toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners that use it are registered. Those listeners only run after
        // onCreate returns, so it exists by the time they fire.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, counted down in 100 ms ticks.
        long millis = duration * 1000;

        // The first timer starts right away. Its body matches the one in the continue handler, so
        // any change to the tick or finish logic has to be made in both places.
        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (((double) millisUntilFinished) / (duration * 10));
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
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, without touching the pause
        // flags, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }




    /**
     * Passed to the ad request builder as a test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }





    /**
     * Constructing an instance shows the dialog at once, and no reference needs to be kept. The
     * close and continue buttons, like back or a tap outside, only dismiss it, so the countdown
     * stays paused until the continue button on the main screen is tapped.
     */
    private class DialogCerrarRutina{
        private Dialog dialog;

        private DialogCerrarRutina(Context context){
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);



            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });




            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the cancel flag stops the countdown before the class screen opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));
                    dialog.dismiss();
                    // Finishing after starting the class screen keeps this step off the back
                    // stack.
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



    // ///////////////////////////////////////////////////////////////
    // CountdownFinish
    // ///////////////////////////////////////////////////////////////
    private void onCountdownFinish() {
        // Forces the bar empty. It then plays the whistle when "pito" is on (default true),
        // announces the next exercise, and moves to Pause_19, the same destination as the right
        // arrow.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;

            ttsManager.initQueue(pausa + next);
        }


        // No transition animation, and finish() ends this step, so back from the rest screen
        // doesn't reopen it.
        Intent pause = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(pause);
        overridePendingTransition(0, 0);
        finish();
    }




    // ///////////////////////////////////////////////////////////////
    // Set up bottom banner
    // ///////////////////////////////////////////////////////////////
    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device, then loads the banner. The listener's overrides
        // add nothing beyond the default behaviour.
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adRequest.addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest.build());
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
            }

        });
    }



    // ///////////////////////////////////////////////////////////////
    // Lifecycle
    // ///////////////////////////////////////////////////////////////
    @Override
    public void onResume() {

        // The banner is resumed, paused and destroyed along with the activity, as the Mobile Ads
        // SDK expects for an AdView.
        super.onResume();

        if (mBottomBanner != null) {
            mBottomBanner.resume();

        }
    }

    @Override
    public void onPause() {

        super.onPause();

        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background stops its ad refresh work
            // until onResume.
            mBottomBanner.pause();

        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (mBottomBanner != null) {
            // Destroying the AdView releases its resources once the activity is gone.
            mBottomBanner.destroy();
        }
    }


}
