/*
 * Runs one timed barbell exercise step of a workout: it shows the exercise's animated GIF from
 * assets, a 35-second countdown with a draining progress bar and seconds text, and a bottom banner
 * ad. One CountDownTimer at a time drives the screen, and the fields isPaused and isCanceled are
 * shared flags that each tick checks, so the pause, info, share, exit and arrow handlers stop the
 * countdown by setting them rather than by cancelling the timer directly. timeRemaining keeps the
 * last ticked value so the continue button can start a fresh timer from that point. When the
 * countdown ends, or the right arrow is pressed, the activity may whistle and speak the next
 * exercise's name, opens Pause_19 and finishes itself; the left arrow opens Pause_18 instead.
 * Spoken and whistle cues follow the "voz" and "pito" boolean preferences, both of which default
 * to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    //Ads//
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Banner view that loads in setUpBottomBanner and is resumed, paused and destroyed in step
     * with the activity's lifecycle methods.
     */
    private AdView mBottomBanner;

    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it sets the timer's start in milliseconds and the divisor that
     * scales remaining time to a 0–100 progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by any handler that should halt the countdown; the running timer reads it on its next
     * tick and cancels itself, so the timer stops within about 100 ms rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, for navigation or exit, so that a timer still ticking
     * cancels instead of updating views or reaching onCountdownFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button restarts from
     * this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before creating a replacement,
     * which keeps two timers from driving the same views.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name, read into bytes below and also passed to the detail screen.
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        // Name of the following exercise, spoken on a right-arrow press or at the end of the
        // countdown before Pause_19 opens.
        ejercicioNext = getResources().getString(R.string.barra_m9_10);


        //IMAGEN SERIE//
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);

        //TITULO//
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Loads the whole GIF asset into memory for GifImageView; if it cannot be read, the
            // view is left without animation and the rest of the screen still sets up.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        //HERRAMIENTAS EJERCICIOS//
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        final ImageView imageViewEquipment = (ImageView) findViewById(R.id.ejer18);
        imageViewEquipment.setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            // Opening the detail screen pauses this countdown; it stays paused until the user taps
            // continue after returning.
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // Supplies the "voz" and "pito" flags that are checked each time a cue could play.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed to 35 seconds, so the timer starts at 35000 ms.
        duration = Integer.parseInt("35");

        /**************/
        /* INFORMACIÓN*/
        /**************/

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the info dialog also stops the animation and pauses the countdown.
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno16 dialogInfo = new DialogInfoClase13Entreno16(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        /********************/
        /* BOTON CONTINUAR */
        /*******************/

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after a pause by building a new timer from timeRemaining, because a timer that
        // has cancelled itself is not restarted.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copies the remaining time as of the last tick, e.g. 17400 ms if the pause came
                // at the 17-second mark, so the display resumes at 17.
                long timeLeftInMillis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the first timer in onCreate; only its starting
                // time differs.
                countDownTimer = new CountDownTimer(timeLeftInMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);

                            int currentProgress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(currentProgress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The text-to-speech manager exists by now, because click handlers only run after
                // onCreate has finished creating it.
                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sentence);
                }
            }
        });

        /**************/
        /* BOTON PAUSA*/
        /*************/

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the pause flag; the live timer notices on its next tick and cancels itself,
        // leaving timeRemaining at the value to resume from.
        buttonPausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sentence);
                }
                isPaused = true;
            }
        });

        /*************/
        /* BOTON LEFT*/
        /*************/

        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to the pause screen that comes before this exercise and announces the current
        // exercise's name; both flags are set so the timer cannot fire onCountdownFinish after
        // leaving.
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(sentence + name);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /**************/
        /* BOTON RIGHT*/
        /**************/

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead as the countdown end would, speaking the next exercise's name and opening
        // Pause_19, but without the whistle.
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sentence = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(sentence + name);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /*****************/
        /* BOTON SALIR*/
        /****************/

        ImageView buttonSalir = (ImageView) findViewById(R.id.buttonClose);
        // Asks for confirmation before leaving the workout and holds the countdown while the
        // dialog is up.
        buttonSalir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /********************/
        /*  BOTON COMPARTIR */
        /*******************/

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Sends a plain-text share through the system chooser, pausing the countdown first.
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String Enlace = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, Enlace);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        /******************/
        /* CRONÓMETRO */
        /******************/

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar, whose value falls as time runs out, drains from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Must be created before any handler above fires, since those handlers call initQueue on
        // it without a null check.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s × 1000 gives 35000 ms; the timer ticks every 100 ms.
        final long startTimeInMillis = duration * 1000;
        countDownTimer = new CountDownTimer(startTimeInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked on every tick: once a handler sets either flag, the timer cancels itself
                // and leaves timeRemaining at the last value it stored.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);

                    // Scales remaining time to a percentage, with duration × 10 equal to 1% of the
                    // total in ms: 35000 / 350 = 100 at the start, 17500 / 350 = 50 halfway, and
                    // it reaches 0 near the end.
                    int currentProgress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(currentProgress);

                    // Saved only while running, so a pause keeps the value from the last unpaused
                    // tick.
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The animation runs only while the activity is visible; onStop stops it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back shows the exit dialog instead of closing the activity, and pauses the countdown while
     * it is open.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /******************/
    /* FIN CRONÓMETRO */
    /*****************/

    private void onCountdownFinish() {

        // Reached when a timer runs out without a pause or cancel flag being seen; it clears the
        // bar, plays the cues the preferences allow, then replaces this screen with Pause_19.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String sentence = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(sentence + name);
        }
        // The zero-duration transition together with finish() swaps screens without animation and
        // takes this exercise off the back stack.
        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /***********************/
    /* CUADRO DE DIALOGO*/
    /*********************/

    private class DialogCerrarRutina {

        /**
         * Builds and shows a title-less dialog with a transparent background. Close and continue
         * only dismiss it, so the countdown stays paused until the continue button on the main
         * screen is tapped, while exit marks the countdown cancelled and returns to the workout's
         * main screen.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside or pressing back dismisses the dialog, with the same effect as
            // close.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Keeps a timer that might still be ticking from calling onCountdownFinish and
                    // opening Pause_19 after this exit.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });

            dialog.show();

        }
    }


    /*************/
    /*  GOOGLE ADS */
    /*************/

    private void setUpBottomBanner() {

        // Builds a request with the test device registered, loads it into the banner, and attaches
        // a listener whose callbacks are empty.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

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

    /**
     * The null check covers lifecycle calls that arrive before onCreate has assigned the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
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
