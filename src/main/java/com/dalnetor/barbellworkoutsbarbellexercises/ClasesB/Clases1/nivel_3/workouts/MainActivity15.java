/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise's GIF from assets,
 * counts down 35 seconds on a text label and a progress bar, and can speak prompts through
 * TTSManager when the "voz" preference is on. The click handlers and the timer callbacks share
 * isPaused, isCanceled and timeRemaining. Pausing only sets a flag, so the running timer cancels
 * itself on its next tick. Resuming builds a new timer from the last ticked remainder. When the
 * countdown ends, or forward is pressed, the screen moves to Pause_16; back goes to Pause_15, and
 * close or the back key asks before returning to Clase1ActivityNivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    private GifImageView gifImageView;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that interrupts the exercise; the timer checks it on each tick instead
     * of being cancelled directly.
     */
    private boolean isPaused = false;
    /**
     * Marks that the screen is being left, so a tick that is still pending stops the timer even if
     * isPaused were cleared.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick, updated about every 100 ms, so continuar can restart the
     * countdown from where it stopped.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Exercise data filled in onCreate and reused for the title, the detail screen and the spoken
     * announcements.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Name of the following exercise, spoken when this screen hands over to Pause_16.
     */
    String ejercicioNext;
    /**
     * Banner whose ad lifecycle is forwarded from onResume, onPause and onDestroy.
     */
    private AdView mBottomBanner;

    // Test device registered for ads
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen in portrait so the activity is not recreated by rotation, which would
        // restart the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Evita que la app cambie a modo horizontal
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo="yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_11);

        ImageView imageViewBasada = findViewById(R.id.image);
        imageViewBasada.setImageResource(R.drawable.clases_b_01);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF into memory because GifImageView plays from a byte array; if the
            // asset can't be read, the exception is swallowed and the screen continues without
            // animation.
            byte[] imageData = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(imageData);
            gifImageView.startAnimation();
        }catch (IOException e){
        }

        // Copies the exercise data into final locals so the anonymous info listener can capture
        // them.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ImageView ejer15 = findViewById(R.id.ejer15);
        ejer15.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses the exercise; the countdown stays stopped until
                // continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent it=new Intent(MainActivity15.this, DetailActivityClases.class);
                it.putExtra("titulo",titu);
                it.putExtra("desc",des);
                it.putExtra("gif",gif);
                it.putExtra("video",video);

                startActivity(it);
            }
        });
        sharedPref=PreferenceManager.getDefaultSharedPreferences(this);
        // Length of the exercise in seconds; the timers below use it as 35000 ms, and the progress
        // divisor becomes 350.
        duration=Integer.parseInt("35");

        ImageView botonInfo = findViewById(R.id.buttonInfoClases);
        botonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is built and shown inside its constructor, so no reference is kept.
                new DialogInfoGiantSet(MainActivity15.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // Cancels any timer still running, so that pressing continuar while counting
                // doesn't leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from timeRemaining rather than from the full duration; for example,
                // pausing at 20400 ms resumes the label at 20 and the bar at 58.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else
                            cancel();
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only assigned later in onCreate, but this runs on a click,
                    // after onCreate has finished.
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausar = findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The flag is read by the next tick, which then cancels the timer and leaves
                // timeRemaining at the last value shown.
                isPaused = true;
            }
        });

        ImageView atras = (ImageView) findViewById(R.id.left);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags are set before leaving so the timer stops itself instead of updating
                // views of a finishing activity.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;

                    ttsManager.initQueue(text + name);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant; finish() removes
                // this exercise from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView adelante = (ImageView) findViewById(R.id.right);
        adelante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String text = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;

                    ttsManager.initQueue(text + next);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the confirmation and pauses; if the dialog is dismissed, the countdown
                // stays paused until continuar is pressed.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView botonShare = findViewById(R.id.buttonShare);
        botonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sharing leaves the screen through a chooser, so the exercise is paused first.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar fill in the opposite direction as the progress
        // drops.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Ticks every 100 ms over duration*1000 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales the remaining time to percent by dividing by duration*10: 35000/350
                    // gives 100, 17500/350 gives 50, and 349 or less gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else
                    cancel();
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, for instance after
        // returning from the detail screen.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // Does not call super, so the back key asks for confirmation instead of closing the
        // exercise directly.
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a confirmation dialog for leaving the routine: only the exit button acts, and the
     * other two buttons just dismiss.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside also dismisses, with the same effect as the cancel buttons.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView boton_cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button boton_sure = (Button) dialog.findViewById(R.id.buttonSalir);
            Button boton_cancelar = (Button) dialog.findViewById(R.id.buttonContinuar);

            boton_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            boton_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the countdown before leaving so its onFinish can't also start
                    // Pause_16.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_3.class));
                    dialog.dismiss();
                    finish();

                }
            });
            boton_cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Shared end of both countdown timers: it empties the bar, whistles if "pito" is on (default
     * true), announces the next exercise if "voz" is on, then moves to Pause_16 and closes this
     * screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
                SoundPool.playWhistle(getApplicationContext());
            }
        if (sharedPref.getBoolean("voz", true)) {

            String text = getResources().getString(R.string.pausa);
            String next = ejercicioNext;

            ttsManager.initQueue(text + next);
        }
        Intent intent = new Intent(this, Pause_16.class);

        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; both
     * listener callbacks are left empty, so load and close events have no effect.
     */
    private void setUpBottomBanner() {
        // Request bottom Ad from AdMob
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
        // Null checks keep these lifecycle calls from failing if the banner view was not found in
        // the layout.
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
