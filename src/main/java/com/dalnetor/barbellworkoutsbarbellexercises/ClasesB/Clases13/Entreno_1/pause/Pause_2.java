/*
 * Runs a fixed 60-second rest screen between two exercises of a workout. It shows the upcoming
 * exercise's title and looping GIF, then counts down with a text readout and a progress bar. At
 * zero it may whistle and speak the exercise name before moving on to MainActivity2. Pause, info,
 * share, close and back all stop the countdown through the shared isPaused flag, which each timer
 * tick checks before cancelling itself, and the continue button builds a new timer from
 * timeRemaining, the last value a tick stored. The left and right arrows set isCanceled and jump
 * to MainActivity1 or MainActivity2, while banner and interstitial ads are loaded in onCreate and
 * the banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    /**
     * Registered as a test device on the ad requests built by requestNewInterstitial and
     * setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private int duration;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Read by each timer's onTick, which cancels that timer when either flag is true, so a stop
     * takes effect at the next tick rather than at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the latest tick that ran; the continue button restarts from this
     * value, and it stays 0 until the first tick stores one.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set once in onCreate; ejercicio0Name is spoken by the left arrow, while ejercicioName is the
     * title and is spoken at finish and by the right arrow.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicio0Name =  getResources().getString(R.string.barra_m1_1);
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        // Passed on as the "video" extra when the detail screen is opened.
        ejercicioVideo = "0O0t3Ajkv4A";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // Con este String, buscamos el gif que corresponde a este ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream stream = null;
        // The whole asset is read into memory because GifImageView takes the GIF as a byte array;
        // if opening or reading fails, the exception is swallowed and the view is left without
        // bytes.
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (final IOException e) {
        }

        ImageView ejer2 = (ImageView) findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_ejercicios);
        ejer2.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);


        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // OnClickListener del LinearLayout
        LinearLayout l = (LinearLayout) Pause_2.this.findViewById(R.id.info);
        // Opening the detail screen only pauses the countdown; on return it stays paused until the
        // continue button is pressed.
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Abrimos el layout de detalles
                Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        TextView textViewPausa=(TextView)findViewById(R.id.textPausa);
        textViewPausa.setText(R.string.preparate);

        // Duración fija de la pausa en segundos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is hardcoded; sharedPref is read only for the "pito" and "voz" switches,
        // and both default to true when unset.
        String entreno = "60";
        duration = Integer.parseInt(entreno);

        // Obtener ProgressBar y rotar 180 grados para que el progreso comience arriba
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        // Obtener TextView
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Converted to milliseconds for the timer: 60 s gives 60000.
        int duracion = duration * 1000;

        // OnClickListener del ImageView Información
        ImageView f = (ImageView) Pause_2.this.findViewById(R.id.buttonInfoClases);
        // As with the other pausing controls, only the continue button restarts the countdown
        // after this.
        f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Abrimos el cuadro de diálogo Información
                DialogInfoClase13Entreno1 dialogInfoFragment = new DialogInfoClase13Entreno1(Pause_2.this);
            }
        });

        // Iniciar CountDownTimer e iniciar cuenta atrás con la duración especificada
        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long l) {
                // Checked on every tick, so the pause, close and navigation controls only need to
                // set a flag. The timer that sees it cancels itself without touching the view or
                // timeRemaining.
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    // Mostrar tiempo remanente de la cuenta atrás en el TextView
                    textView.setText(String.valueOf(l / 1000));

                    // Establecer el progreso
                    int progreso = (int) (l / (duration * 10));
                    // Progress is l divided by duration*10, which is the percentage of the full
                    // rest still left: with 60 s, 60000 ms gives 60000/600 = 100 and 30000 ms
                    // gives 50. The seconds text truncates, so 59950 ms shows 59.
                    progressBar.setProgress(progreso);
                    // Stored only on ticks that ran, so a later resume starts from the last shown
                    // position.
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                // Ejecutar pito o voz si ha terminado el tiempo
                if (sharedPref.getBoolean("pito", true)) {
                    // The whistle and the spoken exercise name are separate settings, so either,
                    // both or neither can play.
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Establecer el progreso a 0
                progressBar.setProgress(0);

                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so Back from MainActivity2 does not return to this rest screen;
                // overridePendingTransition(0, 0) removes the switch animation.
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();


        // OnClickListener del ImageView Botón Cerrar
        ImageView buttonClose = (ImageView) Pause_2.this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and this close button open the same confirmation dialog and pause the
                // countdown; leaving the dialog through its close or continue buttons does not
                // restart the timer.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // OnClickListener del ImageView Botón Compartir
        ImageView compartir = (ImageView) Pause_2.this.findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends the app's store link as plain text through the system chooser; the
                // countdown stays paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // OnClickListener del ImageView Continuar
        ImageView fab = (ImageView) Pause_2.this.findViewById(R.id.continuar);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Anunciar por voz que se continúa
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                // Iniciar CountDownTimer e iniciar cuenta atrás con el tiempo restante
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it at once.
                isPaused = false;
                isCanceled = false;

                // If no tick has stored a value yet, tr is 0.
                long tr = timeRemaining;
                // Resumes from the last value stored by onTick, so up to 100 ms of the pause can
                // be lost. The previous timer is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, still dividing by the full duration, so the
                // bar continues from the same percentage: 30000 ms left still shows 50.
                countDownTimer = new CountDownTimer(tr, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            // Mostrar tiempo remanente de la cuenta atrás en el TextView
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Establecer el progreso
                            int progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progreso);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer's finish, this one checks only the voice setting and
                    // plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        // Establecer el progreso
                        progressBar.setProgress(0);

                        // Same exit as the first timer: MainActivity2 with no animation, clearing
                        // this task's activities of the same affinity.
                        Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // OnClickListener del ImageView Pausa
        ImageView pausa = (ImageView) Pause_2.this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The countdown halts on its next tick and keeps timeRemaining for the continue
                // button.
                isPaused = true;

                // Anunciar la pausa por voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // OnClickListener del ImageView izquierda
        ImageView izquierda = (ImageView) Pause_2.this.findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so a running timer cancels on its next tick instead of later
                // firing onFinish and opening MainActivity2 after this screen is gone.
                isPaused = true;
                isCanceled = true;

                // Anunciar por voz el ejercicio anterior
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Plain finish, not finishAffinity, so earlier activities in the task stay.
                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // OnClickListener del ImageView derecha
        ImageView derecha = (ImageView) Pause_2.this.findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause and goes on to MainActivity2 at once, announcing the
                // same exercise name the countdown would.
                isPaused = true;
                isCanceled = true;

                // Anunciar por voz el siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Agregar el listener del anuncio intersticial
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();
        // Reloading after each close keeps an ad loading for the next show() call from the exit
        // dialog.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load, started with the screen so an ad can be ready by the time the user exits.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The GIF restarts whenever the activity becomes visible again, e.g. after returning from
        // the detail screen, even though the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    // Clase que muestra el diálogo personalizado "Cerrar rutina"
    private class DialogCerrarRutina {
        /**
         * Constructing the object builds and shows the dialog; callers keep no reference to it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            // No title bar and a transparent window background, so only the custom layout is
            // visible; setCancelable lets Back dismiss it.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // OnClickListener del botón cerrar el cuadro de diálogo
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // OnClickListener del botón salir de la rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves the workout for Clase13ActivityEntreno1 and shows the interstitial
                    // requested earlier.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno1.class));

                    mInterstitialAd.show();
                    // isCanceled stops the countdown in this activity, so its onFinish does not
                    // navigate later.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            // OnClickListener del botón continuar el entreno
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the countdown stays paused until the activity's continue
                    // button is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves directly; it pauses and asks through the
        // same dialog as the close button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    private void requestNewInterstitial() {
        // The builder attaches DEVICE_ID so that device gets test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so a loaded or closed banner changes nothing else on
        // this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mBottomBanner != null) {
            // Forwards the activity lifecycle to the banner view: resume here, pause in onPause
            // and destroy in onDestroy.
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBottomBanner != null) {
            // Releases the banner view when the activity ends; the countdown and speech objects
            // get no matching release here.
            mBottomBanner.destroy();
        }


    }
}
