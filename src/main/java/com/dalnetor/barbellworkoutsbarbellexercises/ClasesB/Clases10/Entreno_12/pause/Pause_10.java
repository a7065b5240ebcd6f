/*
 * Runs a 60-second get-ready countdown before the next barbell exercise, showing its title and
 * GIF, then whistles and speaks the name and opens MainActivity10. The timer and the click
 * listeners share isPaused, isCanceled and timeRemaining. Info, pause, close, share and back set
 * isPaused, so the running timer cancels itself on its next tick. The continue button builds a
 * fresh timer from timeRemaining. The left and right arrows jump to MainActivity9 or
 * MainActivity10. A banner ad loads at creation, and an interstitial is kept loaded and shown when
 * the user leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; the progress formula divides by duration*10.
     */
    private int duration;

    /**
     * Read by onTick of whichever timer is running and set only by the click handlers; either flag
     * being true makes the timer cancel itself.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Milliseconds left at the last tick that ran while unpaused; the continue button restarts
     * from this value. It stays 0 until the first tick.
     */
    private long timeRemaining = 0;

    private CountDownTimer countDownTimer;

    /**
     * ejercicio0Name is spoken when moving back; ejercicioName is the title and is spoken on
     * finishing or moving forward.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;
    private TextView textView;
    private GifImageView gifImageView;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_5);
        ejercicioName = getResources().getString(R.string.barra_m3_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_8);
        ejercicioGif = "barra_m3_8.gif";
        // Passed unchanged as the "video" extra to the detail screen.
        ejercicioVideo = "s9szaaMkMdY";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        //--------------- set GIF ---------------------------------------------

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is read into memory before setBytes. If it can't be read, the view
            // is left without frames, yet onStart still calls startAnimation on it.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        ImageView ejer = (ImageView) findViewById(R.id.ejer10);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Final copies so the anonymous listener below can capture them.
        final String title2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        // Pauses before opening the detail screen, so the countdown stops at its next tick; on
        // return it resumes only through the continue button.
        info.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gifImageView.stopAnimation();
            isPaused = true;

            Intent i = new Intent(Pause_10.this, DetailActivityClases.class);

            i.putExtra("titulo", title2);
            i.putExtra("desc", desc2);
            i.putExtra("gif", gif2);
            i.putExtra("video", video2);

            startActivity(i);
        }
    });


        //--------------- Ad banner ---------------------------------------------

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView ahora = (TextView) findViewById(R.id.textPausa);
        ahora.setText(R.string.preparate);

        // Read with the keys "pito" (whistle) and "voz" (voice), both defaulting to true, so
        // sounds play unless the setting is stored as false.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 60 seconds, giving millisInFuture = 60000 ms below.
        final int time = Integer.parseInt("60");
        duration = time;

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar from the opposite end, so it drains in reverse as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        // Initialised before any listener or timer can call initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(Pause_10.this);


        final long millisInFuture = time*1000;

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog's close button only dismisses it and leaves isPaused true, so
                // the countdown stays stopped until continue is pressed.
                new DialogInfoClase10Entreno12(Pause_10.this);
            }
        });

        // countdown in milliseconds, ticking every 100 ms
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            // Cancelling happens lazily on the next tick, within about 100 ms of a flag being set.
            // Progress is integer millisUntilFinished/(duration*10): 60000/600 = 100, 45000/600 =
            // 75, 599/600 = 0.
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled){
                    this.cancel();
                }else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);

                    // Updated only on unpaused ticks, so after a pause it holds the last shown
                    // value.
                    timeRemaining = millisUntilFinished;
                }
            }

            // when finished, go to the next exercise
            public void onFinish() {
                // On finishing, the whistle and the spoken name are each played only if their
                // preference allows, and then the next exercise opens.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity, so back from MainActivity10 does not return here.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the leave-routine confirmation and freezes the GIF and the timer while it
                // is shown.
                new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume prompt only when the "voz" preference allows.
                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Resumes from the last tick's value; any timer still running is cancelled first
                // so only one counts down.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Example: paused at 37400 ms, the new timer starts at 37400, showing 37 and
                // progress 37400/600 = 62. If no tick ran yet, this is 0.
                long millisInFuture = timeRemaining;

                // resume the countdown from the remaining time, ticking every 100 ms
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled){
                            this.cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished/(duration*10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // when finished, go to the next exercise
                    public void onFinish() {

                        // This finish path checks only the "voz" preference, then moves on to
                        // MainActivity10 like the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the GIF and sets isPaused; the running timer then cancels on its next
                // tick, keeping timeRemaining for continue.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick and does
                // not open MainActivity10 after navigation. finish() closes only this activity,
                // unlike the finishAffinity used on timeout.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown: it stops the timer the same way as the left
                // arrow and opens the exercise this pause leads to.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The interstitial is created once per activity and shown only from the leave dialog.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();


        // Loads a new ad each time one is closed, so a later show has a fresh request behind it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }


    @Override
    protected void onStart(){
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not close the screen directly; it asks for confirmation and pauses the countdown,
     * like the close button.
     */
    @Override
    public void onBackPressed(){
        new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * A confirmation dialog built and shown entirely in its constructor. The close and continue
     * buttons only dismiss it and leave isPaused true, so the countdown stays frozen until the
     * screen's continue button is pressed.
     */
    private class DialogCerrarRutina{

        private  DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the routine screen and shows the interstitial; the timer is stopped
                    // through isCanceled.
                    Pause_10.this.startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));

                    mInterstitialAd.show();
                    // Set after starting the routine screen, so a timer still ticking cancels
                    // itself instead of its onFinish opening MainActivity10.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses only; the countdown remains paused.
                    dialog.dismiss();

                }
            });

            dialog.show();

        }


    }

    /**
     * Builds a fresh request each time, because it is called both at creation and after every
     * closed interstitial.
     */
    private void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the banner once at creation; the listener callbacks take no action.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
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

    /**
     * The banner is resumed, paused and destroyed together with the activity's lifecycle; the null
     * checks cover lifecycle calls made before the banner is assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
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
