/*
 * Runs a ten-second rest screen inside a workout sequence, showing the upcoming exercise's title,
 * looping GIF and info before handing off to the next exercise screen. onCreate builds all views
 * and starts a countdown whose ticks update a text counter and a progress bar and store the
 * remaining milliseconds in timeRemaining. The click handlers share that field with the isPaused
 * and isCanceled flags. Pausing sets isPaused so the next tick cancels the timer, and the continue
 * button builds a fresh timer from timeRemaining. When a countdown finishes, the whistle and
 * speech preferences are checked and MainActivity17 is started; the arrows jump to MainActivity16
 * or MainActivity17 directly.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {


    /**
     * Name of the previous exercise; spoken only when the back arrow is tapped.
     */
    String ejercicio0Name;
    /**
     * The upcoming exercise; its name is shown as the title and spoken when the pause ends or the
     * forward arrow is tapped, and together with the three fields below it is sent to the detail
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Texto a Voz
     */
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts or leaves the countdown; cleared only by the continue
     * button.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like isPaused, it makes the next tick cancel the running
     * timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button restarts from this
     * value, so each accepted tick must write it.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance on each continue press, with the previous one cancelled first so
     * the old timer is stopped before the new one drives the same views.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;

    //Tiempo que dura la pausa
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotating the device does not recreate the activity and restart
        // the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //asignando string

        //Ejercicio Anterior
        ejercicio0Name = getResources().getString(R.string.barra_m3_20); //Se anuncia al volver atras

        //Ejercicio Siguiente - barra_m3_4
        ejercicioName = getResources().getString(R.string.barra_m3_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_4);
        ejercicioGif = "barra_m3_4.gif";
        ejercicioVideo = "QTMg2_gVyXU";

        // Final copies captured by the info click listener below.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;



        //Asignando titulo
        TextView textView1 = findViewById(R.id.titulo);
        textView1.setText(ejercicioName);

        //area gif
        //GIF
        gifImageView = findViewById(R.id.gifImageView);
        // Loads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // can't be read, the exception is swallowed and the view stays empty while the rest of the
        // screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


        ImageView tipo = findViewById(R.id.ejer17);
        tipo.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it entirely in the red color resource.
        tipo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);


        //Asignando nombre de Rutina
        ImageView rutina = findViewById(R.id.image);
        rutina.setImageResource(R.drawable.clases_b_11);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details stops the GIF and sets isPaused, so the countdown halts at
                // its next tick and stays halted until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent activity = new Intent(Pause_17.this, DetailActivityClases.class);
                activity.putExtra("titulo", titulo);
                activity.putExtra("desc", desc);
                activity.putExtra("gif", gif);
                activity.putExtra("video", video);
                startActivity(activity);
            }
        });


        /*
         * ESTABLECER BANNER INFERIOR
         * */
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        /************************************
         * Temporizador de Pausa
         *
         */

        TextView texto = findViewById(R.id.textPausa);
        texto.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Temporizador
        duration = Integer.parseInt("10");

        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar, whose value falls as time runs out, drain from
        // the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //Texto a Voz
        ttsManager = new TTSManager();
        // Initialised before the timer starts because onFinish and the buttons queue speech
        // through it.
        ttsManager.init(this);


        // 10 seconds times 1000 gives 10000 ms; the int product is widened to long.
        long millisInTheFuture = duration * 1000;

        //Void Info
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(Pause_17.this);
            }
        });

        // Runs for the full pause with a 100 ms tick interval; a tick seen while paused or
        // canceled cancels this timer instead of updating the views, so timeRemaining keeps the
        // last unpaused value.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInTheFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 9999 ms shows 9 and the final partial second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //Aumentando el progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                //Reproducir Pito
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // CODIGO A PROGRAMAR ECUANDO EL TIMER LLEGUE A CERO;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNombre = ejercicioName;
                    ttsManager.initQueue(ejercicioNombre);
                }

                //Detener el conteo
                progressBar.setProgress(0);

                // Start the next activity
                Intent mainIntent = new Intent(Pause_17.this,
                        MainActivity17.class);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen together with the activities beneath it in the
                // task, so going back from MainActivity17 does not return here.
                finishAffinity();   // <-- This Close All Activity
            }


        }.start();


        /*****************
         * Botones /Controles
         *
         ***********************/
        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer is halted by isPaused whatever the dialog choice, so dismissing the
                // dialog leaves the countdown stopped until continue is pressed.
                new Pause_17.DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //BOTON SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser while the countdown is
                // paused.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        /*BOTON CONTINUAR*/
        ImageView continuar = findViewById(R.id.continuar);
        // Resumes from timeRemaining whether or not the screen was actually paused, clearing both
        // flags first so the new timer's ticks are not rejected.
        continuar.setOnClickListener(v -> {
            //Texto a voz
            if (sharedPref.getBoolean("voz", true)) {
                String continua = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(continua);
            }

            gifImageView.startAnimation();
            isPaused = false;
            isCanceled = false;

            // If the original timer is still running when continue is pressed, it is cancelled
            // first.
            long timePendiente = timeRemaining;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timePendiente, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                    if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));

                        //Aumentando el progreso
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
                    } else {
                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    if (sharedPref.getBoolean("voz", true)) {
                        String next = ejercicioName;
                        ttsManager.initQueue(next);
                    }

                    //Detener el conteo
                    progressBar.setProgress(0);


                    Intent mainIntent = new Intent(Pause_17.this,
                            MainActivity17.class);
                    startActivity(mainIntent);
                    overridePendingTransition(0, 0);
                    finishAffinity();
                }


            }.start();


        });

        //Boton PAUSA
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Only the flag is set; the timer stops itself at its next tick, within one 100 ms
                // interval.
                isPaused = true;
                //Texto a Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String txtPausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(txtPausa);
                }

            }
        });

        //Boton Atras
        ImageView atras = findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer cancels itself on its next tick rather
                // than keep counting toward its own hand-off to MainActivity17.
                isPaused = true;
                isCanceled = true;

                //Texto a Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent mainIntent = new Intent(Pause_17.this,
                        MainActivity16.class);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, leaves earlier activities in
                // the task.
                finish();
            }
        });

        //Boton Siguiente
        ImageView siguiente = findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the pause, with the same flag handling as the back arrow.
                isPaused = true;
                isCanceled = true;

                //Texto a Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent mainIntent = new Intent(Pause_17.this,
                        MainActivity17.class);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped while hidden; neither this callback nor onStart touches the countdown.
        gifImageView.stopAnimation();
    }

    // On BackPress
    @Override
    public void onBackPressed() {
        // Back press never leaves directly: it shows the close dialog and pauses, like the close
        // button.
        new Pause_17.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /*CLASE: DIALOG CERRAR RUTINA*/
    private class DialogCerrarRutina {
        /**
         * Built and shown entirely by its constructor; callers create it with new and keep no
         * reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it just like the close and continue
            // buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);


            //Boton Cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer canceled before leaving so its ticks stop, then replaces
                    // this screen with Clase11ActivityEntreno2.
                    isCanceled = true;
                    Pause_17.this.finish();
                    startActivity(new Intent(getApplicationContext(),
                            Clase11ActivityEntreno2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }




    /**
     * Registered with addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    /**
     * Builds an ad request with the test device registered and loads it into the bottom banner.
     */
    private void setUpBottomBanner() {

        /**
         * Adds a request (Forma de reconocer el dispositivo por  medio de un id)
         */
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        /* Iniciar la solicitud de carga */
        mBottomBanner.loadAd(adRequest);

        // Set after loadAd; both overrides are empty, so ad events change nothing on screen.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

        });


    }

    @Override
    public void onResume() {

        /* Call the super method and resume our
         * AdView object */
        super.onResume();

        /* Only resume the AdViews if they are
         * not null */
        if (mBottomBanner != null) {
            // Forwards the activity lifecycle to the banner; the null checks cover a layout
            // without the banner view.
            mBottomBanner.resume();
        }


    }

    @Override
    public void onPause() {

        // Call the super method
        super.onPause();

        /* Only pause the AdViews if they are
         * not null */
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {

        /* Call the super method and then
         * destroy the AdViews */
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }

    }
}
