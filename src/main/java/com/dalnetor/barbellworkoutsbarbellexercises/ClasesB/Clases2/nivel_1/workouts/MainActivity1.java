/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF loaded from
 * assets and a 35-second countdown with a progress bar, then plays a whistle, speaks a cue and
 * moves to the Pause_2 screen. The countdown, every button and the back key share the isPaused,
 * isCanceled and timeRemaining fields. Pausing only sets a flag that the running timer checks on
 * its next tick to cancel itself. Resuming builds a fresh timer from timeRemaining. A close dialog
 * lets the user leave for Clase2ActivityNivel_1, showing an interstitial ad on the way, and a
 * bottom banner ad follows the activity lifecycle.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.Clase2ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    /**
     * Passed to addTestDevice in every AdRequest built here, for both the banner and the
     * interstitial.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;

    /**
     * Set by most buttons and read in each onTick; a timer that sees it true cancels itself, so
     * the countdown stops one tick after the press.
     */
    private boolean isPaused = false;
    /**
     * Set by the back arrow, the next arrow and the dialog's exit button, and cleared again only
     * by the continue button.
     */
    private boolean isCanceled = false;

    private TextView textView;
    private ProgressBar progressBar;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    String ejercicioName;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Round length in seconds; the progress divisor duration * 10 depends on it, so it must be set
     * before any timer ticks.
     */
    private int duration;
    /**
     * Milliseconds left at the last tick that was not paused; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider);
        ejercicioName = getResources().getString(R.string.barra_m2_1);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_1);
        // Asset file name that onCreate reads into the GIF view and also passes to the detail
        // screen as the "gif" extra.
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";

        // Appended to the spoken pause text, both when the round ends and when the next arrow is
        // pressed.
        ejercicioNext = getResources().getString(R.string.barra_m2_1);

        ImageView im = (ImageView) findViewById(R.id.image);
        im.setImageResource(R.drawable.clases_b_02);

        TextView tv_header = (TextView) findViewById(R.id.titulo);
        tv_header.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole asset into a byte array because GifImageView takes raw bytes; if the
        // read fails, the view stays empty.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex){
        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView im2 = (ImageView) findViewById(R.id.ejer1);
        im2.setImageResource(R.drawable.ic_tool_8);

        LinearLayout cl = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the GIF and the countdown; the user resumes with the
        // continue button on return.
        cl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Segundos de la vuelta
        String segundosvuelta1 = "35";

        // preferencia de Sonidos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer below runs 35 * 1000 = 35000 ms.
        duration = Integer.parseInt(segundosvuelta1);

        // buttonInfo
        ImageView InfoButton = (ImageView) findViewById(R.id.buttonInfoClases);
        // The dialog instance is not kept; clicking pauses the GIF and sets the pause flag.
        InfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoWeider cdd = new DialogInfoWeider(MainActivity1.this);
            }
        });

        // AdMob Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar
        ImageView ContinuarButton = (ImageView) findViewById(R.id.continuar);
        // Restarts the GIF and clears both flags before building the timer, so its first tick does
        // not cancel it at once.
        ContinuarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // Reset cancel flag

                // Cancels any old timer first so two timers never write to the same text view and
                // progress bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Counts down from the saved timeRemaining, not the full duration, in 100 ms
                // steps.
                countDownTimer = new CountDownTimer(timeRemaining, 100L) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();  // Cancel if paused or canceled
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50 and 0 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;  // Track the remaining time
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so speech is on unless the user has
                // turned it off.
                if (sharedPref.getBoolean("voz", true)) {
                    String announcement = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(announcement);
                }
            }
        });

        // Pausar
        ImageView PausarButton = (ImageView) findViewById(R.id.pausa);
        // Sets only isPaused; timeRemaining keeps the value from the last tick, which the continue
        // button then uses.
        PausarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        // Back button
        ImageView backButton = (ImageView) findViewById(R.id.left);
        // Shows the close dialog and sets both flags, so the countdown stops until the continue
        // button clears them.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;  // Cancel the countdown
            }
        });

        // Siguiente: pasar a la pausa
        ImageView right = (ImageView) findViewById(R.id.right);
        // Stops this countdown and opens Pause_2 with no transition animation; unlike
        // onCountdownFinish it does not call finish().
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;  // Cancel the countdown
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pause + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // buttonClose
        ImageView CloseButton = (ImageView) findViewById(R.id.buttonClose);
        // Shows the close dialog and pauses, but unlike the back arrow it leaves isCanceled
        // unchanged.
        CloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogCerrarRutina cdd = new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton compartir
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the workout and opens the system share chooser with a plain-text store link for
        // this app's package.
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // TIMER
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees so the bar fills from the opposite end as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created here, after the listeners, but before any click handler or timer callback can
        // use it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long initialDurationMillis = duration * 1000;

        // First countdown, started right after the views it updates have been looked up.
        countDownTimer = new CountDownTimer(initialDurationMillis, 100L) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();  // Cancel if paused or canceled
                } else {
                    // Whole seconds by integer division: 34999 ms shows "34".
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;  // Track the remaining time
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

        // AdMob Intersitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();

        // After the user closes the interstitial, a new one is requested so a later show call has
        // a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF when the screen becomes visible again; the countdown stays as the flags
        // left it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina cdd = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from either timer's onFinish when the countdown runs out without being cancelled.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // finish
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            ttsManager.initQueue(pause + ejercicioNext);
        }

        // Opens the pause screen with no animation and finishes this one, so back from Pause_2
        // does not return to this round.
        Intent intent = new Intent(MainActivity1.this, Pause_2.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    // -------------------------- ANUNCIOS------------------------------------------

    private void setUpBottomBanner() {
        // add listener and data
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Each banner request uses the test-device setting from DEVICE_ID.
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
        // The null checks cover lifecycle calls that happen before the banner field is assigned.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /**
     * Loads the next interstitial; it is called once from onCreate and again after each ad is
     * closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds and shows its dialog inside the constructor, so callers only need to create an
     * instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close icon
            // does, leaving the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salirButton = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuarButton = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrarButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            // Leaves the workout by opening the level list, showing the interstitial, stopping the
            // countdown and finishing this activity.
            salirButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase2ActivityNivel_1.class));
                    mInterstitialAd.show();
                    isCanceled = true;  // Established cancel flag to stop countdown
                    dialog.dismiss();
                    finish();
                }
            });

            // Only dismisses the dialog; the countdown stays stopped until the continue button on
            // the main screen is pressed.
            continuarButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
