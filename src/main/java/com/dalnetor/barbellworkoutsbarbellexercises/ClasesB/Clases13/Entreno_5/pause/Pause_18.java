/*
 * Runs a timed rest screen shown before an exercise in a workout sequence. It shows the exercise's
 * title, animated GIF and icons, counts down 60 seconds on a text label and a progress bar, then
 * announces the exercise and opens MainActivity18. Pause, info, share, close and back all set the
 * shared isPaused flag; the running timer checks it on each tick and cancels itself, while
 * timeRemaining keeps the last ticked value. The continue button builds a new timer from
 * timeRemaining, and the left and right arrows set isCanceled and jump to MainActivity17 or
 * MainActivity18. Whistle and voice cues follow the "pito" and "voz" preferences, both on when
 * unset, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends android.support.v7.app.AppCompatActivity {

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Set by pause, info, share, close and back, and cleared by continue; any tick that sees it
     * true cancels the running timer instead of updating the views.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit button so that a tick still pending cancels
     * the timer; only continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the views; continue restarts from this
     * value, so it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Full rest length in seconds, also used as the divisor base when turning milliseconds left
     * into a progress value.
     */
    private int duration;
    /**
     * Exercise strings filled once in onCreate and read later by the click handlers and timer
     * callbacks.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicio0Name;
    private TextView textView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to portrait, so rotation does not recreate the activity, which would run onCreate
        // again and restart the countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

            // ejercicio0Name is what the left arrow speaks, while ejercicioName is spoken on
            // finish and by the right arrow; here both come from the same resource.
            ejercicio0Name = getResources().getString(R.string.barra_m3_18);
            ejercicioName = getResources().getString(R.string.barra_m3_18);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
            ejercicioGif = "barra_m3_18.gif";
            ejercicioVideo = "OG1K_3Lls78";

        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream is;
        // The GIF is read whole from assets into a byte array; if opening or reading fails, the
        // exception is dropped and the view has no animation, while the rest of the screen still
        // works.
        try {
            is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        ImageView imageView = (ImageView) findViewById(R.id.ejer18);
        imageView.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and paints all of it in colorRojo.
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView imageView2 = (ImageView) findViewById(R.id.image);
        imageView2.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous info listener can pass them as extras to the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout LInfo = (LinearLayout) findViewById(R.id.info);
        LInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; it resumes only when continue is
                // tapped after returning.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

            TextView textViewPause = (TextView) findViewById(R.id.textPausa);
            textViewPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is a fixed 60 seconds, so millisInFuture below comes to 60 * 1000 =
        // 60000.
        String time = "60";
        duration = Integer.parseInt(time);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar drains in the direction opposite to its normal fill as
        // the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long millisInFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the flag and the animation change here, so the countdown stays paused until
                // continue is tapped.
                DialogInfoClase13Entreno5 fragment = new DialogInfoClase13Entreno5(Pause_18.this);
            }
        });

        // Ticks are requested every 100 ms; the same instance is later cancelled and replaced by
        // the continue handler.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Reading the flags here is what makes pausing work: the click handlers only flip
                // them, and the first tick that sees either one cancels this timer while
                // timeRemaining keeps its last value.
                boolean colorIsPaused = isPaused;
                boolean colorIsCanceled = isCanceled;
                if (!(colorIsPaused || colorIsCanceled)) {
                    // Integer division drops the fraction, so 59950 ms shows as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // remaining time as a percentage of the full duration
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // For example, 30000 ms left gives 30000 / (60 * 10) = 50.
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {
                // Both cues default to on when the preference has never been saved.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioNamea = ejercicioName;
                    ttsManager.initQueue(ejercicioNamea);
                }
                progressBar.setProgress(0);
                // The next screen is started before finishAffinity, which then closes this
                // activity together with the activities below it in the task that share its
                // affinity.
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finishAffinity();
                }

            };countDownTimer.start();

        ImageView i = (ImageView) findViewById(R.id.buttonClose);
        i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCerrarRutina fragment = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView imageViewShared = (ImageView) findViewById(R.id.buttonShare);
        imageViewShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share_intent = new Intent();
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setType("text/plain");
                share_intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share_intent, "Share with"));
            }
        });

        ImageView c = (ImageView) findViewById(R.id.continuar);
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice cue comes first, then the animation restarts and both flags clear
                // before the new timer starts, so its first tick is not cancelled.
                if (sharedPref.getBoolean("voz", true)) {
                    String ssn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ssn_weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of where the last timer stopped; the new timer is built for exactly
                // that span.
                long continueTime = timeRemaining;
                // Each tap builds a fresh timer; the earlier one is cancelled first, so only one
                // timer writes the views and launches the next screen on finish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer; its onFinish differs only in playing no
                // whistle.
                countDownTimer = new CountDownTimer(continueTime, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        boolean colorIsPaused = isPaused;
                        boolean colorIsCanceled = isCanceled;
                        if (!(colorIsPaused || colorIsCanceled)) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioNamea = ejercicioName;
                            ttsManager.initQueue(ejercicioNamea);
                        }
                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                };
                countDownTimer.start();
            }
        });

        ImageView p = (ImageView) findViewById(R.id.pausa);
        p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer itself is not touched; its next tick sees isPaused and cancels it.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ssn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ssn_pause);
                }
            }
        });

        ImageView l = (ImageView) findViewById(R.id.left);
        l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so that a tick still queued before finish cancels the timer
                // rather than updating views.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks ejercicio0Name before opening the previous exercise screen,
                    // MainActivity17.
                    String ejer_lft = ejercicio0Name;
                    ttsManager.initQueue(ejer_lft);
                }
                Intent i = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Unlike onFinish, only this activity is finished, so earlier activities stay in
                // the back stack.
                finish();
            }
        });

        ImageView r = (ImageView) findViewById(R.id.right);
        r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer_rgh = ejercicioName;
                    ttsManager.initQueue(ejer_rgh);
                }
                // Skips the rest of the countdown and goes straight to the screen the timer would
                // open on finish.
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even if the countdown is still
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
        // Back never leaves directly; it shows the exit dialog and pauses the countdown.
        DialogCerrarRutina fragment = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation dialog from its constructor, so creating an instance
     * is all a caller needs to do.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back also dismisses it; like the two
            // dismiss buttons, that leaves isPaused set and the countdown stopped until continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView b1 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button b2 = (Button) dialog.findViewById(R.id.buttonSalir);
            Button b3 = (Button) dialog.findViewById(R.id.buttonContinuar);

            b1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            b2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isCanceled stops any pending tick from touching the views; the activity is
                    // then finished and Clase13ActivityEntreno5 is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno5.class));
                }
            });

            b3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // Builds a request that marks DEVICE_ID as a test device and loads it into the banner; the
        // listener callbacks that follow do nothing.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);

        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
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
        // Forwards resume, pause and destroy to the banner so it follows the activity lifecycle;
        // the null checks cover a banner view that was not found in the layout.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }
}
