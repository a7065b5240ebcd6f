/*
 * Runs a ten-second "get ready" countdown before the next exercise of a workout level, showing
 * that exercise's title, a GIF read from the assets folder and a progress bar that empties as time
 * runs out. A CountDownTimer drives the display, and the info, detail, share, pause, close and
 * back controls set the shared isPaused flag; the running timer's next tick then cancels it. Only
 * the continue button rebuilds a timer, starting from timeRemaining. When a timer finishes, or the
 * right arrow is tapped, MainActivity2 opens; the left arrow opens MainActivity1. Whistle and
 * speech follow the "pito" and "voz" preferences, both defaulting to true, and the interstitial ad
 * loaded here is shown when the user exits through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Countdown length in seconds, also used as the divisor that scales remaining milliseconds to
     * the progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set to true by every control that halts the countdown and read by whichever timer is
     * running; only the continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen or exiting the routine, so a still-running timer cancels itself
     * instead of reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen on an unpaused tick, and the starting point for a resumed
     * timer; it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time the continue button resumes the countdown.
     */
    private CountDownTimer countDownTimer;
    String ejercicioGif;
    String ejercicioName;
    String ejercicioVideo;
    private GifImageView gifImageView;

    String ejercicioDesc;
    String ejercicio0Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // ejercicio0Name is the previous exercise, spoken when going back; ejercicioName is the
        // upcoming one, shown as the title and spoken when the countdown ends or is skipped.
        ejercicio0Name = getResources().getString(R.string.barra_m2_1);
        ejercicioName = getResources().getString(R.string.barra_m2_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_2);
        ejercicioGif = "barra_m2_2.gif";
        ejercicioVideo = "MEdbLbPm65E";

        TextView text_ejecicioName = (TextView) findViewById(R.id.titulo);
        text_ejecicioName.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into memory for the view. If the asset cannot be opened,
            // the IOException is caught and no animation is shown.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejer2 = ((ImageView) findViewById(R.id.ejer2));
        ejer2.setImageResource(R.drawable.ic_ejercicios);
        ejer2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView ex_image = ((ImageView) findViewById(R.id.image));
        ex_image.setImageResource(R.drawable.clases_b_02);


        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout linearLayout = ((LinearLayout) findViewById(R.id.info));
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing keeps the countdown stopped while the detail screen is open. Returning
                // to this screen restarts only the GIF in onStart, not the timer.
                isPaused = true;

                Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        /*--- Banner BOTTOM ---*/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView tvpausa = ((TextView) findViewById(R.id.textPausa));
        tvpausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length comes from a fixed string, not from sharedPref, so every countdown lasts 10
        // seconds.
        String interval = "10";
        duration = Integer.parseInt(interval);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips it, so it drains from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // One TTS engine is set up here and reused by every spoken cue on this screen.
        ttsManager.init(this);

        // The int product 10 * 1000 = 10000 is computed before widening to long; ticks arrive
        // every 100 ms.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;


        /* DIALOG - INFORMACIÓN DEL NIVEL */
        ImageView buttonInfo = ((ImageView) findViewById(R.id.buttonInfoClases));
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog leaves the countdown paused; nothing in it resumes the timer.
                new DialogInfoGiantSet(Pause_2.this);
            }
        });


        /* TEMPORIZADOR PAUSA */
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing does not cancel the timer from outside; it works by setting isPaused or
                // isCanceled and letting the next tick cancel it. Until that tick, up to 100 ms
                // later, the timer still runs.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 the divisor is 100. For example, 7350 ms left shows "7" and
                    // sets progress 73, and 10000 ms gives 100.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Runs only if no tick cancelled the timer first. It plays the whistle, speaks the
                // next exercise name and moves on; finishAffinity also closes the activities below
                // this one in the task that share its affinity.
                boolean pito = sharedPref.getBoolean("pito", true);
                if (pito) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textRelax = ejercicioName;
                    ttsManager.initQueue(textRelax);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                // Zero animation ids suppress the transition between screens.
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView buttonCerrar = ((ImageView) findViewById(R.id.buttonClose));
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither dialog button resumes the timer; the user must tap continue on this
                // screen.
                new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = ((ImageView) findViewById(R.id.buttonShare));
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                /* COMPARTIR APLICACION*/
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the Play Store link built from the app's package id.
                final String appId = "com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appId);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView buttonCancel = ((ImageView) findViewById(R.id.continuar));
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue resumes the countdown, spoken cue first. If it is tapped before any
                // tick has run, timeRemaining is 0 and the new timer finishes almost at once,
                // going straight to MainActivity2.
                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textRelax = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textRelax);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a new timer from the last recorded tick, so up to one tick
                // interval (100 ms) of the previous run is counted again. Any timer still running
                // is cancelled first, so only one runs.
                long millisInFuture = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The resumed timer reuses the same flags and fields. Its onFinish speaks and
                // navigates like the first timer but plays no whistle.
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Because the formula is the same, the bar continues where it stopped;
                            // 4320 ms remaining gives progress 43 and text "4".
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        boolean voz = sharedPref.getBoolean("voz", true);
                        if (voz) {
                            String textRelax = ejercicioName;
                            ttsManager.initQueue(textRelax);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        ImageView buttonPause = ((ImageView) findViewById(R.id.pausa));
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // The running timer cancels itself on its next tick; the GIF stops at once and the
                // pause phrase is spoken when voice is on.
                isPaused = true;

                boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String textPause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textPause);
                }
            }
        });


        ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the timer cancels itself rather than finishing and opening
                // MainActivity2 a second time. finish(), not finishAffinity(), closes only this
                // screen.
                isPaused = true;
                isCanceled = true;
                    boolean voz = sharedPref.getBoolean("voz", true);
                    if (voz) {
                        String textRelaxNext = ejercicioName;
                        ttsManager.initQueue(textRelaxNext);
                    }
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView anterior = (ImageView) findViewById(R.id.left);
        anterior.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Going back speaks the previous exercise's name and returns to MainActivity1,
                // stopping the countdown in the same way as skipping.
                isPaused = true;
                isCanceled = true;
                    boolean voz = sharedPref.getBoolean("voz", true);
                    if (voz) {
                        String text = ejercicio0Name;
                        ttsManager.initQueue(text);
                    }
                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /* ANUNCIO INTERSTITIAL */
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


    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop only start and stop the GIF; the countdown's paused state is not
        // touched.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it pauses and asks for confirmation, just like
        // the close button.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Each request marks DEVICE_ID as a test device and loads into the single interstitial field,
     * which must already exist.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner once from onCreate; the listener's callbacks do nothing.
     */
    private void setUpBottomBanner() {
        final AdRequest bottomAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(bottomAdRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }

        });
    }


    /* ---------------- BANNER --------------- */
    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume to the banner; the null check covers a banner that was
        // never found.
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

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is torn down.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /* ---------------- BOTÓN --------------- */
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog; no instance is kept. It is cancelable, so
         * back or an outside tap dismisses it. Like the X button and the continue button, that
         * leaves the countdown paused.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().
                    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Exiting opens the level screen and then shows the interstitial. isCanceled
                    // stops the timer on its next tick.
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_3.class));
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
