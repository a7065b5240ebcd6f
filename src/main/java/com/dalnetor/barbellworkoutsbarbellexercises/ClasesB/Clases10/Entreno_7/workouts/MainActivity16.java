/*
 * Runs one timed exercise screen of a workout. It shows the exercise's title and looping GIF,
 * counts down from 35 seconds with a progress bar and spoken cues, and then moves to the Pause_17
 * screen. The timer, the pause button and the dialogs share the isPaused, isCanceled and
 * timeRemaining fields: a running timer checks the flags on each tick and cancels itself, and the
 * resume button builds a fresh timer from the saved remaining time. The left and right arrows jump
 * to Pause_16 or Pause_17 and finish this screen, while the close dialog returns to the workout
 * screen. A bottom ad banner follows the activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the countdown (info, dialogs, pause, share, arrows,
     * back); the timer stops on its next tick while this is true, and only the resume button
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (arrows, exit button) so a timer that is still running
     * cancels itself on its next tick; the resume button resets it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the resume button restarts from
     * this value, so a pause loses no more than the time between two 100 ms ticks.
     */
    private long timeRemaining = 0;
    /**
     * The current countdown; the resume button cancels it and replaces it with a new one.
     */
    private CountDownTimer timer;
    private SharedPreferences
            sharedPref;
    /**
     * Countdown length in seconds, also the base of the divisor that turns remaining milliseconds
     * into a percentage.
     */
    private int duration;
    private AdView
            mBottomBanner;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The name, description, asset GIF file and video id below are handed to the detail
        // screen; the name is also shown as the title and spoken by the left arrow.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the file is missing or unreadable the
            // exception is swallowed and the view stays without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }
        // Final copies so the anonymous click listener below can capture them.
        final String title= ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer16)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen halts the GIF and the countdown; the countdown
                // restarts only when the user presses the resume button after coming back.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity16.this);
        // The countdown length is fixed at 35 seconds here; the default preferences are only read
        // for the voice and whistle switches.
        String preference = "35";

        duration = Integer.parseInt(preference);

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Creamos el cuadro de di1logo
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno7(MainActivity16.this);
            }
        });

        // The banner view must be looked up before setUpBottomBanner, which loads an ad into it.
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Starts from the last saved remaining time rather than the full duration, so a
                // pause with 17.5 s left resumes at 17500 ms.
                long timeToRun = timeRemaining;

                // Cancelling the previous timer keeps two countdowns from updating the same views
                // when resume is pressed more than once.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeToRun, 100) { // Start a new timer with the remaining time
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Cancel the timer if paused or canceled
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                timer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String resumeText = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but click handlers only run after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(resumeText);
                }
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pausing only raises the flag; the running timer sees it on its next tick, within
                // about 100 ms, cancels itself and keeps timeRemaining at the last shown value.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pauseText);}
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the old timer cancels itself on its next tick while this
                // activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausaTagErhohlung = getResources().getString(R.string.pausa);
                    String pausaEjercicioError = ejercicioName;
                    ttsManager.initQueue(pausaTagErhohlung+pausaEjercicioError);
                }
                Intent p = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(p);
                // Passing 0, 0 suppresses the transition animation so the switch to the rest
                // screen is instant.
                overridePendingTransition(0, 0);
                // Finishing removes this exercise from the back stack, so Back on the rest screen
                // does not return here.
                finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausaTagErhohlung = getResources().getString(R.string.pausa);
                    String pausaEjercicioError = ejercicioNext;
                    ttsManager.initQueue(pausaTagErhohlung+pausaEjercicioError);
                }
                Intent p = new Intent(MainActivity16.this,Pause_17.class);
                startActivity(p);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creamos el cuadro de di1logo
                DialogCerrarRutina cuadro = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id="+
                                "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Sharing pauses the countdown like the other interruptions, and the chooser lets
                // the user pick the receiving app.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink from the opposite side as progress falls
        // toward zero.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The speech helper is initialised before the first countdown starts, so the cue spoken at
        // the end can use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 seconds becomes 35000 ms; the product is computed as an int and widened to long
        // afterwards.
        long timeToRun = duration * 1000; // Convertir la duración a milisegundos
        timer = new CountDownTimer(timeToRun, 100) { // Ajusta la duración y la frecuencia de actualización según tus necesidades
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Progress is a percentage of the full duration: with 35 s the divisor is 350,
                    // so 35000 ms left gives 100 and 17500 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick stops this timer for good; resuming builds a
                    // new one from timeRemaining.
                    cancel(); // Cancel the timer if paused or canceled
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();

    }

    //Start animating gif in page where it is used.
    @Override
    protected void onStart() {
        super.onStart();
            // The GIF restarts whenever the activity becomes visible, but the countdown does not;
            // it stays as the pause flag left it.
            gifImageView.startAnimation();
    }

    //Stop animating gif in page where it is used.
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses the countdown and asks through the close dialog.
        DialogCerrarRutina cuadro = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds, wires and shows the exit confirmation in its constructor, so callers only need to
     * create it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            // Quitamos el título
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Hacemos que el fondo sea transparente
            dialog.setCancelable(true);
            // requestWindowFeature has to come before setContentView or Android throws; the
            // transparent background lets the layout draw its own frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button  salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button  cont = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Ejecutamos el botón Cancelar
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cerramos el cuadro de diálogo
                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Marks the timer canceled, opens the workout screen and finishes this
                    // activity so Back will not return to the exercise.
                    isCanceled=true;
                    Intent home = new Intent(getApplicationContext(), Clase10ActivityEntreno7.class);
                    startActivity(home);
                    dialog.dismiss();
                    finish();
                }
            });

            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // Método para cuando se completa la cuenta atrás
    private void onCountdownFinish() {
        // Called from whichever timer reaches zero: it clears the bar, plays the whistle and
        // speaks the pause cue when those switches are on (both default to on), then opens
        // Pause_17 and finishes.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausaTagErhohlung = getResources().getString(R.string.pausa);
            String pausaEjercicioError = ejercicioNext;
            ttsManager.initQueue(pausaTagErhohlung+pausaEjercicioError);
        }
        Intent p = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(p);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Registers DEVICE_ID as a test device so that device receives test ads.
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bannerRequest);

        // Both callbacks are empty, so load and close events have no effect.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the banner so its ad work pauses and resumes with the
        // screen; the null check skips this when no banner view was found.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * Identifier passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
