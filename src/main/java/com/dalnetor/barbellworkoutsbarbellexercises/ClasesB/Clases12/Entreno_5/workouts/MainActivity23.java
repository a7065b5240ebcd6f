/*
 * Runs one timed exercise step of a workout routine. It shows the exercise title, a GIF loaded
 * from the app's assets and a 35-second countdown with a progress bar, and speaks cues through
 * text-to-speech when the "voz" preference is on. One CountDownTimer is shared by all buttons
 * through the isPaused, isCanceled and timeRemaining fields. Pausing flags the timer so that its
 * next tick cancels it, and continuing replaces it with a new timer built from the time left. When
 * the countdown ends, or the user skips forward or back, the activity opens the matching pause
 * screen and finishes itself; the exit dialog instead returns to the routine screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in whole seconds; it also divides the remaining milliseconds to scale the
     * progress bar.
     */
    private int duration;
    private GifImageView  gifImageView;
    /**
     * Set by every action that leaves or covers the exercise; the running timer reads it on each
     * tick and cancels itself instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set only when the user leaves the exercise (skip left, skip right or exit), so a timer still
     * ticking stops; the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written on each live tick; the continue button restarts from this value,
     * so the countdown resumes where the last update left it.
     */
    private long timeRemaining = 0;
    /**
     * Reassigned on continue; the old instance is cancelled first so two timers never count at
     * once.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicioNext holds the name announced when moving forward; here it is read from the same
     * string resource as ejercicioName.
     */
    String ejercicioName, ejercicioNext;
    String ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //////////////////////////////////////////// EJERCICIO /////////////////////////////////////////

        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        // Asset file name, opened from the assets folder below rather than from resources.
        ejercicioGif = "barra_m8_2.gif";
        // Passed to the detail screen as its "video" extra together with the title, description
        // and GIF name.
        ejercicioVideo = "ePEQpEVbALU";
        ejercicioNext = getResources().getString(R.string.barra_m8_2);



        ImageView imagePortada = (ImageView) findViewById(R.id.image);
        imagePortada.setImageResource(R.drawable.clases_b_12);

        TextView textViewEjercicio = (TextView) findViewById(R.id.titulo);
        textViewEjercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset can't be read, the IOException is caught and the screen still opens, only
        // without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }
        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView imageViewEjercicio= (ImageView) findViewById(R.id.ejer23);
        imageViewEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout buttonInfo2 = (LinearLayout) findViewById(R.id.info);
        buttonInfo2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown before the detail screen covers this one; the user resumes
                // with the continue button.
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif",g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


////////////////////////////////// Cuenta atras//////////////////////////////
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // 35 seconds; for example, with 17,500 ms left the progress is 17500 / (35 * 10) = 50.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClase = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfoClase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog object is what shows it; no reference is kept.
                new DialogInfoClase12Entreno5(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);

        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled =false;
                // Cancels any timer still alive so that only the new one updates the screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from timeRemaining rather than the full duration; paused at 12,400 ms,
                // the new timer counts down from 12,400 and progress resumes at 12400 / 350 = 35.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        // Se ejecuta cada 100 ms
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales remaining milliseconds to a value that starts at 35000 / 350
                            // = 100 and falls toward 0, with integer division flooring each step.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress((int) (i));
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or cancelled state stops this timer at its next tick, so a
                            // stale timer ends within one 100 ms interval.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference defaults to true, so cues are spoken unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(sn_weiter);
                }

            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);

        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(sn_pause);
                }
                // The timer is not cancelled here; its next tick sees the flag and cancels itself,
                // keeping timeRemaining at the last shown value.
                isPaused = true;
            }
        });


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);

        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set before leaving so any tick that still arrives stops the timer
                // instead of updating the views of a finishing activity.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = (getResources().getString(R.string.pausa));
                    String ejercicio_name = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicio_name);
                }
                // Going back leads to Pause_23, while going forward and the natural end both lead
                // to Pause_24.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Disables the transition animation so the switch to the pause screen looks
                // immediate.
                overridePendingTransition(0, 0); //0 for no animation
                // Finishing removes this exercise from the back stack, so returning from the pause
                // screen does not land here again.
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = (getResources().getString(R.string.pausa));
                    String ejercicio_next = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicio_next);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0); //0 for no animation
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog decides whether to leave; pausing here keeps the countdown from
                // running while it is open.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }

        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sharing opens a chooser over this screen, so the countdown is paused first.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String appLink = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(Intent.EXTRA_TEXT, appLink);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar shrink from the other side as the value falls.
        progressBar.setRotation(180);


        textView = (TextView) findViewById(R.id.timer);


        // Created before onCreate returns, so it exists before any click listener above can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // Initial countdown over the full duration, 1000 * 35 = 35,000 ms, ticking every 100 ms;
        // its callbacks match the ones rebuilt by the continue button.
        countDownTimer = new CountDownTimer(1000 * duration, 100) {

            public void onTick(long millisUntilFinished) {
                // Se ejecuta cada 100 ms
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress((int) (i));
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The animation follows visibility: it starts in onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so the back key never closes the activity directly; it opens the exit
     * dialog and pauses the exercise.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    //////////////////////////////// cuando acaba la cuenta atrás///////////////////////////
    private void onCountdownFinish() {
        // Empties the bar explicitly rather than relying on the value from the last tick.
        progressBar.setProgress(0);

        // The whistle plays only when the "pito" preference is on, which it is by default.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = (getResources().getString(R.string.pausa));
            String ejercicio_next = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicio_next);
        }

        // The natural end moves to the next pause screen, the same destination as the right
        // button.
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0); //0 for no animation

        finish();
    }


///////////////PUBLICIDAD////////////////////////////
    private void setUpBottomBanner() {

        // Initiate a generic request to load it with an ad
        AdRequest adRequest;
        // The request marks DEVICE_ID as a test device before the banner loads.
        adRequest = new AdRequest.Builder()
                .addTestDevice( DEVICE_ID )
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so the activity does not react to banner events.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded () {

            }

            public void onAdClosed () {
            }
        });
    }

    /**
     * The banner is resumed, paused and destroyed along with the activity lifecycle; each null
     * check skips the call if the view was not found.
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
    ///////////////////////////////////DIALOGO CERRAR//////////////////////////////////////////

    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit confirmation in one step; callers only construct it and do not
         * keep the instance.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it just like the close and
            // continue buttons, leaving the exercise paused until the on-screen continue button is
            // pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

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
                    // Marks the timer cancelled, opens the routine screen and finishes this
                    // exercise.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno5.class));
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses the dialog; the countdown stays paused because the caller set
            // isPaused.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
}
