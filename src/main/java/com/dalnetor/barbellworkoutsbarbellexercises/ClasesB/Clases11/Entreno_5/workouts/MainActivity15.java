/*
 * Runs one timed exercise step of a barbell routine: it shows the exercise animation from assets,
 * counts down 35 seconds on a text view and progress bar, and then moves on to the following pause
 * screen. onCreate loads the exercise data, wires the buttons and starts the first CountDownTimer.
 * Every timer and button handler shares the isPaused and isCanceled flags, which handlers set and
 * each tick checks to cancel itself, and timeRemaining, which ticks update and the continue button
 * resumes from. Voice prompts and the whistle depend on the "voz" and "pito" preferences, read at
 * the moment of use with a default of true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Test device id for ad requests
     */
    public static final String DEVICE_ID = "90F7571BD35A8779DEA586669D495918";

    //////////////////// Cronometro
    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, set to 35 in onCreate; it also scales the progress bar, since
     * millis / (duration * 10) turns the remaining time into a percentage.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back; only the continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set only by the navigation handlers and the exit button of the close dialog, so a timer
     * still ticking after this screen leaves cancels itself.
     */
    private boolean isCanceled = false;
    /**
     * Holds the millisecond count of the last tick that updated the display; it starts at 0 and
     * the continue button builds its new timer from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioGif, ejercicioVideo, ejercicioName, ejercicioNext, ejercicioDesc;
    private AdView mBottomBanner;
    /**
     * Default preferences, read again on every use, so a change to "voz" or "pito" takes effect at
     * the next prompt.
     */
    private SharedPreferences sharedPref;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //////////////////////////////// EDITAR //////////////////////////////////////////////////////
        ///////////////////////  Opciones del programa
        ejercicioName = this.getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m6_3);

        // Asset file name, opened through the AssetManager below and also passed to the detail
        // screen.
        ejercicioGif = "barra_m6_3.gif";
        // Passed unchanged to the detail screen as its "video" extra.
        ejercicioVideo = "oqsJHWUQLtI";
        // Name of the following exercise, spoken after the pause prompt when the countdown ends or
        // the forward button is pressed.
        ejercicioNext = this.getResources().getString(R.string.barra_m6_7);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        AssetManager am = getAssets();
        // If the asset cannot be read, the IOException is dropped and the view stays empty, while
        // the later start and stop calls still run on it.
        try {
            // extract gif from assets
            byte[] bytes = IOUtils.toByteArray(am.open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // ignore any exception
        }

        //////////////////////////////// EDITAR
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ////////////////////// boton (vídeo y descripción)
        ImageView ejer15 = findViewById(R.id.ejer15);
        LinearLayout info = findViewById(R.id.info);
        ejer15.setImageResource(R.drawable.ic_tool_8);
        //////////////////////////////// EDITAR
        info.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(MainActivity15.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });
        /////////////////////////////// sharepreference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        ////////////////////// cronómetro
        duration = Integer.parseInt("35");
        ////////////////////// boton (info)
        ImageView miInfo = findViewById(R.id.buttonInfoClases);
        miInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the countdown the same way; dismissing it does not resume
                // the timer.
                new DialogInfoClase11Entreno5(MainActivity15.this);
            }
        });
        // bottom banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ////////////////////// boton (continuar)
        ImageView continuar = findViewById(R.id.continuar);
        // Resumes a paused countdown by starting a fresh timer from timeRemaining, since a
        // cancelled timer is not restarted.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Read once before the new timer starts, because the new timer's ticks overwrite
                // timeRemaining.
                final long timeRema = timeRemaining;
                final boolean compara = (sharedPref.getBoolean("voz", true));
                // A timer that is already running is cancelled first, so only one reaches
                // onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRema, 100) {
                    @SuppressLint("SetTextI18n")
                    public void onTick(long millisUntilFinished) {
                        // A pause does not stop the timer from outside here, so every tick checks
                        // the shared flags and cancels itself once pause, close, info or skip has
                        // set them. The check runs before the text update, so the display freezes
                        // at the last shown value.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and 10500 ms gives 30.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken prompt is queued after the timer has already started.
                if (compara) {
                    String textoGo = MainActivity15.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textoGo);
                }

            }
        });
        ////////////////////// boton (pausa)
        ImageView pausar = findViewById(R.id.pausa);
        // Pausing only sets the flag; the timer stops itself within one 100 ms tick, and
        // timeRemaining keeps the last shown value for the continue button.
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textoPausa = MainActivity15.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textoPausa);
                }
                isPaused = true;
            }
        });
        ////////////////////// boton (playback)
        final ImageView left = findViewById(R.id.left);
        // Goes back to the previous pause screen and announces the current exercise name; both
        // flags are set first so the timer left behind cancels on its next tick instead of
        // finishing.
        left.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextEjercicio = MainActivity15.this.getResources().getString(R.string.pausa);
                    String myName = ejercicioName;
                    ttsManager.initQueue(nextEjercicio + myName);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ////////////////////// boton (forward)
        final ImageView right = findViewById(R.id.right);
        // Skips ahead to the same pause screen that the end of the countdown opens, but without
        // resetting the progress bar or playing the whistle.
        right.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String nextEjercicio = MainActivity15.this.getResources().getString(R.string.pausa);
                    String nextName = ejercicioNext;
                    ttsManager.initQueue(nextEjercicio + nextName);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ////////////////////// Boton salir (X)
        ImageView close = findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses; if the dialog is dismissed instead of exiting,
        // the countdown stays stopped until the continue button is pressed.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ////////////////////// Boton compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //////////////////////////////// EDITAR WEBLINK
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares a plain-text link to the app's store listing through the system chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        ////////////////////// cronómetro
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it shrinks toward the opposite side as the
        // progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The text-to-speech manager is created here, after the listeners that use it are
        // attached; those listeners run only on clicks, which come after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 = 35000 ms, ticking every 100 ms.
        final long timeInTem = duration * 1000;
        countDownTimer = new CountDownTimer(timeInTem, 100) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // Restarts the animation whenever the screen becomes visible, whatever the state of
        // isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: it shows the exit dialog and pauses instead of
        // leaving directly.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end step for both timers: it clears the bar, plays the whistle and speaks the next
     * exercise when those preferences allow, then replaces this screen with the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String nextEjercicio = MainActivity15.this.getResources().getString(R.string.pausa);
            String nextName = ejercicioNext;
            ttsManager.initQueue(nextEjercicio + nextName);
        }
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    ////////////////////// Dialog Cerrar Rutina
    private class DialogCerrarRutina {
        /**
         * Building the object shows the dialog right away, so callers only construct it and keep
         * no reference.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable means back or a tap outside dismisses it, which, like the X and continue
            // buttons, leaves the countdown paused.
            dialog.setCancelable(true);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("InlinedApi")
                @Override
                public void onClick(View v) {
                    // Leaving marks the timer cancelled so that it does not fire onCountdownFinish
                    // while the routine screen opens.
                    isCanceled = true;
                    // Returns to the routine screen and finishes this one, so back navigation does
                    // not come back to the exercise.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));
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
            dialog.show();
        }
    }
    ////////////////////// Se muestran anuncios
    private void setUpBottomBanner() {
        // Marks the given device as a test device for this request before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("90F7571BD35A8779DEA586669D495918").build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd and its callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    ////////////////////// Avisa desde el anuncio que maximizamos la app
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard against the banner view not being found in the layout.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    ////////////////////// Avisa desde el anuncio que minimizamos la app
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    ////////////////////// Avisa desde el anuncio que cerramos la app
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
