/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, a looping GIF read
 * from assets and a countdown of 35 seconds, with a progress bar and the seconds left. The fields
 * isPaused, isCanceled and timeRemaining are shared by the click handlers and the countdown
 * callbacks. A tick that sees either flag cancels the timer, and the resume button builds a fresh
 * timer from the last stored remaining time. When the countdown ends, or the user skips back or
 * forward, the screen optionally whistles and speaks, opens the matching pause screen and finishes
 * itself, while a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Only one exercise is handled, and its texts, asset name and neighbouring pause screens are fixed
 * in onCreate.
 */
public class MainActivity16 extends AppCompatActivity {

    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    private android.widget.ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, and also the divisor for the progress bar, so both the timer
     * and the bar depend on it.
     */
    private int duration;

    /**
     * Read on every timer tick; once true, the running timer cancels itself on its next tick and
     * timeRemaining keeps the last value shown.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still ticking stops on its next tick even if
     * isPaused is cleared later.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the latest tick, written by the countdown and read by the resume
     * button to start a new timer from that point.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // The GIF is looked up by file name in the assets folder, so the asset must be named
        // exactly like this.
        ejercicioGif = "barra_m6_7" + ".gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);
        ImageView Image = (ImageView) findViewById(R.id.image);
        Image.setImageResource(R.drawable.clases_b_11);
        final TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset is missing or cannot be read, the IOException is swallowed and the
            // screen runs without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // Final copies keep the values that the anonymous listeners below put into the detail
        // intent.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView Ejercicio = (ImageView) findViewById(R.id.ejer16);
        Ejercicio.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the details screen pauses the countdown, and it only runs again after the resume
        // button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which becomes 35000 ms when the first timer is created.
        duration = Integer.parseInt("35");
        final ImageView Info = (ImageView) findViewById(R.id.buttonInfoClases);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is created for its side effect; the countdown stays paused until
                // the resume button is pressed.
                new DialogInfoClase11Entreno5(MainActivity16.this);
            }
        });
        this.mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        final ImageView Continuar = (ImageView) findViewById(R.id.continuar);
        // Resume handler: it clears both flags, cancels any timer still held so two never tick
        // together, and starts a new one from timeRemaining.
        Continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is 350 for 35 s, so 35000 ms gives 100, 17500 ms gives
                            // 50 and 0 ms gives 0: the percentage of time left.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstxt = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks can only arrive after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(ttstxt);
                }
            }
        });
        final ImageView Pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only raises the flag, and the timer actually stops on its next 100 ms tick.
        Pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstxt = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ttstxt);
                }
                isPaused = true;
            }
        });
        final ImageView Left = (ImageView) findViewById(R.id.left);
        // Skip back: it stops the timer, announces the exercise name when the "voz" preference is
        // on (default true), and goes to Pause_16.
        Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstxt = getResources().getString(R.string.pausa);
                    String ejName = ejercicioName;
                    ttsManager.initQueue(ttstxt + ejName);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Disables the transition animation, so the switch to the pause screen is instant.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so the user cannot return to
                // a stopped timer.
                finish();
            }
        });
        final ImageView Right = (ImageView) findViewById(R.id.right);
        // Skip forward does the same as the countdown ending: announce ejercicioNext and open
        // Pause_17.
        Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ttstxt = getResources().getString(R.string.pausa);
                    String ejNext = ejercicioNext;
                    ttsManager.initQueue(ttstxt + ejNext);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor, so the returned instance is not
                // needed.
                DialogCerrarRutina dialogcerrarrutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        final ImageView Share = (ImageView) findViewById(R.id.buttonShare);
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The shared text is sent through the system chooser as plain text.
                String message = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (android.widget.ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes its filled part shrink from the opposite side as
        // time runs out.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // The TTS engine is set up before the first timer starts, because that timer's finish
        // callback may speak.
        ttsManager.init(this);
        long millisTime = duration * 1000;
        // First countdown, ticking every 100 ms; each tick updates the label, the bar and
        // timeRemaining unless a flag is set.
        countDownTimer = new CountDownTimer(millisTime, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34999 ms is displayed as 34 and the last
                    // second reads 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // The GIF only animates while the activity is visible, and onStop stops it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Exit confirmation dialog, used by the close button and by the back key.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling with a touch outside or the back key just closes it, and the countdown
            // stays paused like with the cross and continue buttons.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops any timer still ticking before the activity
                    // finishes and returns to the workout overview.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno5.class));
                    dialog.dismiss();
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back asks for confirmation instead of leaving the
        // screen.
        DialogCerrarRutina dialogcerrarrutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from onFinish of a countdown: it empties the bar, optionally plays the whistle
     * ("pito", default true) and speech, then moves to Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String ttstxt = getResources().getString(R.string.pausa);
            String ejNext = ejercicioNext;
            ttsManager.initQueue(ttstxt + ejNext);
        }
        Intent intent = new Intent(this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The banner is requested once, in onCreate, and the listener callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        this.mBottomBanner.loadAd(adRequest);
        this.mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls made before mBottomBanner is assigned in onCreate.
        if (this.mBottomBanner != null) {
            this.mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (this.mBottomBanner != null) {
            this.mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Destroying the AdView releases its resources along with the activity.
        if (this.mBottomBanner != null) {
            this.mBottomBanner.destroy();
        }
    }
}
