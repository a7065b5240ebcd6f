/*
 * A countdown screen that runs for a fixed number of seconds and then opens MainActivity18. It
 * shows the exercise title, an animated GIF loaded from assets and a timer with a progress bar.
 * Every button handler and the timer share the isPaused, isCanceled and timeRemaining fields.
 * Pause only raises a flag, and the running timer cancels itself on its next tick. Continue starts
 * a fresh timer from timeRemaining. Next and previous raise both flags and open MainActivity18 or
 * MainActivity17, while close and back open an exit dialog. An ad banner is loaded and follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Countdown length in seconds. onTick also uses it to scale the remaining milliseconds into
     * progress values.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    private TTSManager ttsManager = null;

    /**
     * Read by every tick. Setting it makes the active timer cancel itself. It is cleared only by
     * the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left through next, previous or the dialog's exit button, so that no
     * leftover timer keeps ticking.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the most recent tick. Continue restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_superset);

        // Name of the preceding exercise. It is only spoken when the previous button is pressed.
        ejercicio0Name = getResources().getString(R.string.barra_m6_4);
        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";


        TextView TVTitulo = (TextView) findViewById(R.id.titulo);
        TVTitulo.setText(ejercicioName);

        //Animation
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory and handed to the view as bytes. If the asset
        // cannot be opened, the exception is ignored and no animation is shown.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Estatica
        final ImageView imageViewEjercicio = (ImageView) findViewById(R.id.ejer18);
        imageViewEjercicio.setImageResource(R.drawable.ic_ejercicios);
        imageViewEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView imageViewRutina = (ImageView) findViewById(R.id.image);
        imageViewRutina.setImageResource(R.drawable.clases_b_07);


        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        LinearLayout imageView = (LinearLayout) findViewById(R.id.info);
        // Pauses the countdown and opens the detail screen. The extras titulo, desc, gif and video
        // carry the values captured above.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


// Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_18.this);
        // The duration comes from a fixed literal, so the countdown is 10 seconds and millis below
        // is 10000.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn mirrored while it shrinks.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millis = duration * 1000;
        ImageView imageViewInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the timer and the GIF, then shows DialogInfoSuperSet. The timer stays paused
        // until continue is pressed.
        imageViewInfo.setOnClickListener(v -> {
            gifImageView.stopAnimation();
            isPaused = true;
            DialogInfoSuperSet dialogInfoSuperSet = new DialogInfoSuperSet(Pause_18.this);
        });


        // Ticks every 100 ms. Both this timer and the one built by continue share the same tick
        // logic.
        countDownTimer = new CountDownTimer(millis, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing or leaving only sets flags; the running timer notices them on its next
                // tick (within about 100 ms) and cancels itself. Only continue cancels a timer
                // from outside, through countDownTimer.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time to a 0 to 100 scale. For example, with 4500 ms left
                    // and a 10 s duration, 4500 / 100 gives progress 45, while the text shows 4500
                    // / 1000 = 4.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {

                // The "pito" and "voz" preferences default to true when unset, so the whistle and
                // speech play unless turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishes this activity and the ones below it in the task that share its
                // affinity, so back from MainActivity18 does not return here.
                finishAffinity();
            }
        }.start();


        ImageView imageButtonCerrar = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit dialog and pauses the countdown. Dismissing the dialog does not resume
        // it.
        imageButtonCerrar.setOnClickListener(v -> {
            DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
            gifImageView.stopAnimation();
            isPaused = true;
        });

        ImageView imageButtonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the countdown and opens the system chooser with the store link as plain text.
        imageButtonShare.setOnClickListener(v -> {
            gifImageView.stopAnimation();
            isPaused = true;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share with"));
        });

        ImageView imageButtonContinuar = (ImageView) findViewById(R.id.continuar);
        // Speaks the resume prompt, restarts the GIF and clears both flags before building a new
        // timer.
        imageButtonContinuar.setOnClickListener(v -> {
            if (sharedPref.getBoolean("voz", true)) {
                String text = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(text);
            }
            gifImageView.startAnimation();
            isPaused = false;
            isCanceled = false;
            long millis1 = timeRemaining;
            // Cancels any timer still running. Without this, pressing continue while not paused
            // would leave two timers updating the same views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Runs only for the time left. Progress still divides by the full duration, so the bar
            // resumes at the level it stopped. For example, 4500 ms left continues from 45.
            countDownTimer = new CountDownTimer(millis1, 100) {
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

                // Unlike the first timer's finish, this one plays no whistle. It only speaks the
                // exercise name and moves on.
                public void onFinish() {
                    if (sharedPref.getBoolean("voz", true)) {
                        String text = ejercicioName;
                        ttsManager.initQueue(text);
                    }

                    progressBar.setProgress(0);
                    Intent intent = new Intent(Pause_18.this, MainActivity18.class);

                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finishAffinity();
                }
            }.start();
        });


        /* ### BOTON PAUSA */
        ImageView imageButtonPausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag. The timer notices it within one tick, and timeRemaining keeps the
        // last value for continue.
        imageButtonPausa.setOnClickListener(v -> {

            gifImageView.stopAnimation();
            isPaused = true;

            if (sharedPref.getBoolean("voz", true)) {
                String text = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(text);
            }
        });


        /* #### BOTON SIGUIENTE */
        ImageView imageButtonDerecha = (ImageView) findViewById(R.id.right);
        // Both flags stop the running timer before MainActivity18 opens. Here finish() closes only
        // this activity.
        imageButtonDerecha.setOnClickListener(v -> {
            isPaused = true;
            isCanceled = true;

            if (sharedPref.getBoolean("voz", true)) {
                String text = ejercicioName;
                ttsManager.initQueue(text);
            }

            Intent intent = new Intent(this, MainActivity18.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        });

        /* #### BOTON ATRAS */
        ImageView imageButtonIzda = (ImageView) findViewById(R.id.left);
        // Same as next, but it announces the preceding exercise and goes back to MainActivity17.
        imageButtonIzda.setOnClickListener(v -> {
            isPaused = true;
            isCanceled = true;

            if (sharedPref.getBoolean("voz", true)) {
                String text = ejercicio0Name;
                ttsManager.initQueue(text);
            }

            Intent intent = new Intent(this, MainActivity17.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        });

    }

    /**
     * Restarts the GIF whenever the activity becomes visible again, even if isPaused is still
     * true. The timer itself stays paused.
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
     * Replaces the default back behaviour. It shows the exit dialog and pauses the timer instead
     * of closing the screen.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Inicia ADS
     */

    private void setUpBottomBanner() {
        // Builds the ad request with DEVICE_ID registered as a test device, then loads it into the
        // bottom banner.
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
     * Forwards resume, pause and destroy to the banner. The null checks cover calls made before
     * the banner is looked up in onCreate.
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
     * Termina ADS
     */

    /**
     * Clase DIALOG CERRAR RUTINA
     */
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog inside the constructor. The object is not kept, so callers
         * only create it for this side effect.
         */
        private DialogCerrarRutina(Context context) {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside also dismisses it, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeImage = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            closeImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Marks the screen canceled so any timer still running stops, then closes it and opens
            // Clase7ActivityNivel_2.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_2.class));
                }
            });

            // Only dismisses the dialog. The countdown stays paused until the screen's own
            // continue button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    /**
     * Termina DIALOG CERRAR RUTINA
     */

}
