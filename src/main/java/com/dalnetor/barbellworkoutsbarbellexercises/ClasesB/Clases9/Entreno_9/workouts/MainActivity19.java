/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and an animated GIF
 * read from assets, counts down 35 seconds on a text view and a progress bar, then moves on to the
 * Pause_20 screen. Pausing works by setting isPaused, so the running timer cancels itself on its
 * next tick and leaves the last remaining time in timeRemaining. The continue button then starts a
 * fresh timer from that value. The left and right buttons jump to Pause_19 or Pause_20. Spoken
 * cues and a whistle play only when the "voz" and "pito" preferences are on, which they are when
 * never set.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Passed to the ad request as a test device, so ad loads on that device are flagged as test
     * requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null ;
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    /**
     * Length of the exercise in seconds; it is also the base that turns milliseconds left into a
     * progress value.
     */
    private int duration;

    /**
     * Read by every timer: when true, the current timer cancels itself at its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still running stops as well.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting; it is replaced each time the continue button is pressed.
     */
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;

    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);





        ImageView portadaImagen = (ImageView)findViewById(R.id.image);
        portadaImagen.setImageResource(R.drawable.clases_b_09);

        TextView textViewTitulo = (TextView)findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before it plays; on an IOException the view
        // stays empty and setup carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies, so the info listener can pass these values to the detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView buttonInfoEjerc = (ImageView) findViewById(R.id.ejer19);
        buttonInfoEjerc.setImageResource(R.drawable.ic_tool_8);

        LinearLayout caja = (LinearLayout) findViewById(R.id.info);
        caja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // This only freezes the countdown; nothing restarts it when the user comes back,
                // so the continue button is needed.
                isPaused = true;

                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo",titu);
                i.putExtra("desc",des);
                i.putExtra("gif",g);
                i.putExtra("video",v);
                startActivity(i);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, which gives a countdown of 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno9(MainActivity19.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last ticked value. For example, paused at 20400 ms left, the
                // new timer runs 20400 ms and the text restarts at 20.
                long duracionCuentaAtras = timeRemaining;
                // Cancelling the old timer first keeps two timers from writing to the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duracionCuentaAtras,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is the milliseconds per percent. With 35 s, 35000/350
                            // = 100 at the start and 17500 ms gives 50, so the bar drains from 100
                            // toward 0.
                            int progress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelling on the next tick is how pause works; timeRemaining keeps
                            // the value from the tick before.
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //TTS
                if(sharedPref.getBoolean("voz",true)) {
                    // Spoken only when the "voz" preference is on.
                    String text_6= getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text_6);
                }
        //TTS
            }
             });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPaused is set after the cue, so the timer cancels itself at its next tick and
                // timeRemaining holds where it stopped.
                gifImageView.stopAnimation();

                //TTS
                if(sharedPref.getBoolean("voz",true)) {
                    String text_6= getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text_6);
                }
                //TTS

                isPaused = true;
            }
        });


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags make the running timer cancel itself at its next tick, because this
                // screen is about to be finished.
                isPaused = true;
                isCanceled = true;
                //TTS
                if(sharedPref.getBoolean("voz",true)) {
                    String text_6= getResources().getString(R.string.pausa);
                    String text_7= ejercicioName;
                    // The cue joins the pause string and the exercise name with no separator
                    // between them.
                    ttsManager.initQueue(text_6+text_7);
                }
                //TTS

                Intent myIntent = new Intent(MainActivity19.this, Pause_19.class);
                MainActivity19.this.startActivity(myIntent);
                // A zero transition makes the switch to the pause screen instant, and finish()
                // removes this screen from the back stack.
                MainActivity19.this.overridePendingTransition(0,0);
                MainActivity19.this.finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //TTS
                if(sharedPref.getBoolean("voz",true)) {
                    String text_6= getResources().getString(R.string.pausa);
                    String text_7= ejercicioNext;
                    ttsManager.initQueue(text_6+text_7);
                }
                //TTS

                Intent myIntent = new Intent(MainActivity19.this, Pause_20.class);
                // This takes the same path as the end of the countdown: the right button skips
                // straight to Pause_20.
                MainActivity19.this.startActivity(myIntent);
                MainActivity19.this.overridePendingTransition(0,0);
                MainActivity19.this.finish();
            }
        });


        //Cerrar
        ImageView buttonB1 = (ImageView)findViewById(R.id.buttonClose);
        buttonB1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Perform action on click
                DialogCerrarRutina dialogo1 = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });




        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick which app receives the plain-text share.
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });





        // The bar and the timer text are found before the first timer starts below, because its
        // onTick writes to both. The 180-degree rotation draws the bar from the opposite side.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // The pause and continue cues and onCountdownFinish all speak through this manager.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        long duracionCuentaAtras = duration * 1000;
        // The first countdown runs the full 35000 ms and starts as soon as the screen is built;
        // 100 is the tick interval handed to the helper.
        countDownTimer = new CountDownTimer(duracionCuentaAtras,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int)(millisUntilFinished / (duration * 10));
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
        }.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF whenever the screen is shown again, for example after the detail
        // screen, but isPaused stays true, so the countdown waits for continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens the leave dialog instead of closing the screen.
        new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches its end. It clears the bar, whistles if "pito" is on, speaks the
     * pause cue and next name if "voz" is on, then replaces this screen with Pause_20.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        //TTS
        if(sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz",true)) {
            String text_7= getResources().getString(R.string.pausa);
            String text_8= ejercicioNext;
            ttsManager.initQueue(text_7+text_8);
        }
        //TTS
        Intent myIntent = new Intent(MainActivity19.this, Pause_20.class);
        MainActivity19.this.startActivity(myIntent);
        MainActivity19.this.overridePendingTransition(0,0);
        MainActivity19.this.finish();
    }


    /**
     * Set up and load the bottom banner ad.
     */
    private void setUpBottomBanner() {
        // Requests from the DEVICE_ID device are marked as test traffic.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so a loaded or closed ad changes nothing on screen.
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

        // Each lifecycle call is passed on to the banner, so it resumes, pauses and releases its
        // resources along with the activity.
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



    //dialogo de Elegir salir, en cualquier parte del entreno y te lleva al Main de entreno
    private class DialogCerrarRutina {
        /**
         * Builds and shows the leave-workout dialog inside the constructor. The close and continue
         * buttons only dismiss it and leave the timer paused until the screen's own continue
         * button is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog or pressing Back also dismisses it without
            // leaving.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Marks the timer as canceled, opens the workout's main screen, and finishes
                    // this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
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

}
