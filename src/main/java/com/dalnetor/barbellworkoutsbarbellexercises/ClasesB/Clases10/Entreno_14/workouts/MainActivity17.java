/*
 * Runs one timed exercise step of a workout sequence: it shows the exercise title, an animated GIF
 * read from assets, and a 35-second countdown that drives a text readout and a reversed progress
 * bar. Info, pause, share, close and back only set isPaused, so the running timer cancels itself
 * on its next tick. Continue replaces it with a new timer started from timeRemaining, the value
 * the last active tick stored. The left button opens Pause_17; the right button and the
 * countdown's end through onCountdownFinish open Pause_18. Each of these first sets the cancel
 * flags, may speak a cue through TTSManager, and then finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.DialogInfoClase10Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds, set to 35 in onCreate. It also scales progress: each tick
     * divides the remaining milliseconds by duration * 10.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Read by every tick of whichever timer is running. Setting either flag is how the UI stops a
     * timer without holding a reference to it.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. It starts at 0 and is only
     * updated inside onTick, so continue resumes from the last stored tick value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken after the pause cue when moving right or when the countdown ends; here it is loaded
     * from the same string resource as ejercicioName.
     */
    String ejercicioNext;
    private GifImageView gifImageView;


    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice in setUpBottomBanner so the matching device is served test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the activity locked to portrait, rotation does not recreate it; recreation would
        // run onCreate again and start a fresh 35-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // Titulo y Descripcion del Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);
        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_7);


        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        // Titulo del Ejercicio
        TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        // Gif bicho
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into memory for GifImageView. If opening or reading throws
            // IOException, the catch does nothing and the view is left without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }




        // Final locals capture the four values for the info listener, so the extras carry what the
        // fields held at this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Cargar el Icono del Ejercicio
        ImageView ejer_ = (ImageView) findViewById(R.id.ejer17);
        ejer_.setImageResource(R.drawable.ic_tool_8);

        // Listener Cuadro de Informacion del Ejercicio
        final LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Stops the timer while the detail screen is open; it stays stopped after
                // returning until continue is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds gives the initial timer 35000 ms and a progress divisor of 350.
        duration = Integer.parseInt("35");

        // Listener Cuadro de Informacion del Temporizador
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog object is not stored; its constructor presumably shows it, and the
                // timer stays paused until continue is pressed.
                new DialogInfoClase10Entreno14(MainActivity17.this);
            }
        });

        /*Banner*/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Listener boton continuar
        ImageView botonC = (ImageView) findViewById(R.id.continuar);
        botonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each press starts a new timer from timeRemaining. The old timer is cancelled
                // before it starts; the flags are cleared first so the new one is not cancelled
                // at once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Tick interval is 100 ms, the same as the initial timer.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Only continue stops a timer from outside; every pause, skip or
                            // close only sets a flag, and the running timer cancels itself on its
                            // next tick, up to 100 ms later. Keep this check first so no UI update
                            // happens after a pause.
                            if (isPaused || isCanceled) {
                                cancel();
                            } else {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                // Integer division maps the remaining time onto 0..100. At 35000
                                // ms the value is 35000 / 350 = 100, at 17500 it is 50, and any
                                // remainder under 350 ms gives 0.
                                int timeTicks = (int) (millisUntilFinished / (duration * 10));
                                progressBar.setProgress(timeTicks);
                                timeRemaining = millisUntilFinished;
                            }
                        }

                        @Override
                        public void onFinish() {
                            onCountdownFinish();
                        }
                    }.start();


                // The voice cue plays only when the "voz" preference is true, and an unset
                // preference counts as true.
                if (sharedPref.getBoolean("voz", true)) {
                    String audio = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(audio);
                }
            }
        });

        // Listener boton pause
        ImageView botonPause = (ImageView) findViewById(R.id.pausa);
        botonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String audio = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(audio);
                }
                isPaused = true;
            }
        });


        // Listener boton left
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of reaching onFinish and opening Pause_18 after this screen is gone.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String siguiente = ejercicioName;
                    // The pause text and the exercise name are joined with no separator, so any
                    // spacing must come from the string resource.
                    ttsManager.initQueue(pausa+siguiente);
                }

                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Zero animations make the switch to the pause screen instant.
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Listener boton right
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String siguiente = ejercicioNext;
                    ttsManager.initQueue(pausa+siguiente);
                }

                // Right goes to Pause_18, the same screen a finished countdown opens.
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Listener cerrar rutina
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only shows the confirm dialog and pauses; isCanceled is set only if the
                // user chooses to leave.
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Listener compartir app
        ImageView shareApp = (ImageView) findViewById(R.id.buttonShare);
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The shared text is a fixed store-listing URL, sent to whichever app the user
                // picks from the chooser.
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating 180 degrees flips the bar's drawing direction, so the falling progress value
        // drains from the opposite side.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners are registered; they use ttsManager only when clicked.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer starts as soon as onCreate runs, with no user action, and lasts duration
        // * 1000 = 35000 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                // Same self-cancel rule as the resume timer: apart from continue, setting isPaused
                // or isCanceled is the only way this timer is stopped.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int timeTicks = (int) (millisUntilFinished / (duration * 10));

                    progressBar.setProgress(timeTicks);

                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * The GIF follows visibility: it restarts here when returning from the detail or share screen,
     * even though the timer may still be paused.
     */
    @Override protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();

    }

    @Override protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }


    /**
     * Back does not leave the workout; it asks through the close dialog and pauses the countdown
     * meanwhile.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }
    /**
     * Reached only from a timer's onFinish. Progress is forced to 0 because the last tick may have
     * left a small nonzero value. Then it plays a whistle if "pito" is true (default true), speaks
     * the next-exercise cue if "voz" is true, opens Pause_18 and finishes.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String siguiente = ejercicioNext;
            ttsManager.initQueue(pausa+siguiente);
        }

        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Builds and shows the close-routine dialog in its constructor; callers create it and drop the
     * reference. Dismissing it through the X or continue buttons does not restart the timer.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background, so only the layout's own drawing shows around the
            // dialog content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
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
                    // isCanceled stops the paused timer for good, so it cannot finish later and
                    // open a pause screen after returning to the workout list.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno14.class));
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



    //AD BANNER
    private void setUpBottomBanner() {
        // Builds an ad request that also registers the test device, then loads the banner; the
        // listener callbacks are empty and take no action.
        AdRequest bannerAdRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(bannerAdRequest);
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
        // The banner is looked up in onCreate, and these null checks keep the lifecycle forwarding
        // from failing if the lookup returned null.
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
