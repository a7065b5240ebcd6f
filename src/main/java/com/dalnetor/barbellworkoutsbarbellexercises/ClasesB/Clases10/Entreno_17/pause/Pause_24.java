/*
 * Runs a 60-second countdown screen for one barbell exercise. The screen shows the exercise title,
 * an animated GIF read from assets, a seconds label, a progress bar and a bottom banner ad. When
 * the countdown ends it may whistle and speak the exercise name, depending on preferences, then
 * opens MainActivity24 and finishes the task's activities. Click handlers share isPaused,
 * isCanceled and timeRemaining with the timer: interrupting handlers set a flag that the timer
 * reads on its next tick to cancel itself, and the continue button starts a new timer from the
 * last saved remaining time. The arrows jump to MainActivity23 or MainActivity24, and the close
 * button or back key opens an exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    // AdMob test device identifier
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Shown as the title, put in the detail screen's extras, and spoken when the countdown ends or
     * the right arrow is used.
     */
    String ejercicioName;
    /**
     * Spoken before moving to MainActivity23; here it is loaded from the same string resource as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    /**
     * Asset file name that is read into the GIF view and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it also sets the divisor used for the progress value in onTick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Set by every handler that interrupts the countdown and cleared only by the continue button;
     * onTick cancels the timer while it is true.
     */
    private boolean isPaused = false;
    /**
     * Set only by the arrows and the dialog's exit button, so that the running timer stops itself
     * on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Holds the value of the last tick that ran unpaused, so continue can restart from it; it
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each continue click; keeping it in a field lets that handler cancel the previous
     * instance first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rotation would otherwise recreate the activity and run onCreate again, which would
        // start a new full-length countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_8);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        try {
            // Reads the whole asset into memory; if opening or reading fails, the catch leaves the
            // view without an image and the rest of onCreate still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // If an error occurs, avoid crashing the whole app.
        }

        ImageView actual = findViewById(R.id.ejer24);
        actual.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the icon's opaque shape, marking the ejer24 icon in red.
        actual.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo),PorterDuff.Mode.SRC_IN);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // Final local copies captured by the listener below; the extras get the values held at
        // this point.
        final String titulo_pass = ejercicioName;
        final String desc_pass = ejercicioDesc;
        final String gif_pass = ejercicioGif;
        final String video_pass = ejercicioVideo;

        LinearLayout dialogInfoClase = findViewById(R.id.info);

        dialogInfoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                // The countdown stops on its next tick while the detail screen is open, and it
                // resumes only through the continue button.
                isPaused = true;

                Intent i = new Intent(Pause_24.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo_pass);
                i.putExtra("desc", desc_pass);
                i.putExtra("gif", gif_pass);
                i.putExtra("video", video_pass);
                startActivity(i);
            }
        });

        // Admob show banner ad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView text = (TextView) findViewById(R.id.textPausa);
        text.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so durationMillis below becomes 60000.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar mirrored, so it empties toward the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer starts, because onFinish and the buttons queue speech on
        // it.
        ttsManager.init(this);

        // The int product 60 * 1000 = 60000 is computed first and then widened to long.
        final long durationMillis = duration*1000;

        ImageView dialogInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        dialogInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno17(Pause_24.this);
            }
        });


            // The first timer starts at once with the full durationMillis and a tick interval of
            // 100.
            countDownTimer = new CountDownTimer(durationMillis, 100) {

                public void onTick(long millisUntilFinished) {

                    // While paused or canceled, no view is updated and timeRemaining keeps the
                    // last unpaused value for continue.
                    if (!isPaused && !isCanceled) {

                        // Integer division truncates, so 59950 ms shows 59 and 999 ms shows 0.
                        textView.setText(String.valueOf(millisUntilFinished / 1000));

                        // With duration 60 the divisor is 600 ms per percent: 60000 ms left gives
                        // 100 and 30000 ms gives 50.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);

                        timeRemaining = millisUntilFinished;
                    } else {
                        cancel();
                    }
                }

                public void onFinish() {

                    // Both preference reads default to true, so a missing key leaves the whistle
                    // and the voice enabled.
                    if (sharedPref.getBoolean("pito", true)) {
                        SoundPool.playWhistle(getApplicationContext());
                    }

                    if (sharedPref.getBoolean("voz", true)) {
                        String text = ejercicioName;
                        ttsManager.initQueue(text);
                    }

                    progressBar.setProgress(0);

                    Intent i = new Intent(Pause_24.this, MainActivity24.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    // finishAffinity closes this activity and the activities below it in the task
                    // that share its affinity, so pressing back from MainActivity24 does not come
                    // back here.
                    finishAffinity();
                }
            }.start();


        // exit
        ImageView buttonExit = (ImageView) findViewById(R.id.buttonClose);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's constructor shows it immediately; the countdown stops on its next
                // tick and stays stopped after the dialog is dismissed, until continue is pressed.
                new DialogCerrarRutina(Pause_24.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Sharing interrupts the countdown the same way as the pause button.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // continue
        ImageView buttonContinue = (ImageView) findViewById(R.id.continuar);
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    // Announces the resume before the new timer starts.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // If no tick has run yet, this is still 0 and the new timer has no time left to
                // count.
                long durationMillis = timeRemaining;

                // The old timer may still be running if its next tick has not yet seen isPaused;
                // cancelling it keeps two timers from updating the same views and both reaching
                // onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(durationMillis, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // The divisor still uses the full duration, so the bar continues from
                            // where it stopped instead of refilling: 30000 ms left still gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Same end path as the first timer, but without the whistle.
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // pause
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Only sets the flag; the timer actually stops in its next onTick.
                isPaused = true;

                // announce "Pause" by voice
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // Both flags are set so that the timer stops itself on its next tick instead of
                // counting on behind the new screen.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finish closes only this activity, unlike the finishAffinity used when the
                // countdown ends.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The GIF animates only while the activity is visible; onStart restarts it even when the
        // countdown is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Shows the exit dialog instead of calling super, so the back key alone does not close the
        // activity.
        new DialogCerrarRutina(Pause_24.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation in its constructor; callers never keep the instance,
     * because creating it is enough.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The back key or a touch outside dismisses the dialog, with the same effect as
            // buttonCerrar.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing leaves isPaused set, so the countdown stays stopped.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops the timer on its next tick so it cannot open MainActivity24 after this
                    // screen closes.
                    isCanceled = true;

                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno17.class);
                    startActivity(intent);
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds the request with DEVICE_ID registered as a test device, then loads it into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);

        // Sets the listener to be notified on certain events or states.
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

        // findViewById returns null when the layout has no such view; these checks skip the ad
        // lifecycle calls in that case.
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
            // Releases the banner when the activity is destroyed, after pause and resume have
            // followed the activity's own state.
            mBottomBanner.destroy();
        }
    }
}
