/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF
 * loaded from assets, and counts down 35 seconds on a numeric readout and a progress bar. When the
 * countdown ends it plays an optional whistle, queues optional speech and moves on to Pause_23.
 * Every pause path sets the shared isPaused or isCanceled flag, and the timer then cancels itself
 * on its next tick, leaving the last remaining time in timeRemaining. The continue button later
 * restarts a new timer from that value. The "voz" and "pito" preferences control speech and the
 * whistle, and the bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Its progress is set as a percentage of the full duration, and it is rotated in onCreate.
     */
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Built and initialised near the end of onCreate, before either timer starts, so the click
     * handlers that queue speech find it set.
     */
    private TTSManager ttsManager = null;

    /**
     * Exercise data for this step; title, description, GIF and video are also passed to the detail
     * screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after "pausa" when leaving through the skip button or when the countdown ends; it is
     * read from the same string resource as the name.
     */
    String ejercicioNext;

    private GifImageView gifImageView;

    /**
     * Exercise length in seconds; it scales both the first timer (duration * 1000 ms) and the
     * progress divisor (duration * 10).
     */
    private int duration;

    private SharedPreferences sharedPref;

    /**
     * Set by every button that interrupts the exercise; a running timer checks it on each tick and
     * cancels itself instead of updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left, so a timer still ticking cancels itself even if
     * isPaused were cleared.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick; the continue button builds its new timer from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the running timer so the continue button can cancel it before replacing it, which
     * keeps two timers from updating the same views.
     */
    private CountDownTimer countDownTimer;

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ejercicioNext = getResources().getString(R.string.barra_m3_6);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be read, the IOException is swallowed and the rest of the screen
        // still loads without the animation.
        try {
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejerc = (ImageView) findViewById(R.id.ejer22);
        ejerc.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoClase = (LinearLayout) findViewById(R.id.info);
        infoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; it resumes only through the
                // continue button.
                isPaused = true;

                Intent startDetailActivity = new Intent(MainActivity22.this, DetailActivityClases.class);
                startDetailActivity.putExtra("titulo", titu);
                startDetailActivity.putExtra("desc", des);
                startDetailActivity.putExtra("gif", gif);
                startDetailActivity.putExtra("video", video);
                startActivity(startDetailActivity);
            }
        });

        // Default shared preferences; the "voz" and "pito" flags read later default to true when
        // absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed by parsing this string, so every run of this step lasts 35
        // seconds.
        String getdur = "35";
        duration = Integer.parseInt(getdur);

        ImageView infoRutina = (ImageView) findViewById(R.id.buttonInfoClases);
        infoRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno8(MainActivity22.this);
            }
        });

        // Inicializar la vista del AdView.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // Cargar el anuncio en el AdView.
        setUpBottomBanner();


        // Resume: restarts the GIF, clears both flags and starts a fresh timer from timeRemaining,
        // then announces the resume by voice if enabled.
        ImageView continuarBoton = (ImageView) findViewById(R.id.continuar);
        continuarBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling first matters when continue is pressed while the timer is still live,
                // since otherwise both timers would write to the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same pause check as the first timer: a set flag makes the tick cancel
                        // the timer without changing timeRemaining.
                        if (!isPaused && !isCanceled) {
                            // Actualizar el tiempo restante
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar el progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and values near zero give 0.
                            progressBar.setProgress(progress);
                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Si el temporizador está pausado o se ha cancelado, no continuar.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speech is queued only when the "voz" preference is on; the default is on.
                if (sharedPref.getBoolean("voz", true)) {
                    String get = getResources().getString(R.string.sn_weiter);
                    String say = get;
                    ttsManager.initQueue(say);
                }
            }
        });

        // Pause click listener
        ImageView pauseBoton = (ImageView) findViewById(R.id.pausa);
        // Pause: stops the GIF and sets isPaused, so the timer stops at its next tick with
        // timeRemaining holding the time left.
        pauseBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String get = getResources().getString(R.string.sn_pause);
                    String say = get;
                    ttsManager.initQueue(say);
                }
                isPaused = true;
            }
        });

        // Atrás
        ImageView atras = (ImageView) findViewById(R.id.left);
        // Back: marks the step cancelled so any pending tick stops the timer, announces the
        // current exercise, and opens Pause_22 in place of this screen.
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String get = getResources().getString(R.string.pausa);
                    String text = ejercicioName;
                    String say = get + text;
                    ttsManager.initQueue(say);
                }

                // finish() after startActivity removes this step from the back stack, so returning
                // from Pause_22 does not land here again.
                Intent skipPause22 = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(skipPause22);
                // Zero animations make the switch to the pause screen immediate.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Siguiente
        ImageView skip = (ImageView) findViewById(R.id.right);
        // Skip: same as Back but announces ejercicioNext and goes forward to Pause_23, the screen
        // reached when the countdown ends normally.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String get = getResources().getString(R.string.pausa);
                    String text = ejercicioNext;
                    String say = get + text;
                    ttsManager.initQueue(say);
                }

                Intent skipPause23 = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(skipPause23);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Cerrar Entreno
        ImageView cerrarBoton = (ImageView) findViewById(R.id.buttonClose);
        // Close asks through a dialog and pauses the timer while it is open; dismissing the dialog
        // leaves the step paused until continue is pressed.
        cerrarBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        // Compartir
        ImageView compartirBoton = (ImageView) findViewById(R.id.buttonShare);
        // Share pauses the exercise and opens a chooser with the app's store address as plain
        // text.
        compartirBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar empty toward the opposite end as the percentage
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Set up before the timer starts and before any button can be pressed.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity22.this);

        // Iniciar el contador regresivo
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            // The first timer of the step: it starts from duration * 1000 ms, updates the seconds
            // shown (millis / 1000, so 34999 ms shows 34) and the percentage bar, and records
            // timeRemaining.
            @Override
            public void onTick(long millisUntilFinished) {
                // A set flag turns the tick into a cancel, which is how pause, back, skip and
                // close stop this timer.
                if (!isPaused && !isCanceled) {
                    // Actualizar el tiempo restante
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar el progreso
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    // Guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // Si el temporizador está pausado o se ha cancelado, no continuar.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Runs only if the timer reached zero without being cancelled.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while hidden; the countdown itself is not paused here.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the close dialog, and the step is paused, instead of leaving the
        // activity directly.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * End of a completed step: empties the bar, whistles and speaks if enabled, then replaces this
     * screen with Pause_23.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference, default on, controls the whistle.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String get = getResources().getString(R.string.pausa);
            String text = ejercicioNext;
            String say = get + text;
            ttsManager.initQueue(say);
        }

        // Pause_23 is also the target of the skip button, so skipping and finishing lead to the
        // same screen.
        Intent pausa23 = new Intent(this, Pause_23.class);
        startActivity(pausa23);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Inner class so its buttons can set isCanceled and call finish on the enclosing activity.
     */
    private class DialogCerrarRutina {

        /**
         * Building the object shows the dialog right away; callers keep no reference to it.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving the routine cancels the timer flag, opens the routine screen
            // Clase10ActivityEntreno8 and finishes this step.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any timer that is still ticking, since isPaused alone may be cleared
                    // again by the continue button.
                    isCanceled = true;

                    Intent startMainActivity = new Intent(getApplicationContext(), Clase10ActivityEntreno8.class);
                    startActivity(startMainActivity);
                    dialog.dismiss();
                    finish();
                }
            });

            // Continue only closes the dialog; the timer stays paused until the main continue
            // button is pressed.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds a test-device ad request, starts loading the banner, and attaches a listener with
     * empty callbacks.
     */
    private void setUpBottomBanner() {
        // AdMob usa la clase AdRequest para construir una solicitud de anuncio.
        final AdRequest request =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Una vez que hemos creado nuestro AdRequest, podemos empezar a cargar.
        mBottomBanner.loadAd(request);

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
     * Resumes the banner with the activity; the null check covers the case where onCreate did not
     * reach the banner lookup.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses banner activity while the screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
