/*
 * Runs a 60-second rest countdown before one exercise, showing its title, its GIF from the assets
 * folder and a bottom ad banner, then opens MainActivity21 when the count reaches zero. The click
 * handlers never touch the running timer directly: they set the shared isPaused and isCanceled
 * flags, and each tick reads them and cancels its timer. Each tick stores what is left in
 * timeRemaining, which the resume button uses to build a new timer. Whistle and speech cues depend
 * on the "pito" and "voz" default preferences, both treated as on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every listener and both timers are anonymous inner classes, so they share this activity's fields
 * instead of passing state around.
 */
public class Pause_21 extends AppCompatActivity {

    private GifImageView gifImageView;
    /**
     * Set by every handler that leaves or covers the countdown, and cleared only by the resume
     * button.
     */
    private boolean isPaused = false;
    /**
     * Set only by the left and right arrows and by the exit dialog's leave button, and cleared by
     * resume; either flag stops ticking.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds still left, written on each active tick; resume starts its new timer from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private TTSManager ttsManager = null;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Filled from string resources and constants in onCreate; read later by the click handlers and
     * by onFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken by the left arrow; here it holds the same string resource as ejercicioName.
     */
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // establecer la orientacion de solo vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";

        // establecer titulo del entremaniento
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // establecer gif principal
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Get the gif from the assets folder
            byte[] gifAsBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(gifAsBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // establecer icono del ejercicio
        ImageView ejercicio = findViewById(R.id.ejer21);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // imagen del entrenamiento
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        // informacion del ejericio
        final String titulovideo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent detailActivity = new Intent(Pause_21.this, DetailActivityClases.class);
                detailActivity.putExtra("titulo", titulovideo);
                detailActivity.putExtra("desc", desc);
                detailActivity.putExtra("gif", gif);
                detailActivity.putExtra("video", video);
                startActivity(detailActivity);
            }
        });

        //ADS

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //establecer texto de pausa
        TextView pausa = findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        //CONFIGURAR CONTADOR

        //preferencias compartidas
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // obtiene la duracion del contador
        String ROUTE_DURATION = "60";
        // The rest length in seconds, fixed at 60; duracion below turns it into 60000 milliseconds
        // for the timer.
        duration = Integer.parseInt(ROUTE_DURATION);

        // establecer progressbar
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty from the other side as the count falls.
        progressBar.setRotation(180);

        //establecer texto del contador
        textView = findViewById(R.id.timer);

        // Initialised once here, before any handler or timer calls initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        final long duracion = duration * 1000;

        // dialog del ejercicio
        ImageView info_c = findViewById(R.id.buttonInfoClases);
        info_c.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept; the countdown stays paused until the resume
                // button is pressed.
                DialogInfoClase11Entreno5 dlg = new DialogInfoClase11Entreno5(Pause_21.this);
            }
        });

        // Ticks every 100 ms, which sets how fast a pause flag takes effect and how often the text
        // and bar refresh.
        timer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Pausing never stops the timer from outside; every pause path only sets a flag,
                // and the next tick (within 100 ms) cancels the timer. After cancel no further
                // tick runs, so timeRemaining keeps the last value it was given.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    //Convierte milisegundos en segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //Establecer valor actual en barra de progreso
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both cues default to true, so a fresh install plays the whistle and speaks the
                // exercise name.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsString = ejercicioName;
                    final TTSManager ttsManager = Pause_21.this.ttsManager;
                    ttsManager.initQueue(ttsString);
                }

                // Forces the bar to empty, because the last tick may have left it above zero.
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so going back from MainActivity21 does not return here.
                finishAffinity();
            }
        };
        timer.start();

        // cerrar
        ImageView buttonclose = findViewById(R.id.buttonClose);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open.
                DialogCerrarRutina dlg = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text ACTION_SEND through a chooser; the countdown is paused and
                // must be resumed by hand on return.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //reanudar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken cue is queued before the flags are cleared and the new timer starts.
                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsString = getResources().getString(R.string.sn_weiter);
                    final TTSManager ttsManager = Pause_21.this.ttsManager;
                    ttsManager.initQueue(ttsString);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Each resume builds a fresh timer from timeRemaining, because a cancelled
                // CountDownTimer is not restarted. A timer that is still running is cancelled
                // first, so only one reaches onFinish.
                long rate = 100;
                // For example, pausing with 37250 ms left makes the new timer run 37250 ms and
                // show 37 on its first tick.
                long duracionrestante = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(duracionrestante, rate) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            //Convierte milisegundos en segundos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //Establecer valor actual en barra de progreso
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        final String ttsString = ejercicioName;
                        final TTSManager ttsManager = Pause_21.this.ttsManager;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ttsString);
                        }

                        progressBar.setProgress(0);

                        // Ends the same way as the first timer: opens MainActivity21 and closes
                        // this activity's task stack with finishAffinity.
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        //pause
        ImageView pausa2 = findViewById(R.id.pausa);
        pausa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Only the flag changes here; the running timer sees it on its next tick and
                // stops, keeping timeRemaining for resume.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsString = getResources().getString(R.string.sn_pause);
                    final TTSManager ttsManager = Pause_21.this.ttsManager;
                    ttsManager.initQueue(ttsString);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the countdown stops at its next tick even though this
                // activity is being left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsString = ejercicio0Name;
                    final TTSManager ttsManager = Pause_21.this.ttsManager;
                    ttsManager.initQueue(ttsString);
                }
                // Leaves with finish rather than finishAffinity, so the activities below this one
                // stay in the task.
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves on to MainActivity21 at once, announcing the exercise name when voice is
                // on, without waiting for the countdown.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String ttsString = ejercicioName;
                    final TTSManager ttsManager = Pause_21.this.ttsManager;
                    ttsManager.initQueue(ttsString);
                }

                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF each time the screen becomes visible; the countdown flags are left
        // as they are.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Salida de la rutina
    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; it pauses and asks
        // through the exit dialog.
        DialogCerrarRutina dlg = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit dialog from its constructor; the caller needs no reference to the
     * instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            // Uses the context passed in, which each caller supplies as this activity.
            final Dialog dialog = new Dialog(context);

            //Sin barra de titulo
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Formulario cancelable.
            dialog.setCancelable(true);
            //Fondo de formulario transparente.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            //Vincula el diseño de la pantalla a una vista
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Capturamos la referencia de los botones
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //close button
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the countdown, closes this screen and opens Clase11ActivityEntreno5.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),
                            Clase11ActivityEntreno5.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            //Mostramos el formulario
            dialog.show();
        }
    }

    // Banner inferior
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Assigned in onCreate; the lifecycle methods below check for null before using it.
     */
    private AdView mBottomBanner;

    /**
     * Builds the ad request with the DEVICE_ID constant registered as a test device, starts
     * loading, then attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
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
        // Passes each lifecycle step on to the banner so it can resume, pause and release its
        // resources with the activity.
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
