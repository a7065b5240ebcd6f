/*
 * Runs a 60-second rest countdown before the next exercise of a workout. It shows that exercise's
 * title and looping GIF, and when the time runs out it opens the next workout screen and clears
 * the task's activity stack. The info, pause, close, share, back and arrow controls set isPaused
 * or isCanceled, and each timer tick reads those flags. Each tick also records timeRemaining, and
 * the continue button rebuilds the timer from that value. A bottom banner and an interstitial ad
 * are loaded here, and the interstitial is shown when the user exits through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_4 extends AppCompatActivity {

    /**
     * Rest length in seconds. It sets the timer's start in milliseconds and also the divisor that
     * turns remaining milliseconds into a progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private  InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Registered as a test device on every ad request this screen builds, for both the banner and
     * the interstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by every control that leaves or interrupts the countdown. The next tick sees it and
     * cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen through the arrows or the close dialog, so a running timer
     * also stops on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while neither flag was set. The continue button
     * restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time continue is pressed. The old one is cancelled first.
     */
    private CountDownTimer countDownTimer;

    /**
     * The exercise that follows this rest. Its name is shown as the title, spoken at the end and
     * passed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * The preceding exercise's name. It is spoken only when the left arrow goes back to that
     * exercise.
     */
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            // Strings and asset names for the upcoming exercise are fixed per screen, not passed
            // in by intent.
            ejercicio0Name = getResources().getString(R.string.barra_m7_1);
            ejercicioName = getResources().getString(R.string.barra_m7_15);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_15);
            ejercicioGif = "barra_m7_15.gif";
            ejercicioVideo = "E_l9EiQOvlU";

            final TextView   titulo = (TextView) findViewById(R.id.titulo);
            titulo.setText(ejercicioName);

            gifImageView = (GifImageView) findViewById(R.id.gifImageView);

            // The whole GIF asset is read into memory and animated. On IOException the catch does
            // nothing, so the screen runs with no animation.
            try {
                byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            }
            catch (IOException e){
            }
            ImageView image = (ImageView) findViewById(R.id.ejer4);
            image.setImageResource(R.drawable.ic_ejercicios);
            // Tints the exercise icon with the red color resource, so only its shape shows in that
            // color.
            image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

            ImageView clasesImage = (ImageView) findViewById(R.id.image);
            clasesImage.setImageResource(R.drawable.clases_b_12);



        // Final local copies that the info click listener below captures.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the GIF and pauses the countdown. Coming back from the detail screen does
                // not resume it; the user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;


                // The detail screen receives the exercise under the extras "titulo", "desc", "gif"
                // and "video".
                Intent intent = new Intent(Pause_4.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });



            mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Set up a {@link AdListener} to respond to various ad events.
            setUpBottomBanner();

            final TextView textPausa = (TextView) findViewById(R.id.textPausa);
            textPausa.setText(R.string.preparate);

        // Holds the "pito" and "voz" preferences. Both default to true when never set, so whistle
        // and speech are on by default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            // The rest length is a fixed 60 seconds, parsed from a string literal.
            String intervalTime = "60";

            duration = Integer.parseInt(intervalTime);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // The bar is rotated 180 degrees, so it drains from the opposite side as its value
            // falls.
            progressBar.setRotation(180);

            textView = (TextView) findViewById(R.id.timer);

        // Speech is started before any timer callback or button can queue text.
        ttsManager = new TTSManager();
        ttsManager.init(this);

            // 60 seconds times 1000 gives 60000 ms.
            long startTime = (duration * 1000);



            ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
            buttonInfoClases.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pauses the countdown while the info dialog is built for this activity.
                    gifImageView.stopAnimation();
                    isPaused = true;
                    DialogInfoClase12Entreno12 dialogInfo = new DialogInfoClase12Entreno12(Pause_4.this);
                }
            });

        // Ticks every 100 ms, so the label and bar update ten times a second.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(startTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling the timer from inside its own tick. timeRemaining
                // keeps the value from the previous tick.
                if (isPaused || isCanceled) {


                    cancel();


                } else {
                    // Whole seconds are truncated, so 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration*10 maps the full rest to 100. With 60 s, 60000/600 =
                    // 100 at the start, 30000/600 = 50 halfway and 0 at the end.
                    long mLeft=millisUntilFinished/(duration*10);

                    progressBar.setProgress((int) mLeft);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle and the spoken exercise name each need their own preference.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                String text = ejercicioName;
                ttsManager.initQueue(text);
                }

                // Sets the bar to zero explicitly, because the last tick may have left a small
                // remainder.
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity, unlike finish, also closes the activities below this one in the
                // task, so back from the next screen does not return here.
                finishAffinity();
            }
        };
        countDownTimer.start();

            ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the exit confirmation and pauses the countdown while it is up.
                new DialogCerrarRutina(Pause_4.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

            ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text store link through the system chooser, pausing the countdown
                // first.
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
                // Speaks the resume cue, if voice is on, before restarting the GIF and clearing
                // both flags.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts. Otherwise its first tick
                // would cancel it straight away.
                isCanceled = false;

                    // The new timer starts from the remaining time, not from 60 s. If 42300 ms
                    // were left, the label resumes at 42.
                    long duration1=timeRemaining;
                    long startTimeLeft = (duration1);
                    // Cancels the old timer before replacing it, so no earlier instance keeps
                    // updating the label and bar.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(startTimeLeft, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (isPaused || isCanceled) {


                                cancel();


                            } else {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // Uses the same divisor as the first timer, so the bar continues
                                // from where it stopped rather than rescaling to full.
                                long mLeft=millisUntilFinished/(duration*10);

                                progressBar.setProgress((int) mLeft);
                                timeRemaining = millisUntilFinished;
                            }
                        }

                        @Override
                        public void onFinish() {
                            // This finish path speaks the name when voice is on and plays no
                            // whistle, then moves on in the same way as the first timer.
                            if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                            }

                            progressBar.setProgress(0);

                            Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finishAffinity();
                        }
                    };
                    countDownTimer.start();




            }
        });

            ImageView Pausa = (ImageView)findViewById(R.id.pausa);
        Pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only sets the flag. The running timer stops itself on its next tick, within
                // about 100 ms.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

            ImageView buttonLeft = (ImageView)findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting both flags ensures the timer cancels itself before this activity
                // finishes. The previous exercise's name is spoken and its screen opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }



                Intent intent = new Intent(Pause_4.this, MainActivity3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish keeps the rest of the back stack, unlike the automatic finish after
                // the countdown.
                finish();
            }
        });

            ImageView buttonRight = (ImageView)findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the rest of the rest period and goes straight to the next exercise screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        // The ad unit ID must be set before any load call.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();



        // After the ad is closed, another is requested so a later exit can show one again.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed() {
                requestNewInterstitial();

            }
        });
        // The first interstitial is requested when the screen is created.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the animation restarts here. The countdown keeps whatever paused state it had.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly. It opens the exit confirmation and pauses the countdown.
        new DialogCerrarRutina(Pause_4.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Builds and shows the exit confirmation entirely in its constructor, so callers just create
     * an instance and discard it.
     */
    private class DialogCerrarRutina {



        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own background define the dialog's
            // shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // The close icon and continue button only dismiss the dialog. The countdown stays
            // paused until continue is pressed on the main screen.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the class screen, shows the interstitial and sets isCanceled, then
                    // dismisses the dialog and finishes this activity.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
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



    /**
     * Builds a request that marks DEVICE_ID as a test device and starts loading. Called once from
     * onCreate and again after each ad is closed.
     */
    private void requestNewInterstitial() {
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.


        AdRequest adRequest =new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Loads the bottom banner ad and attaches an ad listener to it.
     */
    private void setUpBottomBanner() {
        // Request for a new ad
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();

        // The banner is requested before its listener is attached, and both callbacks are empty.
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

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the lifecycle callbacks in case onCreate did not reach the banner
        // lookup. Each callback forwards the lifecycle event to the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
