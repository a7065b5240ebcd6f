/*
 * Runs one timed exercise step of a workout. It shows the exercise name, an asset GIF and a
 * 35-second countdown, then moves on to the Pause_23 screen when the countdown ends. onCreate
 * wires the buttons and starts the first timer. The pause, info, share and close actions set
 * isPaused, which the running timer notices on its next tick; it then cancels itself, and
 * timeRemaining keeps the time left. The resume button builds a fresh timer from timeRemaining,
 * while the left and right buttons set isCanceled and jump to Pause_22 or Pause_23 directly.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Length of the countdown in seconds; it also scales the progress value, since duration*10
     * milliseconds is one percent of the full run.
     */
    private  int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, share, close, back, left and right actions, and cleared only by the
     * resume button; the timer reads it only inside onTick, so a pause takes effect at the next
     * tick rather than instantly.
     */
    private boolean isPaused = false;
    /**
     * Set when the step is being left (left, right, or quitting through the close dialog); like
     * isPaused it makes onTick cancel the timer, and resume clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last unpaused tick; the resume button starts its new timer from
     * this value, and it stays 0 until a first tick records something.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Texts and asset names for this exercise, filled in onCreate and reused for the detail screen
     * and the spoken announcements; ejercicioNext is what gets announced when moving forward.
     */
    String ejercicioName, ejercicioNext, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These values are fixed for this step; the GIF name must match a file in the app's assets
        // because it is opened with getAssets().open.
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView nombreEjer = findViewById(R.id.titulo);
        nombreEjer.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // can't be opened or read, the IOException is swallowed and the screen carries on without
        // an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture the exercise data.
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;

        ImageView ejer22=findViewById(R.id.ejer22);

        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);

        // Opens the exercise detail screen with title, description, GIF name and video id as
        // extras, pausing the countdown first so it stops while that screen is shown.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent details = new Intent(MainActivity22.this, DetailActivityClases.class);
                details.putExtra("titulo", titu);
                details.putExtra("desc", des);
                details.putExtra("gif", g);
                details.putExtra("video", v);
                startActivity(details);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The step length is 35 seconds, parsed from a string literal.
        duration= Integer.parseInt("35");

        ImageView infoButton = findViewById(R.id.buttonInfoClases);

        // Pauses the countdown and shows the info dialog for this workout.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno13(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);

        // Resume: restarts the GIF, clears both flags so onTick updates the screen again, and
        // speaks the sn_weiter text when the "voz" preference is on (true when unset).
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // resume the countdown from where it was paused
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the first timer in onCreate, but starting from
                // timeRemaining instead of the full duration, with the same 100 ms tick interval.
                countDownTimer = new CountDownTimer(timeRemaining,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!(isPaused||isCanceled)) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Converts remaining milliseconds to a 0–100 value: with duration 35,
                            // 17500 ms left gives 17500 / 350 = 50.
                            int i =(int)(millisUntilFinished/(duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String alemania = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(alemania);
                }
            }
        });

        ImageView pausa = findViewById(R.id.pausa);

        // Stops the GIF and, with "voz" on, speaks the pause text; isPaused then makes the running
        // timer cancel itself on its next tick, leaving timeRemaining for the resume button.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String alemania = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(alemania);
                }
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);

        // Goes to Pause_22: both flags are set so the timer stops, the pausa text followed by this
        // exercise's name is spoken, and the activity finishes so it does not stay on the back
        // stack.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String inicio=getResources().getString(R.string.pausa);
                    String alemania =ejercicioName;
                    ttsManager.initQueue(inicio + alemania);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                MainActivity22.this.startActivity(intent);
                // Passing 0 for both animations switches screens without a transition.
                MainActivity22.this.overridePendingTransition(0, 0);
                MainActivity22.this.finish();
            }
        });

        ImageView right = findViewById(R.id.right);

        // Skips ahead to Pause_23, the same screen the countdown reaches on its own, announcing
        // ejercicioNext instead of the current name.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String inicio=getResources().getString(R.string.pausa);
                    String alemania =ejercicioNext;
                    ttsManager.initQueue(inicio + alemania);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                MainActivity22.this.startActivity(intent);
                MainActivity22.this.overridePendingTransition(0, 0);
                MainActivity22.this.finish();
            }
        });

        ImageView close = findViewById(R.id.buttonClose);

        // Asks through DialogCerrarRutina whether to quit the routine and pauses the countdown;
        // the back key does the same in onBackPressed.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);

        // Pauses, then sends a plain-text link to the app through the system share chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar flipped, so it empties from the opposite end as
        // progress falls from 100 toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created and initialised before the first timer starts, because onCountdownFinish and the
        // buttons speak through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First countdown over the full duration (35 × 1000 = 35000 ms); each unpaused tick shows
        // whole seconds left, updates the bar and records timeRemaining, and a paused or cancelled
        // state makes it cancel itself instead.
        countDownTimer = new CountDownTimer(duration *1000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!(isPaused||isCanceled)) {
                    // Integer division truncates, so 34999 ms left shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i =(int)(millisUntilFinished/(duration*10));
                    progressBar.setProgress(i);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Restarts the GIF whenever the activity becomes visible again; onStop stops it, and neither
     * touches the countdown.
     */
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
     * Back does not leave directly; it opens the quit dialog and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when a timer reaches its end: clears the bar, plays the whistle if "pito" is on,
     * speaks the pausa text plus ejercicioNext if "voz" is on, then replaces this screen with
     * Pause_23. Both preferences count as on when unset.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String inicio=getResources().getString(R.string.pausa);
            String alemania = ejercicioNext;
            ttsManager.initQueue(inicio + alemania);
        }
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        MainActivity22.this.startActivity(intent);
        MainActivity22.this.overridePendingTransition(0, 0);
        MainActivity22.this.finish();
    }

    /**
     * Loads one banner ad from a request built with DEVICE_ID as test device; the listener's
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest =
                new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Forwards the activity's resume to the banner; onPause and onDestroy do the same for pause
     * and destroy.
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

    /**
     * Quit-confirmation dialog, shown as soon as it is constructed, so callers keep no reference
     * to it; it is an inner class so its buttons can set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private final Dialog dialog;

        private DialogCerrarRutina(final Context context) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it without touching the paused state.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close and continue buttons only dismiss; the countdown stays paused until the
            // resume button is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as cancelled before opening the routine screen.
                    isCanceled = true;
                    // finish() afterwards removes this step, so going back from the routine screen
                    // does not return to a stopped countdown.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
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
            // show() runs inside the constructor, so creating the object is enough to display the
            // dialog.
            dialog.show();
        }
    }
}
