/*
 * Runs a single timed exercise screen: it shows the exercise title, an animated GIF loaded from
 * assets and a 35-second countdown that updates a text label and a progress bar every 100 ms. When
 * the countdown ends, it can play a whistle and speak the next exercise, depending on preferences,
 * then moves on to Pause_21. The countdown never receives a direct pause call. Buttons set the
 * shared isPaused and isCanceled flags, and each timer tick checks them and cancels itself.
 * Continue rebuilds the timer from timeRemaining, the value the last tick stored. Close and back
 * show a confirm dialog, and the ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Only created at the end of onCreate, but every listener that speaks runs after onCreate
     * returns, so it is set by then.
     */
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Length of the countdown in whole seconds; it is also the divisor base for the progress
     * percentage.
     */
    private int duration;
    /**
     * Read by every tick of whichever timer is running; true makes that timer cancel itself on its
     * next tick instead of updating the UI.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    /**
     * Milliseconds left as of the last tick that was not cancelled; continue restarts from it. It
     * stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer that is currently ticking so that continue can cancel it before replacing
     * it.
     */
    private CountDownTimer countDownTimer;

    String ejercicioGif;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioNext;


    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; // test


    private AdView mBottomBanner;


    @Override
    protected void onCreate(final Bundle saved) {
        super.onCreate(saved);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif  = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        ejercicioNext = getResources().getString(R.string.barra_m6_9);


        ImageView myImage = (ImageView) findViewById(R.id.image);
        myImage.setImageResource(R.drawable.clases_b_09);

        TextView textNextExercise = (TextView) findViewById(R.id.titulo);
        textNextExercise.setText(ejercicioName);




        gifImageView =  (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the IOException is swallowed and setBytes and
        // startAnimation are skipped, so the GIF view stays empty.
        byte[] bytes = new byte[0];
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}


        // Final local copies let the anonymous listener below put these values into the detail
        // screen's intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g  = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer20 = (ImageView) findViewById(R.id.ejer20);
        ejer20.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout infoA = (LinearLayout) findViewById(R.id.info);
        infoA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);


        // duration in seconds
        String defValue = "35";
        // The value is parsed from a fixed string, giving 35 seconds, that is 35000 ms for the
        // first timer.
        duration = Integer.parseInt(defValue);

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno8(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();



        ImageView startPause = (ImageView) findViewById(R.id.continuar);
        startPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the last recorded tick. For example, pausing at 20.3 s left gives a
                // new 20300 ms timer rather than a full 35000 ms one.
                long length = timeRemaining;

                // Cancels any timer still running so that two timers do not both tick and write
                // timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(length, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Only continue cancels a timer from outside, through countDownTimer. Each
                        // tick therefore checks the shared flags and cancels itself once pause or
                        // cancel has been requested.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {

                            // Integer division truncates, so 34999 ms shows as "34".
                            textView.setText("" + millisUntilFinished / 1000);

                            // The divisor is duration*10, so the result is the percent of the full
                            // duration still left: with 35 s, 35000/350 = 100, 17500/350 = 50 and
                            // 349/350 = 0.
                            int percent = (int) (millisUntilFinished / (duration * 10));

                            progressBar.setProgress( percent );

                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String mensaje = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(mensaje);
                }
            }
        });


        ImageView stop = (ImageView) findViewById(R.id.pausa);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String mensaje = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mensaje);
                }
                isPaused = true;
            }
        });

        ImageView leftic = (ImageView) findViewById(R.id.left);
        leftic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String mensaje = getResources().getString(R.string.pausa);
                    // Speaks the pause word followed by the current exercise name, then goes to
                    // Pause_20 with no transition animation and closes this screen.
                    String nameEx = ejercicioName;
                    ttsManager.initQueue( mensaje + nameEx );
                }

                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView rightic = (ImageView) findViewById(R.id.right);
        rightic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true) == true)
                {
                    String mensaje = getResources().getString(R.string.pausa);
                    String nameEx = ejercicioNext;
                    ttsManager.initQueue( mensaje + nameEx );
                }

                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });


        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");

                share.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");


                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty toward the opposite side as percent falls
        // from 100 to 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer starts at once from onCreate, using the full duration in ms.
        long length = duration * 1000;
        countDownTimer = new CountDownTimer(length, 100) {

            public void onTick(long millisUntilFinished) {

                // This is the same self-cancel check as in the continue timer, because pause and
                // cancel only set these flags.
                if (isPaused || isCanceled) {
                    cancel();
                } else {

                    textView.setText("" + millisUntilFinished / 1000);

                    int percent = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress( percent );

                    timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the screen becomes visible again, for example on returning
        // from the detail or share screen.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the confirm-exit dialog as soon as it is constructed, so callers only need
     * to create it.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets back or an outside tap dismiss the dialog, leaving the
            // countdown paused as the caller left it.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the running countdown before opening the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno8.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from onFinish of either timer; a pause or cancel ends a timer early through cancel,
     * and this code only expects onFinish to run after a timer has counted down fully.
     */
    private void onCountdownFinish() {
        // The last tick can leave the bar above zero, for example at 349 ms, so the bar is cleared
        // explicitly.
        progressBar.setProgress(0);

        // The "pito" and "voz" preferences both default to true, so the whistle and the voice play
        // when the user has never changed them.
        if (sharedPref.getBoolean("pito", true) == true)
        {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true) == true)
        {
            String mensaje = getResources().getString(R.string.pausa);
            String nameEx = ejercicioNext;
            ttsManager.initQueue( mensaje + nameEx );
        }

        // Reaching the end of the exercise leads to the same Pause_21 screen as the right button,
        // with no transition animation, and this screen then closes.
        startActivity(new Intent(this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request marks the fixed device id as a test device before the banner loads.
        String deviceId = DEVICE_ID;
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(deviceId).build();
        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so load and close events change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The banner is assigned in onCreate, so the null check only matters if that assignment
        // did not happen; this passes the resume on to the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // The banner gets the same pause as the activity.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the AdView together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
