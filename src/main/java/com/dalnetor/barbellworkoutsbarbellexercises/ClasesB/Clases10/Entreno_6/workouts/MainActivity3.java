/*
 * Runs one timed barbell exercise screen: it shows the exercise's looping GIF, counts 35 seconds
 * down on a text view and a progress bar, and speaks cues through TTSManager when the "voz"
 * preference is on. A helper CountDownTimer drives the countdown, and the isPaused, isCanceled and
 * timeRemaining fields let the pause, continue, skip and close controls stop it and later start a
 * fresh timer from where it stopped. When the countdown ends, or the right arrow is pressed, the
 * screen opens Pause_4. The left arrow opens Pause_3 instead. A bottom banner and an interstitial
 * ad are loaded, and the interstitial is shown when the user leaves through the close dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {
    /**
     * Passed to every AdRequest built here, both for the bottom banner and for the interstitial.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * Countdown length in whole seconds. The progress formula also divides by it, so it must stay
     * above zero.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Checked on every timer tick. Once it is true, the next tick cancels the running timer, which
     * is how every control here stops the countdown.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused. The continue button starts its
     * new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private InterstitialAd mInterstitialAd;
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // These strings and asset names decide which exercise this screen shows. ejercicioNext is
        // only spoken aloud, in the cues played before Pause_4 opens.
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_7);
        ImageView ima = (ImageView) findViewById(R.id.image);
        ima.setImageResource(R.drawable.clases_b_10);
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory because GifImageView plays from a byte array.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // The screen still works without the GIF
        }
        // Final copies are captured by the anonymous listener below, which forwards them to the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        ImageView ima3 = (ImageView) findViewById(R.id.ejer3);
        ima3.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        // Opening the detail screen pauses the countdown. When the user comes back, onStart
        // restarts only the GIF, so the timer stays stopped until continue is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent1 = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent1.putExtra("titulo", titu);
                intent1.putExtra("desc", des);
                intent1.putExtra("gif", gifName);
                intent1.putExtra("video", videoId);
                startActivity(intent1);
            }
        });
        // Obtain shared preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String SAVED_DURATION = "35";
        // Exercise duration in seconds
        duration = Integer.parseInt(SAVED_DURATION);


        ImageView buttonInfoSemana = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoSemana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Show the workout info dialog
                new DialogInfoClase10Entreno6(MainActivity3.this);
            }
        });

        // Initialize BannerAd components
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Find the continue button
        ImageView continueButton = (ImageView) findViewById(R.id.continuar);
        // Set OnClickListener for continue button
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume GIF animation
                gifImageView.startAnimation();
                // Set isPaused and isCanceled flags to false
                isPaused = false;
                isCanceled = false;

                // Start countdown timer from the updated timeRemaining
                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms. Its body matches the first timer created at the end of
                // onCreate, so any change to the tick logic must be made in both places.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Update timer text
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Update progress bar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Update timeRemaining
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Cancel the timer if paused or canceled
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The voice cue is only queued when "voz" is true, and true is also the default
                // when the key has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
            }
        });


        ImageView pausaButton = (ImageView) findViewById(R.id.pausa);
        pausaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only stops the GIF and sets the flag. The timer itself is cancelled on
                // its next tick, so timeRemaining keeps that tick's value.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });

        ImageView leftButton = (ImageView) findViewById(R.id.left);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so that a timer tick arriving before finish() takes effect
                // cancels the timer instead of updating views or finishing.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Combine pausa and ejercicioName
                    String pausa = getResources().getString(R.string.pausa);
                    String combined = pausa + ejercicioName;
                    ttsManager.initQueue(combined);
                }
                // The zero transition keeps the screen switch from animating. finish() removes
                // this screen from the back stack, so Back from Pause_3 does not return here.
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ImageView rightButton = (ImageView) findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forward takes the same path as a finished countdown, Pause_4, but
                // without the whistle.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    // Combine pausa and ejercicioNext
                    String pausa = getResources().getString(R.string.pausa);
                    String combined = pausa + ejercicioNext;
                    ttsManager.initQueue(combined);
                }
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Find the close button
        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // Set OnClickListener for close button
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show confirmation dialog
                new MainActivity3.DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Find the share button
        ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        // Set OnClickListener for the share button
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the workout so that time does not run out behind the chooser.
                gifImageView.stopAnimation();
                isPaused = true;
                // Create an intent for sharing
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String playStoreLink = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, playStoreLink);

                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Initialize progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        // Initialize text view
        textView = (TextView) findViewById(R.id.timer);

        // Initialize TTSManager
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Calculate duration of the countdown in milliseconds
        final long durationMillis = duration * 1000;

        // Set up countdown timer
        countDownTimer = new CountDownTimer(durationMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Update timer text
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Update progress bar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Update timeRemaining
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancel the timer if paused or canceled
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
        //interstitial
        mInterstitialAd = new InterstitialAd(getApplicationContext());

        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.isLoaded();
        // Loading a new ad when the current one closes keeps an interstitial ready for the next
        // time the user exits.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        // Start the animation when the activity is in the foreground
        super.onStart();
        // onStart and onStop only start and stop the GIF. Timer state is left to the isPaused and
        // isCanceled flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        // Stop the animation when the activity is in the background
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Show confirmation dialog
        new MainActivity3.DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs from either timer's onFinish. The whistle plays if "pito" is on, the next-exercise cue
     * is spoken if "voz" is on, and then the screen is replaced with Pause_4. Both preferences
     * default to on.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0); // The countdown has finished, set progress to 0

        // Play whistle sound if enabled
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Play TTS if enabled
        if (sharedPref.getBoolean("voz", true)) {
            String ejeName = getResources().getString(R.string.pausa);
            // The spoken cue is the "pausa" string followed directly by the next exercise's name,
            // with no separator added here.
            String combined = ejeName + ejercicioNext;
            ttsManager.initQueue(combined);
        }

        // finish() after starting Pause_4 removes this screen from the stack, so the workout moves
        // forward one way only.
        startActivity(new Intent(MainActivity3.this, Pause_4.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the banner once during onCreate. The listener's callbacks are empty, so load and close
     * events change nothing.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequestBottom = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestBottom);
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
        // Null checks guard the lifecycle callbacks. The banner follows the activity's pause,
        // resume and destroy so its ad work starts and stops with the screen.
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
     * Used both for the first interstitial load and for every reload after an ad closes.
     */
    private void requestNewInterstitial() {
        //device TEST ADD
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * A throwaway wrapper: its constructor builds, wires and shows a custom confirmation dialog,
     * and no reference is kept afterwards.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside the dialog or pressing Back dismisses it just as Continuar does, and
            // the timer stays paused in every one of these cases.
            dialog.setCancelable(true);
            // Obtén la ventana del diálogo y establece el color de fondo transparente
            Window dialogWindow = dialog.getWindow();
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            // Obtener referencias a los elementos del layout dentro del cuadro de diálogo
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // Configurar los listeners de los botones
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cerrar el cuadro de diálogo
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting opens the workout's list screen, shows the interstitial and finishes
                    // this screen. isCanceled also stops the timer at its next tick.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno6.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            // Continuar only closes the dialog. The workout stays paused until the screen's
            // continue button starts a new timer.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cerrar el cuadro de diálogo
                    dialog.dismiss();
                }
            });
            // The dialog is shown at the end of the constructor, after every listener has been
            // attached.
            dialog.show();
        }
    }
}
