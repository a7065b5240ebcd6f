/*
 * Runs one timed exercise of a giant-set workout. It shows the exercise title and an animated GIF
 * read from assets, then counts down 35 seconds on a text label and a progress bar before moving
 * on to the Pause_20 screen. The shared flags isPaused and isCanceled let any control stop the
 * countdown at its next tick. timeRemaining keeps the last ticked value, so the continue button
 * can build a fresh timer from it. Spoken cues and a whistle depend on the "voz" and "pito"
 * preferences, and every way out of the screen finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    /**
     * Exercise texts set in onCreate; ejercicioName and ejercicioNext are read again later to
     * build the spoken cue when moving back or forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private TTSManager ttsManager = null;
    /**
     * Set by each control that interrupts the exercise. A running timer checks it on every tick
     * and cancels itself; only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves for another screen, so a tick that still arrives cancels instead of
     * writing to the views.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, used only to scale the progress bar; the countdown length in
     * milliseconds is built separately in onCreate.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick while running; the continue button starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m1_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_10);
        ejercicioGif = "barra_m1_10.gif";
        ejercicioVideo = "yeTtpNDL0k8";
        ejercicioNext = getResources().getString(R.string.barra_m1_2);

        //imagen
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_01);

        //titulo
        TextView tituloText = findViewById(R.id.titulo);
        tituloText.setText(ejercicioName);

        //ejercicio
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read fully into memory and handed to the view as bytes; if the asset cannot
        // be opened the view stays empty and the countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can pass the exercise details on.
        final String finalejercicioName = ejercicioName;
        final String finalejercicioDesc = ejercicioDesc;
        final String finalEjercicioGif = ejercicioGif;
        final String finalEjercicioVideo = ejercicioVideo;

        //boton ejercicio
        ImageView ejer19 = findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);

        //info
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {  @Override
        public void onClick(View view) {

            gifImageView.stopAnimation();
            // The countdown stops at its next tick while the detail screen is open; the user
            // resumes it with the continue button.
            isPaused = true;

            Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);

            intent.putExtra("titulo", finalejercicioName);
            intent.putExtra("desc", finalejercicioDesc);
            intent.putExtra("gif", finalEjercicioGif);
            intent.putExtra("video", finalEjercicioVideo);

            startActivity(intent);

        }
        });

        //sharedPref
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String time = "35";
        // Parsed to 35 seconds; the ticks divide by this value times 10 to get a percentage.
        duration = Integer.parseInt(time);

        //boton info
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoGiantSet dialogInfo = new DialogInfoGiantSet(MainActivity19.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //boton continuar
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the exercise: clears both flags and replaces the timer with one that
                // runs only for the time that was left.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Crear un nuevo CountDownTimer con el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining rather than the full 35 s. For example, a pause taken
                // at 20400 ms resumes showing 20 on the label and 20400/350 = 58 on the bar.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress is the percentage of time left: millisUntilFinished / (35 *
                            // 10). That gives 35000/350 = 100 at the start and 17500/350 = 50
                            // halfway.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Almacenar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // El temporizador ha sido pausado o cancelado, cancelar el timer
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // El temporizador ha finalizado
                        onCountdownFinish();
                    }
                };

                // Iniciar el temporizador
                countDownTimer.start();

                //text to speech
                Boolean Voz = sharedPref.getBoolean("voz", true);
                // Voice cues default to on when the "voz" preference has never been saved.
                if (Voz) {
                    String finalText = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(finalText);
                }
            }
        });

        //boton pausa
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                //text to speech
                Boolean Voz = sharedPref.getBoolean("voz", true);
                if (Voz) {
                    String finalText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(finalText);
                }

                // Setting the flag does not stop the timer at once; the timer cancels itself when
                // its next tick sees the flag.
                isPaused = true;
            }
        });

        //boton anerior
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops at its next tick instead of
                // continuing behind the next screen.
                isPaused = true;
                isCanceled = true;

                //text al speech
                Boolean Voz = sharedPref.getBoolean("voz", true);
                if (Voz) {
                    String PauseText = getResources().getString(R.string.pausa);
                    // The spoken text is the pause string joined directly to the current exercise
                    // name, with no separator added here.
                    String finalText = PauseText + ejercicioName;
                    ttsManager.initQueue(finalText);
                }

                // Opens Pause_19 without a transition animation; finish() removes this activity,
                // so back from there does not return to this timer.
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //boton sig
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //text al speech
                Boolean Voz = sharedPref.getBoolean("voz", true);
                if (Voz) {
                    String PauseText = getResources().getString(R.string.pausa);
                    String finalText = PauseText + ejercicioNext;
                    ttsManager.initQueue(finalText);
                }

                // Skipping forward leads to the same Pause_20 screen that the countdown reaches on
                // its own in onCountdownFinish.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //boton cerrar
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor; the GIF and timer are paused
                // behind it.
                DialogCerrarRutina dialoclose = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //boton share
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed plain-text link through the system chooser. The timer was paused
                // first and stays paused after returning.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String string = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(Intent.EXTRA_TEXT, string);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // These views must be assigned before the timer below starts, because every tick writes to
        // them.
        progressBar = findViewById(R.id.progressBar);
        // Turned half a turn, so the bar drains in the opposite direction as progress falls from
        // 100 toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);


        //text to speech
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity19.this);

        // Local countdown length of 35000 ms. The tick code names MainActivity19.this.duration
        // explicitly to reach the 35-second field instead of this local.
        int duration = 1000 * 35;

        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (MainActivity19.this.duration * 10));
                    progressBar.setProgress(progress);

                    // Almacenar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // El temporizador ha sido pausado o cancelado, cancelar el timer
                    cancel();
                }
            }

            public void onFinish() {
                // El temporizador ha finalizado
                onCountdownFinish();
            }
        };

        // Iniciar el temporizador
        countDownTimer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the animation whenever the screen becomes visible again, for example after
        // returning from the detail or share screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the key never leaves the screen directly; it pauses the
        // exercise and opens the exit dialog.
        DialogCerrarRutina dialoBackBottom = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the countdown reaches zero. It empties the bar, plays the whistle and speaks the
     * next exercise if those are enabled, then replaces this activity with Pause_20.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        //reproducir pito
        Boolean Pito = sharedPref.getBoolean("pito", true);
        // The whistle also defaults to on when the "pito" preference has never been saved.
        if (Pito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //text al speech
        Boolean Voz = sharedPref.getBoolean("voz", true);
        if (Voz) {
            String PauseText = getResources().getString(R.string.pausa);
            String finalText = PauseText + ejercicioNext;
            ttsManager.initQueue(finalText);
        }

        Intent intent = new Intent(this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }


    /**
     * Builds and shows the exit dialog from its constructor, and callers keep no reference to it.
     * The close and continue buttons only dismiss it, leaving the timer paused until the screen's
     * continue button is pressed. The exit button cancels the timer and goes to
     * Clase1ActivityNivel_3.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialogClose = new Dialog(context);
            dialogClose.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogClose.setCancelable(true);
            // A transparent window background, so only the shape drawn by the custom layout is
            // visible.
            dialogClose.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogClose.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar =  dialogClose.findViewById(R.id.buttonCerrar);
            Button buttonSalir =  dialogClose.findViewById(R.id.buttonSalir);
            Button buttonContinuar =  dialogClose.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClose.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer canceled before leaving, so any tick delivered after this
                    // point stops it instead of updating views.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_3.class);
                    startActivity(intent);
                    dialogClose.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClose.dismiss();
                }
            });

            dialogClose.show();
        }
    }

    /**
     * Loads the bottom banner once from onCreate. Both listener callbacks are empty, so a load or
     * close has no effect on the screen.
     */
    private void setUpBottomBanner() {
        // Create an ad request.

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);

        /**
         * Here the AdListener is added to get call backs from lifecycle
         * of a banner ad. It has the call backs such as when the ad
         * is loaded, failure to load, etc.
         */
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
        // Lifecycle events are forwarded so the banner pauses, resumes and is released together
        // with the activity.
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
