/*
 * Runs one timed exercise in a workout sequence. It shows the exercise name, an animated GIF read
 * from the app assets, and a 35-second countdown drawn as seconds text and a circular progress
 * bar. Every countdown timer reads the shared isPaused and isCanceled flags on each tick and
 * cancels itself when either is set, saving the time left in timeRemaining so the continue button
 * can start a fresh timer from there. When the countdown ends, or the user skips left or right,
 * the screen may whistle and speak, then opens a pause screen and finishes itself. A close dialog,
 * an info screen, sharing, a bottom banner and an interstitial ad shown on exit surround this
 * flow.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {

    /**
     * Name, description, GIF asset name and video id of the current exercise; the last four are
     * also forwarded to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Name of the following exercise, spoken when leaving through the right arrow or when the
     * countdown ends.
     */
    String ejercicioNext;
    String ejercicioVideo;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Exercise length in seconds; it sets both the timer length (duration * 1000 ms) and the
     * progress divisor (duration * 10).
     */
    private int duration;
    private SharedPreferences sharedPref;

    //Ad banner
    private AdView mBottomBanner;
    /**
     * Sent as the test device in both the banner and the interstitial ad requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    //INICIALIZACION DE "ANUNCIO"
    private InterstitialAd mInterstitialAd;


    //INDICADORES DE EJERCICIO
    ImageView ejer8, ejer9, ejer10, ejer11, ejer12, ejer13, ejer14, ejer15;

    //TEXT TO SPEACH- VOZ
    private TTSManager ttsManager = null;

    /**
     * Set by every action that should stop the countdown; the running timer sees it on its next
     * tick and cancels itself.
     */
    private boolean isPaused = false;

    /**
     * Set only when the screen is being left, alongside isPaused, so a timer cannot keep ticking
     * after finish().
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button builds its new
     * timer from this value. It starts at 0 and only grows once a tick has run.
     */
    private long timeRemaining = 0;

    /**
     * The timer currently running; continue replaces it, cancelling the old one first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Orientacion vertical pantalla
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Inicializacion = propiedades generales
        setContentView(R.layout.activity_clase_ejercicio);

        //EJERC. ACTUAL
        ejercicioName = getResources().getString(R.string.z83);
        ejercicioDesc = getResources().getString(R.string.Desc_z83);
        // The GIF name is an asset file name, opened below through getAssets() rather than as a
        // drawable resource.
        ejercicioGif = "z83" + ".gif";
        ejercicioVideo = "gRpViqO-H6M";

        //EJERC. SIGUIENTE
        ejercicioNext = getResources().getString(R.string.z92);

        //OCULTAR INDICADORES NO USADOS
        ejer9 = (ImageView) findViewById(R.id.ejer9);
        // Only the indicators 9 to 15 are hidden; ejer8 is declared but not looked up here.
        ejer9.setVisibility(View.GONE);
        ejer10 = (ImageView) findViewById(R.id.ejer10);
        ejer10.setVisibility(View.GONE);
        ejer11 = (ImageView) findViewById(R.id.ejer11);
        ejer11.setVisibility(View.GONE);
        ejer12 = (ImageView) findViewById(R.id.ejer12);
        ejer12.setVisibility(View.GONE);
        ejer13 = (ImageView) findViewById(R.id.ejer13);
        ejer13.setVisibility(View.GONE);
        ejer14 = (ImageView) findViewById(R.id.ejer14);
        ejer14.setVisibility(View.GONE);
        ejer15 = (ImageView) findViewById(R.id.ejer15);
        ejer15.setVisibility(View.GONE);

        //IMAGEN PRINCIPAL
        ImageView iv = (ImageView) findViewById(R.id.image);
        iv.setImageResource(R.drawable.clases_05);

        //TITULO
        TextView mTitulo = (TextView) findViewById(R.id.titulo);
        mTitulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF into a byte array for GifImageView. If the asset cannot be opened or
        // read, the empty catch leaves the view without an animation and the rest of the screen
        // still loads.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //DETALLE EJERCICIO
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        //EQUIPAMIENTO
        ImageView ejer7 = (ImageView) findViewById(R.id.ejer7);
        ejer7.setImageResource(R.drawable.ic_tool_8);

        //INFO
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.info);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen stops the GIF and pauses the countdown; it only
                // restarts when the user presses continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity7.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // Get shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //DURACION EJERCICIO
        duration = Integer.parseInt("35");

        //Ad banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //INFORMACION
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClases5NoEquip cdd = new DialogInfoClases5NoEquip(MainActivity7.this);
            }
        });



        // Continuar
        ImageView start = (ImageView) findViewById(R.id.continuar);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would see them and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                //CONTADOR
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the value saved on the last unpaused tick, ticking every 100 ms.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A pause does not stop the timer directly, so each tick checks the flags
                        // and cancels itself; a pause therefore takes effect on the next tick, up
                        // to 100 ms later.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs from 100 down to 0: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            int progressBarValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressBarValue);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                //SONIDO
                if (sharedPref.getBoolean("voz", true)) {
                    String startWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(startWeiter);
                }

            }

        });



        //PAUSA
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing leaves the timer object in place; setting isPaused makes it cancel
                // itself on its next tick while timeRemaining keeps the time left.
                gifImageView.stopAnimation();

                //SONIDO
                if (sharedPref.getBoolean("voz", true)) {
                    String startWeiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(startWeiter);
                }

                isPaused = true;
            }
        });


        // LEFT DRAWABLE
        ImageView pause_left = (ImageView) findViewById(R.id.left);
        pause_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer stops before this activity finishes.
                isPaused = true;
                isCanceled = true;

                //SONIDO
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseSay = getResources().getString(R.string.pausa);
                    String actual = ejercicioName;
                    ttsManager.initQueue(pauseSay + actual);
                }

                // The left arrow goes to the Pause_7 screen and announces the current exercise
                // name; overridePendingTransition(0, 0) removes the switch animation.
                Intent intent = new Intent(MainActivity7.this, Pause_7.class);
                MainActivity7.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // RIGHT DRAWABLE
        ImageView pause_right = (ImageView) findViewById(R.id.right);
        pause_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                //SONIDO
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.pausa);
                    String siguiente = ejercicioNext;
                    ttsManager.initQueue(pauseText + siguiente);
                }

                // The right arrow goes to Pause_15 and announces the next exercise, the same path
                // onCountdownFinish takes when time runs out.
                Intent intent = new Intent(MainActivity7.this, Pause_15.class);
                MainActivity7.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        //CERRAR EJERCICIO
        ImageView close2 = (ImageView) findViewById(R.id.buttonClose);
        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused while it
                // is open and stays paused if the user just dismisses it.
                DialogCerrarRutina dialogclose = new DialogCerrarRutina(MainActivity7.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //COMPARTIR
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser; the countdown stays
                // paused until continue is pressed.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        // TIMER y PROGRESS BAR CIRCULAR
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the circular bar by 180 degrees changes where its arc starts and which way it
        // drains.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);

        // Initialize Text to Speech
        ttsManager = new TTSManager();
        ttsManager.init(this);


        //CONTADOR
        long countDownTime = duration * 1000;
        // Initial countdown, ticking every 100 ms; the seconds text shows whole seconds left, e.g.
        // 34999 ms displays 34.
        countDownTimer = new CountDownTimer(countDownTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same self-cancel check as the resume timer; both timers share the isPaused and
                // isCanceled flags, so resume cancels the previous timer before starting a new
                // one.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressBarValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressBarValue);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
                }

        };
        countDownTimer.start();


        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.isLoaded();

        // After each interstitial is closed, a new one is requested so a later exit has an ad to
        // show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }

        });
        // First interstitial load, started as soon as the screen opens.
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; the countdown is not touched here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it opens the close dialog and pauses the countdown, just
        // like the close button.
        DialogCerrarRutina dialogclose = new DialogCerrarRutina(MainActivity7.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // The last tick can leave the bar above 0, so it is cleared explicitly when time runs out.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference has been set to false.
        if (sharedPref.getBoolean("pito", true)) {
            // Whistle
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pauseText = getResources().getString(R.string.pausa);
            String ejer = ejercicioNext;
            ttsManager.initQueue(pauseText + ejer);
        }

        // Time running out always leads to Pause_15 and ends this activity, matching the right
        // arrow.
        startActivity(new Intent(MainActivity7.this, Pause_15.class));
        overridePendingTransition(0, 0);
        MainActivity7.this.finish();
    }


    // AD banner
    private void setUpBottomBanner() {

        // The banner request names the test device from DEVICE_ID.
        AdRequest bottomRequest = new AdRequest.Builder()
                // Check logcat output for your hashed device ID to get test ads on a physical device.
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bottomRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner; the null checks guard calls made before
        // the banner has been looked up.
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

    //AD INTERSTICIAL
    private void requestNewInterstitial() {

        // Each interstitial load uses a fresh request with the same test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds and shows the close-workout dialog inside its constructor, so creating an instance is
     * enough to display it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog can be dismissed with back or an outside tap; like the X and continue
            // buttons, that leaves isPaused set and the countdown stopped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonSeguir = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting opens Clase5Activity, then shows the interstitial on top of it.
                    MainActivity7.this.startActivity(new Intent(MainActivity7.this.getApplicationContext(), Clase5Activity.class));

                    //ANUNCIO
                    mInterstitialAd.show();

                    // Setting isCanceled stops any timer before finish() ends this activity.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Keep-going only closes the dialog; the user still has to press continue to restart
            // the countdown.
            buttonSeguir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


}
