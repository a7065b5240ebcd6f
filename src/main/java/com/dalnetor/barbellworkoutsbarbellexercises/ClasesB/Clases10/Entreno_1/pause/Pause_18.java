/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's looping
 * animation, title and description. onCreate wires everything and starts a CountDownTimer whose
 * ticks update a numeric label, a circular progress bar and the saved remaining time. The pause,
 * info, share, close and back actions set isPaused, and the timer cancels itself on its next tick.
 * The continue button builds a fresh timer from timeRemaining. When a timer finishes, or the next
 * or previous button is tapped, it starts the neighbouring exercise activity and finishes this
 * one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

//Pausa antes del ejercicio: si click continuar vuelve a gif, si click salir pide cerrar y si click pausa lanza audio pause
public class Pause_18 extends AppCompatActivity {
    private GifImageView gifImageView;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Pause length in seconds; the tick code also uses it to turn remaining milliseconds into a
     * 0–100 progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Registered as a test device in setUpBottomBanner, so ad requests from that device receive
     * test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;
    /**
     * Read on each tick, so a running timer stops within one 100 ms interval after this is set.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (previous, next, exit), so any still-running timer
     * also cancels itself.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a tick, in milliseconds; the continue button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue button, so it always refers to the newest timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Datos ejercicio Anterior
        ejercicio0Name = getResources().getString(R.string.barra_m8_7);

        //Datos Ejercicio Actual
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";

        final TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        //Gif para repetir en bucle
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Starts as an empty array; if the asset can't be opened, the IOException is swallowed and
        // the view is left without an animation.
        byte[] bytes = new byte[0];  //array Byte

        //Pasamos assets a gifImageView
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);// cogemos la imagen de los assets llamada...
            bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        //Recuadro Superior Titulo y foto Rutina
        ImageView imagen = (ImageView) findViewById(R.id.ejer18);
        imagen.setImageResource(R.drawable.ic_ejercicios);
        imagen.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final local copies, so the anonymous listener below can capture the exercise data.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout cuadroSup = (LinearLayout) findViewById(R.id.info);
        cuadroSup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the countdown; it only runs again when the
                // continue button is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //Admob Banner Inferior
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Texto relleno
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Duracion de la pausa en segundos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds; sharedPref is used only for the "pito" (whistle) and "voz" (speech)
        // flags, both defaulting to true.
        duration = Integer.parseInt("60");

        // ProgressBar circular
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls
        // from 100 to 0.
        progressBar.setRotation(180.0F);

        // Text View
        textView = (TextView) findViewById(R.id.timer);

        this.ttsManager=new TTSManager();
        // The speech engine is initialised here, before any timer or button can queue text on it.
        this.ttsManager.init(this);

        // For 60 seconds this gives 60000 ms for the first timer.
        final long durationMiliSeconds = (duration) * 1000;
        // Dialog Consejos
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno1(Pause_18.this);
            }
        });

        // Cuenta atrás
        countDownTimer = new CountDownTimer(durationMiliSeconds, 100) {
            public void onTick(long millisUntilFinished) {
                // Cancelling from inside onTick is how pause takes effect; the timer is never
                // cancelled directly by the pause buttons.
                if(isPaused || isCanceled){
                    cancel();
                } else {
                    //Muestro el segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //Actualizo barra de progreso
                    int i1 = (int) (millisUntilFinished / (duration * 10));
                    // Dividing by duration*10 maps milliseconds to a percentage: with 60 s,
                    // 60000/600 = 100 at the start and 30000/600 = 50 halfway.
                    progressBar.setProgress(i1);
                    // Guardo el tiempo restante para reanudar
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                //Pito fin tiempo
                if (sharedPref.getBoolean("pito", true)) {
                    // Whistle and spoken exercise name are each gated by their own preference and
                    // are independent of each other.
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz", true)){
                    String nombreEjer = ejercicioName;
                    ttsManager.initQueue(nombreEjer);
                }
                //Progress a 0%
                progressBar.setProgress(0);
                //Paso al siguiente ejercicio
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                // Moving on to the workout screen for this exercise.
                Pause_18.this.startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the same task, so back
                // from the next screen does not return to this pause.
                finishAffinity();
            }
        };
        countDownTimer.start();

        //boton cerrar
        ImageView cerrarRutina = (ImageView) findViewById(R.id.buttonClose);

        // The dialog is opened before pausing; the countdown stays stopped even if the dialog is
        // dismissed, until continue is tapped.
        cerrarRutina.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //boton compartir
        ImageView compartirRutina = (ImageView) findViewById(R.id.buttonShare);

        compartirRutina.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a fixed plain-text message through the system chooser titled "Share with";
                // the countdown stays paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //boton continuar: reanuda la cuenta atras con el tiempo restante
        ImageView playRutina = (ImageView) findViewById(R.id.continuar);
        // Resuming cancels the earlier timer and creates a new one with the same tick logic. The
        // percentage is still computed against the full duration, so the bar continues from where
        // it stopped.
        playRutina.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Speaks the "continue" prompt before resuming, if speech is enabled.
                if(sharedPref.getBoolean("voz", true)){
                    String nombreEjer = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nombreEjer);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Captured before the old timer is cancelled; the value comes from the last tick
                // that ran before the pause.
                long millisecondsRemaining = timeRemaining;
                // Cancelling first means tapping continue while the countdown is already running
                // does not leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisecondsRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same pause and cancel check as the first timer, so pause and continue
                        // can be repeated any number of times.
                        if(isPaused || isCanceled){
                            cancel();
                        } else {
                            //Muestro el segundos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Actualizo barra de progreso
                            int i1 = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i1);
                            // Guardo el tiempo restante para reanudar
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's onFinish, this one speaks the exercise name but
                        // does not read the "pito" flag.
                        if (sharedPref.getBoolean("voz", true)) {
                            String nombreEjer = ejercicioName;
                            ttsManager.initQueue(nombreEjer);
                        }
                        //Progress a 0%
                        progressBar.setProgress(0);
                        //Paso al siguiente ejercicio
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        // quitamos animacion entre activities
                        overridePendingTransition(0, 0);
                        // Same exit as the first timer: this pause screen is removed from the back
                        // stack once the exercise screen starts.
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        //boton pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);

        pausa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Stops the animation and sets the flag; the running timer sees the flag and
                // cancels on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                //text a voz
                if(sharedPref.getBoolean("voz", true)){
                    String nombreEjer = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nombreEjer);
                }
            }
        });

        //Buttons Ejercicio anterior y siguiente
        ImageView prev = (ImageView) findViewById(R.id.left);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops before this activity finishes.
                isPaused=true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String d = ejercicio0Name;
                    ttsManager.initQueue(d);
                }
                // Goes back to the previous exercise's workout screen; finish() only removes this
                // activity, unlike the finishAffinity used when the countdown ends.
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused=true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String d = ejercicioName;
                    ttsManager.initQueue(d);
                }
                // Skips the rest of the pause and opens this exercise's workout screen straight
                // away.
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the activity becomes visible again, for example on
        // return from the detail or share screens.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves directly; it opens the exit confirmation and
        // pauses the countdown.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Menu Confirmacion
    private class DialogCerrarRutina {
        /**
         * Building the object shows the dialog at once; the instance itself is not kept, the
         * listeners reach the activity through the outer class.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by touching outside or pressing back only dismisses the dialog, the same
            // as the close and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops any timer still ticking before the routine screen
                    // is opened.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno1.class);
                    startActivity(intent);
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // admob bottom banner
    private void setUpBottomBanner() {
        // Builds an ad request that treats DEVICE_ID as a test device and loads it into the bottom
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so ad loading has no effect on the countdown or layout.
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
        // The null checks cover lifecycle calls that arrive before the banner has been looked up
        // in onCreate.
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
        // Destroying the banner when the activity is destroyed releases its resources.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
