/*
 * Runs one timed exercise within a workout sequence. It shows the exercise title and a looping
 * GIF, counts down 35 seconds with a number and a progress bar, and speaks cues by text-to-speech
 * while the "voz" preference is on. Each countdown is a CountDownTimer whose ticks read the shared
 * isPaused and isCanceled flags and cancel themselves once either is set. The play button builds a
 * fresh timer from timeRemaining. The end of the countdown and the forward arrow both announce the
 * next exercise and open Pause_19, the back arrow opens Pause_18, and the back key and close
 * button offer to leave for the routine screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device, so requests from that device are marked
     * as test requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Exercise data set once in onCreate: the name is the title and is spoken by the back arrow,
     * and ejercicioNext is spoken before moving on to Pause_19.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TextView textView;                     // countdown
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it sets the timer's start in milliseconds and the divisor for
     * the progress bar.
     */
    private int duration;                            //contador
    private TTSManager ttsManager = null;        // sonido de la voz
    /**
     * The pausing controls only raise this flag, and a running timer cancels itself on its next
     * 100 ms tick.
     */
    private boolean isPaused = false;            // cuenta atras
    /**
     * Set by the arrows and the exit button; it stops the timer just as isPaused does, and
     * continue clears it again.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Milliseconds left at the last tick that was not paused; continue restarts from this value,
     * so a pause loses at most one tick interval.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so that continue can cancel it before building its replacement.
     */
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Locks the screen in portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // These strings feed the title, the detail screen and the spoken cues for both this
        // exercise and the next.
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_16);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_11);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets as raw bytes; a read failure is caught, and the screen
        // carries on without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ((ImageView) findViewById(R.id.ejer18)).setImageResource(R.drawable.ic_tool_8);




        //DETALLE DEL EJERCIO
        String titulo=ejercicioName;
        String desc=ejercicioDesc;
        String gif=ejercicioGif;
        String video=ejercicioVideo;

       ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening the detail screen pauses the countdown, and coming back does not
                        // resume it; the user must press continue.
                        gifImageView.stopAnimation();
                        isPaused = true;

                        Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                        intent.putExtra("titulo", titulo);
                        intent.putExtra("desc", desc);
                        intent.putExtra("gif", gif);
                        intent.putExtra("video", video);
                        startActivity(intent);
                    }
                });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A 35-second countdown, so the timer starts at 35,000 ms and the progress divisor is 350.
        duration = Integer.parseInt("35");

        //BOTON INFO
        ((ImageView)  findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // The info dialog also leaves the countdown paused until continue is
                        // pressed.
                        new DialogInfoGiantSet(MainActivity18.this);
                    }
                });

        // bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BOTON PLAY CONTINUAR
        ((ImageView)  findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Without this cancel, a timer still running from before would go on ticking
                // beside the new one, and both would call onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A paused or canceled timer stops itself on its next tick; only continue
                        // cancels it through countDownTimer. Pausing only sets a flag, and a later
                        // resume builds a new timer.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Milliseconds are divided by duration*10 to get a value falling from
                            // 100 to 0; for example 17,500 / 350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // A missing "voz" key reads as true, so voice cues are on until the preference
                // turns them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //BOTON PAUSAR
        ((ImageView)  findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The timer is not cancelled here; it stops on its own at the next tick, once it
                // sees the flag.
                isPaused = true;
            }
        });

        //BOTON PAUSA PARA ATRAS
        ((ImageView)  findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer stops itself if any tick arrives before finish()
                // takes effect.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String zuruck = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    String lastSpeech = zuruck + name;
                    ttsManager.initQueue(lastSpeech);
                }
                // The back arrow moves to the previous pause screen and speaks this exercise's
                // name, not the next one.
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON PAUSA PARA ADELANTE
        ((ImageView)  findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String vor = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    String lastSpeech = vor + name;
                    ttsManager.initQueue(lastSpeech);
                }
                // This follows the same route as onCountdownFinish, except that no whistle plays.
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //BOTON CERRAR RUTINA
        ((ImageView)  findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog opens at once, and the countdown is stopped through the flag below.
                new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        //BOTON COMPARTIR
        ((ImageView)  findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sharing pauses the workout and sends a plain-text store link through the system
                // chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT,  "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it drain from the other side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is made here, before any listener that calls initQueue can run, because
        // clicks are only handled after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The timer ticks every 100 ms and starts at duration*1000 = 35,000 ms.
        long interval = 1 * 100;
        long millisInFuture = duration * 1000;

        // The first countdown starts as soon as the activity is created; later runs come only from
        // the continue button.
        countDownTimer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                }
                else {
                    // Integer division truncates, so a tick at 34,900 ms shows 34.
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
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The GIF is restarted each time the activity becomes visible, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    //CONTINUAR BACKPRESSED
    @Override
    public void onBackPressed() {
        // The back key does not leave directly; it opens the exit dialog and pauses the countdown
        // the same way the close button does.
        new DialogCerrarRutina(MainActivity18.this);

        gifImageView.stopAnimation();

        isPaused = true;
    }

    //CONTADOR ONFINISH CUENTA ATRAS
    private void onCountdownFinish() {
        // The bar is cleared because the last tick may have left a value above zero.
        progressBar.setProgress(0);                  //PITO
        // The whistle, like the voice cue, plays when its preference is missing.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {         //LLAMADO PARA IR A LA SIGUIENTE PANTALLA
            String vor = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            String lastSpeech = vor + name;
            ttsManager.initQueue(lastSpeech);
        }
        // finish() takes this screen off the back stack, so pressing back on the pause screen does
        // not return here.
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    //ANUNCIO
    private void setUpBottomBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID
        // to get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The ad request is made once in onCreate, and the listener attached afterwards has empty
        // callbacks.
        mBottomBanner.loadAd(adRequest);


        //bottom banner testing:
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
    public void onResume(){
        super.onResume();
        //Movible Banner
        if (mBottomBanner != null) {
            // The banner is paused and resumed along with the activity and destroyed with it; the
            // null checks cover a view that was not found.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        //Movible Banner
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        //Movible Banner
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //Cuadro de dilogo para cancelar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a title-less dialog with a transparent background; making the object is
         * enough, and no reference is kept.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog also closes on back or an outside tap, and then leaves the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //BOTON CERRAR CUADRO DE DIALOGO
            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    dialog.dismiss();

                }
            });

            //BOTON QUE CIERRA LA RUTINA
            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Setting isCanceled makes any timer still ticking stop before the activity
                    // closes.
                    isCanceled = true;

                    // Opens the routine screen.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                    // The routine screen is started and this activity finished, ending the
                    // exercise sequence.
                    dialog.dismiss();
                    finish();

                }
            });

            //BOTON CONTINUAR
            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Continue only closes the dialog, so isPaused stays true and the countdown
                    // waits for the play button.
                    dialog.dismiss();

                }
            });

            // The dialog is shown from the constructor itself, so each `new
            // DialogCerrarRutina(...)` opens a new one.
            dialog.show();

        }

    }

}
