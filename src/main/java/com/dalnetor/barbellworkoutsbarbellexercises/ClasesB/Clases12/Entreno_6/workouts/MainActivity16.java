/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, then counts down 35 seconds, updating a text counter and a progress bar every 100 ms.
 * Pausing and leaving are done through the shared isPaused and isCanceled flags, which each timer
 * tick checks before cancelling itself, while continue builds a new timer from timeRemaining, the
 * last value a tick stored. When the countdown finishes it plays a whistle, speaks the next
 * exercise and opens Pause_17, and the side arrows jump to Pause_16 or Pause_17 at once. A bottom
 * banner ad is paused, resumed and destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that opens another screen or dialog; the running timer only reads it,
     * so the countdown stops at its next tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when this screen is being left for good, so a timer that ticks before finish() takes
     * effect cancels itself instead of touching the views.
     */
    private boolean isCanceled = false;
    /**
     * In seconds; it gives both the total time in milliseconds and the divisor that scales the
     * progress bar.
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Starts at 0 and is updated only by ticks, so a continue pressed before any tick has stored a
     * value starts the new timer with 0 ms.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after "pausa" when the countdown ends or the right arrow is used.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView foto = findViewById(R.id.image);
        foto.setImageResource(R.drawable.clases_b_12);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // If the asset cannot be opened or read, the exception is swallowed and the screen runs
        // with an empty GIF view.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies so the anonymous click listener below can read them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView herramienta = findViewById(R.id.ejer16);
        herramienta.setImageResource(R.drawable.ic_tool_8);

        LinearLayout informacion = findViewById(R.id.info);
        informacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Opening the detail screen only pauses the timer; coming back does not restart it
                // until continue is pressed.
                isPaused = true;

                Intent openNewActivity = new Intent(MainActivity16.this, DetailActivityClases.class);
                openNewActivity.putExtra("titulo", title);
                openNewActivity.putExtra("desc", desc);
                openNewActivity.putExtra("gif", gif);
                openNewActivity.putExtra("video", video);
                startActivity(openNewActivity);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Exercise length is 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses before the info dialog opens.
                isPaused = true;

                new DialogInfoClase12Entreno6( MainActivity16.this );
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView continuarBoton = findViewById(R.id.continuar);
        continuarBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts both the GIF and the countdown from the time left at the last tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancels the old timer so two timers never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, the timer is not stopped from outside, so pausing
                        // and cancelling are flags checked on every 100 ms tick. The timer stops
                        // at the next tick after a flag is set.
                        if (isPaused || isCanceled) {
                            this.cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and the bar reaches 0 at the end.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                countDownTimer.start();

                // The "voz" preference defaults to true when it has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    final String pausa = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created further down in onCreate, but this listener can only
                    // run after onCreate has returned, so it is set by then.
                    ttsManager.initQueue(pausa);
                }
            }
        });

        ImageView pausaBoton = findViewById(R.id.pausa);
        pausaBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    final String msg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }

                // The timer is not cancelled here; its next tick sees the flag and stops, leaving
                // timeRemaining for continue.
                isPaused = true;

            }
        });


        ImageView siguiente_anterior = findViewById(R.id.left);
        siguiente_anterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting both flags stops the current timer if it ticks before the activity is
                // gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String pausa = getResources().getString(R.string.pausa);
                    final String name_exercice = ejercicioName;
                    ttsManager.initQueue( pausa + name_exercice );
                }

                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);

                // Turns off the transition animation; finish() then removes this screen from the
                // back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView siguiente_siguiente = findViewById(R.id.right);
        siguiente_siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String pausa = getResources().getString(R.string.pausa);
                    final String name_exercice = ejercicioNext;
                    ttsManager.initQueue( pausa + name_exercice );
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView cerrarActividad = findViewById(R.id.buttonClose);
        cerrarActividad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 new DialogCerrarRutina(MainActivity16.this);
                // The close dialog pauses the workout while it is open; its close and continue
                // buttons only dismiss it, so the countdown stays paused until continue is
                // pressed.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareInte =  new Intent(Intent.ACTION_SEND);
                shareInte.setType("text/plain");
                shareInte.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareInte, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the other side as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 seconds times 1000 gives 35000 ms.
        int durationTimer = duration * 1000;

        // First timer, started as the screen opens; continue later replaces it with one built from
        // timeRemaining.
        countDownTimer = new CountDownTimer(durationTimer, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    this.cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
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
        // Restarts the GIF whenever the screen becomes visible again; the countdown itself stays
        // stopped if a flag is set.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the close dialog and pauses, instead of leaving the screen directly.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of whichever timer is running; it leaves for Pause_17, the same screen
     * the right arrow opens.
     */
    private void onCountdownFinish() {
        // Sets the bar to empty, since the last tick may have left a small nonzero value.
        progressBar.setProgress(0);

        // The whistle preference "pito" also defaults to true.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String pausa = getResources().getString(R.string.pausa);
            final String name_exercice = ejercicioNext;
            ttsManager.initQueue( pausa + name_exercice );
        }

        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);

        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows its dialog in the constructor, so creating an instance is all a caller
     * does.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina( Context context ){

            final Dialog dialog = new Dialog( context );
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can also be dismissed with back or by touching outside, which only closes
            // it and leaves the timer paused.
            dialog.setCancelable( true );
            // Transparent window background, so only the drawing of the dialog layout is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any timer that ticks before the activity finishes, then returns to the
                    // workout screen Clase12ActivityEntreno6.
                    isCanceled = true;
                    Intent openNewActivity = new Intent(getApplicationContext(), Clase12ActivityEntreno6.class);
                    startActivity(openNewActivity);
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
     * Loads one banner request with the test device added; the listener callbacks do nothing.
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
        // The banner follows the activity lifecycle in the next three methods; each checks for
        // null before calling it.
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
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }
}
