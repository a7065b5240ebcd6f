/*
 * Runs a 60-second rest screen before an exercise: it shows the exercise title, an animated GIF
 * read from assets and a countdown that updates a seconds label and a progress bar every 100 ms.
 * When a countdown ends, it can whistle and speak the exercise name (per the "pito" and "voz"
 * preferences), then opens MainActivity20 and closes this task's activities. The buttons stop the
 * timer through the shared flags isPaused and isCanceled, which each tick checks before it cancels
 * itself. timeRemaining keeps the last ticked value, so the continue button can start a new timer
 * from that point. The left and right buttons jump to MainActivity19 or MainActivity20, close and
 * back open a confirm dialog, and a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    /**
     * The four ejercicio strings are set once in onCreate, then shown as the title, spoken by TTS
     * or sent as extras to DetailActivityClases.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken by the left button; onCreate fills it from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the ad request is built, so the device with this id gets test
     * ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; onTick also uses it as the divisor that turns milliseconds into
     * progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by every button that halts the screen; the next tick of the running timer sees it and
     * cancels that timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left (left, right, dialog exit); like isPaused it stops the timer,
     * and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick, so the continue button can restart from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicio0Name = getResources().getString(R.string.barra_m8_10);
        this.ejercicioName = getResources().getString(R.string.barra_m8_10);
        this.ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        // Asset path read below for the GIF bytes, and also passed as the "gif" extra to the
        // detail screen.
        this.ejercicioGif = "barra_m8_10.gif";
        this.ejercicioVideo = "rfYorR_LMs4";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole asset into memory because GifImageView takes a byte array; on
        // IOException the view gets no GIF and setup goes on.
        try{
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }catch (IOException ex){
        }
        ImageView ejer = findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but fills it with colorRojo.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // The final locals fix the values that the info listener puts into its intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gidf = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout trainingInfo = findViewById(R.id.info);
        trainingInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses before opening the details, so the countdown stops on its next tick and
                // does not move on to the next exercise while details are shown.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_20.this, DetailActivityClases.class);
                i.putExtra("titulo",titu);
                i.putExtra("desc",des);
                i.putExtra("gif",gidf);
                i.putExtra("video",video);
                startActivity(i);
            }});

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //_____________________________________________________________________________________

        TextView texto = findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);
        //_____________________________________________________________________________________

        //Voz
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //_____________________________________________________________________________________

        //diálogo información clases
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pause is set so the countdown halts while the class info dialog is open.
                new DialogInfoClase13Entreno6(Pause_20.this);
            }
        });
        //_____________________________________________________________________________________

        //Contador y sonido
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned half a turn, so the bar is drawn from the opposite end as it drains.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);
        // Init TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 × 1000 = 60000 ms, ticking every 100 ms.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling: a paused or cancelled timer stops here, and
                // timeRemaining keeps the last value from a running tick.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 this divides by 600: 60000 ms gives 100, 30000 ms gives 50,
                    // so progress is the percent of the full 60 s left.
                    int inDegrees = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(inDegrees);
                    timeRemaining = millisUntilFinished;
                }else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so sound and voice are on until the user turns
                // them off.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(getApplicationContext(),MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Closes this activity and those below it with the same affinity, so back from
                // MainActivity20 does not return here.
                finishAffinity();
            }
        }.start();
        //_____________________________________________________________________________________

        //Botón Cerrar
        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses, so the countdown cannot finish and
                // navigate while the dialog is open.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //_____________________________________________________________________________________

        //Botón Share
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses before the share chooser covers the screen.
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //_____________________________________________________________________________________

        //Botón Continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue announces the restart by voice when "voz" is on, then resumes.
                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resume the countdown from the remaining time
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // Cancels any timer still running, so pressing continue while not paused cannot
                // leave two timers that both reach onFinish and start MainActivity20 twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Scaled against the full duration, not the resumed length, so the bar
                            // carries on from where it stopped: 30000 ms remaining still shows 50.
                            int inDegrees = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(inDegrees);
                            timeRemaining = millisUntilFinished;
                        }else {
                            cancel();
                        }
                    }


                    @Override
                    public void onFinish() {
                        // This onFinish checks only "voz", so a resumed countdown ends without the
                        // whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(getApplicationContext(),MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();


                    }
                }.start();
            }
        });
        //_____________________________________________________________________________________

        //Botón Pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pause stops the GIF and sets the flag; the timer cancels itself on its next tick
                // and continue restarts it.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
        //_____________________________________________________________________________________

        //Botón left
        ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Both flags are set so the running timer's next tick cancels it before this
                // screen finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Goes to MainActivity19 with no transition animation and finishes only this
                // activity.
                Intent i = new Intent(getApplicationContext(), MainActivity19.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();

            }
        });
        //_____________________________________________________________________________________

        //Botón right
        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Skips the rest early: same target as when the countdown ends, but it uses finish
                // rather than finishAffinity.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)){
                    String text = ejercicioName;
                    ttsManager.initQueue(text);

                }
                Intent intent = new Intent(getApplicationContext(), MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });
        //_____________________________________________________________________________________

    }



    @Override
    protected void onStart(){
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, whatever isPaused holds.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }
    //--------------------------------------------------------------------------------------
    //Dialog cerrar rutina
    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves directly; it opens the same exit dialog as
        // the close button and pauses.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation dialog from its constructor; the inner class reaches
     * the activity's isCanceled, finish and startActivity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back dismisses it like close and continuar; none of
            // these resume the timer, which stays paused until the continue button.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit marks the timer cancelled, finishes this screen and opens the class
                    // overview Clase13ActivityEntreno6.
                    isCanceled = true;
                    finish();
                    // Still runs after finish, because finish only schedules the activity to
                    // close.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno6.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }


    }

    //_______________________________________________________________
    private void setUpBottomBanner() {
        // Add a test device to show Test Ads

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Loads the banner once, from onCreate; the listener callbacks do nothing.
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

    // Lifecycle callbacks
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard these lifecycle calls in case the banner is not set.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the ad view while the activity is in the background, and onResume below resumes
        // it.
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

}
