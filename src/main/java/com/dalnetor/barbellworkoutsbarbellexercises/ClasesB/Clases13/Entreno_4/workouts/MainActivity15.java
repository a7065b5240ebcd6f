/*
 * Runs one timed exercise screen of a workout. onCreate fills in the exercise's title, an image
 * and a looping GIF read from assets, then starts a 35-second countdown that shows whole seconds
 * and a draining progress bar. Every click handler and the timer share the isPaused and isCanceled
 * flags and timeRemaining: a tick that sees either flag cancels its own timer, and Continue starts
 * a fresh timer from timeRemaining. Previous, next and natural completion each optionally speak a
 * cue, open Pause_15 or Pause_16, and finish this activity. The bottom ad banner is loaded once
 * and paused, resumed and destroyed with the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds. It sets the first timer's total (duration * 1000 ms) and scales
     * the progress bar in onTick.
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * Read by every tick of whichever timer is running; setting it to true stops that timer on its
     * next tick.
     */
    private boolean isPaused = false;
    /**
     * Set with isPaused when leaving the exercise, so a pending tick cancels instead of updating
     * views after navigation.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused. Continue restarts from this value,
     * and it stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently driving the views. Continue cancels it and replaces it.
     */
    private CountDownTimer timer;
    private AdView mBottomBanner;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onStart() {
        super.onStart();
        // gifImageView is always assigned in onCreate, which runs before onStart.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Constructing DialogCerrarRutina builds and shows the dialog. Back therefore opens the
        // exit prompt, and the flag stops the countdown meanwhile.
        DialogCerrarRutina dialogCerrarRutina = new MainActivity15.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        // An asset file name, read through getAssets() below and also passed to the detail screen.
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titu = (TextView) findViewById(R.id.titulo);
        titu.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // If the asset can't be opened or read, the exception is swallowed and the screen runs on
        // with an empty GIF view.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies captured by the info click listener and forwarded as intent extras.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String videoRute = ejercicioVideo;
        ImageView ejercicios = (ImageView) findViewById(R.id.ejer15);
        ejercicios.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen means the countdown doesn't keep
                // running while it covers this one. Continue must be pressed to resume.
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", videoRute);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed into duration, giving a 35-second exercise.
        String ejer15 = "35";
        duration = Integer.parseInt(ejer15);

        ImageView infClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is shown by its own constructor, so the reference isn't used
                // afterwards.
                DialogInfoClase13Entreno4 dialogInfo = new DialogInfoClase13Entreno4(MainActivity15.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long newTimeRemaining = timeRemaining;
                // Resuming starts a new timer from the last stored remaining time. The earlier
                // timer is cancelled first, so only one timer updates the views.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(newTimeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        // Same tick logic as the first timer in onCreate; any change to one should
                        // be mirrored in the other.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(l / 1000));
                            // Progress is the percentage of time left. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = l;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                // Both preference switches read here ("voz", and "pito" in onCountdownFinish)
                // default to on when never set.
                if (sharedPref.getBoolean("voz", true)) {
                    String sndWeiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sndWeiter);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sndPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sndPause);
                }
                // Only the flag is set; the running timer cancels itself on its next tick, leaving
                // timeRemaining at the last displayed value for Continue.
                isPaused = true;
            }
        });

        ImageView prev = (ImageView) findViewById(R.id.left);
        prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are raised before navigating so the running timer stops rather than
                // firing onFinish and opening a second pause screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sndPause = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // The spoken cue is the pausa string followed directly by the current exercise
                    // name, with no separator added.
                    ttsManager.initQueue(sndPause + next);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack; overridePendingTransition(0,
                // 0) suppresses the switch animation.
                finish();
            }
        });

        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String sndPause = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    // Here the cue names the next exercise, matching what onCountdownFinish says.
                    ttsManager.initQueue(sndPause + next);
                }
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog's own buttons decide whether to leave. Dismissing it keeps isPaused
                // set, so the countdown stays stopped until Continue is pressed.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String Body = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, Body);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        // ttsManager is created only here, after the listeners are attached. Their clicks can only
        // be handled after onCreate returns, so they never see null.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 * 1000 is computed as an int and widened, giving 35000 ms. The second argument, 100,
        // is the tick interval.
        long newDuration = duration * 1000;
        timer = new CountDownTimer(newDuration, 100) {
            @Override
            public void onTick(long l) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 34900 ms displays as 34.
                    textView.setText(String.valueOf(l / 1000));
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    /**
     * Called from onFinish of either timer. It zeroes the bar, optionally plays the whistle
     * ("pito") and speaks the next exercise ("voz"), then replaces this screen with Pause_16, the
     * same target as the next button.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String sndPause = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(sndPause + next);
        }
        Intent intent = new Intent(this, Pause_16.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Exit prompt shown as soon as an instance is constructed. Only Salir leaves the workout: it
     * marks the countdown cancelled, opens Clase13ActivityEntreno4 and finishes this activity. The
     * close icon and Continuar only dismiss.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context ctx) {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Set before leaving so a tick still queued cancels instead of running on.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, loads it into the bottom
     * banner, and attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest_bottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest_bottom);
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
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // The banner is checked for null before each lifecycle call, since these methods may run
        // when it was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed. The countdown timer
            // is stopped only through the flags, not here.
            mBottomBanner.destroy();
        }
    }
}
