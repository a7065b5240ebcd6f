/*
 * Runs a fixed 60-second rest countdown before the next exercise, showing the exercise's name,
 * looping GIF, circular progress and seconds left, then opens MainActivity24 when time runs out.
 * One CountDownTimer at a time ticks every 100 ms and shares the isPaused, isCanceled and
 * timeRemaining fields with the button handlers: Pause and the dialogs only raise flags, Resume
 * builds a new timer from timeRemaining, and Previous/Next leave at once. Optional whistle and
 * spoken cues follow the "pito" and "voz" preferences. A bottom ad banner is loaded once and
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Ventana pantalla para el tiempo de descanso entre ejercicios Clases
 */

public class Pause_24 extends AppCompatActivity {

    /**
     * Circular bar whose value is the share of the rest still left, from 100 down to 0.
     */
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in seconds; it also sets the progress scale, so changing it changes both the
     * timer length and the percentage math.
     */
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Checked on every tick; when true the running timer cancels itself on its next tick instead
     * of being stopped directly.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen so a pending tick cancels the timer after navigation has
     * started.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value a tick displayed; Resume restarts from it, so it lags the real
     * remaining time by at most one 100 ms step.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so Resume can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    //AdMob
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    //para cada ejercicio
    String ejercicio0Name;
    /**
     * Used for the title, the detail screen, and the spoken cue when the rest ends or Next is
     * pressed.
     */
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name read into the GIF view and also passed to the detail screen.
     */
    String ejercicioGif;
    /**
     * Sent unchanged as the "video" extra to the detail screen.
     */
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Spoken when Previous is pressed; it is read from the same string resource as
        // ejercicioName.
        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        //Nombre del ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // Loads the whole GIF asset into memory; if opening or reading fails the exception is
        // swallowed and the rest timer still runs without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Pongo color a imagen
        ImageView ejercicio = findViewById(R.id.ejer24);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        //Pongo Imagen de fondo
        ImageView img = findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);

        //para cuadro info Clase
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; returning does not resume it, so the
        // user must press Resume.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_24.this,
                        DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Admob
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Requires mBottomBanner to be assigned first, since setUpBottomBanner uses it directly.
        setUpBottomBanner();

        //Pongo 'Preparate'
        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //tiempo de descanso fijo en segundos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest time is fixed rather than read from the preferences; sharedPref here serves only
        // the "pito" and "voz" switches.
        String defaultValue = "60";
        duration = Integer.parseInt(defaultValue);

        //ProgressBar Circular
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees flips the direction in which its fill is drawn.
        progressBar.setRotation(180);

        //TextView Temporizador
        textView = (TextView) findViewById(R.id.timer);

        //Voz
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // For the fixed 60 seconds this is 60 * 1000 = 60000 ms, computed in int before widening
        // to long.
        final long timeCountInMilliseconds = duration * 1000;

        //Cuadro Info Clases
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is only built here; it pauses the timer the same way the info panel
                // does.
                DialogInfoClase10Entreno9 dialog = new DialogInfoClase10Entreno9(Pause_24.this);
            }
        });

        //CountDown
        countDownTimer = new CountDownTimer(timeCountInMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause or a leave does not stop the timer from outside; it only raises a
                // flag and the next tick cancels it. Until that tick a finish can still fire,
                // roughly one 100 ms step later.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59999 ms shows as 59 and the last second
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is the number of milliseconds per percent, giving a 0 to 100
                    // value; with 60 s that is 600, so 30000 ms left gives 30000 / 600 = 50.
                    int progress = (int) (millisUntilFinished / (duration * 10)); //progreso en porcentaje del tiempo total
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; //Guarda el tiempo para usarlo en el Reanudar
                }
            }

            @Override
            public void onFinish() {

                //Si está activado me lo notifica con pitido y voz y me lleva a la siguiente ventana
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());
                // Both preference switches default to true, so a missing setting still gives the
                // whistle and voice.
                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                //Para el progressbar
                progressBar.setProgress(0);

                // Runs only when the timer reaches its end without a tick having cancelled it.
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //para que no tenga animación de transición
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back from the next exercise does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        //Salir
        ImageView buttonSalir = findViewById(R.id.buttonClose);
        buttonSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit dialog appears first; its Continue button only dismisses it and does not
                // restart the timer.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the rest and hands a plain-text link to the system chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Reanudar
        ImageView buttonReanudar = findViewById(R.id.continuar);
        buttonReanudar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spoken before the restart so the cue plays as the countdown resumes.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would cancel it.
                isPaused = false;
                isCanceled = false;

                //Nuevo timer con tiempo actual
                final long timeCountInMilliseconds = timeRemaining;

                // Resume starts a new timer from timeRemaining. Each press cancels the older
                // timer first, so only one can reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The restarted timer ticks exactly like the first one but does not play the
                // whistle on finish.
                countDownTimer = new CountDownTimer(timeCountInMilliseconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration stays 60, so the percentage is still measured against the
                            // full rest even though this timer starts from timeRemaining.
                            int progress = (int) (millisUntilFinished / (duration * 10)); //progreso en porcentaje del tiempo total
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; //Guarda el tiempo para usarlo en el Reanudar
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Only the voice cue is given here; the whistle check is not repeated for
                        // a resumed countdown.
                        if (sharedPref.getBoolean("voz", true)) {
                            final String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        //Para el progressbar
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0); //para que no tenga animación de transición
                        finishAffinity();
                    }
                }.start();
            }
        });

        //Pausa
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The animation stops immediately, while the timer stops on its next tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Anterior
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags makes any tick still queued cancel the timer after this
                // activity is closing.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Goes back to the previous exercise screen and closes only this activity, unlike
                // the finishAffinity used when the timer runs out.
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //para que no tenga animación de transición
                finish();
            }
        });

        //Siguiente
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Skips the remaining rest and opens the same screen the finished countdown would
                // open.
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //para que no tenga animación de transición
                finish();
            }
        });

    }


    /**
     * Builds and shows the exit confirmation as soon as it is constructed; callers keep no
     * reference to it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialogCerrar = new Dialog(context);
            dialogCerrar.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed by back or an outside touch, which leaves the
            // rest paused.
            dialogCerrar.setCancelable(true); //aqui pongo setCancelable(true) para cerrar si toco fuera del cuadro
            dialogCerrar.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialogCerrar.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Si tocan en 'Cancelar' cierra dialog
            ImageView buttonCerrar = (ImageView) dialogCerrar.findViewById(R.id.buttonCerrar);
            //Botones
            Button buttonSalir = (Button) dialogCerrar.findViewById(R.id.buttonSalir);//obtenemos el botón
            Button buttonContinuar = (Button) dialogCerrar.findViewById(R.id.buttonContinuar);//obtenemos el botón

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogCerrar.dismiss();
                }
            });
            // Leaving the routine marks the timer for cancellation, closes this screen and opens
            // the routine's class screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno9.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCerrar.dismiss();

                }
            });

            dialogCerrar.show();
        }

    }


    /**
     * Restarts the GIF whenever the activity becomes visible again, even while the countdown stays
     * paused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while hidden; the countdown is not touched here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back opens the exit dialog instead of leaving, and pauses the rest while it is shown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds the banner request with DEVICE_ID registered as a test device; both listener
     * callbacks are empty.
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

    /**
     * Lets the banner resume its work when the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed; the null checks in these three methods
     * guard against the view not having been found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
