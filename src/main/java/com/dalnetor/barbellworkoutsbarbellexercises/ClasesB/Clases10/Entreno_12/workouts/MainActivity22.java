/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF from
 * assets, and a 35-second countdown with a progress bar and a seconds label. The countdown and the
 * Pause, Continue, info, share and close actions all share the isPaused, isCanceled and
 * timeRemaining fields. Pausing only sets a flag: the running timer cancels itself on its next
 * tick, and Continue starts a fresh timer from the saved remaining time. When the countdown ends
 * or an arrow is pressed, optional whistle and spoken cues play and a pause screen replaces this
 * one, while a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

// Ejercicios
public class MainActivity22 extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Length of the exercise in seconds. It is set to 35 in onCreate and used both for the first
     * timer's length and as the divisor of the progress value.
     */
    private int duration;
    private TextView textView;

    /**
     * Created near the end of onCreate. The click handlers use it only after onCreate returns, so
     * it is set by then.
     */
    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken when moving forward (right arrow or a finished countdown), while ejercicioName is
     * spoken by the left arrow.
     */
    String ejercicioNext;

    //Bottom banner
    private AdView mBottomBanner;
    /**
     * Registered as a test device in the banner request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //verificar si está pausado o cancelado
    private boolean isPaused = false;
    /**
     * Either flag makes the running timer cancel itself on its next tick, and Continue clears
     * both. isCanceled is set only when the screen is being left.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left, copied on each running tick, and Continue restarts from this value. It
     * stays 0 until the first tick.
     */
    private long timeRemaining = 0;

    /**
     * The timer most recently started, kept so Continue can cancel it before starting another.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_14);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = "barra_m3_14.gif";
        ejercicioVideo = "c1yUntywnEM";
        ejercicioNext = getResources().getString(R.string.barra_m3_14);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView textTitulo = (TextView) findViewById(R.id.titulo);
        textTitulo.setText(ejercicioName);

        //GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole GIF asset is read into a byte array for GifImageView. If it can't be
            // opened or read, the IOException is dropped and the screen runs without the
            // animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //Boton Informacion
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //Foto del ejercicio
        ImageView ima = (ImageView) findViewById(R.id.ejer22);
        ima.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen pauses the countdown and the GIF, and the final copies above
        // travel as the titulo, desc, gif and video extras. On return, onStart restarts the GIF,
        // but the timer stays paused until Continue.
        LinearLayout buttonC = (LinearLayout) this.findViewById(R.id.info);
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity22.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
         // Parsed from a fixed string, so duration is 35 here and the first timer runs 35 × 1000 =
         // 35000 ms.
         duration = Integer.parseInt("35");

        //Cuadro de dialogo informacion clases
        ((ImageView) this.findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not kept; the GIF and countdown are paused before it is
                // built.
                DialogInfoClase10Entreno12 cdd = new DialogInfoClase10Entreno12(MainActivity22.this);
            }
        });

        //Bottom Banner
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, since setUpBottomBanner loads an ad into it.
        setUpBottomBanner();

        //Continuar
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press starts another timer. The previous one is cancelled first, so only
                // one timer ticks and reaches onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Restarts from the last saved remaining time, not from duration, so the bar
                // continues where the pause left it. For example, if paused at 12400 ms, the new
                // timer runs 12400 ms.
                long timeReman = timeRemaining;
                CountDownTimer timerR = new CountDownTimer(timeReman, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer = timerR;
                timerR.start();
                // The spoken cue plays unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String contiN = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(contiN);
                }
            }
        });

        //Pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // Pausing only sets the flag. The timer notices on its next tick and cancels
                // itself, leaving timeRemaining at the last value shown.
                isPaused = true;
            }
        });

        //Flecha izquierda
        ((ImageView) this.findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of continuing after this screen closes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pero3 = getResources().getString(R.string.pausa);
                    String pero = ejercicioName;
                    String vPero = pero3 + pero;
                    ttsManager.initQueue(vPero);
                }
                // Goes back to Pause_22 with no transition animation, and finish() drops this
                // screen so Back will not return to it.
                Intent intention = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intention);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Flecha derecha
        ((ImageView) this.findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left arrow but announces ejercicioNext and goes forward to Pause_23,
                // the same target as a finished countdown.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pero3 = getResources().getString(R.string.pausa);
                    String pero = ejercicioNext;
                    String vPero = pero3 + pero;
                    ttsManager.initQueue(vPero);
                }
                Intent intention = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intention);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Cuadro de dialogo cerrar rutina
        ((ImageView) this.findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only pauses. The timer runs again only through Continue, even if the
                // dialog is dismissed without leaving.
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Compartir
        ((ImageView) this.findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends a plain-text link through the system chooser, with the countdown paused
                // while the chooser is open.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(send, "Share with"));
            }
        });

        //Cronometro
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Drawn rotated 180 degrees, while its value falls from 100 toward 0 during the countdown.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //TTSManager para voz
        ttsManager = new TTSManager();
        // Set up after the listeners are registered. That order works because no handler can run
        // before onCreate returns.
        ttsManager.init(this);

        long timeC;
        // 35 × 1000 = 35000 ms, ticking every 100 ms.
        timeC = duration * 1000;
        CountDownTimer timer = new CountDownTimer(timeC, 100) {
            public void onTick(long millisUntilFinished) {
                // A tick while paused or canceled cancels the timer instead of updating, so a
                // stopped timer never reaches onFinish.
                if (!isPaused && !isCanceled) {
                    // Whole seconds are truncated, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps the remaining time onto 0–100: 35000 / 350 = 100 at the start, 17500 /
                    // 350 = 50 halfway, and 349 / 350 = 0 in the last 0.35 s.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }

            }

            public void onFinish() {
                // Reached only when the timer runs out without a paused or canceled tick.
                onCountdownFinish();

            }
        };
        countDownTimer = timer;
        timer.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF runs only while the activity is visible, and onStart restarts it even if the
        // countdown is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It opens the close dialog and pauses, as the close button
        // does.
        DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end for every timer. It empties the bar, whistles unless "pito" is false, announces
     * the next exercise unless "voz" is false, then replaces this screen with Pause_23.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause3 = getResources().getString(R.string.pausa);
            String pause2 = ejercicioNext;
            String vPause = pause3 + pause2;
            ttsManager.initQueue(vPause);
        }
        Intent intenti = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intenti);
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Builds a request that marks DEVICE_ID as a test device, loads it into the banner, and
     * attaches a listener whose callbacks do nothing.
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
    public void onResume(){
        super.onResume();
        // Each lifecycle callback forwards to the banner's matching method, skipped if the view
        // lookup returned null.
        if ( mBottomBanner != null ) {mBottomBanner.resume();}
    }

    @Override
    public void onPause(){
        super.onPause();
        if ( mBottomBanner != null ) {mBottomBanner.pause();}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {mBottomBanner.destroy();}
    }

    //Cuadro de este activity
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog, so creating the object is enough to display
         * it. The close icon and Continuar only dismiss it, leaving the countdown paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside also just dismisses it.
            dialog.setCancelable(true);

            // A transparent window background leaves only the custom layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops the timer on its next tick before the class list opens.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));
                    dialog.dismiss();
                    // The dialog is dismissed before finish(), while the activity still exists.
                    finish();
                }
            });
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
