/*
 * Runs one timed exercise step of a barbell workout: it shows the exercise title, an animated GIF
 * from the assets and a countdown with a progress bar, and it announces actions by text-to-speech
 * when the "voz" preference is on. A CountDownTimer ticks every 100 ms and writes the time left
 * into timeRemaining, and the pause flags make the next tick cancel it. The continue button builds
 * a fresh timer from timeRemaining. Finishing the countdown or pressing right moves to Pause_8,
 * left moves to Pause_7, and the close button or back opens a dialog that can leave to the workout
 * list and show an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    /**
     * Exercise data filled in onCreate: the name is the title and is spoken when going back, Next
     * is spoken when moving on, Gif is an asset file name and Video is passed to the detail
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Read by every tick: once either flag is true, the next tick cancels its timer, so setting
     * isPaused alone is enough to pause.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time reported by a running tick, in milliseconds; the continue button starts
     * its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer mCountdown;
    /**
     * Exercise length in seconds; it scales both the timer length and the progress calculation.
     */
    private int duration;

    // for the applications preferences
    private SharedPreferences sharedPref;


    private InterstitialAd mInterstitialAd;

    /**
     * Test device id added to both the banner and the interstitial ad requests.
     */
    public final static String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // inflate the view of this activity
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


                                // Name and description come from string resources; the GIF is read
                                // from the assets folder, not from drawables.
                                ejercicioName = getResources().getString(R.string.barra_m7_5);
                                ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_5);

                                ejercicioGif = "barra_m7_5.gif";
                                ejercicioVideo = "uzgmDpCYrDU";
                                ejercicioNext = getResources().getString(R.string.barra_m7_5); // nombre siguiente ejercicio

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);   // imagen ejercicio

        // descriptor texto del ejercicio
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);


        // Reads the whole GIF asset into memory and hands the bytes to the view before starting
        // the animation; onStart and onStop start and stop it again later.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try
        {

            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e)
        {
            ;
        }






        // Cuando se pulsa sobre las instrucciones se mostrarán ventana con instrucciones
        final String titu = ejercicioName;
        // Final copies let the anonymous listener below send the values set above as extras.
        final String des =ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer7)).setImageResource(R.drawable.ic_tool_8);//Foto ejercicio miniatura

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // stop the animation
                gifImageView.stopAnimation();
                // Stops the countdown at its next tick while the detail screen is open; only the
                // continue button clears this flag.
                isPaused = true;
                Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        // get the applications preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the first timer runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused=true;
                // The info dialog opens over a paused timer, like the detail screen.
                new DialogInfoClase9Entreno4(MainActivity7.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the bottom banner; onResume, onPause and onDestroy forward to it afterwards.
        setUpBottomBanner();




        // Button mit der der Timer ausgelöst wird
        ImageView boton = (ImageView) findViewById(R.id.continuar);
        // Resumes both the animation and the countdown after any pause.
        boton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.startAnimation();
                // restart the timer
                isPaused = false;
                isCanceled = false;

                // create a new timer
                if (mCountdown != null) {
                    // Cancelling the old timer first keeps two timers from ticking at once if
                    // continue is pressed while one still runs.
                    mCountdown.cancel();
                }
                // Starts from the saved remaining time rather than the full duration. Example:
                // paused at 12400 ms, the new timer counts down from 12400.
                mCountdown = new CountDownTimer(timeRemaining, 100)
                {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Same tick logic as the first timer; the else branch is how a pause or
                        // cancel takes effect.
                        if (!isPaused && !isCanceled) {
                            // update the textView
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // update the progressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // Progress is the percentage of time left: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0.
                            progressBar.setProgress(progress);
                            // update the timeRemaining
                            timeRemaining = millisUntilFinished;

                        }
                        // if timer has been canceld stop ticking
                        else
                            this.cancel();
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                // start it
                mCountdown.start();

                // if voice is activated
                if (sharedPref.getBoolean("voz", true)) {
                    // read text aloud
                    String continuar = getResources().getString(R.string.sn_weiter);
                    // The "voz" preference defaults to true when it was never saved, so speech is
                    // on by default.
                    ttsManager.initQueue(continuar);

                }

            }
        });
        // Button mit der das Timer pausiert wird
        ImageView boton2 = (ImageView) findViewById(R.id.pausa);
        // Stops the animation and speaks the pause text when voice is on.
        boton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // if voice is activated
                if (sharedPref.getBoolean("voz", true)) {
                    // read text aloud
                  String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);

                }
               // No timer call is made here; the running timer cancels itself on its next tick,
               // and timeRemaining keeps the value from the last active tick.
               isPaused = true;
            }
        });
        ImageView boton3 = (ImageView) findViewById(R.id.left);
        // Goes back to the previous rest screen. Setting both flags makes any pending tick cancel
        // the timer before the activity ends.
        boton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;
                // if voice is activated
                if (sharedPref.getBoolean("voz", true)) {
                    // read text aloud
                    String txt = getResources().getString(R.string.pausa);
                    String txt_pausa = ejercicioName;
                    // Speaks the pause phrase followed directly by this exercise's name, with no
                    // separator added here.
                    ttsManager.initQueue(txt + txt_pausa);

                }


                // Pause_7 is the rest screen that comes before this step.
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                // disable onAnimation
                startActivity(intent);
                // Passing 0, 0 switches screens without a transition animation, and finish removes
                // this step, so back from the rest screen does not return here.
                overridePendingTransition(0, 0);
                finish();

            }
        });
        ImageView boton4 = (ImageView) findViewById(R.id.right);
        // Skips ahead to the next rest screen, announcing ejercicioNext, the same way
        // onCountdownFinish does but without the whistle.
        boton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                isPaused = true;
                isCanceled = true;
                // if voice is activated
                if (sharedPref.getBoolean("voz", true)) {
                    // read text aloud
                    String txt = getResources().getString(R.string.pausa);
                    String txt_pausa = ejercicioNext;
                    ttsManager.initQueue(txt + txt_pausa);

                }


                Intent intent = new Intent(MainActivity7.this, Pause_8.class);
                // disable onAnimation
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Opens the confirm dialog and pauses, so the countdown stops while the user
                // decides.
                new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses and opens the system chooser to share a plain-text link to this app's store
        // listing.
        buttonShare.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused=true;

                // share appication
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises" );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // get the progressBar and set its rotation
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The rotation flips the bar so it drains in the opposite direction as progress drops.
        progressBar.setRotation(180);
        // get the textView
        textView = (TextView) findViewById(R.id.timer);

        // init the textToSpeech Services Class
        ttsManager = new TTSManager();
        // Created before the first timer starts; every listener and onCountdownFinish use this
        // instance for speech.
        ttsManager.init(this);


        // create a CountdownTimer
        mCountdown = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // While this first timer runs, timeRemaining follows it, so a pause followed by
                // continue picks up from the last tick.
                if (!isPaused && !isCanceled) {
                    // update the textView
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // update the progressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // update the timeRemaining
                    timeRemaining = millisUntilFinished;

                }
                // if timer has been canceld stop ticking
                else
                    this.cancel();
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // start it
        mCountdown.start();


        // The interstitial is loaded now and shown only when the user confirms leaving in
        // DialogCerrarRutina.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Set an AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads a new ad after each one is closed, so one is ready for the next show.
                requestNewInterstitial();

            }

        });
        // First load; without it the listener above would never fire.
        requestNewInterstitial();




    }

    @Override
    protected void onStart() {
        super.onStart();

        // The GIF runs only while the activity is visible; onStop stops it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the confirm dialog instead of closing the screen, and the countdown pauses at
        // its next tick.
        new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }



    /**
     * Called when the countdown ends: it plays the whistle if "pito" is on, announces the next
     * exercise if "voz" is on (both default to true), then replaces this screen with Pause_8.
     */
    private void onCountdownFinish() {
        // The last tick may have left the bar above zero, so it is cleared explicitly.
        progressBar.setProgress(0);

        // if pito is activated
        if (sharedPref.getBoolean("pito", true))
            // play whistle
            SoundPool.playWhistle(getApplicationContext());

        // if voice is activated
        if (sharedPref.getBoolean("voz", true)) {
            // read text aloud
            String txt = getResources().getString(R.string.pausa);
            String txt_pausa = ejercicioNext;
            ttsManager.initQueue(txt + txt_pausa);

        }

        // Same target and transition handling as the right button.
        Intent intent = new Intent(MainActivity7.this, Pause_8.class);
        // disable onAnimation
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }





    // AnzeigenPoster
    private void setUpBottomBanner() {
        // method to display the advertisement poster
        // set the AdRequest
        AdRequest.Builder adRequest = new AdRequest.Builder();
        // add a test device
        adRequest.addTestDevice(DEVICE_ID);
        // The built request is used once for the banner load below.
        final AdRequest smartAdRequest = adRequest.build();

        // start loading the advertisements
        mBottomBanner.loadAd(smartAdRequest);

        // Both callbacks are empty, so banner load and close events have no effect here.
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
        // The null check covers lifecycle calls that come before the banner field is set in
        // onCreate.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }



    /**
     * Confirm dialog built and shown entirely in the constructor, so callers create it with new
     * and keep no reference. It relies on the caller having set isPaused already.
     */
    private class DialogCerrarRutina
    {

        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses it the same way as the close icon.
            dialog.setCancelable(true);
            // The transparent window background lets the dialog layout's own background and shape
            // show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the countdown stays paused until the continue button is
                    // pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Opens the workout's exercise list, shows the interstitial, and marks the
                    // timer canceled before finishing this step.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno4.class));
                    mInterstitialAd.show();
                    // Any tick still pending sees this flag and cancels the timer, so
                    // onCountdownFinish does not run after leaving.
                    isCanceled=true;
                    dialog.dismiss();
                    finish();


                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Like the close icon, this leaves the countdown paused rather than restarting
                    // it.
                    dialog.dismiss();


                }
            });


            dialog.show();



        }
    }



    /**
     * Builds a request with the test device id and starts loading into the single interstitial
     * instance; it is called at startup and after each ad closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("90F7571BD35A8779DEA586669D495918")
                .build();

        mInterstitialAd.loadAd(adRequest);


    }


}
