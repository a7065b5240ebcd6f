/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title, an animated
 * GIF read from assets, and a 35-second countdown with a progress bar and seconds text. One
 * CountDownTimer drives the screen: its onTick writes the remaining time into the shared
 * timeRemaining field only while isPaused and isCanceled are both false, and cancels itself
 * otherwise. The pause, info, share, close and back handlers only set isPaused, so the continue
 * button is the one way to restart counting, by building a new timer from timeRemaining. When the
 * count ends, or an arrow is pressed, the screen may speak or whistle, opens the matching pause
 * activity and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds, and also the base of the progress divisor, so it must be
     * non-zero before any timer ticks.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, close, share and back handlers. The timer checks it on each tick and
     * cancels itself, so clearing it alone does not restart counting.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen. Like isPaused, it makes the next tick cancel the timer.
     */
    private boolean isCanceled = false;
    /**
     * The last remaining milliseconds seen by an active tick. Continue resumes from this value, so
     * it can trail the real time by up to one 100 ms tick interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Force Portrait
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Texts for this exercise and the next one. ejercicioNext is spoken when leaving by the
        // right arrow or when the count ends.
        ejercicioName = getResources().getString(R.string.barra_m6_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_4);
        ejercicioGif = "barra_m6_4.gif";
        ejercicioVideo = "gOW7JYrP3xw";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        //Copiamos Imagen
        ImageView fondo = (ImageView) findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_07);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream stream = null;
        // Loads the whole GIF from assets into memory for the view. On an IOException the view is
        // left without an image and the screen still runs.
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Intent
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;

        //Imegenes de Maquinas
        ImageView ejer17 = (ImageView) findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the four exercise extras and pauses counting. Counting
        // stays paused after returning until continue is pressed, because onStart only restarts
        // the GIF.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc2);
                intent.putExtra("gif", gif2);
                intent.putExtra("video", video2);
                startActivity(intent);
            }
        });

        //Sonidos y Descanso
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first countdown runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        //popUp Info Activity
        ImageView buttonInfoDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity17.this);
            }
        });

        //Anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Continuar
        ImageView cont = (ImageView) findViewById(R.id.continuar);
        // Resumes by replacing the timer rather than restarting it. The old timer is cancelled,
        // both flags are cleared, and a new 100 ms timer is built for timeRemaining. For example,
        // a resume after 12.4 s have elapsed starts from 22600 ms.
        cont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long timeToResume = timeRemaining;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(timeToResume, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining milliseconds to a 0–100 scale. With duration 35
                            // the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                timer.start();

                // Speech is on unless the "voz" preference is false. ttsManager is created later
                // in onCreate, but before any click can run.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }

            }
        });

        //Pause
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        // Stops the GIF and sets isPaused. The running timer cancels itself on its next tick,
        // leaving timeRemaining at the last active value.
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pausar = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausar);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        // Goes back to the Pause_17 rest screen and announces the current exercise. Setting
        // isCanceled first makes any tick still queued cancel the timer before finish.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(speech + ejercicio);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class); // go to Pause
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead to Pause_18 and announces the next exercise; onCountdownFinish goes to the
        // same screen.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String ejercicioRight = ejercicioNext;
                    ttsManager.initQueue(speech + ejercicioRight);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class); // go to Pause
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //popUp Cerrar Actividad
        ImageView buttonCloseDialog = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit dialog and pauses. Dismissing the dialog does not clear isPaused, so
        // continue is still needed to resume.
        buttonCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share with
        ImageView buttonShareDialog = (ImageView) findViewById(R.id.buttonShare);
        // Sends the app's store link as plain text through a chooser and pauses the count.
        buttonShareDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String texto = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar shrinks from the opposite side as progress falls from 100
        // to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //Tts
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //CountDownTime
        int totalTimeCountInMilliseconds = duration * 1000;
        // First run of the countdown. progressBar and textView are assigned above, and onTick
        // needs them before its first call.
        timer = new CountDownTimer(totalTimeCountInMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        timer.start();
    }


    /**
     * Builds and shows the exit confirmation dialog from its constructor, so callers create an
     * instance and drop it. The close icon and the continue button only dismiss it, which leaves
     * the count paused. Exit sets isCanceled, opens Clase7ActivityNivel_3 and finishes this
     * activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Btns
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
                public void onClick(View view) {
                    isCanceled = true;
                    Intent myIntent = new Intent(getApplicationContext(), Clase7ActivityNivel_3.class);
                    startActivity(myIntent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Iniciamos gif despu√©s del descanso
    @Override
    protected void onStart() {
        super.onStart();

        // Restarts only the animation when the screen returns. The countdown stays in whatever
        // state isPaused left it.
        gifImageView.startAnimation();

    }

    //Paramos gif
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();

    }

    /**
     * Does not call super, so back never closes the screen directly. Instead it shows the exit
     * dialog and pauses.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches zero without being cancelled. It zeroes the bar, plays the whistle
     * unless "pito" is false, and speaks the next exercise unless "voz" is false. It then replaces
     * this screen with Pause_18 without a transition animation.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String speech = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(speech + ejercicio);
        }

        startActivity(new Intent(MainActivity17.this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener only forwards to the superclass callbacks, so load and close events change
        // nothing here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume() {
        // Resume the AdView.
        super.onResume();
        // The AdView follows the activity lifecycle: it resumes here and is paused and destroyed
        // below, each call skipped if the banner field is null.
        if (mBottomBanner != null){
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        // Pause the AdView.
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        super.onDestroy();
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

}
