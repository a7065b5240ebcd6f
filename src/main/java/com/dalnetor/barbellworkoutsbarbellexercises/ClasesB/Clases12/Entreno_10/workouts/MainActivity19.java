/*
 * Runs one timed exercise step of a workout routine. It shows the exercise title and an animated
 * GIF from the app assets, counts down 35 seconds on a label and a progress bar, and then opens a
 * rest screen. Every button handler and both countdown callbacks share two flags, isPaused and
 * isCanceled: a handler sets a flag, and the running timer cancels itself on its next tick.
 * Resuming starts a fresh timer from timeRemaining, the last value a tick stored. Spoken cues and
 * a whistle depend on the voz and pito preferences, and the ad banner follows the activity's
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Registered on the ad request so this device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It is also the divisor base that maps milliseconds left onto
     * the progress bar.
     */
    private int duration;
    private TextView textView;
    /**
     * Either flag makes the current timer cancel itself on its next tick. Only the continue button
     * clears them.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as stored by the most recent tick. It stays 0 until the first tick runs,
     * and it is where a resumed countdown starts.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is running, so the continue handler can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;


    /**
     * Per-exercise data, filled in at the start of onCreate and read by the listeners and by
     * onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Builds the screen, wires every button to the shared pause flags, and starts the first
     * 35-second countdown as its last step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        ImageView back = (ImageView)findViewById(R.id.image);
        back.setImageResource(R.drawable.clases_b_12);

        TextView ejerc = (TextView)findViewById(R.id.titulo);
        ejerc.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole into a byte array for GifImageView. If the asset cannot be read,
        // the exception is ignored and the screen carries on without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies, so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer19 = (ImageView)findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout layout = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. The extras keys titulo, desc, gif and
        // video are what the detail activity receives.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo );
                intent.putExtra("desc", desc );
                intent.putExtra("gif", gif );
                intent.putExtra("video", video );
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        //dialogo
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the info dialog pauses the timer. Nothing here resumes it; only the continue
        // button does.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno10(MainActivity19.this);
            }
        });

        // publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        MainActivity19.this.setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This local shadows the duration field, which is why the progress formula below
                // names MainActivity19.this.duration explicitly.
                long duration = timeRemaining;
                // The old timer is cancelled first, so two timers never tick into the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Update your ProgressBar here
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same scale as the first timer. For example, with 17500 ms left the
                            // result is 17500 / (35 * 10) = 50.
                            int progress = (int) (millisUntilFinished / (MainActivity19.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Store the remaining time
                        }
                    }

                    public void onFinish() {

                        // fin de cuenta regresiva
                        onCountdownFinish();
                    }
                }.start();

                // The TTS cue is spoken only when the voz preference is on, and it defaults to on
                // when never set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }


            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set here. The timer cancels itself within about 100 ms, on its
                // next tick, leaving timeRemaining at the last stored value.
                isPaused = true; // Pausar temporizador

            }
        });


        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags stops the timer before this screen finishes, so
                // onCountdownFinish cannot fire a second navigation.
                isPaused = true;
                isCanceled = true; // Cancelar temporizador actual

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    String ejercicionom = ejercicioName;
                    ttsManager.initQueue(text+ejercicionom);
                }

                // The previous button leads to Pause_19, and the next button leads to Pause_20.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true; // Cancelar temporizador actual

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    // The cue announces ejercicioNext, the same value onCountdownFinish speaks.
                    String ejercicionom = ejercicioNext;
                    ttsManager.initQueue(text+ejercicionom);
                }

                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Botón para el primer diálogo
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        // The dialog is shown and the timer paused. Closing the dialog with X or Continuar leaves
        // the timer paused.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // A plain-text share intent offered through the system chooser. The timer is
                // paused first.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Inicia el temporizador
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The bar is drawn rotated by 180 degrees, so as its value falls it shrinks toward the
        // opposite end.
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);

        // initialize TTSManager
        ttsManager = new TTSManager();
        // Created before the first timer starts, and before any button can be tapped, because the
        // handlers call ttsManager without a null check.
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms in total, ticking every 100 ms.
        long timerDuration = duration * 1000;

        countDownTimer = new CountDownTimer(timerDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Este método se llama en cada intervalo de tiempo (100 milisegundos en este caso)
                // Para actualizar el TextView y la ProgressBar con el tiempo restante
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // The label shows whole seconds, truncated. For example, 34999 ms displays as
                    // 34.
                    textView.setText("" + millisUntilFinished / 1000);
                    // millis / (35 * 10) maps 35000 ms to 100 and 0 ms to 0. For example, 7000 ms
                    // gives 20.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Store the remaining time
                }
            }

            @Override
            public void onFinish() {
                // fin de cuenta regresiva
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * The GIF animation follows visibility: it starts here and stops in onStop.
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
     * Back does not leave directly. It pauses the countdown and asks for confirmation through the
     * close dialog.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    /**
     * Builds a title-less dialog with a transparent background. Only Salir leaves the routine: it
     * marks the timer canceled, opens the routine's overview activity and finishes this one. X and
     * Continuar just dismiss the dialog.
     */
    private void DialogCerrarRutina(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside or pressing back also dismisses the dialog, which has the same effect as
        // Continuar.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

        // Referencias a los botones
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
        Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

        // Configura el OnClickListener para el botón "X"
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Canceling first keeps the timer from reaching onFinish and opening a rest screen
                // after this activity is gone.
                isCanceled = true;
                Intent i = new Intent(getApplicationContext(), Clase12ActivityEntreno10.class);
                startActivity(i);
                dialog.dismiss();
                finish();

            }
        });

        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Mostrar el diálogo
        dialog.show();
    }

    /**
     * Runs when a timer reaches zero without being canceled. It clears the bar, plays the whistle
     * if pito is on, speaks the next cue if voz is on, then replaces this screen with Pause_20 and
     * suppresses the transition animation.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0); // Reinicia la barra de progreso
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text =  getResources().getString(R.string.pausa);
            String ejercicionom = ejercicioNext;
            ttsManager.initQueue(text+ejercicionom);
        }

        // Lógica para cambiar a la siguiente actividad, por ejemplo:
        Intent i = new Intent(this, Pause_20.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Loads a single banner ad. The listener callbacks are empty, so load and close events cause
     * no action.
     */
    private void setUpBottomBanner() {
        AdRequest adRequestFooter = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestFooter);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * The banner is paused and resumed with the activity. The null checks cover the case where
     * onCreate did not reach the banner lookup.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    /**
     * The banner is destroyed with the activity to release its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

}
