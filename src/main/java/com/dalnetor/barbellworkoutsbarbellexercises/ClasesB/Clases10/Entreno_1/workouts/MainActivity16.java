/*
 * Runs one timed exercise screen in a workout sequence. It shows a header image, the exercise
 * title and a GIF read from assets, then counts down 35 seconds, updating a number and a progress
 * bar on each tick. The buttons and dialogs share the isPaused, isCanceled and timeRemaining
 * fields: a tick that sees either flag cancels the timer, and Continue builds a new timer from the
 * saved remaining time. On finish or on the arrow buttons, it can whistle and speak through TTS,
 * depending on the "pito" and "voz" preferences, then opens a pause screen and finishes itself.
 * Closing goes through a confirm dialog, and the bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Set once in onCreate and read by the listeners, the voice prompts and onCountdownFinish;
     * ejercicioNext is the text spoken before the screen reached on finish or the right arrow.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    // Banner
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Both flags are polled by the timer on each tick rather than stopping it directly, so a pause
     * takes effect on the next tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a running tick, in milliseconds; it stays 0 until the first tick
     * stores a value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private int duration;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Ejercicio

        ejercicioName = getResources().getString(R.string.barra_m8_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_7);
        ejercicioGif = "barra_m8_7.gif";
        ejercicioVideo = "ArEkpNtyN3k";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);

        int imageRes = R.drawable.clases_b_10;
        ((ImageView)findViewById(R.id.image)).setImageResource(imageRes);

        int imageTitulo = R.id.titulo;
        ((TextView)findViewById(imageTitulo)).setText(ejercicioName);

        int imageGif = R.id.gifImageView;
        gifImageView = (GifImageView)findViewById(imageGif);
        // Reads the whole asset into memory before starting the animation; if the asset cannot be
        // opened, the exception is swallowed and the screen carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException exception) {
        }

        // Final locals capture the exercise values here for the info listener's intent extras.
        final String titu, des, g, v;
        titu = ejercicioName;
        des = ejercicioDesc;
        g = ejercicioGif;
        v = ejercicioVideo;

        int imageIDEj = R.drawable.ic_tool_8;
        ((ImageView)findViewById(R.id.ejer16)).setImageResource(imageIDEj);

        LinearLayout wrl = (LinearLayout) findViewById(R.id.info);
        wrl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Marks the countdown paused so the next tick cancels it; onStart restarts only
                // the GIF, so the countdown waits for Continue after the detail screen closes.
                isPaused = true;
                Intent i = new Intent(MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        // duración del ejercicio

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duration is in seconds, and the countdown start (35 × 1000 = 35000 ms) and the progress
        // divisor both derive from it.
        duration = Integer.parseInt("35");


        // Info

        int infoClases = R.id.buttonInfoClases;
        ((ImageView)findViewById(infoClases)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno1(MainActivity16.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Continuar

        int imageIDContinuar = R.id.continuar;
        ((ImageView)findViewById(imageIDContinuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // If Continue is pressed before any tick has stored a value, timeRemaining is
                // still 0 and the new timer starts from 0.
                long startTime = timeRemaining;
                // Any earlier timer is cancelled first, so only one timer runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long timeRemaining) {
                        // Once a flag is set, the next tick (within 100 ms) cancels the timer, and
                        // onFinish is not called. Resuming builds a new timer from the saved
                        // timeRemaining.
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            // Dividing by duration × 10 (350 here) maps the remaining milliseconds
                            // onto a 0–100 scale, for example 35000 / 350 = 100 at the start and
                            // 17500 / 350 = 50 halfway.
                            int progress = (int) (timeRemaining / (duration * 10));
                            progressBar.setProgress(progress);
                            // The tick parameter shadows the field, so the outer instance is named
                            // explicitly to save the value a later Continue resumes from.
                            MainActivity16.this.timeRemaining = timeRemaining;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The key defaults to true, so voice prompts play unless the preference has been
                // saved as false.
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pausa

        int imageIDPausa = R.id.pausa;
        ((ImageView)findViewById(imageIDPausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is set after the voice prompt; the GIF stops at once, but the timer
                // stops on its next tick.
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                // Setting isCanceled too makes the old timer cancel on its next tick instead of
                // carrying on after this activity finishes.
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String greeting1 = getResources().getString(R.string.pausa);
                    // The left arrow announces this exercise's own name before opening Pause_16.
                    String greeting2Th = ejercicioName;
                    String volverEntrenar = (greeting1 +  greeting2Th);
                    ttsManager.initQueue(volverEntrenar);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Zero animation resources make the switch to the pause screen look like an
                // in-place change.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)) {
                    String greeting1 = getResources().getString(R.string.pausa);
                    // The right arrow announces ejercicioNext and goes to Pause_17, the same
                    // target as a finished countdown.
                    String greeting2Th = ejercicioNext;
                    String volverEntrenar = (greeting1 +  greeting2Th);
                    ttsManager.initQueue(volverEntrenar);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Back

        int imageIDBack = R.id.buttonClose;
        ((ImageView)findViewById(imageIDBack)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The dialog is only shown here, and the timer is paused whatever the user then
                // picks.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir

        int imageIDShare = R.id.buttonShare;
        ((ImageView)findViewById(imageIDShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        ///////////////////////////////////////////// Progreso Animation ////////////////////////////////////////////

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains toward the opposite end from the
        // default.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS

        ttsManager = new TTSManager();
        ttsManager.init(MainActivity16.this);

        long startTime = duration * 1000;

        countDownTimer = new CountDownTimer(startTime, 100) {

            @Override
            public void onTick(long timeRemaining) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    // Integer division truncates, so 12900 ms shows "12" and gives progress 12900
                    // / 350 = 36.
                    int progress = (int) (timeRemaining / (duration * 10));
                    progressBar.setProgress(progress);
                    MainActivity16.this.timeRemaining = timeRemaining;
                } else {
                    cancel();
                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();

            }

        };
        // The first countdown starts immediately on creation; Continue later replaces this timer
        // with a new one.
        countDownTimer.start();

    }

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
     * Without calling super, Back never closes the screen directly and always shows the exit
     * dialog instead.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Clears the bar, since the last tick can leave it slightly above zero.
        progressBar.setProgress(0);

        // Pito

        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            String greeting1 = getResources().getString(R.string.pausa);
            String greeting2Th = ejercicioNext;
            String volverEntrenar = (greeting1 +  greeting2Th);
            ttsManager.initQueue(volverEntrenar);
        }

        // Completing the countdown leads to Pause_17 and removes this screen from the back stack.
        Intent intent = new Intent(this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();

    }

    /**
     * Builds and shows the dialog entirely in its constructor, so callers create it only for that
     * effect and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Being cancelable lets an outside touch or Back dismiss it like the close icon does,
            // leaving isPaused set.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button botonCerrarEntreno = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog, so the countdown
            // stays stopped until the on-screen Continue button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            botonCerrarEntreno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes the timer cancel itself on its next tick before the
                    // routine screen is opened and this one finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno1.class));
                    dialog.dismiss();
                    finish();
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

    // Anuncios

    private void setUpBottomBanner() {

        // BANNER
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The request built above names DEVICE_ID as a test device; the load result is not
        // checked.
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events have no effect on the workout.
        mBottomBanner.setAdListener(new AdListener() {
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
        // The null checks cover the case where the layout lacks the banner view, because
        // findViewById would then return null.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Only the banner is paused here; the countdown depends on isPaused and is not touched
            // by the lifecycle.
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner releases its resources when the activity ends, for example
            // after finish() on leaving this screen.
            mBottomBanner.destroy();
        }

    }

}
