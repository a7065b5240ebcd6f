/*
 * Runs one timed exercise screen in a barbell workout: it shows the exercise title, an animated
 * GIF read from assets, and a countdown that drives a text timer and a progress bar. Two flags,
 * isPaused and isCanceled, are shared by every button handler and by the timer callbacks, and
 * timeRemaining carries the countdown across a pause. When the countdown ends, or the user skips
 * forward or back, the screen optionally whistles or speaks, opens Pause_8 or Pause_7, and
 * finishes itself. It also loads a bottom banner and an interstitial ad, and the interstitial is
 * shown when the user quits through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    /**
     * Exercise length in seconds, set once in onCreate, used both for the initial timer length and
     * as the divisor that turns milliseconds into progress.
     */
    private int duration;
    String ejercicioName, ejercicioGif, ejercicioDesc, ejercicioVideo , ejercicioNext;
    private GifImageView gifImageView;
    /**
     * Set by pause, info, share, close and back. The running timer cancels itself on its next tick
     * while this is true, so pausing never cancels the timer directly.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen by skipping or quitting, so any timer still alive stops at its
     * next tick instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value seen by a tick while running. The continue button builds a new timer
     * from it, so a resume restarts from the last tick, up to one tick interval earlier than the
     * real pause moment.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private InterstitialAd mInterstitialAd;


    //Ad
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The name, description, asset file and video id are fixed for this screen and are passed
        // on to the detail screen through the info panel.
        ejercicioName = getResources().getString(R.string.barra_m2_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_5);
        ejercicioGif = "barra_m2_5.gif";
        ejercicioVideo = "2e77cHGVTAk";
        ejercicioNext = getResources().getString(R.string.barra_m2_5);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        TextView ejercicioname = (TextView) findViewById(R.id.titulo);
        ejercicioname.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before the view animates it. If the read throws
        // IOException the catch does nothing, so the screen opens with no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Info
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        ImageView ej7 = (ImageView) findViewById(R.id.ejer7);
        ej7.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen stops the GIF and sets isPaused, so the countdown halts until
        // the continue button is pressed. onStart restarts only the GIF, not the timer.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);


            }
        });

        // The default preferences hold the "voz" (spoken cues) and "pito" (whistle) switches, and
        // both default to true when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Tiempo en segundos
        duration = Integer.parseInt("35");

        ImageView mImageButton = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the exercise info dialog also pauses the countdown.
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase9Entreno14 dialog = new DialogInfoClase9Entreno14(MainActivity7.this);

            }
        });

        //AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resume handler: it clears both flags and starts a fresh timer from timeRemaining,
        // because the previous timer cancelled itself when it saw isPaused.
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any timer still alive so that two timers never update the same views and
                // timeRemaining at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // The progress value is the percent of time left. For duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms
                            // gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Spoken cues use ttsManager, which is created later in onCreate. That is only a
                // concern if a click could happen before onCreate returns.
                if (sharedPref.getBoolean("voz", true)) {

                    String textoWeiterMachen = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoWeiterMachen);

                }
            }
        });

        //Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only stops the GIF and sets the flag. The timer notices at its next tick and
        // cancels itself, leaving timeRemaining at that tick's value.
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String textoPausar = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoPausar);

                }
                isPaused = true;
            }
        });


        //Anterior
        ImageView anterior = (ImageView) findViewById(R.id.left);

        // Going back sets both flags so the current timer stops, announces the pause text plus
        // this exercise's name, and replaces this screen with Pause_7.
        // overridePendingTransition(0, 0) removes the switch animation.
        anterior.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(pausa + name);

                }

                Intent pausaanterior = new Intent(MainActivity7.this, Pause_7.class);
                startActivity(pausaanterior);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Siguiente
        ImageView siguiente = (ImageView) findViewById(R.id.right);

        // Skipping forward follows the same steps as going back, but it announces ejercicioNext
        // and opens Pause_8, the same target that a finished countdown opens.
        siguiente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String pausa = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(pausa + name);

                }

                Intent pausaanterior = new Intent(MainActivity7.this, Pause_8.class);
                startActivity(pausaanterior);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //Cerrrar
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // The close button shows the quit dialog and pauses. The dialog's own buttons decide
        // whether the user leaves or stays.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the countdown, then sends a plain-text link through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink toward the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is created before the first timer starts, so onCountdownFinish and
        // the button handlers find it set.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long milliseconds = duration * 1000;

        // The initial countdown is asked to tick every 100 ms. Its onTick body matches the one
        // built by the continue button, so the progress and pause behavior must be kept the same
        // in both places.
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows "34" and the last second shows
                    // "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.isLoaded();
        // Prepare an Interstitial Ad Listener
        mInterstitialAd.setAdListener(new AdListener() {

            // Requesting a new ad after each close keeps one loaded for the next show() call.
            @Override
            public void onAdClosed() {
                // Load the next ad once this one is closed.
                requestNewInterstitial();
            }
        });

        // Call the function to load the Ad
        requestNewInterstitial();

    } // Fin de onCreate

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF is resumed here, so the timer stays paused after returning from another
        // screen until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave directly. It opens the same quit dialog as the close button and
        // pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Runs when a timer reaches its end. It empties the bar, plays the whistle and speaks the next
     * exercise if each setting is on, then opens Pause_8 and closes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());

        }
        if (sharedPref.getBoolean("voz", true)) {

            String pausa = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(pausa + name);

        }

        Intent pausasiguiente = new Intent(MainActivity7.this, Pause_8.class);
        startActivity(pausasiguiente);
        overridePendingTransition(0, 0);
        finish();
    }


    //Inicio Admob
    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device, and the same builder setup is repeated
        // for the interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Load ads into Banner Ads
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener for the AdView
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
        // These lifecycle calls pass pause, resume and destroy to the banner. The null checks
        // guard against the field not being set.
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

    // Request a new AdMob interstitial Ad
    private void requestNewInterstitial() {
        // Loads the next interstitial. It is called once at the end of onCreate and again each
        // time an ad is closed.
        AdRequest adRequestFull = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequestFull);
    }
    // FIN AdMob

    private class DialogCerrarRutina {
        /**
         * Building an instance creates, wires up and shows the dialog at once, so callers keep no
         * reference to it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            // A transparent window background lets the custom layout set the dialog's visible
            // shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // The close icon and the continue button only dismiss the dialog. The countdown stays
            // paused until the screen's own continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });


            // Quitting opens the routine's list screen, shows the interstitial, sets isCanceled so
            // any remaining timer stops, and finishes this screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity7.this.startActivity(new Intent(MainActivity7.this.getApplicationContext(), Clase9ActivityEntreno14.class));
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

}
