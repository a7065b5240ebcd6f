/*
 * Runs a 60-second rest countdown between two exercises of a workout, showing the upcoming
 * exercise's title and looping animation while a progress bar and seconds label drain. The
 * countdown is driven by a CountDownTimer whose tick callback reads the shared isPaused and
 * isCanceled flags: any handler that sets either flag stops the timer on its next tick, and the
 * resume button builds a new timer from the last saved timeRemaining. When a countdown ends,
 * spoken cues (and, on the first countdown, a whistle) fire, and the screen hands off to
 * MainActivity4 with finishAffinity. Arrow buttons jump to MainActivity3 or MainActivity4, and an
 * exit dialog returns to Clase11ActivityEntreno5 while showing an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.DialogInfoClase11Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_4 extends AppCompatActivity {

    /**
     * Passed to every ad request built in this class, so that device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    /**
     * Set by the info, share, close, pause, back and arrow handlers; while true, the active timer
     * cancels itself on its next tick. Only the resume button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or exit dialog) so a running timer stops; cleared again
     * only by the resume button.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished recorded by a running tick; the resume button starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each resume, after the previous instance is cancelled.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; also the scale used to turn remaining milliseconds into a
     * progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    /**
     * Exercise name announced when the left arrow goes back.
     */
    String ejercicio0Name;
    /**
     * Upcoming exercise: shown as the title, passed to the detail screen, and spoken when the
     * countdown ends or the right arrow is used.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m7_1);//punto 0
        ejercicioName = getResources().getString(R.string.barra_m7_15);//punto 1
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_15);//punto 2
        // Asset file name read into the gif view below and forwarded to the detail screen.
        ejercicioGif = "barra_m7_15.gif";//punto 3
        ejercicioVideo = "E_l9EiQOvlU";//punto 4

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the IOException is caught with no action and the screen
        // runs without animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView imageEntrenar = (ImageView) findViewById(R.id.ejer4);
        imageEntrenar.setImageResource(R.drawable.ic_ejercicios);
        imageEntrenar.setColorFilter(ContextCompat.getColor(this.getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        // Final copies so the anonymous click listener can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opens the detail screen for the upcoming exercise, pausing the countdown first; it stays
        // stopped until the resume button is pressed.
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent inten = new Intent(Pause_4.this, DetailActivityClases.class);
                inten.putExtra("titulo", titu);
                inten.putExtra("desc", des);
                inten.putExtra("gif", gif);
                inten.putExtra("video", video);
                startActivity(inten);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // The "pito" flag gates the whistle and "voz" gates every spoken cue; both default to on
        // when unset.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, so the first timer runs for 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar fills from the opposite side and appears to drain as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialised here in onCreate, before any listener can call initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //Pause count down timer
        final long timeLeftMilli = (duration * 1000);


        // Shows the routine info dialog and pauses the countdown.
        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase11Entreno5(Pause_4.this);
            }
        });

        // Ticks every 100 ms. A running tick updates the label, the bar and timeRemaining; a tick
        // that sees isPaused or isCanceled cancels this timer instead, leaving timeRemaining at
        // the previous tick's value.
        countDownTimer = new CountDownTimer(timeLeftMilli, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Whole seconds, truncated: 59900 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales remaining ms by a divisor of 60 * 10 = 600, so 60000 ms gives 100 and
                    // 30000 ms gives 50; integer division truncates, so 599 ms gives 0.
                    int percentage = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(percentage);
                    timeRemaining = millisUntilFinished;
                } else
                    cancel();
            }

            // Reached only if no tick cancelled the timer first.
            public void onFinish() {
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicioName;//punto 5
                    ttsManager.initQueue(ejer);
                }
                progressBar.setProgress(0);
                // The local Intent variable shadows the class name; Pause_4.this still refers to
                // the activity.
                Intent Pause_4 = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(Pause_4);
                overridePendingTransition(0, 0);
                // Closes this activity and those below it in the task with the same affinity, so
                // back from MainActivity4 does not return here.
                finishAffinity();

            }
        }.start();

        // Opens the exit dialog and pauses the countdown; dismissing the dialog leaves it paused
        // until resume.
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(Pause_4.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        // Shares a plain-text store link through the system chooser, pausing the countdown first.
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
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

        // Resume: announces the cue, restarts the gif, clears both flags and replaces the timer
        // with a new one starting from timeRemaining.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Pressed while already running, this restarts from the value recorded by the last
                // tick.
                final long timeLeftMilli = timeRemaining;
                // Cancels the old timer so two timers never update the same label and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeLeftMilli, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int percentage = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(percentage);
                            timeRemaining = millisUntilFinished;
                        } else
                            cancel();
                    }

                    // Same hand-off as the first timer, with the spoken cue but no whistle.
                    public void onFinish() {
                        String ejer = ejercicioName;//punto 5
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejer);
                        }
                        progressBar.setProgress(0);
                        Intent Pause_4 = new Intent(Pause_4.this, MainActivity4.class);
                        startActivity(Pause_4);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        // Only sets the flag; the timer itself stops on its next tick, within one 100 ms interval.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);
                }
            }
        });


        // Goes back to MainActivity3, announcing ejercicio0Name. Setting isCanceled makes the
        // still-running timer cancel on its next tick, so its onFinish cannot launch MainActivity4
        // afterwards.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicio0Name;//punto 6
                    ttsManager.initQueue(ejer);
                }
                Intent intent = new Intent(Pause_4.this, MainActivity3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the remaining rest and opens MainActivity4 at once, closing only this activity
        // with finish() rather than finishAffinity().
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejer = ejercicioName;//punto 7
                    ttsManager.initQueue(ejer);
                }
                Intent intent = new Intent(Pause_4.this, MainActivity4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Loaded now and reloaded each time one is closed, so the exit dialog has a fresh ad to
        // show.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    /**
     * The gif runs while the activity is visible and is halted in onStop.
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
     * Back does not leave directly; it opens the same exit dialog as the close button and pauses
     * the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_4.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Builds a test-device request and loads it into the interstitial; called at start-up and
     * after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads one request into the bottom banner; its listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest;

            adRequest = new AdRequest.Builder()
                    .addTestDevice(DEVICE_ID)
                    .build();


        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Keeps the banner's resume, pause and destroy in step with the activity lifecycle.
     */
    @Override
    public void onResume() {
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


    /**
     * Builds and shows the exit-confirmation dialog as a side effect of its constructor; callers
     * create an instance and discard it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back closes it just like the close and
            // continue buttons, none of which touch the paused timer.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exit: opens Clase11ActivityEntreno5, shows the interstitial, sets isCanceled so the
            // paused or running timer cannot finish later, then dismisses the dialog and finishes
            // this screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno5.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
