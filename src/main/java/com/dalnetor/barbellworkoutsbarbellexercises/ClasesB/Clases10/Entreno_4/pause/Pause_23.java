/*
 * Runs a timed rest screen within a workout sequence. onCreate fills the views for one exercise,
 * wires the buttons and starts a countdown whose ticks redraw a seconds label and a progress bar.
 * Controls that leave or halt the screen set the shared isPaused or isCanceled flags, and the
 * running timer checks them on its next tick. The continue button builds a fresh timer from
 * timeRemaining. When a timer completes, it speaks or whistles according to stored preferences and
 * hands over to the next workout screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Countdown rest screen. It shows the exercise, runs a 60-second timer, and then opens
 * MainActivity23. Any navigation stops the running timer through the isPaused and isCanceled
 * flags. It holds the timer object only so continue can cancel it.
 */
public class Pause_23 extends AppCompatActivity {
    /**
     * Registered with AdRequest.Builder.addTestDevice in setUpBottomBanner, so a device with this
     * id receives test ads instead of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * ejercicio0Name is spoken by the left button, and ejercicioName by the right button and on
     * finish. onCreate loads both from the same string resource, so both buttons announce the same
     * text.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Rest length in seconds. It is also the divisor base for progress, so the bar maps the whole
     * duration onto 0 to 100.
     */
    private int duration;
    /**
     * Cleared only by the continue button. Ticks test it, so a pause takes effect within one 100
     * ms tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and dialog exit buttons before they leave the screen. Continue resets
     * it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled. It starts at 0 and only ticks
     * write it, so pressing continue before any tick hands 0 to the new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory with IOUtils and passes the bytes to GifImageView.
        // If the read throws, neither setBytes nor startAnimation runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        // Final copies so the anonymous listener below can capture them.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Tapping the info area pauses the countdown and opens DetailActivityClases. It passes the
        // title, description, GIF file name and video value as extras under titulo, desc, gif and
        // video.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });

        // Bottom banner ad
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds here. sharedPref is read later only for the pito and voz switches.
        String dur = "60";
        duration = Integer.parseInt(dur);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Use this to make the CCW rotation
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created before any timer starts, because onFinish and several buttons queue speech
        // through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Both operands are int, so the product is computed in int before widening: 60 * 1000 =
        // 60000 ms.
        long durationLong = this.duration * 1000;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and builds a DialogInfoClase10Entreno4 for this activity. The
        // reference is not stored.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno4 dialog = new DialogInfoClase10Entreno4(Pause_23.this);
            }
        });

        // Ticks every 100 ms. Cancellation on pause happens inside onTick, so onFinish runs only
        // if no pause or cancel was seen before the end.
        countDownTimer = new CountDownTimer(durationLong, 100) {
            @Override
            public void onTick(long millis) {
                // Non-short-circuit OR of two booleans, with the same result as ||. Once either
                // flag is set, this tick skips the update, so timeRemaining keeps the last shown
                // value.
                if (isPaused | isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates: 59950 ms shows 59, and the label reads 0 during
                    // the final second.
                    textView.setText(String.valueOf(millis / 1000));

                    // duration * 10 is 600 for 60 s, so 60000 ms gives 100, 30000 gives 50 and 599
                    // gives 0. The bar drains from 100 toward 0.
                    int progress = (int) (millis / (duration * 10));
                    progressBar.setProgress(progress);

                    // keep a reference of the time remaining
                    timeRemaining = millis;
                }
            }

            @Override
            public void onFinish() {
                // The pito and voz preferences default to true, so with nothing stored both the
                // whistle and the spoken exercise name play.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String string = ejercicioName;
                    ttsManager.initQueue(string);
                }
                progressBar.setProgress(0);
                // finishAffinity after starting MainActivity23 finishes this activity and the ones
                // beneath it with the same affinity in the task. Back from the next screen
                // therefore does not return here.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.

                start();
        // Closing opens the exit dialog, which shows itself from its constructor, and pauses the
        // countdown.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Sharing pauses the countdown before opening the system chooser with a plain-text
        // ACTION_SEND intent. Returning to the screen does not resume it.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resumes from timeRemaining. The earlier timer is cancelled first, so only one updates
        // the views.
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    final String string = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(string);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // A pause is seen one tick after the flag is set, and that tick does not store its
                // value. So remaining can exceed the true time left by up to one 100 ms interval.
                long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. Its onFinish plays no whistle, only the
                // optional spoken name, before moving to MainActivity23.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millis) {
                        if (isPaused | isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millis / 1000));

                            int progress = (int) (millis / (duration * 10));
                            progressBar.setProgress(progress);

                            // keep a reference of the time remaining
                            timeRemaining = millis;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            final String string1 = ejercicioName;
                            ttsManager.initQueue(string1);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.

                        start();
            }
        });

        // Pausing only sets the flag; the timer cancels itself on its next tick. The voz
        // preference decides whether the sn_pause string is spoken.
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String string = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(string);
                }
            }
        });

        // Sets both flags so the timer cancels on its next tick, then opens MainActivity22. It
        // calls finish rather than finishAffinity, so only this activity closes.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String string = ejercicio0Name;
                    ttsManager.initQueue(string);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Same steps as the left button, but it opens MainActivity23, the screen the countdown
        // would reach, without waiting out the rest.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String string = ejercicioName;
                    ttsManager.initQueue(string);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Restarts the GIF on every start, even when isPaused is still true after returning from
     * DetailActivityClases. The image then moves while the countdown stays halted.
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
     * super is not called, so back never leaves the screen directly. It shows the exit dialog and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a banner request with the test device registered. Both listener callbacks are empty,
     * so load and close events trigger nothing.
     */
    private void setUpBottomBanner() {
        // Initialize a AdRequest.Builder
        AdRequest.Builder builder = new AdRequest.Builder();

        // Add the test device.
        builder.addTestDevice(DEVICE_ID);
        // Create the ad request.
        AdRequest adRequest = builder.build();
        // Load bottom banner.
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
     * Forwards the activity lifecycle to the AdView. The null checks cover findViewById returning
     * null for the banner id.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses only the banner. The countdown flags are not touched here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Lets the AdView release its resources along with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds, wires and shows the exit confirmation from its constructor, so creating an instance
     * is enough. Both callers also set isPaused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            //Creating dialog box
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable lets back dismiss the dialog, with the same result as its close and
            // continue buttons: the dialog goes away and the countdown stays paused.
            dialog.setCancelable(true);
            // A transparent window background, so only the layout's own drawing appears around the
            // content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

            // Sets isCanceled so a live timer stops on its next tick, finishes this screen and
            // opens Clase10ActivityEntreno4.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno4.class));

                }
            });

            // Dialog continue only dismisses. isPaused stays true, so the countdown resumes only
            // through the screen's own continue button.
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
