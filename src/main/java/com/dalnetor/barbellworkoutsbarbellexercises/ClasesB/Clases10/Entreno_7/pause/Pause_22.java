/*
 * Runs a 60-second rest countdown before the next exercise, showing that exercise's title and
 * animated GIF, a draining progress bar and the seconds left. A CountDownTimer ticking every 100
 * ms saves each active tick in the timeRemaining field. The pause, info, share and close actions
 * stop it by setting isPaused, and the timer cancels itself on its next tick. The continue button
 * builds a fresh timer from the saved time. When a timer finishes it plays optional cues and opens
 * MainActivity22, while the left and right arrows jump straight to MainActivity21 or
 * MainActivity22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every pause path works through two flags that the running timer reads on each tick, so the flags
 * must be set before the timer's next callback for a stop to take effect.
 */
public class Pause_22 extends AppCompatActivity {
    private TTSManager ttsManager = null;

    private AdView mBottomBanner;

    /**
     * Text and asset names for the upcoming exercise, and for the previous one in ejercicio0Name;
     * they are passed to the detail screen and spoken by the voice cues.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    //duracion en segundos de la pausar
    private int duration;
    /**
     * Set by the pause, info, share, close, back and arrow actions, and cleared only by the
     * continue button; while true, any tick cancels the timer instead of updating the display.
     */
    private boolean isPaused =false;
    /**
     * Set when leaving the screen (arrows or the exit button in the close dialog), so the timer
     * stops even though isPaused alone would already do so.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer started by the continue button so that it can be cancelled before a new one
     * replaces it.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Sent as a test device id when the banner ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is used only in portrait, so rotation is locked before it is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The previous exercise's name is spoken when the left arrow goes back to MainActivity21.
        ejercicio0Name = getResources().getString(R.string.barra_m9_10);
        ejercicioName = getResources().getString(R.string.barra_m9_8);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        // The GIF name is both opened from assets below and forwarded to the detail screen, so the
        // file must exist under this exact name in assets.
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";


        // Final copies let the anonymous click listener below capture these values.
        final String titu = ejercicioName;
        final String des =ejercicioDesc;
        final String g =ejercicioGif;
        final String v = ejercicioVideo;

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(titu);

        gifImageView = findViewById(R.id.gifImageView);

        // The whole GIF is read into memory with IOUtils and handed to the view as bytes; an
        // IOException leaves the view empty.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // sin el gif la pantalla sigue sin animacion
        }

        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image_view = findViewById(R.id.image);
        image_view.setImageResource(R.drawable.clases_b_10);

        LinearLayout linearLayout = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first, so the rest period does not run
        // out while the user reads the description or watches the video.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_22.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPause = findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        // Default preferences hold the "pito" (whistle) and "voz" (voice) switches, each read with
        // true as the default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The rest length is parsed from a string; 60 seconds gives a 60000 ms timer and a
        // progress divisor of 600.
        String number = "60";
        duration = Integer.parseInt(number);

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Inicializa el objeto TTS a nivel de clase
        ttsManager = new TTSManager();
        // The TTS manager must be initialised with this activity before any initQueue call from
        // the timers or the buttons.
        ttsManager.init(this);

        // Configura el temporizador para el período de descanso
        long timeRemaining = 1000 * duration;

        // The info dialog stops the animation and the countdown; only the continue button restarts
        // them.
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno7(Pause_22.this);
            }
        });

        // Ticks every 100 ms so that the bar moves smoothly and a pause is noticed within about a
        // tenth of a second.
        countDownTimer = new CountDownTimer(timeRemaining, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing cannot stop the timer directly from outside, so the tick checks the
                // flags and cancels itself; after that, onFinish does not run.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100 and 30000 ms
                    // gives 50, a percentage of the rest period left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // The outer field is named explicitly because a local variable in onCreate has
                    // the same name.
                    Pause_22.this.timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // On a normal finish the optional whistle sounds, then the next exercise's name is
                // spoken.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                // finishAffinity closes this activity and the ones below it in the task, so Back
                // from the workout screen does not return to the rest screen; the zero transition
                // makes the switch instant.
                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finishAffinity();

            }
        }.start();

        ImageView close = findViewById(R.id.buttonClose);
        // The close button shows the exit dialog and pauses; dismissing the dialog leaves the
        // countdown stopped until continue is pressed.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        // Sharing pauses first, because the chooser covers the screen while the timer would
        // otherwise keep running.
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        // Resumes the rest: it clears both flags before starting the new timer, because a set flag
        // would make the new timer cancel itself on its first tick.
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This value comes from the last active tick; if continue is pressed while the
                // first timer is still running, that timer is cancelled first.
                long timeRemaining = Pause_22.this.timeRemaining;

                // If the first timer is still running, it is cancelled here so that two timers
                // never race to update the views or open MainActivity22.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, starting from the saved remaining time; its
                // finish handler speaks the exercise name and moves on.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {


                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            Pause_22.this.timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();

            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        // The pause button only sets the flag; the running timer stops itself on its next tick,
        // and the saved remaining time stays at the last active value.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }


            }
        });

        ImageView left = findViewById(R.id.left);
        // Goes back to the previous exercise; setting both flags stops the timer before this
        // activity finishes, so its finish handler cannot open MainActivity22 as well.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent i = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        // Skips the rest and opens the next exercise at once, stopping the timer the same way as
        // the left arrow.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent i = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();
            }
        });

    }

    /**
     * The GIF animates only while the activity is visible; onStop stops it again.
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
     * Back does not leave directly; it shows the exit dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * A confirmation dialog with a transparent window and no title. Created only for its side
     * effect of showing itself, it keeps no reference.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling with Back or an outside tap just dismisses the dialog, like the close and
            // continue buttons, and leaves the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving the routine sets isCanceled so that the stopped timer cannot resume, then
            // returns to the routine's overview screen.
            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno7.class));
                }
            });

            // Closing the dialog does not restart the timer; the screen's own continue button does
            // that.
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
     * Builds the ad request, loads the banner and attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            public void onAdClosed() {

            }
        });
    }

    /**
     * The banner is paused, resumed and destroyed along with the activity, and each call checks
     * for null.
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
}
