/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise title, an animated GIF
 * from the app assets, a progress bar, a banner ad and an interstitial ad. Click handlers and the
 * timer share the isPaused and isCanceled flags and timeRemaining: handlers set the flags, and
 * each timer tick checks them and cancels itself when either is set. Continuing builds a fresh
 * timer from timeRemaining. The screen ends by moving to MainActivity12 (finish or right arrow),
 * MainActivity11 (left arrow) or Clase11ActivityEntreno4 (exit dialog), with sound and speech
 * gated by the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.DialogInfoClases11Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_12 extends AppCompatActivity {

    /**
     * Name spoken when the left arrow leads back to MainActivity11.
     */
    String ejercicio0Name;

    /**
     * Title, description, asset file name and video key for this exercise; onCreate fills them,
     * and the info button forwards them to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //ADS
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice on every ad request built in this class, both banner and
     * interstitial.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Countdown length in seconds; it sets the starting milliseconds and the progress divisor.
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * Set by pause, info, share, close and back; cleared only by continuar. The running timer
     * reads it on each tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and the exit button so a still-running timer stops at its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; continuar restarts from this value,
     * so it holds 0 until the first tick has run.
     */
    private long timeRemaining=0;
    /**
     * Holds whichever timer is current, so continuar can cancel it before starting its
     * replacement.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked, so rotation never recreates the activity and restarts the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider);

        ////////////////////////////////////////Ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m8_1);

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";

        //Titulo del Ejercicio
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // GifImageView takes raw bytes, so the whole asset is read into memory first. If opening
        // or reading fails, the GIF stays empty and setup carries on.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Icono del Dias de la rutina
        ImageView ejer12 = (ImageView) findViewById(R.id.ejer12);
        ejer12.setImageResource(R.drawable.ic_ejercicios);
        ejer12.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen del Dias de la rutina
        ImageView image = (ImageView) findViewById(R.id.image);

        image.setImageResource(R.drawable.clases_b_11);

        // Final copies let the anonymous click listener below capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Abrir Info del Ejercicio
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the animation and pauses the countdown before the detail screen opens, so
                // time does not run while the user is away.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent info = new Intent(Pause_12.this, DetailActivityClases.class);
                info.putExtra("titulo", titulo);
                info.putExtra("desc", desc);
                info.putExtra("gif", gif);
                info.putExtra("video", video);
                startActivity(info);
            }
        });

        ///////////////////////////////////////////////////////ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //////////////////////////////////////////CONTADOR
        TextView textPause = (TextView) findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed from a string literal, giving 60.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, so the bar drains from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 seconds times 1000 gives 60000 ms as the first timer's start.
        final long milisecondos = duration * 1000;

        ImageView infoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses the timer before the info dialog is created.
                isPaused = true;

                DialogInfoClases11Entreno4 cuadroDialogo = new DialogInfoClases11Entreno4(Pause_12.this);
            }
        });

        // Ticks every 100 ms. A tick only updates the screen while neither flag is set; otherwise
        // it cancels itself, which freezes timeRemaining at the last shown value.
        countDownTimer = new CountDownTimer(milisecondos, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, so 59950 ms displays as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 (600 for 60 seconds) turns the time left into a
                    // percentage: 60000 gives 100, 30000 gives 50, and 599 or less gives 0.
                    int i = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(i);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Both preferences default to true, so whistle and voice are on until a user
                // switches them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioN = ejercicioName;
                    // Announces the exercise about to start.
                    ttsManager.initQueue(ejercicioN);
                }

                progressBar.setProgress(0);
                Intent workout = new Intent(Pause_12.this, MainActivity12.class);
                startActivity(workout);
                overridePendingTransition(0, 0);
                // Finishes this activity along with those below it in the task that share its
                // affinity, so back from the workout does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        //Cerrar rutina
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating the dialog object shows it, because the constructor calls show. The
                // pause flag is then set so the countdown stops while the user decides.
                DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(Pause_12.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link to the app through the system chooser, pausing
                // the countdown first.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the resume cue before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resumes from the value saved by the last running tick. After a pause, the old
                // timer has already cancelled itself, and one still running is cancelled first, so
                // only the new timer advances.
                long milisecondosRestantes = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // This timer repeats the first one's tick logic, so pausing and continuing again
                // works any number of times. When it finishes, it speaks the exercise name and
                // moves to MainActivity12.
                countDownTimer = new CountDownTimer(milisecondosRestantes, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same percentage as before: with 12000 ms left the bar reads 20.
                            int i = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(i);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String ejercicioN = ejercicioName;
                            ttsManager.initQueue(ejercicioN);
                        }

                        progressBar.setProgress(0);

                        Intent workout = new Intent(Pause_12.this, MainActivity12.class);
                        startActivity(workout);
                        overridePendingTransition(0, 0);
                        // Clears this screen and those below it with the same affinity, as the
                        // first timer does.
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The next tick sees the flag and cancels the timer; only continuar clears the
                // flag and starts a new timer.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz);
                }
            }
        });


        ImageView pLeft = (ImageView) findViewById(R.id.left);
        pLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes the running timer cancel itself at its next tick, so
                // its onFinish cannot also launch a screen after this navigation.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioN0 = ejercicio0Name;
                    ttsManager.initQueue(ejercicioN0);
                }

                // Goes back to MainActivity11. Plain finish removes only this screen, unlike the
                // timer path.
                Intent workout = new Intent(Pause_12.this, MainActivity11.class);
                startActivity(workout);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView pRight = (ImageView) findViewById(R.id.right);
        pRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the rest of the countdown and jumps straight to MainActivity12, stopping
                // the timer the same way as the left arrow.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioN = ejercicioName;
                    ttsManager.initQueue(ejercicioN);
                }

                Intent workout = new Intent(Pause_12.this, MainActivity12.class);
                startActivity(workout);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // After each interstitial closes, a new one is requested, so one can be loaded for the
        // next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // First load happens here, so an ad may be ready by the time the exit dialog's leave
        // button calls show.
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation restarts whenever the activity becomes visible, for example on return from
        // the detail screen. isPaused is left unchanged, so the countdown stays stopped until
        // continuar.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted and super is not called, so leaving goes through the exit dialog and
        // the countdown pauses meanwhile.
        DialogCerrarRutina cuadroDialogo = new DialogCerrarRutina(Pause_12.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds a test-device request and loads the next interstitial into the same InterstitialAd
     * instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Loads the bottom banner once from onCreate. Its listener callbacks are empty.
     */
    private void setUpBottomBanner()
    {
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
        // The null checks guard the lifecycle calls in case the banner view was never assigned;
        // the banner's pause, resume and destroy follow the activity's own.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Dialogo Cerrar Rutina
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context contex) {
            final Dialog dialog = new Dialog(contex);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back closes the dialog the same way as the close and
            // continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses. The caller has already paused the countdown, so the user
                    // must press continuar on the main screen to resume.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the routine screen, shows the interstitial (if one has loaded), marks
                    // the countdown canceled so any running timer stops at its next tick, then
                    // closes the dialog and this activity.
                    Intent main = new Intent(getApplicationContext(), Clase11ActivityEntreno4.class);
                    startActivity(main);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the close icon: it dismisses only, and the countdown stays paused.
                    dialog.dismiss();
                }
            });

            // Showing happens last, after every button has its listener.
            dialog.show();

        }
    }

}
