/*
 * Runs one timed barbell exercise screen. It shows a fixed title and animated GIF, counts down 35
 * seconds on a progress bar and a seconds label, and hands off to a pause screen when time runs
 * out or the user skips. onCreate wires every control and starts the first countdown. The play,
 * pause, skip and close handlers share isPaused, isCanceled and timeRemaining with the countdown
 * callbacks, which stop themselves when a flag is set and record the time left so play can resume
 * from it. Spoken cues and a whistle depend on the "voz" and "pito" preferences, both defaulting
 * to on, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import android.view.View.OnClickListener;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    /**
     * Exercise data is fixed in onCreate; ejercicioNext is what gets spoken when moving on to
     * Pause_18.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    /**
     * Exercise length in seconds; it also sets the divisor that turns remaining milliseconds into
     * progress.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back, and cleared only by the play button, so any of
     * those leaves the countdown stopped until play is pressed.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen for another one, so a timer that is still running stops instead
     * of ticking on while the activity finishes; play clears it.
     */
    private boolean isCanceled = false;

    /**
     * Milliseconds left as of the last unpaused tick, kept so play can restart the countdown from
     * that point.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif ="barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_10);

        TextView textview = (TextView) findViewById(R.id.titulo);
        textview.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream;

        try {
            // The whole GIF is read from assets into memory. On IOException the view is left
            // without an image and the screen carries on normally.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }

        // Final copies for the info listener, which passes them to the detail screen as extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView img17 = (ImageView) findViewById(R.id.ejer17);
        img17.setImageResource(R.drawable.ic_tool_8);

        //Obtener Info del EJERCICIO
        LinearLayout exinf = (LinearLayout)findViewById(R.id.info);
        exinf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // onStart restarts the GIF when this screen becomes visible again, but the
                // countdown stays paused until play is pressed.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent detailIntent = new Intent(MainActivity17.this, DetailActivityClases.class);

                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);

                startActivity(detailIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs for 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Pauses before the info dialog is shown so the countdown does not run on behind
                // it.
                isPaused = true;
                new DialogInfoClase10Entreno16(MainActivity17.this);
            }
        });

        // Ads for bottom banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the stored remainder: paused at 12400 ms, the new timer counts down
                // 12400 ms with the same 100 ms tick.
                final long millisInFuture = timeRemaining;
                final long countDownInterval = 100;

                // The old timer is cancelled first so two timers never tick together, both writing
                // timeRemaining and the UI.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        // The running timer is kept in the timer field so that continue can cancel
                        // it; pause and exit only set flags. It stops itself on the next tick,
                        // within 100 ms, once either flag is set.
                        if(isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            // duration * 10 is 350 for 35 seconds, so 35000 ms gives 100, 17500 ms
                            // gives 50, and the value falls to 0 as time runs out.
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
                timer.start();

                // "Continue" is spoken only when the voice preference is on, which it is by
                // default.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // The flag takes effect at the timer's next tick; timeRemaining keeps the last
                // value written before the stop.
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops before this activity finishes and
                // hands over to the previous pause screen.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(pausa + name);
                }
                Intent myIntent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(myIntent);
                // No transition animation; finish removes this screen so back from the pause
                // screen does not return here.
                overridePendingTransition (0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forward goes to Pause_18, the same screen reached when the countdown
                // ends, and announces ejercicioNext.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pauseweiter = getResources().getString(R.string.pausa);
                    String nameweiter = ejercicioNext;
                    ttsManager.initQueue(pauseweiter + nameweiter);
                }
                Intent myIntent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(myIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close asks for confirmation through DialogCerrarRutina and pauses both the GIF
                // and the countdown while the dialog is open.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser; the screen stays
                // paused afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite end as progress falls from 100
        // to 0.
        progressBar.setRotation(180);

        textView = (TextView)findViewById(R.id.timer);

        // Created before the first timer starts. The click handlers that call initQueue only run
        // after onCreate returns, so the manager exists by then.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, ticking every 100 ms.
        final long millisInFuture = duration * 1000;
        final long countDownInterval = 100;

        // Built only after progressBar and textView are found, because onTick writes to both; the
        // arithmetic matches the play timer.
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int)(millisUntilFinished/(duration*10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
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
        // The GIF animates only while the activity is visible, and onStop halts it again.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same confirmation as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached when a timer runs down without being paused. It zeroes the bar, plays the whistle
     * and the voice cue if they are enabled, then replaces this screen with Pause_18.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausenext = getResources().getString(R.string.pausa);
            String nameNext = ejercicioNext;
            ttsManager.initQueue(pausenext + nameNext);
        }
        startActivity(new Intent(MainActivity17.this, Pause_18.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Constructing an instance builds and shows the dialog, and no reference is kept. As an inner
     * class its buttons can set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses it. Like continue and
            // the X icon, that leaves isPaused true and the countdown stopped until play.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonsalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttoncontinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonsalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving the routine marks the countdown cancelled, opens
                    // Clase10ActivityEntreno16 and finishes this screen.
                    isCanceled=true;
                    startActivity((new Intent(getApplicationContext(), Clase10ActivityEntreno16.class)));
                    dialog.dismiss();
                    finish();
                }
            });
            buttoncontinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
    }

    //////////////////////////////   ADMOB BANNER //////////////////////////////////////

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the ad is loaded.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        // Both listener callbacks are empty, so load and close events trigger nothing here.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // Null guard so the banner lifecycle calls are skipped whenever no AdView was assigned.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner paused in onPause when the activity returns to the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the banner with the activity so it does not outlive the screen.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
