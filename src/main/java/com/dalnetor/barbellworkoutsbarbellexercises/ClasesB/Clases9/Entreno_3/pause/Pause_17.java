/*
 * Runs a one-minute rest countdown between two barbell exercises, showing the next exercise's
 * title and looping animation and then opening the next workout screen when time runs out. A
 * CountDownTimer ticks every 100 ms, writing the seconds left, a progress value and the last
 * remaining time into shared fields. The click handlers for pausing, the info and share buttons,
 * and the close dialog only set isPaused, so the next tick cancels the timer. Continue builds a
 * fresh timer from timeRemaining, and the left and right arrows set isCanceled and jump to the
 * neighbouring workout screens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds all countdown state as instance fields, so every listener and both timer instances read
 * and write the same isPaused, isCanceled and timeRemaining values.
 */
public class Pause_17 extends AppCompatActivity {

    private TextView textView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds, used both to build the timer and as the divisor that turns
     * milliseconds into a progress value.
     */
    private int duration;
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause-style actions and cleared only by the continue button; a running timer
     * checks it on every tick and cancels itself when it is true.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the exit button so a timer that is still ticking stops rather than
     * redrawing a screen that is being left.
     */
    private boolean isCanceled = false;
    String ejercicio0Name,ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Last millisecond value seen by onTick, and the starting length of the timer the continue
     * button builds; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string, so the left arrow announces the same title as the right
        // arrow and the timer's end.
        ejercicio0Name = this.getResources().getString(R.string.barra_m3_19);
        ejercicioName = this.getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView textejerciciotitulo = (TextView) findViewById(R.id.titulo);
        textejerciciotitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        InputStream stream;

        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // can't be opened, the catch leaves the view empty and the rest of the screen still loads.
        try {
            // Obtiene input stream
            stream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(stream);

            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();

        } catch (IOException ex) {

        }
        // Tints the exercise marker red to highlight the current position in the routine.
        ImageView imageEj17 = (ImageView) findViewById(R.id.ejer17);
        imageEj17.setImageResource(R.drawable.ic_ejercicios);
        imageEj17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageTop = (ImageView) findViewById(R.id.image);
        imageTop.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture the strings.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; it is not resumed on return,
                // because onStart restarts only the animation and isPaused stays true.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);

                startActivity(intent);
            }

        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textView1 = (TextView) findViewById(R.id.textPausa);
        textView1.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds; the preferences loaded just above are only read later for the
        // whistle and voice switches.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the other side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is initialised here, before any timer or button that calls initQueue
        // can fire.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // This value is in milliseconds: 60 seconds gives 60000.
        long millisInFuture = (duration * 1000);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase9Entreno3(Pause_17.this);
            }
        });

        // Ticks every 100 ms over 60000 ms; start() is chained onto construction, so the countdown
        // begins as soon as onCreate reaches this point.
        mCountDownTimer = new CountDownTimer(millisInFuture, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps milliseconds onto 0–100: at the start 60000 /
                    // 600 = 100, halfway 30000 / 600 = 50, and the last tick gives close to 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                   // Pausing is cooperative: the flag is checked only here, so the timer stops on
                   // the first tick after the flag changes, up to 100 ms later, and timeRemaining
                   // keeps the value from the tick before.
                   cancel();
                }

            }

            // When the countdown ends, the whistle and the spoken exercise name each play only if
            // their preference is on, and both default to on when the key is absent.
            public void onFinish() {
                if (sharedPref.getBoolean("pito",true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz",true)) {
                    String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                // finishAffinity closes this screen and the activities below it in the same task,
                // so back from the next workout screen does not return to this rest screen.
                finishAffinity();

            }

        }.start();

        //Cerrar rutina
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and freezes the timer through isPaused while the dialog is
        // open.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown in the same way as the info button.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resumes from the saved remaining time rather than from the full 60 seconds.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Copies timeRemaining before the old timer is cancelled, so the new timer starts
                // from the last value recorded.
                long timeLeft = timeRemaining;

               // Cancels any earlier timer so that two countdowns never update the same views.
               if (mCountDownTimer != null) {
                   mCountDownTimer.cancel();
               }
               // The new timer replaces mCountDownTimer, so a later continue cancels this one; its
               // ticks follow the same 0–100 mapping, since duration is unchanged.
               mCountDownTimer = new CountDownTimer(timeLeft, 100) {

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

                   // Unlike the first timer, this one only speaks the exercise name and plays no
                   // whistle before moving on.
                   public void onFinish() {
                       if (sharedPref.getBoolean("voz", true)) {
                           String toSpeak = ejercicioName;
                           ttsManager.initQueue(toSpeak);
                       }

                       progressBar.setProgress(0);

                       Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                       startActivity(intent);

                       overridePendingTransition(0, 0);
                       finishAffinity();

                   }

               }.start();
           }
        });

        // Pausing stops the animation, lets the next tick cancel the timer, and speaks the pause
        // phrase if voice is enabled.
        ImageView pausa2 = (ImageView) findViewById(R.id.pausa);
        pausa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }


            }
        });

        ImageView imageView4 = (ImageView) findViewById(R.id.left);
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set, so a ticking timer cancels itself and does not keep updating
                // while the previous workout screen opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = ejercicio0Name;
                    ttsManager.initQueue(toSpeak);
                }


                // Goes back to the previous workout screen, and finish() removes only this rest
                // screen from the stack.
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the pause and goes straight to the next workout screen, speaking its
        // name first if voice is enabled.
        ImageView imageView3 = (ImageView) findViewById(R.id.right);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = ejercicioName;
                    ttsManager.initQueue(toSpeak);
                }


                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    /**
     * Restarts the animation each time the screen becomes visible, whatever the countdown state;
     * the timer itself is left as it was.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();

    }

    /**
     * Stops the animation whenever the screen leaves view; the timer keeps running unless a flag
     * has been set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Replaces the default back behaviour: super is not called, so back opens the exit dialog and
     * pauses the countdown instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_17.this);
        gifImageView.stopAnimation();
        isPaused = true;


    }

    /**
     * Builds and shows the exit confirmation from its constructor, so creating an instance is all
     * a caller needs to do.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by touching outside it; like the close and
            // stay buttons, that leaves the countdown paused until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Close
            ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonStay = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Leaving marks the countdown as canceled, closes this screen and opens the routine's
            // main screen.
            buttonExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));

                }
            });

            buttonStay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Loads the bottom ad banner with the fixed device id registered as a test device; the
     * listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest bottomBannerAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bottomBannerAdRequest);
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
     * Forwards the activity's resume to the banner; the null check covers the case where the
     * banner was never found in the layout.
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
     * Destroys the banner along with the activity so it does not outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
