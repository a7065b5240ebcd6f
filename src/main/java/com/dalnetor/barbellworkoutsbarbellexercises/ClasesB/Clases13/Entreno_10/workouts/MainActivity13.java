/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, plays its animated GIF
 * from assets, and counts down 35 seconds with a text readout and a progress bar. Pause, info,
 * share, close and back set isPaused, so the running timer cancels itself on its next tick;
 * continue then builds a new timer from the saved timeRemaining. When the count reaches zero, or
 * the right arrow is pressed, it may whistle and speak, then replaces itself with Pause_14; the
 * left arrow goes to Pause_13 instead. Spoken cues and the whistle follow the "voz" and "pito"
 * preferences, and banner and interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {

    /**
     * Length of the exercise in seconds. It sets the first timer's length and the divisor that
     * scales milliseconds to progress.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /**
     * Set by pause, info, share, close and back so that a running timer stops at its next tick.
     * Only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, so the timer cannot keep ticking
     * after finish(). Continue clears it too.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last handled tick. Continue starts its new timer from this
     * value, so pausing loses at most about one 100 ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * ejercicioNext is what the right arrow and the end of the countdown announce before opening
     * the next pause screen.
     */
    String ejercicioName,ejercicioNext,ejercicioGif,ejercicioVideo,ejercicioDesc;

    //Publicidad
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";

        ejercicioNext = getResources().getString(R.string.barra_m8_1);

        ImageView plateIcon = (ImageView) findViewById(R.id.image);
        plateIcon.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read whole into memory from assets. If opening or reading fails, the view
        // stays without an animation and the timer still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies, so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView logo = (ImageView) findViewById(R.id.ejer13);
        logo.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen for this exercise. Setting isPaused halts the timer, and onStart
        // later restarts only the GIF, so the count waits for continue.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity13.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity13.this);
        // 35 seconds here makes the first timer 35000 ms.
        duration = Integer.parseInt("35");

        //info ejercicio
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno10 dialogInfo = new DialogInfoClase13Entreno10(MainActivity13.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Any previous timer is cancelled first, so two timers never tick into the same
                // views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A fresh timer resumes from the last saved remaining time, with the same 100 ms
                // tick as the first one.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long timeRemaining) {
                        // Apart from continue, nothing stops the old timer from outside, so each
                        // tick checks the flags and cancels itself. A cancelled timer never calls
                        // onFinish, so no pause screen opens.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division shows whole seconds, so 34900 ms reads 34.
                            textView.setText(String.valueOf(timeRemaining / 1000));
                            // Progress is remaining milliseconds divided by duration*10. With 35
                            // seconds, 35000/350 = 100 at the start, 17500 gives 50, and the value
                            // falls toward 0.
                            progressBar.setProgress((int) (timeRemaining / (duration * 10)));
                            MainActivity13.this.timeRemaining = timeRemaining;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The "voz" preference defaults to true, so speech is on unless turned off.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // The timer is not cancelled here. It sees the flag on its next tick, within 100
                // ms, and cancels itself.
                isPaused = true;
            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving, so the running timer cancels itself on its
                // next tick instead of counting on after this screen is gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // The spoken text is the pause phrase followed directly by the exercise name,
                    // with no separator added here.
                    String text = text1 + ejercicio;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant, and finish()
                // removes this screen from the back stack.
                overridePendingTransition(0,0);
                finish();
            }
        });

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text1 = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    String text = text1 + ejercicio;
                    ttsManager.initQueue(text);
                }
                // Skipping forward goes to Pause_14, the same screen the countdown opens when it
                // runs out.
                Intent intent = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();


            }
        });
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself in its constructor, so the reference is not
                // kept.
                DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // ttsManager is created after the listeners are attached. This works because none of them
        // can run before onCreate returns; the timer's finish handler also uses it.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity13.this);

        // Start timer
        long timeLeftInMS = duration * 1000;
        // The first timer runs the full duration and ticks every 100 ms. Its onTick mirrors the
        // one in the continue button's timer.
        countDownTimer = new CountDownTimer(timeLeftInMS, 100) {
            @Override
            public void onTick(long timeRemaining) {
                if (isPaused || isCanceled) {
                    cancel();

                } else {
                    textView.setText(String.valueOf(timeRemaining / 1000));
                    progressBar.setProgress((int) (timeRemaining / (duration * 10)));
                    MainActivity13.this.timeRemaining = timeRemaining;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        //Intersticial
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        // set the ad unit ID

        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        mInterstitialAd.isLoaded();
        // Each time the interstitial is closed, a new one is requested, so the exit dialog has one
        // loading again.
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
        // Restarts the GIF when returning from detail, share or another activity. The countdown
        // stays stopped because isPaused is still set.
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop(){
        super.onStop();
        // Stops the animation while the screen is not visible.
        gifImageView.stopAnimation();

    }

    //Dialogo personalizado para cerrar rutina
    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit dialog at once; callers only create it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background, so only the layout's own shape shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            final ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() { //Icono de cerrar dialog
                @Override
                public void onClick(View view) {
                    // Dismissing through the close icon or continue leaves isPaused set, so the
                    // countdown resumes only through the screen's continue button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() { //Botón salir dialog
                @Override
                public void onClick(View view) {
                    // Exit returns to the workout activity, shows the interstitial, and marks the
                    // timer cancelled before finishing this screen.
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() { // Botón continuar rutina
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    //Cuando se acaba el tiempo
    private void onCountdownFinish() {
        // Forces the bar to empty at the end, whatever value the last tick set.
        progressBar.setProgress(0);

        // The "pito" preference, which defaults to true, controls the end whistle.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text1 = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            String text = text1 + ejercicio;
            ttsManager.initQueue(text);
        }
        // Time running out leads to Pause_14, the same as the right arrow.
        Intent intent = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Back never leaves directly, because super.onBackPressed is not called. The exit dialog
        // decides instead, and the timer and GIF stop meanwhile.
        DialogCerrarRutina dialogCerrar = new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    //Cargar publicidad
    private void setUpBottomBanner() {
        // The banner request registers DEVICE_ID as a test device.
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
        // Banner pause, resume and destroy follow the activity lifecycle. The null check covers a
        // layout without the banner view.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * Loads the next interstitial. It is called once at creation and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);

    }
}
