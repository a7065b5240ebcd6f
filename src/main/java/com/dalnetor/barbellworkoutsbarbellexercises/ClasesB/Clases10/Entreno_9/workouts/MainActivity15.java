/*
 * Runs one timed exercise step in a workout sequence: it shows the exercise title, plays its
 * animated GIF from the app assets and counts down 35 seconds with a progress bar and a seconds
 * label. The countdown's state is shared through isPaused, isCanceled and timeRemaining:
 * pause-style actions only set the flags, the running timer cancels itself when a tick sees them,
 * and play starts a fresh timer from the last remembered time. When the count ends, or the forward
 * arrow is pressed, the screen moves to Pause_16; the back arrow goes to Pause_15. Voice cues and
 * the whistle depend on the "voz" and "pito" preferences, and a bottom banner ad follows the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.DialogInfoClase10Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * These strings are fixed in onCreate; ejercicioNext is only used as the spoken name when
     * moving forward or when the countdown ends.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Both flags are read by every timer tick; either one being true makes the running timer
     * cancel itself instead of updating the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the countdown in seconds; it also sets the divisor that scales remaining
     * milliseconds into progress.
     */
    private int duration;
    /**
     * Last remaining time seen by a tick, so play can resume from it; it stays 0 until the first
     * tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

// GIF

		ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        // The file name is opened from the assets folder below, and the same name is passed to the
        // detail screen.
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_7);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF into memory; if the asset cannot be opened the exception is
            // swallowed and the screen continues without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // RECURSO

        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        final ImageView imRec = (ImageView) findViewById(R.id.ejer15);
        imRec.setImageResource(R.drawable.ic_tool_8);

        //DETALLES
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening details pauses the countdown but does not finish this activity, so on return the
        // timer stays stopped until play is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent launchNextActivity;
                launchNextActivity = new Intent(MainActivity15.this, DetailActivityClases.class);
                launchNextActivity.putExtra("titulo", titu);
                launchNextActivity.putExtra("desc", des);
                launchNextActivity.putExtra("gif", g);
                launchNextActivity.putExtra("video", v);
                startActivity(launchNextActivity);
            }
        });

        // CONFIGURACIÓN

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed here rather than read from preferences; sharedPref is only used
        // for the "voz" and "pito" switches.
        String frecuencia = "35";
        duration = Integer.parseInt(frecuencia);

        // AYUDA CLASES

        ImageView help = (ImageView) findViewById(R.id.buttonInfoClases);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the help dialog also pauses, so the countdown does not run behind it.
                new DialogInfoClase10Entreno9(MainActivity15.this);
            }
        });

        // PUBLICIDAD
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // PLAY
        ImageView play = (ImageView) findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing both flags lets the new timer's ticks update the screen again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                // Each play press starts a new timer and cancels the old one first, so only one
                // can reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The tick body matches the initial timer in onCreate; both must be changed
                // together to keep pause and progress behaviour the same.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + (millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100 and
                            // 17500 ms gives 50, a 0 to 100 scale.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();

                    }
                }.start();
                // The "voz" preference defaults to true, so voice cues play unless the user turned
                // them off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text1);
                }
            }
        });

        // PAUSA
        ImageView pauseButton = (ImageView) findViewById(R.id.pausa);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the timer stops when its next tick, at most about
                // 100 ms later, sees it, and timeRemaining keeps the last ticked value for play.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text1);
                }

                isPaused = true;
            }
        });

        // SALTAR HACIA

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Setting both flags makes the old timer cancel itself on its next tick, so it
                // cannot reach onFinish and open a second screen after this one finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioName;
                    ttsManager.initQueue(text1 + text2);
                }

                Intent launchNextActivity;
                launchNextActivity = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(launchNextActivity);
                // Passing 0 for both animations switches to the pause screen without a transition.
                MainActivity15.this.overridePendingTransition(0, 0);
                finish();

            }

        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The forward arrow announces the next exercise and opens the same Pause_16 screen
                // that a finished countdown opens.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String text2 = ejercicioNext;
                    ttsManager.initQueue(text1 + text2);
                }

                Intent launchNextActivity;
                launchNextActivity = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(launchNextActivity);
                MainActivity15.this.overridePendingTransition(0, 0);
                finish();

            }

        });

        // CERRAR
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The close dialog is only a prompt; the countdown stays paused until the user
                // leaves or presses play again.
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });


        // COMPARTIR
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses first because the chooser covers this screen.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips it, so the filled part shrinks toward the opposite
        // end as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // The TTS manager is created after the listeners are set; their clicks can only arrive
        // after onCreate returns, when it already exists.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 seconds gives 35000 ms, counted down with a tick every 100 ms.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + (millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;

                } else {
                    this.cancel();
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
        // The animation runs only while the activity is visible and is stopped again in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks through the close dialog.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached only from a timer that was never paused or canceled; it zeroes the bar, plays the
     * whistle if "pito" is on, announces the next exercise and replaces this screen with Pause_16.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text1 + text2);
        }

        Intent launchNextActivity;
        launchNextActivity = new Intent(MainActivity15.this, Pause_16.class);
        startActivity(launchNextActivity);
        MainActivity15.this.overridePendingTransition(0, 0);
        finish();
    }


    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context mContext) {

            // The constructor builds and shows the dialog itself, so creating an instance is all
            // callers do.
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside touch, which
            // leaves the countdown paused like the close and continue buttons.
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
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the timer before leaving for the routine screen.
                    isCanceled = true;

                    Intent launchNextActivity;
                    // Leaving goes to the routine screen and finishes this activity, so it is not
                    // left on the back stack.
                    launchNextActivity = new Intent(getApplicationContext(), Clase10ActivityEntreno9.class);
                    startActivity(launchNextActivity);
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

    private void setUpBottomBanner() {
        // The request is built once and the banner starts loading as soon as onCreate calls this
        // method.
        AdRequest adReqBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adReqBottom);
        mBottomBanner.setAdListener(new AdListener() {

            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    // Para Publicidad
    @Override
    public void onResume() {
        super.onResume();

        // The null checks cover lifecycle calls that could arrive before the banner view was
        // looked up in onCreate.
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
