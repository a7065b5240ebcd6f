/*
 * Runs one timed exercise screen: it shows the exercise title, a GIF loaded from assets, and a
 * 35-second countdown on a text view and a reversed progress bar, then whistles, speaks a prompt
 * and opens Pause_24. The countdown timer checks two shared flags, isPaused and isCanceled, on
 * every 100 ms tick and cancels itself when either is set. Most handlers just stop the GIF and
 * raise isPaused, while the continue handler builds a fresh timer from the last saved
 * timeRemaining. Spoken prompts depend on the "voz" preference and the whistle on "pito", both
 * true unless stored false, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Read by every tick of the active timer; setting it true makes the countdown cancel itself at
     * its next tick, while timeRemaining keeps the last value for resuming.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen from the left, right or exit controls; like isPaused it makes
     * the timer cancel itself on its next tick, and continue clears it again.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, used both for the starting millisecond count and as the divisor
     * that scales progress.
     */
    private int duration;
    private TextView textView;
    /**
     * Milliseconds left as of the last tick; every tick writes it, and the continue handler reads
     * it to restart where the countdown stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";
        // The next-exercise name uses the same string resource as the current name, so every
        // prompt on this screen announces this exercise.
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView imagen = (ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);
        TextView texto = (TextView)findViewById(R.id.titulo);
        texto.setText(ejercicioName);

        //Gif
        gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);
        try {
            // The GIF is read fully into memory from assets; if the asset can't be opened or read,
            // the exception is swallowed and setup continues.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //info//
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ejer = (ImageView)findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_tool_8);
        // Tapping the info row pauses the countdown and opens the detail screen, passing the
        // title, description, GIF file name and video id as extras.
        LinearLayout linearLayoutEjer = (LinearLayout) findViewById(R.id.info);
        linearLayoutEjer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intento1 = new Intent(MainActivity23.this, DetailActivityClases.class);
                intento1.putExtra("titulo", titulo);
                intento1.putExtra("desc", desc);
                intento1.putExtra("gif", gif);
                intento1.putExtra("video", video);
                startActivity(intento1);
            }});
        //info//
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the countdown runs 35000 ms.
        duration = Integer.parseInt("35");
        ImageView imageView = (ImageView) findViewById(R.id.buttonInfoClases);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is the whole action; the reference is not kept, and the
                // countdown stays cancelled until continue is tapped.
                final DialogInfoClase12Entreno6 dialog = new DialogInfoClase12Entreno6(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView imageView7 = (ImageView) findViewById(R.id.continuar);
        imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the saved remainder: any old timer is cancelled first so two timers
                // don't tick together, then a new one counts down from timeRemaining.
                long millisUntilFinished = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Flags are checked before drawing, so a pause raised between ticks stops
                        // the timer without overwriting timeRemaining.
                        if (isPaused || isCanceled) {

                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress runs from 100 to 0: with duration 35 the divisor is 350, so
                            // 35000 ms gives 100 and 17500 ms gives 50. The text shows whole
                            // seconds, so 34999 ms shows 34.
                            int progress = (int) (millisUntilFinished / (duration  * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;


                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
//voz
                if(sharedPref.getBoolean("voz", true)){
                    String speakString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speakString);
                }

//voz
            }
        });

        ImageView imageView8 = (ImageView) findViewById(R.id.pausa);
        imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pause only stops the GIF and raises isPaused; the timer cancels itself on its
                // next tick, and the last timeRemaining is kept for continue.
                gifImageView.stopAnimation();

//voz
                if(sharedPref.getBoolean("voz", true)){
                    String speakString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakString);
                }
//voz
                isPaused = true;
            }
        });

        ImageView imageView2 = (ImageView) findViewById(R.id.left);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are raised before leaving, so the running timer cancels itself
                // instead of carrying on after this screen finishes.
                isPaused = true;
                isCanceled = true;

//voz
                if(sharedPref.getBoolean("voz", true)){

                    String speakString = getResources().getString(R.string.pausa);
                    String ej = ejercicioName;

                    // The prompt is the pausa string followed directly by the exercise name, with
                    // no separator added.
                    ttsManager.initQueue(speakString+ej);
                }

//voz
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // With no transition animation the switch is immediate, and finish removes this
                // screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageView3 = (ImageView) findViewById(R.id.right);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

//voz
                if(sharedPref.getBoolean("voz", true)){

                    String speakString = getResources().getString(R.string.pausa);
                    String ej = ejercicioNext;

                    ttsManager.initQueue(speakString+ej);
                }

//voz
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView imageView4 = (ImageView) findViewById(R.id.buttonClose);
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

             // The close button shares the exit dialog with the back key, and the countdown is
             // paused while the dialog is open.
             final  DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageView5 = (ImageView) findViewById(R.id.buttonShare);
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link through the system chooser; after returning, the
                // countdown stays paused until continue is tapped.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                MainActivity23.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so the filled part shrinks from the opposite
        // side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //voz
        ttsManager = new TTSManager();
        // The speech manager is created after the click handlers are registered but before the
        // timer starts; the handlers read the field only when tapped.
        ttsManager.init(MainActivity23.this);
//voz
        long millisUntilFinished = duration * 1000;
        countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration  * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible: it starts here and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses the countdown, so
        // leaving requires the dialog's exit button.
        final DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog entirely in its constructor, so creating an instance is
     * enough to display it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // The close icon and the continue button only dismiss the dialog; the countdown stays
            // cancelled, so the user resumes with the on-screen continue control.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Exit marks the run as cancelled, opens the workout screen and finishes this
                    // one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),Clase12ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called by either timer when it reaches zero without being cancelled. It empties the bar,
     * whistles if pito is on, announces the next exercise if voz is on, and then moves to Pause_24
     * without a transition, closing this screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if(sharedPref.getBoolean("pito", true)){
        SoundPool.playWhistle(getApplicationContext());
        }
//voz
        if(sharedPref.getBoolean("voz", true)){
            String speakString = getResources().getString(R.string.pausa);
            String ej = ejercicioNext;

            ttsManager.initQueue(speakString+ej);
        }

//voz
        Intent intent = new  Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
//ADS
    private void setUpBottomBanner() {
        AdRequest adRequest;

        // The request registers DEVICE_ID as a test device, so that device receives test ads.
        adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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
//ADS
    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused, resumed and destroyed along with the activity, and each call
        // checks it for null first.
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
//ADS
}
