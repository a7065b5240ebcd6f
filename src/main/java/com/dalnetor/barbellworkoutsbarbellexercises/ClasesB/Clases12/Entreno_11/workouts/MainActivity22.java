/*
 * Runs one timed exercise step of a workout: it shows the exercise title, an animated GIF loaded
 * from assets, a banner ad and a 35-second countdown with a seconds label and a progress bar. A
 * CountDownTimer ticking every 100 ms drives the countdown, and it is stopped only through the
 * shared isPaused and isCanceled flags, since each tick cancels its own timer once either is set.
 * timeRemaining keeps the last running tick's value so the continue button can start a fresh timer
 * from that point. The arrow buttons, the end of the countdown and the close dialog each start
 * another activity and finish this one, with spoken cues and a whistle gated by the "voz" and
 * "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that leaves or interrupts the step; the running timer does not stop at
     * once but cancels itself on its next tick, within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the step is being left (arrows or exit), so a tick that arrives after the new
     * activity starts still cancels instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * from this value, so it must not be written by a cancelled tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    private GifImageView gifImageView;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_12);
        ejercicioGif  = "barra_m9_12.gif";
        ejercicioVideo = "UpeQDYAVK2s";
        ejercicioNext = getResources().getString(R.string.barra_m9_12);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_12);

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        // The GIF is read whole into a byte array from the assets folder; if the asset cannot be
        // opened or read, the exception is swallowed and the view stays without animation while
        // the rest of the screen still works.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream stream = null;
        try {
            stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Snapshots of the exercise fields in final locals so the info listener below can capture
        // them.
        final String titu  = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView) findViewById(R.id.ejer22)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and sets isPaused so the countdown cancels itself while the
                // detail screen is open; it only resumes through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                // The detail screen receives the title, description, GIF asset name and video id
                // under the keys "titulo", "desc", "gif" and "video".
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo" , titu);
                intent.putExtra("desc" , des);
                intent.putExtra("gif" , gif);
                intent.putExtra("video" , video);
                startActivity(intent);

            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration in seconds; the first timer runs duration * 1000 = 35000 ms and the progress
        // formula divides by duration * 10.
        this.duration = Integer.parseInt("35");

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses first so the countdown stops while the info dialog built for this workout
                // is in use.
                DialogInfoClase12Entreno11 cdd = new DialogInfoClase12Entreno11(MainActivity22.this);

            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Snapshot of the last saved remaining time; a pause at 12345 ms left restarts a
                // 12345 ms timer.
                long timeRemainingValue = timeRemaining;

                // Cancels the previous timer so two timers never tick together and race on
                // timeRemaining and the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingValue, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Progress runs from 100 at the full duration down to 0: with duration
                            // 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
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

                // Speech is on unless the "voz" preference has been stored as false.
                if(sharedPref.getBoolean("voz", true)){
                    String sn_next = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_next);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // The pause cue is spoken before isPaused is set; the timer itself stops on its
                // next tick.
                if(sharedPref.getBoolean("voz", true)){
                    String sn_next = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_next);
                }
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so any tick still queued cancels the timer instead of
                // touching views of the finishing activity.
                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String sn_next = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(sn_next + next);
                }

                // The left arrow goes to Pause_22 and the right arrow to Pause_23, the same screen
                // the countdown reaches when it ends.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                // Passing 0, 0 suppresses the transition animation; finish removes this step from
                // the back stack so going back does not return to it.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if(sharedPref.getBoolean("voz", true)){
                    String sn_next = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(sn_next + next);
                }

                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog is shown and the step paused; closing the dialog without exiting
                // leaves the countdown stopped until continue is pressed.
                new DialogCerrarRutina(MainActivity22.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format("https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"));
                // Sends a plain-text share of the store listing through the system chooser,
                // pausing the countdown first.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the fill is drawn from the opposite end of the bar.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created before the first timer starts; the click listeners above that
        // use it can only run after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity22.this);

        // Initial countdown for the full duration, with the same tick logic as the one rebuilt by
        // the continue button.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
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

    }

    /**
     * The animation is restarted each time the activity becomes visible and stopped in onStop,
     * independently of the countdown flags.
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
     * Back does not call super: it opens the exit dialog and pauses, so leaving needs an explicit
     * choice.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only when a timer runs to zero without being cancelled by either flag; it clears the
     * bar, plays the optional whistle and speech, then moves to Pause_23 like the right arrow.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference has been stored as false.
        if(sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)){
            String sn_next = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(sn_next + next);
        }

        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // Create an ad request.
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // Registers this device id as a test device so ad requests from it are served test ads.
        adBuilder.addTestDevice(DEVICE_ID);
        AdRequest adRequest = adBuilder.build();

        // Start loading the ad.
        mBottomBanner.loadAd(adRequest);

        // Set an AdListener on the AdView to wait for the ad to finish loading.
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
     * Builds and shows the exit confirmation entirely in its constructor; instances are not kept,
     * and its buttons act on the enclosing activity's flags.
     */
    private class DialogCerrarRutina{

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a touch outside dismisses it like the continue button,
            // leaving the step paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the step cancelled before starting the workout screen so no late tick
                    // updates the views, then finishes this activity.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno11.class);
                    MainActivity22.this.startActivity(intent);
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

    /**
     * The banner is resumed, paused and destroyed together with the activity; the null checks
     * cover a call before onCreate has assigned it.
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
