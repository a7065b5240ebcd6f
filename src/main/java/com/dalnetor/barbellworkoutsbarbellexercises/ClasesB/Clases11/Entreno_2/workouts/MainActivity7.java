/*
 * Runs one timed barbell exercise inside a workout sequence. A 35-second countdown updates a text
 * timer and a rotated progress bar every 100 ms. Pause, resume, info, share and close controls
 * talk to that countdown through the shared isPaused, isCanceled and timeRemaining fields. When
 * time runs out, or the user taps an arrow, the screen may speak and whistle, then hands off to a
 * rest screen and finishes. A bottom banner ad and an interstitial ad are loaded alongside; the
 * interstitial is shown only when the user confirms leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Every tick reads both flags, and if either is true the running timer cancels itself on that
     * tick. isPaused is set by pause, info, share, close and back; isCanceled is set when leaving
     * the screen. The continue button clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left as of the last tick that ran unpaused. The continue button
     * builds a new timer from this value, so resuming carries on from where the count stopped
     * instead of starting again from 35 seconds.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Length of the exercise in seconds. It sets the starting millis and is also the divisor that
     * turns millis left into a percentage.
     */
    private int duration;
    private InterstitialAd mInterstitialAd;

    /**
     * Set once in onCreate. Name, description, gif and video go to the detail screen, and the next
     * exercise's name is spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Added as a test device to both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m3_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_1);
        // Asset file name, opened below and also passed to the detail screen.
        ejercicioGif = "barra_m3_1.gif";
        ejercicioVideo = "UXKtMxFOe6M";
        ejercicioNext = getResources().getString(R.string.barra_m3_7);

        //CAMBIAR IMAGEN SUPERIOR
        ImageView g = (ImageView) findViewById(R.id.image);
        int drawableResourceId1 = R.drawable.clases_b_11;
        g.setImageResource(drawableResourceId1);

        //TITULO
        TextView titulo= (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The whole asset is read into memory and handed to the view. If opening or reading
            // throws IOException, the empty catch swallows it and the screen goes on without an
            // animation.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // ICONO INFO PANTALLA CENTRAL
        final String titulo_info = ejercicioName;
        final String desc_info = ejercicioDesc;
        final String gif_info= ejercicioGif;
        final String video_info= ejercicioVideo;
        ImageView h = (ImageView) findViewById(R.id.ejer7);
        int drawableResourceId2 = R.drawable.ic_tool_8;
        h.setImageResource(drawableResourceId2);
        LinearLayout TextSheet1 = (LinearLayout) findViewById(R.id.info);
        TextSheet1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Stops the timer at its next tick while the detail screen is on top. Nothing here
                // resumes it, so the user must press continue on return.
                isPaused = true;
                Intent intent2 = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent2.putExtra("titulo", titulo_info);
                intent2.putExtra("desc", desc_info);
                intent2.putExtra("gif", gif_info);
                intent2.putExtra("video", video_info);
                startActivity(intent2);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives 35000 ms below and a progress divisor of 350.
        duration = Integer.parseInt("35");

        ImageView b = (ImageView) findViewById(R.id.buttonInfoClases);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity7.this);
            }
        });

        // Load an ad into the AdMob banner view.
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView a = (ImageView) findViewById(R.id.continuar);
        a.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resume handler: it restarts the gif, clears both flags and starts a fresh
                // countdown from timeRemaining.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long countDownInterval = 100;
                // Cancels any timer still running, so two timers never tick together or both reach
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, countDownInterval){
                    public void onTick(long millisUntilFinished){
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Calculate current progress in percentage
                            int progressInDegree = (int) (millisUntilFinished / (duration * 10));

                            //Ponemos la barra de progreso en el porcentaje actual
                            progressBar.setProgress(progressInDegree);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            // Cancelling from inside onTick stops the count. timeRemaining keeps
                            // the value from the previous tick, up to 100 ms earlier.
                            this.cancel();
                        }
                    }
                    public void onFinish(){
                        onCountdownFinish();
                    }
                }.start();
                // The voice cue is gated on the "voz" preference, which defaults to on when it was
                // never set.
                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(descripcion);
                }
            }
        });

        ImageView c = (ImageView) findViewById(R.id.pausa);
        c.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(descripcion);
                }
                // The flag is set after the cue is queued. The running timer sees it at its next
                // tick, at most about 100 ms later.
                isPaused = true;
            }
        });

        ImageView i = (ImageView) findViewById(R.id.left);
        i.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags makes the timer stop at its next tick, so it does not run on
                // to onCountdownFinish after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.pausa);
                    String exercise = ejercicioName;
                    ttsManager.initQueue(descripcion + exercise);
                }

                // The left arrow goes to Pause_7, while the right arrow and the natural end of the
                // countdown both go to Pause_8.
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(intent);
                // The screens swap with no animation. finish() removes this activity, so pressing
                // back from the rest screen does not return here.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView j = (ImageView) findViewById(R.id.right);
        j.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String descripcion = getResources().getString(R.string.pausa);
                    // Announces the same text as onCountdownFinish, so skipping ahead is the same
                    // as letting time run out, except that there is no whistle.
                    String exercise = ejercicioNext;
                    ttsManager.initQueue(descripcion + exercise);
                }

                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView d = (ImageView) findViewById(R.id.buttonClose);
        d.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the quit confirmation and pauses the timer; the dialog's own buttons
                // decide whether to leave.
                new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView e = (ImageView) findViewById(R.id.buttonShare);
        e.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the app's store listing as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // This is going to be a clock wise progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain clockwise as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before any click can happen, because the listeners above that use it only run
        // after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        //Creamos una variable con la duración (en milisegundos)
        long millisInFuture = duration * 1000;

        //Cada cuanto se ejecutará el método onTick (en milisegundos) [100ms]
        long countDownInterval = 100;
        // The first countdown starts as soon as the screen is created, with the same tick logic as
        // the resume handler.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval){

            public void onTick(long millisUntilFinished){

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Calculate current progress in percentage
                    int progressInDegree = (int) (millisUntilFinished / (duration * 10));

                    //Ponemos la barra de progreso en el porcentaje actual
                    progressBar.setProgress(progressInDegree);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    this.cancel();
                }
            }
            public void onFinish(){
                onCountdownFinish();
            }
        }.start();


        // Prepare an interstitial ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Loads a new ad after each close, so a later show has one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Load the interstitial ad
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif whenever the screen becomes visible again, even if isPaused is true;
        // the countdown stays as it was left.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen. It opens the quit confirmation and pauses the countdown.
        new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Controlamos que pasa cuando el contador llegue a 0
    private void onCountdownFinish() {
        // Shows the bar empty no matter what value the last tick left in it.
        progressBar.setProgress(0);

        // The whistle is gated on the "pito" preference, which defaults to on.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String descripcion = getResources().getString(R.string.pausa);
            String exercise = ejercicioNext;
            ttsManager.initQueue(descripcion + exercise);
        }

        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * The banner starts loading once from onCreate; the lifecycle methods below forward resume,
     * pause and destroy to it.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        // Start loading the ad.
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
        // The banner is assigned in onCreate, so the null checks only matter if a lifecycle call
        // comes before that assignment.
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

    /** Called when leaving the activity */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Each instance builds and shows a new quit dialog from its constructor, and callers discard
     * the reference. Its buttons act on the outer activity's fields.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context mContext) {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, back or a tap outside also dismisses it. As with the close
            // buttons, the countdown stays paused until continue is pressed on the main screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView button1 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button3 = (Button) dialog.findViewById(R.id.buttonContinuar);

            button1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Leaving the routine opens the workout list, shows the interstitial, marks
                    // the countdown canceled and finishes this screen.
                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno2.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            button3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only dismisses the dialog. The countdown is still paused and needs the main
                    // continue button to resume.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
