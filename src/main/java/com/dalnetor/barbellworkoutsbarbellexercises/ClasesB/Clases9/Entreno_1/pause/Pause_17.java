/*
 * Runs a 60-second get-ready countdown for an exercise, showing its name, a looping GIF from the
 * app assets and a progress bar, with a banner ad at the bottom. onCreate wires everything. A
 * CountDownTimer ticks every 100 ms, and every control shares the isPaused, isCanceled and
 * timeRemaining fields with it. Controls that pause only set flags, and the running timer cancels
 * itself on its next tick; the continue control then builds a fresh timer from timeRemaining. When
 * a timer finishes it plays optional sound and speech cues and opens MainActivity17, while the
 * side arrows jump straight to MainActivity16 or MainActivity17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Countdown length in seconds. The progress formula divides by duration * 10, so changing this
     * value rescales the bar with it.
     */
    private int duration;
    /**
     * Shown as the title and spoken when the countdown ends or the forward arrow is pressed.
     */
    String ejercicioName;
    /**
     * Spoken when the back arrow is pressed.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TTSManager ttsManager = null;

    /**
     * Shared with every timer callback: any control that sets this makes the current timer stop on
     * its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set by controls that leave the screen, so a timer that is still running stops updating the
     * views.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick; the continue control restarts from this
     * value, so it must be kept current on every tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced each time continue is pressed; the old instance is cancelled before the new one
     * starts.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names come from the same string resource, so going back and going forward announce
        // the same text.
        ejercicio0Name = getResources().getString(R.string.barra_m8_7);
        ejercicioName = getResources().getString(R.string.barra_m8_7);
         ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo= "ArEkpNtyN3k";

        //Nombre del ejercicio
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF into memory. If the asset cannot be opened, the IOException is
            // caught and ignored, and the rest of the screen still loads without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {}

        ImageView im1 = (ImageView) findViewById(R.id.ejer17);
        im1.setImageResource(R.drawable.ic_ejercicios);
        im1.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView im4 = (ImageView) findViewById(R.id.image);
        im4.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener can capture them.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        LinearLayout ly10 = (LinearLayout)findViewById(R.id.info);
        ly10.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                // Opening the detail screen pauses the countdown, and it stays paused on return
                // until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                final Intent i = new Intent(Pause_17.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo1);
                i.putExtra("desc", desc1);
                i.putExtra("gif", gif1);
                i.putExtra("video", video1);
                startActivity(i);
            }
        });

        //BottomBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textView1 = (TextView)findViewById(R.id.textPausa);
        textView1.setText(R.string.preparate);

        // Initialize variables
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, so durationInMillis below is 60000.
        duration = Integer.parseInt("60");

        // Initialize the views
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);

        //Cargamos el servicio de texto a voz
        ttsManager = new TTSManager();
        // Must run before any initQueue call made by the timer or the buttons.
        ttsManager.init(this);

        long durationInMillis = duration * 1000;

        ImageView im5 = (ImageView) findViewById(R.id.buttonInfoClases);
        im5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog does not resume the timer; only the continue control does.
                new DialogInfoClase9Entreno1(Pause_17.this);

            }
        });

        // Go!
        countDownTimer = new CountDownTimer(durationInMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Flags are checked on every tick. Once either flag is set, the tick cancels the
                // timer instead of updating, and timeRemaining keeps the last value written here.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + (millisUntilFinished / 1000));
                    // Maps the remaining time to 0 to 100: the divisor is 60 * 10 = 600, so 60000
                    // ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            @Override
            public void onFinish() {
                // Both cue preferences default to on when they have never been set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNextText = ejercicioName;
                    ttsManager.initQueue(ejercicioNextText);
                }

                progressBar.setProgress(0);

                final Intent i = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the ones below it in the task, so
                // leaving MainActivity17 does not return here.
                finishAffinity();
            }
        }.start();

        ImageView im2 = (ImageView) findViewById(R.id.buttonClose);
        im2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only shows choices. Setting isPaused halts the countdown, and
                // dismissing the dialog leaves it paused.
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView im3 = (ImageView) findViewById(R.id.buttonShare);
        im3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pausing first means the countdown does not run out while the share chooser is
                // open.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i,"Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Announces the resume with the spoken continue text.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioContinuarText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicioContinuarText);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Example: paused at 42300 ms, the new timer starts from 42300, shows 42 and sets
                // the progress to 42300 / 600 = 70.
                long countdownRemainingMillis = timeRemaining;
                // Each press of continue starts a new timer from timeRemaining. The previous timer
                // is cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(countdownRemainingMillis, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same pause and cancel rule as the first timer, so pause and continue can
                        // repeat any number of times.
                        if (!isPaused && !isCanceled) {

                            textView.setText("" + (millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // This path checks only the voice preference. No whistle plays when a
                        // resumed countdown ends.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioNextText = ejercicioName;
                            ttsManager.initQueue(ejercicioNextText);
                        }

                        progressBar.setProgress(0);
                        final Intent i = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer cancels itself on its next tick and
                // timeRemaining holds where it stopped.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioContinuarText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicioContinuarText);
                }
            }
        });


        ImageView back = (ImageView) findViewById(R.id.left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, so the timer's next tick takes the cancel branch instead of
                // updating the views after the screen is gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNextText = ejercicio0Name;
                    ttsManager.initQueue(ejercicioNextText);
                }
                final Intent i = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish, plain finish() closes only this activity.
                finish();
            }
        });

        ImageView nex = (ImageView) findViewById(R.id.right);
        nex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Announces the exercise name before MainActivity17 opens, the same cue as a
                // completed countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNextText = ejercicioName;
                    ttsManager.initQueue(ejercicioNextText);
                }
                final Intent i = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
    //Salir de la aplicación con el botón home o entrar de nuevo
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden, so it does not animate in the background.
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Back goes through the same exit dialog and pause as the close button, rather than
        // leaving right away.
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * The constructor builds and shows the dialog. Callers keep no reference to it, and each
     * button decides whether the screen stays.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside dismisses the dialog, the same as the close and continue buttons. In
            // each case the countdown stays paused.
            dialog.setCancelable(true);//clickar fuera para salir
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Setting isCanceled before leaving means the countdown keeps taking its
                    // cancel branch while this activity finishes and the workout overview opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno1.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the request with the test device ID added and loads it into the bottom banner. The
     * listener callbacks do nothing, so a load or close changes nothing on screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's own pause and resume follow the activity's onPause and onResume.
        if (null != mBottomBanner) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mBottomBanner) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBottomBanner) {
            // Releases the ad view when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
