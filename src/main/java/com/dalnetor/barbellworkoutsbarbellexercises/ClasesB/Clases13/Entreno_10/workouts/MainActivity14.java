/*
 * Runs one timed barbell exercise screen, a 35-second countdown with an animated GIF, a progress
 * bar, spoken cues and a bottom ad banner, then moves to the next rest screen. onCreate wires all
 * buttons and starts a CountDownTimer, and every button handler communicates with the running
 * timer only through the shared isPaused and isCanceled flags and the timeRemaining field. Pausing
 * lets the timer cancel itself on its next tick, and continuing builds a fresh timer from the
 * stored remaining time. When the countdown ends, onCountdownFinish plays the enabled cues, opens
 * Pause_15 and finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity14 extends AppCompatActivity {

    /**
     * Created and initialised near the end of onCreate, so it is set before any click handler or
     * timer callback can use it.
     */
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Exercise length in seconds; it is used both to build the first timer and to scale tick
     * values into progress-bar units.
     */
    private int duration;

    /**
     * Checked on every tick, so setting either flag stops the running timer at its next tick
     * without holding a reference to it.
     */
    private boolean isPaused =false;
    private boolean isCanceled =false;

    /**
     * Milliseconds left at the last tick, which the continue button uses as the length of the
     * replacement timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private AdView mBottomBanner;
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicioNext;
    private SharedPreferences sharedPref;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ORIENTACION
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // ejercicioNext holds the spoken name used by the forward button and the end of the
        // countdown, while ejercicioName is used by the back button and the title.
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";
        ejercicioNext = getResources().getString(R.string.barra_m8_1);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView txtTitulo = findViewById(R.id.titulo);
        txtTitulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // A failed asset read is ignored, so the screen still opens without the animation.
        try{
            InputStream inputStream = this.getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch(IOException e){}

        // Final copies so the anonymous click listener below can capture them for the detail
        // screen extras.
        final String titulo= ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video =ejercicioVideo;
        ImageView imageEjercicio = findViewById(R.id.ejer14);
        imageEjercicio.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = findViewById(R.id.info);
        // Pauses the countdown before opening the detail screen, so the exercise does not keep
        // counting while the user reads.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused=true;
                Intent intent= new Intent(MainActivity14.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);



            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds gives durationMillis 35000 below and a divisor of 350 for the progress
        // computation.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Setting isPaused stops the timer at its next tick while the info dialog is open.
                DialogInfoClase13Entreno10 dialog = new DialogInfoClase13Entreno10(MainActivity14.this);
            }
        });





        //ANUNCIO

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, because setUpBottomBanner uses it directly.
        setUpBottomBanner();


        //botón continuar
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        // Resumes by clearing both flags and starting a new timer for the stored remaining time,
        // since the paused timer has already cancelled itself.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled =false;
                // For example, a pause at 20400 ms left means the new timer runs for 20400 ms and
                // the display resumes at 20.
                long durationMillis = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Any existing timer is cancelled first, so two timers never update the same views
                // at once.
                countDownTimer = new CountDownTimer(durationMillis, 100){


                    @Override
                    public void onTick(long l) {

                        // Cancelling from inside the tick leaves timeRemaining at the value from
                        // the previous tick, which is the value the continue button resumes from.
                        if (isPaused || isCanceled){

                            cancel();
                        }else{

                            textView.setText(String.valueOf(l/1000));

                            // Maps the remaining milliseconds to 0 to 100, for example 17500 / (35
                            // * 10) = 50, with integer division rounding down.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }

                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();

                    }
                }.start();

                // The voice preference defaults to on when it has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        //ButtonPause
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);

        // Only sets isPaused and does not cancel the timer directly, so the timer stops at its
        // next tick, at most about 100 ms later.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();


                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

                isPaused=true;

            }
        });

        //Botton back

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Both flags are set so the running timer cancels itself even though this activity is
        // finishing.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused =true;
                isCanceled =true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String ejerName =ejercicioName;
                    ttsManager.initQueue(texto + ejerName);

                }
                // Going back opens Pause_14 with no transition animation, and finish() removes
                // this screen from the back stack.
                Intent intent= new Intent(MainActivity14.this, Pause_14.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //Botton forward

        ImageView buttonRigth = (ImageView) findViewById(R.id.right);
        // Skipping forward speaks the next exercise name and opens Pause_15, the same target as a
        // normal finish.
        buttonRigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused =true;
                isCanceled =true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String ejerName =ejercicioNext;
                    ttsManager.initQueue(texto + ejerName);

                }
                Intent intent= new Intent(MainActivity14.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });



        //llamamos al dialogo cerrar Rutina


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the dialog pauses the countdown, and only the continue button restarts
                // it, because the dialog's close and continue buttons just dismiss it.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity14.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });



        //buton share

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the workout and offers the store link as plain text through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,shareBody);
                startActivity(Intent.createChooser(intent,"Share with"));

            }
        });


        // The views and TTS manager are set up here, after all listeners are registered but before
        // the first timer starts, because the tick callbacks use them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // The first run uses the full duration, and later runs come from the continue button using
        // timeRemaining.
        long durationMillis = duration * 1000;
        countDownTimer = new CountDownTimer(durationMillis, 100){

            @Override
            public void onTick(long l) {

                // The same tick logic as the continue button's timer, so pausing and cancelling
                // behave the same for the first run.
                if (isPaused || isCanceled){
                    cancel();
                }else{

                    textView.setText(String.valueOf(l/1000));
                    // The text shows whole seconds, for example l = 34900 gives 34 while the bar
                    // gives 34900 / 350 = 99.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * The GIF animation runs only while the activity is visible, starting in onStart and stopping
     * in onStop.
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




    //dialogo cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless, title-less confirmation dialog with close, exit and
         * continue buttons; it is shown as soon as the object is constructed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().

                    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            // Exiting marks the timer cancelled, returns to the routine screen
            // Clase13ActivityEntreno10 and finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled =true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();

                }
            });

            // Dismissing leaves isPaused true, so the user resumes the timer with the continue
            // button.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // The object is not kept anywhere, because the listeners capture the final dialog
            // reference.
            dialog.show();

        }

    }

    /**
     * The system back action asks for confirmation through the close dialog instead of leaving
     * directly.
     */
    @Override
    public void onBackPressed() {

        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity14.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }


    /**
     * Called from either timer's onFinish when the countdown reaches zero; it resets the bar,
     * plays the enabled cues and moves to the rest screen.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The whistle preference defaults to on when it has never been saved.
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());

        }
        if (sharedPref.getBoolean("voz", true)) {

            String texto = getResources().getString(R.string.pausa);
            String ejerName =ejercicioNext;
            ttsManager.initQueue(texto + ejerName);

        }

        // Finishing after the transition keeps this exercise screen off the back stack.
        startActivity(new Intent(MainActivity14.this, Pause_15.class));
        overridePendingTransition(0,0);
        finish();
    }


    //MOSTRAR ANUNCIO
    private void setUpBottomBanner()
    {

        // The request registers DEVICE_ID as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);


        // Both callbacks are empty, so load and close events have no effect on the screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdClosed()
            {
            }
        });

    }

    /**
     * The banner is paused and resumed with the activity, and the null checks cover lifecycle
     * calls that happen before onCreate assigns it.
     */
    @Override
    public void onResume(){

        super.onResume();
        if (mBottomBanner!= null) {
            mBottomBanner.resume();
        }
    }
    //thenCall the pause method
    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }

    //Then destroy the banner by calling its destroy() method.
    @Override
    public void onDestroy()
    {
        // Destroying the banner here releases the ad view together with the activity.
        super.onDestroy();
        if (mBottomBanner!=null){
            mBottomBanner.destroy();
        }
    }


}
