/*
 * Runs one timed exercise screen that shows an animated GIF from assets, counts down a fixed
 * number of seconds, and then moves to a following screen. Two shared flags, isPaused and
 * isCanceled, coordinate the click handlers with the running CountDownTimer, which stops itself on
 * its next tick once either flag is set. The Continue button rebuilds the timer from
 * timeRemaining, which holds the last value the timer ticked. Voice prompts through TTSManager and
 * the whistle depend on the "voz" and "pito" preferences. A bottom banner and an interstitial ad
 * are loaded alongside, and the banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Every screen change ends this activity with finish(), so each visit to this exercise starts a
 * fresh countdown.
 */
public class MainActivity13 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    /**
     * Created near the end of onCreate. The click handlers that use it can only run after onCreate
     * returns, so they always see the initialized manager.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    /**
     * isPaused is set by pause, info, share and close actions. isCanceled is set only when the
     * screen is being left, so a timer that is still ticking will not call onCountdownFinish after
     * navigation.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private int duration;
    /**
     * Updated only inside onTick, so after a pause it holds the milliseconds that were left at the
     * last 100 ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Para que nunca entre en landscape (horizontal) */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is what is spoken, after the "pausa" string, when moving forward to
        // Pause_14.
        ejercicioName = getResources().getString(R.string.barra_m6_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_3);
        ejercicioGif = "barra_m6_3.gif";
        ejercicioVideo = "oqsJHWUQLtI";
        ejercicioNext = getResources().getString(R.string.barra_m6_3);

        final ImageView ImgSplit = (ImageView) findViewById(R.id.image);
        final TextView Tittle = (TextView) findViewById(R.id.titulo);

        ImgSplit.setImageResource(R.drawable.clases_b_13);
        Tittle.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory before the view can play it; if the asset cannot
        // be opened, the view is left without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final local copies let the anonymous click listener below capture these values.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView ImgEjercicio = (ImageView) findViewById(R.id.ejer13);
        ImgEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout btn3 = (LinearLayout) findViewById(R.id.info);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // DetailActivityClases receives the exercise through the extras "titulo", "desc",
                // "gif" and "video". The countdown stays paused when the user returns.
                Intent intent = new Intent(MainActivity13.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity13.this);
        // The exercise length is 35 seconds. All countdown and progress arithmetic below derives
        // from this value.
        String n = "35"; // Duración
        duration = Integer.parseInt(n); // Duración Entera

        ImageView btnInfoClases13i4 = (ImageView) findViewById(R.id.buttonInfoClases);
        btnInfoClases13i4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the flag is set here, so the countdown halts on its next tick and the
                // dialog does not restart it.
                new DialogInfoClase13Entreno4(MainActivity13.this);
            }
        });

        /** Banner */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /** Botón Continuar lo uso para reiniciar el contador después de un Pause */
        ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes after any pause by clearing both flags and starting a new timer for the
                // remaining time. Any previous timer is cancelled first so that two timers never
                // update the same views.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long t) {
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + t / 1000);
                            // With a 35-second duration the divisor is 350, so the progress is the
                            // remaining time as a percentage: 35000 ms gives 100, 17500 ms gives
                            // 50, and 349 ms gives 0 because of integer division.
                            int progress = (int) ((t / (duration * 10)));
                            progressBar.setProgress(progress);
                            timeRemaining = t;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Call to speak
                if (sharedPref.getBoolean("voz", true)) {
                    String wNx = getResources().getString(R.string.sn_weiter);
                    String next = wNx;
                    ttsManager.initQueue(next);
                }
            }
        });

        ImageView btnPause = (ImageView) findViewById(R.id.pausa);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is not cancelled directly. Setting isPaused makes the next onTick
                // cancel it, leaving timeRemaining at its last value.
                gifImageView.stopAnimation();
                // Call to speak
                if (sharedPref.getBoolean("voz", true)) {
                    String wNx = getResources().getString(R.string.sn_pause);
                    String next = wNx;
                    ttsManager.initQueue(next);
                }
                isPaused = true;
            }
        });

        ImageView btnLeft = (ImageView) findViewById(R.id.left);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags before finish() stops the old timer on its next tick. The
                // speech is queued before Pause_13 opens, and the zero transition animations make
                // the switch instant.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioActual = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioActual);
                }

                Intent intent = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();//finishing activity
            }
        });

        ImageView btnRight = (ImageView) findViewById(R.id.right);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips forward exactly as the countdown end does, going to Pause_14 with the same
                // spoken text, but without the whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioActual = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioActual);
                }

                Intent intent = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();//finishing activity
            }
        });

        ImageView btnClose = (ImageView) findViewById(R.id.buttonClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only pauses. Dismissing it with Continue or the close icon leaves
                // isPaused true, so the countdown restarts only from the Continue button on the
                // screen.
                new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text message that carries the store link.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so that the bar drains toward the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Initialize TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds × 1000 = 35000 ms. This is the starting time for the first timer, which ticks
        // every 100 ms.
        long duracion = this.duration * 1000;

        countDownTimer = new CountDownTimer(duracion, 100) {
            @Override
            public void onTick(long l) {
                // The same tick logic as the Continue timer. The text shows whole seconds by
                // truncation, so 34900 ms displays as 34.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + l / 1000);
                    int progress = (int) ((l / (duration * 10)));
                    progressBar.setProgress(progress);
                    timeRemaining = l;
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        /*********************** Interstitial Ad **********************/
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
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
        // Paired with onStop, so the GIF plays only while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of leaving, it pauses and asks through the
        // close dialog.
        new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer. It resets the bar, plays the whistle and speaks the
     * next exercise if enabled, then moves on to Pause_14 and ends this activity.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioActual = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioActual);
        }

        Intent intent = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();//finishing activity
    }

    /**
     * Builds a request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner. Both listener callbacks do nothing.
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
        super.onResume();
        // The banner is forwarded the activity's resume, pause and destroy events so that it
        // follows the same lifecycle.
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
     * Also called from the interstitial's onAdClosed, so every closed ad triggers a new load with
     * the same test-device request.
     */
    private void requestNewInterstitial() {
        AdRequest interstitialRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    /** Dialog to close the routine **/
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog in its constructor, so creating an instance is enough to
         * display it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout draw its own shape without
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina); // Add custom view just like other custom Alerts here

            ImageView btnCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            btnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting opens Clase13ActivityEntreno4, shows the interstitial, and sets
                    // isCanceled so the paused timer cannot fire onCountdownFinish after this
                    // activity has finished.
                    Intent intentsalir = new Intent(getApplicationContext(), Clase13ActivityEntreno4.class);
                    startActivity(intentsalir);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            btnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
