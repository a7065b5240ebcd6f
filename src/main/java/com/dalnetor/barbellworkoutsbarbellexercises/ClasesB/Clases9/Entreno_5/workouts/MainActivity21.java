/*
 * Runs one timed exercise screen: it shows the exercise title, a looping GIF read from assets and
 * a countdown with a progress bar, then moves on to a rest screen. The countdown timers share the
 * isPaused, isCanceled and timeRemaining fields. Every control that interrupts the exercise only
 * sets those flags, and the running timer cancels itself on its next tick. The continue image
 * starts a new timer from timeRemaining. When time runs out, or the right arrow is tapped, the
 * next exercise is announced by text-to-speech if enabled, Pause_22 opens and this activity
 * finishes; the left arrow opens Pause_21 instead.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * State is kept in fields because the anonymous listeners and timers created in onCreate read and
 * write it after onCreate returns.
 */
public class MainActivity21 extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds; fixed at 35 in onCreate and used both for the starting
     * milliseconds and to scale the progress value.
     */
    private int duration;
    private TextView textView;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    /**
     * Null until init near the end of onCreate; the click handlers that use it only run after
     * onCreate returns, so they see it set.
     */
    private TTSManager ttsManager = null;
    /**
     * True while stopped by pause, info, share, close or back; cleared only by the continue image.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a tick that still arrives cancels the timer instead of
     * updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the resume handler builds its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so a rotation never recreates the activity, which would run onCreate
        // again and start a fresh 35-second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_5);
        ejercicioGif = "barra_m8_5.gif";
        ejercicioVideo = "1mcKbZd7SlA";
        ejercicioNext = getResources().getString(R.string.barra_m8_2);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The asset is read fully into a byte array and handed to the view; an IOException is
        // caught with no further action, so the screen carries on without the animation.
        try {
            InputStream gifInputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(gifInputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies so the anonymous listener below can capture them and pass title,
        // description, asset name and video value to DetailActivityClases.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imageView1 = (ImageView) findViewById(R.id.ejer21);
        imageView1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout l = (LinearLayout) findViewById(R.id.info);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Returning from the detail screen does not restart the countdown; the continue
                // image must be tapped.
                isPaused = true;
                Intent i = new Intent(MainActivity21.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        // Preferences are read only for the "voz" and "pito" flags; the duration comes from a
        // constant string, not from stored settings.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultValue = "35";
        // "35" parses to 35, so the first timer runs 35,000 ms.
        duration = Integer.parseInt(defaultValue);


        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno5 dialogInfoClases = new DialogInfoClase9Entreno5(MainActivity21.this);
            }
        });

        // Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned on the line above first, since setUpBottomBanner loads an
        // ad into it.
        setUpBottomBanner();



        ImageView fab = (ImageView) findViewById(R.id.continuar);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();

                // Both flags are cleared before the new timer starts; otherwise its first tick
                // would see them set and cancel it at once.
                isPaused = false;
                isCanceled = false;
                // A fresh timer is started from the last saved timeRemaining, so the run resumes
                // where the pause left it; the old timer is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Pause, close, info, share and the arrows all rely on setting isPaused or
                        // isCanceled, which this check reads on the next tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as the first timer in onCreate.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The spoken cue plays only when "voz" is true, which is also the default when the
                // preference was never saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(value);
                }

            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(value);
                }
                // The timer is not cancelled here; the next tick, within about 100 ms, sees the
                // flag and cancels it, leaving timeRemaining at its last value.
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags stop the current timer on its next tick, so it cannot reach onFinish
                // and open Pause_22 after this screen has moved to Pause_21.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.pausa);
                    // The left arrow announces the current exercise name; the right arrow and the
                    // natural finish announce the next one.
                    String ejercicioName = MainActivity21.this.ejercicioName;
                    ttsManager.initQueue(value + ejercicioName);
                }
                Intent intent = new Intent(MainActivity21.this ,  Pause_21.class);
                startActivity(intent);
                // Zero animations make the switch instant, and finish() removes this screen so
                // Back from the rest screen does not return to it.
                overridePendingTransition(0, 0);
                finish();

            }
        });
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit path as the countdown finishing, taken early.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String value = getResources().getString(R.string.pausa);
                    String ejercicioNext = MainActivity21.this.ejercicioNext;
                    ttsManager.initQueue(value + ejercicioNext);
                }
                Intent intent = new Intent(MainActivity21.this ,  Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing only pauses; the dialog's exit button finishes the activity, while its
                // other buttons dismiss it and leave the timer paused.
                DialogCerrarRutina alert = new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView sSHARE = (ImageView) findViewById(R.id.buttonShare);
        sSHARE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pausing first stops the countdown while the chooser or share target is in front.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Views are looked up before the first timer starts because every unpaused tick writes to
        // them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains in the opposite visual direction as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Inicializar ttsManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Cast to long before multiplying: 35 * 1000 gives 35,000 ms.
        long millis = (long) duration * 1000;
        // The first timer starts as soon as the screen opens, ticking every 100 ms.
        countDownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34,950 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 35 the divisor is 350: 35,000 ms gives 100, 17,500 gives 50
                    // and anything under 350 gives 0, so the value is the percentage of time left.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so after a pause it holds the value shown when
                    // the timer stopped.
                    timeRemaining = millisUntilFinished;
                }

            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }
    /**
     * Banner view assigned in onCreate; the lifecycle methods below forward to it only when it is
     * non-null.
     */
    private AdView mBottomBanner;
    /**
     * The GIF follows the visible lifecycle, starting in onStart and stopping in onStop; the
     * countdown is not tied to these and stops only through isPaused or isCanceled.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Super is not called, so Back never leaves directly; it opens the exit confirmation and
     * pauses, like the close button.
     */
    @Override
    public void onBackPressed() {
        DialogCerrarRutina alert = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches zero without being cancelled; the bar is set to 0 because the last
     * tick may have left it above zero, and the whistle plays when "pito" is true (default true).
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String value = getResources().getString(R.string.pausa);
            String ejercicioNext = MainActivity21.this.ejercicioNext;
            ttsManager.initQueue(value + ejercicioNext);
        }
        // Same destination as the right arrow.
        Intent intent = new Intent(MainActivity21.this ,  Pause_22.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit confirmation from its constructor; callers only create it and drop
     * the reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it, which, like its close
            // and continue buttons, leaves isPaused set.
            dialog.setCancelable(true);
            // The transparent window background lets the layout's own background show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer for cancellation before finishing, so no later tick touches
                    // this screen's views; Clase9ActivityEntreno5 opens in its place.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }
            });

            // Only closes the dialog; the countdown resumes solely through the continue image on
            // the main screen.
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
     * Identifier passed to addTestDevice when building the ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Loads one banner ad when the screen opens; both listener callbacks are empty, so load and
     * close events change nothing on screen.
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

    /**
     * Banner resume, pause and destroy are forwarded from the activity lifecycle, and the null
     * checks skip forwarding when no banner view was found.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(mBottomBanner !=null){mBottomBanner.resume();}
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner !=null){mBottomBanner.pause();}
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner !=null){mBottomBanner.destroy();}
    }

}
