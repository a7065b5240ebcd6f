/*
 * Runs one timed exercise step of a workout. It shows the exercise's title and looping GIF, counts
 * down 35 seconds with a progress bar and a seconds label, then hands off to a pause screen. One
 * CountDownTimer drives the screen: click handlers never stop it directly but set the shared
 * isPaused or isCanceled flags, which each 100 ms tick checks before cancelling itself.
 * timeRemaining keeps the last ticked value, so the play button can start a fresh timer from
 * there. Spoken cues through TTSManager and a whistle through SoundPool are gated by the "voz" and
 * "pito" preferences, both defaulting to on, and previous, next and the natural end of the
 * countdown each open a pause activity and finish this one.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {


    /**
     * Content of the current exercise, set once in onCreate; name, description, GIF asset and
     * video are forwarded to the detail screen, while ejercicioNext is only spoken when moving
     * forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds; it sets both the first timer's length and the scale used
     * to turn milliseconds into progress.
     */
    private int duration;
    private TextView textView;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Both flags are read by every timer tick; either one being true makes the running timer
     * cancel itself on its next tick rather than at the moment of the click.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the play button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView tituloView = (TextView) findViewById(R.id.titulo);
        tituloView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from the app's assets into a byte array; if the asset can't be opened or
        // read, the exception is swallowed and the screen runs with an empty image view.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; onStart restarts the GIF on return, but
        // the timer only continues once play is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno16(MainActivity21.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView boton_play = (ImageView) findViewById(R.id.continuar);
        boton_play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any timer still held is cancelled before a new one is made, so two timers are
                // not left ticking side by side.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Resumes from the value stored by the last unpaused tick, not from the full
                // duration.
                long finishTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The resumed timer repeats the tick logic of the one started in onCreate and
                // likewise ends in onCountdownFinish.
                countDownTimer = new CountDownTimer(finishTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division gives whole seconds, so 34,900 ms shows as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // duration * 10 is the milliseconds per progress unit: with 35
                            // seconds, 35,000 / 350 gives 100 at the start, 17,500 ms gives 50,
                            // and the value reaches 0 as time runs out.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }

                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // After resuming, the sn_weiter string is spoken when voice is on.
                if (sharedPref.getBoolean("voz", true)) {
                    String label = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(label);
                }


            }
        });

        ImageView boton_pause = (ImageView) findViewById(R.id.pausa);
        boton_pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pause only sets the flag; the timer cancels itself on the next tick, at most 100
                // ms later, leaving timeRemaining at that tick's value.
                gifImageView.stopAnimation();


                if (sharedPref.getBoolean("voz", true)) {
                    String label = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(label);
                }

                isPaused = true;
            }
        });

        ImageView boton_anterior = (ImageView) findViewById(R.id.left);
        boton_anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels on its next tick as this activity
                // finishes; the spoken cue joins the pause label with this exercise's name before
                // Pause_21 is opened.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String label = getResources().getString(R.string.pausa);
                    String label2 = ejercicioName;
                    ttsManager.initQueue(label + label2);
                }


                Intent intent = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(intent);
                // A zero-animation transition so the swap to the pause screen looks instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView boton_siguiente = (ImageView) findViewById(R.id.right);
        boton_siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the previous button, but it announces ejercicioNext and opens
                // Pause_22, the screen also reached when the countdown ends.
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String label = getResources().getString(R.string.pausa);
                    String label2 = ejercicioNext;
                    ttsManager.initQueue(label + label2);
                }


                Intent intent = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The dialog is shown before the pause flag is set; both happen within this click,
                // so the timer is paused by its next tick either way.
                new DialogCerrarRutina(MainActivity21.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing pauses the exercise, and it stays paused after the chooser closes until
                // play is pressed.
                gifImageView.stopAnimation();
                isPaused = true;


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, ("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink from the opposite end as its value falls
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // The TTS manager is created here, after the listeners above refer to it; that order works
        // because listeners only run after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35,000 ms, ticking every 100 ms.
        long finishTime = duration * 1000;
        countDownTimer = new CountDownTimer(finishTime, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF on each return to the foreground; the countdown is not touched here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: it pauses the timer and asks through the close dialog.
        new DialogCerrarRutina(MainActivity21.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the close-routine dialog from its constructor, so creating an instance is
     * all a caller does. The close icon and continue button only dismiss it, leaving the timer
     * paused, while the exit button ends the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent background so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView ok = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Setting isCanceled stops the countdown on its next tick.
                    isCanceled = true;
                    // Opens Clase13ActivityEntreno16 and finishes this screen, after the flag
                    // above has stopped the countdown.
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


    /**
     * Runs when the timer reaches zero: empties the bar, plays the whistle if "pito" is on,
     * announces the next exercise if "voz" is on, then replaces this screen with Pause_22.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String label = getResources().getString(R.string.pausa);
            String label2 = ejercicioNext;
            ttsManager.initQueue(label + label2);
        }


        Intent intent = new Intent(this, Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUpBottomBanner() {
        // Builds the ad request with DEVICE_ID registered as a test device, then loads the banner;
        // the listener's callbacks do nothing.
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


        // Resume, pause and destroy are forwarded to the banner so it follows the activity
        // lifecycle.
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
