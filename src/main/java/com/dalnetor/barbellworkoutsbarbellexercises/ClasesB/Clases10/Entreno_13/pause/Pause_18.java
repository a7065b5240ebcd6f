/*
 * Runs a 60-second rest countdown before an exercise, showing that exercise's title and GIF, a
 * progress bar and a seconds counter, with an ad banner below. Every button handler talks to the
 * running timer only through the shared isPaused and isCanceled flags. Each tick checks both
 * flags, and if either is set the timer cancels itself, leaving timeRemaining at its last value.
 * Continuar then builds a fresh timer from timeRemaining. When a timer finishes, or the right
 * arrow is pressed, the screen moves on to MainActivity18; the left arrow goes back to
 * MainActivity17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    private GifImageView gifImageView;
    private AdView mBottomBanner;


    private ProgressBar progressBar;
    /**
     * Countdown length in seconds. It sets the timer's total milliseconds and the divisor that
     * scales the remaining time to the progress bar.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Set by every handler that halts the countdown (pause, info, share, close, back). The running
     * timer only sees it on its next tick, up to 100 ms later.
     */
    private boolean isPaused;
    /**
     * Set when leaving the screen by the arrows or the exit dialog, so a timer still ticking after
     * finish() cancels itself.
     */
    private boolean isCanceled;
    /**
     * Last remaining time written by a running tick. Continuar restarts from this value, so it
     * must only be updated while the timer is neither paused nor canceled.
     */
    private long timeRemaining;
    /**
     * The timer that is currently running, kept so Continuar can cancel it before starting a new
     * one. Without this, two timers could write to the same views.
     */
    private CountDownTimer activeTimer;
    private TTSManager ttsManager = null;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when the left arrow is pressed. It is loaded from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;




    /**
     * Builds the whole screen: content, GIF, ad, countdown and button handlers. The first timer
     * starts partway through, before the buttons that control it are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Resets the flags so a fresh instance starts counting immediately.
        isPaused = false;
        isCanceled = false;
        timeRemaining = 0;


        ejercicio0Name = getResources().getString(R.string.barra_m6_7);


        //-------------------------- GIF ----------------------------------------------------------

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // Asset file name read by getAssets().open and also forwarded to the detail screen.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // GifImageView byte array source
            InputStream inputStream = getAssets().open(ejercicioGif);
            // GifImageView plays from a byte array, so the whole asset is read into memory before
            // the animation starts.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_ejercicios);
        // Tints the icon with colorRojo using SRC_IN, so the drawable's shape keeps only the new
        // colour.
        ejer18.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener below can capture the current values.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String Gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Halts the countdown, then opens DetailActivityClases with the title, description, GIF
        // and video extras. On return the timer stays stopped until Continuar is pressed.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", Gif);
                intent.putExtra("video", video);
                Pause_18.this.startActivity(intent);
            }
        });
        //--------------------------- ANUNCIO ----------------------------------------------------------------------------------------------------------------------------

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        //------------------------- TIMER --------------------------------------------------------




        TextView preparate = findViewById(R.id.textPausa);
        preparate.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds, giving totalMilis 60000 below.
        duration = Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains in the opposite visual direction as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        // Initialised here, before any timer or button can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        long countDownInterval = 100; // actualizar cada 100 milisegundos

        long totalMilis = duration * 1000;//60 segundos

        ImageView info2 = (ImageView) findViewById(R.id.buttonInfoClases);
        // Halts the countdown and constructs DialogInfoClase10Entreno13 with this activity.
        info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno13 dialogInfoClase10Entreno13 = new DialogInfoClase10Entreno13(Pause_18.this);

            }
        });



        // Ticks every 100 ms over 60000 ms.
        CountDownTimer countDownTimer = new CountDownTimer(totalMilis, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));
                    // The divisor is duration*10, which is 600 for 60 s. So 60000 ms gives 100,
                    // 30000 gives 50 and 599 gives 0: the bar runs from 100 down to 0.
                    int millisToShow = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(millisToShow);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing is done by cancelling. This tick skips its updates, so timeRemaining
                    // keeps the previous tick's value.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // The "pito" and "voz" preferences default to true when unset, so the whistle and
                // speech are on unless turned off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    // Announces the exercise that comes next.
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the others below it in the task, so back
                // from MainActivity18 does not return here.
                finishAffinity();
            }
        };
        // Recorded so a later Continuar can cancel this timer.
        activeTimer = countDownTimer;
        countDownTimer.start();


        //------------------------- CERRAR -------------------------------------------------------

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Constructing the dialog shows it, and the countdown is halted while it is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                // Closing the dialog with X or its own continue button does not clear this. The
                // countdown resumes only via Continuar.
                isPaused = true;
            }
        });

        //------------------------- SHARE --------------------------------------------------------

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text share through the system chooser, with the countdown halted
                // first.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        //------------------------- CONTINUAR ----------------------------------------------------

        ImageView buttonContinuar = findViewById(R.id.continuar);
        // Resumes by replacing the timer instead of restarting the old one.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String ta = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ta);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Stops any timer still running, for example when Continuar is pressed without a
                // pause first. Two timers would otherwise race on timeRemaining and the views.
                if (activeTimer != null) {
                    activeTimer.cancel();
                }
                long countDownInterval = 100;
                // Remaining time saved by the last unpaused tick. If paused at 42300 ms, the new
                // timer runs for 42300 ms and the bar restarts at 42300/600 = 70.
                long totalMillis = timeRemaining;
                CountDownTimer countDownTimerContinuar = new CountDownTimer(totalMillis, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still scaled by the full duration, so the bar continues from where
                            // it stopped instead of refilling.
                            int millisToShow = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(millisToShow);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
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
                };
                activeTimer = countDownTimerContinuar;
                countDownTimerContinuar.start();
            }
        });

        //------------------------- PAUSA --------------------------------------------------------

        ImageView buttonPausa = findViewById(R.id.pausa);
        // Only sets the flag and stops the GIF. The timer cancels itself on its next tick.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ta = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ta);
                }
            }
        });

        //------------------------- NAVIGATE -----------------------------------------------------

        final ImageView buttonLeft = findViewById(R.id.left);
        // Both flags are set so the countdown ends here. Then it moves to MainActivity17 and
        // closes only this activity.
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true) == true) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_18.this.finish();
            }
        });

        // Skips the rest and jumps straight to MainActivity18. Unlike a natural finish, it uses
        // finish() rather than finishAffinity() and plays no whistle.
        final ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true) == true) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_18.this.finish();
            }
        });
    }
    /**
     * Restarts the GIF whenever the activity becomes visible again. This affects only the
     * animation, not the paused state of the countdown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }
    /**
     * Stops the GIF while hidden. The countdown is not affected here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    ////------------------------ FONDO -----------------------------------------------------------

    private class DialogCerrarRutina {
        /**
         * All the work happens in the constructor: it builds, wires and shows the dialog, so the
         * caller just creates it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Transparent window background, so only the layout's own shape is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView x = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            x.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Marks the countdown canceled, closes this activity and opens the
            // Clase10ActivityEntreno13 screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    Pause_18.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }
    //---------------------------- ANUNCIOS ---------------------------------------------------


    private void setUpBottomBanner() {
        // Builds one request with DEVICE_ID registered as a test device and loads it. The listener
        // callbacks below do nothing.
        final AdRequest bottomBannerAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomBannerAdRequest );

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
     * Resumes the banner with the activity. The null check covers a call before onCreate has
     * assigned it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner while the activity is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner's resources when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


    /**
     * Back does not leave the screen. It opens the exit dialog and halts the countdown, so leaving
     * happens only through that dialog's Salir button.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

}
