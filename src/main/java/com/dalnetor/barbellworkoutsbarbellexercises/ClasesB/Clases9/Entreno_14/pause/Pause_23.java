/*
 * Shows a 60-second rest countdown between exercises, with a looping exercise GIF, a seconds
 * counter and a draining progress bar, then opens MainActivity23 when time runs out. The
 * CountDownTimer and the flags isPaused and isCanceled are the shared state. Every pause, info,
 * share, close or navigation action sets a flag, and the running timer cancels itself on its next
 * tick. Continue clears both flags and starts a new timer from timeRemaining. The two timers end
 * almost the same way, but only the first one plays the whistle; the left and right arrows skip
 * the countdown and jump straight to MainActivity22 or MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Bottom ad banner; onResume, onPause and onDestroy forward the lifecycle to it, guarded
     * against null.
     */
    private AdView mBottomBanner;

    // ID device test
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    // Opciones
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds, set to 60 in onCreate; it sets the first timer's length and also
     * scales the progress value on every tick of both timers.
     */
    private int duration;

    private TTSManager ttsManager = null;

    /**
     * Set by the info, pause, share and close buttons and by back; only the continue button clears
     * it, so returning from the detail screen leaves the countdown stopped.
     */
    private boolean isPaused = false;
    /**
     * Set by the left and right arrows and by the dialog's exit button; like isPaused it is
     * cleared only by continue, and either flag stops the timer.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by an unpaused tick; continue restarts from this value. It
     * stays 0 until a tick stores something.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned by continue, which cancels the previous instance first so two timers never drive
     * the screen at once.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    /**
     * Spoken by the left arrow, while ejercicioName is spoken by the right arrow and when the
     * countdown ends; both read the same string resource here.
     */
    String ejercicio0Name;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m1_8);

        ejercicioName = getResources().getString(R.string.barra_m1_8);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        // Asset file name, used to load the animation below and passed on to the detail screen.
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory; an IOException is swallowed, so a missing asset
        // only leaves the image empty and the countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        // Final copies of the exercise fields, captured by the info click listener below.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Stops the animation and flags the timer as paused before opening the detail screen with
        // the four extras.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // AdMob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Layout
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Preferencias Usuario
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Progressbar - Valores para la Progressbar
        String duration2 = "60";
        // 60 seconds; for example, the timer below then runs for 60 * 1000 = 60000 ms.
        duration = Integer.parseInt(duration2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite end as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TextToSpeech
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Contador
        long durationMilis = duration * 1000;
        // A 100 ms tick keeps the progress bar smooth; the seconds text changes only once every
        // ten ticks.
        long interval = 100; // 100 milliseconds for progressbar update

        // Info
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the info dialog for this workout and leaves the timer paused.
                new DialogInfoClase9Entreno14(Pause_23.this);
            }
        });

        // Timer Principal
        countDownTimer = new CountDownTimer(durationMilis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A paused or canceled timer cancels itself on its next tick rather than being
                // cancelled from outside; apart from continue, which cancels it through
                // countDownTimer, the flags are the only way to stop it.
                if (!isPaused && !isCanceled) {
                    // Timer
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // ProgressBar
                    int progressUpdate = (int) (millisUntilFinished / (duration * 10)); // Rounded value of progress
                    progressBar.setProgress(progressUpdate);

                    // Kept so continue can restart from exactly where the countdown stopped.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Pito
                Boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // Voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String finalText = ejercicioName;
                    ttsManager.initQueue(finalText);
                }

                // Progressbar 0
                progressBar.setProgress(0);

                // Intent
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities beneath it in the task, so
                // back from MainActivity23 does not return to the rest screen.
                finishAffinity();
            }
        }.start();

        // Imagen Cerrar
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog builds and shows itself in its constructor; the timer is paused
                // behind it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                //Stop Animation
                gifImageView.stopAnimation();
                // Paused
                isPaused = true;
            }
        });

        // Imagen Compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Stop Animation
                gifImageView.stopAnimation();
                // Paused
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Shares a store link through the system chooser; the countdown stays paused
                // afterwards.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Continue works even when nothing was paused: it cancels the current timer and starts a
        // new one from timeRemaining.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    CharSequence finalText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(finalText.toString());
                }
                // Animation restart
                gifImageView.startAnimation();

                // Paused
                isPaused = false;
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it at once.
                isCanceled = false;

                // Timer resumes from the remaining time
                long durationMilisContinue = timeRemaining;
                long intervalContinue = 100; // 100 milliseconds for progressbar update
                if (countDownTimer != null) {
                    // Without this, a timer that has not yet ticked since being flagged could keep
                    // running, and two onFinish calls would launch MainActivity23 twice.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMilisContinue, intervalContinue) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Timer
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // ProgressBar
                            int progressUpdate = (int) (millisUntilFinished / (duration * 10)); // Rounded value of progress
                            progressBar.setProgress(progressUpdate);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Voz
                        if (sharedPref.getBoolean("voz", true)) {
                            String finalText = ejercicioName;
                            ttsManager.initQueue(finalText);
                        }

                        // Progressbar 0
                        progressBar.setProgress(0);

                        // Intent
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pause only raises the flag; the timer stops on its next tick, and timeRemaining keeps
        // the last value it recorded.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Stop Animation
                gifImageView.stopAnimation();
                // Paused
                isPaused = true;

                // Voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String finalText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(finalText);
                }
            }
        });

        // Izquierda
        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paused
                isPaused = true;
                // Setting both flags stops the countdown so it cannot later finish and open
                // MainActivity23 on top of MainActivity22.
                isCanceled = true;

                // Voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String finalText = ejercicio0Name;
                    ttsManager.initQueue(finalText);
                }

                // Intent
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish here, unlike the finishAffinity of the timer, so activities lower
                // in the task stay open.
                finish();
            }
        });

        // Derecha
        ImageView derecha = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and goes on to MainActivity23 at once, speaking the
        // exercise name.
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paused
                isPaused = true;
                isCanceled = true;

                // Voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String finalText = ejercicioName;
                    ttsManager.initQueue(finalText);
                }

                // Intent
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even while the timer itself
        // stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Preguntar si cerrar la Rutina al apretar el boton back
    @Override
    public void onBackPressed()
    {
        // The back key never leaves directly, because super is not called; it opens the exit
        // dialog and pauses the countdown instead.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
        //Stop Animation
        gifImageView.stopAnimation();
        // Paused
        isPaused = true;
    }

    // Dialogo cerrar Rutina
    private class DialogCerrarRutina {

        /**
         * A modal exit prompt: the close icon, the continue button and tapping outside (it is
         * cancelable) all just dismiss it and leave the countdown paused until continue is
         * pressed.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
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
                    // Marks the timer canceled as well as paused, then closes this screen and
                    // opens Clase9ActivityEntreno14.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno14.class);
                    startActivity(intent);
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

    // New Ad
    private void setUpBottomBanner() {
        // Builds the banner request with the test device id, so requests from that device are
        // served as test ads.
        AdRequest bottomBannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomBannerRequest);

        // Both listener callbacks are empty, so loading and closing the ad have no effect on the
        // countdown.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null check on the banner, the same as in onPause and onDestroy.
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
