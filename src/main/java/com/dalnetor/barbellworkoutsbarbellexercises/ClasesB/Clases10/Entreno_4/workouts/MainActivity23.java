/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, a GIF loaded from the
 * app assets, a countdown text, a progress bar and a bottom ad banner. A 35-second countdown
 * starts at the end of onCreate. Pause, info, share, close and back only set isPaused, and the
 * running timer cancels itself on its next tick, leaving timeRemaining at its last active value.
 * The continue button builds a new timer from timeRemaining. Reaching zero or the right arrow
 * opens Pause_24, the left arrow opens Pause_23, and each of these can be announced by speech
 * before this activity finishes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Created and initialised near the end of onCreate; the click handlers use it only when
     * clicked, so it is set by then.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress value, so the bar stays matched to
     * the full length if this changes.
     */
    private int duration;
    /**
     * Read on every timer tick; when true the timer cancels itself, so a pause takes effect within
     * one 100 ms tick. Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like isPaused, it makes the next tick cancel the timer.
     * Continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continue resumes from here. It stays 0
     * until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    /**
     * Passed to the ad request as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait means rotating the device does not recreate the activity, which
        // would build a new timer from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName =  getResources().getString(R.string.barra_m6_8);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif =  "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView txtTitulo =(TextView) findViewById(R.id.titulo);
        txtTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view; an IOException is swallowed, so
            // the screen then runs without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Copied into finals so the anonymous click listener can capture them for the detail
        // screen extras.
        final String title=ejercicioName;
        final String description=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;
        ImageView ejercicio = (ImageView) findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info =(LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown at its next tick while the detail screen is open; it stays
                // stopped after returning until continue is pressed.
                isPaused = true;
                //intent an activity detalle de Ejercicio
                Intent detail = new Intent(MainActivity23.this, DetailActivityClases.class);
                detail.putExtra("titulo", title );
                detail.putExtra("desc", description );
                detail.putExtra("gif", gif);
                detail.putExtra("video", video);
                startActivity(detail);
            }
        });


        //programa la duracion
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The preferences loaded above are read later for the voz and pito switches.
        duration = Integer.parseInt("35");

        ImageView info_class = (ImageView) findViewById(R.id.buttonInfoClases);
        info_class.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno4 infoClases = new DialogInfoClase10Entreno4(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continue_button = (ImageView) findViewById(R.id.continuar);
        continue_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the value saved by the last active tick, not from the full
                // duration.
                long millisInFuture = timeRemaining;
                // Pausing never cancels a timer from outside, so each resume starts a fresh timer
                // from the last saved timeRemaining, and the old one is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the timer built at the end of onCreate, ticking
                // every 100 ms.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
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
                countDownTimer.start();
                // Speech is on by default when the voz preference has never been saved.
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pause_button = (ImageView) findViewById(R.id.pausa);
        pause_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag changes; the running timer sees it on its next tick and cancels
                // itself.
                isPaused = true;
            }
        });

        ImageView left_button = (ImageView) findViewById(R.id.left);
        left_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                // Both flags make the countdown cancel at its next tick instead of running on
                // after the screen is left.
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    // Speaks the pause text followed by this exercise's name before opening
                    // Pause_23.
                    ttsManager.initQueue(text + name);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Disabling the transition animation makes the switch between exercise and pause
                // screens instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right_button = (ImageView) findViewById(R.id.right);
        right_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)) {
                    String text = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    // Speaks ejercicioNext, the same text used when the countdown finishes.
                    ttsManager.initQueue( text + name);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor; setting the flag pauses
                // the timer while it is open.
                DialogCerrarRutina alerta = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Plain-text share through the system chooser; opening it pauses the countdown
                // like the other overlays.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        progressBar = (ProgressBar)findViewById(R.id.progressBar)  ;
        // Rotated half a turn, so the falling progress value empties the bar from the opposite
        // side.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);


        //initialize tts api
        ttsManager = new TTSManager();
        // Initialised with this activity as its context before any speech can be queued.
        ttsManager.init(this);


        // With duration 35 this is 35000 ms.
        long millisInFuture = duration * 1000;
        // Built last, after progressBar, textView and ttsManager are assigned, because its ticks
        // and finish use them.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                //passing millis and divide with 1000 convert seconds
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Dividing by duration * 10 maps the remaining time onto 0 to 100: with
                    // duration 35, 35000 ms gives 100, 17500 ms gives 50 and anything under 350 ms
                    // gives 0.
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
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even when the countdown is still
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving directly, and the countdown pauses while
        // the dialog is shown.
        DialogCerrarRutina alerta = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //alerta al cerrar
    private class DialogCerrarRutina{
        /**
         * Builds and shows the exit confirmation dialog; the instance itself holds nothing.
         * Closing the dialog or choosing continue only dismisses it, so the timer stays paused
         * until the screen's continue button is pressed.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside it or pressing back also dismisses it and leaves the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button)dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Makes any timer still running cancel itself at its next tick, since this
                    // activity is about to finish.
                    isCanceled = true;
                    // Returns to the workout's class screen, then finishes this exercise screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    /**
     * Shared end-of-countdown path: resets the bar, plays the whistle and speaks the next name
     * when their preferences are on (both are on by default), then replaces this screen with
     * Pause_24, as the right arrow does.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)) {
            String text = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(text + name);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds an ad request that marks DEVICE_ID as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, and the listener is attached after loadAd is called.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    //ANUNCIOS

    @Override
    public void onResume() {
        super.onResume();
        // Forwards lifecycle calls to the banner, so it pauses while the screen is hidden and is
        // released with the activity.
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
