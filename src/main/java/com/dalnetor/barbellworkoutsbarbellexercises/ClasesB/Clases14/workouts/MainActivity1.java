/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, counts down a fixed 35-second timer on a text view and a reversed progress bar, then
 * hands off to the Pause_2 rest screen. The button handlers set the shared flags isPaused and
 * isCanceled, and every timer tick reads them. A tick that sees either flag cancels its own timer,
 * and the Continue button restarts the countdown from the saved timeRemaining with a new timer.
 * Voice prompts through TTSManager and the whistle are gated by the "voz" and "pito" preferences,
 * both defaulting to true. Leaving the screen goes through DialogCerrarRutina, which returns to
 * ClaseB_14Activity after showing an interstitial ad, while a banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    /**
     * Passed to both the banner request and the interstitial request as a test device, so ads
     * served to that device are test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Created and initialised near the end of onCreate, after the listeners are attached; the
     * listeners only use it when clicked, and by then it is set.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It builds the millisecond total and also serves as the divisor
     * that scales remaining time to progress.
     */
    private int duration ;
    /**
     * Both flags are read on every tick, and either one being true makes the running timer cancel
     * itself. isCanceled is set by the actions that leave or skip the exercise; isPaused is also
     * set by pause, info, close and share.
     */
    private boolean isPaused =false;
    private boolean isCanceled = false;
    /**
     * Holds the remaining time from the last unpaused tick. Continue restarts from this value, so
     * the resumed countdown repeats at most the part of a 100 ms tick that passed before the
     * pause.
     */
    private long timeRemaining= 0;
    private CountDownTimer countDownTimer;
    String ejercicioName ;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Appended to the pause prompt that is spoken when moving on to the rest screen.
     */
    String ejercicioNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_1) ;
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1) ;
        // The file name inside the app's assets; it is read whole into a byte array for the GIF
        // view below.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1) ;

        ImageView image = (ImageView)  findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_14);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // On an IOException the GIF stays empty and the rest of the screen still sets up.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies, so the anonymous click listener below can capture them for the detail
        // screen's extras.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;


        ImageView ejer1 = (ImageView)  findViewById(R.id.ejer1);
        ejer1.setImageResource(R.drawable.ic_tool_8);


        LinearLayout infoEjercicio = (LinearLayout)findViewById(R.id.info);
        infoEjercicio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the ticks while the detail screen is open; the countdown only restarts
                // through this screen's Continue button.
                isPaused = true;
                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        // Holds the "voz" and "pito" switches that the handlers read.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        duration = Integer.parseInt("35");

        final ImageView buttonInfoClases = (ImageView)findViewById(R.id. buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog also pauses, so the timer stays frozen until Continue is
                // pressed.
                new DialogInfoClase14(MainActivity1.this);
            }
        });

        // Google ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        ImageView buttonContinuar = (ImageView)findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resumes by building a fresh timer from timeRemaining, because a paused timer has
                // already cancelled itself. Both flags are cleared first so the new timer's ticks
                // are not cancelled at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long time = timeRemaining;
                // Cancelling any earlier timer keeps a single timer driving the display. Otherwise
                // two timers could both reach onFinish and open the pause screen twice.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same scaling as in the first timer: remaining milliseconds divided
                            // by duration*10.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ss = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ss);
                }
            }
        });


        final ImageView buttonPause = (ImageView)findViewById(R.id. pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The pause prompt is queued before the flag is set. The timer keeps running until
                // its next tick, up to 100 ms later, sees isPaused and cancels itself.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ss = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ss);
                }
                isPaused =true;
            }
        });


        ImageView left = (ImageView)findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Marking the timer cancelled means that even if the user picks Continue in the
                // dialog, the countdown stays stopped until this screen's Continue button is
                // pressed.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused =true;
                isCanceled = true;
            }
        });

        ImageView right = (ImageView)findViewById(R.id. right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips ahead: both flags stop the current timer, then Pause_2 opens with no
                // transition. Unlike the finish path, this activity is not finished, so it stays
                // on the back stack.
                isPaused =true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String ss = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(ss + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });


        ImageView close = (ImageView)findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close only sets isPaused, while the left arrow also sets isCanceled; either way
                // the timer stops on its next tick.
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        final ImageView buttonShare = (ImageView)findViewById(R.id. buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused =true;
                // Shares a plain-text store address through the system chooser, with the timer
                // paused first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar, whose progress falls as time runs out, drains from the
        // opposite side.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // 35 s gives 35000 ms; with 100 ms ticks the display updates about ten times a second.
        long millisInFuture = duration*1000;

        countDownTimer = new CountDownTimer(millisInFuture, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf( millisUntilFinished/1000));
                    // Turns milliseconds into a 0–100 value. With 35 s the divisor is 350, so
                    // 35000 ms gives 100, and 17500 ms gives 50 while the text shows 17.
                    int progress = (int) (millisUntilFinished/(duration*10));

                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }else{
                    // Cancelling here rather than in the click handlers leaves timeRemaining at
                    // the last unpaused value, ready for Continue.
                    cancel();
                }
            }
            @Override
            public void onFinish() {

                // Reached only when the countdown runs out without being cancelled.
                onCountdownFinish();

            }

        }.start();

        // Prepare the Interstitial Ad

        mInterstitialAd = new InterstitialAd(getApplicationContext());

        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();

        // Loads a replacement whenever an interstitial is closed, so one is ready for the next
        // exit.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        // First load, so the dialog's exit button has an ad to show.
        requestNewInterstitial();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts here and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted. Instead of leaving, it opens the exit dialog and pauses the timer,
        // the same as the close button; the screen is only left through the dialog's exit button.
        new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows a title-less dialog with a transparent background as soon as it is
     * constructed. The object keeps no state of its own; every effect lives in the button
     * listeners.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses it, like the close and continue buttons, and the
            // timer stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // This starts the class screen before the interstitial and marks the timer
                    // cancelled, so no later tick finishes the exercise.
                    Intent intent = new Intent(getApplicationContext(), ClaseB_14Activity.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only dismisses the dialog; the countdown resumes through the screen's own
                    // Continue button.
                    dialog.dismiss();

                }
            });


            dialog.show();
        }
    }

    /**
     * The end-of-countdown step shared by both timers. It zeroes the bar, plays the whistle when
     * "pito" is on, queues the pause prompt with the next exercise name when "voz" is on, then
     * replaces this screen with Pause_2 without animation.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        boolean pito = sharedPref.getBoolean("pito", true);
        if (pito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String ss = getResources().getString(R.string.pausa);
            ttsManager.initQueue(ss + ejercicioNext);
        }


        startActivity(new Intent(this, Pause_2.class));
        overridePendingTransition(0, 0);
        // Finishing removes this exercise from the back stack, so it does not stay behind Pause_2
        // the way it does after the skip button.
        finish();


    }
    //CARGA BANNER GOOGLE ADMOB
    private void setUpBottomBanner() {
        // Each banner request names DEVICE_ID as a test device; the attached listener's callbacks
        // do nothing.
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID);
        mBottomBanner.loadAd(adRequestBuilder.build());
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
        if (mBottomBanner != null) {
            // Forwarding the lifecycle lets the banner pause and resume along with the screen.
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
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    private void requestNewInterstitial() {

        // A new request is built on each call; it is called from onCreate and after every
        // interstitial closes.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
