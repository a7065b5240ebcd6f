/*
 * Runs a 70-second get-ready countdown before one exercise, showing its animated GIF, title, a
 * whole-seconds readout and a progress bar. A timer ticking every 100 ms updates the display and
 * records timeRemaining. The handlers share the isPaused and isCanceled flags, which make the
 * timer cancel itself on its next tick. The continue button then builds a fresh timer from
 * timeRemaining. At zero, or when the right arrow is pressed, the screen announces the exercise
 * and opens MainActivity22; the left arrow opens MainActivity21, and close or back asks before
 * leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * ejercicioName is spoken when moving forward, and ejercicio0Name is spoken when the left
     * arrow goes back to MainActivity21.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    /**
     * isPaused halts the countdown until the continue button clears it. isCanceled is also set
     * before the screen is left, so no timer keeps updating it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick. It is the starting length for the timer
     * built on resume.
     */
    private long timeRemaining = 0;
    private CountDownTimer cronometro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicio0Name = getResources().getString(R.string.barra_m7_5);
        ejercicioName = getResources().getString(R.string.barra_m7_16);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_16);
        ejercicioGif = "barra_m7_16.gif";
        ejercicioVideo = "_tMmqWRR9jo";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read whole from assets into a byte array, because GifImageView is fed bytes
        // rather than a stream. If the asset cannot be opened, the exception is swallowed and the
        // view stays without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer22);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_04);

        // Final local copies, so the anonymous click listener below can capture them and pass them
        // as extras to DetailActivityClases.
        final String titulo1, desc, gif, video;
        titulo1 = ejercicioName;
        desc = ejercicioDesc;
        gif = ejercicioGif;
        video = ejercicioVideo;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen sets the pause flag, so the countdown stops on its
                // next tick and stays stopped after returning until continue is pressed. onStart
                // restarts only the GIF.
                gifImageView.stopAnimation();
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

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length in seconds: 70, giving timerDuration = 70 * 1000 = 70 000 ms below.
        duration = Integer.parseInt("70");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Flipping the bar by 180 degrees makes it drain toward the opposite end from its default
        // direction.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech engine is initialised before the timer starts, so onFinish and the buttons
        // can queue speech into it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        final long timerDuration = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Like every pause path here, this only sets the flag; the timer stops itself on
                // the following tick.
                isPaused = true;
                new DialogInfoGiantSet(Pause_22.this);
            }
        });

        cronometro = new CountDownTimer(timerDuration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Both flags are rechecked on every tick because pausing cannot stop the timer from
                // outside; setting isPaused or isCanceled makes the next tick, at most 100 ms
                // later, cancel it without touching timeRemaining.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto 0–100. With duration 70 the divisor is 700: 70
                    // 000 ms gives 100, 35 000 ms gives 50 and 699 ms gives 0. The seconds text
                    // above truncates, so 69 999 ms shows "69".
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {

                    cancel();
                }
            }

            @Override
            public void onFinish() {

                // The "pito" (whistle) and "voz" (voice) preferences both default to true when
                // never set.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito == true) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String resName = ejercicioName;
                    ttsManager.initQueue(resName);
                }
                progressBar.setProgress(0);

                // overridePendingTransition(0, 0) suppresses the switch animation. finishAffinity
                // finishes this activity together with the activities below it in the task, so
                // MainActivity22 becomes the screen the user returns to.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        };
        cronometro.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DialogCerrarRutina constructor builds and shows the dialog itself, so the
                // reference is not used afterwards. The pause flag stops the timer whichever
                // dialog button is chosen.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown first, because the chooser covers the screen; the
                // user resumes with the continue button.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"));
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Spoken before the timer is rebuilt, so the resume announcement plays as counting
                // restarts. Pressing continue while the timer is still running also works: it
                // restarts from the last recorded tick, at most 100 ms behind.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String resName = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(resName);
                }

                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts. Otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Resuming builds a new timer from timeRemaining, because the old one has
                // cancelled itself. Any timer still running is cancelled first, so only one runs.
                if (cronometro != null) {
                    cronometro.cancel();
                }
                // The rebuilt timer keeps the same 100 ms tick and the same progress scale, based
                // on the full duration. Resuming at 35 000 ms therefore continues from 50 rather
                // than restarting at 100.
                cronometro = new CountDownTimer(timeRemaining, 100) {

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

                        // On this path the finish reads only the voice preference before opening
                        // MainActivity22, in the same way as the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String resName = ejercicioName;
                            ttsManager.initQueue(resName);
                        }
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                cronometro.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the GIF and setting the flag are independent. The timer notices the
                // flag only on its next tick, then cancels.
                gifImageView.stopAnimation();
                isPaused = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String resName = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(resName);
                }
            }
        });


        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanceled is set as well as isPaused, so the timer cancels on its next tick
                // while this activity is finishing. finish() closes only this screen, unlike the
                // finishAffinity used when the countdown ends.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String resName = ejercicio0Name;
                    ttsManager.initQueue(resName);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown and moves straight to the same MainActivity22
                // the timer would open, announcing the exercise name in the same way.
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz == true) {
                    String resName = ejercicioName;
                    ttsManager.initQueue(resName);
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
        // The GIF follows visibility: it starts whenever the activity becomes visible and stops in
        // onStop. This is independent of the countdown's pause flag.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Back does not leave the screen directly. It shows the same confirm dialog as the close
        // button and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        // The request carries the DEVICE_ID test device and is loaded into the bottom banner. The
        // listener callbacks are empty, so ad loading does not affect the countdown.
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
        // The banner is resumed, paused and destroyed together with the activity. The null checks
        // guard these calls in case onCreate did not reach the findViewById for the banner.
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

    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less dialog with a transparent window background. Both the
         * close icon and the continue button only dismiss it, leaving the countdown paused until
         * the screen's own continue button is pressed.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set so the timer cancels on its next tick. Then this activity
                    // finishes and the Clase4ActivityNivel_3 list is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
