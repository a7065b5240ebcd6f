package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    // Indica si el temporizador está en pausa
    private boolean isPaused = false;

    // Indica si el temporizador fue cancelado y guarda el tiempo restante
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    // Duración del ejercicio en segundos
    private int duration;

    // Variables de texto (Lectura)
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    // Preferencia del Usuario (Lectura)
    private SharedPreferences sharedPref;

    // Banner de Anuncio
    private AdView mBottomBanner;

    // Dispositivo de prueba de AdMob
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    // Gif Imageview
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        ejercicioNext = getResources().getString(R.string.barra_m9_1);

        // Imagen de la Clase
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Nombre de la Clase
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // cargar el gif con la biblioteca GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The gif is read from assets by file name; if the file cannot be read the screen
            // shows no animation and the timer still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // se ignora si el gif no se puede cargar
        }

        // INFO sobre el Ejercicio
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        // Imagen del Ejercicio
        ImageView imagen = (ImageView) findViewById(R.id.ejer20);
        imagen.setImageResource(R.drawable.ic_tool_8);

        // Un clic para abrir el info
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                // Detener la animación
                gifImageView.stopAnimation();
                // Leaving for the detail screen pauses the timer; it resumes only through
                // continue, keeping the saved remaining time.
                isPaused = true;

                Intent detail = new Intent(MainActivity20.this, DetailActivityClases.class);
                detail.putExtra("titulo", title);
                detail.putExtra("desc", description);
                detail.putExtra("gif", gifName);
                detail.putExtra("video", videoId);
                startActivity(detail);
            }
        });

        // Códigos de la Preferencia del Usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración fija del ejercicio en segundos
        duration = Integer.parseInt("35");

        // Boton de Info
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detener la animación
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase9Entreno6(MainActivity20.this);
            }
        });

        // Código para cargar un anuncio en el banner
        // AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Boton continuar
        ImageView continuar= (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Activa GIF
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Utiliza el valor de tiempo restante como duración para el CountDownTimer
                long durationInMillis = timeRemaining;
                // A fresh timer is built from the last remaining time, since a timer is stopped by
                // cancelling itself on its next tick and never restarted. The previous timer is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationInMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Actualizar la interfaz de usuario
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs 0..100 because duration*10 ms is one percent of the
                            // full run: with 35 s, 35000/350 = 100 at start and 1750/350 = 5 at
                            // 1.75 s left. Changing duration keeps the scale, but duration must
                            // stay above zero or this divides by zero.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Saved on every tick so continue can resume from here; it is only
                            // written while running, so a paused timer never overwrites it.
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Mensaje de voz al continuar
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, after this listener is
                    // attached, so a click can only reach here once it exists.
                    ttsManager.initQueue(text);
                }
            }
        });

        // Boton pausa
        ImageView pauseBtn= (ImageView) findViewById(R.id.pausa);
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener la animación
                gifImageView.stopAnimation();

                // Mensaje de voz de pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused = true;



            }
        });

        // Boton Izquierda
        ImageView left= (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener la temporizador
                isPaused = true;
                // isCanceled is set as well as isPaused so the timer stays stopped even while this
                // activity is still finishing.
                isCanceled = true;

                // Mensaje de voz "Pausa + Ejercicio"
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    CharSequence mensaje = (text + text2);
                    ttsManager.initQueue(mensaje.toString());
                }

                // Pausa anterior
                Intent i = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finish() removes this exercise from the back stack, so back from the pause
                // screen does not return here.
                finish();

            }
        });

        // Boton Derecha
        ImageView right= (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener la temporizador
                isPaused = true;
                isCanceled = true;

                // Mensaje de voz "Pausa + Ejercicio"
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    CharSequence mensaje = (text + text2);
                    ttsManager.initQueue(mensaje.toString());
                }

                // Siguiente Clase
                Intent i = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Button custom dialog
        ImageView buttonCustomDialog = findViewById(R.id.buttonClose);
        buttonCustomDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initialize a new instance of custom dialog window
                new DialogCerrarRutina(MainActivity20.this) ;

                // Detener la animación
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Boton de compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick (View v){

                // Detener la animación
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        // Get references to the views
        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees so it empties in the opposite direction as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Initialize the TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Start the timer
        long durationInMillis = (long) duration * 1000;
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Update the UI
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same percent scale as the resumed timer: remaining millis divided by
                    // duration*10, so 35 s gives 100 at start and falls toward 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Iniciar GIF
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Detener GIF
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        // Detener la animación
        gifImageView.stopAnimation();
        // Opening the dialog also pauses the timer, and only continue restarts it, so dismissing
        // the dialog leaves the exercise paused.
        isPaused = true;
    }

    /**
     * Custom dialog window class.
     * Bundles some callback, styling etc functionality.
     */

    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Set the content view. That we created
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Initialize the dialog views
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonAccept = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCancel = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Set a click listener for the close button
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss the dialog
                    dialog.dismiss();
                }
            });

            // Set a click listener for the accept button
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops the timer on its next tick before the class screen
                    // opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Set a click listener for the cancel button
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss the dialog
                    dialog.dismiss();
                }
            });

            // Display the custom dialog on screen
            dialog.show();

        }
    }

    /**
     * Runs when a timer reaches zero: clears the bar, plays the whistle and speaks the next
     * exercise if those preferences are on (both default to true), then moves to the next pause
     * screen with no transition and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // code to be executed when the countdown finishes
        // Pito del Cronometro
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        // Mensaje de voz "Pausa + Siguiente Ejercicio"
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            CharSequence mensaje = (text + text2);
            ttsManager.initQueue(mensaje.toString());
        }

        // Siguiente Clase
        Intent i = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Configura el Banner de Inferior.
     */
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device so that device gets test ads.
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner is null-checked because these lifecycle calls are not guarded by anything
        // else in this class.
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
