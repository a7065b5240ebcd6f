/*
 * Runs a 60-second pause screen between two workout exercises. It shows the next exercise's title
 * and animated GIF, counts down with a text timer and a progress bar, and then opens
 * MainActivity21. isPaused and isCanceled are shared by the button handlers, the dialog and the
 * timer callbacks. A paused or cancelled timer stops itself on its next tick, and the continue
 * button starts a new timer from timeRemaining. Whistle and speech cues depend on the "pito" and
 * "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Pause length in seconds; the timer and the progress calculation both depend on it.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    // TTSManager
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that leaves or interrupts the countdown; the running timer reads it on
     * each tick and cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog; continue resets it, as it does
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last live tick; continue starts its new timer from this value, so
     * the countdown resumes where it was paused.
     */
    private long timeRemaining = 0;
    /**
     * Holds the active timer so continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    // Ejercicio
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicio0Name;

    // Gif
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    // AdMob
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //bloquear en vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //mostrar la vista
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken when going back and ejercicioName when going forward or when
        // the pause ends; both read the same string resource.
        ejercicio0Name = getResources().getString(R.string.barra_m2_10);
        ejercicioName = getResources().getString(R.string.barra_m2_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_10);
        ejercicioGif = "barra_m2_10.gif";
        ejercicioVideo = "E_YTRdNN9Z8";

        // TITULO DEL EJERCICIO
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the GIF from the app's assets into memory and hands the bytes to the view; if the
        // asset can't be read, the exception is swallowed and the view stays empty.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        // DESCRIPCION DEL EJERCICIOS
        ImageView ejerciciosInfo = (ImageView) findViewById(R.id.ejer21);
        ejerciciosInfo.setImageResource(R.drawable.ic_ejercicios);
        ejerciciosInfo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // IMAGEN EN LA TOOLBAR
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final local copies so the anonymous click listener below can capture the values for the
        // detail screen's extras.
        final String tituloEjercicio = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // INFORMACION DEL EJERCICIO
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the exercise detail screen and flags the timer as paused, so the countdown stops
        // on its next tick and must be restarted with continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", tituloEjercicio);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Bottom banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Shared preferences hold the "pito" (whistle) and "voz" (voice) switches; both are
        // treated as on when missing.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // DURACION DEL TEMPORIZADOR
        duration = Integer.parseInt("60");

        // PROGRESSBAR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees turns the bar so it fills from the opposite end.
        progressBar.setRotation(180);

        // TEXTVIEW
        textView = (TextView) findViewById(R.id.timer);

        // TEXT-TO-SPEECH
        ttsManager = new TTSManager();
        // The speech manager is created here, before any handler or timer callback queues text on
        // it.
        ttsManager.init(this);

        // DURACION DEL TEMPORIZADOR
        final long milliseconds = (duration * 1000);

        ImageView info_clases = (ImageView)findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno9(Pause_21.this);
            }
        });

        // TEMPORIZADOR
        countDownTimer = new CountDownTimer(milliseconds, 100) {
            // Ticks arrive every 100 ms. Text shows whole seconds, e.g. 45999 ms gives 45.
            // Progress is ms / (duration * 10): with 60 seconds, 45000 / 600 = 75, so it falls
            // from 100 toward 0.
            public void onTick(long millisecondsUntilDone) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisecondsUntilDone / 1000));
                    int progress = (int) (millisecondsUntilDone / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisecondsUntilDone;
                } else {
                    // A paused or cancelled state kills this timer from inside its own tick;
                    // timeRemaining keeps the value from the previous live tick.
                    cancel();
                }
            }

            // Reaching zero plays the whistle and speaks the exercise name when enabled, then
            // moves on to MainActivity21.
            public void onFinish() {
                // PITO FINAL DEL TEMPORIZADOR
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // TTS (Ejercicio text-to-speech)
                if (sharedPref.getBoolean("voz", true)) {
                    final String str = ejercicioName;
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so Back from the next exercise doesn't return to this pause.
                finishAffinity();
            }
        }.start();

        // SALIR DE LA RUTINA
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses; closing the dialog without exiting
                // leaves isPaused true, so the countdown stays stopped until continue is tapped.
                new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // SHARE MI APP
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Starts the system share chooser with a plain-text store link; the pause flag stops the
        // countdown while it is open.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareVia = new Intent(android.content.Intent.ACTION_SEND);
                shareVia.setType("text/plain");
                shareVia.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareVia, "Share with"));
            }
        });

        // CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: optionally announces continuing, restarts the GIF, clears both
        // flags and builds a fresh timer.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TTS (Continuar text-to-speech)
                if (sharedPref.getBoolean("voz", true)) {
                    // Use final string instead of instance variable
                    final String str = getResources().getString(R.string.sn_weiter);

                    // Add speech to the end of the queue
                    ttsManager.initQueue(str);
                }
                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see them set and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This restarts from the remaining time saved by the stopped timer. The old timer
                // has already cancelled itself on its paused tick. If it has not, it is cancelled
                // first, so only one runs.
                final long millisecondsUntilDone = timeRemaining;

                // TEMPORIZADOR
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer uses the same 100 ms step and progress formula as the first one,
                // starting at timeRemaining, e.g. 30000 ms shows 30 and a progress of 50.
                countDownTimer = new CountDownTimer(millisecondsUntilDone, 100) {
                    public void onTick(long millisecondsUntilDone) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisecondsUntilDone / 1000));
                            int progress = (int) (millisecondsUntilDone / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisecondsUntilDone;
                        } else {
                            cancel();
                        }
                    }

                    // This finish speaks the name when enabled and moves on to MainActivity21,
                    // closing the task's affine activities as the first timer's finish does; it
                    // plays no whistle.
                    public void onFinish() {
                        // TTS (Ejercicio text-to-speech)
                        if (sharedPref.getBoolean("voz", true)) {
                            final String str = ejercicioName;
                            ttsManager.initQueue(str);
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
        // PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag and stops the GIF; the timer cancels itself on its next tick
        // and keeps timeRemaining for continue.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // TTS (Pausa text-to-speech)
                if (sharedPref.getBoolean("voz", true)) {
                    final String str = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str);
                }
            }
        });

        // IR AL EJERCICIO ANTERIOR
        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to MainActivity20. Both flags are set so the old timer cancels on its next
        // tick instead of reaching onFinish after this screen has closed.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                // TTS (ejercicioName text-to-speech)
                if (sharedPref.getBoolean("voz", true)) {
                    // Use final string instead of instance variable
                    final String str = ejercicio0Name;
                    // Add speech to the end of the queue
                    ttsManager.initQueue(str);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // IR AL EJERCICIO SIGUIENTE
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips the rest of the pause and opens MainActivity21 at once; only this activity is
        // finished, unlike the timer's finishAffinity.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // TTS (ejercicioName text-to-speech)
                if (sharedPref.getBoolean("voz", true)) {
                    // Use final string instead of instance variable
                    final String str = ejercicioName;
                    // Add speech to the end of the queue
                    ttsManager.initQueue(str);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Restarts the GIF each time the screen becomes visible; the countdown isn't restarted here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the screen is hidden; the timer is left alone.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super.onBackPressed is never called, so Back never closes the screen directly; it shows the
     * exit dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
        return;
    }

    // CERRAR RUTINA
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the dialog layout's own shape show without
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // BOTONES
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog; the countdown stays
            // paused until the screen's continue button is used.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exiting sets isCanceled so any pending tick cancels the timer, closes this screen
            // and opens Clase12ActivityEntreno9.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    // Cerrar rutina
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno9.class));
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
     * Loads the bottom banner with a request that marks DEVICE_ID as a test device; the listener
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }
            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * The banner's resume, pause and destroy follow the activity's lifecycle; each call is guarded
     * in case the banner view wasn't found.
     */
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
