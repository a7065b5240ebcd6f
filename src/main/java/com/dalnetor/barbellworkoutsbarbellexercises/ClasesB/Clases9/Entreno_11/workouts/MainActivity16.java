/*
 * Runs one timed exercise screen: it shows the exercise title, plays an animated GIF read from the
 * app's assets, and counts down with a number and a progress bar. When the countdown ends it opens
 * the Pause_17 activity. Every button handler and both countdown callbacks share two flags,
 * isPaused and isCanceled. The handlers only set these flags, and the running timer cancels itself
 * on its next tick once either is set. Continue starts a fresh timer from timeRemaining, the last
 * value a live tick recorded. Voice cues and the whistle depend on the "voz" and "pito"
 * preferences, both on when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {
    /**
     * Exercise length in whole seconds, set to 35 in onCreate. It fixes the first timer's length
     * and the divisor that turns milliseconds into progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close, back press and navigation, and cleared only by continue.
     * Each tick checks it and cancels the timer when it is set.
     */
    private boolean isPaused =false;
    /**
     * Set when leaving the screen, by back, next or the close dialog's exit, and cleared again by
     * continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first such
     * tick, and continue builds its new timer from it.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder so this device is registered as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName= getResources().getString(R.string.barra_m9_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif="barra_m9_7.gif";
        ejercicioVideo= "SMvzBHcu_UI";
        // Spoken after the "pausa" string when the screen moves on through next or when the
        // countdown ends.
        ejercicioNext= getResources().getString(R.string.barra_m9_7);
        ImageView Proxima =(ImageView) findViewById(R.id.image);
        Proxima.setImageResource(R.drawable.clases_b_09);
        TextView titulo =(TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        // Reads the whole GIF into a byte array before handing it to the view. If the asset can't
        // be read, the exception is dropped and the screen carries on without the animation.
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final local copies, so the anonymous info listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer16 =(ImageView) findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info  = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Opening the detail screen pauses the countdown, and nothing resumes it on
                // return. The user has to press continue.
                gifImageView.stopAnimation();
                isPaused =true;
                Intent i = new Intent( MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String detail = "35";
        // Parsing the literal "35" gives a 35-second exercise.
        duration = Integer.parseInt(detail);

        ImageView Info_wilde =(ImageView) findViewById(R.id.buttonInfoClases);
        Info_wilde.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                gifImageView.stopAnimation();
                isPaused =true;
                // The info dialog also pauses, so the timer stops on its next tick.
                new DialogInfoClase9Entreno11(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar =(ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue clears both flags, cancels any timer still running, and starts a new
                // one that ticks every 100 ms.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // For example, a pause taken at 20,400 ms left yields a new 20,400 ms timer, so
                // the shown count resumes at 20.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // percentage of the total duration still remaining
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            // Pausing only sets a flag; the running timer stops itself here on its
                            // next tick, and continue cancels any timer still running, so a stale
                            // timer never keeps counting alongside a resumed one.
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // When "voz" has never been stored, getBoolean returns true, so the voice cue
                // plays by default.
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned further down in onCreate. Click handlers only run
                    // after onCreate returns, so it is set by the time this line runs.
                    ttsManager.initQueue(s);
                }
            }
        });

        ImageView pausa =(ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s);
                }
                // timeRemaining keeps the value from the last unpaused tick, at most about 100 ms
                // old, and continue picks it up from there.
                isPaused = true;
            }
        });

        ImageView Back =(ImageView) findViewById(R.id.left);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Setting both flags stops the running timer before this screen finishes. The cue
                // speaks "pausa" followed by the current exercise name.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa);
                    String s2 =ejercicioName;
                    ttsManager.initQueue(s + s2);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation between the two activities.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView Next =(ImageView) findViewById(R.id.right);
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Works like back, but it announces ejercicioNext and opens Pause_17, the same
                // screen that countdown completion leads to.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String s = getResources().getString(R.string.pausa);
                    String s2 =ejercicioNext;
                    ttsManager.initQueue(s + s2);
                }
                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonClose=(ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog pauses the countdown. Neither dismiss button resumes it,
                // so only continue restarts the timer.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare=(ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text message through the system chooser.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees draws it flipped, so it shrinks from the other end as time
        // runs down.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is initialised before the first timer starts, so the later cues have
        // it ready.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity16.this);

        // 35 × 1000 gives 35,000 ms, counted down in 100 ms ticks.
        long duration2 = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration2, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Worked numbers for duration 35: at 35,000 ms left, progress is 35,000/350 = 100,
                // and at 17,500 ms it is 50 while the text shows "17", since integer division
                // truncates.
                if(!isPaused && !isCanceled ) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // percentage of the total duration still remaining
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Natural completion goes through the same path that the continue timer's onFinish
                // uses.
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from another activity restarts the GIF, but isPaused stays set, so the count
        // stays frozen until continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back press shows the exit confirmation and pauses, instead of leaving the activity.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Empties the bar, plays the optional whistle and voice cue, then replaces this screen
        // with Pause_17 without a transition animation.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String s = getResources().getString(R.string.pausa);
            String s2 =ejercicioNext;
            ttsManager.initQueue(s+s2);
        }
        Intent i = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(i);
        overridePendingTransition(0,0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the banner's ad request with DEVICE_ID registered as a test device and starts
        // loading it. The listener's callbacks do nothing.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that might arrive before onCreate has assigned the
        // banner.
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
     * Constructing an instance builds and shows the dialog at once. Callers don't keep the
     * reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // ColorDrawable(0) makes the window background fully transparent, so only the layout's
            // own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon only dismisses the dialog. The exercise stays paused.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled stops any timer still running before the activity opens
                    // Clase9ActivityEntreno11 and finishes this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Continue in the dialog only dismisses it. The countdown resumes only through
                    // the screen's continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
