/*
 * Runs one timed barbell exercise screen. It loads the exercise name, description and animated
 * GIF, then counts down `duration` seconds while showing the seconds left and a draining progress
 * bar. The buttons share two flags, `isPaused` and `isCanceled`. Each timer's `onTick` cancels its
 * own timer when either flag is set, and Play builds a new timer from `timeRemaining`, the value
 * the last live tick stored. When a countdown ends, `onCountdownFinish` gives a whistle and spoken
 * cue, as the preferences allow, and hands over to `Pause_2`. Back, close and left open
 * `DialogCerrarRutina`, whose exit path shows an interstitial ad that is reloaded whenever one
 * closes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Also sets the progress divisor `duration * 10`, so it must be nonzero before any tick runs.
     */
    private int duration; // Seconds
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by any control that interrupts the exercise. The running timer checks it on every tick
     * and cancels itself, so `timeRemaining` keeps the last shown value.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and next buttons and by the dialog's exit button; only Play clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the latest live tick. It starts at 0, and every timer Play creates
     * starts from this length.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Shown only from the exit button of `DialogCerrarRutina`.
     */
    private InterstitialAd mInterstitialAd;


    private GifImageView gifImageView;

  
    
    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Passed to `addTestDevice` for both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    /**
     * Filled in `onCreate`. Name, description, GIF file and video id go to the detail screen, and
     * `ejercicioNext` is spoken before the pause screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        // An asset file name, opened through `getAssets()`, not a drawable resource.
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_2);






        ImageView image  = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_02);

        TextView titulo  = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // Animación personal del Ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory as bytes. If the asset cannot be opened, the
        // `IOException` is swallowed and the view shows no animation.
        InputStream inputStream;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();

        } catch (IOException e) {
        }


        // Final copies, because the anonymous click listener below can only capture final locals.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

       


        ImageView ejer1  = (ImageView) findViewById(R.id.ejer1);
        ejer1.setImageResource(R.drawable.ic_tool_8);


        //información del ejercicio
        final LinearLayout infoejercicio = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen. Setting `isPaused` makes the next tick cancel the countdown, so
        // the user must press Play when they come back.
        infoejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity1.this,DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });






        // Two keys are read later: "voz" turns the spoken cues on and "pito" the whistle, and both
        // default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        
        //------------
        duration = Integer.parseInt("35");




        //---- Info Ejercicios

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                gifImageView.stopAnimation();
                isPaused = true;

                // Only `isPaused` is set, so the countdown stops at its next tick and stays
                // stopped after the dialog closes until Play is pressed.
                new DialogInfoGiantSet(MainActivity1.this);

            }
        });
        
        
        
        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();






        ImageView buttonPlay  = (ImageView) findViewById(R.id.continuar);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This starts a fresh timer from the last recorded timeRemaining. Pressing Play
                // before the first tick has run would pass 0 here, which finishes at once. A
                // second Play press while running cancels this timer before starting another.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The 100 ms tick keeps the bar smooth, while the text changes only once per
                // second because of integer division.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            // Whole seconds, rounded down: 34999 ms shows 34.
                            textView.setText("" + (millisUntilFinished / 1000));

                            // Percentage of the exercise time left
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // The divisor `duration * 10` maps milliseconds onto 0–100. With 35
                            // seconds, 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                            progressBar.setProgress(progress);
                            // Stored only on live ticks, so a pause keeps the last displayed time
                            // for the next Play.
                            timeRemaining = millisUntilFinished;

                        } else this.cancel();
                    }

                    public void onFinish() {

                        onCountdownFinish();
                    }

                }.start();

                // The `ttsManager` is created later in `onCreate`, before any click can be
                // handled, so it is ready here.
                if (sharedPref.getBoolean("voz", true)) {

                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);

                }
            }
        });

        ImageView buttonPause  = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String sn_weiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_weiter);
                }

                // Pause only raises the flag. The running timer cancels itself on its next tick,
                // at most about 100 ms later.
                isPaused = true;
            }
        });

        ImageView buttonLastSetImage  = (ImageView) findViewById(R.id.left);
        buttonLastSetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit confirmation and stops both the animation and the countdown.
                // `isCanceled` stays set until Play.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        ImageView buttonNextSetImage  = (ImageView) findViewById(R.id.right);
        buttonNextSetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags make the current timer cancel itself on its next tick, after this
                // screen hands over to the pause screen.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.pausa);
                    String proxejer = ejercicioNext;
                    // The cue is the pause phrase followed directly by the next exercise name,
                    // with no separator added.
                    ttsManager.initQueue(pausa + proxejer);

                }


                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                // Zero transition animations, so the switch to the pause screen is immediate.
                overridePendingTransition(0, 0);


            }
        });

        final ImageView buttonExit  = (ImageView) findViewById(R.id.buttonClose);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation as back; only `isPaused` is set here.
                new DialogCerrarRutina(MainActivity1.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare  = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share offered through a system chooser, and the countdown is paused
                // while it is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks toward the other side as progress falls from 100
        // to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();

        // Must run before any spoken cue, because every `initQueue` call goes through this
        // manager.
        ttsManager.init(this);



        // 35 * 1000 = 35000 ms, computed in int and then widened to long.
        long counter = (duration * 1000); // Milliseconds

        // The first timer starts by itself from the full duration. It has the same body as Play's
        // timer, which starts from `timeRemaining`.
        countDownTimer = new CountDownTimer(counter, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    textView.setText("" + (millisUntilFinished / 1000));

                    // Percentage of the exercise time left
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else this.cancel();
            }

            // Reached only when a timer runs to its end without being canceled by the flags.
            public void onFinish() {

                onCountdownFinish();
            }

        }.start();


        //Ads
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        
        mInterstitialAd.isLoaded();

        // Each closed ad triggers a new load, so a later exit can show another one.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Request a new interstitial when this one is closed.
                requestNewInterstitial();
            }
        });
        // Cache an interstitial as soon as the activity is created.
        requestNewInterstitial();



    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Restarts the GIF when the screen becomes visible again; the countdown itself is left to
        // the flags and Play.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back is intercepted. Instead of leaving, the confirmation dialog opens and the countdown
        // pauses.
        new DialogCerrarRutina(MainActivity1.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's `onFinish`. It signals the end of the exercise and replaces this
     * screen with the pause screen.
     */
    private void onCountdownFinish() {

        // Forces the bar empty, since the last tick may have left it slightly above 0.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());


        if (sharedPref.getBoolean("voz", true)) {

            String pausa = getResources().getString(R.string.pausa);
            String proxejer = ejercicioNext;
            ttsManager.initQueue(pausa + proxejer);

        }

        // Together with `finish()`, this takes the screen off the back stack, so back from the
        // pause screen does not return here.
        startActivity(new Intent(this, Pause_2.class));
        overridePendingTransition(0, 0);
        finish();
    }
    
    
        // Banner BottomBanner

    private void setUpBottomBanner() {



        // Setting up an advertisement of BottomBanner size.
        AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // The request carries the same test-device id as the interstitial. The listener below
        // reacts to no events.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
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
        // The null checks guard the banner lifecycle calls; the field is assigned in `onCreate`.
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
    
    
    
    // --------------------------------------- CUADRO DE DIALOGO -----------------
    private class DialogCerrarRutina {

        /**
         * Building the object shows the dialog at once, and callers keep no reference to it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap also dismisses it, leaving the caller's flags set, so the
            // countdown stays stopped until Play.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonAceptar = (Button) dialog.findViewById(R.id.buttonSalir);

            final Button buttonCancelar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    dialog.dismiss();

                }
            });



            // Leaves for the level screen. `isCanceled` makes any still-running timer end on its
            // next tick, and `finish()` drops this screen.
            buttonAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Make an intent to start next activity.
                    Intent i = new Intent(getApplicationContext(),
                            Clase2ActivityNivel_3.class);
                    
                    startActivity(i);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });


            // Continue only closes the dialog; the user still has to press Play to resume the
            // countdown.
            buttonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    dialog.dismiss();

                }
            });




            dialog.show();

        }
    }
    // --------------------------------------- FIN CUADRO DE DIALOGO -----------------
    
    
    
    
    private void requestNewInterstitial() {
        // Called once from `onCreate` and again from the interstitial's `onAdClosed`.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
