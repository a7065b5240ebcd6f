/*
 * Runs one timed exercise step of a workout. It shows the exercise title and a GIF loaded from
 * assets, then counts down 35 seconds with a progress bar and a seconds label, and at the end
 * plays an optional whistle and spoken cue before opening the next pause screen. The countdown
 * starts in onCreate and stops cooperatively: button handlers set isPaused or isCanceled, and the
 * running timer cancels itself on its next 100 ms tick. That leaves timeRemaining as the point the
 * continue button resumes from. Arrow buttons jump to neighbouring pause screens, the close button
 * and the back key open an exit dialog, and a bottom ad banner follows the activity's resume,
 * pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {

    /**
     * Created near the end of onCreate; the handlers that speak through it can only run after
     * onCreate has returned, so it is set by then.
     */
    private TTSManager ttsManager = null;
    //Controladore de tiempo.
    private int duration;
    /**
     * Milliseconds left as of the last tick that ran while not paused; only ticks write it, and
     * the continue button restarts the countdown from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set by pause, info, share and close; any tick that sees it cancels the timer, and only the
     * continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen; it stops the timer the same way isPaused does and is also
     * cleared only by the continue button.
     */
    private boolean isCanceled = false;

    //Views to display
    private ProgressBar progressBar;
    private TextView textView;

    private SharedPreferences sharedPref;

    /**
     * Passed to addTestDevice so that ad requests from the matching device are served as test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //Banner montage
    private AdView mBottomBanner;

    /**
     * Set once in onCreate and used for the title, the GIF, the detail screen and the spoken cues;
     * ejercicioNext is the name announced when moving forward or when the countdown ends.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        // Only passed on to the detail screen as the "video" extra.
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif View
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into memory and hands the bytes to the view; if the asset can't be
        // read, the exception is dropped and the view shows no animation.
        InputStream stream = null;
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException e) {}

        // Final copies so the anonymous listener below can capture the current exercise values.
        final String tituloEjercicio = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicios = (ImageView) findViewById(R.id.ejer21);
        ejercicios.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The countdown stops on its next tick and stays stopped after returning from the
                // detail screen until continue is tapped.
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", tituloEjercicio);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Length in seconds; it sets the first timer's length and the divisor that scales
        // progress.
        duration = Integer.parseInt("35");

        ImageView buttonAyuda = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonAyuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase12Entreno7 dialogo = new DialogInfoClase12Entreno7(MainActivity21.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are cleared before the new timer exists, otherwise its first tick
                // would cancel it straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long msRemaining = timeRemaining;
                // A fresh timer is started on each tap. The old one is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counting from the saved remainder leaves paused time out of the total; paused at
                // 20,400 ms, it resumes from 20,400 and shows 20.
                countDownTimer = new CountDownTimer(msRemaining, 100) {

                    //Countdown continues with an interval of 100 ms
                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled){
                            cancel();
                        }
                        else{
                            textView.setText("" + (millisUntilFinished / 1000));

                            //Progress goes from 100 down to 0 over the whole duration
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Spoken cues are on unless the "voz" preference has been saved as false.
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                // Only flags the pause; the timer cancels on its next tick, and timeRemaining
                // keeps the resume point.
                isPaused = true;
            }
        });

        ImageView buttonAtras = (ImageView) findViewById(R.id.left);
        buttonAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting the flags stops the running timer, so it can't reach onCountdownFinish
                // and open a second screen after this one finishes.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioName;
                    String texto = pausa + nombreEjercicio;
                    ttsManager.initQueue(texto);
                }

                // The back arrow opens Pause_21, while forward and the natural end both open
                // Pause_22; the transition animation is removed and finish drops this screen from
                // the back stack.
                Intent i = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonAdelante = (ImageView) findViewById(R.id.right);
        buttonAdelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioNext;
                    String texto = pausa + nombreEjercicio;
                    ttsManager.initQueue(texto);
                }

                Intent i = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // The dialog builds and shows itself in its constructor, so creating it is enough;
                // the countdown is paused while it is open.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }

        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed plain-text message through the system chooser.
                Intent sharedApp = new Intent(Intent.ACTION_SEND);
                String body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharedApp.setType("text/plain");
                sharedApp.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(sharedApp, "Share with"));
            }
        });

        //Import views
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so that the falling progress value drains the bar from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long msec = duration * 1000;
        // Same tick logic as the continue button's timer, but started from the full duration with
        // no earlier timer to cancel.
        countDownTimer = new CountDownTimer(msec, 100) {

            //Countdown continues with an interval of 100 ms
            public void onTick(long millisUntilFinished) {

                if(isPaused || isCanceled){
                    cancel();
                }
                else{
                    textView.setText("" + millisUntilFinished / 1000);

                    //Progress goes from 100 down to 0 over the whole duration
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);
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
        // Restarts the GIF whenever the screen becomes visible, even if the countdown is still
        // paused.
        gifImageView.startAnimation();

    }
    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached from the onFinish of whichever timer is running. The bar is zeroed because the last
     * tick can come up to 100 ms before the end; a tick at 399 ms still shows 1.
     */
    private void onCountdownFinish(){
        // the timer is finished
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference has been saved as false.
        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if(sharedPref.getBoolean("voz", true)){
            String pausa = getResources().getString(R.string.pausa);
            String nombreEjercicio = ejercicioNext;
            String texto = pausa + nombreEjercicio;
            ttsManager.initQueue(texto);
        }

        Intent i = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Loads one banner request; the listener callbacks are empty, so load and close events have no
     * effect.
     */
    private void setUpBottomBanner() {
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
     * Exit confirmation shown by the close button and the back key. Its close and continue buttons
     * only dismiss it, leaving isPaused set, so the countdown resumes only through the screen's
     * continue button.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            // No title and a transparent window background, so only the custom layout is drawn.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            cancelar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stops the countdown for good before opening the routine screen.
                    isCanceled = true;

                    // Opens the routine screen and finishes this one, ending the exercise
                    // sequence.
                    Intent i = new Intent(getApplicationContext(), Clase12ActivityEntreno7.class);
                    startActivity(i);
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

    /**
     * The banner follows the activity lifecycle; the null checks cover a view that was not found
     * in the layout.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
