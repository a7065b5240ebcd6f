/*
 * Runs one timed exercise screen of a workout. It shows the exercise GIF and title, counts down 35
 * seconds with a text timer and a progress bar, and speaks cues through TTSManager when the "voz"
 * preference is on. The countdown and the pause, continue, navigation and dialog handlers
 * coordinate through the shared isPaused and isCanceled flags and timeRemaining, and a running
 * timer watches the flags and stops itself. Finishing the countdown or tapping right moves to
 * Pause_14, tapping left moves to Pause_13, and leaving through the close dialog returns to
 * Clase10ActivityEntreno17 and shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {


    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * Several handlers set this: pause, info, share, back and close. The running timer checks it
     * on every tick and cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (left, right, or exiting through the close dialog) so a timer
     * still scheduled stops on its next tick; only continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. Continue restarts the countdown
     * from this value, so it can trail the real remaining time by up to one 100 ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; both timers use it to turn milliseconds into the progress
     * percentage.
     */
    private int duration;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    String ejercicioVideo;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioNext;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        // ejercicioNext is the name spoken, after the pause prefix, when moving forward to
        // Pause_14.
        ejercicioNext = getResources().getString(R.string.barra_m6_3);

        final ImageView myImageView = (ImageView)findViewById(R.id.image);
        myImageView.setImageResource(R.drawable.clases_b_10);



        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read whole from assets into memory; if the asset cannot be opened the
        // IOException is swallowed and the screen carries on without animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        // The info listener reads these final local copies, so later changes to the fields do not
        // reach it.
        final String titulo_d = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        final ImageView miniatura = (ImageView)findViewById(R.id.ejer13);
        miniatura.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info= (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Info pauses the countdown before opening the detail screen; the timer stays
                // stopped until continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;


            Intent i = new Intent(MainActivity13.this, DetailActivityClases.class);


            i.putExtra("titulo",titulo_d);
            i.putExtra("desc",desc);
            i.putExtra("gif",gif);
            i.putExtra("video",video);

            startActivity(i);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration is fixed at 35 seconds here; sharedPref is not read for it.
        String duration_ = "35";
        duration = Integer.parseInt(duration_);



//************************DIALOGO INFO****************************


        ImageView infoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        infoDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Like info, this pauses the countdown, and only continue restarts it.
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase10Entreno17 alertDialog = new DialogInfoClase10Entreno17(MainActivity13.this);

            }
        });


        // ANUNCIO BANNER


        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Needs mBottomBanner assigned on the line above.
        setUpBottomBanner();




//************************CONTINUAR****************************

        ImageView continuar = (ImageView) findViewById(R.id.continuar);

            continuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    gifImageView.startAnimation();

                    isPaused = false;
                    isCanceled = false;

                    long time = timeRemaining;

                    // This starts a fresh timer from the last value a tick saved in timeRemaining.
                    // The earlier timer is cancelled first and not reused.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Ticks every 100 ms with the same body as the first timer, so the first
                    // unpaused tick overwrites timeRemaining again.
                    countDownTimer = new CountDownTimer(time, 100) {
                        public void onTick(long millisUntilFinished) { // Cada 100ms se ejecuta esté método
                            // Only continue cancels timers from outside. Each one checks the shared
                            // flags on its next tick, up to 100 ms later, and stops itself. Only a
                            // tick that gets past this check updates the display and
                            // timeRemaining.
                            if (isPaused || isCanceled) {
                                cancel();
                            } else {
                                textView.setText("" + millisUntilFinished / 1000);

                                // With duration 35 the divisor is 350, so 35000 ms left gives 100
                                // and 17500 ms gives 50; integer division truncates, so 349 ms
                                // gives 0.
                                int value = (int) (millisUntilFinished / (duration * 10)); // porcentaje restante: ms / (DURACIÓN * 1000) * 100

                                progressBar.setProgress(value);
                                timeRemaining = millisUntilFinished;
                            }

                        }

                        public void onFinish() {
                            onCountdownFinish();
                        }
                    }.start();


                    // Spoken cue on resume; it is on by default if "voz" was never saved.
                    if (sharedPref.getBoolean("voz", true)) { //obtengo el estado guardado dl sharedpreference paa el registro de ajustes

                        String weiter = getResources().getString(R.string.sn_weiter);
                        ttsManager.initQueue(weiter);
                    }

                }

            });





//************************PAUSA****************************

        ImageView pausa = (ImageView) findViewById(R.id.pausa);

        pausa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // Pause does not cancel the timer directly. The flag set below makes it cancel
                // itself on the next tick, and timeRemaining keeps the value that continue resumes
                // from.
                gifImageView.stopAnimation();


                if (sharedPref.getBoolean("voz", true)) { //obtengo el estado guardado dl sharedpreference paa el registro de ajustes

                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }

                isPaused = true;
            }
        });

//************************LEFT****************************

        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // Both flags are set before leaving, so the running timer cancels itself on its
                // next tick instead of counting on after finish().
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) { //obtengo el estado guardado dl sharedpreference paa el registro de ajustes

                    String pause = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(pause);

                }


                Intent intent = new Intent(MainActivity13.this, Pause_13.class);

                startActivity(intent);
                // Zero animations make the swap to the pause screen instant, and finish() removes
                // this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });


//************************RIGHT****************************

        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) { //obtengo el estado guardado dl sharedpreference paa el registro de ajustes

                    String pause = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(pause);

                }

                // The same forward path that onCountdownFinish takes when time runs out.
                Intent intent = new Intent(MainActivity13.this, Pause_14.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

                }
        });


//************************CERRAR****************************


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // custom dialog
                DialogCerrarRutina alertDialog = new DialogCerrarRutina(MainActivity13.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });



//************************SHARE****************************

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the workout and offers the store link as plain text through a system
                // chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));



            }
        });






//*********************PROGRESS****************************



        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite direction from its default fill.
        progressBar.setRotation(180);
        // progressBar and textView must be assigned before the first timer starts below, since its
        // onTick writes to both.
        textView = (TextView) findViewById(R.id.timer);




        // Configuración de Text-To-Speach
        ttsManager = new TTSManager();
        // Created here, before any click can reach the handlers that queue speech.
        ttsManager.init(this);




        // Configuración del ProgressBar
        long time = duration * 1000;

        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) { // Cada 100ms se ejecuta esté método
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);

                    int value = (int) (millisUntilFinished / (duration * 10)); // porcentaje restante: ms / (DURACIÓN * 1000) * 100
                    progressBar.setProgress(value);

                    // Guardamos el tiempo restante, por si es pausado
                    timeRemaining = millisUntilFinished;
                }

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();



        //ANUNCIO TERMINO ENTRENO

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // Each time the interstitial closes, a new one is requested so show() has a fresh ad next
        // time.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Loads the first interstitial so one may be ready when the user leaves through the close
        // dialog.
        requestNewInterstitial();


    }





//*********************************************LOS METODOS*********************************************************


        @Override
        protected void onStart() {
            // Animation follows visibility, starting in onStart and stopping in onStop; this does
            // not resume the countdown.
            super.onStart();
            gifImageView.startAnimation();  }

        @Override
        protected void onStop() {
            super.onStop();
            gifImageView.stopAnimation(); }


        @Override
        public void onBackPressed() {
            // Back does not leave directly; it opens the same close dialog and pauses the
            // countdown.
            DialogCerrarRutina alertDialog = new DialogCerrarRutina(MainActivity13.this);

            gifImageView.stopAnimation();
            isPaused = true;
        }


    /**
     * Runs when a countdown reaches zero without being cancelled. It empties the bar, plays the
     * whistle if "pito" is on (default true), speaks the next exercise if "voz" is on, then
     * replaces this screen with Pause_14.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) { //obtengo el estado guardado dl sharedpreference paa el registro de ajustes

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) { //obtengo el estado guardado dl sharedpreference paa el registro de ajustes
            String pause = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(pause);

        }

        Intent intent = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }




//********************************DIALOGO CERRAR RUTINA************************************


    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog inside the constructor, so creating the object is all a
         * caller does.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent background lets the layout's own shape show around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            btnClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            // if button is clicked, leave the workout and show the interstitial
            btnSalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order is: start the workout list, show the interstitial, set isCanceled
                    // so any timer still scheduled stops, dismiss, then finish this activity.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));

                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            // if button is clicked, close the custom dialog
            btnContinuar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Staying keeps isPaused true, so the timer resumes only through the continue
                    // button.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }



//**********************************************PUBLICIDAD**************************************





        private void setUpBottomBanner() {
            // Builds a request that marks DEVICE_ID as a test device, then loads it into the
            // banner.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(DEVICE_ID)
                    .build();

            mBottomBanner.loadAd(adRequest);

            mBottomBanner.setAdListener(new AdListener() {


                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.

                }

                @Override
                public void onAdClosed() {
                    // Publicidad cerrada
                }

            });
        }



        @Override
        public void onResume() {
            super.onResume();
            // Forwards the lifecycle so the banner pauses and resumes with the screen and is
            // released on destroy.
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

        /**
         * Each call builds a fresh request; it runs once at startup and again after every close of
         * the interstitial.
         */
        private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(DEVICE_ID)
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }



}
