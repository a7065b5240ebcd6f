/*
 * Runs a short rest screen before the next exercise of a giant set: it shows the exercise title
 * and a looping GIF from the app assets, then counts down 10 seconds on a text view and a progress
 * bar. When the countdown ends it can whistle and speak the exercise name, then opens
 * MainActivity17 and finishes this activity and those below it in the task. Each button talks to
 * the running timer only through the shared flags isPaused and isCanceled, which the timer reads
 * on every tick. The continue button builds a new timer from timeRemaining. Lifecycle callbacks
 * start and stop the GIF and pass pause, resume and destroy on to the banner ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import org.apache.commons.io.IOUtils;

/**
 * Timer state lives in fields so that the listeners created in onCreate and the inner dialog class
 * can all read and change it.
 */
public class Pause_17 extends AppCompatActivity {
    //------------------------------------DEVICE ID -ANUNCIOS-------------------------
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    //--------------------------------------------------------------------------------
    //-----------------------------Banner
    private AdView mBottomBanner;
    //------------------Text TO Speach
    private TTSManager ttsManager = null;
    //----------------------------SharedPreferences---------------------------
    private SharedPreferences sharedPref;

    //VARIABLES DEL EJERCICIO (PARA DETAIL ACTIVITY)
    String ejercicioName;
    /**
     * These values go as extras to DetailActivityClases from the info panel, and the GIF name is
     * also the asset file loaded into the animation view.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //VARIABLES DEL EJERCICIO ANTERIOR (PARA CAMBIAR EJERCIO INMEDIATO)
    String ejercicio0Name;

    /**
     * Length of the pause in seconds. It is used both to build the timer length and, as duration *
     * 10, to scale the remaining milliseconds into progress: with 10 seconds the divisor is 100,
     * so 7,500 ms left gives progress 75.
     */
    private int duration;
    //-----------------------------GIF
    private GifImageView gifImageView;
    //------------------------------TIMER
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by every control that stops the countdown. Only the continue button clears it again, so
     * returning from the detail screen or dismissing a dialog leaves the countdown stopped.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is left, by either arrow or by the dialog's exit button. Continue
     * clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time written by a running tick. Continue restarts from this value, and it
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting. Continue replaces it with a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //EJERCICIO ANTERIOR (PARA CAMBIAR EJERCICIO INMEDIATAMENTE - PULSANDO LA FLECHA <----)
        ejercicio0Name = getResources().getString(R.string.barra_m7_20);

        //EJERCICIO ACTUAL (PARA MOSTRAR EN PANTALLA ANTES Y DURANTE EL COUNTDOWN) -ASSETS
        ejercicioName = getResources().getString(R.string.barra_m7_4);

        //----------------------------------- INICIALIZAMOS LOS ITEMS DE INFO
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_4);
        // Asset file name, opened as a stream in the GIF block below.
        ejercicioGif = "barra_m7_4.gif";
        // Passed unchanged as the video extra to the detail screen.
        ejercicioVideo = "Cav2_2N9-d8";

        //------------------------TEXVIEW TITULO DEL EJERCICIO-------------------------
        TextView Ejercicio = (TextView) findViewById(R.id.titulo);
        Ejercicio.setText(ejercicioName);

        //-----------------------------GIF-----------------------------------
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array before it goes to the view. If the asset cannot
        // be opened, the exception is caught and the screen carries on without bytes in the view.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //-----------------------------IMAGE CALENDARIO --------------------------
        ImageView img3 = (ImageView) findViewById(R.id.ejer17);
        img3.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and paints it in the red color resource.
        img3.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //-----------------------------IMAGE --------------------------
        final ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_04);

        //----------------------------INFO --------------------------
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details stops the GIF and pauses the countdown, which stays paused
                // after returning until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                //--------------------------------------------------
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                //Extras
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //-------------------Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //------------------------TEXT PAUSA & PREPARATE-----------------------------
        TextView Pausa = (TextView) findViewById(R.id.textPausa);
        Pausa.setText(R.string.preparate);

        //-----------------------------TIEMPO A CONTAR----------------------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The pause is fixed at 10 seconds. The preferences loaded just above are read later for
        // the whistle and voice switches.
        duration = Integer.parseInt("10");
        //------------------------TEXT TIMER-----------------------------
        // Inicializamos el ProgressBar
        progressBar = findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, so it is drawn flipped from its normal direction.
        progressBar.setRotation(180.0f);
        // Inicializamos el TextView
        textView = findViewById(R.id.timer);
        // Inicializamos el motor de texto a voz
        ttsManager = new TTSManager();
        // Speech is set up before the timer starts, because onFinish and several buttons queue
        // text on this manager.
        ttsManager.init(this);
        //Duración en milisegundos
        final long Duration = duration * 1000;
        //------------------------INFO BUTTON-----------------------------
        ImageView infoButton = (ImageView) findViewById(R.id.buttonInfoClases);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and stops the GIF in the same way as the other buttons
                // before building the dialog.
                DialogInfoGiantSet cdd = new DialogInfoGiantSet(Pause_17.this);
            }
        });
        // Ticks every 100 ms. The text shows whole seconds cut down, so 9,950 ms left displays
        // "9".
        countDownTimer = new CountDownTimer(Duration, 100) {// intervalo de 100 milisegundos
            public void onTick(long millisUntilFinished) {
                // Pausing or cancelling is done only through these two flags. Those paths never
                // stop the timer itself from outside, so it notices the flag on its next tick, at
                // most 100 ms later, and cancels itself. timeRemaining then keeps the last value
                // written before the flag was set.
                if (!isPaused && !isCanceled) {
                    String t = String.valueOf((millisUntilFinished) / 1000);
                    textView.setText(t);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // cancelar la cuenta atrás
                    cancel();
                }
            }//acción al acabarse el tiempo
            public void onFinish() {
                //------EFECTO SONORO-----
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //-------VOZ------------
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                // Empties the bar before the next screen opens.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation.
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from the workout does not return to this pause.
                finishAffinity();
            }
        }.start();//Comenzar la cuenta atrás

        //-------------------------CERRAR---------------------------------------------------------
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close only opens the confirm dialog and pauses the countdown; dismissing the
                // dialog does not restart it.
                new Pause_17.DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //-------------------------COMPARTIR-------------------------------------------------------
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                //----creamos el Intent para compartir el enlace de la app----
                Intent itshare = new Intent(android.content.Intent.ACTION_SEND);
                // Plain-text share of the store link through the system chooser; the countdown is
                // paused first.
                itshare.setType("text/plain");
                itshare.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(itshare, "Share with"));
            }
        });

        //---------------botón CONTINUAR--------------------------------------------------------
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //-------VOZ------------
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the resume phrase from resources before the countdown starts again.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                // Clearing both flags lets the new timer's ticks update the screen instead of
                // cancelling.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last recorded tick: paused at 6,300 ms, the new timer starts at
                // 6,300, shows "6" and progress 63.
                long millisInFuture = timeRemaining;
                // This copy of the countdown has no whistle in onFinish, unlike the first timer.
                // Each press of continue cancels any timer still running before starting another,
                // so only one ticks.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {// intervalo de 100 milisegundos
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            String t = String.valueOf((millisUntilFinished) / 1000);
                            textView.setText(t);
                            // Same scaling as the first timer, still based on the full duration,
                            // so the bar carries on from where it stopped rather than refilling.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // cancelar la cuenta atrás
                            cancel();
                        }
                    }
                    //acción al acabarse el tiempo
                    public void onFinish() {
                        //-------VOZ------------
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        // Same hand-off to MainActivity17 as the first timer, without the whistle.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();//Comenzar la cuenta atrás
            }
        });

        //---------------botón PAUSA--------------------------------------------------------
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The running timer sees this flag within one tick and cancels itself;
                // timeRemaining keeps the value for continue.
                isPaused = true;
                //-------VOZ------------
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //---------------Ejercicio Izquierda <----FLECHA --------------------------------
        ImageView ejercicioLeft = (ImageView) findViewById(R.id.left);
        ejercicioLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself instead of firing
                // onFinish after this screen has moved on.
                isPaused = true;
                isCanceled = true;
                //-------VOZ------------
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the previous exercise whose name was loaded into ejercicio0Name.
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this activity, unlike the timer's finishAffinity.
                finish();
            }
        });

        //---------Ejercicio Derecha --> FLECHA ---------------------------------------------------------------
        ImageView ejercicioRight = (ImageView) findViewById(R.id.right);
        ejercicioRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping ahead goes to the same MainActivity17 the timer would open, stopping
                // the countdown first.
                isPaused = true;
                isCanceled = true;
                //-------VOZ------------
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        ////-----------------INICIALIZAMOS EL GIF----------------------
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //------------------PARAMOS EL GIF--------------------------
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirm dialog as the close button and
        // pauses the countdown.
        new Pause_17.DialogCerrarRutina(this);
        //-----PARAMOS EL GIF AL PULSAR EL BOTÓN ATRÁS---------------------
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //---------------------------------BANNER-------------------
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device. The listener's callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    //-------------------
    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover callbacks that might run when the banner view was not found.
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

    //----------------------CUADRO DE DIAGO----------------------------------------------------------------------------
    private class DialogCerrarRutina {
        /**
         * Building an instance creates and shows the dialog at once; the object itself is not
         * kept. As an inner class it can set isCanceled and call finish on the activity.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back dismisses it without changing any flag.
            dialog.setCancelable(true);
            //COLOR DE FONFO
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            //INFLAMOS EL LAY OUT DEL DIALOGO
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //--ID DE LOS BOTONES----
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //-------BOTÓN CERRAR----------------------------
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //--------BOTÓN SALIR----------------------------------------------------
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Setting isCanceled stops any running timer before this screen finishes and
                    // the level's class list opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));

                }
            });
            //--------BOTÓN CONTINUAR----------------------------------------------------
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses. The countdown stays paused until the main continue button is
                    // pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();            //Mostrar el cuadro de diálogo
        }
    }
}
