/*
 * Runs one timed exercise screen of a giant-set workout. It shows an exercise animation read from
 * the assets, counts down 35 seconds on a text view and a flipped progress bar, and then moves to
 * a pause screen, either when time runs out or when the user taps left or right. Every countdown
 * tick reads the shared isPaused and isCanceled flags. Setting either flag makes the timer cancel
 * itself on its next tick, and the timeRemaining value saved by the last tick lets the Continue
 * button start a new timer for what is left. Spoken prompts go through TTSManager only while the
 * "voz" preference is true, and the end whistle plays only while "pito" is true.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    //Declare an instance of Gif ImageView
    private GifImageView gifImageView;

    //Declare an instance of progress bar and text view
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, set to 35 in onCreate; both timers also divide by it when
     * scaling the progress bar.
     */
    private int duration;
    private TextView textView;

    //Declare an instance of TTS Manager
    private TTSManager ttsManager = null;

    //Declare shared preferences
    private SharedPreferences sharedPref;

    //Variables pause y cancel
    private boolean isPaused=false;
    /**
     * Set when the screen is being left, so that a tick that still arrives cancels its timer
     * instead of updating views.
     */
    private boolean isCanceled=false;

    //Time remaining
    private long timeRemaining=0;
    /**
     * Holds the timer that is running now, so the Continue button can cancel it before starting a
     * replacement.
     */
    private CountDownTimer countDownTimer;

    //Nombre y Desc de Ejercicio
    String ejercicioName;
    /**
     * Read from string resources and shown as the page title; it is also spoken by the Left
     * button.
     */
    String ejercicioDesc;
    /**
     * Asset file name, read into the GifImageView and also passed to the detail screen.
     */
    String ejercicioGif;
    /**
     * Passed unchanged to the detail screen as the "video" extra.
     */
    String ejercicioVideo;
    /**
     * Spoken after the pause prompt whenever the screen moves on to Pause_24, by the Right button
     * or at the end of the countdown.
     */
    String ejercicioNext;

    //BottomBanner Ad
    private AdView mBottomBanner;
    // Our test device id. Get your device id through logcat when you first
    // run the app with the emulator using AdMob test ad.
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m7_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_21);

        ejercicioGif = "barra_m7_21.gif";
        ejercicioVideo ="-0gfNtSHQhA";

        ejercicioNext = getResources().getString(R.string.barra_m7_5);

        //Set Title of Page and image
        ImageView imageclases = (ImageView) findViewById(R.id.image);
        imageclases.setImageResource(R.drawable.clases_b_04);
        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        //Set Gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is ignored and the screen carries on
        // without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Get Strings
        final String titulo, desc, gif, video;
        // These copies are final so the anonymous click listener below can capture them.
        titulo=ejercicioName;
        desc=ejercicioDesc;
        gif=ejercicioGif;
        video=ejercicioVideo;

        //Set square of Type Exercise
        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layout =(LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the running timer cancels itself on its next
        // tick; the countdown only starts again when the user taps Continue.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent i = new Intent(MainActivity23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        /* getting the preference settings */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Sets a fixed 35-second duration; onCreate reads sharedPref just before this line but
        // does not use it here.
        duration = Integer.parseInt("35")  ;

        // Info Button
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // The info dialog also stops the countdown by way of isPaused.
                new DialogInfoGiantSet(MainActivity23.this);
            }
        });

        //Show Banner Ad
        mBottomBanner =(AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();//BottomBanner


        // Continue Button
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused=false;
                isCanceled=false;

                    // Cancelling the old timer first keeps two timers from ticking at once and
                    // both writing timeRemaining.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Starts from the last millisecond count a tick recorded, so a pause loses at
                    // most the 100 ms between ticks.
                    countDownTimer = new CountDownTimer(timeRemaining, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (!isPaused && !isCanceled) {
                                // Update countdown timer UI here
                                long secondsRemaining = millisUntilFinished / 1000;
                                textView.setText(String.valueOf(secondsRemaining));
                                // duration * 10 is 350, so 35000 ms gives 100 and 17500 ms gives
                                // 50. The value is the percentage of time left.
                                int progress = (int) (millisUntilFinished / (duration * 10));
                                progressBar.setProgress(progress);

                                // Update timeRemaining variable
                                timeRemaining = millisUntilFinished;
                            } else {
                                // Stops this timer without touching timeRemaining, which keeps the
                                // value a later Continue resumes from.
                                cancel();
                            }
                        }
                        @Override
                        public void onFinish() {
                            onCountdownFinish();
                        }
                    }.start();

                if (sharedPref.getBoolean("voz", true)){
                    String text=getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pause Button
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag is set here; the timer stops itself on its next tick, within about
                // 100 ms.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)){
                    String text=getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused=true;
            }
        });

        //Left Button
        ImageView LButton = (ImageView) findViewById(R.id.left);
        LButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so a tick already queued cancels the timer
                // instead of writing to views that are closing.
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)){
                    //Initialize Pause Text to Speech
                    String text=getResources().getString(R.string.pausa);
                    String tituloPausa=ejercicioName;
                    ttsManager.initQueue(text+tituloPausa);
                }
                // Left leads to Pause_23, while Right and the normal end of the countdown both
                // lead to Pause_24.
                Intent intent= new Intent (MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Turns off the transition animation, so the move to the pause screen looks
                // instant.
                overridePendingTransition(0, 0);
                // finish removes this screen from the back stack, so back from the pause screen
                // does not return to a stopped timer.
                finish();
            }
        });

        //Right Button
        ImageView RButton = (ImageView) findViewById(R.id.right);
        RButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled=true;
                if (sharedPref.getBoolean("voz", true)){
                    //Initialize Pause Text to Speech
                    String text=getResources().getString(R.string.pausa);
                    // The next exercise's name is spoken because Right leads to Pause_24, the same
                    // place the normal end of the countdown goes.
                    String tituloPausa=ejercicioNext;
                    ttsManager.initQueue(text+tituloPausa);
                }
                Intent intent= new Intent (MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Close button
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is paused while the dialog is open. Dismissing the dialog with its
                // close or continue button leaves the timer stopped until the screen's Continue
                // button is tapped.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        // Share button
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //Progress bar code
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink from the opposite end as the progress
        // falls.
        progressBar.setRotation(180);

        //Text View
        textView = (TextView) findViewById(R.id.timer);

        //Text to Speech
        ttsManager = new TTSManager();
        // ttsManager is set before onCreate returns, so it is ready by the time any click listener
        // above can run.
        ttsManager.init(MainActivity23.this);

        //CountDownTimer code
        long duration_ = duration * 1000;

        // The first timer covers the full 35000 ms and ticks every 100 ms; onFinish hands off to
        // onCountdownFinish.
        countDownTimer = new CountDownTimer(duration_, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                // Update countdown timer UI here
                long secondsRemaining = millisUntilFinished / 1000;
                textView.setText(String.valueOf(secondsRemaining));
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);

                // Update timeRemaining variable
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
    /**
     * Method - start animation
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Only the animation restarts here; the countdown stays stopped if a flag was set before
        // the screen left view.
        gifImageView.startAnimation();
    }
    /**
     * Method - stop animation
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    /**
     * Clase Private class - close routine dialog
     */
    private class DialogCerrarRutina {

        /**
         * Building the object shows the dialog at once; callers do not keep the reference, and the
         * listeners close over the dialog local.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog also closes on back or an outside touch, with the same effect as
            // its close button.
            dialog.setCancelable(true);
            // A transparent window background lets the shape drawn by the layout itself show at
            // the edges.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button ButtonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button ButtonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes any tick still pending cancel its timer before the screen
                    // finishes.
                    isCanceled=true;
                    // Leaving the routine goes back to the level 3 class list, not to the previous
                    // screen.
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            ButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Method - back button pressed
     */
    @Override
    public void onBackPressed() {
        // Back does not close the screen; it opens the same confirm dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }
    /**
     * Method - countdown finish
     */
    private void onCountdownFinish() {
        // Reset progress bar
        progressBar.setProgress(0);
        // The whistle is on by default: a missing "pito" key reads as true.
        if (sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)){
            //Initialize PauseText to Speech
            String text=getResources().getString(R.string.pausa);
            String tituloPausa=ejercicioNext;
            ttsManager.initQueue(text+tituloPausa);
        }
        // Go to the next exercise activity
        Intent nextIntent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(nextIntent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Method - bottom banner
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Start loading the ad in the background.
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
    /**
     * Method - AdView - Resume, Pause, Destroy
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks keep these lifecycle calls from failing when the banner view was never
        // assigned.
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
