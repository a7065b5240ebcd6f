/*
 * Runs one timed exercise of a workout: it shows the exercise title and an animated GIF from
 * assets, counts down 35 seconds on a text view and a progress bar, then moves to the Pause_2
 * screen. The countdown is a CountDownTimer whose ticks update the display and timeRemaining only
 * while isPaused and isCanceled are false; otherwise the tick cancels the timer. The pause, info,
 * details, share and close controls set isPaused, and the continue button builds a new timer from
 * timeRemaining, so pausing and resuming work through these shared fields. Speech through
 * TTSManager and a whistle play unless the "voz" and "pito" preferences are false. A bottom banner
 * and an interstitial shown when leaving the routine are loaded with ad requests tagged for a test
 * device.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Identifier passed to addTestDevice in both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise data set once in onCreate; the name fills the title view, the GIF name drives the
     * asset loader, all four go to the details screen, and ejercicioNext is appended to the spoken
     * announcement when moving on.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;

    /**
     * Exercise length in whole seconds (35); the tick handlers divide by duration * 10 to turn
     * remaining milliseconds into a 0 to 100 progress value.
     */
    private int duration;


    /**
     * isPaused makes the running timer cancel itself on its next tick; many controls set it and
     * only the continue button clears it. isCanceled stops ticks the same way and is set when the
     * routine is left or skipped.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Current countdown; the continue button cancels it before replacing it.
     */
    private CountDownTimer timer;
    private SharedPreferences sharedPref;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        // Asset file name, read into bytes below for the GIF view and passed as the gif extra to
        // the details screen.
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_1);

        ImageView imageView= (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView exercis= (TextView) findViewById(R.id.titulo);
        exercis.setText(ejercicioName);

        gifImageView=(GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory and handed to GifImageView; if opening or
        // reading throws IOException the catch block does nothing and setup goes on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex){

        }

        //final string
        final String title = ejercicioName;
        // Final copies let the anonymous click listener below read the exercise data.
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView imageEjer12= (ImageView) findViewById(R.id.ejer1);
        imageEjer12.setImageResource(R.drawable.ic_tool_8);


        //For details of exercise
        LinearLayout Details= (LinearLayout) findViewById(R.id.info);

        // Opening the details screen pauses the countdown first, so the remaining time is kept
        // until continue is pressed.
        Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused= true;

                Intent detailsIntent = new Intent(MainActivity1.this, DetailActivityClases.class);
                detailsIntent.putExtra("titulo", title);
                detailsIntent.putExtra("desc", desc);
                detailsIntent.putExtra("gif", gifName);
                detailsIntent.putExtra("video", videoId);
                startActivity(detailsIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is fixed at 35 seconds; toSeconds on a value already in seconds returns it
        // unchanged, so duration is 35.
        String sTime = "35";
        int time = (Integer.parseInt(sTime));
        duration = (int) TimeUnit.SECONDS.toSeconds(time);

        //Data info de cada ctivity
        ImageView dataInfo= (ImageView) findViewById(R.id.buttonInfoClases);
        // Info opens a dialog and pauses the countdown the same way the details panel does.
        dataInfo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno2(MainActivity1.this); //Codigo para abrir el dialogo

            }

        });

        //Starting Ads codes
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Countdown times for each exercise.
        //continue button for activity
        ImageView button = (ImageView) findViewById(R.id.continuar);
        button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Resuming restarts the GIF, clears both flags and starts a fresh timer from
                // timeRemaining with the same 100 ms tick. For example, paused with 12400 ms left,
                // the new timer counts from 12400 and the display shows 12.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long duration = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(duration, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText("" + millisUntilFinished / 1000);
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50; integer division drops toward 0 as time runs out.
                            int progress = (int) (millisUntilFinished / (MainActivity1.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else{
                            // A tick that finds the screen paused or cancelled stops this timer,
                            // so timeRemaining keeps the value of the last running tick.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The continue button speaks the sn_weiter text unless the voz preference is
                // false.
                if (sharedPref.getBoolean("voz",true)) {
                    String textSpeechI =  getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textSpeechI);
                }

            }
        });

        //pause button for activity
        ImageView buttonP = (ImageView) findViewById(R.id.pausa);
        buttonP.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Pausing only sets the flag; the timer itself stops on its next tick, about 100
                // ms later at most.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz",true)) {
                    String textSpeechP =  getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textSpeechP);
                }

                isPaused = true;
            }
        });

        //Menu bar botton
        ImageView buttonLeft= (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The left arrow opens the close-routine dialog and marks the countdown cancelled
                // as well as paused.
                new MainActivity1.DialogCerrarRutina(MainActivity1.this); //Codigo para abrir el dialogo
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        ImageView buttonRight= (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skipping ahead stops the countdown through the flags, announces the next
                // exercise like a finished countdown and opens Pause_2 with no transition; unlike
                // onCountdownFinish it does not call finish here.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)) {
                    String textSpeechP =  getResources().getString(R.string.pausa);
                    textSpeechP=textSpeechP.concat(ejercicioNext);
                    ttsManager.initQueue(textSpeechP);
                }

                //para next button
                Intent ventanaMainGoIntent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(ventanaMainGoIntent);
                overridePendingTransition(0, 0);
            }
        });

        //Diolog cerrar rutina
        ImageView buttonclose= (ImageView) findViewById(R.id.buttonClose);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close opens the same dialog as the left arrow and the back key but only pauses.
                new DialogCerrarRutina(MainActivity1.this); //Codigo para abrir el dialogo
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonshare= (ImageView) findViewById(R.id.buttonShare);
        buttonshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the app's store page as plain text through the system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //Progress drawble rotation code
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips the end from which its filled part is drawn.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);

        // TTSManager is created before any listener or timer callback can run, since those are
        // delivered on the main thread after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first countdown runs 35000 ms with 100 ms ticks and starts as soon as the screen is
        // created.
        long duration = TimeUnit.SECONDS.toMillis(time);
        timer = new CountDownTimer(duration, 100) {

            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (MainActivity1.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else{
                    cancel();
                }
            }
            // Reached when a timer runs out without any tick having cancelled it.
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



        //////////Ad/////////////////////////////////////////////////////////////////////////////////////////////////////

        mInterstitialAd = new InterstitialAd(getApplicationContext());

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();

        // Each time the interstitial is closed a new one is requested, so a later show has an ad
        // loading.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // First interstitial load, so one can be ready when the user leaves through the dialog.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop halts it and onStart
        // restarts it, apart from the countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // The back key does not leave directly; it opens the close-routine dialog and pauses.
        new MainActivity1.DialogCerrarRutina(MainActivity1.this); //Codigo para abrir el dialogo
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows a transparent, untitled dialog in its constructor, so creating an instance
     * is how callers open it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            //context es el contexto de actividad con funciones añadidas en el
            //objetivo es abrir un customDialog
            final Dialog customDialog = new Dialog(context);

            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Quitar la barra de titulo
            customDialog.setCancelable(true); //Si se puede o no con cancel
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //Darle a todo el fondo el color transparente
            customDialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);//Colocar el layout que deseo de plantilla

            ImageView buttonCerrar = (ImageView) customDialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) customDialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) customDialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });

            // Leaving the routine opens Clase9ActivityEntreno2, shows the interstitial, marks the
            // countdown cancelled and finishes this activity so back does not return to it.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent ventanaMainGoIntent = new Intent(getApplicationContext(), Clase9ActivityEntreno2.class);
                    startActivity(ventanaMainGoIntent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    customDialog.dismiss();
                    finish();
                }
            });

            // Continue in the dialog only dismisses it; the countdown stays paused until the
            // screen's own continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    //Cada cuanto termina el countdowm
    private void onCountdownFinish() {
        // Shared end step for both timers: empties the bar, plays the whistle unless pito is
        // false, speaks the pausa text followed by ejercicioNext, then opens Pause_2 without
        // animation and finishes this activity.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz",true)) {
            String textSpeechD =  getResources().getString(R.string.pausa);
            textSpeechD=textSpeechD.concat(ejercicioNext);
            ttsManager.initQueue(textSpeechD);
        }

        Intent ventanaMainGoIntent = new Intent(MainActivity1.this, Pause_2.class);
        startActivity(ventanaMainGoIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    //Set up bottom footer banner
    private void setUpBottomBanner() {
        // Banner requests mark DEVICE_ID as a test device; both listener callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    //Resume google add
    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity, each call guarded
        // by a null check.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    //Pause google add
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    //Destroy google add
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    private void requestNewInterstitial() {

        // Called at creation and after each interstitial closes; builds a request with the same
        // test device as the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mInterstitialAd.loadAd(adRequest);

    }



}
