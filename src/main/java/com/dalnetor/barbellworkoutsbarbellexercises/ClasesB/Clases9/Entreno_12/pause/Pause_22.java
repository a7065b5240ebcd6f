/*
 * Runs a 60-second rest countdown before a barbell exercise. The screen shows the upcoming
 * exercise's title, an animated GIF loaded from assets, a reversed progress bar and the seconds
 * left, with a whistle and spoken cues switched by the "pito" and "voz" preferences. Buttons and
 * the back key never stop the running timer directly: they set the shared isPaused and isCanceled
 * flags, and the timer cancels itself on its next tick, leaving the last shown value in
 * timeRemaining. The continue button builds a fresh timer from timeRemaining. When the countdown
 * ends or the right arrow is used, control moves to MainActivity22; the left arrow leads to
 * MainActivity21, and the close dialog's exit button to Clase9ActivityEntreno12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_22 extends AppCompatActivity {

    private GifImageView gifImageView;

    /**
     * ejercicio0Name is spoken only when the left arrow leads to MainActivity21; ejercicioName
     * fills the title and the detail screen, and is spoken when the rest ends or the right arrow
     * is used.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private SharedPreferences sharedPref;

    /**
     * Rest length in seconds; it sets the first timer's length and is also the divisor that turns
     * remaining milliseconds into progress.
     */
    private int duration;

    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;

    /**
     * isPaused is set by the pause, info, share, close and back actions; isCanceled by the arrows
     * and the dialog's exit button. Only continue clears both.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran; continue restarts from it. It stays 0 until
     * the first tick writes it.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    /**
     * Registered as a test device on each banner request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The names and description come from string resources, the GIF name must match a file in
        // the assets folder, and the video string is passed unchanged to the detail screen.
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        //Poner titulo del ejercicio en el titulo
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);


//Agregar el gif

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the asset cannot be opened or read, the exception is ignored and the view stays
        // without animation; the rest of the screen still loads.
        try {
            //Read GIF in as an InputStream, convert it to a byte array, and pass it to gifImageView
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            //Begin the animation
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Agregar numero de ejercicio
        ImageView numEjercicio = (ImageView) findViewById(R.id.ejer22);
        numEjercicio.setImageResource(R.drawable.ic_ejercicios);
        numEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        //Imagen
        final ImageView imagen =(ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_09);

        //Parte de información

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; on return, onStart restarts the
                // GIF, but the countdown stays stopped until continue is pressed.
                gifImageView.stopAnimation();

                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);


                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Always 60 seconds.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Flips the bar so it is drawn reversed as its progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);



        // 60 * 1000 = 60,000 ms for the first timer; the int product is widened to long.
        final long millisInFuture = duration * 1000;

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog instance is not kept; the countdown is paused while the information
                // is shown.
                DialogInfoClase9Entreno12 dialogInfoClase92 = new DialogInfoClase9Entreno12(Pause_22.this);
            }
        });

        // A 100 ms interval keeps the seconds text and the bar updating smoothly.
        timer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // Apart from continue, the timer is not stopped from outside its callbacks, so each
                // tick checks the flags and cancels itself on the first tick after a pause, cancel,
                // close or navigation. The last shown value stays in timeRemaining.
                if (!isPaused && !isCanceled) {

                    // Integer division truncates: 59,999 ms shows 59, and anything under 1,000 ms
                    // shows 0.
                    textView.setText(String.valueOf(millisUntilFinished/1000));

                    // Dividing by duration * 10 = 600 maps remaining time onto 0..100: 60,000 ms
                    // gives 100, 30,000 gives 50, and 599 gives 0.
                    int angle = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(angle);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Both preferences default to true when never set, so whistle and voice are on
                // unless turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {

                    String ejercicio1Name = ejercicioName;
                    ttsManager.initQueue(ejercicio1Name);
                }

                // Resets the bar before leaving, since the last tick may have left it above zero.
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_22.this, com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts.MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // MainActivity22 does not return to this rest screen.
                finishAffinity();
            }
        };

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the flag makes the timer stop on
                // its next tick while the user decides.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text store link through the system chooser; the countdown is
                // paused meanwhile.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue speaks a resume cue, clears both flags and starts a new timer from the
                // saved remaining time.
                if (sharedPref.getBoolean("voz", true)) {
                    String nextText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nextText);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                long millisInFuture = timeRemaining;

                // Cancelling the old timer first matters when continue is pressed while the
                // countdown is still running; otherwise both timers would update the views and
                // both would run onFinish.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(millisInFuture, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished/1000));

                            int angle = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(angle);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Same hand-off as the first timer: speak the exercise, reset the bar, open
                    // MainActivity22 and clear the task.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicio1Name = ejercicioName;
                            ttsManager.initQueue(ejercicio1Name);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause only sets the flag; the running timer sees it on its next tick and cancels
                // itself.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nextText);
                }
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the timer stops before this screen is replaced; finish()
                // here closes only this activity, unlike finishAffinity in onFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextText = ejercicio0Name;
                    ttsManager.initQueue(nextText);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves forward to MainActivity22 without waiting for the countdown, announcing
                // the upcoming exercise.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nextText = ejercicioName;
                    ttsManager.initQueue(nextText);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        timer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop tie the GIF animation to the screen being visible; neither touches
        // the countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the exit confirmation inside its constructor, so callers only create it;
     * its buttons read and write the outer activity's flags.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, it can also be closed with the back key; like the close icon and
            // continue button, that only dismisses it, and the countdown stays paused until the
            // screen's continue button is used.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exit marks the countdown canceled so any pending tick stops the timer,
                    // closes this screen and opens Clase9ActivityEntreno12.
                    isCanceled = true;

                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno12.class);
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Back does not leave directly: it opens the exit confirmation and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The listener overrides onAdLoaded and onAdClosed without any action.
     */
    private void setUpBottomBanner() {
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner's own resume, pause and destroy follow the activity's lifecycle; the null
        // checks cover calls made before the banner was found in onCreate.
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
