/*
 * Runs a 60-second rest countdown between two exercises of a workout and shows the upcoming
 * exercise with an animated image, an info link and an ad banner. One shared timer drives a text
 * counter and a progress bar; the isPaused and isCanceled flags are read on every tick, so buttons
 * and dialogs stop it by setting a flag rather than calling the timer directly. Resuming replaces
 * the timer with a new one that starts from timeRemaining. When time runs out or the user skips,
 * MainActivity16 opens; going back opens MainActivity15, and exiting from the close dialog returns
 * to Clase9ActivityEntreno14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Pause length in seconds; used for the timer start and as the divisor that scales remaining
     * milliseconds into progress.
     */
    private int duration;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice so that ad requests from the matching device are treated as test
     * requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by every button that interrupts the rest; the running timer cancels itself on its next
     * tick when this is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left (skip, back, exit), so any timer tick still pending after
     * that does nothing but cancel.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time written by a tick that ran unpaused; the continue button restarts from
     * here. It can trail the true remaining time by up to one 100 ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    private TTSManager ttsManager = null;

    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Fijar orientación del dispositivo
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken when going back to the previous exercise; ejercicioName is
        // spoken when moving on.
        ejercicio0Name = this.getResources().getString(R.string.barra_m1_3);
        ejercicioName = this.getResources().getString(R.string.barra_m1_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m1_7);
        ejercicioGif = ("barra_m1_7.gif");
        ejercicioVideo = ("ECw9noQZVXE");

        //Añadir el nombre del ejercicio a la cabecera
        TextView tituloCabecera = (TextView) findViewById(R.id.titulo);
        tituloCabecera.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // If the GIF asset cannot be read, the view stays empty and the rest of the screen still
        // loads.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Añadir icono número ejercicio
        ImageView numeroEjercicio = (ImageView)findViewById(R.id.ejer16);
        numeroEjercicio.setImageResource(R.drawable.ic_ejercicios);
        int colorTexto = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        numeroEjercicio.setColorFilter(colorTexto, PorterDuff.Mode.SRC_IN);

        ImageView imageEjercicio = findViewById(R.id.image);
        imageEjercicio.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener can capture them as extras for the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout infoEjercicio = findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent goInfoClase = new Intent(Pause_16.this, DetailActivityClases.class);
                goInfoClase.putExtra("titulo" ,titulo);
                goInfoClase.putExtra("desc" ,desc);
                goInfoClase.putExtra("gif" ,gif);
                goInfoClase.putExtra("video" ,video);
                startActivity(goInfoClase);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView tPausa = findViewById(R.id.textPausa);
        tPausa.setText(R.string.preparate);

        // get preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // pause duration in seconds
        String pauseTimeStr = "60";
        // Example: "60" gives duration 60, so startTime below is 60000 ms.
        duration = Integer.parseInt(pauseTimeStr);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated so the bar appears to drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long startTime = duration * 1000;
        //CountDown Interval is 100 milliseconds

        ImageView infoCardio = (ImageView) findViewById(R.id.buttonInfoClases);
        infoCardio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno14 d = new DialogInfoClase9Entreno14(Pause_16.this);
            }
        });

        // Ticks every 100 ms from 60000 ms down; each tick updates the display only while neither
        // flag is set.
        countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(startTime, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division floors the seconds, e.g. 59950 ms shows "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Divides by duration * 10, i.e. 600 for 60 s, so 60000 ms gives 100 and 30000
                    // ms gives 50, falling to 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // Only this first timer plays the whistle; the timer built on resume announces by
                // voice alone.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent mainAc = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(mainAc);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with those below it in the task
                // that share its affinity, so back from the next exercise does not return to this
                // pause.
                finishAffinity();
            }
        }.start();

        ImageView cerrar = (ImageView)  findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DialogCerrarRutina d = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView)  findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent. EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView contiEjercicio = (ImageView) findViewById(R.id.continuar);
        // Resumes the rest: clears both flags, cancels the old timer and starts a new one from
        // timeRemaining with the same tick and finish logic.
        contiEjercicio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Cancelling first keeps two timers from running at once if continue is tapped
                // twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(timeRemaining, 100) {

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

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }

        });

        // Pausing only sets the flag; the timer stops itself on its next tick and timeRemaining
        // keeps the last value shown.
        ImageView pauseTraining = (ImageView) findViewById(R.id.pausa);
        pauseTraining.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView)  findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both flags are set before leaving so the running timer cannot fire onFinish and
                // open a second activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Uses finish rather than finishAffinity, so only this screen closes.
                Intent mainAc = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(mainAc);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView skip = (ImageView) findViewById(R.id.right);
        // Skips the rest and opens the next exercise at once, announcing its name when voice is
        // on.
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent mainSc = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(mainSc);
                overridePendingTransition(0, 0);

                finish();

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
                // Restarts the animation each time the activity becomes visible again, such as
                // after returning from the detail screen.
                gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
            gifImageView.stopAnimation();
    }

    /**
     * Replaces the default back behaviour: super is never called, so back only opens the
     * close-workout dialog and pauses.
     */
    public void onBackPressed() {
        DialogCerrarRutina d = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {
        AdRequest adRequest;
        // A new request is built on each call and loaded into the banner, with an empty listener
        // attached.
        adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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
     * Inner class so its listeners can set isCanceled and call finish and startActivity on the
     * enclosing activity.
     */
    private class DialogCerrarRutina {

        /**
         * Building an instance shows the dialog, so callers just create one. Closing or choosing
         * continue only dismisses it and leaves isPaused set, so the countdown stays stopped until
         * the continue icon on the screen is tapped.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView)  dialog.findViewById(R.id.buttonCerrar);

            Button exit = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Flag set first so a tick that is still pending cannot open the next exercise
                    // after the exit.
                    isCanceled = true;
                    finish();

                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno14.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is null-checked in each lifecycle method before destroy, resume or pause is
        // forwarded to it.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
}
