/*
 * Runs one timed exercise screen: it shows the exercise title and an animated GIF read from
 * assets, then runs a 35-second countdown that updates a seconds label and a progress bar. The
 * pause, info, share and close actions set the shared isPaused and isCanceled flags, which the
 * running timer checks on each tick to cancel itself, and the continue button starts a new timer
 * from the saved timeRemaining. When the countdown ends, or the skip button is pressed, the screen
 * can whistle and speak (depending on preferences) and opens Pause_2. Closing goes through a
 * confirmation dialog that returns to Clase10ActivityEntreno6 and shows an interstitial ad, which
 * is reloaded after each close.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
    /**
     * Countdown length in seconds; it sets both the timer length and the progress divisor
     * (duration * 10), so it must not be zero.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Null until onCreate creates it, which happens after the listeners are registered; those
     * listeners only run after onCreate returns.
     */
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Appended to the spoken pause phrase when moving on to the pause screen.
     */
    String ejercicioNext;
    /**
     * Sent with both banner and interstitial requests as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by every interrupting action and cleared only by the continue button; a tick that sees
     * it true cancels its own timer.
     */
    private boolean isPaused = false;
    /**
     * Also stops ticks like isPaused, but is set only when leaving the exercise (skip, left
     * button, dialog exit); the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond value recorded by an active tick; the continue button uses it as the length
     * of the new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        // File name inside the app's assets, read into memory below.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        /** imagen principal y titulo del ejercicio **/
        ImageView imgView = findViewById(R.id.image);
        imgView.setImageResource(R.drawable.clases_b_10);
        TextView n = findViewById(R.id.titulo);
        n.setText(ejercicioName);
        /** Gif del ejercicio */
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read as bytes; if the asset can't be opened, the exception is
            // swallowed and the screen works without the animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Copies captured by the info listener, fixed to the values loaded above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView img1 = findViewById(R.id.ejer1);
        img1.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing before opening the detail screen makes the countdown cancel itself on
                // its next tick, so time doesn't run out while the details are shown.
                isPaused = true;
                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent); // Launch the activity
            }
        });
        /** Preferencias */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed 35 seconds, giving a 35000 ms countdown below.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno6(MainActivity1.this);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /** Accion de botones */
        /** accion boton 1 */
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resuming cancels any existing timer first, so two timers never write to the
                // label and bar at once, then starts a new one from timeRemaining; paused at 20400
                // ms, the new timer runs 20400 ms, showing 20 and progress 58.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeLeft = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Progress runs from 100 down to 0: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.

                start();
                // Speech is on unless the "voz" preference is set to false.
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);//weiter
                }
            }
        });
        /** accion boton 2 */
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing does not cancel the timer directly; the next tick, at most about 100 ms
                // later, sees isPaused and cancels.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);//pausa
                }

                isPaused = true;
            }
        });
        /** boton izquierdo: cerrar rutina */
        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the close button, this also sets isCanceled; both flags stay set if the
                // dialog is dismissed, until continue is pressed.
                new MainActivity1.DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        /** accion boton 3 */
        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping stops the countdown and opens Pause_2 without calling finish, so this
                // activity stays on the back stack, unlike when the countdown ends.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(pause + ejercicioNext);//pausa
                }

                Intent i = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(i);
                // Zero animations make the switch to the pause screen instant.
                overridePendingTransition(0, 0);
            }
        });
        /** Cerrar Rutina */

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new MainActivity1.DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        /** Cerrar rutina */

        /** Compartir Rutina **/
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares the app's store address as plain text through the system chooser, with
                // the countdown paused.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        /** Compartir Rutina **/

        progressBar = findViewById(R.id.progressBar);
        // Half a turn makes the bar drain toward the opposite end as progress falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        /** Ejecuta lo que se escribe por medio de text to speach **/
        ttsManager = new TTSManager();
        // Must be ready before the first spoken phrase, which at the earliest comes from a click
        // or the timer finishing.
        ttsManager.init(this);


        int timeInMilliseconds = duration * 1000; // convert seconds to milliseconds

        // Asks for a tick every 100 ms; the label shows whole seconds by integer division, so
        // 34999 ms shows 34.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.

        start();


        // The interstitial is loaded right away and again after each close, so one can be ready
        // for the dialog's exit button.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");//propia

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
        // Restarts the GIF whenever the screen becomes visible, whatever isPaused holds.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it pauses and asks for confirmation through the dialog.
        new DialogCerrarRutina(MainActivity1.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called when a timer finishes: it empties the bar, whistles unless "pito" is false, speaks
     * the pause phrase unless "voz" is false, opens Pause_2 and closes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            ttsManager.initQueue(pause + ejercicioNext);//pausa
        }
        Intent i = new Intent(this, Pause_2.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        // Finishing here, unlike the skip button, removes the exercise from the back stack.
        finish();
    }

    /**
     * Setup the bottom banner ad by adding a listener and a device ID for testing
     */
    private void setUpBottomBanner() {
        // Builds a new request each time, marked with the test device.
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
        //banner
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // banner
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // banner
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Cerrar entrenamiento
     */
    private class DialogCerrarRutina {
        /**
         * Building the object creates and shows the dialog, so callers construct it and keep no
         * reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing by back or outside touch leaves isPaused set, so the countdown stays
            // stopped until continue is pressed.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            /** Cerrar cuadro de dialogo*/
            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonExit = dialog.findViewById(R.id.buttonSalir);
            Button buttonWeiter = dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonExit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exit returns to the workout screen, shows the interstitial, marks the run
                    // canceled so no tick resumes, then finishes this activity.
                    Intent i = new Intent(getApplicationContext(), Clase10ActivityEntreno6.class);
                    startActivity(i); // cambia de activity
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });
            buttonWeiter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Continue only closes the dialog; the countdown resumes only through the
                    // continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }
    /**
     * Builds a fresh request for each load, used at start and after every ad close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

}
