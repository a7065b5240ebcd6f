/*
 * Shows one timed exercise of a workout routine, with its title, a looping GIF from assets, a
 * countdown text and a progress bar, and moves on to a pause screen when time runs out. A helper
 * CountDownTimer drives both the text and the bar. It shares the isPaused, isCanceled and
 * timeRemaining fields with the buttons: pausing only sets a flag, and the next tick cancels the
 * timer, while continuing builds a new timer from the saved milliseconds. Spoken cues and a
 * whistle depend on the "voz" and "pito" preferences, and every way out calls finish(), so this
 * screen does not stay on the back stack.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The screen is locked to portrait, and every exercise value it uses is fixed in onCreate.
 */
public class MainActivity18 extends AppCompatActivity {

    /**
     * Text and asset data for this exercise; the name and description come from string resources,
     * and ejercicioNext is only used in spoken announcements.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device id in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise length in whole seconds; it scales both the first timer (duration * 1000 ms) and
     * the progress formula (duration * 10).
     */
    private int duration;
    /**
     * Checked on each tick: once either flag is true, the running timer cancels itself on its next
     * tick instead of updating the view.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran; the continue button restarts the countdown from
     * this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created near the end of onCreate, after the button listeners are attached but before any of
     * them can be clicked.
     */
    private TTSManager ttsManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The resource ids tie this screen to one exercise, and ejercicioNext names the exercise
        // shown by Pause_19.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        ImageView c = (ImageView) findViewById(R.id.image);
        c.setImageResource(R.drawable.clases_b_10);

        TextView t = (TextView) findViewById(R.id.titulo);
        t.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before animation starts; if it cannot be opened,
        // the IOException is swallowed and the view stays empty.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so that the anonymous listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView e1 = (ImageView) findViewById(R.id.ejer18);
        e1.setImageResource(R.drawable.ic_tool_8);

        LinearLayout information = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown, and it only resumes when the continue
        // button is pressed.
        information.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The extra keys "titulo", "desc", "gif" and "video" are the names under which
                // these values are passed to DetailActivityClases.
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);

            }
        });

        //----------------------------------------------------------------------------------------------------------------------------------------

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer runs for 35000 ms.
        duration = Integer.parseInt("35");

        //----------------------------------------------------------------------------------------------------------------------------------------

        ImageView i = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the info dialog pauses the countdown in the same way as the pause button.
        i.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno7(MainActivity18.this);

            }
        });

        //----------------------------------------------------------------------------------------------------------------------------------------

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //----------------------------------------------------------------------------------------------------------------------------------------

        ImageView b1 = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: it cancels an old timer if one exists and starts a new one for
        // timeRemaining ms, ticking every 100 ms.
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // This local shadows the duration field, which is why the progress line below uses
                // MainActivity18.this.duration.
                long duration = timeRemaining;
                long interval = 100;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, interval) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // Same scale as the first timer: with duration 35 the divisor is 350,
                            // so 35000 ms gives 100 and 17500 ms gives 50.
                            int progr = (int) (millisUntilFinished / (MainActivity18.this.duration*10));
                            progressBar.setProgress(progr);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        // Reached only if no tick has cancelled the timer, so pausing or leaving
                        // the screen first keeps the pause screen from opening twice.
                        onCountdownFinish();
                    }
                }.start();

                // Voice cues are on unless the "voz" preference is set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    final String NACHWEITER = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(NACHWEITER);
                }
            }
        });

        // Only stops the GIF, speaks a cue and raises the flag; the timer itself stops at its next
        // tick, so at most one more 100 ms interval passes.
        ImageView b2 = (ImageView) findViewById(R.id.pausa);
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    final String PAUSE = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(PAUSE);
                }
                isPaused = true;
            }
        });

        // Goes back to Pause_18 and speaks the current exercise name; isCanceled is raised first
        // so that the running timer cannot reach onCountdownFinish.
        ImageView b0 = (ImageView) findViewById(R.id.left);
        b0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String PAUSA = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(PAUSA);
                }


                Intent intent = new Intent(MainActivity18.this,
                        Pause_18.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // Skips ahead to Pause_19, the same place a finished countdown leads to, and speaks the
        // next exercise name.
        ImageView b3 = (ImageView) findViewById(R.id.right);
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    final String PAUSA = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(PAUSA);
                }


                Intent intent = new Intent(MainActivity18.this,
                        Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // The close icon acts like the back button: it opens the exit dialog and pauses the
        // countdown.
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                new DialogCerrarRutina(MainActivity18.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Sharing pauses the countdown and sends a plain-text link through the system chooser.
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");

                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });


        // Initialize progress bar
        progressBar = (ProgressBar)
                findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the other end as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        this.ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 s × 1000 gives 35000 ms, ticking every 100 ms.
        final long MILLISINFUTURE = duration * 1000;
        final long INTERVAL = 100;
        countDownTimer = new CountDownTimer(MILLISINFUTURE, INTERVAL) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division shows whole seconds rounded down, for example 34999 ms
                    // shows 34.
                    textView.setText(String.valueOf(millisUntilFinished/1000));
                    // Progress falls from 100 to 0 over the exercise: millis / (duration * 10), so
                    // 35000 / 350 = 100 and 3500 / 350 = 10.
                    int progr = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progr);
                    // Saved on each tick so that a resume starts within one interval of where the
                    // pause happened.
                    timeRemaining = millisUntilFinished;
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    /**
     * The GIF animation follows the visible lifetime of the activity and stops in onStop.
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
     * Back does not leave the screen directly; it pauses the countdown and asks for confirmation
     * through DialogCerrarRutina.
     */
    public void onBackPressed() {

        new DialogCerrarRutina(MainActivity18.this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when the countdown ends: it sets the bar to empty, plays the whistle and voice cues
     * if their preferences allow, then replaces this screen with Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle is on unless the "pito" preference is set to false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            final String PAUSA = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(PAUSA);
        }




        startActivity(new Intent(this, Pause_19.class));
        overridePendingTransition(0, 0);
        finish();

    }

    /**
     * Loads the bottom banner once from onCreate; the listener callbacks are empty, so loading or
     * closing an ad changes nothing on screen.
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

    /**
     * Resume the banner ad when the activity resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pause the banner ad when the activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed; the null check guards against a banner
     * that was never found.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



    //******************************************************* Dialog DialogCerrarRutina *******************************************************
    private class DialogCerrarRutina {

        /**
         * Builds and shows the exit confirmation as soon as it is constructed, so callers only
         * create it. Callers pause the countdown themselves, and dismissing the dialog leaves it
         * paused until continue is pressed.
         */
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed by back or by an outside touch; like the
            // close and continue buttons, this only dismisses it.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bContinue = (Button) dialog.findViewById(R.id.buttonContinuar);


            bClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Exit cancels the timer and opens the workout list.
            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raising isCanceled makes sure that a timer still running cannot open the
                    // pause screen after the list opens; finish() then removes this exercise
                    // screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });

            bContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

}
