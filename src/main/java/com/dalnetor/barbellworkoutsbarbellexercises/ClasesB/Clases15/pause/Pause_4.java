/*
 * Runs a 60-second rest countdown before one barbell exercise, showing the exercise title, its
 * looping GIF, a progress bar and the seconds left. When the countdown ends it can play a whistle
 * and speak the exercise name, each gated by a preference, then opens the exercise screen and
 * closes this one. The info, share, close and pause controls stop the countdown through the shared
 * isPaused flag, and only the continue button restarts it, building a new timer from the saved
 * timeRemaining. The left and right arrows skip to the previous or next screen, and an exit dialog
 * returns to the workout's start screen and shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_4 extends AppCompatActivity {

    /**
     * Shown when the user leaves through the exit dialog; the listener set in onCreate loads a new
     * ad after each one is closed.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicio0Name;
    /**
     * Read on every tick of whichever timer is running; once true, that timer cancels itself on
     * its next tick. Only the continue button sets it back to false.
     */
    private boolean isPaused  = false;
    /**
     * Set when leaving the screen by arrow or exit dialog, so a timer that is still pending
     * cancels instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * The last millisecond value an active tick reported, and the starting length of the timer
     * built on resume. It stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each resume. The old instance is cancelled first, so only one timer drives the
     * views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds. It is also the divisor base that scales the remaining
     * milliseconds to progress.
     */
    private int duration;
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The name spoken when the left arrow goes back to the previous exercise.
        ejercicio0Name = getResources().getString(R.string.barra_m3_1);

        // The exercise this pause leads into: shown as the title, and spoken when the countdown
        // finishes or the right arrow is tapped.
        ejercicioName =
                getResources().getString(R.string.barra_m3_6);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_6);
        ejercicioGif = "barra_m3_6.gif";
        ejercicioVideo = "NIODZmelDQI";
        // The info listener sends these final local copies to the detail screen.
        final String titleText = ejercicioName;
        final String descText = ejercicioDesc; 
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory. If the asset can't be read, the IOException
            // is swallowed, the view gets no animation and the rest of setup still runs.
            byte[] gifBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicio = findViewById(R.id.ejer4);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN replaces the icon's colour with the red colour resource while keeping its shape.
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_15);

        LinearLayout info = findViewById(R.id.info);
        // Opening the details pauses the countdown. Coming back does not resume it; the user must
        // tap continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_4.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", descText);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Yields 60, so durationMs below is 60000.
        duration = Integer.parseInt("60");
        progressBar =(ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar drains from the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Initialised here, before any handler can queue speech.
        ttsManager.init(this);
        int durationMs = duration*1000;

        ImageView dialogButtonInfoClases = findViewById(R.id.buttonInfoClases);
        dialogButtonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is only constructed here. The countdown stays stopped until continue
                // is tapped.
                DialogInfoClase15 dialogInfoClase15 = new DialogInfoClase15(Pause_4.this);
            }
        });

        // Ticks every 100 ms, so the seconds text and bar refresh ten times per second.
        countDownTimer = new CountDownTimer(durationMs,100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, rounded down: 59999 ms displays 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The divisor is duration*10 = 600, so 60000 ms gives 100, 30000 ms gives 50
                    // and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else{
                    // A paused or cancelled state stops this timer. timeRemaining keeps the value
                    // from the last active tick, so a resume continues from there.
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both the whistle and the voice are on unless the preferences "pito" and "voz"
                // are stored as false.
                if(sharedPref.getBoolean("pito",true)){
                    SoundPool.playWhistle(getApplicationContext());
                }
                if(sharedPref.getBoolean("voz",true)){
                    String speaksentence = ejercicioName;
                    ttsManager.initQueue(speaksentence);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so back navigation does not return to the rest screen.
                finishAffinity();

            }
        }.start();

        ImageView dialogButtonCerrar = findViewById(R.id.buttonClose);
        dialogButtonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows itself from its constructor. The countdown is paused alongside
                // it, and dismissing the dialog leaves it paused.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_4.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser and pauses the
                // countdown while the user is away.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share with"));

            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only handler that clears isPaused and isCanceled, so it is the only way to
                // restart the countdown after any pause.
                if(sharedPref.getBoolean("voz",true)){
                    String speaksentence = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speaksentence);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each resume starts a fresh timer from the saved remaining time; the old one is
                // cancelled first, so only one timer updates the views at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remaining time. For example, pausing at 42300 ms starts a
                // 42300 ms timer, whose first ticks show 42 and progress 70.
                countDownTimer = new CountDownTimer(timeRemaining,100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(millisUntilFinished/1000));
                            int progress = (int) (millisUntilFinished / (duration*10) );
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish path checks only the voice preference and plays no whistle.
                        // It then navigates exactly like the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            String speaksentence = ejercicioName;
                            ttsManager.initQueue(speaksentence);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });



        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Sets isPaused only. The running timer notices it on its next tick and cancels,
                // keeping timeRemaining.
                isPaused = true;

                if(sharedPref.getBoolean("voz",true)){
                    String speaksentence = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speaksentence);
                }

            }
        });

        ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Both flags stop any pending tick before this screen closes.
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String speaksentence = ejercicio0Name;
                    ttsManager.initQueue(speaksentence);
                }
                Intent intent = new Intent(Pause_4.this, MainActivity3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                // Leads to the same exercise screen as a finished countdown, but uses finish(), so
                // only this activity closes.
                isCanceled = true;
                if(sharedPref.getBoolean("voz",true)){
                    String speaksentence = ejercicioName;
                    ttsManager.initQueue(speaksentence);
                }
                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Loads the next interstitial once one is dismissed, so a later exit can show a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, but leaves isPaused
        // untouched, so the countdown stays where it was.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog and pauses the countdown like the
        // close button.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_4.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation in its constructor, so creating an instance is enough
     * to display it. The instance itself is not kept.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap dismisses it the same way as the close and
            // continue buttons, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button button_cerrar = (Button) dialog.findViewById(R.id.buttonSalir);
            Button button_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            button_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Starts the workout's start screen, shows the interstitial, then marks the
                    // screen cancelled and finishes it, so no timer touches views after exit.
                    startActivity(new Intent(getApplicationContext(), ClaseB_15Activity.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });



            button_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds a request with the test-device entry and starts loading into the single interstitial
     * instance. It is called from onCreate and after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner once from onCreate. Its listener callbacks have no body.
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

    @Override
    public void onResume() {
        // The banner's resume, pause and destroy calls follow the activity's own lifecycle; the
        // null checks cover a view that was never found.
        super.onResume();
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
