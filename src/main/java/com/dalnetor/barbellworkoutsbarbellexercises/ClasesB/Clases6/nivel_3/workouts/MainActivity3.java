/*
 * Runs one timed exercise step of a giant-set workout. It shows the exercise name and an animated
 * GIF loaded from assets, counts down a fixed duration on a progress bar and a text label, then
 * moves on to a pause screen. The isPaused and isCanceled flags are shared with each timer's tick
 * callback, which cancels itself once either flag is set. timeRemaining keeps the last reported
 * value, so the play button can start a fresh timer from there. Voice prompts go through a
 * TTSManager when the "voz" preference is on, banner and interstitial ads are loaded alongside,
 * and leaving the routine goes through a confirmation dialog built by the inner class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of one countdown in seconds. It is also the divisor that turns the remaining
     * milliseconds into a 0–100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null ;
    /**
     * Set by every button that interrupts the exercise. A running timer sees it on its next tick
     * and cancels itself, so pausing takes effect at the next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is being left (the back or next arrow, or exiting the routine) so the
     * running timer stops. Play clears it along with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the play button restarts from this
     * value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Only the most recent timer is kept here; play cancels the old one before replacing it.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    /**
     * Per-exercise content set in onCreate: the name, the description, the asset GIF file name,
     * the video value passed to the detail screen, and the name of the exercise that follows.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        // Asset file name read below; the same name is passed to the detail screen as the "gif"
        // extra.
        ejercicioGif = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";
        // Name of the following exercise, used only in spoken prompts when moving forward.
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_06);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into memory from assets and handed to the view as bytes before the
        // animation starts.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // The GIF is simply not shown if the asset can't be read
        }

        // Final copies taken now for the info listener; they carry the exercise fields into the
        // detail screen's extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        (findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            // Stops the GIF and pauses the timer before opening the detail screen, so the
            // countdown does not run out while it is shown. The user resumes with play.
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        /* Handler to check whether voice is muted or not */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds. On the 0–100 progress scale used below, each progress point is duration*10 =
        // 350 ms.
        duration = Integer.parseInt("35");

        // Handler to implement info button click listener
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only pauses the exercise; nothing here resumes it, so play must be
                // pressed afterwards.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialog = new DialogInfoGiantSet(MainActivity3.this);
            }
        });

        /************** Show Ad ********************/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes from the time left at the last unpaused tick. For example, pausing at
                // 20400 ms left restarts a timer for 20400 ms that shows 20 and progress 20400/350
                // = 58.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeToCount = timeRemaining;
                // Each press of play starts a new timer; the earlier one is cancelled first, so
                // only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Polls the same flags as the first timer, so a later pause or leave stops this
                // replacement too.
                countDownTimer = new CountDownTimer(timeToCount, 100) {

                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){

                            textView.setText("" + millisUntilFinished/1000);
                            // Remaining ms divided by duration*10 gives the percent left, e.g.
                            // 17500/350 = 50.
                            int progress = (int) (millisUntilFinished/(duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Stops this timer without updating timeRemaining, so a later play
                            // resumes from the previous tick's value.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Announces the resume only when the voice preference is on; the preference counts
                // as on when it is unset.
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag; the timer cancels itself at its next tick, and that tick's
                // value is not saved.
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);}
                isPaused = true;
            }
        });

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both flags are set so the timer stops. Then the previous pause screen opens
                // without a transition animation, and this activity finishes. The spoken text is
                // the pause phrase followed by the current exercise's name.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.pausa);
                    String texto1 = ejercicioName;
                    ttsManager.initQueue(texto+texto1);}
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the back arrow, but it announces the next exercise and opens Pause_4,
                // the same screen onCountdownFinish goes to.
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.pausa);
                    String texto1 = ejercicioNext;
                    ttsManager.initQueue(texto+texto1);}
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the leave-routine confirmation and pauses the exercise; the pause stays in
                // place if the user chooses to continue.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share of the app's store link through the system chooser; the
                // exercise is paused first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                MainActivity3.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // The listeners above read progressBar, textView and ttsManager, which are only assigned
        // here. This works because click callbacks run after onCreate returns.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Drawn flipped, so the bar empties from the opposite side as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        /* Init TTS Manager */
        ttsManager = new TTSManager();
        ttsManager.init(this);

        /* Start count down timer */
        long timeToCount = duration*1000;
        countDownTimer = new CountDownTimer(timeToCount, 100) {

            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    //millisUntilFinished is in milli second variable, hence it is divided by 1000 to get seconds
                    textView.setText("" + millisUntilFinished/1000);
                    int progress = (int) (millisUntilFinished/(duration * 10));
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

        /******************  Ad  ********************/
        // Prepare an Interstitial Ad Listener
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        //set up intertitial ad unit id
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();
        // Another interstitial is requested after one is closed, so one can be ready for the next
        // exit.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        //load new intertitial ad
        requestNewInterstitial();
    }

    /**
     * The GIF animation follows visibility: it starts in onStart and stops in onStop. The timer is
     * not touched here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so Back never closes the activity directly. It asks for confirmation
     * and pauses, as the close button does.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches its end. It empties the bar, plays the whistle if the "pito"
     * preference is on (on when unset), speaks the pause phrase plus the next exercise's name,
     * then replaces this screen with Pause_4.
     */
    private void onCountdownFinish (){
        progressBar.setProgress(0);
        // play whistle
        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)){
            String texto = getResources().getString(R.string.pausa);
            String ejercicioNext1 = ejercicioNext;
            ttsManager.initQueue(texto+ejercicioNext1);}
        Intent intent = new Intent(this, Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers the test device.
     */
    private void setUpBottomBanner(){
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

    /**
     * Forwards resume to the banner; pause and destroy below do the same for their events.
     */
    @Override
    public void onResume() {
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    // Request a new intertitial ad
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Leave-routine confirmation. The constructor builds and shows the dialog at once, so callers
     * only create an instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background, so only the custom layout's own shapes show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing or continuing only dismisses the dialog; the exercise stays paused until
            // play is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                // Leaving opens the level screen and then shows the interstitial. This activity's
                // timer is only cancelled on its next tick.
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), Clase6ActivityNivel_3.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
