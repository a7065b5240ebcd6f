/*
 * Runs one timed exercise screen of a workout. It shows the exercise name, an animated GIF read
 * from assets, and a 35-second countdown with a progress bar, then moves on to a pause screen.
 * onCreate wires every view and button and starts the first timer. Pausing, the back key, the info
 * buttons and the close dialog set isPaused, which makes the running timer cancel itself on its
 * next tick; the continue button starts a fresh timer from the saved timeRemaining. Spoken cues
 * depend on the "voz" preference and the whistle on "pito", and the banner ad follows the activity
 * lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, set once in onCreate. It is also the base of the divisor that
     * turns remaining milliseconds into a progress value from 100 down to 0.
     */
    private int duration;
    /**
     * Set by every button that interrupts the exercise. A running timer reads it on each tick and
     * cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set when the screen is being left (either arrow, or exit in the close dialog). Like
     * isPaused, it makes the timer cancel on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. The continue button restarts the countdown
     * from this value, so a resume can lose up to one 100 ms tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current countdown so the continue button can cancel it before starting a
     * replacement; otherwise two timers could write to the same views.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Title spoken after the pausa text when moving forward, both by the right arrow and by
     * onCountdownFinish.
     */
    String ejercicioNext;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Ejercicio Actual
        ejercicioName = getResources().getString(R.string.barra_m2_8);
        ejercicioDesc  = getResources().getString(R.string.Desc_barra_m2_8);
        ejercicioGif = "barra_m2_8.gif";
        ejercicioVideo = "4O2HCJJOR-8";

        // Siguiente Ejercicio
        ejercicioNext = getResources().getString(R.string.barra_m2_8);

        /** Imagen*/
        ImageView imgView = (ImageView) findViewById(R.id.image);
        imgView.setImageResource(R.drawable.clases_b_11);

        /** Titulo*/
        TextView miTextView = (TextView) findViewById(R.id.titulo);
        miTextView.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset can't be read, the IOException is swallowed and the GIF view stays empty;
        // the timer and buttons still work.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        /** Imagen funcional*/
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView nImgView = (ImageView) findViewById(R.id.ejer23);
        nImgView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The timer stops at its next tick. It stays stopped after returning from the
                // detail screen until continue is pressed, even though onStart restarts the GIF.
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, which gives millisForCount 35000 below.
        duration = Integer.parseInt("35");

        // Info
        ImageView infoBt = (ImageView) findViewById(R.id.buttonInfoClases);
        infoBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoGiantSet(MainActivity23.this);

            }
        });


        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar Ejercicio
        ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be cleared before the new timer starts, or its first onTick
                // would see them and cancel at once.
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Restarts from the saved timeRemaining rather than from duration; for example,
                // paused with 12400 ms left, it resumes showing 12 seconds.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long l) {
                        if(!isPaused && !isCanceled){
                            // Integer division truncates, so 34999 ms shows 34.
                            long sec = l / 1000;
                            textView.setText(String.valueOf(sec));
                            // Scales remaining time to 100..0. With duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives 0.
                            int progress = (int) ((l )/(duration*10));
                            progressBar.setProgress(progress);
                            timeRemaining = l; // Save the time left
                        }else{
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String moveText = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but clicks are only handled after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(moveText);
                }
            }
        });

        // Boton Pausa
        ImageView pausaB = (ImageView) findViewById(R.id.pausa);
        pausaB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is not cancelled here directly; the isPaused flag set below makes
                // onTick call cancel() within about 100 ms.
                gifImageView.stopAnimation();
                // TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String breakText = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(breakText);
                }
                // Relog
                isPaused = true;
            }
        });

        // Atras
        ImageView leftArrow = (ImageView) findViewById(R.id.left);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so that no further tick updates the views of this finishing
                // activity.
                isCanceled = true;
                // TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String currentText = getResources().getString(R.string.pausa);
                    String currentTitle = ejercicioName;
                    ttsManager.initQueue(currentText + currentTitle);
                }
                // The back arrow opens Pause_23 while the forward arrow and the end of the
                // countdown open Pause_24.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finish() removes this screen from the back stack, so leaving the pause screen
                // does not return here.
                finish();
            }
        });

        // Continuar
        ImageView rightArrow = (ImageView) findViewById(R.id.right);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // TTS
                if (sharedPref.getBoolean("voz", true)) {
                    String currentText = getResources().getString(R.string.pausa);
                    String currentTitle = ejercicioNext;
                    ttsManager.initQueue(currentText + currentTitle);
                }
                // Clase Pausa
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });


        // Button Cerrar
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only shown. If it is dismissed, the GIF and timer stay stopped
                // until continue is pressed.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Button Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share,"Share with"));

            }
        });

        // These views must be assigned before the timer starts at the end of onCreate, because
        // onTick writes to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, which flips the direction in which the shrinking bar drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(MainActivity23.this);

        // The product is computed as an int before widening to long, which holds for any duration
        // under about 2.1 million seconds.
        long millisForCount = duration * 1000;

        // The first countdown runs from the full 35000 ms and ticks every 100 ms. Its onTick and
        // onFinish match the continue button's timer.
        countDownTimer = new CountDownTimer(millisForCount, 100) {
            @Override
            public void onTick(long l) {
                if(!isPaused && !isCanceled){
                    long sec = l / 1000;
                    textView.setText(String.valueOf(sec));
                    int progress = (int) ((l )/(duration*10));
                    progressBar.setProgress(progress);
                    timeRemaining = l; // Save the time left
                }else{
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the GIF animates again even while the timer
        // remains paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Replaces the default back action: it never finishes the activity itself, but shows the close
     * dialog and pauses.
     */
    @Override
    public void onBackPressed() {
        // Relog
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation from its constructor, so creating an instance is all
     * that callers do.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it and leaves the exercise
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the cancel flag is set here.
                    isCanceled = true;
                    // isCanceled alone stops any running timer on its next tick, because onTick
                    // cancels when either flag is true. The workout menu is then opened and this
                    // screen finished.
                    Intent intent = new Intent(getApplicationContext(), Clase11ActivityEntreno3.class);
                    startActivity(intent); //  mostrar el layout a página principal.
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called when a timer reaches zero; it always moves on to Pause_24 and finishes this screen,
     * so ending the countdown and pressing the right arrow lead to the same place.
     */
    private void onCountdownFinish() {
        // Forces the bar to empty, since the last tick may have left it above 0.
        progressBar.setProgress(0);

        // Beep
        if (sharedPref.getBoolean("pito", true)) {
            // Whistle and speech both default to on when the preference has never been stored.
            SoundPool.playWhistle(getApplicationContext());
        }

        // TTS
        if (sharedPref.getBoolean("voz", true)) {
            String nextText = getResources().getString(R.string.pausa);
            String nextTitle = ejercicioNext;
            ttsManager.initQueue(nextText + nextTitle);
        }


        // Clase Pausa
        Intent mIntent2 = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(mIntent2);
        overridePendingTransition(0,0);
        finish();

    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner from the layout is
        // loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // load bottom banner
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and its callbacks do nothing.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }


    // Cuando se retoma la actividad
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard the lifecycle calls for the banner view found in onCreate.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Cuando la actividad ha sido pausada pero aun es visible
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }

    }

    // Cuando se destruye la actividad
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner here releases the ad view together with the activity.
            mBottomBanner.destroy();
        }
    }
}
