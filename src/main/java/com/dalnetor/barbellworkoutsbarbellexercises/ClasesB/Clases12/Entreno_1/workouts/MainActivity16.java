/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise's animated GIF from
 * assets and counts down 35 seconds on a text timer and a progress bar. When time runs out, or the
 * user steps back or forward, it announces the change by voice and replaces itself with a rest
 * screen. The `isPaused` and `isCanceled` flags are shared between the click handlers and the
 * countdown callbacks. A tick that sees either flag cancels its own timer, and resuming builds a
 * fresh timer from the saved `timeRemaining`. Voice and whistle cues are controlled by the "voz"
 * and "pito" preferences, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Exercise data set once in `onCreate`. It is used for the title, the spoken announcements and
     * the extras sent to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by any handler that stops the exercise. The next tick of the running timer reads it and
     * cancels that timer, so setting it is how every pause takes effect.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (back, forward or exit). It stops the timer the same
     * way `isPaused` does, so no stray tick runs after navigation.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds reported by a live tick. The continue button restarts
     * the countdown from this value, so a pause keeps its place.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds. Both the initial timer and the progress-bar scaling depend on
     * it.
     */
    private int duration;

    /**
     * Test device identifier passed to the ad request builder in `setUpBottomBanner`.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Page 16
        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif =  "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);
        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        // The GIF view is kept in a field because most handlers and the `onStart`/`onStop`
        // callbacks start or stop its animation.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into a byte array for the view. If the asset can't be opened,
        // the exception is swallowed and the screen carries on without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (
                IOException ex) {

        }

        // Final local copies are captured by the info listener, which passes them as extras to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer16)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opening details stops the animation and pauses the countdown. The user must
                // press continue to resume after coming back.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif",g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        // Default shared preferences hold the user's "voz" and "pito" switches, which are read on
        // every announcement.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this); // En este caso para usar preferencia de usuario

        // Gives 35 seconds. The first timer below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog object is enough to display the info dialog. The
                // reference itself is not used afterwards.
                DialogInfoClase12Entreno1 DialogInfoClase = new DialogInfoClase12Entreno1(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Resumes after any pause. Both flags are cleared so that ticks from the new timer
                // are allowed to update the display.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Restarts from where the last tick left off. For example, a pause at 20000 ms
                // resumes a new 20000 ms timer. If pressed before any tick ran, this value is
                // still 0.
                long durationMillis = timeRemaining;

                // Any existing timer is cancelled first, so pressing continue while already
                // running does not leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This callback body is the same as the initial timer's, including the same pause
                // check and the same progress formula.
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Comprobar si la cuenta atrás está pausada
                        if (!isPaused && !isCanceled) {
                            // Actualizar el texto del TextView con el tiempo restante
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar el progreso del ProgressBar
                            int progress = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancelar la cuenta atrás si está pausada
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // Aquí puede hacer algo cuando la cuenta atrás haya terminado.
                        onCountdownFinish();
                    }

                }.start();

                // The voice cue defaults to on when the preference has never been set.
                // `ttsManager` is created later in `onCreate`, but it exists before any click can
                // arrive.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pause only stops the animation and sets the flag. The timer itself ends on its
                // next tick, and `timeRemaining` keeps the last reported value for the continue
                // button.
                gifImageView.stopAnimation();

                // Pausar la cuenta atrás
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back sets both flags so that the running timer cancels on its next tick,
                // then speaks the pause text followed by the current exercise name.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String parte1 = getResources().getString(R.string.pausa);
                    String parte2 = ejercicioName;
                    String texto = parte1 + parte2;
                    ttsManager.initQueue(texto);
                }
                // Opens the rest screen that comes before this exercise. Using a zero transition
                // and finishing this activity means it is replaced rather than stacked.
                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                MainActivity16.this.overridePendingTransition(0, 0);
                MainActivity16.this.finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Going forward follows the same steps as going back, but it announces
                // `ejercicioNext` and opens the following rest screen. This is also the path the
                // countdown takes when it ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String parte1 = getResources().getString(R.string.pausa);
                    String parte2 = ejercicioNext;
                    String texto = parte1 + parte2;
                    ttsManager.initQueue(texto);
                }
                Intent i = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                MainActivity16.this.overridePendingTransition(0, 0);
                MainActivity16.this.finish();
            }
        });

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button and the back key both open the exit confirmation and leave the
                // countdown paused.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares the app's store link as plain text through the system chooser, pausing
                // the exercise first.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        // Obtener referencias a los elementos de la interfaz de usuario
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it appear to drain in the opposite direction as
        // the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS helper is initialised here, after all listeners are attached but still within
        // `onCreate`, before any announcement can be queued.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Establecer la duración de la cuenta atrás en milisegundos
        long durationMillis = duration * 1000;

        // Crear una nueva cuenta atrás con la duración especificada y un intervalo de tiempo .
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            // With duration 35, the divisor is 350. So 35000 ms gives progress 100, 17500 ms gives
            // 50 and 349 ms gives 0, which keeps the bar on a 0–100 scale. The text shows whole
            // seconds by truncation, so 17500 ms displays "17".
            public void onTick(long millisUntilFinished) {
                // Comprobar si la cuenta atrás está pausada
                if (!isPaused && !isCanceled) {
                    // Actualizar el texto del TextView con el tiempo restante
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar el progreso del ProgressBar
                    int progress = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelar la cuenta atrás si está pausada
                    cancel();
                }
            }

            public void onFinish() {
                // Aquí puede hacer algo cuando la cuenta atrás haya terminado.
                onCountdownFinish();
            }

        }.start();
    }

    // Inicio
    @Override
    protected void onStart() {
        // The animation is restarted whenever the activity becomes visible again, independent of
        // the countdown's pause state.
        super.onStart();
        gifImageView.startAnimation();
    }

    // Pausa
    @Override
    protected void onStop() {
        // Stops the GIF while the activity is hidden. The countdown is not touched here.
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly because `super` is not called. Instead it opens the
        // exit confirmation and pauses the exercise.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An exit confirmation built and shown entirely in its constructor. It is an inner class so
     * its buttons can set the activity's flags and finish the activity.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Exiting marks the countdown as cancelled so no further tick or finish
                    // navigation runs. It then opens the workout's list screen and finishes this
                    // one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue and close only dismiss the dialog. `isPaused` stays true, so the countdown
            // still needs the on-screen continue button to resume.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The dialog is cancelable, so tapping outside it or pressing back dismisses it the
            // same way as the close icon.
            dialog.show();

        }
    }

    /**
     * Runs when the countdown ends. It resets the bar, plays the whistle and speaks the
     * next-exercise cue if each is enabled, then advances to the following rest screen exactly
     * like the forward button.
     */
    private void onCountdownFinish() {
        //Se reinicia la barra de progreso
        progressBar.setProgress(0);
        //Se reproduce un sonido de pitido.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        //Se reproduce un mensaje de voz
        if (sharedPref.getBoolean("voz", true)) {
            String parte1 = getResources().getString(R.string.pausa);
            String parte2 = ejercicioNext;
            String texto = parte1 + parte2;
            ttsManager.initQueue(texto);
        }
        // This activity is replaced without animation, so leaving the rest screen does not return
        // to an exercise that has already finished.
        Intent i = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(i);
        MainActivity16.this.overridePendingTransition(0, 0);
        MainActivity16.this.finish();
    }

    //Carga publicidad en la parte inferior de la actividad.
    private void setUpBottomBanner() {

        // The request is built with the test device registered. The listener added after `loadAd`
        // has empty callbacks, so ad events change nothing on this screen.
        final AdRequest adRequest = new AdRequest.Builder() //Crea una nueva solicitud de anuncio.
                .addTestDevice(DEVICE_ID) //Dispositivo en modo de prueba con el ID especificado.
                .build(); //Construye la solicitud de anuncio.

        // loadAd() carga el anuncio utilizando la solicitud de anuncio especificada
        mBottomBanner.loadAd(adRequest);
        //AdListener
        mBottomBanner.setAdListener(new AdListener() {
            //onAdLoaded() Se cargará cuando llegue el anuncio.
            public void onAdLoaded() {

            }
            //onAdClosed() Se cierra cuando el usuario cierra un anuncio de pantalla completa.
            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Resumes the banner's ad activity along with the screen. The null check covers a call
     * arriving before `onCreate` assigned the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner's ad activity while the screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed, which happens after every navigation
     * path here, because each one calls `finish`.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
