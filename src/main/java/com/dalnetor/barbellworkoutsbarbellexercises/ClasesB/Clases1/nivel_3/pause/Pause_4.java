/*
 * Runs a 70-second countdown before an exercise, showing that exercise's name, animated GIF and a
 * draining progress bar, and then opens MainActivity4 when the time runs out. All wiring happens
 * in onCreate: a CountDownTimer ticking every 100 ms, plus buttons to pause, resume, go back to
 * MainActivity3, skip ahead to MainActivity4, share, open details or quit. The buttons never stop
 * the timer directly. They set the shared isPaused and isCanceled flags, and the running timer
 * cancels itself on its next tick. Resuming builds a new timer from timeRemaining, which every
 * tick keeps current. Voice and whistle cues follow the "voz" and "pito" preferences, and banner
 * and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_4 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Checked on every tick. The pause, info, detail, share, close, back, previous and next
     * actions set it, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by the previous and next buttons and by the exit choice in the quit dialog, and cleared
     * only by continue. Either flag alone makes the next tick cancel the timer.
     */
    private boolean isCanceled = false;
    /**
     * Holds the millisUntilFinished of the last tick that updated the views, so a resumed timer
     * starts from where the paused one stopped.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on every resume, so the cancel call in the continue button always reaches the timer
     * that is currently counting.
     */
    private CountDownTimer countDownTimer;
    private InterstitialAd mInterstitialAd;
    // Dispositivo de prueba publicitaria
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    //Parte vinculada a la clase DetailActivity
    String ejercicioName, ejercicio0Name;
    /**
     * The next four fields are passed to DetailActivityClases. ejercicioName is also announced
     * when the countdown ends or the user skips forward.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Ejercicio anterior
        ejercicio0Name = getResources().getString(R.string.barra_m1_13);

        // Información del ejercicio en pantalla, en DetailActivity
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        // An asset file name, read into the GIF view below and also handed to the detail screen.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        TextView nombre_ejercicio = findViewById(R.id.titulo);
        nombre_ejercicio.setText(ejercicioName);

        // Animación del ejercicio
        gifImageView = findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array because GifImageView takes bytes. If the file
        // cannot be opened, the exception is swallowed, the view stays blank and the rest of the
        // screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) { }

        // Imagen del ejercicio en pantalla
        ImageView img_ejercicio = findViewById(R.id.ejer4);
        img_ejercicio.setImageResource(R.drawable.ic_ejercicios);
        img_ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        // Introducimos la información en DetailActivityClases
        final String titu = ejercicioName;
        // The anonymous listener reads these final locals, which hold the values assigned above.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        LinearLayout lnr4 = findViewById(R.id.info);
        lnr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen pauses the count. On return, onStart restarts only the
                // GIF, and the timer stays paused until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_4.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // Publicidad
        mBottomBanner = (AdView)this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Configuración del resto del código
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A length in seconds, used both for the timer's starting length and to scale the progress
        // bar.
        duration = Integer.parseInt("70");
        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees, the bar empties toward the opposite side from its normal fill
        // direction.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        //Cargamos el servicio TextToSpeechManager
        ttsManager = new TTSManager();
        // TTS is initialised here, before the timer or any button can call initQueue.
        ttsManager.init(Pause_4.this);
        //Guardamos el tiempo en milisegundos
        long millisecond = (1000 * duration);

        //botón para llamar al cuadro de dialogo de información
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog opens with the count paused, and nothing here resumes it.
                new DialogInfoGiantSet(Pause_4.this);
            }
        });

        // El contador de tiempo
        countDownTimer = new CountDownTimer(millisecond, 100) {
            public void onTick(long millisUntilFinished) {
                // Verificar si la actividad está pausada o la cuenta regresiva se canceló
                if (isPaused || isCanceled) {
                    // Cancelling from inside the tick lets any listener stop the count by setting
                    // a flag. timeRemaining keeps the previous tick's value for a later resume.
                    cancel();
                } else {
                    // Seconds are truncated, so 69 950 ms shows 69.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration × 10 = 700 turns remaining milliseconds into a
                    // percentage: 70 000 gives 100, 35 000 gives 50, and anything under 700 gives
                    // 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guarda el tiempo restante
                }
            }
            public void onFinish() {
                // Both preferences default to true when unset, so a fresh install gets the whistle
                // and the spoken exercise name.
                if (sharedPref.getBoolean("pito", true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)){
                    String texto_a_leer = ejercicioName;
                    ttsManager.initQueue(texto_a_leer);
                }
                progressBar.setProgress(0);

                Intent mainActivityIntent = new Intent(Pause_4.this, MainActivity4.class);
                Pause_4.this.startActivity(mainActivityIntent);
                Pause_4.this.overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task, unlike the
                // previous and next buttons, which close only this screen. This leaves the next
                // exercise screen as the root.
                finishAffinity();
                }

        }.start();

        //botón para salir de la rutina
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whichever way this dialog closes without exiting, the count stays paused because
                // isPaused is set here.
                new DialogCerrarRutina(Pause_4.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares plain text through the system chooser. Pausing first keeps the countdown
                // from running out while the chooser is open.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Botón para continuar la cuenta regresiva desde el tiempo restante
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken cue plays before the flags clear and the new timer starts.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each resume creates a separate timer and cancels the previous one, so only one
                // counts down at a time.
                countDownTimer.cancel();
                // Continues from the last stored value. For example, paused at 42 300 ms, the new
                // timer starts at 42 300 and the bar shows 42 300 / 700 = 60.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Verificar si la actividad está pausada o la cuenta regresiva se canceló
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration is unchanged, so the bar stays scaled to the full 70
                            // seconds rather than to the shorter resumed length.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    // Unlike the first timer, this one never plays the whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String texto_a_leer = ejercicioName;
                            ttsManager.initQueue(texto_a_leer);
                        }
                        progressBar.setProgress(0);

                        Intent mainActivityIntent = new Intent(Pause_4.this, MainActivity4.class);
                        Pause_4.this.startActivity(mainActivityIntent);
                        Pause_4.this.overridePendingTransition(0, 0);
                        // As with the first timer, the stack is cleared so the next exercise
                        // screen becomes the root.
                        finishAffinity();
                    }
                }.start();
            }
        });


        // Botón para pausar la cuenta regresiva
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here. The timer stops on its next tick, within about 100
                // ms, and timeRemaining holds the last value it stored.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });


        // Botón para ir al ejercicio anterior
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, so any tick that still arrives cancels the timer instead of
                // updating the views of this finishing screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the previous exercise's name, not the one shown on this screen.
                    String anterior = ejercicio0Name;
                    ttsManager.initQueue(anterior);
                }
                Intent mainActivityIntent = new Intent(Pause_4.this, MainActivity3.class);
                Pause_4.this.startActivity(mainActivityIntent);
                Pause_4.this.overridePendingTransition(0, 0);
                Pause_4.this.finish();
            }
        });

        // Botón para ir al ejercicio siguiente
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the same name the timer would speak at the end, since both paths
                    // lead to MainActivity4.
                    String siguiente = ejercicioName;
                    ttsManager.initQueue(siguiente);
                }
                Intent mainActivityIntent = new Intent(Pause_4.this, MainActivity4.class);
                Pause_4.this.startActivity(mainActivityIntent);
                Pause_4.this.overridePendingTransition(0, 0);
                Pause_4.this.finish();
            }
        });

        // Publicidad interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Loading a new ad after each close keeps one requested for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Cuando se cierra la publicidad, se envía una nueva solicitud
                requestNewInterstitial();
            }
        });

        // The first request is made here, so the exit button in the quit dialog can show an ad
        // that has already loaded.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF after returning from the background or another screen. The countdown
        // keeps whatever paused state it had.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the animation while hidden avoids decoding frames that nobody can see.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Overrides the default so Back does not close the screen. It opens the quit dialog and
        // pauses the count instead.
        new DialogCerrarRutina(Pause_4.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Cuadro de dialogo para salir de la rutina o continuarla
    private class DialogCerrarRutina {
        /**
         * The dialog is built and shown entirely in the constructor, so creating an instance is
         * the whole call. The object itself is never kept.
         */
        private DialogCerrarRutina(Context c) {
            //Configurar el dialogo
            final Dialog dialog1 = new Dialog(c);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with Back or by tapping outside it. Like the
            // close and keep buttons, that leaves the countdown paused.
            dialog1.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            //Botones del dialogo
            final ImageView cerrar_dialogo = (ImageView) dialog1.findViewById(R.id.buttonCerrar);
            final Button exit= (Button)dialog1.findViewById(R.id.buttonSalir);
            final Button keep= (Button)dialog1.findViewById(R.id.buttonContinuar);
            //Enlace de evento onclick con el boton cerrar
            cerrar_dialogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Volvemos a la clase y mostramos la publicidad
                    Pause_4.this.startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog1.dismiss();
                    finish();
                }
            });

            keep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Por último cerramos el dialogo
                    dialog1.dismiss();
                }
            });
            dialog1.show();
        }
    }

    /**
     * Builds a request that marks DEVICE_ID as a test device. It is called once from onCreate and
     * again after every interstitial close.
     */
    private void requestNewInterstitial() {
        // Solicitar un nuevo anuncio intersticial
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Loads the banner with the same test-device request. The listener callbacks are empty, so the
     * load has no visible effect beyond the banner itself.
     */
    private void setUpBottomBanner(){
        //Cargar la publicidad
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

    /* Llamada a los métodos necesarios del ciclo de vida para AdView */

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the activity lifecycle to the AdView. The null guard covers a layout without
        // the banner view.
        if (null != mBottomBanner)
            mBottomBanner.resume();
    }

    @Override
    public void onPause(){
        super.onPause();

        if(null != mBottomBanner)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Destroying the AdView releases its resources when the activity ends, including after
        // finish or finishAffinity.
        if(null != mBottomBanner)
            mBottomBanner.destroy();
    }
}
