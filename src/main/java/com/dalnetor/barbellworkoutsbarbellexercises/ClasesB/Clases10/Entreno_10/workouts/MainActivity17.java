/*
 * Runs one timed exercise screen of a workout: it plays the exercise GIF from assets, counts down
 * 35 seconds with a text readout and progress bar, and moves to the next pause screen when the
 * time runs out. The countdown callbacks and the click listeners share the isPaused, isCanceled
 * and timeRemaining fields. Pausing only sets a flag, and the running timer cancels itself on its
 * next tick. Continue builds a new timer from the last recorded remaining time. Voice prompts
 * depend on the "voz" preference and the whistle on "pito". The banner ad's resume, pause and
 * destroy follow the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds, set in onCreate. It also scales the progress value: each tick
     * sets progress to millisUntilFinished / (duration * 10).
     */
    private int duration;
    private TTSManager ttsManager = null;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Read by every tick of whichever timer is running. When either flag is true, that tick
     * cancels the timer instead of updating the display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Updated on each tick that is not paused, and stays 0 until the first such tick. Continue
     * uses it as the length of the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * The helper class from the app's own package, not android.os.CountDownTimer. Only one
     * reference is kept, so continue cancels the old timer before replacing it.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;



    private AdView mBottomBanner;




    @Override
    protected void onCreate(Bundle savedinstanced) {
        super.onCreate(savedinstanced);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m8_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14" + ".gif";
        ejercicioVideo = "bvY1J1KyBLQ";
        // ejercicioNext is the text spoken after the pause prompt when skipping or when the
        // countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m8_14);

        ImageView wide2 = (ImageView) findViewById(R.id.image);
        wide2.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);



        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read fully into memory for GifImageView.setBytes. If the asset cannot be
        // opened, the exception is swallowed and the screen stays without animation while the
        // timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation(); // START ANIMATION MANUALLY
        } catch (IOException ex) {

        }

        // VARIABLES PARA ABRIR OTRA ACTIVITY
        final String ejerciciosName = ejercicioName;
        final String ejercicioDescripcion = ejercicioDesc;
        final String ejercicioGifImageView = ejercicioGif;
        final String ejerciciosVideo = ejercicioVideo;

        ImageView imagenTools =(ImageView) findViewById(R.id.ejer17);
        imagenTools.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation(); // STOP ANIMATION MANUALLY
                // Setting isPaused makes the running timer cancel on its next tick, which is at
                // most about 100 ms later. timeRemaining keeps the last value so continue can
                // resume from it.
                isPaused = true;

                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo",ejerciciosName);
                intent.putExtra("desc",ejercicioDescripcion);
                intent.putExtra("gif",ejercicioGifImageView);
                intent.putExtra("video",ejerciciosVideo);

                startActivity(intent);
            }
        });




        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");


        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation(); // STOP ANIMATION MANUALLY
                // The info dialog pauses the timer but does not resume it. The user has to press
                // continue afterwards.
                isPaused = true;

                new DialogInfoClase10Entreno10(MainActivity17.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar= (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation(); // START ANIMATION MANUALLY
                isPaused = false;
                // Both flags are cleared before the new timer starts, so its first tick is not
                // cancelled right away.
                isCanceled = false;

                // Resumes from the last tick's value. For example, a pause at 12400 ms left gives
                // a new 12400 ms timer.
                long m = timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling first avoids two live timers that would both update the views and
                    // both call onCountdownFinish.
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(m, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Integer division gives a 0 to 100 scale for a 35 s duration: 35000 /
                            // 350 = 100 at the start and 12400 / 350 = 35 partway through.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;


                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                if (sharedPref.getBoolean("voz",true)){
                    String continuarEntrenamiento = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can be
                    // delivered, so it is set by the time this runs.
                    ttsManager.initQueue(continuarEntrenamiento);
                }

            }
        });

        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation(); // STOP ANIMATION MANUALLY
                if (sharedPref.getBoolean("voz",true)) {
                    String pausarEntrenamiento = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausarEntrenamiento);
                }
                // The timer is not cancelled here directly. The next tick sees the flag and
                // cancels itself.
                isPaused = true;


            }
        });



        ImageView back = (ImageView) findViewById(R.id.left );
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the still-running timer cancels on its next tick.
                // Otherwise it could reach onFinish and open Pause_18 after this screen has moved
                // to Pause_17.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    String siguienteEjer = getResources().getString(R.string.pausa);
                    String texto = ejercicioName;
                    ttsManager.initQueue(siguienteEjer+texto);
                }
                Intent intent = new Intent(MainActivity17.this,Pause_17.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation between this screen and the
                // pause screen.
                overridePendingTransition(0, 0);
                // finish removes this screen from the back stack, so returning from the pause
                // screen does not come back here.
                finish();



            }
        });

        ImageView skip= (ImageView) findViewById(R.id.right);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz",true)){
                    String siguienteEjer = getResources().getString(R.string.pausa);
                    String texto = ejercicioNext;
                    ttsManager.initQueue(siguienteEjer+texto);
                }
                Intent intent = new Intent(MainActivity17.this,Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView salir = (ImageView) findViewById(R.id.buttonClose);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the confirm-exit dialog and pauses the countdown. Dismissing the dialog
                // does not restart it.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation(); // STOP ANIMATION MANUALLY

                isPaused = true;




            }
        });
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation(); // STOP ANIMATION MANUALLY
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating 180 degrees makes the bar shrink from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        // These views are assigned here, before the first timer is created. The listeners
        // registered above only touch them from timer ticks, which start afterwards.
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised once per activity. Each later prompt goes through initQueue.
        ttsManager.init(this);


        // 35 * 1000 = 35000 ms, with a tick requested every 100 ms.
        long m = duration * 1000;

        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(m, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Shows whole seconds truncated, so 12400 ms displays as 12.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;

                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts as soon as the screen is created, without waiting for any button.
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the screen becomes visible again. The countdown stays paused
        // or running as its flags dictate.
        gifImageView.startAnimation(); // START ANIMATION MANUALLY


    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); // STOP ANIMATION MANUALLY

    }

    @Override
    public void onBackPressed()
    {

        // Back does not leave the screen. It opens the same exit dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation(); // STOP ANIMATION MANUALLY

        isPaused = true;


    }

    /**
     * Called from onFinish of either timer. It resets the bar, plays the whistle and speaks the
     * next-exercise prompt if the preferences allow, then moves on to Pause_18 without animation
     * and closes this screen.
     */
    private void onCountdownFinish() {

        // The last tick may leave a small non-zero value, so the bar is cleared explicitly.
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)){
            String siguienteEjer = getResources().getString(R.string.pausa);
            String texto = ejercicioNext;
            ttsManager.initQueue(siguienteEjer+texto);
        }



        Intent intent = new Intent(MainActivity17.this,Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();

    }

    /**
     * The constructor builds and shows the dialog right away. Callers create it with new and keep
     * no reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final android.app.Dialog dialog = new android.app.Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A ColorDrawable of 0 is fully transparent, so only the custom layout's own shape is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button acabar = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


//If button is clicked, close the custom dialog
            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog. The countdown stays paused until continue is pressed
                    // on the main screen.
                    dialog.dismiss();
                }
            });

            acabar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled so any later tick stops it, then returns to
                    // the routine screen and closes this one.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno10.class);
                    startActivity(intent);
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
//BANNER AD	
	   private void setUpBottomBanner() {
        // A request built with the test device registered above.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so load and close events have no effect.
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
        // The null checks guard the lifecycle calls. mBottomBanner is assigned in onCreate from
        // findViewById.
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
            // Releases the AdView's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }	

}
