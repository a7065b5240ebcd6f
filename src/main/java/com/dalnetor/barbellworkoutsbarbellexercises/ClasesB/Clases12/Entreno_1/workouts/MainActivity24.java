/*
 * Runs one timed barbell exercise screen. It loads the exercise title, description and animated
 * GIF, then counts down 35 seconds with a reversed progress bar and a seconds label. Buttons pause
 * and resume the count, open a detail screen or info dialog, share the app, move to a pause
 * screen, or ask to close the routine. Pausing works through shared fields: isPaused or isCanceled
 * makes the running timer cancel itself on its next tick, timeRemaining keeps where it stopped,
 * and the continue button builds a fresh timer from that value. At zero, onCountdownFinish ends
 * the screen with an optional whistle and spoken cue, while banner and interstitial ads load
 * alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {
    
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, set to 35 in onCreate; both the starting milliseconds and the
     * progress scale are derived from it.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Default preferences, read for "voz" (spoken cues) and "pito" (whistle); both count as on
     * when missing.
     */
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;


    /**
     * Set by pause, info, detail, share, close and back; the running timer checks it on each tick
     * and cancels itself, so only the flag needs flipping.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a tick that still arrives neither updates views nor keeps
     * the timer going.
     */
    private boolean isCanceled = false;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    
    /**
     * Milliseconds left as of the last running tick; the continue button restarts the count from
     * this value rather than from the full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Once true, the continue button returns at once, so a finished exercise cannot be restarted
     * from this screen.
     */
    private boolean isFinished = false;
    
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Text comes from string resources and the GIF from an asset file; all four values are
        // also handed to the detail screen.
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif ="barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";

        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName); //titulo
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12); //background

        gifImageView = (GifImageView) findViewById(R.id.gifImageView); //GIF
        try {
            // The whole asset is read into memory and given to the view as bytes; if it cannot be
            // opened or read the exception is swallowed and no animation shows.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif ));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException er) {}

        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc= ejercicioDesc;
        final String gif= ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info); //Detalle ejercicio
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening details pauses the count; it resumes only when continue is pressed after
                // returning.
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused = true;
                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        ((ImageView)findViewById(R.id.ejer24)).setImageResource(R.drawable.ic_tool_8); //icono cuadro

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, giving 35000 ms as the first timer's length below.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno1 infoClases = new DialogInfoClase12Entreno1(MainActivity24.this);
            }
        });
        
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        
        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() { //Continuar
            @Override
            public void onClick(View v) {
                // After onCountdownFinish the count stays ended, whatever state the flags are in.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer is cancelled before being replaced so two timers never write to
                // the label and bar at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remaining time, e.g. paused at 20400 ms the label resumes
                // at 20 and the bar near 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by duration*10 so the full duration maps to 100: with 35 s,
                            // 35000/350 = 100 at the start and 17500/350 = 50 halfway.
                            int x = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(x);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }
                    
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
    
                // The spoken continue cue only plays when the voice preference is on.
                if (sharedPref.getBoolean("voz", true) == true) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });


        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() { //Pausa
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true) == true) {
                     String pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausa);
                }
                // Only the flag is set; the timer stops itself on its next tick and timeRemaining
                // keeps the last value for continue.
                isPaused = true;
            }
        });


        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() { //Anterior

            @Override
            public void onClick(View v) {
                // Both flags so the timer stops for good before this screen is replaced by the
                // pause screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true) == true) {
                   String pausa = getResources().getString(R.string.pausa);
                   String ejercicio = ejercicioName;
                   // The pause phrase and exercise name are joined with no separator added.
                   ttsManager.initQueue(pausa + ejercicio);
                }

                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                // No transition animation, and finish removes this screen so back does not return
                // to it.
                overridePendingTransition(0,0);
                finish();
            }

        });

        ((ImageView)findViewById(R.id.right)).setVisibility(View.GONE); //Siguiente



        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() { //Cerrar rutina
    
            @Override
            public void onClick(View v) {
                // Closing pauses first; if the user picks continue in the dialog, the count still
                // waits for the continue button.
                DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
    
        
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() { //Compartir
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the count and stops the GIF before the chooser opens.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"; //link app
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        //COUNTDOWN

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar drains in the opposite direction as its value falls from 100 toward
        // 0.
        progressBar.setRotation(180);//contador inverso
        
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000, computed as an int and widened to long on assignment.
        long diff = duration *1000;
    
        // First timer, with the same tick logic as the continue button's; continue later cancels
        // and replaces it.
        countDownTimer = new CountDownTimer(diff, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int x = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(x);
                    timeRemaining = millisUntilFinished; }
                else {
                    this.cancel();
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Loading a new ad each time one closes keeps one ready for the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                
            }
        });
        
        // First load, so an ad can be ready by the time the user exits.
        requestNewInterstitial();
    
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF follows the visibility lifecycle; the countdown keeps running while the
        // screen is hidden.
        gifImageView.startAnimation();
        
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
        
    }
    
    @Override
    public void onBackPressed() {
        // Back never leaves directly; the confirmation dialog decides, and the count is paused
        // meanwhile.
        DialogCerrarRutina cerrar = new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    
    /**
     * Reached from whichever timer hits zero; isFinished blocks continue, the bar empties and the
     * label shows the end text.
     */
    private void onCountdownFinish() { //FIN
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // Whistle and spoken end cue each depend on their own preference and can play together.
        if (sharedPref.getBoolean("pito", true) == true) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true) == true) {
            String fin = getResources().getString(R.string.end);
            ttsManager.initQueue(fin);
        }
    
    }
    
    private void requestNewInterstitial() {
        // Each interstitial request marks DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    
    
    private void setUpBottomBanner() {
    
        // The banner request marks the same device as a test device.
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        
        mBottomBanner.loadAd(adRequest2);
        
        
        // Both callbacks only call the superclass, so ad load and close change nothing here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed along with the activity's own lifecycle.
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    
    
    /**
     * Builds and shows the close-routine confirmation as soon as it is constructed; callers keep
     * no reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
    
            final Dialog dialog = new Dialog(context);
            // No title bar, cancellable by touching outside or back, and a transparent window so
            // only the layout's own background shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
    
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
            
                }
            });
    
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit opens the routine screen, shows the interstitial, sets isCanceled so a
                    // pending tick does nothing, then finishes this screen.
                    Intent intent=new Intent(getApplicationContext(),Clase12ActivityEntreno1.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue and the close icon only dismiss; the count stays paused until the continue
            // button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() { //NO cerrar, continuar.
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
            
                }
            });
            dialog.show();
        }
    }
    
}
