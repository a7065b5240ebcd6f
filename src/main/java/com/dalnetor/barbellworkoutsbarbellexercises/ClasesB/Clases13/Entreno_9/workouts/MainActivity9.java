/*
 * Runs one timed exercise step of a workout: it shows the exercise's title and animated GIF,
 * counts down 35 seconds on a text timer and a progress bar, and can speak cues through
 * text-to-speech. A countdown timer polls two shared flags on each tick: `isPaused` and
 * `isCanceled`. The info, pause, share, close and back actions set `isPaused`, which makes the
 * running timer cancel itself. The start button resumes from `timeRemaining` with a new timer.
 * When the countdown ends, or the right arrow is pressed, it moves on to the `Pause_10` screen;
 * the left arrow goes to `Pause_9`. Banner and interstitial ads are loaded alongside, and a close
 * dialog lets the user leave the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity9 extends AppCompatActivity {

    /**
     * Stays null until late in `onCreate`, after all the button listeners are registered; the
     * listeners only use it when clicked, which happens after `onCreate` returns.
     */
    private TTSManager ttsManager = null;
    /**
     * Read by every timer tick; once either flag is true, the next tick cancels that timer, so
     * setting the flag is how every screen action stops the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;

    /**
     * Length of the step in seconds. It sets both the initial timer length (`duration * 1000` ms)
     * and the progress scale (`duration * 10` ms per progress unit).
     */
    private int duration;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The start button restarts
     * from this value, so it must be written on each such tick; it starts at 0.
     */
    private long timeRemaining = 0L;
    /**
     * Holds whichever timer was started last, so the start button can cancel it before creating a
     * replacement.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioNext;
    String ejercicioGif;
    String ejercicioVideo;
    private SharedPreferences sharedPref;

    /**
     * Passed to both ad requests through `addTestDevice`.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make app portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // These five values describe the current exercise. They feed the title, the GIF asset, the
        // detail screen's extras, and the spoken name of the next exercise.
        ejercicioName = getResources().getString(R.string.barra_m7_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_5);
        ejercicioGif = "barra_m7_5.gif";
        ejercicioVideo = "uzgmDpCYrDU";
        ejercicioNext = getResources().getString(R.string.barra_m7_8);

        // Set imageView
        ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);

        // Get bytes from gif
        try {
            // Reads the whole GIF from the app assets into memory for `GifImageView`. If the asset
            // cannot be opened, the exception is swallowed and the view shows no animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Final copies are captured by the info click listener below and sent as extras to the
        // detail screen.
        final String nombre = ejercicioName;
        final String descripcion = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer9 = (ImageView)findViewById(R.id.ejer9);
        ejer9.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the detail screen pauses the timer on its next tick. `onStart` restarts only the
        // GIF on return, so the countdown stays stopped until the start button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity9.this, DetailActivityClases.class);
                intent.putExtra("titulo", nombre);
                intent.putExtra("desc", descripcion);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duration
        duration = Integer.parseInt("35");

        //Button Info
        ImageView buttonInfo = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno9(MainActivity9.this);
            }
        });

        //BottomBanner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Button Start
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long miliseconds = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Builds a fresh timer for the remaining time rather than resuming the old one,
                // which has cancelled itself. Clearing both flags first keeps the new timer's
                // first tick from cancelling it straight away.
                countDownTimer = new CountDownTimer(miliseconds, 100) {
                    @Override
                    public void onTick(long l) {
                        if(!isPaused && !isCanceled){
                            textView.setText(String.valueOf(l / 1000));
                            // Progress is the remaining milliseconds divided by `duration * 10`.
                            // With a duration of 35 that is `l / 350`: 35000 ms gives 100, 17500
                            // ms gives 50, and 349 ms gives 0.
                            int i = (int) ((l) / (duration*10));
                            progressBar.setProgress(i);
                            timeRemaining = l;
                        }else{
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voice cues are on unless the `voz` preference was saved as false; the same
                // default applies everywhere it is read.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Button Pause
        ImageView pause = (ImageView) findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        //Button Left
        ImageView left = (ImageView) findViewById(R.id.left);
        // Moves back to the `Pause_9` screen. It speaks the pause text joined directly to the
        // current exercise name, then finishes this activity with no transition animation. Setting
        // both flags first stops the running timer on its next tick.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                String text = getResources().getString(R.string.pausa);
                String text2 = ejercicioName;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text+text2);
                }
                Intent intent = new Intent(MainActivity9.this, Pause_9.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Button Right
        ImageView right = (ImageView) findViewById(R.id.right);
        // Same as the left arrow, but it goes forward to `Pause_10` and speaks the next exercise's
        // name. This matches what happens when the countdown finishes, minus the whistle.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Start next activity from here

                String text = getResources().getString(R.string.pausa);
                String text2 = ejercicioNext;
                if (sharedPref.getBoolean("voz", true)) {
                    ttsManager.initQueue(text+text2);
                }
                Intent intent = new Intent(MainActivity9.this, Pause_10.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Exit program
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity9.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Share
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setRotation(180); //Reverses the progressBar

        textView = (TextView)findViewById(R.id.timer);

        // Set up here, before the first timer starts, so `ttsManager` is non-null by the time
        // `onCountdownFinish` or any button handler uses it.
        ttsManager = new TTSManager();   //TextToSpeech
        ttsManager.init(this);


        // Start timer
        long miliseconds = (duration * 1000);
        // The first countdown starts immediately at `duration * 1000` = 35000 ms with a 100 ms
        // interval. The text timer shows whole seconds truncated, so 34950 ms displays as 34.
        countDownTimer = new CountDownTimer(miliseconds, 100) {
            @Override
            public void onTick(long l) {
                if(!isPaused && !isCanceled){
                    textView.setText(String.valueOf(l / 1000));
                    int i = (int) ((l) / (duration*10));
                    progressBar.setProgress(i);
                    timeRemaining = l;
                }else{
                    // If the user request to cancel or paused the CountDownTimer we will cancel the current instance
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        }.start();



        // Interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // The close listener requests a new ad each time the interstitial is dismissed, so a
        // loaded ad can be ready for the next `show()` from the close dialog.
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
        // Restarts only the GIF on return to the screen; the countdown depends on the start
        // button.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back button is routed to the same close dialog as the close icon instead of leaving
        // directly. It also pauses the GIF and the timer.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called only from a timer's `onFinish`, that is, when a countdown reaches zero without
     * cancelling itself. It empties the progress bar, plays the whistle unless the `pito`
     * preference is false, speaks the next exercise, and hands off to `Pause_10`.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            String text2 = ejercicioNext;
            ttsManager.initQueue(text+text2);
        }

        // `finish()` after `startActivity` removes this step from the back stack, so going back
        // from the pause screen does not return here.
        Intent intent = new Intent(this, Pause_10.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    //BottomBanner
    private void setUpBottomBanner() {
        // Builds the banner request and starts loading. The listener set afterwards has empty
        // callbacks, so load results change nothing on screen.
        AdRequest bottomBannerRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(bottomBannerRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });
    }

    //Banner
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the banner lifecycle calls. `onResume`, `onPause` and `onDestroy`
        // forward to the banner so it follows the activity's lifecycle.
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


    //DialogClass Cerrar Rutina
    private class DialogCerrarRutina  {
         /**
          * The dialog is built and shown inside the constructor, so callers only need `new
          * DialogCerrarRutina(context)`. Being an inner class, it reaches the activity's fields
          * and `finish()` directly.
          */
         private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancelable set, tapping outside the dialog or pressing back dismisses it, just
            // like the close icon and the continue button.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            //Button Popup Cerrar
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //Button salir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                // Leaving the routine goes back to the workout screen, shows the interstitial and
                // cancels the timer.
                public void onClick(View v) {
                    // `Clase13ActivityEntreno9` is started with the application context. After
                    // that, `finish()` closes this step so it is not left underneath.
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno9.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            //Button continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only closes the dialog. The timer that was paused when the dialog opened
                    // stays stopped until the start button is pressed.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }

    }

    /* Interstitial */
    private void requestNewInterstitial() {
        // Every call builds a new request with the test-device marker and reloads the single
        // interstitial instance shared with the close dialog.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


}
