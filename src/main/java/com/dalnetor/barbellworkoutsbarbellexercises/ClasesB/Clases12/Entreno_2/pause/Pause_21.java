/*
 * A rest screen shown between two exercises of a barbell routine. It shows the next exercise's
 * title and its animated GIF, then counts down for a minute and fills a progress bar. When the
 * countdown ends it can whistle and speak the exercise name, depending on the "pito" and "voz"
 * preferences, and then opens MainActivity21. The pause, info, share and close actions only set
 * isPaused; the running timer sees that flag on its next tick and cancels itself. The continue
 * button then starts a new timer from the last remaining time, and the arrow buttons jump straight
 * to the previous or next exercise screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, set once in onCreate; it is also the base of the progress-bar
     * formula in both timers.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicio0Name, ejercicioVideo;

    /**
     * Set by every action that should stop the countdown, and cleared only by the continue button.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Updated on each tick that is not paused, so it holds the last time shown; the continue
     * button restarts from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently running; the continue button replaces it with a fresh one.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Spoken by the back arrow before it opens MainActivity20; here it is the same string as
        // ejercicioName.
        ejercicio0Name = getString(R.string.barra_m9_10);
        ejercicioName = getString(R.string.barra_m9_10);
        ejercicioDesc = getString(R.string.Desc_barra_m9_10);
        // Asset file name, read below for the GIF and also passed to the detail screen.
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo ="ochDgxyniyw";

        final TextView nameTextView = (TextView) findViewById(R.id.titulo);
        nameTextView.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        // The whole GIF asset is read into a byte array before it is handed to the view; if it
        // cannot be read, the view gets no image.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {

        }

        //Icono Ejercicios
        ImageView ejer21 = (ImageView) findViewById(R.id.ejer21);
        ejer21.setImageResource(R.drawable.ic_ejercicios);

        // SRC_IN keeps the icon's shape and replaces its pixels with the red color.
        ejer21.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Añadir imagen de clases
        ImageView ivImageCell = (ImageView) findViewById(R.id.image);
        ivImageCell.setImageResource(R.drawable.clases_b_12);

        // Final copies that the info click listener below captures.
        final String titu = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout infoLayout = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the countdown, and returning does not restart it; only
        // the continue button does.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu );
                intent.putExtra("desc", desc );
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Adview
        // Try to load an advertisement from the Google AdMob network into the AdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //preparate
        final TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // initialize the ShardPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Gives 60 seconds, so millisInFuture below is 60 * 1000L = 60000.
        duration = Integer.parseInt("60");

        // initialize the progress bar.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so that, as the progress value falls, the bar drains from the
        // opposite end.
        progressBar.setRotation(180);

        // initialize textview
        textView = (TextView) findViewById(R.id.timer);

        //initialize TTS
        ttsManager = new TTSManager();
        // Set up before the timer starts, because onFinish and several buttons queue speech
        // through it.
        ttsManager.init(this);

        final long millisInFuture = duration * 1000L;

        //InfoClases
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown before the info dialog is opened.
                new DialogInfoClase12Entreno2(Pause_21.this);
            }
        });

        // initialize the myCountDownTimer
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(millisInFuture, 100) {
            public void onTick(long remainingTimeInMillis) {
                // The pause flags are checked on each tick, so pausing takes effect on the next
                // tick rather than right away.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(remainingTimeInMillis / 1000L));
                    // Converts the time into a percentage of duration: at 60000 ms the value is
                    // 60000 / 600 = 100, and at 30000 ms it is 50.
                    int progress = (int) (remainingTimeInMillis / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = remainingTimeInMillis;
                }
            }


            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice are on unless
                // they have been turned off.
                boolean counterPito = sharedPref.getBoolean("pito", true);
                if (counterPito) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                boolean counterTTS = sharedPref.getBoolean("voz", true);
                if (counterTTS){
                    String ejercicioTTS = ejercicioName;
                    ttsManager.initQueue(ejercicioTTS);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0,0);
                // Finishes this activity and the ones below it in the task that share its
                // affinity, so going back from the next exercise does not return to this pause.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id. buttonClose);
        buttonClose.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the countdown is paused whatever
                // the user then chooses in it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resumes the countdown by building a new timer from timeRemaining; a paused timer that
        // has cancelled itself cannot be restarted.
        ImageView continuar = (ImageView) findViewById(R.id. continuar);
        continuar.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {

                boolean counterTTS = sharedPref.getBoolean("voz", true);
                if (counterTTS){

                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags are cleared so that the new timer's onTick does not cancel it at
                // once.
                isCanceled = false;

                if (countDownTimer != null) {
                    // Cancels the old timer so that two timers never drive the same views, for
                    // example when the button is pressed while the countdown is still running.
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeRemaining, 100) {
                    public void onTick(long remainingTimeInMillis) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(remainingTimeInMillis / 1000L));
                            // Divides by the original duration, not by timeRemaining, so the bar
                            // picks up where it stopped: resuming at 24000 ms gives 24000 / 600 =
                            // 40.
                            int progress = (int) (remainingTimeInMillis / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = remainingTimeInMillis;
                        }
                    }

                    public void onFinish() {

                        boolean counterTTS = sharedPref.getBoolean("voz", true);
                        if (counterTTS){
                            String ejercicioTTS = ejercicioName;
                            ttsManager.initQueue(ejercicioTTS);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_21.this, MainActivity21.class);
                        startActivity(i);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausing only sets the flag; the next tick cancels the timer and leaves timeRemaining at
        // its last value for the continue button.
        ImageView pausa = (ImageView) findViewById(R.id. pausa);
        pausa.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                boolean counterTTS = sharedPref.getBoolean("voz", true);
                if (counterTTS){

                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);

                }
            }
        });

        // Sets both flags so that no timer keeps ticking after the jump back to MainActivity20;
        // finish() closes only this activity.
        ImageView atras = (ImageView) findViewById(R.id. left);
        atras.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                boolean counterTTS = sharedPref.getBoolean("voz", true);
                if (counterTTS){

                    String ejercicio0TTS = ejercicio0Name;
                    ttsManager.initQueue(ejercicio0TTS);

                }

                Intent i = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Skips the rest of the pause and goes straight to MainActivity21, stopping the countdown
        // the same way the back arrow does.
        ImageView fordward = (ImageView) findViewById(R.id. right);
        fordward.setOnClickListener(new ImageView.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                boolean counterTTS = sharedPref.getBoolean("voz", true);
                if (counterTTS){

                    String ejercicioTTS = ejercicioName;
                    ttsManager.initQueue(ejercicioTTS);

                }

                Intent i = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the activity's visibility; this does not resume the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog and pauses instead of leaving the screen directly.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request with the test device added, loads it into the bottom banner and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request. Check your logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);

        // Advertisement listener
        mBottomBanner.setAdListener(new AdListener(){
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
            // Passes the activity's resume, pause and destroy on to the banner so that it follows
            // this activity's lifecycle.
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
     * Builds, wires and shows the exit dialog entirely in its constructor; the caller does not
     * need to keep the instance.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with the back key or a touch outside it,
            // and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled is set so the paused countdown cannot go on; this activity then
                    // finishes and the routine's overview screen Clase12ActivityEntreno2 opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown resumes when the screen's own continue
                    // button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }
}
