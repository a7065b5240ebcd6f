/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and an animated GIF
 * from assets, and counts down 35 seconds on a text label and a progress bar. Every countdown is a
 * fresh CountDownTimer ticking every 100 ms; pausing only sets flags, the running timer cancels
 * itself on its next tick, and resuming builds a new timer from the last remaining time saved by a
 * tick. When the countdown ends, or the right arrow is pressed, the screen moves to Pause_24; the
 * left arrow moves to Pause_23. Both routes may speak a cue through TTSManager and then finish
 * this activity. A close dialog, reached by the close button or Back, can leave to
 * Clase13ActivityEntreno1 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; it also scales the progress bar, since each tick divides the
     * remaining milliseconds by duration * 10.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the exercise; a running timer that sees it on a tick
     * cancels itself instead of updating the display.
     */
    private boolean isPaused =false;
    /**
     * Set when the screen is being left, so a timer still running stops on its next tick;
     * continuar clears it together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last displayed tick; continuar starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the latest timer so continuar can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
        // Text spoken before moving forward to Pause_24, both on the right arrow and when the
        // countdown ends.
        ejercicioNext = getResources().getString(R.string.barra_m8_8);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for GifImageView; if the asset cannot be
            // opened, the exception is swallowed and the screen runs without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // Local final copies taken here are what the info listener sends, so they hold the values
        // set just above.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the detail screen with the exercise data under the extra keys "titulo",
                // "desc", "gif" and "video"; isPaused is set first so the countdown stops on its
                // next tick while the detail screen is shown.
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        //Duracion de la musculacion
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // With 35 here, the first timer runs 35 * 1000 = 35000 ms, and progress is
        // millisUntilFinished / 350, going from 100 at the start down to 0.
        duration = Integer.parseInt("35");

        //BOTON DE INFORMACION
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is built and shown by its constructor; the countdown stays stopped
                // until continuar is pressed.
                new DialogInfoClase13Entreno1(MainActivity23.this);
            }
        });

        //Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned before this call, since setUpBottomBanner loads the ad
        // into it.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last value saved by a tick rather than the full duration.
                // The previous timer is cancelled first, so only one runs.
                long duracion = timeRemaining;
                // A CountDownTimer cannot be restarted, so a new one is built from the remaining
                // time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, but it starts from the saved remaining time,
                // so the progress value continues from where it stopped, e.g. 17500 ms gives 17500
                // / 350 = 50.
                countDownTimer = new CountDownTimer(duracion, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Actualiza el texto del TextView con el tiempo restante
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calcula el progreso en función del tiempo restante
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            // Actualiza el progreso de la barra de progreso
                            progressBar.setProgress(progress);

                            // Guarda el tiempo restante para usarlo en resume
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Cancela el temporizador si está en pausa
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice cues are on unless the "voz" preference was saved as false.
                if (sharedPref.getBoolean("voz", true)) {

                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);

                }

            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Pausing does not cancel the timer directly: the timer reads isPaused on its next
                // tick, at most about 100 ms later, and cancels itself there, leaving
                // timeRemaining at its last shown value.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }

                isPaused = true;

            } });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Both flags are set so the running timer cancels itself on its next tick and
                // cannot reach onFinish after this screen is left.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String textoEjer = ejercicioName;
                    ttsManager.initQueue(texto + textoEjer);
                }

                // Leaves for Pause_23 with no transition animation and finishes this screen, so
                // Back does not return to it.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // Elimina la animación
                finish();

            } });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String textoEjer = ejercicioNext;
                    ttsManager.initQueue(texto + textoEjer);
                }

                // Goes forward to Pause_24, the same screen onCountdownFinish opens, after
                // announcing ejercicioNext.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // Elimina la animación
                finish();

            } });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Only constructing the dialog is needed; its constructor shows it, so the local
                // variable is never used.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            } });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                //Esto es para compartir la app
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link to the app through the system chooser; the countdown is
                // paused while the chooser is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            } });

        //COUNTDOWNTIMER
        // Inicializa la ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated by half a turn, so it empties from the opposite side as
        // progress falls.
        progressBar.setRotation(180);

        // Inicializa el TextView
        textView = (TextView) findViewById(R.id.timer);

        //TTS
        ttsManager = new TTSManager();
        // TTS is set up before onCreate returns, so the manager already exists before any button
        // can be clicked; the listeners read the field when they run, not when they are created.
        ttsManager.init(this);

        // Establece la duración de la musculacion
        long duracion = duration * 1000;
        // Inicializa el CountDownTimer

        countDownTimer = new CountDownTimer(duracion, 100) {
            // First countdown of the exercise, started as soon as the screen is created; 100 ms
            // ticks keep the label and bar smooth.
            @Override
            public void onTick(long millisUntilFinished) {
                // Display and saved time change only while neither flag is set; otherwise the
                // timer cancels itself, so it never reaches onFinish.
                if (!isPaused && !isCanceled) {
                    // Actualiza el texto del TextView con el tiempo restante
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calcula el progreso en función del tiempo restante
                    int progress = (int)(millisUntilFinished / (duration * 10));

                    // Actualiza el progreso de la barra de progreso
                    progressBar.setProgress(progress);

                    // Guarda el tiempo restante para usarlo en resume
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // Cancela el temporizador si está en pausa
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, e.g. after returning from
        // the detail screen, although the countdown still waits for continuar.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks through the close dialog.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Countdown
    private void onCountdownFinish() {
        // Empties the bar because the last tick may have left a small value such as 1.
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference was saved as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String texto = getResources().getString(R.string.pausa);
            String textoEjer = ejercicioNext;
            ttsManager.initQueue(texto + textoEjer);

        }

        // Reached only from a timer's onFinish, which happens only if no pause or cancel flag was
        // seen on any tick.
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0); // Elimina la animación
        finish();
    }

    //BANNER

    private void setUpBottomBanner() {
        // Builds the ad request with DEVICE_ID registered as a test device.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Listener methods are empty, so loading or closing an ad does not change the workout
        // state.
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
        // Each lifecycle hook checks for null before passing the call on to the banner.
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

    //Dialogo Cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * Everything happens in the constructor: it builds a title-less dialog with a transparent
         * background, wires its three controls and shows it.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonclose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button baceptar = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bcancelar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog; isPaused stays true,
            // so the countdown resumes only through continuar.
            buttonclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The exit button is the only choice in the dialog that leaves this screen.
            baceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any running timer on its next tick before returning to the routine
                    // screen.
                    isCanceled = true;
                    // Starts the routine screen from the application context, then dismisses the
                    // dialog before finish so it is closed before the activity ends.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            bcancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Because the dialog is cancelable, tapping outside or pressing Back also dismisses
            // it, with the same effect as the continue button.
            dialog.show();
        }
    }

}
