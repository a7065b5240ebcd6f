/*
 * Runs a 60-second rest countdown before one barbell exercise, showing its animated GIF, title, a
 * draining progress bar and the seconds left, with an optional whistle and spoken cues through
 * TTSManager. A CountDownTimer ticking every 100 ms shares the isPaused and isCanceled flags with
 * every button: any handler that sets either flag makes the timer cancel itself on its next tick,
 * while timeRemaining keeps the last value shown. The continue button builds a new timer from
 * timeRemaining, because a cancelled timer is not restarted. When the countdown ends, the
 * next-exercise screen MainActivity16 opens and finishAffinity closes the task's stack. The left
 * and right arrows jump to MainActivity15 or MainActivity16 at once, and the close button or back
 * key opens an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {


    private SharedPreferences sharedPref;
    /**
     * Length of the rest in seconds, used both to build the timer and to scale the progress bar.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;

    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    /**
     * Read by each tick of whichever timer is running, and cleared only by the continue button.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, so the timer stops ticking on this
     * screen after it is left.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecondsUntilFinished seen by a running tick; the continue button seeds its new
     * timer with this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    //
    private AdView mBottomBanner;

    private GifImageView gifImageView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken only when the left arrow is pressed; ejercicioName serves as
        // the title, the detail screen's data and the spoken cue for moving on.
        ejercicio0Name = getResources().getString(R.string.barra_m6_1);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        final TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        this.gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            // The whole GIF is read into a byte array, because GifImageView is fed bytes rather
            // than a stream.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException e) {
            // Without the asset the screen just shows no animation
        }

        ImageView ejer = (ImageView) findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints all its visible pixels in colorRojo.
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        ImageView Imagen = findViewById(R.id.image);
        Imagen.setImageResource(R.drawable.clases_b_13);

        // Final copies let the anonymous listener below capture these values.
        final String nombre = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifA = ejercicioGif;
        final String video1 = ejercicioVideo;
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the rest; on return the countdown stays stopped until
        // the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent myIntent = new Intent(Pause_16.this, DetailActivityClases.class);
                myIntent.putExtra("titulo", nombre);
                myIntent.putExtra("desc", desc);
                myIntent.putExtra("gif", gifA);
                myIntent.putExtra("video", video1);
                Pause_16.this.startActivity(myIntent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // The bar is drawn turned 180 degrees, so its fill runs from the opposite end as it
        // empties.
        progressBar.setRotation(180);
        textView = (TextView) this.findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Despite the name, this is the total countdown length: 60 × 1000 = 60000 ms, not the tick
        // interval.
        long MILLIS_UNTIL_TIC = (duration) * 1000;

        ImageView info_clases = findViewById(R.id.buttonInfoClases);
        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno13(Pause_16.this);
            }
        });

        // A 100 ms interval keeps the pause check responsive: a pause takes effect within about a
        // tenth of a second.
        countDownTimer = new CountDownTimer(MILLIS_UNTIL_TIC, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Gives a percentage of the full rest: with duration 60 the divisor is 600, so
                    // 60000 ms gives 100 and 30000 ms gives 50.
                    int val = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(val);
                    timeRemaining = millisUntilFinished;
                } else {
                    // The timer cancels itself instead of being cancelled by the pause button, and
                    // timeRemaining keeps the value from the last unpaused tick.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                // Both sound settings default to true when the preference has never been stored.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)) {

                    String myText1 = ejercicioName;

                    ttsManager.initQueue(myText1);

                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(intent);
                Pause_16.this.overridePendingTransition(
                        0,
                        0);
                // finishAffinity closes this screen and the activities beneath it with the same
                // affinity, so back from MainActivity16 does not return to this pause.
                Pause_16.this.finishAffinity();

            }
        };

        countDownTimer.start();

        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself in its constructor, so the reference is never used
                // again.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text link through the system chooser; the rest is paused first,
                // since another app comes to the front.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                Pause_16.this.startActivity(Intent.createChooser(shareIntent, "Share with"));

            }
        });


        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes both the animation and the countdown after any pause, whether it came
                // from the pause button, the info buttons, sharing or the exit dialog.
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remainingTime = timeRemaining;
                // A fresh timer is built because the first one cancelled itself when it saw the
                // pause. If this is pressed without a pause, the running timer is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The progress is still scaled by the full 60 seconds, so a resume from 25000 ms
                // starts the bar at 41, not 100.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int val = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(val);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer, this finish path checks only the voice setting
                        // and plays no whistle.
                        if (sharedPref.getBoolean("voz", true)) {
                            String myText1 = ejercicioName;
                            ttsManager.initQueue(myText1);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        Pause_16.this.startActivity(intent);
                        Pause_16.this.overridePendingTransition(
                                0,
                                0);
                        Pause_16.this.finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        // Only the flag is set here; the running timer notices it and cancels itself on its next
        // tick.
        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });
        ImageView detbwe = findViewById(R.id.left);
        detbwe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so that the timer, still ticking until the next 100 ms check,
                // cancels itself instead of firing onFinish after the screen has been left.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                Pause_16.this.startActivity(intent);
                Pause_16.this.overridePendingTransition(
                        0,
                        0);
                // Plain finish, unlike the countdown's end, so only this screen leaves the back
                // stack.
                Pause_16.this.finish();

            }
        });

        ImageView detbws = findViewById(R.id.right);
        // Skips the rest of the countdown and opens the same next screen that the countdown's end
        // would open.
        detbws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                Pause_16.this.startActivity(intent);
                Pause_16.this.overridePendingTransition(
                        0,
                        0);
                Pause_16.this.finish();

            }
        });

    }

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
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never closes the screen directly; it pauses and asks through
     * the exit dialog.
     */
    public void onBackPressed() {
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation built and shown entirely in its constructor; it reads and writes the outer
     * activity's isCanceled flag.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it like the close icon, leaving the
            // rest paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CANCELO EL HILO COMO SEÑAL DE CONFIRMACION
                    isCanceled = true;
                    // Finishes this screen and opens Clase13ActivityEntreno13, the workout's
                    // overview screen.
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the countdown stays paused until the screen's own continue
                    // button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }



    /**
     * Configure the bottom banner ad.
     */
    private void setUpBottomBanner() {

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // The request is built with the DEVICE_ID constant marked as a test device.
        mBottomBanner.loadAd(adRequest);

        // Set the AdListener.
        mBottomBanner.setAdListener(new AdListener() {
            // Both listener callbacks are empty, so ad loading and closing have no effect on the
            // countdown.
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
        // The ad view is forwarded the activity's pause, resume and destroy events; the null
        // checks guard calls made before onCreate has assigned it.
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
