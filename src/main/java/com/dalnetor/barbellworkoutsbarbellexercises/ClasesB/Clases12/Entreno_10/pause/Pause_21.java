/*
 * Runs a timed rest screen between two workout steps. It shows an exercise title, a looping GIF
 * and a link to its description, and counts down 60 seconds on a text label and a progress bar. It
 * then announces the exercise and moves on to MainActivity21. The click handlers and the timer
 * share isPaused, isCanceled and timeRemaining: handlers only set the flags, and the running timer
 * notices them on its next tick and cancels itself, keeping the last remaining time for the
 * continue button to resume from. Whistle and speech depend on the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, set to 60 in onCreate; the tick code divides by duration * 10
     * to turn remaining milliseconds into a percentage.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by every handler that stops or leaves the screen; a running timer's onTick checks it and
     * cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (left, right, or the dialog's exit button); like isPaused
     * it makes the next tick cancel the timer, and only continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button starts its
     * new timer from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so the continue handler can cancel the previous one before replacing
     * it.
     */
    private CountDownTimer countDownTimer;
    /**
     * ejercicio0Name is spoken when going back to MainActivity20 and ejercicioName when moving
     * forward; the description, GIF and video values are passed to the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait keeps a rotation from recreating the activity, which would run
        // onCreate again and start a fresh 60-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Asignación de variables
        ejercicio0Name = getResources().getString(R.string.barra_m3_10);
        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";

        //Establecer los datos en el layout
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The GIF is read from assets into a byte array for the view; an IOException is
            // ignored, so the view stays without an image and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN draws the icon's shape in the red colour, replacing its own colours.
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);


        ImageView clase = (ImageView) findViewById(R.id.image);
        clase.setImageResource(R.drawable.clases_b_12);

        //Establecer variables para la siguiente actividad
        final String titulo0 = ejercicioName;
        final String desc0 = ejercicioDesc;
        final String gif0 = ejercicioGif;
        final String video0 = ejercicioVideo;

        LinearLayout clicarImage = (LinearLayout) findViewById(R.id.info);
        clicarImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();//Se para la animación
                // Pausing before launching the detail screen makes the running timer cancel itself
                // on its next tick; the countdown resumes only when the user presses continue.
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                //Pasar los datos a la siguente actividad
                intent.putExtra("titulo", titulo0);
                intent.putExtra("desc", desc0);
                intent.putExtra("gif", gif0);
                intent.putExtra("video", video0);
                startActivity(intent);
            }
        });

        //Integración de bottom Ad Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Establecer estado al comenzar
        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        //timer countdown
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a constant, so duration is always 60 and dura below becomes 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite direction as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Implementación del TTS        
        ttsManager = new TTSManager();
        // The speech engine is set up before the timer starts because the timer's finish and most
        // buttons queue text on it.
        ttsManager.init(this);

        final long dura = duration * 1000;

        //Botón ayuda
        ImageView help = (ImageView) findViewById(R.id.buttonInfoClases);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();//Se para la animación
                isPaused = true;
                new DialogInfoClase12Entreno10(Pause_21.this);

            }
        });

        // First timer: 60000 ms total with 100 as the tick step, started straight away in
        // onCreate.
        countDownTimer = new CountDownTimer(dura, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {//Condición para que la animación se mantenga pausada si el timer se pausa
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Converts remaining ms to a 0–100 value: with duration 60 the divisor is 600,
                    // so 60000 ms gives 100, 30000 gives 50 and 599 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer cancels itself from inside its own tick, and timeRemaining keeps
                    // the last unpaused value so continue can pick up from there.
                    this.cancel();
                }
            }

            public void onFinish() {
                // Whistle and speech are both on unless the user has turned off the "pito" or
                // "voz" preference.
                boolean whistle = sharedPref.getBoolean("pito", true);
                if (whistle) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean matraca = sharedPref.getBoolean("voz", true);
                if (matraca) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones beneath it in the task with the
                // same affinity, so Back from MainActivity21 does not return to the pause screens.
                finishAffinity();
            }
        }.start();

        //Cerrar el entrenamiento
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; the timer is paused so it stops
                // while the user decides.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();//Se para la animación
                isPaused = true;
            }
        });

        //Compartir el entrenamiento
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();//Se para la animación
                isPaused = true;
                //Implementación de opciones nativas de compartir
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick which app receives the plain-text store link;
                // pausing first keeps the countdown from running while the other app is open.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Botón continuar de la pausa
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resumes the countdown: it speaks the continue phrase if "voz" is on, restarts
                // the GIF, clears both flags and starts a new timer from timeRemaining.
                boolean matraca = sharedPref.getBoolean("voz", true);
                if (matraca) {
                    String text = getResources().getString(R.string.sn_weiter);//When sound is activated
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();//Se inicia la animación
                isPaused = false;
                // Both flags are cleared here; a timer started earlier is cancelled before the new
                // one starts, so only one runs.
                isCanceled = false;

                // Example: if the last unpaused tick read 42300 ms, the new timer runs 42300 ms
                // and the bar resumes at 42300 / 600 = 70.
                final long dura = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(dura, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {//Condición para que la animación se mantenga pausada si el timer se pausa
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one plays no whistle; it only speaks
                    // the exercise name if "voz" is on, then moves to MainActivity21.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausar
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();//Se para la animación
                // Only isPaused is set, so continue can resume; the running timer cancels itself
                // on its next tick.
                isPaused = true;
                boolean matraca = sharedPref.getBoolean("voz", true);
                if (matraca) {
                    String text = getResources().getString(R.string.sn_pause);//When sound is activated
                    ttsManager.initQueue(text);
                }
            }
        });


        //Implementación de botón a la izquierda
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so the timer stops on its next tick before this activity goes
                // away.
                isCanceled = true;
                boolean matraca = sharedPref.getBoolean("voz", true);
                if (matraca) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this activity, unlike the timer's finishAffinity, so earlier
                // screens stay on the back stack.
                finish();//Cerrar la actividad actual
            }
        });

        //Implementación de botón a la derecha
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                boolean matraca = sharedPref.getBoolean("voz", true);
                if (matraca) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();//Cerrar la actividad actual
            }
        });

    }//onCreate

    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it starts whenever the activity becomes visible and
        // stops in onStop.
        gifImageView.startAnimation();//Iniciar la animación
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();//Detener la animación
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves directly; it opens the confirm dialog and
        // pauses the timer.
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();//Se para la animación
        isPaused = true;
    }

    //Implementación del bottom ad banner
    private void setUpBottomBanner() {

        // The request registers the DEVICE_ID constant as a test device, and the listener's
        // callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID) // test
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

    //Dialog cerrar rutina
    private class DialogCerrarRutina{
        /**
         * Builds and shows the dialog inside the constructor, and callers keep no reference to the
         * instance; as an inner class it can set the activity's isCanceled flag and call finish.
         */
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //Asignación de cada cosa con su id correspondiente
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Cerrar el dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            //Boton cerrar
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the timer on its next tick before this activity
                    // finishes and Clase12ActivityEntreno10 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase12ActivityEntreno10.class));//Nombre de la actividad
                }
            });

            //Boton continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards the banner call; this and the matching onPause and onDestroy hooks
        // pass the activity's lifecycle on to the ad view.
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
