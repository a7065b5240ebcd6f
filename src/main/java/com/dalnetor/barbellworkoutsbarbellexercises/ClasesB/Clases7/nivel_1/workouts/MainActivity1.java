/*
 * Runs one timed exercise screen of a workout. It shows the exercise name and an animated
 * demonstration read from the app's assets. It counts down 35 seconds with a text readout and a
 * progress circle, then moves to Pause_2 with an optional whistle and spoken cue. The buttons and
 * the back key reach the running countdown only through the shared isPaused and isCanceled flags,
 * which each tick reads before touching the screen; resuming builds a fresh countdown from
 * timeRemaining. Leaving through the exit dialog opens Clase7ActivityNivel_1 and shows an
 * interstitial ad, while a banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Set true by each handler that interrupts the exercise, including the back key. The next tick
     * of the running countdown sees it and cancels that countdown instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set by the back arrow, the next-exercise button and the exit dialog's leave button. Like
     * isPaused, it stops the countdown at its next tick, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display. It starts at 0, is written
     * only by ticks, and is the value the continue button restarts from.
     */
    private long timeRemaining = 0L;
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;
    /**
     * Exercise length in whole seconds. It also feeds the progress divisor used in every tick.
     */
    private int duration;
    private AdView mBottomBanner;// Banner ad

    String ejercicioName;           //Nombre Ejercicio
    String ejercicioDesc;           //Descripción Ejercicio
    String ejercicioGif;            //Gif con la demostración
    String ejercicioVideo;          //Video
    String ejercicioNext;           //Nombre Siguiente Ejercicio

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m6_10);              //Nombre Ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);         //Descripción Ejercicio
        ejercicioGif = "barra_m6_10.gif";                                             //Gif con la demostración
        ejercicioVideo = "2UcTzFrPGJ0";                                              //Video
        // Appended to the spoken pause text, both when the countdown finishes and when the next
        // button is pressed.
        ejercicioNext = getResources().getString(R.string.barra_m6_10);              //Nombre Siguiente Ejercicio

        final ImageView clasesImage = (ImageView) findViewById(R.id.image);
        clasesImage.setImageResource(R.drawable.clases_b_07);

        final TextView nombreEjercicio = (TextView) findViewById(R.id.titulo);
        nombreEjercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read fully into memory from the assets folder and handed to the view as
        // bytes. If the asset cannot be opened the screen simply has no animation and everything
        // else still runs.
        try {
            final byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;                    //Título
        final String desc = ejercicioDesc;                      //Descripción Ejercicio
        final String gif = ejercicioGif;                        //Gif con la demostración
        final String video = ejercicioVideo;                    //Video

        final ImageView ejer1 = (ImageView) findViewById(R.id.ejer1);
        ejer1.setImageResource(R.drawable.ic_tool_8);
        LinearLayout ejercicioDet = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen pauses the countdown, and nothing resumes it until the
        // continue button is pressed.
        ejercicioDet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                final Intent intent = new Intent(MainActivity1.this,DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Kept as text and parsed, so the duration is changed by editing this string. With 35 the
        // countdown lasts 35000 ms and the progress divisor is 350.
        String setSecondsBetweenSets = "35";            //Duración del ejercicio en segundos
        duration = Integer.parseInt(setSecondsBetweenSets);

        /* BOTÓN INFORMACIÓN - OPCIONES */
        final ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info dialog only pauses; closing it does not restart the countdown.
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(MainActivity1.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /* BOTÓN CONTINUAR - TIMER */
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resume clears both flags, drops any countdown still held and starts a new one sized to
        // timeRemaining. For example, a pause at 12400 ms left restarts counting from 12400.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timer = timeRemaining;
                // Cancelling first keeps two countdowns from ticking at once and both writing the
                // text and the progress circle.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timer, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The flags are checked here rather than in the click handlers, so a pause
                        // takes effect on the next tick. The last value written to timeRemaining
                        // becomes the resume point.
                        if (!isPaused && !isCanceled ) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Integer division maps the remaining milliseconds to a value from 100
                            // down to 0 of the full duration. With 35 s, 17500 ms left gives 17500
                            // / 350 = 50.
                            final int progress = (int) (millisUntilFinished / (duration * 10));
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
                // The "voz" preference defaults to true, so spoken cues play unless it has been
                // switched off.
                if (sharedPref.getBoolean("voz", true)) {
                    String suWeiterTXT = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(suWeiterTXT);
                }
            }
        });

        //BOTÓN PAUSA
        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag. The countdown notices it within one tick and cancels itself, keeping
        // timeRemaining.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String suWeiterTXT = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(suWeiterTXT);
                }
                isPaused = true;
            }
        });

        /*** BOTÓN ANTERIOR/JUEGOS ***/

        ImageView btnAtras = (ImageView) findViewById(R.id.left);
        // Opens the exit dialog and marks the countdown cancelled. Choosing continue in the dialog
        // only dismisses it, so the timer stays stopped until the continue button is used.
        btnAtras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        /*** BOTÓN SIGUIENTE ***/
        ImageView btnSiguiente = (ImageView) findViewById(R.id.right);
        // Skips the rest of the exercise: both flags stop the countdown, and Pause_2 starts with
        // no transition animation while this activity stays on the back stack.
        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ausruhenTXT = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(ausruhenTXT + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        /* BOTÓN CERRAR */
        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        // Unlike the back arrow, this only pauses and leaves isCanceled false.
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /* BOTÓN COMPARTIR */
        final ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Offers a plain-text link through the system chooser, with the countdown paused
                // beforehand.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //Volta el círculo para los segundos del timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, which changes where the circle starts and the direction in which it
        // drains.
        progressBar.setRotation(180);
        //Linkeo con el TextView del Timer
        textView = (TextView) findViewById(R.id.timer);
        //Libería de Texto a Voz - TTS
        ttsManager = new TTSManager();
        // ttsManager has to exist before any handler that calls initQueue can fire.
        ttsManager.init(this);

        // Timer
        final long timer = (duration * 1000);
        // Same tick logic as the countdown the continue button creates.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timer, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    final int progress = (int) (millisUntilFinished / (duration * 10));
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

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();


        // Reloading after each close keeps a fresh interstitial ready for the next time the exit
        // dialog's leave button shows one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Initial load, so an ad can be ready before the user first leaves.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs whenever the screen is visible, whether or not the countdown is
        // paused.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
           // The back key behaves like the close button: it opens the exit dialog and pauses, but
           // does not finish the activity itself.
           new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called from either countdown's onFinish and hands the workout over to the pause screen.
     */
    private void onCountdownFinish() {

        // Empties the circle before the screen changes.
        progressBar.setProgress(0);

        // The whistle is controlled by the "pito" preference, which defaults to true.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String ausruhenTXT = this.getResources().getString(R.string.pausa);
            ttsManager.initQueue(ausruhenTXT + ejercicioNext);
        }

        Intent intent = new Intent(MainActivity1.this, Pause_2.class);

        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing removes this screen, so going back from Pause_2 does not return to a completed
        // exercise.
        finish();
    }

    /**
     * Sets up the common Banner Ads.
     */
    private void setUpBottomBanner() {

        // DEVICE_ID is registered as a test device on the banner request.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing the banner triggers nothing further.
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
        // The null checks keep the banner lifecycle calls from running without a view.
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
     * Builds and shows the exit dialog as soon as it is constructed, so callers only need new; the
     * instance itself is not kept.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {


            final Dialog dialog0 = new Dialog(context);
            dialog0.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog0.setCancelable(true);
            // A transparent window background lets only the custom layout's own shape show.
            dialog0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog0.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog0.findViewById(R.id.buttonCerrar);
            Button instrucoes_rutina_salir = (Button) dialog0.findViewById(R.id.buttonSalir);
            Button instrucoes_rutina_continuar = (Button) dialog0.findViewById(R.id.buttonContinuar);
            // The close icon and the continue button both just dismiss, leaving isPaused as the
            // caller set it.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog0.dismiss();
                }
            });


            instrucoes_rutina_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving opens the level screen, shows the interstitial, cancels the
                    // countdown and finishes this activity.
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_1.class));
                    //Mostramos el anuncio
                    mInterstitialAd.show();

                    isCanceled = true;
                    dialog0.dismiss();
                    finish();
                }

            });

            instrucoes_rutina_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog0.dismiss();
                }
            });

            dialog0.show();

        }
    }

    /* Inicio - Anuncios */
    // IntertialAd object _variable
    private InterstitialAd mInterstitialAd;
    /**
     * Test device identifier added to every ad request in this activity.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Builds a test-device request and loads it into the shared interstitial. It runs once at
     * creation and again after each close.
     */
    private void requestNewInterstitial() {

        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    /* Fin - Anuncios */

}
