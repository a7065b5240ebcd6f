/*
 * Shows a 60-second get-ready countdown before a barbell exercise, with the exercise title, a
 * looping GIF and a banner ad, then opens the next workout screen. onCreate wires everything: a
 * timer ticks every 100 ms into a seconds label and a progress bar, and when it finishes it plays
 * the whistle and speaks the exercise name, each only if its preference is on, before launching
 * MainActivity18. Pause, info, share, close and back only set isPaused, which makes the running
 * timer cancel itself on its next tick. The continue button is the only path that builds a new
 * timer from timeRemaining, and the left and right buttons skip at once to MainActivity17 or
 * MainActivity18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause;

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
import android.text.format.DateUtils;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {


    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, and also the divisor that maps remaining milliseconds onto the
     * progress scale.
     */
    private int duration;
    private TextView textView;
    /**
     * Spoken when skipping back with the left button; it loads the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    private TTSManager ttsManager = null;
    /**
     * Shared between the click handlers and the timers: any tick that sees isPaused or isCanceled
     * cancels its timer instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set by the skip buttons and the exit dialog so a later tick stops the timer; only the
     * continue handler clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last displayed tick, from which the continue handler restarts.
     * Stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by the continue handler, which cancels the old instance before creating the new
     * one.
     */
    private CountDownTimer timer;
    private SharedPreferences sharedPref;
    private com.felipecsl.gifimageview.library.GifImageView gifImageView;
    String ejercicioGif;
    String ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        // Asset file name read into the GIF view below and passed to the detail screen.
        ejercicioGif = "barra_m9_7.gif";
        // Passed unchanged to the detail screen under the "video" extra.
        ejercicioVideo = "SMvzBHcu_UI";

        TextView TITULO = (TextView) findViewById(R.id.titulo);
        TITULO.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into memory because the GIF view takes a byte array; if the
        // asset cannot be opened, the view stays empty and the rest of onCreate still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        ImageView vectorImage0 = (ImageView) findViewById(R.id.ejer18);
        vectorImage0.setImageResource(R.drawable.ic_ejercicios);
        ImageView view0 = (ImageView) vectorImage0;
        // SRC_IN tints only the opaque pixels of the exercise icon with the red color.
        view0.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous listener below can capture them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        (info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening the detail screen pauses the countdown; it resumes only when the
                // continue button is pressed after returning.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String durationStr = "60";
        // The duration is fixed at 60 seconds; the preferences read above only switch the whistle
        // and the voice.
        duration = Integer.parseInt(durationStr);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes the fill shrink toward the opposite end as the
        // countdown runs.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 60 seconds becomes 60000 ms for the timer.
        long durationMillis = duration * DateUtils.SECOND_IN_MILLIS;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno7(Pause_18.this);
            }
        });

        timer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing works by letting the next tick cancel this timer, so up to one 100 ms
                // interval can pass after the flag is set, and timeRemaining keeps the last shown
                // value.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors the label: 59999 ms shows 59, and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 60 the divisor is 600, so 60000 ms gives 100, 30000 ms gives
                    // 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                // Both sound preferences count as on when they were never set.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = ejercicioName;
                    ttsManager.initQueue(textToBeSpoken);
                }
                progressBar.setProgress(0);

                Intent intentMainActivity;
                intentMainActivity = new Intent(Pause_18.this, MainActivity18.class);

                startActivity(intentMainActivity);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and those below it with the same affinity,
                // so going back from the next screen does not return here.
                finishAffinity();

            }
        };
        timer.start();

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, and the countdown is paused right after, while the
                // dialog stays open.
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"
                );
                // The chooser lets the user pick which app sends the plain-text message.
                Pause_18.this.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToBeSpoken);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If continue is pressed before any tick, timeRemaining is still 0 and the new
                // timer starts with zero length. The progress divisor still uses the full
                // duration, so the bar picks up where it stopped.
                long durationMillis = timeRemaining;

                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(durationMillis, 100) {
                    @Override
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
                    @Override
                    public void onFinish() {
                        // Unlike the first timer, this finish handler plays no whistle; only the
                        // voice preference is checked.
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToBeSpoken = ejercicioName;
                            ttsManager.initQueue(textToBeSpoken);
                        }
                        progressBar.setProgress(0);


                        Intent intentMainActivity;
                        intentMainActivity = new Intent(Pause_18.this, MainActivity18.class);

                        startActivity(intentMainActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                timer.start();
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pause only sets the flag; the running timer notices on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToBeSpoken);
                }
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags means any further tick cancels the timer instead of updating
                // the views of the finishing screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = ejercicio0Name;
                    ttsManager.initQueue(textToBeSpoken);
                }


                Intent intentMainActivity;
                // Goes back to the previous exercise screen; finish() closes only this activity,
                // unlike the finishAffinity used when the countdown ends.
                intentMainActivity = new Intent(Pause_18.this, MainActivity17.class);


                startActivity(intentMainActivity);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToBeSpoken = ejercicioName;
                    ttsManager.initQueue(textToBeSpoken);
                }


                Intent intentMainActivity;
                // Skips the rest of the pause and opens the same screen the countdown would open
                // when it ends.
                intentMainActivity = new Intent(Pause_18.this, MainActivity18.class);


                startActivity(intentMainActivity);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even while the countdown is
        // paused.
        gifImageView.startAnimation();}

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();}

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of leaving, and pauses the countdown.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device before the banner loads.
        AdRequest newRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(newRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner resume, pause and destroy follow the activity lifecycle; the null checks skip
        // them if the banner field was never set.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the exit confirmation as soon as it is constructed; callers keep no
     * reference to it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog like the close icon does.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss, leaving isPaused set, so the
            // countdown stays stopped until the screen's own continue button is used.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Leaving marks the countdown canceled, finishes this screen and opens
                    // Clase13ActivityEntreno7.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno7.class);
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


}
