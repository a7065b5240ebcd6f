package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private TTSManager ttsManager = null;

    private boolean isPaused = false;//Boolean para saber si esta en pausa
    private boolean isCanceled = false;//Boolean para saber si se cancelo el temporizador
    private long timeRemaining = 0; // Milisegundos
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;

    private GifImageView gifImageView;


    @Override

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Fijamos el bloque de orientación en vertical
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_6);
        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset cannot be read, the screen still opens without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_ejercicios); //Le pasa la imagen desde los recursos
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10); //Le pasa la imagen desde los recursos

        // Final copies are needed so the anonymous click listener can read them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final LinearLayout gifLayout = (LinearLayout) findViewById(R.id.info);
        gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening details pauses the countdown; it only resumes when the user presses
                // continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);//Creamos y asociamos el banner con el XML
        setUpBottomBanner();//Abrir un nuevo Banner

        TextView Pausa = (TextView) findViewById(R.id.textPausa);
        Pausa.setText(R.string.preparate);


        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this); //Creamos un SharedPreferences para usar sus ajustes.

        // The rest length is fixed at 60 seconds; duration is kept in seconds because the progress
        // formula divides by duration*10.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar empties in the opposite direction as time runs down.
        progressBar.setRotation(180); //Invertimos la rotación del ProgressBar
        textView = (TextView) findViewById(R.id.timer);

        //-- Iniciamos el ttsManager para leer los textos en voz alta
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Converts to milliseconds for CountDownTimer: 60 * 1000 = 60000.
        int seconds = duration * 1000;

        //-- Lanzamos el diálogo de información
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog pauses the countdown the same way, and it stays paused after the
                // dialog closes.
                new DialogInfoClase10Entreno8(Pause_23.this);
            }
        });




        //-- Empezamos el Timer
        countDownTimer = new CountDownTimer(seconds, 100) {//Empezamos el temporizador con la duración en milisegundos

            public void onTick(long millisUntilFinished) {// Al iniciar

                // Pausing does not stop the timer directly: the flags are checked on the next
                // tick, and the timer cancels itself there. timeRemaining therefore holds the
                // value from the last tick that ran while not paused, at most about 100 ms stale.
                if (!isPaused && !isCanceled) {

                    textView.setText("" + millisUntilFinished / 1000); //Indicamos los segundos que quedan para que termine

                    //Colocamos el progressBar en el porcentaje del tiempo que queda
                    int porcentajeProbabilidad = (int) (millisUntilFinished / ((duration*10)));
                    progressBar.setProgress(porcentajeProbabilidad);

                    // The resume button restarts a new timer from this value, so it must be
                    // updated on every running tick.
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }


            }

            public void onFinish() { // Después de finalizar

                // Both preferences default to true, so whistle and voice are on when the user
                // never set them.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext()); //Hacemos sonar el pito
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }

                progressBar.setProgress(0); // Indicamos al progressbar que se termino y pusimos 0.

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //Indicamos que no queremos animación la cambiar de una activity a otra
                // finishAffinity closes every activity in this task below this one as well, so
                // back from MainActivity23 does not return into the workout stack. The left and
                // right buttons use finish() instead and leave the stack in place.
                finishAffinity(); // Con esto cerramos la ventana.


            }


        }.start(); // Iniciamos el cronómetro



        //-- Lanzamos un Dialog para cerrar la rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Constructing the dialog shows it; the instance is not used afterwards. The
                // countdown stays paused even if the user dismisses the dialog and keeps going.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }

        });

        //-- Lanzamos un Sharing
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown so the rest does not end while the chooser is open.
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //-- Reanudamos el temporizador con el tiempo que quedaba
        ImageView buttonContinuarPlay = (ImageView) findViewById(R.id.continuar);
        buttonContinuarPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }

                // isCanceled is cleared too, so resuming works after any earlier cancel flag.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A fresh timer is built from the saved time instead of restarting the old one. A
                // timer that is still running (not paused) is cancelled first.
                long millisInFuture = timeRemaining;

                // This timer's ticks use the same formula against the original duration, so the
                // bar continues from where it stopped rather than refilling to 100.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {//Utilizamos el valor del tiempo que queda
                    public void onTick(long millisUntilFinished) { // Al iniciar

                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000); //Indicamos los segundos que quedan para que termine

                            //Colocamos el progressBar en el porcentaje del tiempo que queda
                            int porcentajeProbabilidad = (int) (millisUntilFinished / ((duration*10)));
                            progressBar.setProgress(porcentajeProbabilidad);

                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one speaks the exercise name without
                    // checking the "voz" preference and plays no whistle.
                    public void onFinish() {// Después de finalizar

                        if (sharedPref.getBoolean("voz", true)) {
                            String texto = ejercicioName;
                            ttsManager.initQueue(texto);
                        }

                        progressBar.setProgress(0); // Indicamos al progressbar que se termino y pusimos 0.

                        Intent intent2 = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent2);
                        overridePendingTransition(0, 0); //Indicamos que no queremos animación la cambiar de una activity a otra
                        finishAffinity(); // Con esto cerramos la ventana.
                    }
                }.start(); // Iniciamos el cronómetro
            }
        });


        //-- Pausamos el temporizador
        ImageView buttonPausePlay = (ImageView) findViewById(R.id.pausa);
        buttonPausePlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer notices it on its next tick and
                // cancels itself.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

            }
        });


        //-- Llamando al anterior ejercico dentro de la funcion
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting isCanceled as well as isPaused makes any running timer cancel on its
                // next tick, so it cannot fire onFinish and launch MainActivity23 after this
                // screen has navigated away.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // ejercicio0Name is spoken for the previous exercise; here it is set to the
                    // same string as ejercicioName.
                    String texto = ejercicio0Name;
                    ttsManager.initQueue(texto);
                }

                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //Indicamos que no queremos animación la cambiar de una activity a otra
                finish(); // Con esto cerramos la ventana.
            }
        });


        //-- Llamando al siguiente ejercico dentro de la funcion
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = ejercicioName;
                    ttsManager.initQueue(texto);
                }

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //Indicamos que no queremos animación la cambiar de una activity a otra
                finish(); // Con esto cerramos la ventana.
            }
        });



    }

    /**
     * Animation follows visibility: started when the screen becomes visible, stopped when hidden.
     * It is not tied to the pause state, so returning from the details screen restarts the GIF
     * while the countdown stays paused.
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

    /**
     * Back does not leave directly; it shows the close dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Shows itself from the constructor; the object holds no state. Outside taps and the back key
     * dismiss it because it is cancelable.
     */
    private class DialogCerrarRutina

    {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeImageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Marks the timer as canceled so it cannot fire onFinish after leaving, then returns
            // to the workout overview.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno8.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The request is tagged with a test device id so that device receives test ads.
     */
    private void setUpBottomBanner() {//Definir un nuevo anuncio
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
    //-- Pause and Resume AdView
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
    //-- Destroy Ad
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
