/*
 * Runs a 60-second rest countdown before one barbell exercise, showing the exercise title, a gif
 * loaded from assets, a progress bar and a bottom banner ad. Two shared flags, isPaused and
 * isCanceled, control the timer: buttons that halt or leave the screen set them, and the timer
 * cancels itself on its next tick. timeRemaining keeps the last ticked value so the continue
 * button can start a new timer from there. When a countdown ends, it may speak the exercise name
 * (and, on the first timer, whistle), depending on the "pito" and "voz" preferences, then opens
 * MainActivity24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    private GifImageView gifImageView;
    private TextView textView;
    /**
     * Countdown length in seconds; onTick also uses it to scale the remaining milliseconds to the
     * progress bar.
     */
    private int duration;
    private ProgressBar progressBar;
    /**
     * Set by pause, info, share, close and back; any running timer cancels itself on its next tick
     * while this is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows, exit dialog). Continue clears it together with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; the continue button restarts from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string resource; ejercicio0Name is only spoken by the left
        // arrow before it opens MainActivity23.
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // GifImageView, which will hold the loaded gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is ignored and the view is left without a
        // gif.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView circulo = (ImageView) findViewById(R.id.ejer24);
        circulo.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints every opaque pixel of the icon with the red color and keeps its alpha, so
        // the icon keeps its shape.
        circulo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        // Final local copies that the info listener below captures and passes as intent extras.
        final String titulo0 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; returning does not resume it, so only
        // the continue button restarts the timer.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo0);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);


            }
        });


        // Bottom Banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textpausa = (TextView) findViewById(R.id.textPausa);
        textpausa.setText(R.string.preparate);

        // Holds the "pito" (whistle) and "voz" (voice) switches; each defaults to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String duration = "60";

        // Always 60 here, so the first timer runs for 60 × 1000 = 60000 ms.
        this.duration = Integer.parseInt(duration);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180° rotation flips the bar, so it drains in the opposite direction while the
        // progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialized before any timer or button can call initQueue.
        ttsManager.init(this);



        long durationLong = this.duration * 1000;



        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno13(Pause_24.this);


            }
        });













        // Countdown starts at 60000 ms and ticks every 100 ms. Pause, info, share, close and back
        // only set isPaused/isCanceled, and the next tick calls cancel(). Until that tick arrives,
        // onFinish can still fire.
        countDownTimer = new CountDownTimer(durationLong, 100) {

            // Worked example for duration 60: the divisor is 60 × 10 = 600, so 30000 ms left gives
            // progress 50 and 60000 ms gives 100. The label shows whole seconds, so 30000 ms shows
            // "30".
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (Pause_24.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // Only this first timer plays the whistle; the timer built by the continue button
                // only speaks.
                if (sharedPref.getBoolean("pito", true)) {
                    // Whistle
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = ejercicioName;

                    //Text to speech
                    ttsManager.initQueue(sentence);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_24.this,MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so back from MainActivity24 does not return to this rest screen.
                finishAffinity();

            }
        }.start();



        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created and shown in its constructor. The flag set next stops the
                // countdown on its next tick, even if the user then chooses to keep going.
                new Pause_24.DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });


        ImageView buttonShare  = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                gifImageView.stopAnimation();
                isPaused = true;


                // Text shared to other apps: the app's store page address.
                String APP_URL = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, APP_URL);
                // The chooser always asks which app to use, even if the user has picked a default
                // for ACTION_SEND.
                startActivity(Intent.createChooser(share, "Share with"));



            }
        });


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // continue pressed
                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = getResources().getString(R.string.sn_weiter);

                    //text to speech
                    ttsManager.initQueue(sentence);
                }

                // Restarts the gif that pause, info, share, close or back stopped.
                gifImageView.startAnimation();


                // Both flags must be cleared before the new timer starts; otherwise its first tick
                // would cancel it right away.
                isPaused = false;
                isCanceled = false;

                // Uses the value from the last tick. If no tick has run yet, this is still 0.
                long durationLong = timeRemaining;



                // A new timer is started on every press. Any timer still running is cancelled
                // first, so only one runs and starts MainActivity24.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationLong, 100) {


                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer. The divisor uses the full duration,
                            // so a resumed countdown keeps the bar in step, e.g. 15000 ms left
                            // gives 25.
                            int progress = (int) (millisUntilFinished / (Pause_24.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one plays no whistle.
                        String sentence = ejercicioName;

                        //text to speech
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(sentence);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_24.this,MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();

            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pause pressed
                gifImageView.stopAnimation();
                // The timer keeps running until its next tick (at most about 100 ms) sees this
                // flag and cancels; timeRemaining keeps the last shown value.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = getResources().getString(R.string.sn_pause);

                    //text to speech
                    ttsManager.initQueue(sentence);
                }

            }
        });







        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set before leaving, so the timer still running cancels itself on
                // its next tick and does not open MainActivity24.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = ejercicio0Name;

                    //text to speech
                    ttsManager.initQueue(sentence);

                }

                Intent intent = new Intent(Pause_24.this,MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike onFinish, only this activity is finished, not the ones below it.
                finish();


            }
        });








        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as the left arrow, but moves on to MainActivity24 and speaks the current
                // exercise name.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = ejercicioName;

                    //text to speech
                    ttsManager.initQueue(sentence);

                }

                Intent intent = new Intent(Pause_24.this,MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();



            }
        });



    }

    /**
     * Confirmation dialog for leaving the routine. Creating an instance builds and shows it; the
     * object is not kept afterwards.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);



            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Closing or continuing only dismisses the dialog. isPaused stays true, so the
                    // countdown stays halted until the continue button is pressed.
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stops the countdown so it cannot open MainActivity24 after the user has left
                    // for Clase10ActivityEntreno13.
                    isCanceled = true;

                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));


                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });



            dialog.show();


        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, including back from DetailActivityClases. This
        // restarts the gif even though the countdown stays paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the gif while the screen is not visible; onStart starts it again.
        gifImageView.stopAnimation();

    }










    @Override
    public void onBackPressed() {

        // Back does not leave at once; it opens the exit dialog and pauses the countdown just as
        // the close button does.
        new Pause_24.DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }






    /**
     * Loads one banner request that marks DEVICE_ID as a test device. The listener's callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the banner resume its work when the activity resumes; the null check covers the
        // case where onCreate has not assigned the view.
        if (mBottomBanner != null) { mBottomBanner.resume(); }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the banner's work while the activity is paused.
        if (mBottomBanner != null) { mBottomBanner.pause(); }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner when the activity is destroyed; after this the view must not load
        // again.
        if (mBottomBanner != null) { mBottomBanner.destroy(); }
    }








}
