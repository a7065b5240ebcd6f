/*
 * Runs a single timed exercise screen: it loads the exercise's title, description and animated
 * image, then counts down 35 seconds with a text counter and a progress bar. The buttons share the
 * flags isPaused, isCanceled and isFinished with the running CountDownTimer, which checks them on
 * every 100 ms tick and cancels itself when paused or cancelled. Resuming builds a new timer from
 * timeRemaining, the value saved by the last tick. Pause, resume, finish and exit are spoken
 * through TTSManager when the "voz" preference allows, and a banner and an interstitial ad are
 * loaded alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {
    //data
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Name of the asset file that onCreate reads into the GifImageView; it is also passed to the
     * detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;


    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    //cronómetro
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress bar value in each tick.
     */
    private int duration;
    /**
     * Read by every tick: when true, the running timer cancels itself on its next tick instead of
     * being stopped directly by the button handlers.
     */
    private boolean isPaused = false;
    /**
     * Set only by the left button and the dialog's exit button; like isPaused, it makes the next
     * tick cancel the timer.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran unpaused; the resume button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set once in onCountdownFinish and never cleared, so the resume button can no longer restart
     * a countdown after the end.
     */
    private boolean isFinished = false;
    private GifImageView gifImageView;


    //Interstitial
    private InterstitialAd mInterstitialAd;

    //PUBLICIDAD

    private AdView mBottomBanner;


    //speech text to voice

    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Contenido View
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The exercise data comes from fixed resources and a fixed asset name, so this screen
        // always shows the same exercise.
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);
        //carga imagen gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the IOException is swallowed and the screen runs
        // with an empty animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //toda la tarjeta es onClick
        final String titulo = ejercicioName;
        // Local copies captured by the card's click listener, which sends them to the detail
        // screen.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String Video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Tapping the card pauses the workout and opens DetailActivityClases, passing the data
        // under the keys titulo, desc, gif and video.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                isPaused = true;

                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", Video);

                startActivity(intent);
            }
        });
        ((ImageView) findViewById(R.id.ejer24)).setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
        // Gives 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");


        //información sobre el objetivo de la rutina
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown is paused before the routine info is shown, so it stays stopped
                // until the resume button is pressed.
                DialogInfoClase12Entreno12 DialogInfoClase12Entreno12 = new DialogInfoClase12Entreno12(MainActivity24.this);
            }
        });

        //BOTONES PIE PAGINA
        //Banner Publicitario
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must follow the findViewById above, since setUpBottomBanner uses mBottomBanner.
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the countdown has ended, resume does nothing: no new timer, no animation,
                // no speech.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels any timer still held so that two timers never tick and update the views
                // at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Continues from the saved remaining time with a 100 ms tick, so pausing and
                // resuming loses at most one tick interval.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining time as a percentage of the full duration: with duration
                            // 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice output is on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set; the timer stops itself on its next tick and keeps the last
                // saved timeRemaining for a later resume.
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the running timer cancel itself on its next tick before
                // this screen is finished.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String beentsnoch1 = getResources().getString(R.string.pausa);
                    String beentsnoch2 = ejercicioName;
                    // The spoken text is the pause string followed directly by the exercise name,
                    // with no separator added here.
                    String beentsnoch = beentsnoch1 + beentsnoch2;

                    ttsManager.initQueue(beentsnoch);
                }

                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                // Disables the transition animation so the switch to Pause_24 happens immediately;
                // finish then removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //SALTAR UN EJERCICIO
        ((ImageView) findViewById(R.id.right)).setVisibility(View.GONE);

        //BOTONES EN LA PARTE SUPERIOR
        //cerrar y compartir
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        //cronómetro
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);


        // Created here, after the click listeners are registered; those listeners only use it when
        // tapped, which happens after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First countdown, started as soon as the screen is created: 35 × 1000 = 35000 ms, with
        // the same pause check and tick handling as the resume timer.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                }
            }


            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        //Interstitial

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Loads a fresh interstitial whenever one is closed, so another is ready for the next show
        // call.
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
        // The animation is restarted whenever the screen becomes visible again and stopped when it
        // is hidden.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not call super: it pauses the workout and asks for confirmation through the
        // close dialog instead of leaving right away.
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirmation dialog, built and shown inside its constructor, used by both the close button
     * and the back key.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            //Quita el Título de la Ventana
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Permite cerrar la ventana al tocar fuera de ella
            dialog.setCancelable(true);
            //Color de fondo ventana
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //Contenido
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Botones
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            // All three buttons must exist in cuadro_dialogo_cerrar_rutina, since the listeners
            // are set on them without null checks.
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            // Exiting opens the routine's list screen, shows the interstitial, marks the countdown
            // cancelled so no further ticks update the views, and finishes this screen.
            buttonSalir.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuing only closes the dialog; the countdown stays paused until the resume
            // button is pressed.
            buttonContinuar.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }

            });

            dialog.show();

        }
    }

    /**
     * Called from either timer's onFinish: it marks the exercise ended, empties the bar, shows the
     * end text and stops the animation.
     */
    private void onCountdownFinish() {
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();

        // The whistle plays unless the "pito" preference has been set to false.
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.end);
            ttsManager.initQueue(text);

        }
    }

    /**
     * Each request registers DEVICE_ID as a test device before loading the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    //BOTTOM BANNER
    private void setUpBottomBanner() {
        // The banner listener's callbacks are empty, so loading and closing the banner have no
        // effect on the workout.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // Forwards the activity's lifecycle to the banner; the null checks cover calls made before
        // onCreate has assigned it.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the banner while the activity is paused stops its activity in the background;
        // onResume resumes it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
