/*
 * Runs a 60-second rest countdown before the next barbell exercise, showing that exercise's name,
 * animated GIF and info shortcuts while a text counter and progress bar run down. The countdown,
 * the click listeners and the exit dialog share the isPaused, isCanceled, timeRemaining and timer
 * fields. Pause, info, share, close and back set isPaused, so the running timer stops itself on
 * its next tick, and the continue button builds a fresh timer from timeRemaining. When a countdown
 * ends, the exercise name can be spoken, the next workout screen opens, and the task's activities
 * are finished.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicio0Name;
    private AdView mBottomBanner;
    String ejercicioDesc ;
    String ejercicioGif ;
    String ejercicioVideo;
    private  ProgressBar progressBar;
    private  TextView textView;
    /**
     * Countdown length in seconds; it sets the start time and is also the divisor behind the
     * progress-bar value.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Read by every tick: when either flag is true, the current timer stops itself instead of
     * updating the display, so the listeners never touch the timer directly except on resume.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; the continue button starts the replacement
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    public static final String DEVICE_ID= "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // Both names come from the same string resource; ejercicio0Name is only spoken by the left
        // button, and ejercicioName is shown, spoken at the end of the countdown and passed to the
        // info screen.
        ejercicio0Name = getResources().getString(R.string.barra_m8_14);
        ejercicioName = getResources().getString(R.string.barra_m8_14);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_14);
        ejercicioGif = "barra_m8_14.gif";
        ejercicioVideo = "bvY1J1KyBLQ";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into a byte array because GifImageView is fed raw bytes
            // rather than a stream.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

    ImageView ejerImage = (ImageView) findViewById(R.id.ejer17);
        ejerImage.setImageResource(R.drawable.ic_ejercicios);
        ejerImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

    ImageView imageViewSplash = (ImageView) findViewById(R.id.image);
        imageViewSplash.setImageResource(R.drawable.clases_b_12);

    // Final copies let the anonymous click listener below capture these values.
    final String titulo1 =ejercicioName;
    final String desc1 = ejercicioDesc;
    final String gif1 = ejercicioGif;
    final String video1 = ejercicioVideo;

    LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            gifImageView.stopAnimation();
            // Opening the detail screen pauses the countdown; it stays paused on return until the
            // continue button is pressed.
            isPaused = true;

            Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
            intent.putExtra("titulo", titulo1);
            intent.putExtra("desc", desc1);
            intent.putExtra("gif", gif1);
            intent.putExtra("video", video1);
            startActivity(intent);
        }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // The default preferences hold the "pito" (whistle) and "voz" (voice) switches, and both
        // are treated as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes the shrinking progress value drain from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Initialised once here; every later spoken cue goes through this manager's queue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

    // With duration 60 this is 60000 ms.
    int startTime = duration * 1000;

        ImageView info12 = (ImageView) findViewById(R.id.buttonInfoClases);
        info12.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            gifImageView.stopAnimation();
            isPaused = true;

            // Building the dialog object is enough; its own code shows the dialog, and the
            // countdown stays paused behind it.
            new DialogInfoClase12Entreno5(Pause_17.this);
        }
        });
        // Ticks every 100 ms, so a pause takes effect within about a tenth of a second and
        // timeRemaining is at most that stale.
        timer = new CountDownTimer(startTime, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
        if (!isPaused && !isCanceled) {

            textView.setText(String.valueOf(millisUntilFinished / 1000));
            // The millisecond count is divided by duration*10, which maps the full time to 100.
            // For example, 30000 ms left gives 30000 / 600 = 50, half of the starting 100, and the
            // label shows 30000 / 1000 = 30.
            int progress = (int) (millisUntilFinished / (duration * 10));
            progressBar.setProgress(progress);
            timeRemaining = millisUntilFinished;

        } else {
            // Once paused or cancelled, this timer never updates the screen again and never
            // reaches its end on its own; only a new timer resumes the count.
            cancel(); // cancel the timer while Paused true

        }
    }

        @Override
        public void onFinish() {
        // Reached only if no pause or cancel happened before the time ran out.
        String ejercicio = ejercicioName;

        String voice = ejercicio;

        if (sharedPref.getBoolean("pito", true)) {

            // The whistle and the spoken exercise name are independent, so either, both or neither
            // may play.
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {

            ttsManager.initQueue(voice);
        }
        progressBar.setProgress(0);

        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
        startActivity(intent);

        overridePendingTransition(0, 0);
        // finishAffinity closes this screen and the activities below it in the task, so back from
        // the workout screen does not return here.
        finishAffinity();
        }
    };
        timer.start();

        // Closing asks for confirmation; dismissing the dialog leaves the countdown paused until
        // continue is pressed.
        final ImageView close1 = (ImageView) findViewById(R.id.buttonClose);
        close1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
            gifImageView.stopAnimation();
            isPaused = true;
        }
        });

        final ImageView share1 = (ImageView) findViewById(R.id.buttonShare);
        share1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gifImageView.stopAnimation();
            // Sharing pauses the countdown because the chooser covers this screen.
            isPaused = true;

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            String playStore = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
            share.putExtra(Intent.EXTRA_TEXT, playStore);
            startActivity(Intent.createChooser(share, "Share with"));
        }
        });

        // Resume path: it speaks a cue if voice is enabled, restarts the GIF, clears both flags
        // and then counts down from timeRemaining rather than from the full duration.
        ImageView continuar12 =(ImageView ) findViewById(R.id.continuar);
        continuar12.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (sharedPref.getBoolean("voz", true)) {
                String weiter = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(weiter);
            }
            gifImageView.startAnimation();
            isPaused = false;
            isCanceled = false;

            // This timer, held in the timer field, replaces the cancelled one. Each resume makes
            // one new timer, and any earlier timer still running is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            // The progress maths matches the first timer, so the bar carries on from where it
            // stopped; for example, 12000 ms left gives progress 20.
            timer = new CountDownTimer(timeRemaining, 100) {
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
            // When this resumed countdown ends, it speaks the name if voice is on, then opens the
            // same workout screen and clears the task as the first timer does.
            String ejercicio = ejercicioName;

            if (sharedPref.getBoolean("voz", true)) {
                String voice = ejercicio;
                ttsManager.initQueue(voice);
            }
            progressBar.setProgress(0);
            Intent intent = new Intent(Pause_17.this, MainActivity17.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finishAffinity();
            }
        };
            timer.start();
        }
        });

        // Pausing only sets the flag; the running timer cancels itself on its next tick and keeps
        // timeRemaining from the last update.
        final ImageView pausa12 =(ImageView ) findViewById(R.id.pausa);
        pausa12.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gifImageView.stopAnimation();
            isPaused = true;

            if (sharedPref.getBoolean("voz", true)) {
                String pause = getResources().getString(R.string.sn_pause);

                ttsManager.initQueue(pause);
            }
        }
        });

        // Setting isCanceled as well as isPaused makes any running timer stop on its next tick, so
        // its end action cannot fire after this screen has moved to the previous workout screen.
        ImageView cambiar_izquierda1 =(ImageView ) findViewById(R.id.left);
        cambiar_izquierda1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isPaused = true;
            isCanceled = true;

            String nameGIF = ejercicio0Name;

            if (sharedPref.getBoolean("voz", true)) {

                ttsManager.initQueue(nameGIF);
            }
            // Only this screen is finished here, unlike the end of the countdown, so the
            // activities below it stay in the task.
            Intent intent = new Intent(Pause_17.this, MainActivity16.class);
            startActivity(intent);

            overridePendingTransition(0, 0);
            finish();

        }
        });

        // Skips the rest and goes straight to the same workout screen the countdown would open,
        // stopping the timer through the same flags.
        ImageView cambiar_derecha =(ImageView ) findViewById(R.id.right);
        cambiar_derecha.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isPaused = true;
            isCanceled = true;

            String nameGIF = ejercicioName;

            if (sharedPref.getBoolean("voz", true)) {

                ttsManager.initQueue(nameGIF);
            }
            Intent intent = new Intent(Pause_17.this, MainActivity17.class);
            startActivity(intent);


            overridePendingTransition(0, 0);
            finish();

        }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop so the GIF runs only while the screen is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it shows the exit confirmation and pauses the countdown as the
     * close button does.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }
    /**
     * The request marks DEVICE_ID as a test device before loading the bottom banner; the listener
     * callbacks take no action.
     */
    private void setUpBottomBanner() {
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(bannerRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }
    /**
     * The null checks cover lifecycle calls that arrive when the banner field is not set;
     * otherwise the banner's pause, resume and destroy follow the activity's.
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
     * Constructing this shows the dialog at once, so callers need not keep the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back dismisses it like the close and continue
            // buttons, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView ) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any remaining timer on its next tick before this screen
                    // finishes and the routine's start screen opens.
                    isCanceled = true;
                    finish();
                    Intent inicio =  new Intent(getApplicationContext(), Clase12ActivityEntreno5.class);
                    startActivity(inicio);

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
