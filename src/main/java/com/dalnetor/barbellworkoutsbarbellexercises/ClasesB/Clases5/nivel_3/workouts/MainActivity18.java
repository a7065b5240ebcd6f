/*
 * Runs one timed exercise screen of a giant-set workout: it shows the exercise title and an
 * animated GIF read from assets, counts down 35 seconds on a label and a progress bar, then moves
 * on to the following pause screen. Two countdown timers built the same way, one at creation and
 * one per press of continue, share isPaused, isCanceled and timeRemaining, so pausing keeps the
 * remaining time and continue restarts from it. The detail screen, info dialog, share chooser,
 * close dialog, back press and both arrows all set isPaused. Voice cues through TTSManager and the
 * end whistle depend on the "voz" and "pito" preferences, both on by default, and a bottom banner
 * ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    private SharedPreferences sharedPref;
    /**
     * Passed to AdRequest.Builder.addTestDevice so ad requests from that device are marked as test
     * requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    /**
     * Exercise length in seconds, set once in onCreate and used both for the starting milliseconds
     * and for scaling the progress bar to 0–100.
     */
    private int duration;
    private TextView textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Only continue stops a running timer directly. Otherwise timers read isPaused and isCanceled
     * on each tick and cancel themselves, so setting either flag halts the countdown within about
     * 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was neither paused nor canceled; continue
     * restarts from this value, so it stays frozen at the moment of pausing.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    /**
     * Fixed content of this screen, set in onCreate: the current exercise's name, description, GIF
     * asset file and video id, plus the next exercise's name announced on the way forward.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicioNext,ejercicioGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait so rotation does not recreate the activity, which would run onCreate
        // again and start a fresh 35-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m8_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_10);
        ejercicioGif = "barra_m8_10.gif";
        ejercicioVideo = "rfYorR_LMs4";
        ejercicioNext= getResources().getString(R.string.barra_m8_16);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_05);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be opened or read, the empty catch lets the screen load without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final copies captured by the detail-screen listener below.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ((ImageView) findViewById(R.id.ejer18)).setImageResource(R.drawable.ic_tool_8);
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the countdown before leaving for the detail screen; on return it stays
                // stopped until continue is pressed.
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer starts at 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");


        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        new DialogInfoGiantSet(MainActivity18.this);
                    }
                });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        /// BUTTOM CONTINUAR REANUDA Y DETIENE
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        gifImageView.startAnimation();
                        isPaused = false;
                        isCanceled = false;
                        // Resumes from the time saved by the last active tick, e.g. about 20400 ms
                        // if paused while 20 was shown, rather than from the full duration.
                        final long startMillis = timeRemaining;
                        if (countDownTimer != null) {
                            // The old timer is canceled directly because the flags were just
                            // cleared above; an old timer that had not yet reached its next tick
                            // would otherwise keep running alongside the new one.
                            countDownTimer.cancel();
                        }
                        countDownTimer = new CountDownTimer(startMillis, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (isPaused || isCanceled) {
                                    cancel();
                                } else {
                                    // Integer division truncates, so 34999 ms shows 34.
                                    textView.setText(String.valueOf(((millisUntilFinished / 1000))));
                                    // Scales to 0–100: with duration 35 the divisor is 350, so
                                    // 35000 ms gives 100, 17500 ms gives 50 and anything under 350
                                    // ms gives 0.
                                    int progress = (int) (millisUntilFinished / (duration * 10));
                                    progressBar.setProgress(progress);
                                    timeRemaining = millisUntilFinished;
                                }
                            }
                            @Override
                            public void onFinish() {
                                onCountdownFinish();
                            }
                        }.start();
                        // Speaks the resume word only when the voice preference is on; a missing
                        // preference counts as on.
                        if (sharedPref.getBoolean("voz", true)) {
                            String palabra = getResources().getString(R.string.sn_weiter);
                            ttsManager.initQueue(palabra);
                        }
                    }
                });


        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        gifImageView.stopAnimation();
                        if (sharedPref.getBoolean("voz", true)) {
                            String palabra = getResources().getString(R.string.sn_pause);
                            ttsManager.initQueue(palabra);
                        }
                        isPaused = true;
                    }
                });


        ((ImageView) findViewById(R.id.left)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Both flags are set so the running timer stops on its next tick even
                        // though this activity is finishing.
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String palabra = getResources().getString(R.string.pausa);
                            String cual = ejercicioName;
                            ttsManager.initQueue(palabra+cual);
                        }
                        // Going back leads to the pause screen before this exercise and announces
                        // this exercise's name, while the right arrow targets the next pause and
                        // announces ejercicioNext.
                        Intent myIntent = new Intent(MainActivity18.this, Pause_18.class);
                        MainActivity18.this.startActivity(myIntent);
                        // Zero for both animations switches screens with no transition.
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        isPaused = true;
                        isCanceled = true;
                        if (sharedPref.getBoolean("voz", true)) {
                            String palabra = getResources().getString(R.string.pausa);
                            String cual = ejercicioNext;
                            ttsManager.initQueue(palabra+cual);
                        }
                        // Same destination as a finished countdown, so skipping ahead behaves like
                        // finishing apart from the whistle.
                        Intent myIntent = new Intent(MainActivity18.this, Pause_19.class);
                        MainActivity18.this.startActivity(myIntent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });


        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // isPaused keeps the timer stopped while the dialog is open, and
                        // dismissing the dialog leaves it stopped until continue is pressed.
                        new DialogCerrarRutina(MainActivity18.this);
                        gifImageView.stopAnimation();
                        isPaused = true;
                    }
                });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        gifImageView.stopAnimation();
                        isPaused = true;
                        // Shares a plain-text store link through the system chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    }
                });

        // Get ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar is drawn mirrored and empties from the other end as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created only after the listeners above that use it, which is enough because their clicks
        // can only arrive after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Start Progress
        final long startMillis = duration * 1000;
        countDownTimer = new CountDownTimer(startMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // When stopped here, timeRemaining still holds the previous tick's value, so the
                // up to 100 ms that passed since then is given back on resume.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(((millisUntilFinished / 1000))));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                // Reached when the full time runs out without a stop; hands over to the shared
                // end-of-exercise steps.
                onCountdownFinish();
            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the countdown flags are untouched, so a paused timer stays paused
        // while the animation plays.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same close dialog as the close button and
        // pauses the countdown.
        new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /// METODO PARA DETECTAR SI ENTRADA EN PAUSE//
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String palabra = getResources().getString(R.string.pausa);
            String cual = ejercicioNext;
            ttsManager.initQueue(palabra+cual);
        }
        Intent myIntent = new Intent(MainActivity18.this, Pause_19.class);
        MainActivity18.this.startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Request a banner ad.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        // Both callbacks are empty, so load and close events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }


    //use this method to resume the paused ad

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the case where the banner view was not found in the layout.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    //use this method to pause ad when activity goes to background

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    //This method will destroy the ad

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the activity.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }

    /**
     * Builds and shows the exit confirmation as soon as it is constructed, so callers only create
     * an instance and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it just as the close and continue buttons do, leaving
            // the countdown paused.
            dialog.setCancelable(true);
            // Color 0 is fully transparent, so only the custom layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView BtnCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button BtnSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button BtnContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            //if decline button is clicked, close the custom dialog
            BtnCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                }
            });
            BtnSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving cancels the stopped countdown so it cannot resume.
                    isCanceled = true;
                    // Returns to Clase5ActivityNivel_3 and finishes this activity so it is not
                    // left in the back stack.
                    Intent goBack_el = new Intent(getApplicationContext(), Clase5ActivityNivel_3.class);
                    MainActivity18.this.startActivity(goBack_el);
                    dialog.dismiss();
                    finish();

                }
            });
            // Only closes the dialog; the timer still needs the on-screen continue button to
            // resume.
            BtnContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close dialog
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
