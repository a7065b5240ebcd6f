/*
 * Runs one timed exercise of a giant-set workout: it shows the exercise title and an animated GIF
 * loaded from assets, counts down 35 seconds on a text label and a progress bar, and then moves on
 * to the Pause_18 screen. The countdown comes from the timers built in onCreate and by the
 * continue button, which share isPaused, isCanceled and timeRemaining; every control that
 * interrupts or leaves the exercise sets one of those flags, so a running timer cancels itself on
 * its next tick. Voice prompts go through ttsManager and the whistle through SoundPool, each gated
 * by a preference flag. A bottom banner ad follows the activity's lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Name, description, GIF and video are handed to the detail screen; ejercicioNext is only
     * spoken when moving on to the following pause screen.
     */
    String ejercicioName;   //nombre del ejercicio
    String ejercicioDesc;   //descripción del ejercicio
    String ejercicioGif;    //gif del ejercicio
    String ejercicioVideo;  //vídeo del ejercicio
    String ejercicioNext;   //siguiente ejercicio

    private GifImageView gifImageView;
    private TextView textView;
    private ProgressBar progressBar;

    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * While either flag is true, the next onTick of a running timer calls cancel() instead of
     * updating the display, so these flags are how pause and exit actually stop the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;

    /**
     * Length of the exercise in seconds; it sets the first timer's start (duration * 1000 ms) and
     * also scales every progress value.
     */
    private int duration;
    /**
     * Last millisecond value written by an active tick; the continue button starts its new timer
     * from here, so the exercise resumes where it was paused.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //bloquear la rotación de la pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout has to be set before any findViewById call below, otherwise those lookups
        // find no views.
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //asignación de valores de los ejercicios
        ejercicioName = getResources().getString(R.string.barra_m9_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_4);
        ejercicioGif = "barra_m9_4.gif";
        ejercicioVideo = "qIvyeeHmMRQ";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        //numeración
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_06);
        //título
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The whole GIF is read into memory from assets; if the asset cannot be opened the
        // IOException is swallowed and the view simply shows no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}

        // Final local copies so the anonymous info listener can capture them; they hold the values
        // assigned above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //comentario
        ImageView ejer17 = (ImageView)findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        //ir a datos del ejercicio
        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //parar el gif
                gifImageView.stopAnimation();
                // Pausing here stops the countdown while the detail screen is open, and
                // timeRemaining keeps the point to resume from.
                isPaused = true;
                //ir a datos del ejercicio
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        //recoger el valor de los ajustes
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed at 35 seconds by parsing this literal; sharedPref is only
        // consulted later for the "voz" and "pito" flags.
        String ej = "35";
        duration = Integer.parseInt(ej);

        // Dialog info serie
        ImageView info_clase = (ImageView)findViewById(R.id.buttonInfoClases);
        info_clase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //parar el gif
                gifImageView.stopAnimation();
                // The timer is paused while the info dialog is shown; only the continue button
                // resumes it.
                isPaused = true;
                //abrir el dialog
                new DialogInfoGiantSet(MainActivity17.this);
            }
        });

        //BANNER INFERIOR
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //continuar
        ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new timer from the saved remaining time. Any timer still running is
                // cancelled first, so only one runs. isCanceled is cleared so the new timer is
                // not stopped on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timerStart = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerStart, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100 and 17500
                            // ms gives 50; because the divisor uses the full duration, a resumed
                            // timer keeps the bar at the same position instead of refilling it.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else{
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so prompts are spoken when the user has
                // never changed the setting.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        //pausa
        ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
                // Pause only sets the flag; the timer stops itself on its next tick and
                // timeRemaining keeps the last shown value.
                isPaused = true;
            }
        });

        //anterior
        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer stops for good before the activity finishes, and
                // overridePendingTransition(0, 0) removes the switch animation to the previous
                // pause screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pausa + ejercicioName);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //siguiente
        ImageView right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping forward leads to Pause_18, the same screen reached when the countdown
                // ends on its own.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pausa + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //cerrar rutina
        ImageView cerrarRutina = (ImageView)findViewById(R.id.buttonClose);
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //ventana emergente
                new DialogCerrarRutina(MainActivity17.this);
                // The countdown and GIF are stopped behind the close dialog; its dismiss buttons
                // do not resume them.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //compartir
        ImageView compartir = (ImageView)findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed plain-text message through the system chooser, pausing the
                // exercise first.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                i.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        //barra de progreso
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The progress bar is turned 180 degrees so it is drawn mirrored; it and textView must be
        // assigned before the timer below starts, because every onTick writes to both.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //ajustes del sonido ejercicio terminado
        ttsManager = new TTSManager();
        // Listeners only fire after onCreate returns, so every initQueue call from a click or from
        // onCountdownFinish comes after this init.
        ttsManager.init(this);

        //tiempo y contador
        long timerStars = duration * 1000;
        // The running timer is kept in countDownTimer so that continue can cancel it before
        // starting a new one. Otherwise the only way to stop it is the isPaused/isCanceled
        // flags, which make it cancel itself on its next 100 ms tick.
        countDownTimer = new CountDownTimer(timerStars, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else{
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
        // Only the GIF restarts when the activity becomes visible; the countdown stays paused
        // until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //onBackPressed
    @Override
    public void onBackPressed() {
        //ventana emergente
        new DialogCerrarRutina(MainActivity17.this);
        // Back does not leave directly; it opens the close dialog and pauses the exercise.
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //DIALOG cuadro de dialogo cerrar rutina
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context) {
            //ventana emergente
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button ok = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set before leaving so the timer cancels itself, then the user
                    // is taken to Clase6ActivityNivel_3 and this activity finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase6ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish: it empties the bar, plays the whistle if "pito" is on,
     * announces the next exercise if "voz" is on, and replaces this screen with Pause_18 without a
     * transition.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            ttsManager.initQueue(pausa + ejercicioNext);
        }
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        //prueba
        AdRequest mAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(mAdRequest);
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
        // The null checks keep the banner lifecycle calls here and below from running when the
        // banner view was never found.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
