/*
 * Shows a 60-second rest countdown before the next exercise in a workout sequence, with the
 * exercise title, a looping GIF loaded from assets, and a bottom ad banner. onCreate builds a
 * timer whose ticks update a countdown text and progress bar. When it finishes, it can whistle and
 * speak the exercise name, depending on preferences, then opens MainActivity18 and finishes the
 * task's activities. The fields isPaused and isCanceled are shared by every listener and timer:
 * any button that sets one makes the running timer cancel itself on its next tick, and
 * timeRemaining keeps the last ticked value so the continue button can rebuild a timer from there.
 * The left and right buttons leave early, while the close button and the back key open a confirm
 * dialog whose exit option goes to Clase10ActivityEntreno11.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * All state lives in fields because the anonymous listeners and timers created in onCreate read
 * and write it after onCreate returns.
 */
public class Pause_18 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Seconds of rest; both the timer length and the progress divisor are derived from it.
     */
    private int duration;
    /**
     * Spoken by the left button; here it reads the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the info, share, close, pause, back, left and right actions; only the continue button
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set by left, right and the dialog's exit button, and cleared by continue; a tick that sees
     * either flag cancels the timer.
     */
    private boolean isCanceled = false;
    /**
     * Holds the last millisecond value shown by a running tick; it stays 0 until the first tick
     * runs.
     */
    private long timeRemaining =0;
    /**
     * Replaced by a new instance each time continue is pressed, so listeners always act on the
     * current timer.
     */
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Configuración Ejercicio Actual //
        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo ="SMvzBHcu_UI";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        // Reproduce el Gif del ejercicio Actual //
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Carga el gif desde assets; si falla, no se muestra animación //
        try {
            // Reads the whole asset into memory before handing it to the view; on IOException the
            // view simply gets no animation and onCreate carries on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // Icono de Menu Ejercicios //
        ImageView Incon = (ImageView) findViewById(R.id.ejer18);
        Incon.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it entirely in the red color resource.
        Incon.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        // Imagen Clase //
        ImageView imageViewL = (ImageView) findViewById(R.id.image);
        imageViewL.setImageResource(R.drawable.clases_b_10);

        // DetailActivity //
        final String titulo= ejercicioName;
        final String desc = ejercicioDesc;
        final String gif =ejercicioGif;
        final String video =ejercicioVideo;
        LinearLayout LayoutInfo = (LinearLayout) findViewById(R.id.info);
        LayoutInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown, so the timer stops on its next
                // tick instead of running out and jumping ahead; only continue restarts it.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // AD BANNER //

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Pause //
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        // Configuración progressBar//
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives a duration of 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotates the bar half a turn, so it is drawn mirrored as it drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Configura la voz del Timer //
        ttsManager = new TTSManager();
        // Initialised here, before any timer or button callback can queue speech.
        ttsManager.init(this);
        // 60 × 1000 = 60000 ms for the first timer.
        final long totalMillis = duration * 1000;

        // Info Clases Boton//
        ((ImageView)findViewById(R.id.buttonInfoClases))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Only the animation and the pause flag are changed here; the countdown
                        // stays stopped after this dialog until continue is pressed.
                        new DialogInfoClase10Entreno11(Pause_18.this); }
                });
            // Ticks are requested every 100 ms, so a pause takes effect within about one interval.
            countDownTimer = new CountDownTimer(totalMillis, 100) {
                public void onTick(long millisUntilFinished) {
                    // Each tick either updates the display or, if a flag is set, stops the timer;
                    // there is no separate stop call elsewhere except in continue.
                    if (!isPaused && !isCanceled) {
                        // Whole seconds left, truncated; for example, 59900 ms shows 59.
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms
                        // gives 50, and 599 ms gives 0.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        // Updated only on unpaused ticks, so after a pause it holds the value last
                        // shown.
                        timeRemaining = millisUntilFinished;
                    } else {
                        // Cancels this timer from inside its own tick instead of updating the
                        // views.
                        cancel(); // Pausar el temporizador
                    }
                }

                public void onFinish() {
                    // Both preferences default to true when they have never been saved.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(Pause_18.this.getApplicationContext());
                    }
                    if (sharedPref.getBoolean("voz", true)) {
                        String ejercicioName = Pause_18.this.ejercicioName;
                        // Announces the exercise that the next screen starts.
                        ttsManager.initQueue(ejercicioName);
                    }
                    progressBar.setProgress(0);
                    Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // finishAffinity also closes the activities below this one in the task, so
                    // back from MainActivity18 does not return here.
                    finishAffinity();
                }
            };
            countDownTimer.start();

        // Boton Cerrar//

        ((ImageView)findViewById(R.id.buttonClose))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The dialog shows itself from its constructor; the pause flag keeps the
                        // timer stopped while it is open.
                        new DialogCerrarRutina(Pause_18.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });
        // Boton Compartir//

        ((ImageView)findViewById(R.id.buttonShare))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Shares a plain-text link through the system chooser; the countdown is
                        // paused first and stays paused afterwards.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        startActivity(Intent.createChooser(sendIntent,"Share with"));
                    }
                });

        // Boton Continuar//
        ImageView ContinuarLayout = (ImageView) findViewById(R.id.continuar);
        ContinuarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Envía la palabra Continua si activas el sonido //
                if(sharedPref.getBoolean("voz", true)) {
                    // Speaks a string resource as feedback before resuming.
                    String palabra = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(palabra);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cargamos el tiempo restante desde donde se pulso el botón pausa
                long time =timeRemaining;
                // Configuración según tiempo restante //
                countDownTimer.cancel();
                // The progress divisor still uses the full duration, so a resumed 30000 ms timer
                // starts the bar at 50, where it stopped.
                countDownTimer = new CountDownTimer(time, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Pausar el temporizador
                        }
                    }

                    // Unlike the first timer's finish, this one checks only the voice preference
                    // and plays no whistle.
                    public void onFinish() {
                        // Anuncia el ejercicio al finalizar contador //
                        if (sharedPref.getBoolean("voz", true)) {
                            String palabra = ejercicioName;
                            ttsManager.initQueue(palabra);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        // Boton Pausa//
        ((ImageView)findViewById(R.id.pausa))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The running timer notices the flag on its next tick and cancels itself;
                        // timeRemaining keeps the resume point.
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Envía la palabra pausa si activas el sonido //
                        if(sharedPref.getBoolean("voz", true)) {
                            String palabra = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(palabra);
                        }
                    }
                });
        // Acciones boton anterior //

        ((ImageView)findViewById(R.id.left))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Setting both flags makes the running timer cancel on its next tick
                        // instead of finishing and also starting MainActivity18.
                        isPaused =true;
                        isCanceled = true;
                        // Anuncia el ejercicio anterior si activas el sonido //
                        if(sharedPref.getBoolean("voz", true)) {
                            String palabra = ejercicio0Name;
                            ttsManager.initQueue(palabra);
                        }
                        // Goes back to the previous exercise screen; finish() closes only this
                        // activity, unlike the timer's finishAffinity.
                        Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finish();
                    }
                });

        ((ImageView)findViewById(R.id.right))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        isPaused =true;
                        isCanceled = true;
                        // Anuncia el ejercicio siguiente si activas el sonido //
                        if(sharedPref.getBoolean("voz", true)) {
                            String palabra = ejercicioName;
                            ttsManager.initQueue(palabra);
                        }
                        // Skips the rest of the rest period and goes straight to the exercise this
                        // pause precedes.
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finish();
                    }
                });
    }

    // Activar funcion gif //

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, including after the detail
        // screen.
        gifImageView.startAnimation();
    }
    // Desactivar funcion gif //
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is hidden.
        gifImageView.stopAnimation();
    }
    // Al presionar boton atras //
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which is never called, so the activity stays until
        // the dialog's exit button is used.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    // Cuadro de Dialogo Cerrar Rutina //

    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog entirely in the constructor; the created instance is not
         * kept.
         */
        private DialogCerrarRutina(final Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside touch dismisses it, just like the close and
            // continue buttons.
            dialog.setCancelable(true);
            // Transparent window background, so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // activity's continue button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled, finishes this screen and opens
                    // Clase10ActivityEntreno11; the dialog is not dismissed first.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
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

    // Load Ad Banner//

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private void setUpBottomBanner() {

        // The request marks DEVICE_ID as a test device before loading.
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd and both callbacks do nothing.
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
        // The null checks guard the banner lifecycle calls in case the view was not found.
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
