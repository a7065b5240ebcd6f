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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {


    private int duration;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    private ProgressBar progressBar;
    private TextView textView;

    private GifImageView gifImageView;

    String ejercicioName ;
    String ejercicioDesc ;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m7_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1);
        ejercicioGif ="barra_m7_1.gif";
        ejercicioVideo="mpffm4_mJKE";
        ejercicioNext=getResources().getString(R.string.barra_m7_15);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {

            // The gif is read from assets by file name. If it cannot be opened, the IOException is
            // swallowed and the view stays without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // Final copies of the exercise data are made so the anonymous click listener can pass them
        // on to the detail screen.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        ImageView ejercicio3 = (ImageView) findViewById(R.id.ejer3);
        ejercicio3.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen only sets the pause flag, so the timer stops on its
                // next tick; the continue button resumes it.
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);


            }
        });

        //init sharedPref object from preference manager
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //set the duration of the exercise in seconds
        duration = Integer.parseInt("35");

        ImageView dialogInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        dialogInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The info dialog pauses the countdown the same way, and only the continue button
                // restarts it.
                isPaused = true;
                DialogInfoClase9Entreno4 dialogInfo = new DialogInfoClase9Entreno4(MainActivity3.this);

            }
        });

        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long millis = timeRemaining;
                // The resumed countdown starts from the last saved timeRemaining instead of the
                // full duration, so the exercise continues where the pause left it.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millis, 100) {


                    public void onTick(long millisUntilFinished) {
                        // A paused or canceled timer is only stopped here, on its next tick, so it
                        // stops within about 100 ms of the flag being set rather than immediately.
                        if (!isPaused && !isCanceled) {
                            //convert milliseconds to seconds --> will be displayed in the CountdownTimer
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //set the countdown for the progressbar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            //save remaining time in case the timer is paused
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();

                //check, if the voice function is turned on
                if (sharedPref.getBoolean("voz", true)) {
                    //String to declare, which text will be spoken
                    String textToSpeak = getResources().getString(R.string.sn_weiter);

                    //pass the string to the ttsManager for speaking
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });


        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                //check, if the voice function is turned on
                if (sharedPref.getBoolean("voz", true)) {
                    //String to declare, which text will be spoken
                    String textToSpeak = getResources().getString(R.string.sn_pause);


                    //pass the string to the ttsManager for speaking
                    ttsManager.initQueue(textToSpeak);
                }

                //isPaused is set true, so the progress will stay on a certain time
                isPaused = true;
            }
        });

        //Left button, goes to Pause3
        ImageView leftButton = (ImageView) findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //isPaused is set true, so the progress won't be restarted after changing the Activity
                isPaused = true;
                // isCanceled is set as well as isPaused so the running timer cancels on its next
                // tick and cannot fire onFinish after this activity has moved to Pause_3.
                isCanceled = true;

                //check, if the voice function is turned on
                if (sharedPref.getBoolean("voz", true)) {
                    //String to declare, which text will be spoken
                    String textToSpeak = getResources().getString(R.string.pausa) + ejercicioName;;

                    //pass the string to the ttsManager for speaking
                    ttsManager.initQueue(textToSpeak);
                }

                //initialize a new intent to switch to Pause3
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                //start the activity
                startActivity(intent);
                // Passing zero for both animations switches activities without a transition.
                overridePendingTransition(0,0);

                //finish the current activity
                finish();
            }
        });

        //Right button, goes to Pause4
        ImageView rightButton = (ImageView) findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //isPaused is set true, so the progress won't be restarted after changing the Activity
                isPaused = true;
                // isCanceled is set as well as isPaused so the running timer cancels on its next
                // tick and cannot fire onFinish after this activity has moved to Pause_4.
                isCanceled = true;

                //check, if the voice function is turned on
                if (sharedPref.getBoolean("voz", true)) {
                    //String to declare, which text will be spoken
                    String textToSpeak = getResources().getString(R.string.pausa) + ejercicioNext;;

                    //pass the string to the ttsManager for speaking
                    ttsManager.initQueue(textToSpeak);
                }

                //initialize a new intent to switch to Pause4
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                //start the activity
                startActivity(intent);
                // Passing zero for both animations switches activities without a transition.
                overridePendingTransition(0,0);
                //finish the current activity
                finish();
            }
        });

        //get the close Button
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                // The close dialog pauses first, so dismissing it leaves the countdown paused
                // until the continue button is pressed.
                isPaused = true;

            }
        });


        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        // The bar and timer text are assigned after the listeners are set up but before any
        // countdown starts, because the tick callbacks write to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink from the opposite side as progress counts
        // down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //initialize the TTSManager for speaking
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //start the countdown with the exercise duration
        long millisInFuture = duration * 1000;

        //Setup CountdownTimer
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            //Countdown is counting down...
            public void onTick(long millisUntilFinished) {

                // Pausing, leaving, or confirming exit only sets flags; this check is what
                // actually stops this timer at its next tick.
                if (!isPaused && !isCanceled) {
                    //convert milliseconds to seconds --> will be displayed in the CountdownTimer
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //set the countdown for the progressbar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    //save remaining time in case the timer is paused
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }

            }

            //if finished, do this...
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



        // The interstitial is built on the application context rather than the activity, and it is
        // loaded once here at creation.
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Each time the interstitial is closed, a new one is requested, so a loaded ad is ready
        // for the next time the exit button shows one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Request a new ad if one is closed.
                requestNewInterstitial();

            }
        });





        requestNewInterstitial();

    }


    @Override
    protected void onStart(){
        super.onStart();
        // The gif animation is tied to visibility: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back does not leave directly; it opens the same confirmation dialog as the close button and
     * pauses the countdown.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    //if the time of the timer came to the end, call this...
    private void onCountdownFinish(){
        //set the progress to 0
        progressBar.setProgress(0);

        //check, if the sound effect is turned on
        if (sharedPref.getBoolean("pito", true)) {
            //Sound is called here
            SoundPool.playWhistle(getApplicationContext());

        }

        //check, if the voice output is active
        if (sharedPref.getBoolean("voz", true))
        {
            //String, that will be spoken
            String textToSpeak = getResources().getString(R.string.pausa) + ejercicioNext;;
            //pass the String to the ttsManager for speaking
            ttsManager.initQueue(textToSpeak);
        }

        //start a new intent
        Intent intent = new Intent(this, Pause_4.class);
        // Reaching the end goes the same way as the right button, to Pause_4.
        startActivity(intent);
        overridePendingTransition(0,0);

        //finish the current Activity
        finish();
    }


    private void setUpBottomBanner(){
        // Create a banner ad.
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



    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle. It is resumed, paused and destroyed alongside
        // it, each behind a null check.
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

    private void requestNewInterstitial () {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    //Dialog shown after the close Button was clicked
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){

            //Initialize the Dialog with all it's characteristics
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or an outside tap dismisses it, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Initialize the close ImageView from the layout, to add an onClickListener
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            //Initialize the salir Button from the layout, to add an onClickListener
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);

            //Initialize the continuar Button from the layout, to add an onClickListener
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            //if the close Button is clicked, dismiss the dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            //if the salir Button is clicked, go back to the workout overview (Clase9ActivityEntreno4)
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exit opens the workout overview and shows the interstitial.
                    startActivity( new Intent(getApplicationContext(), Clase9ActivityEntreno4.class) );

                    mInterstitialAd.show();

                    //isCanceled, so the countdown in this activity will be stopped
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            //if the continuar Button is clicked, just dismiss
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            //show the dialog
            dialog.show();

        }
    }




}
