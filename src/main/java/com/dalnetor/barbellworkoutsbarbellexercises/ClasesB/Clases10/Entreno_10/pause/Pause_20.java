/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise name, a looping GIF
 * read from assets and a bottom banner ad, then opens MainActivity20 when time runs out. A
 * CountDownTimer updates the seconds text and a progress bar on each tick and records
 * timeRemaining. Buttons set the shared isPaused or isCanceled flags, and the next tick that sees
 * either flag cancels the timer. The continuar button resumes by building a new timer from
 * timeRemaining. Side arrows jump to MainActivity19 or MainActivity20, and back or close opens a
 * confirm dialog that can leave for Clase10ActivityEntreno10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen whose whole setup, including the timer and every button handler, happens in
 * onCreate.
 */
public class Pause_20 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in setUpBottomBanner, so the matching device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Filled in onCreate; the name is shown as the title and spoken, and all four strings are
     * handed to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when the left arrow moves to MainActivity19.
     */
    String ejercicio0Name;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Length of the rest in seconds; used both for the timer length in milliseconds and for
     * scaling the progress bar.
     */
    private int duration;
    /**
     * Read by every tick; once true, the running timer cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so any tick that still arrives stops the timer.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecondsUntilFinished seen by a tick; continuar restarts from it, and it stays 0
     * until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time continuar is pressed.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m8_5);
        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory; if the read fails, the catch leaves the view
            // without an animation and setup carries on.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView imageView;
        imageView = findViewById(R.id.ejer20);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but paints it fully in colorRojo.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);

        // Final copies so the anonymous click listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown at its next tick; coming back from the detail screen does
                // not resume it, only continuar does.
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Turning the bar by 180 degrees makes it empty from the opposite end.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Set up with this activity before any initQueue call in the handlers below.
        ttsManager.init(this);

        // 60 * 1000 = 60,000 ms; the int product fits before widening to long.
        long l = duration * 1000;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno10 dialog = new DialogInfoClase10Entreno10(Pause_20.this);
            }
        });

        // A 100 ms interval gives about 600 ticks over the minute, so the bar moves smoothly.
        countDownTimer = new CountDownTimer(l, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59,950 ms shows as "59".
                    String timeLeftFormatted = String.valueOf(millisUntilFinished / 1000);
                    textView.setText(timeLeftFormatted);

                    // With duration 60 this divides by 600: 60,000 ms gives 100, 30,000 ms gives
                    // 50, and the bar reaches 0 at the end.
                    int pgs = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(pgs);
                    // Saved so continuar can restart from this point.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing works by cancelling from inside the tick; timeRemaining keeps the
                    // last value written.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                // "pito" defaults to true, so the whistle plays unless the preference was turned
                // off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // "voz" defaults to true; it gates every spoken announcement on this screen.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_20.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // MainActivity20 does not return here.
                finishAffinity();
            }
        };
        countDownTimer.start();

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself in its constructor; setting isPaused halts the countdown
                // while the user decides.
                new Pause_20.DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                // Shares a plain-text store link through the system chooser; the timer is paused
                // first.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Resources res = getResources();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = res.getString(R.string.sn_weiter);
                    // Spoken before the countdown restarts.
                    ttsManager.initQueue(sn_weiter);
                }

                gifImageView.startAnimation();
                // Both flags are cleared so the new timer's ticks are not cancelled straight away.
                isPaused = false;
                isCanceled = false;

                // Read before cancelling; a pause at 42,300 ms resumes with a new 42,300 ms timer.
                long millisLeft = timeRemaining;
                // Stops the old timer so two timers never update the same views.
                countDownTimer.cancel();
                // The tick logic matches the first timer, so pausing and resuming can repeat any
                // number of times.
                countDownTimer = new CountDownTimer(millisLeft, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            String timeLeftFormatted = String.valueOf(millisUntilFinished / 1000);
                            textView.setText(timeLeftFormatted);

                            int pgs = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(pgs);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioName = Pause_20.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }
                        // Clears the bar before leaving, then clears the task the same way as the
                        // first timer.
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Unlike close or back, pausing only stops the GIF and timer and speaks sn_pause;
                // no dialog appears.
                isPaused = true;
                Resources res = getResources();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = res.getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any tick arriving before the activity is gone cancels the
                // timer.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicio0Name = Pause_20.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicio0Name);
                }
                // Goes to the previous exercise; finish() removes only this activity, not the rest
                // of the task.
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the countdown and opens the next exercise at once.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = Pause_20.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirm dialog as the close button and
        // pauses the countdown.
        new Pause_20.DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a confirm dialog in its constructor; the created instance is not kept
     * anywhere.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window lets the shape drawn by the layout show instead of the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves the countdown paused, so the user must press continuar to
                    // resume.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks the timer cancelled before finishing this screen and opening
                    // Clase10ActivityEntreno10.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno10.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same as the close icon: it only dismisses and does not restart the timer.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Loads one banner request; the listener callbacks do nothing.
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

    @Override
    public void onResume() {
        super.onResume();
        // Resume the AdView
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the AdView
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView
        if (mBottomBanner != null) {
            // onDestroy releases the banner after the activity itself is torn down, and the null
            // check covers a banner that was never found.
            mBottomBanner.destroy();
        }
    }
}
