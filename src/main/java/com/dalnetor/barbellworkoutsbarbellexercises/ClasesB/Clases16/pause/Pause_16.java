/*
 * Shows a 60-second rest countdown before the next exercise, with that exercise's name, a looping
 * GIF from the app assets, a progress bar and a seconds readout. A CountDownTimer ticking every
 * 100 ms updates the readout and bar and saves the time left in timeRemaining. Every control that
 * leaves or interrupts the screen only sets isPaused or isCanceled, and the running timer's next
 * onTick sees the flag and cancels itself. The continue button starts a new timer from
 * timeRemaining. When a timer finishes, it can play a whistle and speak the exercise name,
 * depending on the "pito" and "voz" preferences, then opens MainActivity16 and closes the task's
 * activities with finishAffinity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private AdView mBottomBanner;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It sets the first timer's length and is also the divisor base for
     * the progress value on every tick.
     */
    private int duration;

    private TextView textView;

    /**
     * Read by both timers' onTick. A click only sets the flag, so a timer stops on its next tick,
     * within about one 100 ms interval, rather than at the moment of the click.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left by the left or right arrow or the exit dialog, so that a
     * timer still ticking cancels itself instead of reaching onFinish and opening MainActivity16 a
     * second time.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a tick while running. The continue button uses it as the
     * length of the new timer. It stays 0 until the first tick records a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private TTSManager ttsManager = null;

    /**
     * ejercicio0Name is only spoken when the left arrow goes back to MainActivity15. The other
     * four strings describe the exercise coming next and feed the title, the GIF, the spoken cue
     * and the detail screen.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set screen orientation in portrait
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios); // set layout resource

        ejercicio0Name = getResources().getString(R.string.barra_m3_6);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        // Asset file name, opened through getAssets() just below. ejercicioVideo is only passed on
        // to the detail screen.
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // load image from assets
        try {
            // get input stream
            InputStream ims = getAssets().open(ejercicioGif);
            // load image as bytes
            byte[] bytes = IOUtils.toByteArray(ims);
            // If the asset cannot be opened or read, the catch block below leaves the view without
            // an image and the rest of the screen still sets up.
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch(IOException ex) {
        }

        ImageView ejercicio0 = (ImageView) findViewById(R.id.ejer16);
        ejercicio0.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN draws the icon in colorRojo while keeping the icon's own shape.
        ejercicio0.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_16);

        // The info listener below reads these locals, so each click sends the values they held
        // when onCreate ran.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif0 = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Nothing in the shown lifecycle methods restarts the timer when the detail screen
                // closes; the user has to press the continue button.
                isPaused = true; // stop timer
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif0);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // show bottom banner ad
        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // This parses to 60, so duracion below is 60 * 1000 = 60,000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it draw from the opposite end. That makes the bar
        // visibly empty out while the countdown falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // The TTS manager is set up before the timer starts, so onFinish and the click handlers
        // can queue speech.
        ttsManager.init(this);

        final int interval = 100; // 100 ms

        final long duracion = duration * 1000;

        // dialog with info exercises
        ImageView info0 = (ImageView) findViewById(R.id.buttonInfoClases);
        info0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // stop timer
                new DialogInfoClase16(Pause_16.this);
            }
        });


        // start timer function
        countDownTimer = new CountDownTimer(duracion, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // After this cancel, timeRemaining keeps the value from the previous tick. That
                // value is where a later resume starts.
                if (isPaused || isCanceled) {
                    cancel();
                }
                else {
                    // Whole seconds, rounded down: 59,900 ms shows "59", and anything under 1,000
                    // ms shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration * 10 = 600, so the value is a share of 100 for a
                    // 60-second rest: 60,000 ms gives 100, 30,000 gives 50 and 599 gives 0.
                    int seconds = (int)(millisUntilFinished / (duration * 10));
                    progressBar.setProgress(seconds);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both preference keys default to true, so sound and voice are on until a setting
                // stores false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // no transition animation
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity. MainActivity16, started just above, stays.
                finishAffinity();
            }
        }.start();

        // cerrar la actividad
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true; // stop timer
            }
        });

        // compartir la rutina
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // stop timer
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false; // resume timer
                isCanceled = false;

                // A new CountDownTimer is created on each resume, because a cancelled one is not
                // restarted here. A timer that is still running is cancelled first, so only one
                // can reach onFinish.
                long duracion = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for the saved remaining time, but the progress formula still
                // divides by duration * 10. The bar therefore carries on from where it stopped
                // instead of refilling: 30,000 ms left still shows 50.
                countDownTimer = new CountDownTimer(duracion, interval) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        }
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int seconds = (int)(millisUntilFinished / (duration * 10));
                            progressBar.setProgress(seconds); // set progressbar
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish path checks only the "voz" preference and plays no whistle;
                        // the rest matches the first timer's onFinish.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0); // no transition animation
                        finishAffinity();
                    }
                }.start();
            }
        });


        // pausa
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only the flag and the GIF are changed here. The running timer cancels itself on
                // its next tick, and timeRemaining then holds the resume point.
                isPaused = true; // stop timer
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        // click for left ImageView
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before leaving, so the running timer cancels on its next tick
                // instead of finishing and opening MainActivity16 on top of MainActivity15.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // no transition animation
                // Unlike the timer's onFinish, this only closes the current activity and leaves
                // the rest of the back stack in place.
                finish();
            }
        });

        // click for right ImageView
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Going forward by hand opens the same screen as a finished countdown, but without
                // the whistle and with finish() rather than finishAffinity().
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0); // no transition animation
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, but the timer stays paused
        // until the continue button is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back never closes the screen directly. It opens
        // the exit dialog and pauses the timer and GIF.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true; // stop timer
    }


    // bottom banner admob
    private void setUpBottomBanner() {

        // Every banner request registers DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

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

    @Override
    public void onResume() {

        super.onResume();

        // The null check covers a call before onCreate has assigned the banner. The same check is
        // repeated in onPause and onDestroy.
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



    // dialog for close rutina
    private class DialogCerrarRutina {
        /**
         * Built and shown straight from the constructor, so each "new DialogCerrarRutina(...)"
         * puts up its own dialog. The timer is already paused by whoever opened it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not resume the countdown. It stays paused until the screen's
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the running timer as cancelled before the screen closes, so no pending
                    // tick can still reach onFinish and open MainActivity16.
                    isCanceled = true;
                    finish();
                    // The dialog is not dismissed first; it belongs to this activity and goes with
                    // it when finish() runs.
                    startActivity(new Intent(getApplicationContext(), ClaseB_16Activity.class));
                }
            });

            // Does the same as the close icon: it hides the dialog and keeps the paused state as
            // it is.
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
