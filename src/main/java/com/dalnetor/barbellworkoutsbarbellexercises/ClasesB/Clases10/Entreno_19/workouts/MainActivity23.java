/*
 * Runs one timed exercise screen in a barbell workout: it shows the exercise title and a looping
 * GIF from assets, then counts down 35 seconds on a text view and a reversed progress bar before
 * moving on to the Pause_24 screen. Pausing and resuming work through the shared isPaused and
 * isCanceled flags and timeRemaining. Any tick that sees a flag set cancels its timer, and the
 * continue button builds a fresh timer from the last remembered time. The left and right arrows
 * jump to Pause_23 or Pause_24, while the close button or back key opens a confirm dialog. Voice
 * prompts and a whistle depend on the "voz" and "pito" preferences, and a banner ad follows the
 * activity's resume, pause and destroy.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    /**
     * Exercise data filled once in onCreate from string resources and literals; ejercicioNext is
     * the name spoken just before moving forward to Pause_24.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, set to 35 in onCreate; it is also the base of the divisor that
     * turns milliseconds into a progress value.
     */
    private int duration;
    private TextView textView;
    /**
     * Both flags are read on every tick, and either one being true makes the running timer cancel
     * itself at its next tick. Setting them is how every other handler stops the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button starts a new timer
     * from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * The countdown currently running; the continue button replaces it with a new instance.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String titulo;
        final String desc;
        final String gifName;
        final String videoId;

        super.onCreate(savedInstanceState);

        // Locked to portrait, so rotation never recreates the activity and restarts the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext reads the same resource as ejercicioName, so the name announced on moving
        // forward matches this exercise's title.
        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";
        ejercicioNext = getResources().getString(R.string.barra_m1_8);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);
        TextView titulo2 = (TextView) findViewById(R.id.titulo);
        titulo2.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read from assets into memory. On an IOException the view is left
        // without an animation and the screen carries on.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // The listeners below are anonymous classes, so they capture these final locals when
        // sending the exercise to the detail screen.
        titulo = ejercicioName;
        desc = ejercicioDesc;
        gifName = ejercicioGif;
        videoId = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer23);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout makeInfo = (LinearLayout) findViewById(R.id.info);
        makeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it resumes only through
                // the continue button, because nothing clears isPaused on return.
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Countdown length: 35 seconds, giving 35,000 ms for the first timer.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructed with this activity as context, and the reference is not kept; the
                // countdown stays paused afterwards.
                DialogInfoClase10Entreno19 d = new DialogInfoClase10Entreno19(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The old timer is cancelled first so that two timers never tick at once and fight
                // over the text, the bar and timeRemaining.
                if (timer != null) {
                    timer.cancel();
                }
                // Restarts from the remembered time with the same 100 ms interval. For example,
                // pausing at 20,400 ms left makes the new timer count down from 20,400.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long msUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(msUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35,000 ms maps to 100,
                            // 17,500 ms to 50, and the value falls to 0 at the end.
                            int progress = (int) (msUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = msUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                timer.start();
                // The spoken prompt is queued only when the "voz" preference is on, which is true
                // by default.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The running timer stops at its next tick, and timeRemaining keeps the last
                // unpaused value for the continue button.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Both flags are set so any pending tick cancels the timer. The finish call after
                // starting Pause_23 removes this screen from the back stack, and the zero
                // transition skips animation.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit as a finished countdown, to Pause_24, but reached early by the right
                // arrow.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView closeDia = (ImageView) findViewById(R.id.buttonClose);
        closeDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirm dialog and pauses the countdown and GIF while it is shown.
                DialogCerrarRutina d = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareGIF = (ImageView) findViewById(R.id.buttonShare);
        shareGIF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text link to the app's store page through the system chooser, with
                // the countdown paused meanwhile.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //contador inicial
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar shrinks in the opposite direction as progress drops from
        // 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners above but still inside onCreate, so it exists before any
        // click can be handled.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First run: 35 × 1000 = 35,000 ms with a tick every 100 ms. The text shows whole seconds
        // by integer division, so a tick at 34,900 ms displays 34.
        timer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long msUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(msUntilFinished / 1000));
                    int progress = (int) (msUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = msUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };

        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows the activity's visibility, starting here and stopping in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; it opens the confirm dialog and pauses the
        // countdown.
        DialogCerrarRutina d = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Its constructor builds, wires and shows the dialog, and it has no fields of its own.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a back press or outside tap dismisses it. The countdown stays paused
            // afterwards because isPaused remains true.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeDia = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button cancel = (Button) dialog.findViewById(R.id.buttonContinuar) ;

            closeDia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set so any pending tick cancels the timer before
                    // Clase10ActivityEntreno19 starts and this screen finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno19.class));
                    dialog.dismiss();
                    finish();
                }
            });


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }

    /**
     * Called from onFinish of whichever timer is running. The bar is set to 0 explicitly rather
     * than left at the last tick's value.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        //plays a sound-fx if it is enabled in the preferences
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        //starts the new activity after the last countdown has finished
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(text);
        }
        // Whenever the countdown runs out it leads to Pause_24, the same screen as the right
        // arrow, with no transition animation.
        startActivity(new Intent(this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();
    }

    //Banner
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device, and the banner loads once from onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // The listener's callbacks are empty, so loading or closing an ad triggers nothing here.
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
        // The null checks cover lifecycle calls made before the banner view is assigned in
        // onCreate.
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
