/*
 * Runs one timed exercise step of a workout. It shows the exercise name, a GIF read from assets
 * and a 35-second countdown with a progress bar, and it opens Pause_19 when the time runs out.
 * Pausing works through the shared isPaused and isCanceled flags: the next timer tick sees a set
 * flag and cancels the timer, so timeRemaining keeps the last value shown. The continue button
 * then builds a new timer from that value. The back and skip buttons open Pause_18 or Pause_19,
 * the close dialog returns to Clase13ActivityEntreno6, and spoken cues and a whistle depend on the
 * "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {


    //IDENTIFICADORES DE LAS PUBLICIDAD
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Bottom ad banner; it is loaded in setUpBottomBanner and follows the activity's resume, pause
     * and destroy calls.
     */
    private AdView mBottomBanner;


    // Ejercicio actual y el siguiente
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken after the "pausa" string when skipping ahead or when
     * the countdown ends.
     */
    String ejercicioNext;


    // Vidoe ejerccio
    private GifImageView gifImageView;

    //Temporizador
    private TextView textView;
    /**
     * Exercise length in seconds. It is set to 35 in onCreate and is also the divisor that turns
     * remaining milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, pause, close, share and back-press actions, and cleared only by the
     * continue button; while it is true, the next tick cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set only on the paths that leave the screen (back, skip, leaving from the close dialog), so
     * a tick that arrives late stops the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count shown while running. The continue button uses it as the new timer's
     * length; it stays 0 until the first running tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref; //Clase para vincular con ajustes

    /**
     * Metodo onCreate
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


// EJERCICIO ACTUAL, A MODIFICAR EN CADA CLASE DE LA MISMA PAUSA DEL ENTRENO

        //Ejercicio propuesto
        ejercicioName = this.getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m8_7);
        // Asset file name, used both to load the GIF here and passed on to the detail screen.
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo="ArEkpNtyN3k";

        //Siguiente ejercicio
        ejercicioNext = this.getResources().getString(R.string.barra_m8_10);

        ImageView channelImageView = (ImageView) findViewById(R.id.image);
        channelImageView.setImageResource(R.drawable.clases_b_13);

        // Titulo la Ejecicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory; on an IOException the GIF view is simply left
            // without an image and the screen carries on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String titleText = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;





        // carga imagen ejercicio headere
        ImageView Image_ejercicio = (ImageView) findViewById(R.id.ejer18);
        Image_ejercicio.setImageResource(R.drawable.ic_tool_8);


        // Load Info workout
        LinearLayout GoToDescrecioEjercicio = (LinearLayout) findViewById(R.id.info);
        GoToDescrecioEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen stops the GIF and sets isPaused, so the countdown
                // halts on its next tick while the detail screen is shown.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent loadDescripcionEjercicio = new Intent(MainActivity18.this, DetailActivityClases.class);
                loadDescripcionEjercicio.putExtra("titulo", titleText);
                loadDescripcionEjercicio.putExtra("desc", descText);
                loadDescripcionEjercicio.putExtra("gif", gifName);
                loadDescripcionEjercicio.putExtra("video", videoId);
                startActivity(loadDescripcionEjercicio);
            }
        });





        ////////////////////////////////////////////////////////////////////////////////////
        ////////////////////CONFIGURACION DEL TEMPORIZADOR////// ////////////////////////////


        // Load Default Preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is a fixed 35 seconds; the preferences are read only for the "voz" and
        // "pito" booleans.
        duration = Integer.parseInt("35");


        // Load Info
        ImageView img = (ImageView)findViewById(R.id.buttonInfoClases);
        img.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The info icon pauses in the same way as the detail link before showing
                        // the workout info dialog.
                        gifImageView.stopAnimation();
                        isPaused = true;
                        DialogInfoClase13Entreno6 infoWorkout = new DialogInfoClase13Entreno6(MainActivity18.this);
                    }
                });




        //ADMOB BANNER INFERIOR
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Load Continuar Icon
        ImageView buttonI = (ImageView) findViewById(R.id.continuar);
        buttonI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the GIF and clears both flags before building a new timer from the saved
                // remaining time.
                gifImageView.startAnimation();
                isPaused = false; // Reiniciar la cuenta atrás
                isCanceled = false;
                // Captured before the old timer is cancelled, so the new timer starts from the
                // last value shown.
                final long remainingTime = timeRemaining;

                // Cancels any existing timer so that two timers never both update the views and
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Example: at 17500 ms with a duration of 35, 17500 / 350 gives 50,
                            // and the full 35000 ms gives 100.
                            int progressPercent = (int)(millisUntilFinished / (duration*10));
                            progressBar.setProgress(progressPercent);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The timer stops instead of idling, so a pause never lets time run
                            // out in the background; the continue button starts a replacement.
                            this.cancel();
                        }
                    }

                    // Reached only if no tick cancelled the timer first, so a paused or cancelled
                    // run never advances to the next screen.
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                //Comprobar el sonidos
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the resume cue when voice is on.
                    String s = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s);
                }
            }
        });


        // Config Pause Button
        ImageView pausaIcono = (ImageView) findViewById(R.id.pausa);
        // The pause icon does not cancel the timer directly; setting isPaused makes the next tick
        // (within about 100 ms) cancel it.
        pausaIcono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stop Video
                gifImageView.stopAnimation();

                // Comprobar el Sonido
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);
                }

                // Pausar temporizador
                isPaused = true;
            }
        });


        // Back to Previewrutina (BackButton)
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops on its next tick and cannot fire
                // onCountdownFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                // Hablar nombre del ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa);
                    String x = ejercicioName;
                    // The spoken text is the "pausa" string joined directly to the current
                    // exercise name.
                    String z = s + x;
                    ttsManager.initQueue(z);
                }
                // go to new activity screen
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });


        // Skip rutina
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping stops the timer the same way as going back, but it announces the next
                // exercise and opens Pause_19, the same screen that a finished countdown opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa);
                    String x = ejercicioNext;
                    String z = s + x;
                    ttsManager.initQueue(z);
                }
                // go to new activity screen
                Intent i = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });


        //  Config Close Button ( Abandonar Entrenamiento )
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the leave-workout dialog, then pauses the GIF and the timer while the
                // dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Config Share Icon
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text string through the system chooser; the timer stays
                // paused afterwards until the continue button is pressed.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String sharedText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });


        //Temporizador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips it, so the decreasing progress drains from the
        // other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The text-to-speech helper is created after the listeners are set. Those listeners run
        // only after onCreate returns, so by then ttsManager is no longer null.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Temporizador de cuenta atras
        final long totalDurationInMillis = duration * 1000;

        // Initial timer with the same tick logic as the continue button. The displayed seconds use
        // integer division, so 34999 ms shows as 34.
        countDownTimer = new CountDownTimer(totalDurationInMillis, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progressPercent = (int)(millisUntilFinished / (duration*10));
                    progressBar.setProgress(progressPercent);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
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
        // onStart and onStop only start and stop the GIF; the countdown is controlled by the flags
        // alone.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * The back key shows the leave dialog and pauses, instead of closing the activity directly.
     */
    public void onBackPressed () {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Shared end step for both the initial timer and any timer started by the continue button.
     */
    private void onCountdownFinish() {

        // Clears the bar, because the last tick can leave a small non-zero value.
        progressBar.setProgress(0);

        // Comprobar pito
        if (sharedPref.getBoolean("pito", true)) {
            // Plays the whistle when the "pito" preference is on, which is the default when it is
            // unset.
            SoundPool.playWhistle(getApplicationContext());
        }

        // Comprobar Voz
        if (sharedPref.getBoolean("voz", true)) {
            String s = getResources().getString(R.string.pausa);
            String x = ejercicioNext;
            String z = s + x;
            ttsManager.initQueue(z);
        }

        // go to new activity screen
        Intent i = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }








    ///////////////////////////////////////////////////////////////
    // DIALOGO CERRAR RUTINA
    ///////////////////////////////////////////////////////////////

    private class DialogCerrarRutina {
        /**
         * Builds and shows a titleless, cancelable dialog. The close icon and the continue button
         * only dismiss it, leaving isPaused set, so the timer stays stopped until the continue
         * icon is pressed.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar= (Button) dialog.findViewById(R.id.buttonContinuar);

            btnCerrrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Leaving cancels the timer before opening the workout screen.
                    isCanceled = true;
                    // Opens the workout screen with the application context, then dismisses the
                    // dialog and finishes this activity.
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno6.class);
                    startActivity(i);
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // MOSTRAR EL DIALOGO
            dialog.show();
        }
    }








    ///////////////////////////////////////////////////////////////
    // ADMOB ANUNCIO INFERIOR DE LA PANTALLA
    ///////////////////////////////////////////////////////////////
    private void setUpBottomBanner() {
        // The request is built with the DEVICE_ID constant registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so loading or closing an ad has no effect on the
        // exercise screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdClosed() {}

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the banner field is only assigned during onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner!=null){
            mBottomBanner.pause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner!=null){
            // Destroys the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
