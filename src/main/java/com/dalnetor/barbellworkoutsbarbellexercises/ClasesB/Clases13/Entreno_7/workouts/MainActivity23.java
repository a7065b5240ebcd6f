/*
 * Runs one timed exercise of a workout: it shows the exercise name, an animated GIF loaded from
 * assets and a 35-second countdown that drives a rotated progress bar and a seconds label. Pausing
 * works through the isPaused and isCanceled flags, which the running timer checks on every 100 ms
 * tick before cancelling itself; resuming builds a fresh timer from timeRemaining, the last value
 * a tick stored. When the countdown ends, or the right arrow is pressed, it can whistle and speak,
 * then opens Pause_24 and finishes; the left arrow opens Pause_23 instead. Closing or pressing
 * back shows a dialog whose exit button returns to Clase13ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Default shared preferences, read for the "voz" (speech) and "pito" (whistle) booleans; both
     * count as on when the key is absent.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Assigned near the end of onCreate, but the listeners that use it only run after onCreate
     * returns, so it is set by then.
     */
    private TTSManager ttsManager = null;
    /**
     * isPaused is set by pause, info, share, close and back, and makes the running timer cancel
     * itself on its next tick; isCanceled is set only when leaving the screen and has the same
     * effect.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick taken while not paused; the continue button restarts
     * from here. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise length in seconds; it sets the first timer (duration * 1000 ms) and scales the
     * progress value on every tick.
     */
    private int duration;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //ponemos los valores de cada ejercicio para enviar a next e info con las palabras que salen en el text to speech
        ejercicioName = getResources().getString(R.string.barra_m9_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";
        // ejercicioNext uses the same string resource as ejercicioName, so the right arrow and the
        // end of the countdown both speak this exercise's own name.
        ejercicioNext = getResources().getString(R.string.barra_m9_8);

        //imagen a la derecha
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);

        //ponemos el nombre del ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into memory; if the asset cannot be opened or read, the
            // exception is dropped and the view shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final local copies captured by the info listener, so the extras carry the values as they
        // are at this point.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //imagenes al lado derecho
        ImageView ejer23 = findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById( R.id.info );

        // Opens the detail screen without finishing this one; coming back leaves the timer paused
        // until continue is pressed.
        info.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //ponemos la opcion de voz del text to speech, pitido y los segundos de la rutina
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");


        //boton info aparatos
        ImageView button = findViewById(R.id.buttonInfoClases);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                
                // The timer stays paused while the dialog is up and afterwards, until continue is
                // pressed.
                new DialogInfoClase13Entreno7(MainActivity23.this);
            }
        });


        //anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //botones next, pause, left y right
        ImageView button1 = findViewById(R.id.continuar);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                long time = timeRemaining;
                // Any earlier timer is cancelled first so two timers never tick and write
                // timeRemaining at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A 100 ms interval means a pause flag is noticed within about a tenth of a
                // second.
                countDownTimer = new CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining time onto 0–100: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //text to speech
                boolean vozActive = sharedPref.getBoolean("voz", true);
                if (vozActive) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
            }
        });

        ImageView button2 = findViewById(R.id.pausa);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause does not cancel the timer here; the next tick sees isPaused, cancels it,
                // and timeRemaining keeps the last stored value for continue.
                gifImageView.stopAnimation();

                //text to speech
                boolean vozActive = sharedPref.getBoolean("voz", true);
                if (vozActive) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }

                isPaused = true;
            }
        });

        ImageView button3 = findViewById(R.id.left);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer still running stops on its next tick instead of
                // counting on after this screen is left.
                isPaused = true;
                isCanceled = true;

                //text to speech
                boolean vozActive = sharedPref.getBoolean("voz", true);
                if (vozActive) {
                    String speech = getResources().getString(R.string.pausa);
                    String nextEjercicio = ejercicioName;
                    ttsManager.initQueue(speech + nextEjercicio);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Turns off the screen-change animation; finish removes this screen so back from
                // the pause screen does not return here.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView button4 = findViewById(R.id.right);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //text to speech
                boolean vozActive = sharedPref.getBoolean("voz", true);
                if (vozActive) {
                    String speech = getResources().getString(R.string.pausa);
                    String nextEjercicio = ejercicioNext;
                    ttsManager.initQueue(speech + nextEjercicio);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //boton cerrar rutinas
        ImageView dialogbutton = findViewById(R.id.buttonClose);
        dialogbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same dialog as the back key; pausing stops the countdown while the user decides.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //boton compartir enlace
        ImageView button6 = findViewById(R.id.buttonShare);
        button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text store link through the system chooser; the timer stays paused
                // afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);
            }
        });

        //barra cronometro
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the other end as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //text to speech
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity23.this);

        //cronometro
        long time = duration * 1000;
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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

        //iniciar gif
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        //parar gif
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of closing, it pauses and asks through the
        // close dialog.
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only from a timer's onFinish; it clears whatever progress the last tick left, then
     * plays the optional whistle and speech before moving to the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        boolean pitidoActive = sharedPref.getBoolean("pito", true);
        if (pitidoActive) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean vozActive = sharedPref.getBoolean("voz", true);
        if (vozActive) {
            String speech = getResources().getString(R.string.pausa);
            String nextEjercicio = ejercicioNext;
            ttsManager.initQueue(speech + nextEjercicio);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Registered as an ad test device on every banner request below.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private void setUpBottomBanner() {
        // Builds the request with the test device and loads it into the bottom banner; both
        // listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The AdView is forwarded the activity lifecycle; the null checks cover a layout without
        // the banner view.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /**
     * Building an instance shows the close dialog at once; nothing keeps the object afterwards,
     * and the dialog lives only through its own listeners.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context ctx) {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it, leaving the timer paused as
            // the caller set it.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialogcerrar = dialog.findViewById(R.id.buttonCerrar);
            Button dialogsalir = dialog.findViewById(R.id.buttonSalir);
            Button dialogcontinuar = dialog.findViewById(R.id.buttonContinuar);

            dialogcerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialogsalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops the timer on its next tick so it cannot finish and open a pause screen
                    // after the exit.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Dismissing alone does not resume the countdown; the activity's continue button must
            // be pressed.
            dialogcontinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
