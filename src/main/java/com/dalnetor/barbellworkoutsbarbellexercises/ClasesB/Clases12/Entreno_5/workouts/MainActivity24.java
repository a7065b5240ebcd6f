/*
 * Runs one timed barbell exercise in a workout sequence: it shows the exercise name, a looping GIF
 * read from the assets, and a 35-second countdown drawn as whole seconds and a progress bar.
 * Pause, info, share and exit actions set isPaused; the running timer reads that flag on its next
 * tick and cancels itself, leaving the last remaining time in timeRemaining so that the resume
 * button can start a fresh timer from there. When the countdown ends, onCountdownFinish marks the
 * step finished and, depending on preferences, plays a whistle and speaks the end text. The left
 * arrow moves on to the Pause_24 screen, and exit returns to the routine screen after a confirm
 * dialog, while a banner and an interstitial ad load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity24 extends AppCompatActivity {

    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private ProgressBar progressBar;
    /**
     * Fixed data for this exercise, set once in onCreate and handed to the detail screen when the
     * info area is tapped.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private TextView textView;
    /**
     * Countdown length in seconds; it sets the first timer's millisecond length and also scales
     * the progress bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read by every onTick; when true, the current timer cancels itself on its next tick instead
     * of updating the display.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the resume button builds its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Set only by onCountdownFinish; once true, the resume button does nothing, so a finished
     * exercise cannot be restarted.
     */
    private boolean isFinished = false;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ImageView bodypart = (ImageView) findViewById(R.id.image);
        bodypart.setImageResource(R.drawable.clases_b_12);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and handed to the view as bytes; if the
            // asset cannot be read, the view is left without an image and the rest of the screen
            // still sets up.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous click listener below can capture these values.
        final String titleText = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity24.this);
                // Pauses the countdown while the detail screen is open; it stays paused until
                // resume is pressed.
                isPaused = true;

                Intent detail = new Intent(MainActivity24.this, DetailActivityClases.class);
                detail.putExtra("titulo", titleText);
                detail.putExtra("desc", descText);
                detail.putExtra("gif", gifName);
                detail.putExtra("video", videoId);

                startActivity(detail);
            }
        });

        ImageView ejer24 = (ImageView) findViewById(R.id.ejer24);
        ejer24.setImageResource(R.drawable.ic_tool_8);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed 35-second duration for this exercise.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog is created here; the countdown is already flagged paused just
                // above.
                DialogInfoClase12Entreno5 dialog = new DialogInfoClase12Entreno5(MainActivity24.this);
            }
        });

        //---------------------------Anuncio Abajo-------------------------------//

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //---------Continue----------//

        ImageView resume = (ImageView) findViewById(R.id.continuar);
        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinished) {
                    return;
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A new timer is needed because the previous one cancelled itself on pause; it
                // starts from the remaining time, not from the full duration. The tick rate of 100
                // ms matches the first timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Maps the remaining time to a 0–100 scale: duration*10 is 350, so
                            // 35000 ms gives 100, 17500 ms gives 50, and under 350 ms gives 0.
                            int currentProgress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(currentProgress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // The voice prompt plays only when the "voz" preference is on; it counts as on
                // when the preference has never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //---------Pause----------//

        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                // Only the flag is set here; the timer stops on its next tick, at most about 100
                // ms later.
                isPaused = true;
            }
        });

        //---------Right----------//

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the current timer cancels on its next tick even though
                // this activity is finishing.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa)+ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent weiter = new Intent(MainActivity24.this, Pause_24.class);
                startActivity(weiter);

                // Passing 0 for both animations makes the switch to the next screen happen with no
                // transition.
                overridePendingTransition(0, 0);

                finish();
            }
        });

        //---------Left----------//

        ImageView right = (ImageView) findViewById(R.id.right);
        // This exercise offers no control on this side, so the view is hidden and takes no layout
        // space.
        right.setVisibility(View.GONE);

        //----------Back----------//

        ImageView buttonOut = (ImageView) findViewById(R.id.buttonClose);
        buttonOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit asks for confirmation through a dialog; the timer is paused while the
                // dialog is open.
                new DialogCerrarRutina(MainActivity24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //---------Intent Compartir----------//

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                //Tipo de contenido a compartir:
                share.setType("text/plain");
                //Datos que deseas compartir:
                String tButtonShareText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, tButtonShareText);
                //Mostramos la actividad:
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turning the bar 180 degrees reverses the direction it fills, so the falling progress
        // value shrinks it from the other end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Text-to-speech is set up before the first timer starts, because every voice prompt goes
        // through ttsManager.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer runs the full duration (35 × 1000 = 35000 ms) and ticks every 100 ms;
        // its onTick follows the same rules as the resume timer, so pausing and resuming use one
        // shared set of state.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int currentProgress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(currentProgress);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }

        }.start();

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Each time the interstitial is closed, another is requested, so one is ready the next
        // time exit is confirmed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });

        //---------Inicio Anuncio Intersticial----------//

        requestNewInterstitial();

        //---------Final Anuncio Intersticial----------//
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible and stops in onStop, so it does not
        // animate while the screen is hidden.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it shows the same confirm dialog as the close
        // button and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A helper with no state of its own: the constructor builds and shows the exit confirm dialog,
     * and the dialog's buttons act on the enclosing activity's fields.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog like the continue button,
            // leaving the countdown paused until resume is pressed.
            dialog.setCancelable(true);

            // The transparent window background lets the dialog layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bt_cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bt_salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bt_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            bt_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here does not resume the timer; isPaused stays true until the
                    // resume button is pressed.
                    dialog.dismiss();
                }
            });

            // Exit opens the routine screen, shows the interstitial and marks the countdown
            // cancelled.
            bt_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent parar = new Intent(getApplicationContext(), Clase12ActivityEntreno5.class);
                    startActivity(parar);
                    // The interstitial is shown right after the routine screen is started, so it
                    // appears over that screen.
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            bt_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from whichever timer reaches its end, whether the first one or one started by resume.
     */
    private void onCountdownFinish() {

        isFinished = true;
        // The bar is cleared explicitly because the last tick can fire with up to 100 ms still
        // left.
        progressBar.setProgress(0);
        textView.setText(R.string.end);
        gifImageView.stopAnimation();

        //-------- Final Timer End ---------//

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.end);
            ttsManager.initQueue(text);
        }
    }

    /**
     * Builds a fresh request each time; it is called once in onCreate and again after every
     * interstitial is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The listener is attached after loadAd; both of its callbacks do nothing, so a failed or
        // finished banner load has no effect on the screen.
        mBottomBanner.loadAd(adRequest);

        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // no-op
            }

            @Override
            public void onAdClosed() {
                // no-op
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner is paused, resumed and destroyed together with the activity's lifecycle; the
        // null checks guard against these callbacks running before the banner field is set.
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
