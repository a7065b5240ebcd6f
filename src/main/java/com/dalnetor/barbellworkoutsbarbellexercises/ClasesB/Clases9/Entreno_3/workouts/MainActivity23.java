/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF loaded from
 * assets, counts down 35 seconds with a number and a progress bar, and can announce actions by
 * speech and a whistle. The click handlers and the timer callbacks share the isPaused, isCanceled
 * and timeRemaining fields. Pausing only raises a flag, and the running timer cancels itself on
 * its next tick; resuming starts a new timer from the last recorded timeRemaining. When the
 * countdown ends or the user skips forward it opens Pause_24, skipping back opens Pause_23, and
 * quitting through the close dialog returns to Clase9ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set once in onCreate; ejercicioName is spoken when skipping back, and ejercicioNext is
     * spoken when skipping forward or when the countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioVideo, ejercicioGif;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        ejercicioNext = getResources().getString(R.string.barra_m3_6);

        //imagen superior
        ImageView barImage = (ImageView) findViewById(R.id.image);
        barImage.setImageResource(R.drawable.clases_b_09);

        //titulo ejercicio
        TextView ejercicioTv = (TextView) findViewById(R.id.titulo);
        ejercicioTv.setText(ejercicioName);

        // GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be read, the exception is swallowed and the view stays empty,
            // but the countdown still starts below.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies are captured by the info click listener, so the extras it sends are the
        // values held when onCreate ran.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView2 = (ImageView) findViewById(R.id.ejer23);
        imageView2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen sets isPaused, so the timer stops on its next tick and does
        // not restart on return; only the resume button restarts it.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent startNewActivity = new Intent(MainActivity23.this, DetailActivityClases.class);

                startNewActivity.putExtra("titulo", titu);
                startNewActivity.putExtra("desc", des);


                startNewActivity.putExtra("gif", gif);
                startNewActivity.putExtra("video", video);

                startActivity(startNewActivity);


            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration in seconds, 35, drives both the first timer length (35 * 1000 = 35000 ms)
        // and the progress scale in the tick handlers.
        duration = Integer.parseInt("35");

        // Info botton
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);

        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog builds and shows itself in its constructor, so the instance is not
                // kept.
                new DialogInfoClase9Entreno3(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);    // show the bottom ad banner on the screen
        setUpBottomBanner();    // request for a bottom banner ad

        // Resume botton
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // The old timer is cancelled directly because the flags have just been cleared, so
                // its own tick check would no longer stop it and two timers would update
                // timeRemaining at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the last value saved by an unpaused tick, at most 100 ms older
                // than the moment of the pause.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisLeft) {

                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            textView.setText(String.valueOf(millisLeft / 1000));
                            // Same scale as the first timer: with 35 s, millisLeft 17500 gives
                            // 17500 / 350 = 50.
                            int progress = (int) (millisLeft / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisLeft;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // A missing "voz" preference counts as true, so speech is on by default here and
                // in the other handlers.
                if (sharedPref.getBoolean("voz", true)) {
                    String Itext = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(Itext);
                }
            }
        });

        // Pause botton
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String Itext = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Itext);
                }

                // Only isPaused is set, so the timer cancels on its next tick while timeRemaining
                // keeps its last value for the resume button.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before finishing, so a tick that arrives before the activity
                // is torn down cancels the timer instead of updating views.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Itext = getResources().getString(R.string.pausa);
                    String Oname = ejercicioName;
                    // Announces the current exercise name before opening the earlier pause screen.
                    ttsManager.initQueue(Itext + Oname);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Passing 0, 0 removes the transition animation, so the screen change appears
                // instant.
                overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });

        // forward button
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String Itext = getResources().getString(R.string.pausa);
                    String Oname = ejercicioNext;
                    ttsManager.initQueue(Itext + Oname);
                }

                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                MainActivity23.this.finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The timer keeps running until isPaused is set on the next line; both steps run
                // on the UI thread before the next tick, so the order has no visible effect.
                new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar so it drains from the opposite end as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Ticks every 100 ms; each tick either cancels the timer, when a pause or cancel flag is
        // set, or updates the views and records the time left.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            @Override
            public void onTick(long millisLeft) {

                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    // Integer division truncates, so 34999 ms shows as 34 and the last second
                    // shows as 0.
                    textView.setText(String.valueOf(millisLeft / 1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisLeft / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisLeft;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, even while the countdown
        // stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so back never leaves directly; it shows the quit dialog and pauses the
     * timer instead.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(MainActivity23.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Reached from either timer's onFinish; it behaves like the forward button, after first
     * emptying the bar and whistling if the "pito" preference is true or unset.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String Itext = getResources().getString(R.string.pausa);
            // Speaks the next exercise name, because this path opens the following pause screen,
            // Pause_24.
            String Oname = ejercicioNext;
            ttsManager.initQueue(Itext + Oname);
        }

        Intent intent = new Intent(this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        MainActivity23.this.finish();
    }

    /**
     * An inner class, so its button handlers can set isCanceled and call startActivity and finish
     * on the enclosing activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling by touching outside or pressing back only dismisses the dialog, leaving
            // isPaused set by the caller, so the timer stays stopped until resume.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView c1 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button d1 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button d2 = (Button) dialog.findViewById(R.id.buttonContinuar);

            c1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            d1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any still-running timer cancel on its next tick
                    // instead of reaching onFinish and opening a pause screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase9ActivityEntreno3.class);
                    startActivity(intent);
                    dialog.dismiss();
                    // The dialog is dismissed before finish so it is not left attached to a
                    // finished activity.
                    finish();
                }
            });

            d2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Continue only closes the dialog; the countdown stays paused until the resume
                    // button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }
    }

    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build(); // test mode
        mBottomBanner.loadAd(adRequest);    // load request
        // set ad listener
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { // on ad loaded

            }

            @Override
            public void onAdClosed() { // on ad closed
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is forwarded each lifecycle step so it pauses, resumes and releases its
        // resources along with the activity.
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
