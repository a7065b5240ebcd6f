/*
 * Runs one timed barbell exercise screen: it shows the exercise title, an animated GIF from assets
 * and a 35-second countdown that drives a numeric label and a progress bar. isPaused and
 * isCanceled are shared flags that every timer tick checks. Pause, info, share and close set them
 * to stop the countdown, and "continuar" builds a new timer from timeRemaining. Spoken cues depend
 * on the "voz" preference and the whistle on "pito". When the countdown ends or the right arrow is
 * pressed, the screen moves to Pause_4; the left arrow moves to Pause_3. Closing through the
 * dialog returns to Clase7ActivityNivel_1 and shows an interstitial ad.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.Clase7ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_1.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;

    private TTSManager ttsManager = null;

    /**
     * Default preferences, read for the "voz" voice and "pito" whistle switches, both of which
     * count as on when absent.
     */
    private SharedPreferences sharedPref;

    /**
     * Countdown length in seconds; it also scales the progress value in both tick handlers.
     */
    private int duration;

    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Set by pause, info, share, close and back. The running timer checks it on each tick and
     * cancels itself, so the stop takes effect on the next 100 ms tick rather than at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer that is still ticking cancels itself instead of
     * writing to views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not paused; "continuar" restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    //Data ejercicio y el siguiente (Nombre - Descripción - Gif - Video - Siguiente Ejercicio)
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Orientation value 1 locks the screen to portrait.
        setRequestedOrientation(1);
        setContentView(R.layout.activity_clase_ejercicio_weider);

        //Data ejercicio
        ejercicioName = getResources().getString(R.string.barra_m6_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_10);
        ejercicioGif = ("barra_m6_10.gif");
        ejercicioVideo = "2UcTzFrPGJ0";

        //Data siguiente ejercicio (Nombre - Imagen)
        ejercicioNext = getResources().getString(R.string.barra_m6_10);


        // imagen
        ImageView iv_ejercicio = (ImageView) this.findViewById(R.id.image);
        iv_ejercicio.setImageResource(R.drawable.clases_b_07);

        // titulo
        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory. If the file can't be opened, the exception is
            // swallowed and the view stays empty while the timer still runs.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


        //Data detail
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // imagen de la barra
        ImageView iv = (ImageView) this.findViewById(R.id.ejer3);
        iv.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linear = (LinearLayout) this.findViewById(R.id.info);
        linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stopping the animation and setting isPaused before leaving freezes the
                // countdown, so the user resumes it with "continuar" on return.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        //DURATION
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The value is fixed at 35 seconds; the preferences loaded just above do not change it.
        duration = Integer.parseInt("35");


        //DIALOG INFORMATION CLASES B/CLASES 7 NIVEL 1/WORKOUT
        ImageView buttonInfoClases = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
               // The dialog object builds and shows itself in its constructor, so the reference is
               // not kept.
               new DialogInfoWeider(MainActivity3.this);

            }
        });


        //ADS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //CONTINUAR
        ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The old timer is asked to cancel first so that two countdowns don't both update
                // the label and bar.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from the saved remaining time. For example, pausing at 12,400 ms
                // restarts a 12,400 ms countdown, which first shows "12" and a progress of 12400 /
                // 350 = 35.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (isPaused || isCanceled) {
                            cancel();

                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35, the divisor is 350, so the value runs from 100 at
                            // 35,000 ms down to 0. For example, 17,500 ms gives 50.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String say = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(say);
                }
            }
        });

        //PAUSA
        ImageView pausa = (ImageView) this.findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike other handlers, this one does not cancel the timer directly; setting
                // isPaused lets the next tick cancel it.
                gifImageView.stopAnimation();

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {
                    String say = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(say);
                }
                isPaused = true;
            }

        });

        //LEFT
        ImageView left = (ImageView) this.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both flags are set before finishing, so a pending tick cancels the timer instead
                // of touching views of a finishing activity.
                isPaused = true;
                isCanceled = true;

                //VOZ
                if (sharedPref.getBoolean("voz", true)) {

                    String ready = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(ready + name);
                }

                // Ejercicio anterior
                Intent intent = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent);
                // Zero animations make the swap to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();

            }

        });

        //RIGHT
        ImageView right = (ImageView) this.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Skipping ahead does the same as a natural finish but without the whistle.
                isPaused = true;
                isCanceled = true;

                //VOZ siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {
                    String ready = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(ready + name);

                }
                // Siguiente ejercicio
                Intent intent = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //CERRAR
        ImageView cerrar = (ImageView) this.findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the close dialog also pauses the workout. Choosing anything but exit in
                // the dialog leaves it paused until "continuar".
                new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //COMPARTIR
        ImageView compartir = (ImageView) this.findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //SHARE BUTTON
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar mirrored, so it drains toward the opposite end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // TTS, the progress bar and the label must be ready before the first timer starts, because
        // its ticks and finish use them.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The first countdown starts as soon as the screen is created, with a 100 ms tick for a
        // smooth bar.
        countDownTimer = new CountDownTimer((duration * 1000), 100) {

            public void onTick(long millisUntilFinished) {

                if (isPaused || isCanceled) {
                    cancel();

                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        //INTERSTITIAL AD
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Each time an interstitial is closed, a new one is requested so the next exit has an ad
        // ready.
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
        // Restarts only the GIF; the isPaused flag and the countdown are left as they were.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when the countdown reaches zero. It clears the bar, plays the whistle and voice cue if
     * enabled, then replaces this screen with Pause_4 with no transition.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }

        //FINISH VOZ
        if (sharedPref.getBoolean("voz", true)) {
            String ready = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            // The cue text is the "pausa" string followed directly by the next exercise name, with
            // no separator added.
            ttsManager.initQueue(ready + name);

        }

        Intent intent = new Intent(this, Pause_4.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device; the
     * listener callbacks are empty.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequest = new AdRequest.Builder()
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
        // Null checks guard the lifecycle forwarding in case the banner view was not found in the
        // layout.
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

    //INTERSTITIAL
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds and shows the close dialog in its constructor. Its close icon and continue button
     * only dismiss the dialog, while exit leaves the workout.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog can be dismissed with back or an outside tap, which, like continue, keeps
            // the workout paused.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView aceptar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The exit starts the class list, shows the interstitial and then finishes
                    // this screen. isCanceled stops any timer tick that is still pending.
                    Intent intent = new Intent(getApplicationContext(), Clase7ActivityNivel_1.class);
                    startActivity(intent);
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
