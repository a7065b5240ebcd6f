/*
 * Runs one timed exercise screen. It loops an asset GIF and counts down 35 seconds, showing whole
 * seconds and a draining progress bar, then moves to the Pause_23 screen. All the buttons and both
 * countdown timers share the `isPaused`, `isCanceled` and `timeRemaining` fields. A pause makes
 * the running timer cancel itself on its next tick. "Continue" builds a fresh timer from the saved
 * remaining time. The side arrows, the close dialog and the end of the countdown each start
 * another screen and finish this one, speaking through `TTSManager` when the "voz" preference
 * allows.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One exercise step of the routine; the exercise values are fixed in `onCreate` rather than read
 * from the launching intent.
 */
public class MainActivity22 extends AppCompatActivity {

    /**
     * Exercise length in seconds; also the divisor base for the progress percentage, so both
     * timers read it on every tick.
     */
    private int duration;

    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    String ejercicioDesc;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that interrupts the exercise; a running timer checks it on each tick and
     * cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen or quitting the routine, so a timer still ticking stops rather
     * than updating the views or finishing into the next screen.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining milliseconds seen by a running tick; "Continue" restarts the countdown from
     * this value instead of the full duration.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so "Continue" can cancel the old one before replacing it
     * and two timers never drive the views at once.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set to portrait mode.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Introducir valores
        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        // Asset file name, read from the app's assets folder below, not a drawable resource.
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";
        ejercicioNext = getResources().getString(R.string.barra_m8_2);
        //Fin Introducir valores

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // A missing or unreadable asset is swallowed, leaving the screen without animation but
        // otherwise working.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies are needed because the anonymous click listener below captures them.
        final String exerciseTitle = ejercicioName;
        final String exerciseDesc = ejercicioDesc;
        final String gifFile = ejercicioGif;
        final String videoId = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer22)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout detailButton = (LinearLayout) findViewById(R.id.info);
        // Freezes the animation and the countdown before opening the detail screen; the timer
        // stays stopped until "Continue" is pressed.
        detailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", exerciseTitle);
                intent.putExtra("desc", exerciseDesc);
                intent.putExtra("gif", gifFile);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds; the countdown below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        //Boton info clase
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            // The info dialog only pauses; it does not resume the countdown when closed.
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno5(MainActivity22.this);
            }
        });

        // Bottom Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the `findViewById` assignment, since `setUpBottomBanner` uses
        // `mBottomBanner` directly.
        setUpBottomBanner();

        // Continuar
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            // Resumes from the saved remaining time with the same tick logic as the first timer in
            // `onCreate`; both flags are cleared first so the new timer's ticks are not cancelled
            // at once.
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Shadows the seconds field with milliseconds; the tick below reaches the field
                // through `MainActivity22.this.duration`.
                long duration = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {

                        // Example: after a pause at 20300 ms, the new timer shows 20 and sets
                        // progress 20300 / 350 = 58.
                        if(!isPaused && !isCanceled){

                            textView.setText("" + millisUntilFinished / 1000);
                            int percent = (int) (millisUntilFinished / (MainActivity22.this.duration * 10));
                            progressBar.setProgress(percent);

                            //Save last time remaining
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelling from inside the tick is how a pause takes effect, within
                            // about one 100 ms tick interval.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //Text to speech
                if (sharedPref.getBoolean("voz", true)){
                    // `ttsManager` exists by click time because `onCreate` assigns it before
                    // returning.
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });

        // Pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            // Stops the animation and sets `isPaused`; the running timer notices it on its next
            // tick and keeps `timeRemaining` for "Continue".
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //Text to speech
                if (sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
                isPaused = true;
            }
        });

        // Mostar ejercicio izquierda
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            // Both flags stop the timer before leaving, so its `onFinish` cannot also launch a
            // screen.
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Text to speech
                if (sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String say = ejercicioName;
                    textToSpeech = textToSpeech+say;
                    ttsManager.initQueue(textToSpeech);
                }
                Intent intent;
                intent = new Intent(MainActivity22.this , Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing drops this screen from the back stack, so back from Pause_22 does not
                // return here.
                finish();
            }
        });

        // Mostar ejercicio derecha
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            // Same as the left arrow but goes to Pause_23 and announces `ejercicioNext`.
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Text to speech
                if (sharedPref.getBoolean("voz", true)){
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String say = ejercicioNext;
                    textToSpeech =  textToSpeech+say;
                    ttsManager.initQueue(textToSpeech);
                }
                Intent intent;
                intent = new Intent(MainActivity22.this , Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Mensahge de cerrar rutina
        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing the dialog class shows it; the timer is paused while it is open.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share Button
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });

        //Set up the progressbar
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        //Rotate the progressbar by 180 degrees
        progressBar.setRotation(180);
        // Receives the remaining whole seconds on each tick, e.g. 34999 ms shows "34".
        textView = (TextView)findViewById(R.id.timer);

        //Text to speech
        ttsManager = new TTSManager();
        // Created before the first timer starts, so `onCountdownFinish` always has an instance to
        // queue speech on.
        ttsManager.init(this);

        //Start countdown
        final long duration = this.duration * 1000;
        // Ticks every 100 ms from 35000 ms down; a pause cancels it and "Continue" replaces it.
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {

                if(!isPaused && !isCanceled) {

                    textView.setText("" + millisUntilFinished / 1000);
                    // 35 * 10 = 350, so the bar gets percent = ms / 350: 35000 ms gives 100, 17500
                    // ms gives 50, under 350 ms gives 0.
                    int percent = (int) (millisUntilFinished / (MainActivity22.this.duration * 10));
                    progressBar.setProgress(percent);

                    //Save last time remaining
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the screen becomes visible again; `onStop` stops it, so it does
        // not animate off-screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){
        // Back does not leave directly; it pauses and asks through the close dialog.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Shows its dialog as soon as it is constructed; callers keep no reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by touch outside, the close icon or "Continue" leaves `isPaused` set, so
            // the countdown stays stopped until the screen's continue button is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops any timer that is still running, so its finish cannot launch Pause_23
                    // after the user has quit.
                    isCanceled = true;
                    // Goes back to the routine's overview screen and finishes this one.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno5.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs only when a timer reaches zero without a pause; plays the whistle if "pito" is on
     * (default true), speaks the next exercise if "voz" is on, then replaces this screen with
     * Pause_23.
     */
    private void onCountdownFinish() {
        //Reset progressbar
        progressBar.setProgress(0);
        //Play whistle
        if(sharedPref.getBoolean("pito", true)){
            // The application context is passed rather than the activity, which finishes right
            // after.
            SoundPool.playWhistle(getApplicationContext());
        }
        //Text to speech
        if (sharedPref.getBoolean("voz", true)){
            String textToSpeech = getResources().getString(R.string.pausa);
            String say = ejercicioNext;
            textToSpeech =  textToSpeech+say;
            ttsManager.initQueue(textToSpeech);
        }
        //Start next exercice
        startActivity(new Intent(this, Pause_23.class));
        // Turns off the transition animation so the swap to the pause screen is instant.
        overridePendingTransition(0, 0);
        finish();
    }
    //######### BOTTOM BANNER #########
    // Bottom Banner
    private AdView mBottomBanner;

    /**
     * Represents the device ID that will receive test advertisements.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Sets up the bottom banner and loads ads constructing a new request.
     */
    private void setUpBottomBanner() {
        // Adds `DEVICE_ID` as a test device, so that device receives test ads.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Listener callbacks are empty, so loading success or failure changes nothing on screen.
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
        // The null check covers lifecycle calls that could arrive before `onCreate` assigned the
        // banner.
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
            // Releases the ad view with the activity; the timer is not cancelled here.
            mBottomBanner.destroy();
        }
    }
    //######### FIN BANNER ###########
}
