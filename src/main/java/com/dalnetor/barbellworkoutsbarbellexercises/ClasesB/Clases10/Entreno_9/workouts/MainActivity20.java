/*
 * Runs one timed exercise step of a workout. It shows the exercise title, a GIF loaded from assets
 * and a 35-second countdown as text and a progress bar, then opens the next pause screen when time
 * runs out. The shared flags isPaused and isCanceled link the handlers: pause, info, share, close
 * and the back key set them, and the running timer cancels itself on its next tick. Continue
 * starts a fresh timer from timeRemaining, the value the last unpaused tick recorded. Spoken cues
 * and a whistle play only when the "voz" and "pito" preferences are on, and both default to on
 * when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    /**
     * Exercise length in seconds, set in onCreate; the timers divide by duration * 10, so the full
     * length always maps to a progress of 100 whatever the duration is.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Only the timer ticks read these flags, so setting them stops counting on the next tick,
     * about 100 ms later; Continue clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick, and the starting point for Continue; it stays 0
     * until the first such tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //IMAGEN Y TEXTO
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        // Used for the spoken cue of the right arrow and of the countdown's end, both of which
        // lead to Pause_21.
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        //IMAGEN Y TEXTO
        final ImageView mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setImageResource(R.drawable.clases_b_10);
        TextView mTitle = (TextView)findViewById(R.id.titulo);
        mTitle.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the IOException is dropped and the GIF view stays
        // empty while the rest of the screen keeps working.
        try {InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation(); } catch (IOException ex) {}
        // Local final copies, which the detail-screen listener captures.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        //IMAGEN EJERCICIO
        ImageView tip = (ImageView) findViewById(R.id.ejer20);
        tip.setImageResource(R.drawable.ic_tool_8);
        LinearLayout image = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown, and nothing restarts it on return, so
        // the user must press Continue.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                MainActivity20.this.startActivity(intent);

            }
        });

        //SHARED PREFERENCES
        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity20.this);

        //DURACION EJERCICIO
        duration = Integer.parseInt("35");

        //BOTON INFO
        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown stays stopped after this dialog, because only Continue restarts
                // it.
                new DialogInfoClase10Entreno9(MainActivity20.this);
            }
        });

        //BANNER INFERIOR
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BOTON CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the saved remainder; if the screen was paused before any tick
                // stored a value, this is 0.
                long millissorta = timeRemaining;
                // Cancels any earlier timer so that two timers never both update the views and
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millissorta, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause, cancel and navigation do not stop a timer from outside, so each
                        // tick checks the shared flags and cancels itself once they are set.
                        // Continue cancels the old timer first, so at most one keeps counting.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // For example, with duration 35 the divisor is 350, so 35000 ms left
                            // gives 100, 17500 ms gives 50, and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getString(R.string.sn_weiter);
                    // ttsManager is created at the end of onCreate, before any click can arrive,
                    // so it is set here.
                    ttsManager.initQueue(text);
                }

            }});

        //BOTON PAUSA
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // Sets only the flag; the timer cancels itself on its next tick and keeps the last
                // remainder for Continue.
                isPaused = true;

            }
        });

        //FLECHA IZQUIERDA
        ImageView pausaAtras = (ImageView) findViewById(R.id.left);
        pausaAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the old timer stops on its next tick instead of counting
                // on after this screen closes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String controlSound1 = getResources().getString(R.string.pausa);
                    String controlSound2 = ejercicioName;
                    // The cue is the pause string followed directly by the exercise name, with no
                    // separator added.
                    String controlSound = controlSound1 + controlSound2;
                    ttsManager.initQueue(controlSound);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                // No transition animation is shown, and finish removes this screen so the back key
                // does not return to it.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //FLECHA DERECHA
        ImageView pausaAdelante = (ImageView) findViewById(R.id.right);
        pausaAdelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String controlSound1 = getResources().getString(R.string.pausa);
                    String controlSound2 = ejercicioNext;
                    String controlSound = controlSound1 + controlSound2;
                    ttsManager.initQueue(controlSound);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //BOTON CERRAR RUTINA
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens and the countdown pauses; leaving the dialog without quitting
                // does not resume it.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON COMPARTIR
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                MainActivity20.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //TEMPORIZADOR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as progress falls from 100 the filled part shrinks
        // from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The speech engine is initialized before the first timer starts; every handler that
        // speaks relies on it being set.
        ttsManager.init(this);
        // 35 * 1000 is computed as an int and then widened to long, giving 35000.
        final long millissorta = duration * 1000;
        countDownTimer = new CountDownTimer(millissorta, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same tick logic as the timer that Continue creates: the views update only while
                // neither flag is set.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // Restarts the GIF whenever the screen becomes visible again, but leaves the countdown
        // flags unchanged.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        //BOTON ATRAS
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * An inner class, so its buttons can set isCanceled and finish the activity; the constructor
     * builds and shows the dialog, and the instance is not kept.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside the dialog dismisses it, like the close icon and the "no"
            // button; none of these restarts the countdown.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView salir = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button sia = (Button) dialog.findViewById(R.id.buttonSalir);
            Button no = (Button) dialog.findViewById(R.id.buttonContinuar);
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the timer as canceled stops it before the routine screen opens.
                    isCanceled = true;
                    // Quitting opens the routine screen and finishes this one, so the exercise is
                    // not left on the back stack.
                    Intent intent = new Intent(MainActivity20.this.getApplicationContext(), Clase10ActivityEntreno9.class);
                    MainActivity20.this.startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Called from either timer's onFinish: it zeroes the bar, plays the whistle and the cue if
     * enabled, then opens Pause_21, the same screen the right arrow opens.
     */
    private void onCountdownFinish() {

        // Ticks come every 100 ms, so the last one can leave a small value such as 1 on the bar;
        // this clears it.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String controlSound1 = getResources().getString(R.string.pausa);
            String controlSound2 = ejercicioNext;
            String controlSound = controlSound1 + controlSound2;
            ttsManager.initQueue(controlSound);
        }

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    //BANNER INFERIOR
    private void setUpBottomBanner(){
        // The request registers DEVICE_ID as a test device before the banner loads it.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both callbacks are empty, so load and close events change nothing on this screen.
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
        // Each banner lifecycle call checks for null in case the layout has no banner view.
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
