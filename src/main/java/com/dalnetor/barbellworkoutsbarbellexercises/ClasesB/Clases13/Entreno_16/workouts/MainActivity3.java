/*
 * Runs one timed exercise step: it shows the exercise name, plays that exercise's GIF from assets,
 * counts down 35 seconds with a text label and a progress bar, and then moves on to Pause_4. The
 * arrows leave early, to Pause_3 or Pause_4. Pause and Continue share isPaused, isCanceled and
 * timeRemaining. Pausing makes the running timer cancel itself on its next tick, and Continue
 * starts a new timer from the last remaining time. Spoken cues go through TTSManager when the
 * "voz" preference is on, which is the default. The X button and Back open an exit dialog, and a
 * bottom banner and an interstitial ad are loaded while the screen is open.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each listener set up in onCreate reads and writes the fields below, so the screen's state lives
 * in these fields rather than in locals.
 */
public class MainActivity3 extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Checked by every tick; setting it true cancels the running timer on its next tick, about 100
     * ms later, without losing timeRemaining.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so that a tick arriving before the activity is gone
     * cancels the timer instead of updating the views.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Length of the step in seconds, parsed from keySec in onCreate; the progress maths divides by
     * it, so it must not be zero.
     */
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran while not paused; Continue restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so that Continue can cancel the old one before it replaces it.
     */
    private CountDownTimer countDownTimer;

    /**
     * These values describe the exercise shown; they are also sent to the detail screen and used
     * in spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The next exercise's name is looked up now so that the finish handler and the next arrow
        // can both announce it.
        ejercicioName= (getResources().getString(R.string.barra_m8_1));
        ejercicioDesc= (getResources().getString(R.string.Desc_barra_m8_1));
        ejercicioGif= ("barra_m8_1.gif");
        ejercicioVideo= ("EM6dZSEsgFk");
        ejercicioNext= (getResources().getString(R.string.barra_m8_15));


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        byte[] bytes;
        // The whole GIF is read into memory because the view takes a byte array; if the asset
        // can't be opened, the screen just shows no animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies, so the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and pauses the countdown; nothing resumes it on
        // return, so the user has to press Continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity3.this, DetailActivityClases.class);
                i.putExtra( "titulo", titu);
                i.putExtra( "desc", des);
                i.putExtra( "gif", g);
                i.putExtra( "video", v);
                startActivity(i);
            }
        });

// COGER DE PREFERENCES LAS SN
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // A fixed 35-second step; at 35 s the initial timer below runs for 35000 ms.
        String keySec;
        keySec = "35";
        duration = Integer.parseInt(keySec);


//****INFO EJERCICIO DIALOG
        final ImageView info_ejercicio = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the countdown and the GIF, and Continue resumes them afterwards.
        info_ejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno16(MainActivity3.this);

                }
        });

// BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



//ACCION BOTON CONTINUAR
        ImageView partir = (ImageView) findViewById(R.id.continuar);
        // Resumes after a pause. Both flags are cleared before the new timer starts, so its first
        // tick isn't cancelled at once.
        partir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The remaining time is copied before the timer starts, because each tick
                // overwrites timeRemaining.
                long px = timeRemaining;
                // Each press of Continue starts a new timer. The previous timer is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer in onCreate, but it starts from the saved
                // remaining time instead of the full duration.
                countDownTimer = new CountDownTimer(px, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress is the percent of time left: millis divided by one
                            // hundredth of the duration in ms. For example, 17500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();


//LEER EL VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    // The voice cue needs ttsManager, which is created and initialised further
                    // down in onCreate, before the user can press anything.
                    String ttsString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ttsString);
                }

            }
        });

//BOTON PAUSA
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag; the timer stops itself on its next tick, and timeRemaining
        // keeps the value that Continue will use.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

//LEER EL VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttsString);
                }

                isPaused = true;
            }
        });

//BOTON PREV
        ImageView prev = (ImageView) findViewById(R.id.left);
        // Going back sets both flags so the timer stops. It then announces the current exercise
        // and opens Pause_3 with no transition animation.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;


//LEER EL VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsString = (getResources().getString(R.string.pausa)+ ejercicioName);
                    ttsManager.initQueue(ttsString);
                }
                // finish() removes this screen, so Back from Pause_3 does not return to a half-run
                // countdown.
                Intent i = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

//BOTON NEXT
        ImageView next = (ImageView) findViewById(R.id.right);
        // Skipping ahead does the same as a natural finish, minus the whistle and the progress
        // reset: it announces the next exercise and opens Pause_4.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

//LEER EL VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String ttsString = (getResources().getString(R.string.pausa)+ ejercicioNext);
                    ttsManager.initQueue(ttsString);
                }

                Intent i = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

//****BOTON X
        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // The X button opens the same exit dialog as Back and pauses the step while the dialog is
        // shown.
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        final ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the step as well, since the chooser covers the screen.
        compartir.setOnClickListener(new View.OnClickListener() {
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

// PROGRESS BAR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so its fill shrinks from the other end as the progress
        // value falls toward zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();

// ******CONEXION VOZ*************************
        ttsManager.init(this);

        // duration is an int, so duration * 1000 is computed in int arithmetic before it is
        // widened. With 35 s it gives 35000 ms, with a tick every 100 ms.
        long millisInFuture = (duration * 1000);
        long countDownInterval = 100;
        // This first timer starts as soon as the screen is created. The text shows whole seconds
        // rounded down, so 34999 ms shows as "34".
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


// CONFIG INTERTITIAL BANNER
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed, another is requested at once so that a loaded ad is
        // ready for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    @Override
    //PARADA GIF CUANDO SE PONE EN SEGUNDO PLANO
    protected void onStart() {
        // Restarts the GIF when the screen becomes visible again; the countdown's own pause state
        // is not touched.
        super.onStart();
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        // Stops the GIF while the screen is hidden, to avoid animating off screen.
        super.onStop();
        gifImageView.stopAnimation();
    }


//*****DIALOGO CERRAR*******************************
    private class DialogCerrarRutina {
        /**
         * All the work happens in the constructor: it builds the dialog, wires its three buttons
         * and shows it. Callers discard the instance because the dialog holds everything it needs.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it like the close icon.
            // The step stays paused until Continue is pressed on the main screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the dialog's continue button only dismiss the dialog; neither one
            // resumes the countdown.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exit follows this order: open the routine screen, show the interstitial over it,
            // stop the countdown, then dismiss and finish.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting opens the routine screen and sets isCanceled so the countdown stops.
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno16.class);
                    startActivity(i);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    //PARADA EMERGENCIA CON EL BACK
    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of leaving at once, and the step is paused meanwhile.
        DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

//*****FUNCION CONO TIMER Y CONEXION PAUSA*****************
    private void onCountdownFinish() {
        // Called from either timer's onFinish. The bar is reset to empty because the last tick
        // usually leaves a small value above zero.
        progressBar.setProgress(0);

//LEER EL PITO
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays only if the "pito" preference is on, which is the default.
            SoundPool.playWhistle(getApplicationContext());
        }


//LEER EL VOZ
        if (sharedPref.getBoolean("voz", true)) {
            String ttsString = (getResources().getString(R.string.pausa)+ ejercicioNext);
            ttsManager.initQueue(ttsString);
        }

        // A natural finish always leads to Pause_4, the same screen the next arrow opens.
        Intent i = new Intent(this, Pause_4.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }

//******BANNER ACCION FUNCION*******************************
    private void setUpBottomBanner() {
        // The banner request is built with the test device registered through addTestDevice.
        final AdRequest bottomBannerRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomBannerRequest);
        // Both listener callbacks are empty, so loading and closing the banner trigger nothing
        // here.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

//BANNER ACCION
    @Override
    public void onResume() {
        // The banner's lifecycle follows the activity: it is resumed here, paused in onPause and
        // destroyed in onDestroy. The null checks cover calls made before the view has been looked
        // up.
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
//BANNER FLOTANTE FINAL
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


// BANNER ANUNCIO
    private void requestNewInterstitial() {
        // Builds a fresh request each time, both at startup and after every close of the
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

}
