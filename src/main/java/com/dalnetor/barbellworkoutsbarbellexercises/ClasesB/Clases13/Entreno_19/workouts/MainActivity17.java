/*
 * Runs one timed exercise screen: it shows the exercise title, an animated GIF read from assets
 * and a 35-second countdown with a progress bar, and can speak cues through text-to-speech.
 * onCreate wires every button, then starts the countdown last, once the progress bar, timer text
 * and speech manager exist, because the tick and finish callbacks use them. Pause, continue, skip
 * and close share the isPaused, isCanceled and timeRemaining fields. Pausing only raises a flag,
 * and continuing builds a new timer from the saved remaining time. When the countdown ends, or the
 * user skips forward or back, the screen opens a pause activity and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for one exercise step; its countdown state lives in fields so the anonymous listeners,
 * both timers and the inner dialog class can all read and change it.
 */
public class MainActivity17 extends AppCompatActivity {

    private ProgressBar progressBar;

    /**
     * Exercise length in whole seconds, set to 35 in onCreate; it scales both the starting timer
     * length and the progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close, back and the skip buttons; any running timer cancels
     * itself on its next tick while this is true, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (skip forward, previous, or exit from the close dialog) so a
     * timer still ticking stops; continue clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the screen; continue restarts from this
     * value. It is 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;


    /**
     * Identifier passed to the ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Texts and asset names for this exercise; ejercicioNext is what gets spoken when moving
        // on to the following pause screen.
        ejercicioName = getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = "barra_m1_7.gif";
        ejercicioVideo = "ECw9noQZVXE";
        ejercicioNext = getResources().getString(R.string.barra_m1_7);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Leemos los bytes del gif desde assets
        InputStream inputStream = null;
        try {
            // The GIF is read fully into memory and handed to the view as bytes; if the asset
            // can't be opened or read, the exception is swallowed, the view shows no animation and
            // setup goes on.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            // Asignamos los bytes
            gifImageView.setBytes(bytes);
            // Iniciamos la animación
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // Manejo de excepción con el open
        }

        // Final copies so the anonymous info listener can pass them as extras to the detail
        // screen.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;



        ImageView ic1 = (ImageView) findViewById(R.id.ejer17);
        ic1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the exercise; the countdown stops at its next
                // tick and stays stopped until continue is tapped on return.
                gifImageView.stopAnimation();
                isPaused = true;

                // The detail screen receives the extras under the keys titulo, desc, gif and
                // video.
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise length comes from this string, so "35" parses to 35 seconds.
        String muestra = "35";
        int number = Integer.parseInt(muestra);
        duration = number;



        ImageView iconInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        iconInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The info button pauses like the others, then builds the info dialog with this
                // activity as its context.
                gifImageView.stopAnimation();
                isPaused = true;

                // Crear objeto Dialog
                final DialogInfoClase13Entreno19 dialog = new DialogInfoClase13Entreno19(MainActivity17.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner right after the view is found; its lifecycle is then forwarded in
        // onResume, onPause and onDestroy.
        setUpBottomBanner();


        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // An earlier timer is cancelled first so it does not keep driving the views; the
                // new one runs for timeRemaining with 100 ms steps.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        // Pausing or leaving only sets the flags, and the timer stops itself on
                        // its next tick (at most about 100 ms later). timeRemaining therefore
                        // keeps the last value shown.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scale as the first timer, so resuming at 17500 ms with duration
                            // 35 shows 17500 / 350 = 50.
                            int progress = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();


                // Speech cues play unless the voz preference is false; it defaults to true.
                if (sharedPref.getBoolean("voz", true)) {

                    String my_text = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(my_text);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Pausing stops the GIF and speaks a cue, then sets the flag; timeRemaining keeps
                // the last ticked value for continue.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    String my_text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(my_text);

                }


                isPaused = true;
            }
        });


        ImageView siguienteEjercicio = (ImageView) findViewById(R.id.right);
        siguienteEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are raised before leaving so the timer's next tick cancels it.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(getResources().getString(R.string.pausa)+ ejercicioNext);
                }

                // Skipping forward opens Pause_18, the same screen reached when the countdown
                // ends; overridePendingTransition(0, 0) suppresses the animation and finish
                // removes this exercise from the back stack.
                Intent intent2 = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView ejericioAnterior = (ImageView) findViewById(R.id.left);
        ejericioAnterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Going back speaks the current exercise name rather than ejercicioNext, and
                    // opens Pause_17 instead.
                    ttsManager.initQueue(getResources().getString(R.string.pausa)+ ejercicioName);
                }

                Intent intent2 = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog
                final DialogCerrarRutina dialog = new DialogCerrarRutina(MainActivity17.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing pauses the exercise and sends the app's store link as plain text through
                // the system chooser.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Initialize the progress bar
        progressBar = findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, which reverses the direction in which it empties as its
        // value drops from 100 to 0.
        progressBar.setRotation(180);


        // Initialize the timer text view
        textView = findViewById(R.id.timer);

        // Created here in onCreate, before any listener or onCountdownFinish can call initQueue on
        // it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Create a new CountdownTimer object with the specified duration
        long duracion = duration * 1000;

        // The countdown starts last, once progressBar, textView and ttsManager are assigned: 35
        // seconds gives 35000 ms, with a tick every 100 ms.
        countDownTimer = new CountDownTimer(duracion, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds remaining, so 34999 ms displays 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // progress = millis / (duration * 10): with duration 35 the divisor is 350, so
                    // 35000 ms gives 100, 17500 ms gives 50 and anything under 350 ms gives 0,
                    // matching a 0 to 100 bar.
                    int progress = (int) ((millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The first tick after a pause or cancel stops this timer; continue never
                    // reuses it but builds a new one.
                    this.cancel();
                }

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        // The GIF animation restarts each time the activity becomes visible, such as on return
        // from the detail or share screens; onStop stops it.
        super.onStart();

        // Iniciamos la animación
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detenemos la animación
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never leaves the screen directly; it shows the close
        // dialog and pauses instead.
        new DialogCerrarRutina(this);
        // si se pulsa el boton de ir para atrás vuelves a la misma activity
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called from either timer's onFinish. It clears the bar, plays the whistle if the pito
     * preference allows (default true) and speaks the next exercise. It then moves to Pause_18 and
     * finishes.
     */
    private void onCountdownFinish() {
        // Reset the progress bar
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            ttsManager.initQueue(getResources().getString(R.string.pausa)+ ejercicioNext);
        }

        // Go on to the next pause screen
        startActivity(new Intent(this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request marked with DEVICE_ID as a test device and loads the banner; the
     * listener's callbacks are empty, so load and close events trigger nothing here.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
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
            }
        });
    }

    /**
     * Banner lifecycle is forwarded: resume here, pause in onPause, destroy in onDestroy.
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

    /**
     * Inner class so its listeners can set isCanceled and start or finish this activity; its
     * constructor builds, wires and shows the dialog, so creating an instance is its whole use.
     */
    private class DialogCerrarRutina {

        private  DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it like the close and continue buttons; none of these
            // resumes the countdown, which waits for the continue button.
            dialog.setCancelable(true);
            // Replaces the default dialog background with a transparent one so only the layout's
            // views show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Exit cancels the countdown and returns to Clase13ActivityEntreno19,
                    // finishing this screen after the dialog is dismissed.
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno19.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }
}
