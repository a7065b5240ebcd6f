/*
 * Runs a rest countdown shown before one exercise of a workout. It shows the exercise's title and
 * an animated GIF read from assets, and counts down 60 seconds on a flipped progress bar and a
 * seconds label. When the count ends it plays a whistle and speaks the exercise name, each only if
 * its preference allows, then opens the next exercise screen. Every click handler and both timers
 * share the isPaused and isCanceled flags. A running timer cancels itself on its next tick once
 * either flag is set, and the continue button starts a fresh timer from the stored timeRemaining.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    /**
     * Registered as a test device in setUpBottomBanner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * ejercicio0Name is spoken by the left arrow before it opens the previous screen, and
     * ejercicioName is spoken whenever the next screen opens.
     */
    String ejercicioName, ejercicioGif, ejercicioDesc, ejercicioVideo, ejercicio0Name;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Set by every handler that leaves or interrupts the screen, and cleared only by the continue
     * button, so a pause lasts until that button is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen for good, so a timer left running cancels itself on its next
     * tick.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Updated on each tick that is not stopped by a flag, so it holds the milliseconds still left
     * when a pause began.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    private AdView mBottomBanner;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fixed to portrait, so a rotation does not recreate the activity and restart the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m2_8);
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";

        final TextView texto = findViewById(R.id.titulo);
        texto.setText(ejercicioName);

        //Gif

        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be read, the exception is caught and the screen carries on without
        // an animation.
        try {
            InputStream in = getAssets().open(ejercicioGif);
            byte[] imageRead = IOUtils.toByteArray(in);
            gifImageView.setBytes(imageRead);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        ImageView icon = findViewById(R.id.ejer24);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageWeider = findViewById(R.id.image);
        imageWeider.setImageResource(R.drawable.clases_b_10);

        // Copied into final locals so the anonymous info listener below can read them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        // Pauses the countdown before opening the exercise detail screen, which receives the
        // title, description, GIF and video extras.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textoPausa = findViewById(R.id.textPausa);
        textoPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds here, not read from sharedPref, which is read
        // only for the "pito" and "voz" flags.
        String durationString = "60";
        duration = Integer.parseInt(durationString);

        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar visually drains the other way as progress falls toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Convert seconds to millis
        long durationMillis = duration * 1000;

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                new DialogInfoClase10Entreno14(Pause_24.this);

            }
        });

        // Ticks every 100 ms over 60000 ms. Each tick checks the shared flags first, because
        // pausing only sets a flag and the timer stops itself on its next tick.
        timer = new CountDownTimer(durationMillis, 100) {

            public void onTick(long millisUntilFinished) {

                if(isPaused || isCanceled){
                    cancel();

                } else {

                    // Integer division truncates, so 59999 ms left shows "59" and the last second
                    // shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // The divisor is duration * 10, which is 600 for 60 seconds. For example,
                    // 30000 ms left gives 50 and 60000 ms gives 100, so progress runs from 100
                    // down toward 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            // The whistle and the spoken name are each gated by a preference that defaults to true
            // when never set.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }

                progressBar.setProgress(0);

                //Abrir siguiente actividad
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the activities below it in the
                // task that share its affinity, so going back from the next exercise does not land
                // on this rest screen.
                finishAffinity();
            }

        };

        timer.start();

        ImageView cerrar = findViewById(R.id.buttonClose);
        // Shows the leave-routine dialog and pauses. Closing the dialog without leaving keeps
        // isPaused true, so the countdown stays stopped until continue is pressed.
        cerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                { new DialogCerrarRutina(Pause_24.this);

                    gifImageView.stopAnimation();

                    isPaused = true;
                }
            }
        });

        //Compartir
        ImageView share = findViewById(R.id.buttonShare);
        // Pauses the countdown, then opens the system chooser to share a plain-text message.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                sendIntent.setType("text/plain");

                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        // Continuar
        final ImageView ok = findViewById(R.id.continuar);
        // Resumes after any pause. It clears both flags, cancels the old timer and builds a new
        // one that lasts timeRemaining.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Speaks the resume phrase only when the "voz" preference is on, which it is by
                // default.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Cancels the old timer directly, in case it has not yet stopped itself on a tick.
                if (timer != null) {
                    timer.cancel();
                }
                // Starts from the stored remainder, but progress still divides by duration * 10,
                // so the bar resumes at the same fraction. For example, 42000 ms left gives 70.
                timer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {

                        if(isPaused || isCanceled){
                            cancel();

                        } else {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);

                        //Abrir siguiente actividad
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                };

                timer.start();

            }
        });

        // Pause sets the flag, and the running timer cancels itself within about 100 ms. The GIF
        // stops and the pause phrase is spoken if the "voz" preference is on.
        ImageView pausar = findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        // Both flags are set before navigating, so a timer still running stops on its next tick
        // and cannot reach onFinish and open the next screen as well.
        final ImageView iconLeft = findViewById(R.id.left);
        iconLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicio0Name);
                }

                //Abrir actividad anterior
                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this activity is closed.
                finish();
            }
        });

        // Skips the rest and goes to the next exercise, using the same flag handling as the left
        // arrow.
        final ImageView iconRight = findViewById(R.id.right);
        iconRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(ejercicioName);
                }

                //Abrir siguiente actividad
                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * Restarts the GIF each time the activity becomes visible. It does not clear isPaused, so a
     * paused countdown stays paused.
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
     * Back never leaves directly. It opens the leave-routine dialog and pauses the countdown, just
     * like the close button.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a dialog when constructed, and the constructor is its only member, so
     * callers only create it and keep no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context c) {

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by tapping outside or pressing back is allowed and has the same effect as
            // the close and continue buttons, which only dismiss.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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

            // Leaving sets isCanceled so the paused or running timer cannot later open the next
            // exercise. It then finishes this activity and opens the workout screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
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

    /**
     * Builds an ad request that includes DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener callbacks do nothing.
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

    /**
     * Forwards the lifecycle to the banner, with a null check for the case where the view was
     * never found.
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

    /**
     * Destroys the banner when the activity is destroyed, under the same null check as in onResume
     * and onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
