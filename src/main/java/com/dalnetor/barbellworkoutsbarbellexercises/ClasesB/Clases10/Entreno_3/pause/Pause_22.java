/*
 * Runs a 60-second rest countdown before the exercise screen MainActivity22, showing the exercise
 * name, an animated GIF and a bottom ad banner, with controls to pause, resume, skip forward, go
 * back, share, open details or quit. onCreate wires the views and starts a CountDownTimer. The
 * timers and click handlers share the isPaused, isCanceled and timeRemaining fields: a running
 * timer cancels itself on its next tick once either flag is set, and resume replaces it with a new
 * timer built from timeRemaining. When a timer finishes, it announces the exercise if the voice
 * preference allows, then opens MainActivity22. Only the first timer can also play the whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    /**
     * Rest length in seconds, set to 60 in onCreate; it is also the base of the progress divisor
     * in both timers.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close and back actions. The timer's onTick checks it and
     * cancels itself, so a pause takes effect within one 100 ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through left, right or the quit dialog, so the timer cancels itself instead
     * of reaching onFinish after the screen is gone.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; resume builds its new timer from this
     * value. It stays 0 until the first such tick, so a resume before then would build a 0 ms
     * timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds only the latest timer; resume cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    /**
     * Name, description, GIF asset and video id of the current exercise, handed to
     * DetailActivityClases by the info control.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    /**
     * Name announced when the left control goes back to MainActivity21.
     */
    String ejercicio0Name;

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in the ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //SETEAR ORIENTACION
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_1);
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the screen continues
        // without a GIF.
        byte[] bytes = new byte[0];
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //IMAGEN EJERCICIO
        ImageView icon = (ImageView)findViewById(R.id.ejer22);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        //IMAGEN MAQUINA
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);


        // Final copies so the anonymous listener below can read them.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout buttonDesc = ((LinearLayout) findViewById(R.id.info));
        buttonDesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is shown; it restarts only when the
                // continuar control is tapped.
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView buttonText = ((TextView) findViewById(R.id.textPausa));
        buttonText.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so durationInMilliseconds below is 60 * 1000 = 60000.
        duration = Integer.parseInt("60");


        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        progressBar.setRotation(180);
        textView = ((TextView) findViewById(R.id.timer));

        ttsManager = new TTSManager();
        ttsManager.init(Pause_22.this);

        long durationInMilliseconds = duration * 1000;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase10Entreno3 dialog = new DialogInfoClase10Entreno3(Pause_22.this);
            }
        });


        // Ticks every 100 ms. The first tick that sees either flag set cancels this timer, so
        // onFinish is not reached after a pause or exit.
        countDownTimer = new CountDownTimer(durationInMilliseconds, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds left, truncated: 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 600. At the start this gives 60000 / 600 = 100,
                    // and halfway it gives 30000 / 600 = 50, so the value is the percent of the
                    // rest still left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on running ticks, so the kept value is the last one shown before
                    // a pause.
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {


                // The pito and voz preferences count as on when they have never been set.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true))
                {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task with the
                // same affinity. The left and right controls only finish this one.
                finishAffinity();
            }
        }.start();

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the quit dialog pauses the countdown. Closing the dialog with its close
                // or continue button leaves it paused until continuar is tapped.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Offers the store listing link as plain text through the system chooser; the
                // countdown is paused first.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Announces the resume before restarting the animation and clearing both flags.
                if (sharedPref.getBoolean("voz", true))
                {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remainingTime = timeRemaining;

                // A resume starts a new timer from timeRemaining, because a cancelled timer is not
                // restarted. A timer that is already running is cancelled first, so only one
                // reaches onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer, and the divisor still uses the full
                // duration, so progress keeps its scale: resuming at 30000 ms shows 50. Its
                // onFinish announces the exercise and opens MainActivity22 but plays no whistle.
                countDownTimer = new CountDownTimer(remainingTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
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
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio = ejercicioName;
                            ttsManager.initQueue(ejercicio);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Announces the pause only; the timer stops at its next tick because isPaused is
                // now true.
                if (sharedPref.getBoolean("voz", true))
                {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }


            }
        });


        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags stop the running timer at its next tick, so it cannot open
                // MainActivity22 after this screen has moved back to MainActivity21.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String ejercicio = ejercicio0Name;
                    ttsManager.initQueue(ejercicio);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skips the rest of the countdown and opens MainActivity22 at once. The flags stop
                // the timer from opening it a second time.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(ejercicio);
                }
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        //iniciar animacion
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //detener animacion
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {

        // Back opens the quit confirmation instead of leaving, and pauses the countdown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds and shows a quit confirmation as soon as it is constructed; the instance keeps no
     * state of its own.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the shape of the custom layout show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            //boton cerrar
            ImageView closeButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Stops the timer at its next tick, then finishes this screen and opens
                    // Clase10ActivityEntreno3.
                    isCanceled = true;

                    //TERMINAR ACTIVITY
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno3.class));

                }
            });


            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }



    /**
     * Este metodo configura e inicializa el AdView*
     */
    private void setUpBottomBanner() {

        // Builds a single banner request and loads it immediately; the listener callbacks below
        // are empty.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        //carga la AdRequest y muestra el banner*
        mBottomBanner.loadAd(adRequest);
        //Opcional. AdListener para el banner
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
     * Este metodo es para reanudar el AdView*
     */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's lifecycle to the banner: resume here, pause and destroy in the
        // methods below.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Este metodo es para el AdView pause*
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Este metodo es para el AdView destroyed*
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
