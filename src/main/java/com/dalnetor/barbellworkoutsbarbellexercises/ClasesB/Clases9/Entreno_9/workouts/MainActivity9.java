/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise title, an animated GIF
 * read from assets and a 35-second countdown with a progress bar. Two shared flags, isPaused and
 * isCanceled, are checked on every timer tick, so the buttons stop the countdown by setting them
 * rather than by holding a reference to the timer. timeRemaining keeps the last ticked value so
 * that resume can build a new timer from it. When the countdown ends, or the forward button is
 * pressed, the screen is replaced by Pause_10; the back button goes to Pause_9. Voice prompts and
 * a whistle depend on the "voz" and "pito" preferences, both defaulting to true.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;


public class MainActivity9 extends AppCompatActivity {


    private AdView mBottomBanner;

    /**
     * Exercise data is filled in by onCreate from string resources and constants. ejercicioNext is
     * the name announced when leaving toward the following step.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;

    /**
     * Both flags are read by the timer's onTick. If either is true, the next tick cancels that
     * timer, which is how every button stops the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    /**
     * Total exercise length in seconds. It is also part of the progress divisor (duration * 10),
     * so it must stay nonzero.
     */
    private int duration;

    /**
     * Milliseconds left as of the last running tick. It starts at 0, only ticks update it, and the
     * resume button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * The current timer. Resume cancels it before replacing it, so two timers do not tick at once.
     */
    private CountDownTimer countDownTimer;

    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Building an instance shows the exit confirmation immediately, and no reference to it is
     * kept. The close icon and the continue button only dismiss it, which leaves the exercise
     * paused as the caller left it.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

            // Exiting opens the routine overview and shows the interstitial. It sets isCanceled
            // before finish(), so a tick that is still scheduled cancels its timer instead of
            // updating views.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the routine overview activity.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno9.class));
                    mInterstitialAd.show();
                    isCanceled = true;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The current and the following exercise are fixed here. ejercicioGif names a file in
        // assets, which is read as raw bytes below.
        ejercicioName = getResources().getString(R.string.barra_m1_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_5);
        ejercicioGif = "barra_m1_5.gif";
        ejercicioVideo = "hkuK253k2YA";
        ejercicioNext = getResources().getString(R.string.barra_m1_8);


        ImageView imageView = (ImageView) this.findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        TextView ejtitulo = (TextView) this.findViewById(R.id.titulo);
        ejtitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the IOException is caught and ignored. The view then has
        // no animation, and the rest of onCreate still runs.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so that the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicios = (ImageView) this.findViewById(R.id.ejer9);
        ejercicios.setImageResource(R.drawable.ic_tool_8);

        // Opening the detail screen pauses the countdown and the animation first. Coming back
        // restarts only the GIF (in onStart), so the countdown waits for the resume button.
        LinearLayout btn = (LinearLayout) findViewById(R.id.info);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity9.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                startActivity(intent);
            }
        });


        // duration is parsed from a fixed string, so this step always lasts 35 seconds. sharedPref
        // is read later for the "voz" and "pito" switches.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String timeSTR = "35";
        duration = Integer.parseInt(timeSTR);


        ImageView buttonInfoClases = (ImageView) this.findViewById(R.id.buttonInfoClases);
        // The info dialog pauses the animation and the countdown in the same way as the detail
        // screen.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase9Entreno9(MainActivity9.this);
            }
        });


        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Resume clears both flags before starting a new timer from timeRemaining. The old timer
        // has already cancelled itself on its first tick after the pause, and it is cancelled
        // again here in case it has not ticked yet.
        ImageView buttonResume = (ImageView) findViewById(R.id.continuar);
        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long millisUntilFinished = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms. The body matches the initial timer in onCreate, so the
                // display, progress and saved time behave the same after a resume.
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // percentage of the total time still left
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            // Integer division: with duration 35 the divisor is 350, so 35000 ms
                            // left gives 100, 17500 ms gives 50, and anything under 350 ms gives
                            // 0.
                            progressBar.setProgress(progress);

                            // Saved only while running, so after a pause this keeps the last
                            // running value for resume.
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz", true)) {
                    String initQueue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(initQueue);
                }
            }
        });

        ImageView buttonStopResume = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag. The running timer sees it on its next tick, up to 100 ms
        // later, and cancels itself, with timeRemaining left at that earlier tick.
        buttonStopResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String initQueue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(initQueue);
                }
                isPaused = true;
            }
        });

        // Going back sets both flags so the current timer stops on its next tick. It announces the
        // pause together with this exercise's name, then replaces this screen with Pause_9 without
        // a transition animation.
        ImageView buttonAnterior = (ImageView) this.findViewById(R.id.left);
        buttonAnterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String ejName = ejercicioName;
                    ttsManager.initQueue(sn_pause + ejName);
                }

                Intent intent = new Intent(MainActivity9.this, Pause_9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skipping forward follows the same path as onCountdownFinish, except for the whistle and
        // the progress reset. It stops the timer, announces the next exercise and opens Pause_10.
        ImageView buttonProximo = (ImageView) this.findViewById(R.id.right);
        buttonProximo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String ejNext = ejercicioNext;
                    ttsManager.initQueue(sn_pause + ejNext);
                }

                Intent intent = new Intent(MainActivity9.this, Pause_10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the exit confirmation and pauses. Dismissing it without exiting leaves the
                // countdown paused until resume is pressed.
                new DialogCerrarRutina(MainActivity9.this);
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

                // Sharing pauses first, because the chooser covers this screen and nothing resumes
                // the timer afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");


                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // These views and ttsManager are assigned after the listeners are registered. Listeners
        // run only after onCreate returns, and the first timer starts below these assignments, so
        // no callback sees them unset.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation draws the bar mirrored, so it shrinks from the opposite end as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // First countdown: 35 seconds becomes 35000 ms, which gives a starting progress of 100 by
        // the formula above.
        long millisUntilFinished = duration * 1000;
        countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // percentage of the total time still left
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        // An interstitial is requested now and again each time one is closed, so the exit button
        // usually has a loaded ad to show.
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
     * onStart restarts only the GIF. The timer stays as the pause flags left it.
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
     * Back is routed to the same exit dialog as the close button, instead of leaving directly.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity9.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from the onFinish of either timer. It empties the bar, whistles and announces the
     * next exercise if those preferences are on, then replaces this screen with Pause_10.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String sn_pause = getResources().getString(R.string.pausa);
            String ejNext = ejercicioNext;
            ttsManager.initQueue(sn_pause + ejNext);
        }

        Intent intent = new Intent(MainActivity9.this, Pause_10.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds a request that includes DEVICE_ID as a test device and loads the bottom banner. The
     * listener callbacks are empty.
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
     * Forwards the lifecycle to the banner. The null checks cover the case where findViewById
     * found no banner view.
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
     * Called at startup and from onAdClosed, so a fresh interstitial is loaded after each one is
     * shown.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


}
