/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, an animation read from
 * assets, and a countdown drawn as seconds text plus a progress bar, and it speaks cues through
 * TTSManager when the "voz" preference is on. Every button handler and both CountDownTimer
 * callbacks share two flags, isPaused and isCanceled. A handler only sets a flag, and the running
 * timer cancels itself on its next tick. Resuming builds a fresh timer from timeRemaining, the
 * last value a tick stored. When the count ends or an arrow is pressed, the screen opens a pause
 * activity and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Exercise data is set once in onCreate. The first four values are passed to the detail
     * screen, and ejercicioNext is spoken when the screen moves forward.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    String ejercicioDesc;


    
    // Timer 
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Shared with the timer callbacks. While either flag is true, the next tick cancels the timer
     * instead of updating the display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Length of the exercise in seconds. It is used both for the starting milliseconds and as the
     * divisor that turns remaining time into progress.
     */
    private int duration;
    /**
     * Stored on every running tick; the continue button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button, so only the latest timer is referenced here.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    /**
     * Marks a test device in both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        Resources res = getResources();

        ejercicioName = res.getString(R.string.barra_m3_1);
        ejercicioDesc = res.getString(R.string.Desc_barra_m3_1);
        ejercicioGif = "barra_m3_1.gif";
        ejercicioVideo = "UXKtMxFOe6M";
        ejercicioNext = res.getString(R.string.barra_m3_15);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        TextView titulo1 = (TextView) findViewById(R.id.titulo);
        titulo1.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory. On an IOException the catch does nothing, so
            // the screen still opens, just without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}


        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);



        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        LinearLayout help = (LinearLayout)findViewById(R.id.info);
        help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausing here stops the countdown at its next tick. Only the continue button
                // starts it again.
                isPaused = true;
            	Intent two = new Intent(MainActivity3.this, DetailActivityClases.class);
                two.putExtra("titulo", titu);
                two.putExtra("desc", des);
                two.putExtra("gif", g);
                two.putExtra("video", v);
                startActivity(two);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        

        // 35 seconds, so the countdown below starts at 35000 ms.
        duration = Integer.parseInt("35");


        ImageView introduccion=(ImageView)findViewById(R.id.buttonInfoClases);
        introduccion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno7 info = new DialogInfoClase9Entreno7 (MainActivity3.this);
            }
        });

        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuar= (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Snapshot of the remaining time when the button is pressed. For example, a pause
                // at 12345 ms resumes from 12345 ms.
                final long s = timeRemaining;

                // Cancelling first keeps two timers from ticking at once. Otherwise both would
                // reach onFinish and each would open the next screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(s, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives a percentage of the full duration. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and
                            // anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Stops this timer on the first tick after a flag is set. The text,
                            // the bar and timeRemaining keep their last running values.
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice guidance.
                if (sharedPref.getBoolean("voz", true)) {
                    String audio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(audio);
                }

            }
        });

        // Detiene contador.
        ImageView pausa= (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String audio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(audio);
                }
                // The flag is set after the spoken cue is queued. The timer sees it within one 100
                // ms tick.
                isPaused = true;

            }
        });



        // Salida atras.
        ImageView anterior= (ImageView) findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is also set, so no tick updates the views while this screen is
                // leaving.
                isCanceled = true;

                // Voice guidance.
                if (sharedPref.getBoolean("voz", true)) {
                   
                    String audio = getResources().getString(R.string.pausa);
                    // The spoken text is the pausa string followed by an exercise name. The back
                    // arrow names the current exercise, while the forward arrow and the timer's
                    // end name ejercicioNext.
                    audio = audio + ejercicioName;
                    ttsManager.initQueue(audio);
                }
                // Going back opens Pause_3, while going forward or finishing the count opens
                // Pause_4.
                Intent siguiente = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(siguiente);
                // Disables the transition animation. finish then removes this screen from the back
                // stack, so Back on the pause screen does not return here.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Salida adelante.
        ImageView siguiente= (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // Voice guidance.
                if (sharedPref.getBoolean("voz", true)) {
                   
                    String audio = getResources().getString(R.string.pausa);
                    audio = audio + ejercicioNext;
                    ttsManager.initQueue(audio);
                }

                Intent siguiente = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        ImageView cerrar= (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	DialogCerrarRutina cuadro = new DialogCerrarRutina ( MainActivity3.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
                }
            });


        ImageView share=(ImageView)findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share with"));

            }
        });


        // Timer.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees, so the bar fills from the opposite side while its value drops
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created before the timer starts. Every handler that queues speech runs only after
        // onCreate returns, so ttsManager is set by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Milliseconds for the first run: 35 * 1000 = 35000.
        long d = duration*1000;

        // Cuenta atras del ejercicio.
        countDownTimer = new CountDownTimer(d, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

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

        mInterstitialAd = new InterstitialAd(getApplicationContext());

        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        mInterstitialAd.isLoaded();
        // Loads a new ad each time one is closed, so a later show has content ready.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        };
        mInterstitialAd.setAdListener(adListener);

        // First load, so an ad may be ready by the time the user exits through the close dialog.
        requestNewInterstitial();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation when the screen becomes visible again. The countdown stays paused
        // until the continue button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave at once. It pauses the timer and asks through the close dialog.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows its dialog inside the constructor, so callers create it without keeping the
     * reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside dismisses the dialog, like the close icon. The
            // timer stays paused in each of these cases.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Cierra dialogo.
            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // Salir de la rutina.
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            // Continuar con la rutina.
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {			dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // Leaving opens Clase9ActivityEntreno7, shows the interstitial, marks the
                    // countdown canceled and finishes this screen.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno7.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }	
    
    /**
     * Called from onFinish of whichever timer reaches zero. It empties the bar, plays the optional
     * whistle and voice cue, then moves forward exactly as the right arrow does.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // Acaba con el silbato.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
       }

        if (sharedPref.getBoolean("voz", true)) {
           
            String audio = getResources().getString(R.string.pausa);
            audio = audio + ejercicioNext;
            ttsManager.initQueue(audio);
        }

        // Same destination as the forward arrow, so running out of time and skipping ahead lead to
        // the same pause screen.
        Intent siguiente = new Intent(this, Pause_4.class);
        startActivity(siguiente);
        overridePendingTransition(0, 0);
        finish();
       

    }
    
    private void setUpBottomBanner() {
        // The request adds DEVICE_ID as a test device; the listener callbacks do nothing.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(request);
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
        // The null checks guard the banner calls in the lifecycle methods. Pausing and resuming
        // the banner follows the activity.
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
        	// Releases the banner when the activity is destroyed.
        	mBottomBanner.destroy();
        }
    }

    /**
     * Called once from onCreate and again after each interstitial is closed. Every call builds a
     * new request with the same test device.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    
}
