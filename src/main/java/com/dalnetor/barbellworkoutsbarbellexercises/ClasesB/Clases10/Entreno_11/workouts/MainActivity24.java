/*
 * Runs one timed exercise screen for barra_m9_5. onCreate loads the exercise's texts and animated
 * GIF, wires the control icons, and starts a 35 second countdown that updates a text counter and a
 * progress bar every 100 ms. Controls pause the countdown through the shared isPaused and
 * isCanceled flags: the running timer checks them on each tick and then cancels itself.
 * timeRemaining keeps the last ticked value, so the resume icon can build a fresh timer from it.
 * When a countdown ends, onCountdownFinish marks the screen finished and plays a whistle and
 * spoken text as the stored preferences allow. A banner ad and an interstitial ad load alongside,
 * and an inner dialog class confirms leaving the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    private AdView mBottomBanner;
    /**
     * Passed to every ad request built here so this device is registered as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in whole seconds, set once in onCreate; it is also the base of the divisor
     * for the progress value.
     */
    private int duration;
    /**
     * Set by every control that interrupts the exercise and cleared only by the resume icon; each
     * timer reads it on every tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the pause-screen icon and the dialog's exit button, cleared by the resume icon; like
     * isPaused, it makes a ticking timer cancel itself.
     */
    private boolean isCanceled = false;
    /**
     * The last millisUntilFinished a running timer ticked with; the resume icon starts its new
     * timer from this value, and it stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set when the countdown ends and never cleared, which makes the resume icon do nothing
     * afterwards.
     */
    private boolean isFinished = false;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The name and description come from resources, the GIF is read from the assets folder by
        // file name, and the video identifier is only passed on to the detail screen.
        ejercicioName = this.getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        TextView my_text_view_1 = (TextView) findViewById(R.id.titulo);
        my_text_view_1.setText(ejercicioName);

        ImageView imagen = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF file is read into memory because the view takes a byte array; if the asset
        // cannot be opened, the screen has no animation but the timer still runs.
        try {

            InputStream inputStream = getAssets().open(ejercicioGif);

            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);

            gifImageView.startAnimation();

        } catch (IOException e) {
        }

        // Final copies so the anonymous click listener below can put them into the Intent extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout buttonInfo = (LinearLayout) this.findViewById(R.id.info);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);

                // Setting the flag does not stop the timer at once: the next tick sees it and
                // cancels. When this screen returns, onStart restarts the GIF, but the countdown
                // stays halted until the resume icon is pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        ImageView subIcono = (ImageView) findViewById(R.id.ejer24);
        subIcono.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed length of 35 seconds, parsed into duration; the first timer below therefore runs
        // 35 * 1000 = 35000 ms.
        String x = "35";

        // Get the text exercise duration time.
        duration = Integer.parseInt(x);

        ImageView buttonInfoW = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfoW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno11(MainActivity24.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // After the countdown has ended the click is ignored, so the finished state and
                // end text stay in place.
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Any existing timer is cancelled first, so pressing resume while already running
                // does not leave two timers updating the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The replacement counts down from where the last tick left off; for example,
                // 20300 ms left shows 20 and continues from there.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scales the remaining time to 0..100: with duration 35, 35000 ms
                            // gives 100, 17500 ms gives 50 and 349 ms gives 0. The long literal
                            // keeps the multiplication in long arithmetic.
                            int progress = (int) (millisUntilFinished / (duration * 10L));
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
                };
                countDownTimer.start();

                // The "voz" preference defaults to true, so speech plays unless it was turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_weiter);

                    ttsManager.initQueue(texto);
                }

            }
        });

        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both flags are set so the running timer cancels on its next tick, since this
                // screen is replaced by the pause screen and finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String texto = getResources().getString(R.string.pausa);
                    String string = ejercicioName;
                    ttsManager.initQueue(texto + string);
                }
                Intent intent = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(intent);
                // Passing 0 for both animations switches to the pause screen without a transition.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        // This screen offers no forward button, only the one leading to the pause screen.
        right.setVisibility(View.GONE);

        ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The dialog shows itself from its constructor; the countdown stays paused while
                // it is open and after it is dismissed, until the resume icon is pressed.
                new DialogCerrarRutina(MainActivity24.this);

                gifImageView.stopAnimation();

                isPaused = true;
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                isPaused = true;

                // Shared text to a user by another app.
                Intent sendIntent = new Intent();
                String msg = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                // The share text goes through the system chooser, so the user picks the receiving
                // app.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) this.findViewById(R.id.timer);

        // The speech manager is created after the click listeners that use it are attached, but
        // still inside onCreate, before any of them can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // int arithmetic: for a duration of 35 this gives 35000 ms, with a tick every 100 ms.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10L));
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
        };
        countDownTimer.start();

        // InterstitialAd

        mInterstitialAd = new InterstitialAd(this.getApplicationContext());

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        mInterstitialAd.isLoaded();

        // Each time an interstitial is closed, a new one is requested, so one can be ready the
        // next time the exit button is used.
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
        // Restarts only the GIF; whether the countdown runs is still decided by isPaused and the
        // resume icon.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly: it opens the close confirmation and pauses the exercise,
        // as the close icon does.
        new DialogCerrarRutina(MainActivity24.this);

        gifImageView.stopAnimation();

        isPaused = true;

    }

    /**
     * Runs when the countdown timer finishes: resets the progress, plays the whistle and speaks the end text.
     */
    private void onCountdownFinish() {
        // Flagging the end first stops the resume icon from building a new timer afterwards.
        isFinished = true;
        progressBar.setProgress(0);
        textView.setText(R.string.end);

        gifImageView.stopAnimation();

        // The "pito" preference controls the whistle and "voz" separately controls the spoken end
        // text; both default to true, and either can play alone.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String texto = getResources().getString(R.string.end);

            ttsManager.initQueue(texto);
        }

    }

    private void requestNewInterstitial() {
        // A new request is built on each call because the interstitial is reloaded after every
        // close.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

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
        // The null checks guard the banner calls in case the view reference was not assigned.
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

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the close-routine confirmation in its constructor, so callers only create
     * an instance. Its buttons either dismiss it, leaving the exercise paused, or leave the
     * exercise for the routine screen.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button exit = (Button) dialog.findViewById(R.id.buttonSalir);
            Button cancel = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The close icon and the continue button both only dismiss, so resuming still
                    // needs the resume icon.
                    dialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Leaves for the routine screen. The interstitial is shown only if one has
                    // loaded by that point.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno11.class));
                    mInterstitialAd.show();
                    // Marks the countdown canceled, so a timer still ticking cancels itself
                    // instead of updating this finishing screen.
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
