/*
 * Shows a 60-second countdown screen with an exercise GIF, title and ad banner, and at zero moves
 * on to MainActivity22 and clears the task. The countdown runs on a CountDownTimer whose onTick
 * handler reads the shared isPaused and isCanceled flags; the pause, info, share, close and back
 * actions set isPaused, and the play button starts a fresh timer from timeRemaining. The left and
 * right arrows set both flags and jump at once to MainActivity21 or MainActivity22. The "pito" and
 * "voz" preferences decide whether a whistle plays and whether names are passed to TTSManager at
 * each step.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * These five strings are filled once in onCreate from resources and literals, and are then
     * read by the click handlers and timer callbacks.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;

    private GifImageView gifImageView;

    private ProgressBar progressBar;

    private TextView textView;

    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Set by every pause-like action and cleared only by the play button; the running timer's
     * onTick checks it on each tick.
     */
    private boolean isPaused = false;

    /**
     * Set only when leaving the screen, by the arrows or the dialog's exit button; play clears it
     * again.
     */
    private boolean isCanceled = false;

    // TIEMPO RESTANTE
    private long timeRemaining= 0;
    /**
     * Holds whichever timer was started last; the play handler cancels it before it stores a
     * replacement.
     */
    private CountDownTimer countDownTimer;

    /**
     * Passed to addTestDevice in setUpBottomBanner when building each banner request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // solo orientación vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Only spoken when the left arrow leads back to MainActivity21; ejercicioName is spoken on
        // every path forward.
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";


        // Nombre del ejercicio
        TextView nombre = (TextView) findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory for GifImageView.setBytes. If opening fails, the
        // view stays empty and the countdown below still starts.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView icon = (ImageView) findViewById(R.id.ejer22);
        // indicar la imagen del recurso
        icon.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints the opaque pixels of the icon with colorRojo.
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView icon2 = (ImageView) findViewById(R.id.image);
        // indicar la imagen del recurso
        icon2.setImageResource(R.drawable.clases_b_13);

        // Final locals hold the current field values so the info click listener below can put them
        // into the Intent extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final  String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout layoutInfoClase = (LinearLayout) findViewById(R.id.info);
        layoutInfoClase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The info screen only pauses the countdown. Coming back does not resume it until
                // play is pressed.
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Cambios de texto
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Tiempo en segundos
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Tiempo en mili segundos
        long timer = duration*1000;

        ImageView INFO = (ImageView) findViewById(R.id.buttonInfoClases);
        INFO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno17(Pause_22.this);
            }
        });

        // For duration 60 the timer is 60000 ms with a 100 ms tick. At 30000 ms left, the text
        // shows 30 and progress is 30000 / 600 = 50, so progress runs from 100 down to 0.
        countDownTimer = new CountDownTimer(timer, 100) {

            public void onTick(long millisUntilFinished) {

                // Once a flag is set, the next tick calls cancel() instead of updating the view,
                // so timeRemaining keeps the last value shown.
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // TIEMPO RESTANTE
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }

            }

            public void onFinish() {
                // Both preferences default to true, so sound and speech are on until a setting
                // stores false. Only this first timer plays the whistle.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicioName;
                    ttsManager.initQueue(nombre);
                }
                progressBar.setProgress(0);


                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent); overridePendingTransition( 0, 0);

                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from MainActivity22 does not return here.
                finishAffinity();

            }
        }.start();

        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog opens first, then the GIF and countdown are paused behind it.
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown like the other actions, and returning from the
                // chooser leaves it paused.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // reanudar la cuenta atrás con el tiempo restante
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A spoken cue is queued before the GIF and countdown restart.
                if(sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nombre);
                }
                gifImageView.startAnimation();
                // Both flags must be false, or the new timer's first tick would cancel it straight
                // away.
                isPaused = false;
                isCanceled = false;

                // Resumes from the remaining time of the last timer that ticked; the previous
                // timer is cancelled first, so only one runs.
                long timer = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This second timer repeats the first one's tick logic. Progress is still divided
                // by duration * 10, so after a resume the bar continues from the same level rather
                // than refilling.
                countDownTimer = new CountDownTimer(timer, 100) {

                    public void onTick(long millisUntilFinished) {

                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // TIEMPO RESTANTE
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }

                    }

                    // Unlike the first timer, this finish path queues only the name and plays no
                    // whistle.
                    public void onFinish() {

                        // El nombre del siguiente ejercicio
                        if (sharedPref.getBoolean("voz", true)) {
                            String nombre = ejercicioName;
                            ttsManager.initQueue(nombre);
                        }

                        progressBar.setProgress(0);


                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent); overridePendingTransition( 0, 0);

                        finishAffinity();

                    }
                }.start();


            }
        });



        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only stops the GIF and sets the flag. The timer notices on its next
                // tick, at most about 100 ms later.
                gifImageView.stopAnimation();
                isPaused = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String nombre = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nombre);
                }
            }
        });


        // ir a MainActivity21 con click anterior
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any running timer cancels on its next tick instead of
                // reaching onFinish and opening MainActivity22.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nombre = ejercicio0Name;
                    ttsManager.initQueue(nombre);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition( 0, 0);
                // finish() closes only this screen, unlike the finishAffinity call used when the
                // countdown ends.
                finish();

            }
        });


        // ir a MainActivity22 con click siguiente
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This skips the rest of the countdown and goes to the same MainActivity22 that
                // onFinish opens.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nombre2 = ejercicioName;
                    ttsManager.initQueue(nombre2);
                }
                Intent intent2 = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent2);
                overridePendingTransition( 0, 0);
                finish();

            }
        });

    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the visible lifecycle: it starts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the exit dialog and pauses the countdown like the
        // close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner(){
        // Builds one ad request with the test device registered and loads it into the bottom
        // banner; the listener callbacks do nothing.
        AdRequest bottomBannerAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomBannerAdRequest);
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
        // The banner is paused, resumed and destroyed in step with the activity, and each call is
        // guarded against a null view.
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    public  void onPause(){
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public  void onDestroy(){
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }


    // CUADRO DE DIALOGO SIN BOTON NEUTRAL:
    private class DialogCerrarRutina{

        /**
         * Builds a title-less dialog with a transparent window background so only the layout's own
         * shapes show.
         */
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, touching outside or pressing back just dismisses it and
            // leaves the countdown paused.
            dialog.setCancelable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Closing the dialog does not resume anything; the user must press play to restart the
            // countdown.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops any live timer on its next tick before this screen
                    // finishes and Clase13ActivityEntreno17 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno17.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button does the same as the close icon, so the countdown stays paused
                    // here as well.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }


}
