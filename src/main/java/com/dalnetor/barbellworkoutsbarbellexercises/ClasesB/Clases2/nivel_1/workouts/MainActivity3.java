/*
 * Runs one timed barbell exercise: it shows the exercise's title, image and looping GIF, counts
 * down a fixed 35 seconds on a text label and a progress bar, and then moves on to a rest screen.
 * One running countdown timer and the two flags isPaused and isCanceled are shared by every button
 * handler. Handlers stop the timer by setting a flag, so the next tick cancels it, and the
 * continue button restarts it from the saved remaining time. Spoken cues, a whistle, a banner ad
 * and an interstitial ad shown on exit are switched by shared preferences or tied to the
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.workouts;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.Clase2ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * When set, the next timer tick cancels the timer instead of updating the display; continue
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so that a timer still running stops at its next tick;
     * continue also clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran; it stays 0 until the first such tick, and
     * continue restarts the timer from this value.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds, used for the starting milliseconds and as the divisor for
     * progress.
     */
    private int duration;
    private com.google.android.gms.ads.AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * The exercise data for this screen; ejercicioNext is the name spoken when the rest screen
     * that follows is announced.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private SharedPreferences sharedPref;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext = getResources().getString(R.string.barra_m2_1);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_02);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The GIF is read from assets as raw bytes; if the asset cannot be opened, the exception
        // is swallowed and no animation is set.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous click listener below pass the exercise data on to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen makes the next tick cancel the timer,
                // so time does not run out while the user reads.
                isPaused = true;
                final Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is a fixed string parsed to 35, not read from the preferences loaded just
        // above.
        final String time = "35";
        duration = Integer.parseInt(time);

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoWeider(MainActivity3.this);
            }
        });

        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView OnTouchContinuar = (ImageView) findViewById(R.id.continuar);
        OnTouchContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resuming restarts the GIF, clears both flags and builds a new timer from
                // timeRemaining, since a canceled timer is not reused.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Any previous timer is canceled first so that two timers never tick and finish at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is duration*10, so with 35 seconds, 35000 ms gives
                            // progress 100, 17500 ms gives 50 and 0 ms gives 0: the percentage of
                            // time left.
                            int progress = (int) (millisUntilFinished / ((duration)*10));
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

                // The voice preference "voz" defaults to on; the announcement is queued on the
                // speech manager created in onCreate before any button can be pressed.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerActivity = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejerActivity);
                }
            }
        });

        // Pause only stops the GIF, speaks a cue and sets the flag; the timer is actually canceled
        // at its next tick.
        final ImageView OnTouchPause = (ImageView) findViewById(R.id.pausa);
        OnTouchPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String ejerActivity = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejerActivity);
                }
                isPaused = true;
            }
        });

        // Left goes to the rest screen Pause_3, announcing this exercise's name; both flags are
        // set so the timer stops before the activity finishes.
        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String exercice = ejercicioName;
                    ttsManager.initQueue(next + exercice);
                }
                // The transition animation is turned off and this activity finishes, so going back
                // does not return to a stale countdown.
                final Intent pause3 = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(pause3);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Right skips ahead in the same way as a natural finish: it announces ejercicioNext and
        // opens Pause_4.
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String exercice = ejercicioNext;
                    ttsManager.initQueue(next + exercice);
                }
                final Intent pause4 = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(pause4);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Close pauses and asks for confirmation in a dialog instead of leaving at once.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Share pauses the workout and sends a plain-text link to the app through the system
        // chooser.
        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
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
        // Rotating the bar by 180 degrees makes it fill from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech manager must exist before the continue, pause, left or right handlers and
        // onCountdownFinish use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms as the first timer's starting time.
        long durationInMillis = (duration * 1000);

        // The first timer starts as soon as the screen is created; its tick logic matches the one
        // the continue handler builds.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / ((duration)*10));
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

        // The interstitial is built with the application context and loaded at once, so it is
        // usually ready when the exit dialog's leave button calls show.
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();

        // Each time the interstitial closes, a new one is requested, so a later show has fresh
        // content.
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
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
        // The GIF animation follows the activity's visibility: it starts in onStart and stops in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back does the same as the close button: it shows the exit dialog and pauses, without
     * finishing directly.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish when the time runs out: it empties the bar, plays the whistle and voice
     * cues if their preferences allow, then replaces this screen with Pause_4.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        // The whistle preference "pito" defaults to on when it has never been stored.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa);
            String exercice = ejercicioNext;
            ttsManager.initQueue(next + exercice);
        }
        final Intent Pause4 = new Intent(MainActivity3.this, Pause_4.class);
        startActivity(Pause4);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; the
     * listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        } );
    }

    /**
     * The banner is resumed, paused and destroyed together with the activity, each call guarded
     * against a null banner.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (mBottomBanner!= null){
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner!= null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (mBottomBanner!= null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Dialog Cerrar Rutina
     **/
    private class DialogCerrarRutina {
        /**
         * Building the object shows the dialog at once; callers create it only for that side
         * effect and keep no reference.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside the dialog or pressing back dismisses it, just as the
            // close icon and continue button do, and the workout stays paused.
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

            // Leaving opens the level's class list, shows the interstitial and finishes this
            // activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_1.class));
                    // Show ads When Button Click
                    mInterstitialAd.show();
                    // isCanceled makes a timer that is still running cancel at its next tick
                    // instead of reaching onFinish and opening a rest screen after the user has
                    // left.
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

    /**
     * Builds a request with the same test device as the banner and loads it into the single
     * interstitial instance.
     */
    private void requestNewInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
