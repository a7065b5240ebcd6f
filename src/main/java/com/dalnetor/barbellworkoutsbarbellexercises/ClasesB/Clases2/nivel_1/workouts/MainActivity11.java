/*
 * Runs one timed barbell exercise screen: it shows the exercise title, tool icon and an animated
 * GIF from assets, and counts down a fixed 35-second set with a rotated progress bar and a seconds
 * label. The play, pause, info, share and close controls all flip the shared isPaused and
 * isCanceled flags, which each timer tick reads before drawing, and play restarts counting from
 * the timeRemaining that earlier ticks saved. When the countdown ends, or the left or right arrow
 * is pressed, it optionally speaks a cue through TTSManager and replaces itself with a Pause_11 or
 * Pause_12 screen. A bottom banner and an interstitial ad are loaded alongside; the interstitial
 * is shown when the routine is quit from the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.Clase2ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity11 extends AppCompatActivity {

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;

    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Created only near the end of onCreate, after the button listeners are set; those listeners
     * run only after onCreate returns, so by then the field is set.
     */
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    /**
     * Ticks check both flags and, if either is set, cancel their own timer, so a pause takes
     * effect on the next tick rather than at once.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; the play button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set length in seconds; it gives the starting time (times 1000) and the progress divisor
     * (times 10).
     */
    private int duration;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    /**
     * Spoken after the pause cue when moving forward, whether by timer end or the right arrow.
     */
    String ejercicioNext;
    String ejercicioVideo;
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed to portrait, so the activity keeps the same timer and views rather than being
        // rebuilt on rotation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);


        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_7);

        //Titulo y Foto del ejercicio

        ImageView ejercicio = (ImageView) findViewById(R.id.image);
        ejercicio.setImageResource(R.drawable.clases_b_02);

        TextView nombre = (TextView) findViewById(R.id.titulo);
        nombre.setText(ejercicioName);

        //Gif del ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;
        try {
            // The asset is read whole into a byte array because GifImageView takes the GIF as
            // bytes, not as a stream.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Detalle del Ejercicio

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Cargar imagen de la herramienta

        ImageView herramienta = (ImageView) findViewById(R.id.ejer11);
        herramienta.setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // The extras come from the final locals copied above, so the detail screen
                        // gets the values as set in onCreate.
                        Intent i = new Intent(MainActivity11.this,
                                DetailActivityClases.class);
                        i.putExtra("titulo", titulo);
                        i.putExtra("desc", desc);
                        i.putExtra("gif", gif);
                        i.putExtra("video", video);
                        startActivity(i);
                    }
                });

        // Cargar preferencias

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Contador

        duration = Integer.parseInt("35");

        // Boton Informacion

        ImageView btnDetalle = (ImageView) findViewById(R.id.buttonInfoClases);
        btnDetalle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The timer is paused before the dialog opens; only the play button starts it
                // again.
                new DialogInfoWeider(MainActivity11.this);
            }
        });


        // Cargar Banner ADS

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Boton Continuar

        ImageView btnPlay = (ImageView) findViewById(R.id.continuar);
        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears both flags before the new timer starts, or its first tick would see them
                // and cancel itself.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Example: paused at 17500 ms, the new timer counts down from 17500 and the label
                // resumes at 17.
                long remaining = timeRemaining;

                // Each press of this button starts one more timer. Any timer still running is
                // cancelled first, so only one drives the text, bar and finish handler.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {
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
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so the cue is spoken unless it was saved
                // as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(
                            R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        // Boton Pausa

        ImageView btnPause = (ImageView) findViewById(R.id.pausa);
        btnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the GIF stops here; the counter itself stops at the next tick, when it sees
                // isPaused.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(
                            R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        // Boton Anterior

        ImageView btnAnterior = (ImageView) findViewById(R.id.left);
        btnAnterior.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled as well as isPaused keeps a tick that fires before finish() from
                // drawing or being resumed.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(
                            R.string.pausa);
                    String ejer = ejercicioName;
                    ttsManager.initQueue(pause + ejer);
                }

                // Opens the Pause_11 screen; finish() removes this one so back does not return to
                // a stale timer.
                Intent intent = new Intent(MainActivity11.this, Pause_11.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton Siguiente

        ImageView btnSiguiente = (ImageView) findViewById(R.id.right);
        btnSiguiente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isPaused = true;
                // The forward path matches the timer's natural end: same cue, same Pause_12
                // target.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(
                            R.string.pausa);
                    String ejer = ejercicioNext;
                    ttsManager.initQueue(pause + ejer);
                }

                Intent intent = new Intent(MainActivity11.this, Pause_12.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton Close

        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Building the object shows the dialog from its constructor; the reference is not
                // used afterwards.
                MainActivity11.DialogCerrarRutina dialogo1 = new MainActivity11.DialogCerrarRutina(
                        MainActivity11.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton Compartir

        ImageView BtnShare = (ImageView) findViewById(R.id.buttonShare);
        BtnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                // Plain-text ACTION_SEND through a chooser, so the user picks any app that accepts
                // shared text.
                final Intent _Intent = new Intent(android.content.Intent.ACTION_SEND);
                _Intent.setType("text/plain");
                _Intent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(_Intent, "Share with"));
            }
        });

        // Asignación Progressbar y TextView

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, so the bar drains from the opposite side while the value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created only after every listener that calls it has been set up.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds gives 35000 ms for the first timer.
        long duration1 = duration * 1000;

        // Started here, so the set counts down as soon as the screen opens; its body matches the
        // one the play button builds.
        countDownTimer = new CountDownTimer(duration1, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is 35 * 10 = 350, so 35000 ms gives 100, 17500 ms gives 50 and 0
                    // ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Stops this timer for good; only a later play press makes a new one.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // Banner Intersiticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed a new one is requested, so one is loading for the next
        // show() call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // First load, so an ad can be ready by the time the user quits through the close dialog.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF follows visibility here; the countdown flags are not changed by start or
        // stop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: it opens the quit dialog and pauses, and only the dialog's
        // exit button closes the screen.
        MainActivity11.DialogCerrarRutina dialogo1 = new MainActivity11.DialogCerrarRutina(
                MainActivity11.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when the timer runs out: it empties the bar, plays optional sounds, then moves to
     * Pause_12 and finishes.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The "pito" preference, default true, controls the whistle on its own, apart from the
        // "voz" voice cue.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(
                    R.string.pausa);
            String ejer = ejercicioNext;
            // The cue is the pause text followed directly by the next exercise name, with no
            // separator added.
            ttsManager.initQueue(pause + ejer);
        }

        startActivity(new Intent(
                MainActivity11.this, Pause_12.class));
        // Passing 0 for both animations switches screens with no transition.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds the banner request with DEVICE_ID registered as a test device and loads it into the
     * bottom AdView.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so loading or closing the banner changes nothing on screen.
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
        // The banner is forwarded the activity's resume, pause and destroy so its own loading
        // follows the screen's lifecycle.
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
     * Loads the next interstitial with the same test-device request as the banner; called once
     * from onCreate and again after each ad is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Quit-confirmation dialog: constructing it builds and shows the dialog, and its buttons
     * either dismiss it or leave to the level screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside just dismisses it and leaves the timer paused.
            dialog.setCancelable(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(colorDrawable);

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrar = (ImageView) dialog
                    .findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog
                    .findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog
                    .findViewById(R.id.buttonContinuar);

            // The close icon only dismisses; the workout stays paused until play is pressed.
            btnCerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the level screen, shows the interstitial on top of it, then finishes
                    // this activity.
                    Intent i = new Intent(getApplicationContext(),
                            Clase2ActivityNivel_1.class);
                    startActivity(i);
                    mInterstitialAd.show();
                    // Cancelling here stops this activity's timer from firing onCountdownFinish
                    // after the level screen has opened.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // "Continue" only closes the dialog; the timer and GIF resume only when the play
            // button is pressed.
            btnContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            // Shown from the constructor, so creating a DialogCerrarRutina is enough to display
            // it.
            dialog.show();

        }
    }


}
