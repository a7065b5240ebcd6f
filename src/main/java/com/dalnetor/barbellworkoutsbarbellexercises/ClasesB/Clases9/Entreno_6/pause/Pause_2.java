/*
 * Runs a 60-second rest countdown before the next exercise. It shows that exercise's title, an
 * animated GIF loaded from the app assets, a number and a progress bar, then announces the
 * exercise and jumps to the next workout screen. Click handlers never stop the timer directly:
 * they set the shared isPaused or isCanceled flags, which the timer's tick polls. Continue builds
 * a new timer from timeRemaining, the value the last tick saved. The screen also offers left and
 * right navigation, a close-routine dialog, sharing, an info screen, a tips dialog, a banner ad
 * and an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_2 extends AppCompatActivity {
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Length of the rest in seconds. It sets the timer's length and also scales the progress bar,
     * so a resumed timer keeps the bar relative to the full rest.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * isPaused stops the timer and can be undone by continue. isCanceled is set when this screen
     * is being left, so a still-running timer never reaches onFinish.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the most recent tick that was not cancelled. It stays 0 until the
     * first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Name announced when the user steps back with the left icon. Here it holds the same string as
     * ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is forced, so a rotation never recreates the activity and restarts the
        // countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m2_1);

        ejercicioName = getResources().getString(R.string.barra_m2_1);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";

        //Título
        final TextView textview = findViewById(R.id.titulo);
        textview.setText(ejercicioName);

        //gif
        //GifImageView, usando la librería
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory because GifImageView takes raw bytes. An
        // IOException is ignored, so the screen carries on without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        //Ícono de información
        ImageView ejer2 = findViewById(R.id.ejer2);
        ejer2.setImageResource(R.drawable.ic_ejercicios);
        ejer2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen portada
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);

        //Enviar ejercicio a DetailActivity
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first. Coming back does not resume it:
        // the user has to press continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_2.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //BOTTOM BANNER
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textView0 = findViewById(R.id.textPausa);
        textView0.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 60 seconds gives durationMs = 60000 ms for the first timer.
        duration=Integer.parseInt("60");

        progressBar = findViewById(R.id.progressBar);
        // The bar is turned 180 degrees, which reverses the direction it drains in.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //initialize TTS
        ttsManager = new TTSManager();
        // The TTS manager is set up before any timer or click can queue speech.
        ttsManager.init(this);

        //Cronómetro
        final long durationMs = duration*1000;

        //Ícono de información sobre los consejos
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        // The tips dialog pauses the countdown, which then waits for continue.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno6(Pause_2.this);
            }
        });

        // Ticks every 100 ms. Each tick shows whole seconds and progress = ms / (duration * 10),
        // so at 60 s, 60000 ms gives 100, 30000 ms gives 50 and 59999 ms shows "59".
        countDownTimer = new CountDownTimer(durationMs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only continue cancels the timer through countDownTimer; otherwise it stops
                // itself: any pause or cancel flag set elsewhere ends it on the next tick, within
                // about 100 ms.
                if (isPaused || isCanceled) {
                    //cancel the timer
                    this.cancel();
                } else {
                    //set text
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    //set  progress
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                }
            }

            // The whistle ("pito") and the spoken name ("voz") both default to on when the
            // preference is absent. finishAffinity closes this activity and the ones below it in
            // the task that share its affinity, so back does not return to this routine.
            // overridePendingTransition(0, 0) removes the switch animation.
            @Override
            public void onFinish() {
                //ping sound here
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeechString = ejercicioName;
                    ttsManager.initQueue(textToSpeechString);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        //Ícono cerrar rutina
        ImageView imageButtonClose = findViewById(R.id.buttonClose);
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing shows a confirmation dialog and pauses the countdown while it is open.
                // The dialog's own buttons decide whether to leave.
                new DialogCerrarRutina(Pause_2.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Ícono compartir entrenamiento
        ImageView imageViewShare = findViewById(R.id.buttonShare);
        // Sharing pauses the countdown so it does not run out while the chooser is open.
        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        //continuar
        ImageView imageViewContinuar = findViewById(R.id.continuar);
        // Continue announces itself, restarts the GIF and starts a timer from the saved remaining
        // time. Pressing it while already running also works: the old timer is cancelled and a new
        // one starts from the last tick's value, within about 100 ms of where it was.
        imageViewContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeechString = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeechString);
                }
                //resume reproducción
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled =false;

                long remainingTime = timeRemaining;

                // A fresh timer is built from the last saved remaining time. The old one has
                // already cancelled itself through the flags or is cancelled first, and resetting
                // both flags first keeps this one from doing the same on its first tick.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The length is the time left, but progress still divides by duration * 10. A
                // resume at 30000 ms therefore starts the bar at 50, not 100.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            //cancel the timer
                            this.cancel();
                        } else {
                            //set text
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            //set  progress
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // On this path the end of the rest skips the whistle and only speaks the
                    // exercise name before moving on.
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeechString = ejercicioName;
                            ttsManager.initQueue(textToSpeechString);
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

        //Imagen pausa
        final ImageView imageViewPause = findViewById(R.id.pausa);
        // Pause only sets the flag. The running timer cancels itself on its next tick and keeps
        // timeRemaining from the tick before.
        imageViewPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeechString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeechString);
                }
            }
        });

        //Icono izquierda
        ImageView left = findViewById(R.id.left);
        // Both flags are set so that the timer, which keeps ticking after finish(), cancels itself
        // rather than reaching onFinish and opening the next screen anyway.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back announces ejercicio0Name and opens the previous workout screen. Only
                // this activity is finished.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeechString = ejercicio0Name;
                    ttsManager.initQueue(textToSpeechString);
                }
                Intent intent = new Intent(Pause_2.this, MainActivity1.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Icono derecha
        ImageView right = findViewById(R.id.right);
        // Skipping ahead cancels the rest and goes straight to the next workout screen, the same
        // target onFinish would open.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeechString = ejercicioName;
                    ttsManager.initQueue(textToSpeechString);
                }
                Intent intent = new Intent(Pause_2.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //INTERSTITIAL
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.isLoaded();

        // The interstitial is reloaded each time it closes, so a loaded ad is ready for the next
        // show().
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // The first load starts here, so by the time the user exits it may already be loaded.
        requestNewInterstitial();

    }

    /**
     * The GIF animates only while the activity is visible. onStop stops it and onStart starts it
     * again. The countdown itself is not touched by either.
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
     * Back does not leave directly: it shows the same close dialog as the close icon and pauses
     * the countdown.
     */
    @Override
    public void onBackPressed() {

        new DialogCerrarRutina(Pause_2.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //DIALOG CERRAR RUTINA
    private class DialogCerrarRutina {

        /**
         * Builds a borderless, title-less dialog. It can be dismissed by tapping outside or
         * pressing back, as the close icon and continue button also do. All three leave the
         * countdown paused until continue is pressed on the screen.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog =new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Botón cerrar
            final ImageView closeImageView = dialog.findViewById(R.id.buttonCerrar);

            //Botón salir
            final Button buttonSalir = dialog.findViewById(R.id.buttonSalir);

            //Botón continuar
            final Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            closeImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Exit opens the routine screen, shows the interstitial and marks the screen cancelled
            // so a pending timer stops instead of finishing. It then finishes this activity.
            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno6.class));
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

    /**
     * Each request registers DEVICE_ID as a test device.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The banner is loaded once here with the same test-device request. Its listener callbacks do
     * nothing.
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
     * onResume, onPause and onDestroy forward the activity lifecycle to the banner AdView. The
     * null check covers the case where the view was never found.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mBottomBanner!=null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner!=null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner!=null) {
            mBottomBanner.destroy();
        }
    }
}
