/*
 * Runs one timed exercise step of a workout. It shows the exercise title, an animated GIF read
 * from assets and a 35-second countdown with a progress bar, and can speak prompts through
 * text-to-speech. Each CountDownTimer reads the shared isPaused and isCanceled flags on every tick
 * and cancels itself when either is set; pause, info, share, close and back set isPaused, and the
 * continue button builds a fresh timer from the saved timeRemaining. When the countdown ends, the
 * screen may whistle and announce the next exercise, then replaces itself with Pause_22; the right
 * arrow also goes to Pause_22 and the left arrow goes to Pause_21. The close dialog can leave the
 * workout for Clase10ActivityEntreno17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.DialogInfoClase10Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity21 extends AppCompatActivity {


    /**
     * Test device identifier that setUpBottomBanner adds to every ad request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Exercise data, set once in onCreate. Title, description, GIF asset name and video id are
     * passed to the detail screen, and ejercicioNext is spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioGif;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds, set to 35 in onCreate. It is also the progress divisor base:
     * remaining ms / (duration * 10) maps 35000 ms to 100 and 0 ms to 0.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer's onTick. isPaused is cleared only by the continue button, so after
     * pause, info, share, close or back the countdown stays stopped until continue is tapped.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit paths, which also leave the screen. It is cleared only by
     * continue.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in ms recorded by a tick. The continue timer starts from this value, so
     * it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Current timer. Continue cancels it before replacing it, so an older timer does not keep
     * ticking alongside the new one.
     */
    private CountDownTimer counter;
    private AdView mBottomBanner;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The GIF is an asset file name rather than a resource. The video id is passed to the
        // detail screen unchanged.
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = "barra_m6_10.gif";
        ejercicioVideo = "2UcTzFrPGJ0";
        ejercicioNext = getResources().getString(R.string.barra_m6_8);


        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        TextView TituloEjercicio = (TextView) findViewById(R.id.titulo);
        TituloEjercicio.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);


        try {
            // The whole asset is read into a byte array before it is handed to the view. If
            // reading fails, the exception is ignored and the screen runs without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView show = (ImageView) findViewById(R.id.ejer21);
        show.setImageResource(R.drawable.ic_tool_8);

        LinearLayout dialog = (LinearLayout) findViewById(R.id.info);
        dialog.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and sets isPaused, so the countdown
                // cancels on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed length of 35 seconds for this exercise.
        duration = Integer.parseInt("35");

        final ImageView show2 = (ImageView) findViewById(R.id.buttonInfoClases);
        show2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno17(MainActivity21.this);
            }
        });



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView call1 = (ImageView) findViewById(R.id.continuar);
        call1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resumes from the saved time with a new timer using a 100 ms interval. For
                // example, paused at 20400 ms, the new timer starts at 20400 ms and the first tick
                // shows about 20 seconds with progress 58 (20400 / 350).
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (counter != null) {
                    counter.cancel();
                }
                counter = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Whole seconds, truncated: 17500 ms displays as "17".
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same formula as the first timer: 17500 / (35 * 10) gives 50.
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
                counter.start();

                // The "voz" preference defaults to true when unset, so prompts are spoken unless
                // the user turns them off.
                if (sharedPref.getBoolean("voz", true)) {

                    final String text = getResources().getString(R.string.sn_weiter);

                    // ttsManager is created later in onCreate. Click listeners only run after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(text);

                }
            }
        });

        ImageView call2 = (ImageView) findViewById(R.id.pausa);
        call2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Pause only stops the GIF and sets the flag. The running timer cancels itself on
                // its next tick and keeps timeRemaining for continue.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {

                    final String text = getResources().getString(R.string.sn_pause);

                    ttsManager.initQueue(text);

                }
                isPaused = true;

            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both flags are set before leaving, so the timer cancels on its next tick instead
                // of reaching onFinish and starting a second pause screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String text = getResources().getString(R.string.pausa);
                    final String getNxt = ejercicioName;

                    // Speaks the pause string followed by the current exercise name, with no
                    // separator added.
                    ttsManager.initQueue(text + getNxt);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_21.class);

                MainActivity21.this.startActivity(intent);
                // Replaces this screen with no transition animation. finish() removes it from the
                // back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same path as the end of the countdown, minus the whistle: announces the next
                // exercise and goes to Pause_22.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    final String text = getResources().getString(R.string.pausa);
                    final String getNxt = ejercicioNext;

                    ttsManager.initQueue(text + getNxt);
                }

                Intent intent = new Intent(MainActivity21.this, Pause_22.class);

                MainActivity21.this.startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor, so no reference is kept.
                new MainActivity21.DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        final ImageView shared = (ImageView) findViewById(R.id.buttonShare);
        shared.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed plain-text body through the system chooser. The screen stays
                // paused afterwards.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains from the opposite side as the progress value
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created after all listeners are registered but before any of them can fire.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms for the first run.
        final long millisInFuture = duration * 1000;
        counter = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same self-cancel rule as the resume timer: apart from continue, the flags are
                // the only way to stop this countdown.
                if (isPaused || isCanceled) {
                    cancel();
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
        // Starts as soon as the screen is created; the user does not have to press continue first.
        counter.start();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible. This does not clear isPaused, so
        // the countdown state is unchanged.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit confirmation instead of leaving, and pauses the countdown meanwhile.
        new MainActivity21.DialogCerrarRutina(MainActivity21.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by whichever timer reaches its end. It forces the bar to 0 because the last tick may
     * leave a small nonzero value.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The "pito" preference defaults to true, like "voz".
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext()); // Play sound
        }
        if (sharedPref.getBoolean("voz", true)) {

            final String text = getResources().getString(R.string.pausa);
            final String getNxt = ejercicioNext;

            ttsManager.initQueue(text + getNxt);
        }
        // The end of the countdown always leads to Pause_22, the same target as the right arrow.
        Intent intent = new Intent(MainActivity21.this, Pause_22.class);
        MainActivity21.this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The ad loads independently of the workout; its listener callbacks below do nothing.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Handle AdListener events.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded through the activity lifecycle: resumed here, paused in onPause
        // and destroyed in onDestroy.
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
     * Inner (non-static) class, so its listeners can set isCanceled and call startActivity and
     * finish on the activity. All of its work happens in the constructor, which shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside touch dismiss it without touching the
            // flags, so the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView btnCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses. isPaused stays true, so the countdown remains stopped until
                    // continue is tapped.
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops any running timer before the activity finishes, so
                    // onCountdownFinish cannot open a pause screen after the user has left.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno17.class));
                    dialog.dismiss();
                    finish();
                }
            });
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Despite its label, it only dismisses the dialog; the countdown resumes only
                    // through the continue button on the screen.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }
}
