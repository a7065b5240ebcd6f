/*
 * Runs one timed exercise screen of a barbell routine: it shows the exercise title, an animated
 * GIF read from assets and a 35-second countdown with a progress bar, and it can speak cues aloud.
 * Play, pause, back, next, close and share controls all work through two shared flags, isPaused
 * and isCanceled, plus the stored timeRemaining. A running timer checks these flags on each tick
 * and cancels itself. Resuming builds a new timer from the saved remaining time. When the
 * countdown ends, or when next or back is pressed, the screen opens a pause screen and finishes,
 * so each exercise screen is used once per pass. A bottom banner and an interstitial ad are loaded
 * alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.Clase5ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It is used both to build the first timer and as the divisor that
     * turns remaining milliseconds into a progress value.
     */
    private int duration;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private InterstitialAd mInterstitialAd;

    /**
     * Stops the countdown without dropping it: the next tick sees the flag, cancels that timer and
     * leaves timeRemaining at the last value shown.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is leaving (back, next or exit). The running timer then cancels on its
     * next tick instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining-millisecond value shown on screen, which the play button uses as the length
     * of its new timer. It holds 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name spoken when the countdown ends or next is pressed. Here it is read from the same string
     * resource as ejercicioName.
     */
    String ejercicioNext;

    /**
     * Fills the screen from resources, wires each control to the shared pause and cancel flags,
     * builds the ad objects and starts the first countdown right away.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo="EM6dZSEsgFk";
        ejercicioNext= getResources().getString(R.string.barra_m8_1);


        ImageView mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setImageResource(R.drawable.clases_b_05);

        TextView text = (TextView) findViewById(R.id.titulo);
        text.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        try {
            // The GIF is read whole from assets into a byte array before playback. If the asset
            // can't be opened, the exception is swallowed and the screen shows no animation.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        // These final copies let the anonymous click listeners below pass the exercise data to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView Mejer2 = (ImageView) findViewById(R.id.ejer3);
        Mejer2.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout dataa = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the countdown stops on its next tick and
        // must be resumed with the play button on return.
        dataa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(MainActivity3.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", titu);
                myIntent.putExtra("desc", des);
                myIntent.putExtra("gif", gif);
                myIntent.putExtra("video", video);
                MainActivity3.this.startActivity(myIntent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String timeString = "35";
        // duration becomes 35, so the first timer below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(timeString);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Creating the dialog object is what shows it; the reference is not kept.
                DialogInfoWeider dialogInfoWeider = new DialogInfoWeider(MainActivity3.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isCanceled = false; // Restablecer la variable isCanceled a false para poder iniciar el CountDownTimer de nuevo

                // Inicializar y comenzar el CountDownTimer
                long timeRemaining = MainActivity3.this.timeRemaining; // Obtener el tiempo restante del CountDownTimer anterior
                // The earlier timer is cancelled first, so only one timer can update the views and
                // timeRemaining.
                if (timer != null) {
                    timer.cancel();
                }
                // The new timer runs only for what was left. For example, after pausing at 17500
                // ms it counts down from 17500, not from the full 35000.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 350 for 35 seconds, so the value runs from 35000 /
                            // 350 = 100 down to 0. For example, 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            MainActivity3.this.timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        } else {
                            // This timer stops itself once it sees either flag. Resuming always
                            // means building a new timer.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }
                };

                // Iniciar el CountDownTimer
                timer.start();
                // Spoken cues depend on the "voz" preference, which counts as on when it has never
                // been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String initQueue4 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(initQueue4);
                }
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String initQueue2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(initQueue2);
                }
                isPaused = true;
            }
        });


        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops on its next tick instead of
                // touching this activity's views after finish().
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String initQueue2 = getResources().getString(R.string.pausa);
                    String initQueue3 = ejercicioName;
                    ttsManager.initQueue(initQueue2 + initQueue3);
                }
                // Back leads to Pause_3 and next leads to Pause_4. overridePendingTransition(0, 0)
                // removes the animation, so the switch looks instant.
                Intent myIntent = new Intent(MainActivity3.this, Pause_3.class);
                MainActivity3.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String initQueue2 = getResources().getString(R.string.pausa);
                    String initQueue3 = ejercicioNext;
                    ttsManager.initQueue(initQueue2 + initQueue3);
                }
                Intent myIntent = new Intent(MainActivity3.this, Pause_4.class);
                MainActivity3.this.startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the dialog shows it. The countdown is paused while the user chooses to
                // leave or continue.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharedIntent = new Intent(Intent.ACTION_SEND);
                sharedIntent.setType("text/plain");

                // The shared text is the store page address built from the app's package name.
                String shareBodyText = new StringBuilder().append("https://play.google.com/store/apps/details?id=").append("com.dalnetor.barbellworkoutsbarbellexercises")
                        .toString();
                sharedIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharedIntent, "Share with"));
            }
        });



        // Obtener referencia al ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so a falling progress value shrinks it from the opposite
        // side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The speech manager is set up here, before any click can happen, so every listener above
        // can use it.
        ttsManager.init(this);

        // Calcular la duración del CountDownTimer en milisegundos


        long durationMillis = duration * 1000L;
        // Crear y comenzar el CountDownTimer
        timer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Same millisecond-to-progress formula as the resumed timer, so pausing and
                    // resuming keeps the bar in step.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Llamar al método onCountdownFinish cuando el contador llegue a 0
                onCountdownFinish();
            }
        };

        // The countdown starts as soon as the screen is created, with no need to press play first.
        timer.start();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId( "YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();

        // After the interstitial is closed, another one is requested, so a loaded ad is ready for
        // the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });

        // Starts loading the first interstitial so the exit dialog can show it.
        requestNewInterstitial();
        }




    @Override
    protected void onStart() {

        super.onStart();
        // The GIF animation follows the activity's visibility. It starts and stops with onStart
        // and onStop, separately from the countdown flags.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


@Override

    public void onBackPressed() {

        // The system back key does not leave at once. It shows the same exit dialog as the close
        // button and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }


    /**
     * Handles the natural end of the countdown. It sets the bar to empty, plays a whistle if the
     * "pito" preference is on (on by default), announces the next exercise, then moves on to
     * Pause_4 the same way the next button does.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0); // Poner el ProgressBar en 0 cuando el contador llega a 0
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String initQueue2 = getResources().getString(R.string.pausa);
            String initQueue3 = ejercicioNext;
            ttsManager.initQueue(initQueue2 + initQueue3);
        }

        Intent myIntent = new Intent(MainActivity3.this, Pause_4.class);
        MainActivity3.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();



    }

    /**
     * Wraps a one-off exit dialog. The constructor does all the work, and the dialog can be
     * dismissed by touching outside it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting returns to the routine's level screen, shows the interstitial, and
                    // sets isCanceled so the timer stops before this activity finishes.
                    startActivity(new Intent(getApplicationContext(), Clase5ActivityNivel_1.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown from inside the constructor, so creating a DialogCerrarRutina is
            // enough to display it.
            dialog.show();
        }
    }



    /**
     * Loads the bottom banner once from onCreate. The listener's overrides take no action.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // Start loading the ad for the bottom banner.
        mBottomBanner.loadAd(adRequest);


        // Set an AdListener for the AdView.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {


            }
        });
    }

    /** Resume the Ad when the user brings the app back to the foreground. */
    @Override
    public void onResume() {
        super.onResume();

        // The null checks cover the lifecycle calls on the banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }

    }

    /** Pause the Ad. */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Destroy the Ad view. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Each call builds a fresh request, both at creation and after every closed interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
