/*
 * Runs one timed exercise screen: it shows a fixed exercise title, a GIF read from assets and a
 * 35-second countdown with remaining seconds and a progress bar, speaking cues through TTSManager
 * and whistling at the end when the "voz" and "pito" preferences allow. The flags isPaused,
 * isCanceled and isFinished are shared between the button listeners and the running
 * CountDownTimer: a button sets a flag, and the timer cancels itself on its next tick, leaving
 * timeRemaining for the continue button to restart from. Leaving goes to Pause_24 through the left
 * button, or through a confirm dialog back to Clase10ActivityEntreno2 while an interstitial is
 * shown. A bottom banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in seconds; it is used both to build the starting milliseconds and as the
     * divisor that turns milliseconds into a 0 to 100 progress value.
     */
    private int duration;
    /**
     * Set by every button that halts the exercise; a running timer sees it on its next tick and
     * cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left, so a timer that is still ticking stops instead of
     * updating a closing screen.
     */
    private boolean isCanceled = false;
    /**
     * Updated on every tick that is not paused, and the only value the continue button uses to
     * rebuild the timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set once by onCountdownFinish and not reset on this screen, so after the end the continue
     * button does nothing.
     */
    private boolean isFinished = false;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Added as a test device to both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Fixed data for this exercise; the same four values are passed to the detail screen from
        // the info area.
        ejercicioName=this.getResources().getString(R.string.barra_m3_25);
        ejercicioDesc=this.getResources().getString(R.string.Desc_barra_m3_25);
        ejercicioGif="barra_m3_25.gif";
        ejercicioVideo="iRocVAoL8Ho";

        // Local final copies are what the info listener captures and sends as extras.
        final String titulo=ejercicioName;
        final String desc=ejercicioDesc;
        final String gifi=ejercicioGif;
        final String video=ejercicioVideo;

        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the asset cannot be opened, the
            // IOException is swallowed and the view simply shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here means the timer stops on its next tick, so time does not run while
                // the detail screen is open.
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused = true;
                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifi);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        ImageView introTool6 = (ImageView)findViewById(R.id.ejer24);
        introTool6.setImageResource(R.drawable.ic_tool_8);


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The string "35" parses to 35 seconds, which becomes 35000 ms for the first timer below.
        String duraEjer = "35";
        duration = Integer.parseInt(duraEjer);
        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is created and not stored; pausing before it opens keeps the
                // countdown still meanwhile.
                DialogInfoClase10Entreno2 dc = new DialogInfoClase10Entreno2(MainActivity24.this);
            }
        });
//admob
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinueX = (ImageView) findViewById(R.id.continuar);
        buttonContinueX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the countdown has ended there is nothing left to resume.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long duracion = timeRemaining;
                // A new timer is created on every resume. Any earlier timer still running is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from the saved timeRemaining with a 100 ms interval, with the same
                // tick logic as the first timer in onCreate.
                countDownTimer = new CountDownTimer(duracion, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division drops the fraction, so 34999 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Speech is on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str);
                }
            }
        });
        ImageView buttonPauseX = (ImageView) findViewById(R.id.pausa);
        buttonPauseX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
                // The timer notices this within one 100 ms tick, and timeRemaining keeps the value
                // from its last running tick.
                isPaused = true;
            }
        });
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags stop the running timer before this screen is replaced by the pause
                // screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String exName = getResources().getString(R.string.pausa);
                    String str=ejercicioName;
                    ttsManager.initQueue(exName + str);
                }
                Intent i = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(i);
                // Passing 0 for both animations makes the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so returning from the pause
                // screen does not land here again.
                finish();
            }
        });
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // This screen offers no forward button.
        buttonRight.setVisibility(View.GONE);

        ImageView butonClose = (ImageView) findViewById(R.id.buttonClose);
        butonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button opens the confirm dialog and pauses instead of leaving
                // directly.
                DialogCerrarRutina dc = new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView butonShare = (ImageView) findViewById(R.id.buttonShare);
        butonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String texto="https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                String gitHubLink = texto;
                sendIntent.putExtra(Intent.EXTRA_TEXT, gitHubLink);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The progress bar and timer text are assigned before the first timer starts, because
        // every tick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain in the opposite direction as progress falls
        // from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created here, before any listener can run, since the continue, pause and left buttons
        // and onCountdownFinish all queue speech through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long duracion = duration * 1000;
        // The first countdown starts as soon as the screen is created, with no press needed.
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // Prepare an interstitial ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed a new one is requested, so the next show call has a
        // fresh ad to load from.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial after user sees current one
                requestNewInterstitial();
            }
        });
        // Initiate a request to load the ad.
        requestNewInterstitial();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation runs only while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirm dialog as the close button and
        // pauses the countdown.
        DialogCerrarRutina dc=new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Marks the end so the continue button can no longer restart a timer.
        isFinished = true;
        // The last tick may have left a small value on the bar, so it is set to 0 explicitly.
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();
        // The whistle plays unless the "pito" preference has been stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String str = getResources().getString(R.string.end);
            ttsManager.initQueue(str);
        }
    }

    /**
     * Building an instance shows the dialog straight away; callers keep no reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context ctx){
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is cancelable, it can also be dismissed without a button; in
            // every case other than exit the countdown stays paused until the continue button is
            // pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing and continuing only dismiss the dialog; neither one resumes the timer.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exiting opens the routine screen and then tries to show the interstitial.
                    // isCanceled stops this screen's timer.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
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

    //interstitial

    private void requestNewInterstitial() {

        // Each interstitial load uses a new request built with the test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    //Banner
    private void setUpBottomBanner(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The banner load is started before its listener is attached; both callbacks are empty.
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
        // The banner is forwarded the activity's resume, pause and destroy so its own work follows
        // the screen.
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
        // Destroying the banner releases its resources when the activity goes away.
        super.onDestroy();
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
