package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    private TextView textView;
    private ProgressBar progressBar;

    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0; // Variable para almacenar el tiempo restante
    private CountDownTimer timer;

    private int duration;

    private AdView mBottomBanner;
    // Device Id for Test Ad
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Definir datos segun corresponda

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView logo = findViewById(R.id.image);
        logo.setImageResource(R.drawable.clases_b_10);

        TextView ejercicio = findViewById(R.id.titulo);
        ejercicio.setText(ejercicioName);

        gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The GIF is read from assets by file name. If it is missing, the IOException is
            // ignored and the view stays empty while the timer still runs.
            bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Después de configurar el GIF
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Definir imagen segun corresponda
        ImageView imageView = findViewById(R.id.ejer20);
        imageView.setImageResource(R.drawable.ic_tool_8);

        // Agregar OnClickListener para abrir DetailActivity
        LinearLayout info = findViewById(R.id.info);
        // Opening details pauses the countdown, and the timer stops on its next tick. Coming back
        // needs the continue button; onStart restarts only the GIF.
        info.setOnClickListener(v -> {
            // Detener la animación del GIF
            gifImageView.stopAnimation();
            // Set the pause flag to true
            isPaused = true;

            // Crear Intent para abrir DetailActivity
            Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
            // These extra keys are the ones the details screen reads, so renaming them here breaks
            // that screen.
            intent.putExtra("titulo", titulo);
            intent.putExtra("desc", desc);
            intent.putExtra("gif", gif);
            intent.putExtra("video", video);

            startActivity(intent);
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String time = "35";
        // The exercise length in seconds. It drives both the starting time and the progress scale,
        // so both stay consistent when it changes.
        duration = Integer.parseInt(time); // Duration in seconds

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(v -> {
            // Detener la animación del GIF
            gifImageView.stopAnimation();

            // Set the pause flag to true
            isPaused = true;

            // Open the info dialog
            new DialogInfoClase10Entreno19(MainActivity20.this);
        });

        // Initialize the bottom banner AdMob ad.
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView boton_continuar = findViewById(R.id.continuar);
        boton_continuar.setOnClickListener(v -> {
            // Reanudar la animación del GIF
            gifImageView.startAnimation();

            // Set the pause flag to false
            isPaused = false;
            isCanceled = false;

            // Create a new timer with the saved remaining time
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(timeRemaining, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Pausing never stops a timer directly; the next tick sees the flag and
                    // cancels itself. Each resume builds a new timer and cancels the old one
                    // first.
                    if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        // Progress is a percentage of the full exercise: duration*10 is the millis
                        // in 1% of it. With duration 35, 350 ms per point, so 17500 ms left gives
                        // 50. If duration were 0 this would divide by zero.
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
            };
            timer.start();

            if (sharedPref.getBoolean("voz", true)) {
                // Get the text to speak
                String nextEx = getResources().getString(R.string.sn_weiter);

                // Start text-to-speech if setting is enabled
                ttsManager.initQueue(nextEx);
            }
        });

        ImageView boton_pausa = findViewById(R.id.pausa);
        boton_pausa.setOnClickListener(v -> {
            // Detener la animación del GIF
            gifImageView.stopAnimation();

            if (sharedPref.getBoolean("voz", true)) {
                // Get the text to speak
                String nextEx = getResources().getString(R.string.sn_pause);

                // Start text-to-speech if setting is enabled
                ttsManager.initQueue(nextEx);
            }

            // Set the pause flag to true
            isPaused = true;
        });

        //Left button
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(v -> {
            // Set the pause flag to true
            isPaused = true;
            // isCanceled stops this activity's timer on its next tick, so onCountdownFinish cannot
            // also start Pause_21 after finish().
            isCanceled = true;


            if (sharedPref.getBoolean("voz", true)) {
                //Next
                String nextEx = getResources().getString(R.string.pausa);
                String thisEx = ejercicioName;
                // The spoken text is the pause word followed by the current exercise name, with no
                // separator between them.
                ttsManager.initQueue(nextEx + thisEx);
            }

            // Intent to go to Pause_20
            Intent intent = new Intent(MainActivity20.this, Pause_20.class);
            // Left goes to Pause_20 and right to Pause_21; the timer running out also goes to
            // Pause_21.
            startActivity(intent);

            // Set the transition animation
            overridePendingTransition(0, 0);

            // Finish this activity
            finish();
        });

        //Right button
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(v -> {
            // Set the pause flag to true
            isPaused = true;
            isCanceled = true;

            if (sharedPref.getBoolean("voz", true)) {
                //Next
                String nextEx = getResources().getString(R.string.pausa);
                String thisEx = ejercicioNext;
                ttsManager.initQueue(nextEx + thisEx);
            }

            // Intent to go to Pause_21
            Intent intent = new Intent(MainActivity20.this, Pause_21.class);
            startActivity(intent);

            // Set the transition animation
            overridePendingTransition(0, 0);

            // Finish this activity
            finish();
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(v -> {
            // Abrir DialogCerrarRutina
            DialogCerrarRutina dialog = new DialogCerrarRutina
                    (MainActivity20.this);
            // Detener la animación del GIF
            gifImageView.stopAnimation();

            // Set the pause flag to true
            isPaused = true;
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(v -> {
            // Set the pause flag to true
            isPaused = true;

            // Detener la animación del GIF
            gifImageView.stopAnimation();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotated so the bar empties from the opposite side as progress falls toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // The listeners above use ttsManager, but it is created only here; this is safe because
        // clicks cannot arrive before onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Computed in int before widening to long; fine for seconds up to about two million.
        long millisTime = duration * 1000;

        // Use the duration value set earlier
        timer = new CountDownTimer(millisTime, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The first tick after a pause or cancel ends this timer for good; resuming relies
                // on the timer made by the continue button, not this one.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved every tick so the continue button can resume from the last shown
                    // value, at most 100 ms stale.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        // This restarts the animation even when the countdown is paused, so after returning the
        // GIF moves while the timer stays still.
        super.onStart();
        // Iniciar la animación del GIF
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detener la animación del GIF
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Abrir DialogCerrarRutina
        DialogCerrarRutina dialog = new DialogCerrarRutina
                (MainActivity20.this);
        // Detener la animación del GIF
        gifImageView.stopAnimation();

        // Set the pause flag to true
        isPaused = true;
    }

    /**
     * Runs when a timer reaches zero. It plays the whistle if "pito" is set, announces the next
     * exercise if "voz" is set, then replaces this screen with Pause_21. Both settings default to
     * true.
     */
    private void onCountdownFinish() {
        // Reset the progress bar
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            // Start sound if setting is enabled
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            //Next
            String nextEx = getResources().getString(R.string.pausa);
            String thisEx = ejercicioNext;
            ttsManager.initQueue(nextEx + thisEx);
        }

        // Start the Pause_21 activity
        Intent intent = new Intent(this, Pause_21.class);
        // Each live timer that reaches zero calls this; continue cancels the old timer first, so
        // only one starts Pause_21.
        startActivity(intent);

        // Set the transition animation
        overridePendingTransition(0, 0);

        // Finish the current activity
        finish();
    }

    private class DialogCerrarRutina {
        /**
         * Building the object shows the dialog at once; the instance itself is never used after
         * construction.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside touch closes it just like the close and continue
            // buttons. The timer stays paused until the continue button on the main screen is
            // pressed.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Flags the countdown; the paused timer has already cancelled itself.
                    isCanceled = true; // Set the 'isCanceled' flag to true
                    Intent preintent = (new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));
                    startActivity(preintent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    /**
     * Sets up and loads the Google Mobile Ads bottom banner.
     */
    private void setUpBottomBanner() {
        // Create an ad request with the test device registered.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice(DEVICE_ID)
                        .build();
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener for the AdView.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        // These null checks cover callbacks that can run before the banner is found, and pause,
        // resume and destroy are passed on to the AdView with its host's lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called when the activity is paused
    @Override
    public void onPause() {
        super.onPause();
        // Pause the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
