/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title, an animated
 * GIF read from assets and a 35-second countdown with a progress bar, then opens the next rest
 * screen when time runs out. Countdown control goes through shared fields: isPaused and isCanceled
 * are checked on each tick, and timeRemaining records the last shown time so the continue button
 * can build a new timer from it. The pause, info, share and close actions set isPaused, which
 * halts the timer at its next tick, and only the continue button clears it. Spoken cues and the
 * whistle depend on the "voz" and "pito" preferences, and a bottom banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;


    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds; used both for the starting milliseconds and as the
     * progress divisor.
     */
    private int duration;

    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    // control cuenta atras
    private boolean isPaused = false;
    /**
     * When either flag is true, the next tick cancels the running timer instead of updating the
     * display.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; stays 0 until the first such
     * tick.
     */
    private long timeRemaining = 0;
    /**
     * Only one timer should run, so the continue button cancels this one before replacing it.
     */
    private CountDownTimer count;

    /**
     * ejercicioNext is the name spoken when moving forward to the next screen.
     */
    String ejercicioName, ejercicioDesc,  ejercicioGif, ejercicioNext, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ImageView imageView;

// Establece el nombre de tu ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_19);

        // Establece la descripción de tu ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);

        //Establece el nombre del gif
        ejercicioGif = "barra_m3_19.gif";

        //Obtén el ID del video de la URL y pasalo como parámetro (Lo encuentras en la URL después del signo "=")
        ejercicioVideo = "y5LfrMt0UP0";

        // Set from the same string resource as ejercicioName.
        ejercicioNext = getResources().getString(R.string.barra_m3_19);



        imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_12);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if reading fails, the IOException is ignored
            // and the screen continues without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView im = (ImageView) findViewById(R.id.ejer20);
        im.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Para animación del gif
                gifImageView.stopAnimation();
                // Returning from the detail screen does not resume the countdown; the user must
                // press continue.
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String duracion = "35";
        // 35 seconds, giving 35000 ms for the first timer.
        duration = Integer.parseInt(duracion);



        //informacion boton
        ImageView infoTodos = (ImageView) findViewById(R.id.buttonInfoClases);
        infoTodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Para animación del gif
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno13(MainActivity20.this);
            }
        });

        // preparar banner abajo
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // boton continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;


                // Cancels any earlier timer so two timers never tick and update the views at once.
                if (count != null) {
                    count.cancel();
                }
                // Resumes from the last recorded value, ticking every 100 ms; the tick body
                // matches the first timer's.
                count = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Verificar si la cuenta regresiva ha sido pausada o cancelada
                        if (!isPaused && !isCanceled) {
                            String text = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(text);
                            // Dividing by duration*10 scales to 100 at the full time: with 35 s,
                            // 35000/350 = 100 and 17500/350 = 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualiza el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                                // Cancelar la cuenta regresiva
                                this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                count.start();


                // The "voz" preference defaults to true, so cues are spoken unless turned off.
                if(sharedPref.getBoolean("voz",true)) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(texto);
                }
            }
        });


        // boton pausa
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if(sharedPref.getBoolean("voz",true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                // The timer itself stops at its next tick, at most 100 ms later.
                isPaused = true;

            }

        });


        // boton izquierdo atras
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well stops the timer before this screen is left.
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String name = ejercicioName;

                    ttsManager.initQueue(texto + name);
                }
                // Left goes back to Pause_20; right and the end of the countdown go to Pause_21.
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);

                startActivity(intent);
                // Zero transition animations, then finish() removes this screen so back does not
                // return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // boton derecho siguiente
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz",true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;

                    ttsManager.initQueue(texto + name);
                }

                // Same target as onCountdownFinish, so skipping ahead and finishing the time lead
                // to the same screen.
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();


            }
        });

        //Boton cerrar activity
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing asks for confirmation first; the countdown stays paused while the dialog
                // is open.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton para compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Shares fixed plain text through the system chooser.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar visibly drains from the other side as progress drops.
        progressBar.setRotation(180f);

        textView = (TextView) findViewById(R.id.timer);


        // Created after the listeners above, which read ttsManager only when clicked, so it exists
        // by then.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity20.this);




        // convierte la duración de segundos a milisegundos para su uso en la clase CountDownTimer.

        long milliseconds = duration * 1000;
        // First timer starts at the full duration; its tick logic matches the continue timer's.
        count = new CountDownTimer(milliseconds,100) {
            @Override
            public void onTick(long millisUntilFinished) {


                if (!isPaused && !isCanceled) {
                    String text = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(text);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {
                    // Cancelar la cuenta regresiva
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        };

        // Starts counting as soon as the screen is created, before any button is pressed.
        count.start();

    }



    @Override
    protected void onStart() {
        super.onStart();
        // Animation follows visibility: resumed on start, stopped on stop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //El botón atrás muestra el diálogo para cerrar la rutina
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the same confirmation dialog as the close button.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * Builds and shows the dialog entirely in its constructor, so callers only need to construct
     * it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it, leaving isPaused set and the
            // countdown halted.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Boton Cerrar
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);

            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown canceled so no further ticks update the screen before
                    // finishing.
                    isCanceled = true;
                    // Leaves the exercise sequence for the workout's overview activity.
                    Intent show = new Intent(getApplicationContext(), Clase12ActivityEntreno13.class);
                    startActivity(show);
                    dialog.dismiss();
                    finish();

                }
            });


            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only closes the dialog; the timer restarts when the screen's
                    // continue button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }


    /**
     * Called from a timer's onFinish; empties the bar, plays the whistle and announces the next
     * exercise if enabled, then replaces this screen with Pause_21.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        //Reproduce sonido cuando el progreso acabe
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }


        if(sharedPref.getBoolean("voz",true)) {
            String texto = getResources().getString(R.string.pausa);
            String name = ejercicioNext;

            ttsManager.initQueue(texto + name);
        }

        Intent intent = new Intent(MainActivity20.this, Pause_21.class);

        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();




    }



    /**
     * Publicidad
     */
    private void setUpBottomBanner() {

        // Requests are built with the test-device ID so that device is served test ads.
        AdRequest adRequest = new AdRequest.Builder().
                addTestDevice(DEVICE_ID).
                        build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd and its callbacks are empty.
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
        // Null checks guard the ad lifecycle calls in case the banner view was not found.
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
