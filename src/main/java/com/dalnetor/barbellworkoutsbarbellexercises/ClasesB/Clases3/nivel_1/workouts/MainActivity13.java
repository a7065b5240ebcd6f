/*
 * Runs one timed barbell exercise screen: it shows the exercise title and an animated GIF read
 * from assets, counts down 35 seconds with a numeric label, a progress bar and optional spoken
 * cues, and then opens the next pause screen. Pausing never stops the timer directly; handlers set
 * isPaused or isCanceled, and the timer cancels itself on its next tick after saving the remaining
 * milliseconds in timeRemaining. The continue button then builds a fresh timer from that saved
 * value. A bottom banner and an interstitial ad are loaded alongside, and the interstitial is
 * shown only when the user leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.Clase3ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {


    /**
     * Passed to addTestDevice in both the banner request and every interstitial request built
     * here.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Length of the exercise in seconds. It also scales progress: millisUntilFinished /
     * (duration*10) gives 100 at the full 35000 ms and 50 at 17500 ms.
     */
    private int duration;
    /**
     * Read by both timers on every tick. Once true, the running timer cancels itself, and only the
     * continue button clears it again.
     */
    private boolean isPaused   = false;
    /**
     * Set when the screen is being left, so a still-running timer stops instead of later calling
     * onCountdownFinish on a finished activity.
     */
    private boolean isCanceled = false;
    /**
     * Saved on every non-cancelled tick, so it holds the last shown value when a pause takes
     * effect. The continue button uses it as the new timer length.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;


    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity and start a
        // second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);


        ejercicioName = getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = getResources().getString(R.string.barra_m3_21);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_03);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF is read into memory first because the view is fed a byte array. An
        // IOException is swallowed, so a missing asset leaves the view blank while the timer still
        // runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}



        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView ejer13 = findViewById(R.id.ejer13);
        ejer13.setImageResource(R.drawable.ic_tool_8);



        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the workout. Returning does not resume it; the
                // user must press continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity13.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, parsed from a string, with no preference lookup.
        String dur = "35";
        duration = Integer.parseInt(dur);



        //DIALOGO INFO
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(MainActivity13.this);
            }
        });

        //BARRA
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //CONTINUAR
        ImageView buttonPlay = findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v ) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels any previous timer before replacing it, so two timers never tick into
                // the same label and bar.
                long intervalCount = 100;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved remaining time rather than the full duration, with a 100
                // ms tick as in the first timer.
                countDownTimer = new CountDownTimer(timeRemaining, intervalCount) {

                    public void onTick(long millisUntilFinished) {
                        // Cancelling inside the tick means a pause takes effect within one 100 ms
                        // interval, and timeRemaining keeps the last value that was displayed.
                        if(isPaused || isCanceled)
                            cancel();

                        else{
                            // Integer division truncates the seconds, so 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int v = (int)(millisUntilFinished / (duration*10));
                            progressBar.setProgress(v);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so spoken cues are on unless the user
                // switched them off.
                if(sharedPref.getBoolean("voz", true)) {
                    String seguir = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(seguir);
                }
            }
        });

        //PAUSAR
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                isPaused = true;

            }
        });


        //PAUSA ATRAS
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick and cannot
                // reach onCountdownFinish after this screen is left.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa)+ejercicioName;
                    ttsManager.initQueue(pausa);
                }
                // The left arrow opens Pause_13, while the right arrow and the natural end of the
                // countdown both open Pause_14.
                Intent i = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(i);
                // Passing 0 for both animations switches screens without a transition, and finish
                // drops this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //PAUSA ADELANTE
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    // Speaks the pause phrase followed by ejercicioNext, the same announcement
                    // that onCountdownFinish makes.
                    String pausa = getResources().getString(R.string.pausa)+ejercicioNext;
                    ttsManager.initQueue(pausa);
                }
                Intent i = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //CERRAR DIALOGO
        ImageView buttonCloseX = findViewById(R.id.buttonClose);
        buttonCloseX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the leave-or-continue dialog and pauses the workout while it is open.
                new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //SHARE DIALOGO
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the share chooser covers the screen.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain in the opposite direction as the progress
        // value falls from 100 to 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Created after the listeners are set up but still inside onCreate, so it exists before
        // any click handler can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long intervalCount = 100;
        long duracion ;
        // Converts the 35 seconds to 35000 ms; the long cast is applied before the multiply.
        duracion = (long) duration * 1000;
        // Starts counting as soon as the screen is created. Its tick logic matches the timer built
        // by the continue button.
        countDownTimer = new CountDownTimer(duracion, intervalCount) {
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled)
                    cancel();
                else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int v = (int)((millisUntilFinished / (duration*10)));
                    progressBar.setProgress(v);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Reloads after every close so a later exit from this screen has a fresh interstitial
        // ready to show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();

            }
        });
        requestNewInterstitial();

    }




    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses the workout and asks through the close dialog.
        new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches zero without being cancelled. It empties the bar, plays a whistle
     * if "pito" is on (default true), speaks the next cue if "voz" is on, then opens Pause_14 and
     * finishes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());
        if(sharedPref.getBoolean("voz", true)){
            String pausa = getResources().getString(R.string.pausa)+ejercicioNext;
            ttsManager.initQueue(pausa);
        }

        Intent pause = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(pause);
        overridePendingTransition(0,0);
        finish();


    }





    /**
     * The banner listener callbacks are empty, so loading or closing the banner has no effect on
     * the workout.
     */
    private void setUpBottomBanner(){
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);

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
        // Forwards the activity lifecycle to the banner; the null checks cover a lifecycle call
        // before the banner field has been set.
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

    //ANUNCIO
    private void requestNewInterstitial() {
        // Builds a new test-device request each time, because it is called both at startup and
        // after every interstitial closes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * All of its work happens in the constructor, which builds, wires and shows the dialog;
     * callers discard the object it creates.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it and leaves the
            // workout paused.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            // The X icon and the continue button only dismiss the dialog. The countdown stays
            // paused until the play button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving opens the class list, shows the interstitial, and sets isCanceled so
                    // the paused timer can never fire onCountdownFinish, then closes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_1.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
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



}
