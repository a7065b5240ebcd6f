/*
 * Runs a single timed exercise screen: it shows an exercise title, an animated GIF read from
 * assets and a 35-second countdown in a text view and a progress bar, with voice and whistle cues,
 * then opens the Pause_2 rest screen and finishes. The click handlers do not stop the countdown
 * directly; they set the shared isPaused and isCanceled flags, and each timer tick checks them and
 * cancels its own timer. Continuing builds a new CountDownTimer from the timeRemaining value saved
 * by the last tick. Leaving early goes through DialogCerrarRutina, which opens
 * Clase12ActivityEntreno6, shows the interstitial ad and finishes this activity; a bottom banner
 * ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {


    /**
     * Created and initialised near the end of onCreate, before any button can be clicked, so all
     * voice cues go through this one instance.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Read by every onTick; when true the running timer cancels itself on its next tick, so the
     * countdown stops within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Also stops ticks like isPaused, but only the back arrow, skip and the dialog's exit button
     * set it, and only the continue button clears it again.
     */
    private boolean isCanceled = false;
    private TextView textView;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continuing restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * The current countdown; continuing replaces it, so this always points to the newest timer.
     */
    private CountDownTimer t;
    /**
     * Length of the exercise in seconds, and also the divisor used to turn milliseconds into a 0
     * to 100 progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the pause text when the screen moves to the rest screen.
     */
    String ejercicioNext;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    /**
     * Registered as a test device in both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so a rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //SET EJERCICIO DATA

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        // Asset file name; it is used both to load the GIF here and as the gif extra sent to the
        // detail screen.
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_1);

        //SET IMAGE

        ImageView clase1 = (ImageView) findViewById(R.id.image);
        clase1.setImageResource(R.drawable.clases_b_12);

        //SET NOMBRE DEL EJERCICIO

        TextView titu = (TextView) findViewById(R.id.titulo);
        titu.setText(ejercicioName);

        //CARGAR GIF

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // GifImageView takes raw bytes, so the whole asset is read into memory first; if it
            // cannot be read, the view is left without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // PASAR STRING DE EJERCICIO_ACTUAL

        final String titulo = ejercicioName;
        // Final local copies let the anonymous listener below capture these values.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer = (ImageView) findViewById(R.id.ejer1);
        ejer.setImageResource(R.drawable.ic_tool_8);

        // ABRIR Y PASAR STRINGS A LA ACTIVIDAD DE INFOEJERCICIOS
        LinearLayout infoEjercicio = (LinearLayout) findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // se pausa el gif
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open; it stays stopped until the
                // continue button is pressed.
                isPaused = true;

                final Intent i = new Intent(MainActivity1.this, DetailActivityClases.class);

                // The detail activity reads these four extras under the keys titulo, desc, gif and
                // video.
                i.putExtra("titulo", titulo);

                i.putExtra("desc", desc);

                i.putExtra("gif", gif);

                i.putExtra("video", video);

                startActivity(i);
            }


        });
        // FIN DE LA ACTIVIDAD

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which becomes 35000 ms when the first timer is created.
        duration = Integer.parseInt("35");

        // BOTÓN DE EJERCICIOS
        final ImageView infoEjercicios = (ImageView) findViewById(R.id.buttonInfoClases);
        infoEjercicios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // se pausa el gif
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog class shows itself from its constructor, so no reference is kept.
                new DialogInfoClase12Entreno6(MainActivity1.this);
            }
        });
        // FIN DEL BOTÓN

        // CARGAR BANNER INFERIOR
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //BOTON CONTINUAR
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any kind of pause by building a new timer, because a timer that has
        // cancelled itself cannot be restarted.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //inicia el proceso del ejercicio de nuevo en el timer

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancels the previous timer so that two timers never tick at once or both call
                // onCountdownFinish.
                if (t != null) {
                    t.cancel();
                }
                t = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Divides by duration × 10 = 350, so progress runs from 100 down to 0;
                            // for example, 17500 ms left gives 17500 / 350 = 50.
                            int limit = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(limit);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // se cancela y se inicia al presionar de nuevo continuar
                            this.cancel();
                        }
                    }

                    public void onFinish() {

                        // Only runs if the timer ran to zero without being cancelled by the pause
                        // check in onTick.
                        onCountdownFinish();

                    }


                };
                t.start();
                // The voz preference defaults to true, so voice cues play unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);


                }
            }
        });
        // FIN

        // EMPIEZA EL BOTON PAUSA

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Sets only isPaused and not isCanceled; the next tick cancels the timer and the continue
        // button resumes it from timeRemaining.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // se pausa el gif
                gifImageView.stopAnimation();
                //cuando se presiona pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pau);
                }

                isPaused = true;
            }
        });
        // TERMINA EL BOTON PAUSA

        // EMPIEZA EL BOTON HACIA ATRAS
        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exit dialog and also marks the countdown cancelled; choosing continue
                // in the dialog only closes it, so the user must press continue on the screen to
                // resume.
                new DialogCerrarRutina(MainActivity1.this);

                // se pausa el gif
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;

            }
        });

        //TERMINA EL BOTON HACIA ATRAS

        // EMPIEZA EL BOTON SALTAR

        ImageView saltar = (ImageView) findViewById(R.id.right);
        saltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that the running timer cancels on its next tick and never
                // reaches onFinish while the rest screen is shown.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.pausa);
                    String nextE = ejercicioNext;
                    ttsManager.initQueue(pau + nextE);
                }

                // Unlike onCountdownFinish, this does not call finish(), so this activity stays on
                // the back stack under Pause_2.
                Intent Descanso = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(Descanso);
                // Passing 0 for both animations makes the switch to the rest screen happen without
                // a transition.
                overridePendingTransition(0, 0);
            }
        });

        // EMPIEZA EL BOTON CERRAR

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);

                // se pausa el gif
                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        //TERMINA EL BOTON CERRAR

        // EMPIEZA EL BOTON COMPARTIR

        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // se pausa el gif
                gifImageView.stopAnimation();
                // Pauses the exercise while the system share chooser is open.
                isPaused = true;

                //compartir codigo
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // TERMINA EL BOTON COMPARTIR

        //INICIO PROCESO TIMER
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite end as the value drops
        // from 100.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must come before t.start(), because the timer's finish handler and the button handlers
        // call ttsManager.
        ttsManager.init(this);
        long timeToCount = duration * 1000;
        // The first countdown starts from the full duration, ticking every 100 ms; timeRemaining
        // stays 0 until the first tick runs.
        t = new CountDownTimer(timeToCount, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int limit = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(limit);

                    timeRemaining = millisUntilFinished;
                } else {
                    // se cancela y se inicia al presionar de nuevo continuar
                    this.cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        t.start();
        //FIN PROCESO TIMER

        //CARGAR ANUNCIO INTERSTICIAL
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() { // se crea un AdListener
            @Override
            public void onAdClosed() { // cuando se cierra el anuncio se carga de nuevo para tener otro disponible
                requestNewInterstitial();
            }
        });

        // Requests the first interstitial as soon as the listener is in place.
        requestNewInterstitial();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave the screen straight away; it pauses and asks through the
        // dialog, but unlike the back arrow it does not set isCanceled.
        new DialogCerrarRutina(MainActivity1.this);

        // se pausa el gif
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Called from both timers' onFinish and acts as the normal end of an exercise.
     */
    private void onCountdownFinish() {
        // The last tick can leave a small value on the bar, so it is set to 0 explicitly.
        progressBar.setProgress(0);

        // The pito preference, like voz, defaults to true when it has never been saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pau = getResources().getString(R.string.pausa);
            String nextE = ejercicioNext;
            // Joins the pause text with the next exercise name into one spoken phrase.
            ttsManager.initQueue(pau + nextE);
        }

        Intent descanso = new Intent(MainActivity1.this, Pause_2.class);
        startActivity(descanso);
        overridePendingTransition(0, 0);

        // Finishing this activity means the back key on the rest screen does not return to a
        // completed exercise.
        finish();
    }


    /**
     * Builds an ad request that includes the test device and loads it into the bottom banner; the
     * listener callbacks do nothing.
     */
    private void setUpBottomBanner() {


        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // User returned to the app.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls made before onCreate has assigned the banner.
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
     * Shows the exit confirmation from its constructor; it reaches the outer activity's flags, ad
     * and finish() through the inner-class link.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Setting cancelable lets the back key or a touch outside close the dialog, with the
            // same effect as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView Cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // SE CIERRA EL DIALOGO SI PRECIONA EL BOTON DE CERRAR
            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // SALIR DE LA RUTINA AL PRESIONAR EL BOTON SALIR
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The exercise list is started before finish(), so the user lands there and
                    // not on whatever screen was below this one.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno6.class));
                    // The interstitial is shown only when the user exits the routine this way.
                    mInterstitialAd.show();

                    // Cancelling the countdown stops the timer from firing onCountdownFinish after
                    // the activity has finished.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            // CONTINUAR CON EL EJERCICIO SI PRESIONA EL BOTON CONTINUAR
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown stays paused until the user presses
                    // continue on the screen.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    // Crea solicitud de anuncio intersticial
    private void requestNewInterstitial() {
        // Builds an ad request with the test device and loads it into the interstitial; it is
        // called once from onCreate and again each time the ad is closed.
        AdRequest adRequest;
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device, e.g.,
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


}
