/*
 * Runs a 10-second rest countdown before the next exercise of a giant set. The screen shows that
 * exercise's GIF from assets, a reversed progress bar and a seconds counter, and opens
 * MainActivity17 when the countdown ends. The handlers and the timer share the isPaused/isCanceled
 * flags: most handlers set isPaused, and the running timer cancels itself on its next tick,
 * leaving the last remaining time in timeRemaining. Continuar then builds a fresh timer from that
 * value. The "pito" and "voz" preferences decide whether the whistle and the TTSManager
 * announcements play.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the previous exercise, spoken only when the left arrow goes back to MainActivity16.
     */
    String ejercicio0Name;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private int duration;
    /**
     * isPaused and isCanceled are read on every timer tick; setting either one makes the current
     * timer cancel itself rather than stop at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the millis left at the last tick that ran unpaused. It stays 0 if Continuar is pressed
     * before any such tick, and the restarted timer then starts from 0.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Passed to the AdRequest builder as the test device for the bottom banner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);
        ejercicio0Name = getResources().getString(R.string.barra_m3_20);
        ejercicioName = getResources().getString(R.string.barra_m3_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_4);
        ejercicioGif = "barra_m3_4.gif";
        ejercicioVideo = "QTMg2_gVyXU";
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText((ejercicioName));
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for GifImageView. An IOException is swallowed, so
        // a missing asset leaves the view empty while the countdown still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        final ImageView ejer = (ImageView) findViewById(R.id.ejer17);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_03);
        // These final copies are what the info listener sends to DetailActivityClases.
        final String mensaje = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and pauses the countdown before the detail screen opens. The
                // timer stays paused when the user comes back, until Continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", mensaje);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //Publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Id Pausa
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        //Preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        //Servicio Timer Metodo clase Circulo
        final int start = Integer.parseInt("10");
        duration = start;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains the opposite way as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        //TTS
        ttsManager = new TTSManager();
        // Set up before the timer starts, so onFinish and the buttons can queue speech.
        ttsManager.init(this);
        //Fin TTS
        long millisInFuture = Integer.parseInt("10") * 1000;
        long countDownInterval = 100;
//Info GiantSet
        final ImageView cerrarInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        cerrarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the timer and builds the giant-set info dialog; the instance is not kept.
                final DialogInfoGiantSet dlg = new DialogInfoGiantSet(Pause_17.this);
            }
        });
        //Inicio Servicio Timer
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // Ticks update the views only while neither flag is set; otherwise this timer
                // cancels itself, and timeRemaining keeps the last value written here.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Maps millis to progress as millis / (start × 10) = millis / 100. For
                    // example, 10000 ms gives 100 and 7450 ms gives 74, while the label shows 7450
                    // / 1000 = 7.
                    int progress = (int) (millisUntilFinished / (start * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Both preferences default to true, so the whistle and the spoken exercise name
                // play unless they were turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String val1 = ejercicioName;
                    ttsManager.initQueue(val1);
                }
                progressBar.setProgress(0);
                // Starts the exercise screen. finishAffinity then closes this activity and those
                // below it with the same affinity, so going back from MainActivity17 does not
                // return here.
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();
        //Fin Servicio Timer
        //Botón Cerrar
        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's constructor calls show itself, so building it is enough. The timer
                // is paused at the same time.
                final DialogCerrarRutina cerrarCuadro = new DialogCerrarRutina(
                        Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //Botón Share
        final ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares the app's store page as plain text through the system chooser. The
                // countdown stays paused afterwards.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });
        //Continuar Boton
        final ImageView continuar = (ImageView) findViewById((R.id.continuar));
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the restart when voice is on, then clears both flags so the new
                // timer's ticks run.
                if (sharedPref.getBoolean("voz", true)) {
                    final String val = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(val);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This restarts the countdown from timeRemaining. The old timer has already
                // cancelled itself on a tick after the pause, or will do so before its next
                // update. If Continuar is pressed before that tick, it is cancelled first, so only
                // one timer runs.
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its onFinish plays no whistle and only
                // speaks the exercise name before moving on to MainActivity17.
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (start * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String val1 = ejercicioName;
                            ttsManager.initQueue(val1);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });
        //Pause Boton
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only freezes the GIF and sets the flag. The running timer notices on its next
                // tick, within about 100 ms, and cancels itself.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String val = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(val);
                }
            }
        });
        //Flecha Izquierda
        final ImageView flecha = (ImageView) findViewById(R.id.left);
        flecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the old timer stops on its next tick and does not go on to
                // start MainActivity17 itself.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String val1 = ejercicio0Name;
                    ttsManager.initQueue(val1);
                }
                // Goes back to the previous exercise. finish() is used here, not finishAffinity,
                // so earlier activities stay on the back stack.
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //Flecha Derecha
        final ImageView flecha2 = (ImageView) findViewById(R.id.right);
        flecha2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String val1 = ejercicioName;
                    ttsManager.initQueue(val1);
                }
                // Skips the rest of the countdown and starts the next exercise at once, speaking
                // its name first.
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the visible lifecycle: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the leave-routine dialog and pauses the countdown instead of closing the
        // screen.
        final DialogCerrarRutina cerrarCuadro = new DialogCerrarRutina(
                Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void setUpBottomBanner() {
        // Builds the ad request with the test device set and loads it into the bottom banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // The loaded and closed callbacks are empty, so ad events change nothing on this screen.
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
        // Null checks guard the banner calls in case findViewById found no view with that id.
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

    /**
     * Exists only for its constructor, which builds, wires and shows the leave-routine dialog.
     * Callers create it and drop the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside closes the dialog. isPaused stays true, and the
            // countdown resumes only through the screen's Continuar button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // Close and continue only dismiss the dialog. Neither one clears isPaused or restarts
            // a timer.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled so any timer still running stops on its next
                    // tick, then leaves for the Clase3ActivityNivel_3 screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase3ActivityNivel_3.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
