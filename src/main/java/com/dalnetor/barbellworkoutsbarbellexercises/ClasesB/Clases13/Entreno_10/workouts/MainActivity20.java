package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private    GifImageView gifImageView; // define this GifImageView object


    private SharedPreferences sharedPref;
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";
        // The spoken "next" name is read from the same string resource as the current exercise
        // name.
        ejercicioNext = getResources().getString(R.string.barra_m8_5);
        ImageView img = findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_13);
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // get the gif image as a byte[]
        byte[] bytes = null;
        try {
            // If the asset cannot be read, the exception is swallowed and the screen stays without
            // an animation. The timer and buttons still work.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();//Display gif image
        } catch (IOException e) {
        }
        String titulo1a = ejercicioName;  String descripcion = ejercicioDesc;  String gif = ejercicioGif;  String vid = ejercicioVideo;
        ImageView ejer20 = findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info =  findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {gifImageView.stopAnimation();
                // Pausing here stops the timer on its next tick, so time does not run while the
                // detail screen is open. Continue resumes from the stored remaining time.
                isPaused = true;

                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1a);
                intent.putExtra("desc", descripcion);
                intent.putExtra("gif", gif);
                intent.putExtra("video", vid);
                startActivity(intent);

            }
        });

        //set the values of the parts
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The exercise length in seconds. 35 gives millisInFuture = 35000 below, and it is also
        // the scale used for the progress percentage.
        duration = Integer.parseInt("35");

        //setup the ButtonInfo button
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {gifImageView.stopAnimation();isPaused = true;new DialogInfoClase13Entreno10(MainActivity20.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //setup the continuar button
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start the stopped timer from the actual viewable time(remainingTime)
                gifImageView.startAnimation();isPaused = false;
                // Cleared as well as isPaused, because a timer started while either flag is true
                // would cancel itself on its first tick.
                isCanceled = false;
                // Resumes from the last remaining time stored by whichever timer was running. A
                // new timer is created on every press. Any earlier timer still running is
                // cancelled first.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;

                //setup the one progressBar and timer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisInFuture) {
                        //check if the timer is paused or canceled
                        if (!isPaused && !isCanceled) {
                            // Update the progressBar1 and stores the timeRemaining1
                            textView.setText(String.valueOf(millisInFuture / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100,
                            // 17500 ms gives 50 and the bar empties toward 0 as the countdown
                            // runs. The divisor is duration*10, not the resumed length, so a
                            // resumed timer continues the same scale instead of restarting at 100.
                            int progressPercentage = (int) (millisInFuture / (duration * 10));
                            progressBar.setProgress(progressPercentage);
                            timeRemaining = millisInFuture;
                        } else {
                            // Cancelling here also means onFinish never runs for this timer, so a
                            // paused or cancelled exercise never moves on to the next screen by
                            // itself.
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {onCountdownFinish();
                    }
                };

                // Start the first countdownTimer1
                countDownTimer.start();



                // check if the voice is enabled, message will be pronounced
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);}
            }

        });

        // Button pauseButton
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {gifImageView.stopAnimation();
                // check if the voice is enabled, message will be pronounced
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);}

                // The flag is set after the voice message is queued. The timer keeps its last
                // stored remaining time until the next tick cancels it.
                isPaused = true; // set the variable to true


            }
        });


        // Button pauseButton
        ImageView anterior = (ImageView) findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true; // set the variable to true
                // Setting isCanceled makes the running timer cancel on its next tick, so it cannot
                // also finish and open Pause_21 after this screen moves to Pause_20.
                isCanceled = true;
                // check if the voice is enabled, message will be pronounced
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text + text2);
                }

                Intent intent1 =new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent1);
                overridePendingTransition(0, 0);// no animation
                // Finishing removes this exercise from the back stack, so going back from the
                // pause screen does not return here.
                finish();//destroyed activity

            }
        });

        // Button pauseButton
        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true; // set the variable to true
                // Cancelling first keeps the running timer from firing onCountdownFinish, which
                // would open Pause_21 a second time.
                isCanceled = true;

                // check if the voice is enabled, message will be pronounced
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;

                    ttsManager.initQueue(text + text2);}
                Intent intent =new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);// no animation
                finish();//destroyed activity

            }
        });

        //set the close button
        ImageView buttonClosePopup = (ImageView) findViewById(R.id.buttonClose);
        buttonClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();isPaused = true;
            }
        });

        //setup the share button
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {gifImageView.stopAnimation();isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //get the progressBar instance
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes the falling progress value drain from the opposite
        // end.
        progressBar.setRotation(180);

        //get the textView instance
        textView = findViewById(R.id.timer);

        //get the tts instance
        ttsManager = new TTSManager();
        // The TTS manager is created before any click can arrive, since listeners only fire after
        // onCreate returns. Every voice message below relies on this instance.
        ttsManager.init(this);

        //setup the timer
        long millisInFuture = duration*1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause or cancel does not stop this timer directly. The next tick, at most 100
                // ms later, sees the flag and calls cancel(), so timeRemaining keeps the value
                // from the last tick shown before the pause.
                if (!isPaused && !isCanceled) {// check if the timer is paused or canceled
                    // Update the progressBar and stores the remaining time in a variable
                    int remainingSeconds = (int) (millisUntilFinished / 1000);
                    // Integer division truncates, so 34999 ms is shown as 34.
                    textView.setText(String.valueOf(remainingSeconds));
                    int progressPercentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressPercentage);
                    timeRemaining = millisUntilFinished;
                } else { // if the timer is paused or canceled, stop the timer
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish(); // call the method to do the action after countdown is finished
            }
        };
        countDownTimer.start();
    }

    //CHANGE GIF ANIMATION ON ACTIVITY START
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation when the activity becomes visible again, even if the timer is
        // paused. onStop stops it while hidden.
        gifImageView.startAnimation();
    }
    //CHANGE GIF ANIMATION ON ACTIVITY STOP
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //PREVENT THE USER FROM GOING BACK TO THE MAIN ACTIVITY
    @Override
    public void onBackPressed() {
        // Back does not leave the workout. It opens the close dialog and pauses the exercise, so
        // the timer stops on its next tick.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //SEGUIR CON SIGUIENTE ACTIVIDAD AL ACABARSE EL TEMPORIZADOR
    private void onCountdownFinish() {

        // Set explicitly because the last tick can leave the bar slightly above zero when the
        // final interval is shorter than 100 ms.
        progressBar.setProgress(0);

        //check if the whistle is enabled, whistle will play every time the timer finishes
        if (sharedPref.getBoolean("pito",true)) {SoundPool.playWhistle(getApplicationContext());}

        //check if the voice is enabled, message will be pronounced
        if (sharedPref.getBoolean("voz",true)) {
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text + text2);}

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);// no animation
        finish();//destroyed activity
    }


    //CREATE CUSTOM DIALOG
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back simply dismisses it and leaves the
            // exercise paused.
            dialog.setCancelable(true);
            // A transparent window background lets the rounded layout show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar  =  dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir =  dialog.findViewById(R.id.buttonSalir);

            Button buttonContinuar =  dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the running timer on its next tick, so it cannot finish later and open
                    // the pause screen over the routine screen just started.
                    isCanceled = true;
                    Intent intent =new Intent(getApplicationContext(),Clase13ActivityEntreno10.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. The exercise stays paused until the continue
                    // control is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the bottom banner once from onCreate. Its lifecycle is then forwarded in onResume,
     * onPause and onDestroy.
     */
    private void setUpBottomBanner() {

        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this
        // device."

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load the banner with the ad request.
        mBottomBanner.loadAd(adRequest);


        // Set an AdListener on the banner to receive callbacks on certain events,
        // such as loading the ad and closing the in app browser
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
        // The banner is assigned in onCreate, so this check only matters if the layout has no view
        // with that id.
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
