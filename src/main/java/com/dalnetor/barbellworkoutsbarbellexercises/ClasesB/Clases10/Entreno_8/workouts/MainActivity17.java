/*
 * Runs one timed barbell exercise: it shows the exercise's name, an animated GIF loaded from
 * assets and a countdown of 35 seconds on a progress bar and a text timer. Two flags, isPaused and
 * isCanceled, are shared by every click handler and by whichever CountDownTimer is running, and
 * each tick checks them and cancels its own timer once either is set. The play button starts a new
 * timer from timeRemaining, the value the last running tick stored. When the countdown ends, or
 * the user presses left or right, the activity optionally speaks through TTSManager, opens a Pause
 * screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * One exercise screen within a sequence of pause and exercise activities; the previous one is
 * reached through Pause_17 and the next through Pause_18.
 */
public class MainActivity17 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * Set by pause, info, description, close and back; cleared only by the play button.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is leaving, by left, right or the dialog's exit button, so no
     * further tick updates the views.
     */
    private boolean isCanceled = false;
    /**
     * Stays 0 until a running tick stores a value, then holds the milliseconds left at the last
     * tick, which is where play resumes.
     */
    private long timeRemaining = 0;
    /**
     * Refers to whichever timer was started last; play cancels this one before it replaces it.
     */
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Its text is spoken after the pause prompt when moving forward to Pause_18.
     */
    String ejercicioNext;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Builds the views and click handlers, then creates TTSManager and starts the first countdown
     * of duration * 1000 ms, so the clock runs as soon as the screen appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so rotating the device never recreates the activity and never
        // restarts the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";
        ejercicioNext = getResources().getString(R.string.barra_m3_19);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The asset is read whole into memory and handed to the GIF view as bytes; if it cannot be
        // opened, the exception is ignored and the view is left without an image.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // These final copies are captured by the description click handler below.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //colocar imagen del implemento
        image = (ImageView) findViewById(R.id.ejer17);
        image.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonDesc = (LinearLayout) findViewById(R.id.info);
        buttonDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen stops the GIF and pauses the countdown, and it stays
                // paused until play is pressed on return.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity17.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        // Recurrir a los valores predeterminados que se almacenan en SharedPreferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración fija del ejercicio en segundos
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno8(MainActivity17.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Play resumes after any pause by building a fresh timer, since a cancelled CountDownTimer
        // is not restarted here.
        final ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer counts from timeRemaining, for example 20400 ms if the last tick
                // before pausing saw 20400, so the display resumes at 20.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pausing never stops a timer directly; it only sets the flags, and the
                        // next tick (at most 100 ms later) cancels this timer. A play press within
                        // that window cancels the old timer directly.
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 20400 ms is shown as 20.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500
                            // gives 50 and 349 gives 0, the remaining share of the time in
                            // percent.
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String cont = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created at the end of onCreate, so it exists by the time any
                    // button can be pressed.
                    ttsManager.initQueue(cont);
                }
            }
        });


        final ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only stops the GIF, speaks and sets the flag; the tick does the
                // cancelling.
                gifImageView.stopAnimation();

                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pau);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled before leaving stops the old timer at its next tick, so it
                // cannot reach onFinish and open Pause_18 as well.
                isPaused = true;
                isCanceled = true;
                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    ttsManager.initQueue(pau + ejercicio);
                }
                // Going back opens Pause_17 and finish() removes this screen from the back stack;
                // passing 0, 0 to overridePendingTransition turns off the transition animation.
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Moving forward goes to Pause_18, the same screen the countdown opens when it ends.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String pau = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(pau + ejercicio);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog opens while the countdown pauses; dismissing it leaves the
                // timer paused until play is pressed.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The shared text is the store page address built from this package id.
                String idApp = "com.dalnetor.barbellworkoutsbarbellexercises";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + idApp);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        /** Si se utiliza la clase ProgressBar, el progreso inicial es Máximo */
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as progress falls it empties from the opposite end.
        progressBar.setRotation(180);

        /** variable para mostrar el tiempo que queda */
        textView = (TextView) findViewById(R.id.timer);

        /** crea una nueva instancia de la clase TTSManager para iniciar voz*/
        ttsManager = new TTSManager();
        // The engine is created before the first timer starts, so onCountdownFinish can speak.
        ttsManager.init(this);

        /** Tiempo de cuenta regresiva, convertido a milisegundos */
        long startTime = duration * 1000;

        /** Intervalo de tiempo al que la cuenta regresiva llama al método onTick */
        long interval = 100;

        /** objeto CountDownTimer creado y comienza la cuenta regresiva */
        countDownTimer = new CountDownTimer(startTime, interval) {

            public void onTick(long millisUntilFinished) {
                // This tick logic is the same as in the play handler's timer, so both kinds of
                // timer obey the shared flags in the same way.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Runs only if no tick saw a flag set first, because a cancelled timer does not
            // finish.
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts on every onStart, for example on return from the detail screen, while
        // the countdown stays paused until play.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //Inicia mi diálogo
    @Override
    public void onBackPressed() {
        // Back never leaves directly, since super is not called; it pauses and asks through the
        // dialog instead.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Cuadro de diálogo personalizado para cerrar actividad
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog at construction; the instance is not kept, and the dialog's
         * listeners act on the enclosing activity's fields.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or a touch outside dismisses the dialog without changing the flags, the same as
            // the close and continue buttons.
            dialog.setCancelable(true); //Optional
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //Para bordes redondeados
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Cerrar dialog
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //Salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is cancelled before leaving.
                    isCanceled = true;
                    // Leaving goes to the routine's overview activity, and finish() removes this
                    // exercise screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno8.class));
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

    /**
     * Método ejecutado cuando la cuenta regresiva finaliza
     */
    private void onCountdownFinish() {
        // The bar is set to 0 explicitly because the last tick can come before the time runs out,
        // so it may still show a small value.
        progressBar.setProgress(0);
        // The whistle and voice settings both default to on when the key has never been stored.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        //Voz
        if (sharedPref.getBoolean("voz", true)) {
            String pau = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(pau + ejercicio);
        }
        // The end of the countdown advances like the right button: the next pause screen opens and
        // this one finishes.
        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Requests a banner ad with DEVICE_ID registered as a test device; the listener callbacks do
     * nothing.
     */
    private void setUpBottomBanner() {

        // Set test devices.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded.
            }

            @Override
            public void onAdClosed() {
                // Called when the ad is closed.

            }
        });
    }

    /**
     * Forwards the activity's resume, pause and destroy to the AdView; the null checks cover a
     * call that comes before the banner is found in onCreate.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
