/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from assets
 * and a 35-second countdown with a progress bar and spoken cues. The countdown lives in a
 * CountDownTimer whose ticks check the shared isPaused and isCanceled flags and store
 * timeRemaining, so pausing works by setting a flag and resuming builds a fresh timer from the
 * stored remainder. When the countdown ends or the user moves on, the screen opens a pause
 * activity and finishes. A close dialog can instead return to the workout list and show an
 * interstitial ad, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {

    /**
     * Passed to every AdRequest built here, both for the banner and the interstitial, through
     * addTestDevice.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * The next-exercise text is read from the same string resource as the name, so the spoken cue
     * for the next exercise says the current exercise title.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;


    private TextView textView;

    private ProgressBar progressBar;

    /**
     * Length of the countdown in whole seconds, set once in onCreate; the tick handlers also use
     * it as the divisor for the progress percentage.
     */
    private int duration;

    private GifImageView gifImageView;

    private InterstitialAd mInterstitialAd;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;


    /**
     * Shared by every click handler and both timer bodies: either flag being true makes the next
     * tick cancel the running timer, and isCanceled also marks that the screen is being left.
     */
    private boolean isPaused = false, isCanceled = false;
    /**
     * Milliseconds still to run, updated on each active tick; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Only the name, description, GIF asset and video id change from one exercise screen to
        // the next; the rest of onCreate wires the shared controls.
        ejercicioName = getResources().getString(R.string.barra_m9_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_6);
        ejercicioGif = "barra_m9_6.gif";
        ejercicioVideo = "r8hVOsK1aas";
        ejercicioNext = getResources().getString(R.string.barra_m9_6);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // A missing or unreadable GIF asset is swallowed here, leaving the image view empty while
        // the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies are needed because the anonymous info listener below captures them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        /**  ###__INFO__### */

        ((ImageView)findViewById(R.id.ejer13)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Setting the flag pauses the countdown on its next tick; nothing restarts it on
                // return, so the user has to press continue.
                isPaused = true;

                Intent i = new Intent(MainActivity13.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds; the countdown below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");



        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is built and not kept; the countdown stays paused after it is
                // shown.
                DialogInfoClase12Entreno11 dialog = new DialogInfoClase12Entreno11(MainActivity13.this);
            }
        });



        // Must run before setUpBottomBanner, which loads an ad into this field.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Shadows the seconds field; this local holds milliseconds, while the tick body
                // reaches the field through MainActivity13.this.duration.
                long duration = timeRemaining; // Obtener el tiempo restante actual

                // Continuar el temporizador desde donde se pausó
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(duration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Dividing by seconds * 10 turns milliseconds left into a percentage
                            // of the full run: with 35 seconds the divisor is 350, so 35000 ms
                            // gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (MainActivity13.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            // Cancelling here is what actually stops the countdown after the pause
                            // button or a navigation button sets a flag.
                            cancel(); // Cancela el temporizador si está pausado o cancelado
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Lógica a ejecutar cuando la cuenta regresiva se complete
                        onCountdownFinish();
                    }
                };

                timer.start();

                // TTS mensaje si está habilitado
                if (sharedPref.getBoolean("voz", true)) {
                    String mansaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mansaje);
                }


            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Pausar el GifImageView
                gifImageView.stopAnimation();

                // TTS mensaje si está habilitado
                if (sharedPref.getBoolean("voz", true)) {
                    String mansaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mansaje);
                }

                // Establecer el estado de pausa como verdadero
                isPaused = true;


            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving so the timer cancels itself instead of
                // reaching onFinish and opening a second pause screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String ejer = ejercicioName;
                    ttsManager.initQueue(mensaje + ejer);
                }

                // The left button leads to Pause_13 and announces the current exercise, while the
                // right button and the normal end lead to Pause_14.
                Intent intent = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(intent);
                // Passing 0, 0 removes the transition animation, so the switch between exercise
                // and pause screens looks immediate.
                overridePendingTransition(0, 0);
                finish();

            }

        });


        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String mensaje = getResources().getString(R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(mensaje + ejer);
                }

                Intent intent = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }

        });

        /**  ###__CERRAR__### */

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's constructor shows it; the countdown is paused while it is open and
                // stays paused if the user continues without pressing the continue button.
                DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        /**  ###__COMPARTIR__### */


        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);


                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar half a turn draws its fill from the opposite end, so it shrinks in the
        // other direction as progress falls.
        progressBar.setRotation(180F);

        textView = (TextView) findViewById(R.id.timer);

        // Inicializa el TextToSpeech
        ttsManager = new TTSManager();
        // ttsManager is created here, after the click listeners that use it are registered; those
        // listeners can only run once onCreate has returned, so they find it set.
        ttsManager.init(this);

        // Obtiene la duración total del contador regresivo
        long duration = this.duration * 1000;

        // Crea un nuevo objeto CountDownTimer para el ejercicio actual
        timer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity13.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    cancel(); // Cancela el temporizador si está pausado o cancelado
                }
            }

            @Override
            public void onFinish() {
                // Lógica a ejecutar cuando la cuenta regresiva se complete
                onCountdownFinish();
            }
        };
        timer.start();

        /** Prepare an Interstitial Ad Listener */
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the screen becomes visible again, but the countdown stays stopped
        // until continue is pressed if a flag was set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back is turned into the close-routine dialog instead of leaving the screen directly.
        DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from a timer's onFinish, so it runs only when a countdown reached zero without
     * being paused or cancelled.
     */
    private void onCountdownFinish() {
        // Lógica a ejecutar cuando la cuenta regresiva se complete:
        // silbato, aviso por voz e inicio de la pausa siguiente
        progressBar.setProgress(0);

        // The whistle follows the pito preference, which also counts as on when unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String mensaje = getResources().getString(R.string.pausa);
            String nextEjer = ejercicioNext;
            ttsManager.initQueue(mensaje + nextEjer);
        }

        // The normal end goes to the same pause screen as the right button, and finish keeps this
        // exercise off the back stack.
        Intent intent = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        AdRequest adRequest;
        // Built once per call and used for the banner only; the interstitial gets its own request
        // in requestNewInterstitial.
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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
        // Guarded so a layout without the banner view does not crash the lifecycle callbacks.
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
     * Assigned in onCreate from the layout and released in onDestroy.
     */
    private AdView mBottomBanner;


    /** Request a New Interstitial Ad */
    private void requestNewInterstitial() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice(DEVICE_ID)
                        .build();

        // Loading is asynchronous; show in the close dialog displays an ad only if one has
        // finished loading by then.
        mInterstitialAd.loadAd(adRequest);
    }

    /**  ###__DIALOG CERRAR RUTINA__### */

    private class DialogCerrarRutina {

        /**
         * Builds and shows the close-routine dialog at once, so creating an instance is the whole
         * action; it reaches the outer activity's flags, ad and finish.
         */
        private DialogCerrarRutina(final Context context) {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or a tap outside dismiss the dialog the same way as the
            // close and continue buttons.
            dialog.setCancelable(true);

        /* Lo siguiente establece el color de fondo de la ventana generada transparente
		 Esto se hace para que los bordes transparentes sobresalgan del borde visible de la ventana
		 y así las esquinas se pueden redondear.
		 */
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


        /* Este diálogo se cierra cuando el usuario
		 selecciona el botón de cerrar.
		*/
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ignored) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit opens the workout's exercise list before finishing this screen, so the
                    // user lands there rather than on whatever was below.
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno11.class);
                    startActivity(intent);

                    // Mostrar Anuncio
                    mInterstitialAd.show();

                    // Establecer el estado de cancelado como verdadero
                    isCanceled = true;
                    dialog.dismiss();
                    finish();


                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ignored) {
                    dialog.dismiss();
                }
            });



            dialog.show();
        }


    }



}
