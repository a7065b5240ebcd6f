/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise title and an
 * animated GIF from assets, and starts a 35-second countdown that updates a text counter and a
 * progress bar. Pause, resume, info, share, close and back all stop progress through the shared
 * isPaused and isCanceled flags, which each tick checks. Tapping resume rebuilds the timer from
 * timeRemaining. When time runs out or the user skips, the screen optionally whistles and speaks
 * the next exercise name, opens the matching pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    /**
     * Passed to the ad request builder's addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Exercise length in seconds. It sets the first timer's length (duration * 1000 ms) and the
     * progress divisor (duration * 10), so both stay consistent if it changes.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by every onTick; when either flag is true the running timer cancels itself on its next
     * tick instead of updating the views.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last counted tick, written only inside onTick; it stays 0 until
     * the first tick runs and can lag the real value by up to one 100 ms interval.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = this.getResources().getString(R.string.barra_m3_16);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_16);
        ejercicioGif = "barra_m3_16.gif";
        ejercicioVideo = "2uAObACxP5A";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_21);

        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_11);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {


            // The GIF is read from assets as raw bytes. An IOException is caught and ignored, so
            // the screen still opens, just without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // These locals are effectively final, so the info listener below captures the values they
        // hold when onCreate runs.
        String titu = ejercicioName;
        String des = ejercicioDesc;
        String g = ejercicioGif;
        String v = ejercicioVideo;
        ((ImageView)findViewById(R.id.ejer19)).setImageResource(R.drawable.ic_tool_8);


        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the detail screen stops the animation and pauses the countdown; only the
                // resume button later restarts the timer.
                gifImageView.stopAnimation();

                isPaused = true;

                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);

            }
        });

        // Preferences are read later for the "voz" (spoken cues) and "pito" (whistle) switches,
        // both treated as on when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration comes from this literal rather than from preferences, so each run of this
        // screen lasts 35 seconds.
        String clases_dur = "35";
        duration = Integer.parseInt(clases_dur);

        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                isPaused = true;
                // The giant-set info dialog opens while the timer is paused; closing it does not
                // clear isPaused.
                new DialogInfoGiantSet(MainActivity19.this);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resume clears both flags before the new timer starts, so its first tick is not
                // treated as paused.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long duration1;
                duration1 = timeRemaining; //duration1 setzen

                // Each tap builds a new timer from timeRemaining. A timer that is still running is
                // cancelled first. If no tick has run yet, timeRemaining is still 0, so the new
                // timer finishes at once and jumps to the next exercise.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration1, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division floors the seconds, so 34999 ms shows as 34.
                            textView.setText("" + millisUntilFinished / 1000);

                            // With duration 35 this divides by 350: 35000 ms gives 100 and 17500
                            // ms gives 50, so the bar runs from 100 down to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The resume cue is queued after the timer starts, and only when the "voz"
                // preference allows it.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });


        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set here; the running timer stops itself on its next tick, at
                // most 100 ms later, and timeRemaining keeps the last counted value.
                isPaused = true;
            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well as isPaused makes any tick that still arrives cancel
                // the timer instead of touching views on a finishing activity.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(MainActivity19.this.getResources().getString(R.string.pausa) + ejercicioName);
                }


                // Left goes back to the pause screen before this exercise (Pause_19), while right
                // and the natural finish go on to Pause_20.
                Intent a1 = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(a1);
                //Um die Animation zu deaktivieren, so dass es ordentlicher aussieht
                overridePendingTransition(0, 0);
                // finish removes this screen, so going back from the pause screen does not return
                // to a half-run timer.
                finish();

            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(MainActivity19.this.getResources().getString(R.string.pausa) + ejercicioNext);
                }


                Intent a1 = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(a1);
                //Um die Animation zu deaktivieren, so dass es ordentlicher aussieht
                overridePendingTransition(0, 0);
                finish();

            }
        });


        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog pauses the countdown. Its close and continue buttons only dismiss it,
                // so the timer stays stopped until resume is tapped.
                new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();

                isPaused = true;

            }
        });

        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                // A plain-text ACTION_SEND intent wrapped in a chooser lets the user pick any app
                // that accepts shared text.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });


        // These views must be looked up before the timer below starts, because its first tick
        // writes to them.
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite direction as progress
        // drops toward 0.
        progressBar.setRotation(180f);
        textView = (TextView) findViewById(R.id.timer);
        //TextToSpeech initialisieren
        ttsManager = new TTSManager();
        // The TTS manager is created here, after the listeners that use it are set up; it is only
        // reached through those listeners once the user taps, so it is ready by then.
        ttsManager.init(this);

        // The first countdown runs for duration * 1000 ms (35000) with a tick every 100 ms, and
        // starts as soon as onCreate reaches this line.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);

                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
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
        // Only the GIF restarts when the screen becomes visible again; the countdown needs the
        // resume button.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {

        // Back opens the close-workout dialog instead of leaving, and pauses the countdown while
        // it is shown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();

        isPaused = true;

    }

    /**
     * Runs when a timer counts down to zero: it clears the bar, plays the whistle if "pito" is on
     * and speaks the pause text plus the next exercise name if "voz" is on. It then opens Pause_20
     * with no transition and finishes this screen, the same path as the right-arrow button.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            ttsManager.initQueue(MainActivity19.this.getResources().getString(R.string.pausa) + ejercicioNext);
        }


        Intent a1 = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(a1);
        //Um die Animation zu deaktivieren, so dass es ordentlicher aussieht
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds one ad request and loads it into the bottom banner; the attached listener's callbacks
     * are empty.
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
     * Its constructor builds, wires and shows the dialog straight away; callers discard the
     * object, so the dialog's listeners hold everything it needs.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also dismisses it, leaving the
            // countdown paused.
            dialog.setCancelable(true);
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
                    // This sets only isCanceled, which stops the timer on its next tick.
                    isCanceled = true;
                    // Leaving opens the Clase11ActivityEntreno2 screen, then dismisses the dialog
                    // and finishes this screen so the exercise cannot be returned to.
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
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
}
