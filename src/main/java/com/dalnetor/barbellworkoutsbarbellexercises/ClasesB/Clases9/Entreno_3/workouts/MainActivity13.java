/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF from
 * assets, and counts down 35 seconds on a text label and a progress bar. The countdown timer and
 * the click handlers share two flags, isPaused and isCanceled. Handlers set the flags, and the
 * timer cancels itself at its next tick when either is set. The timer also saves the remaining
 * time in timeRemaining so the play button can rebuild the timer from that point. Finishing the
 * countdown or tapping next leads to Pause_14, tapping previous leads to Pause_13, and the close
 * dialog leads back to Clase9ActivityEntreno3. Spoken cues play when the "voz" preference is on, a
 * whistle plays when "pito" is on, and a banner ad and an interstitial ad are loaded.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity13 extends AppCompatActivity {

    /**
     * Set by the stop, info, share, close and back actions. Each tick checks it, so the timer
     * halts within one 100 ms tick instead of at once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving this screen by previous, next or exit, so a running timer stops updating
     * views before the activity finishes.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    private int duration;
    /**
     * Milliseconds left, stored on every active tick. The play button resumes from this value. It
     * stays 0 until a tick has run.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private InterstitialAd mInterstitialAd;
    private TTSManager ttsManager = null;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private AdView mBottomBanner;


    /**
     * Test device id added to the banner ad request.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         /*Desabilitar ROtcion */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Datos para el dialogo
        {
            ejercicioName = getResources().getString(R.string.barra_m3_21);
            ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_21);
            ejercicioGif = "barra_m3_21.gif";
            ejercicioVideo = "c92QRrBHM30" ;
            ejercicioNext = getResources().getString(R.string.barra_m3_21);
        }


        final ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_09);


        //Nombre del ejercicio
        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        //Creamos el gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset can't be read, the exception is swallowed and the view stays empty; the
        // timer and buttons still work.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //cramos variables para los extras
        final String finalEjercicioName = ejercicioName;
        final String finalEjercicioDesc = ejercicioDesc;
        final String finalEjercicioGif = ejercicioGif;
        final String finalEjercicioVideo = ejercicioVideo;


        final ImageView ejer13 = (ImageView) findViewById(R.id.ejer13);
        ejer13.setImageResource(R.drawable.ic_tool_8);


        //Img info
        final LinearLayout img = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen for this exercise and pauses the countdown while it is shown.
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity13.this, DetailActivityClases.class);
                i.putExtra("titulo", finalEjercicioName);
                i.putExtra("desc", finalEjercicioDesc);
                i.putExtra("gif", finalEjercicioGif);
                i.putExtra("video", finalEjercicioVideo);
                startActivity(i);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duration in seconds. It is multiplied by 1000 for the timer and by 10 as the progress
        // divisor.
        String time = "35";
        duration = Integer.parseInt(time);

        //InfoClase
        final ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the workout info dialog and sets isPaused, so the countdown stops at its next
        // tick.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno3 dialogInfoClase9Entreno3 = new DialogInfoClase9Entreno3((MainActivity13.this));


            }
        });



        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        //Iniciar
        final ImageView go = (ImageView) findViewById(R.id.continuar);
        go.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Iniciar el cronometro de nuevo
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming creates a new timer from the last saved remaining time; the old one has
                // already cancelled itself because isPaused was true at its last tick, or is
                // cancelled first if still running.
                final long remaining = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(remaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf((millisUntilFinished / 1000)));

                            // Maps the remaining time to 0–100: with duration 35 the divisor is
                            // 350, so 35000 ms gives 100, 17500 ms gives 50 and 349 ms gives 0.
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voice cues are on by default when the "voz" key has never been saved.
                boolean sonido = sharedPref.getBoolean("voz", true);

                if (sonido == true) {
                    String next ;
                    next = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but clicks are handled only after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(next);

                }
            }
        });

        final ImageView stop = (ImageView) findViewById(R.id.pausa);
        // Stopping only sets isPaused, so the timer cancels itself on its next tick and keeps
        // timeRemaining for the play button.
        stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean sonido = sharedPref.getBoolean("voz", true);

                if (sonido == true) {
                    String pausar;
                    pausar = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pausar);

                }
                isPaused = true;

            }
        });
        //Previa
        final ImageView previa = (ImageView) findViewById(R.id.left);
        // Goes back to the rest screen before this exercise. Setting both flags first stops the
        // timer's next tick from touching views of a finishing activity.
        previa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean sonido = sharedPref.getBoolean("voz", true);

                if (sonido == true) {
                    String pausa, name;

                    pausa = getResources().getString(R.string.pausa);
                    name = ejercicioName;


                    // Speaks the pause phrase joined directly with the exercise name, with no
                    // separator added here.
                    ttsManager.initQueue(pausa + name);

                }


                Intent i = new Intent(MainActivity13.this, Pause_13.class);
                startActivity(i);
                // Turns off the activity transition animation. finish() then removes this screen,
                // so back from the pause screen doesn't return to it.
                overridePendingTransition(0, 0);

                finish();
            }
        });

        final ImageView siguiente = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same Pause_14 screen that the countdown opens when it finishes on its
        // own.
        siguiente.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean sonido = sharedPref.getBoolean("voz", true);

                if (sonido == true) {
                    String pausa, name;

                    pausa = getResources().getString(R.string.pausa);
                    name = ejercicioNext;


                    ttsManager.initQueue(pausa + name);

                }


                Intent i = new Intent(MainActivity13.this, Pause_14.class);
                startActivity(i);
                overridePendingTransition(0, 0);

                finish();

            }
        });


        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // The close button opens the same confirm dialog as the back key.
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity13.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
         /* *
         * Share
         */
        final ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the app's store listing, sent through the system chooser.
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so the fill shrinks toward the other end as
        // progress falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);



        ttsManager = new TTSManager();
        ttsManager.init(this);


        // The product is computed in int and then widened: 35 * 1000 = 35000 ms, with a tick every
        // 100 ms.
        long totalDuration = duration * 1000;
        // The first timer starts as soon as the screen is created, so the exercise runs without a
        // tap on play.
        countDownTimer = new CountDownTimer(totalDuration, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf((millisUntilFinished / 1000)));

                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }

            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();


        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("AD_UNIT_ID_PLACEHOLDER");

        mInterstitialAd.isLoaded();

        // Loads a fresh interstitial each time one is closed, so the next show() on exit has a new
        // ad requested.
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

        // Restarts the GIF whenever the activity becomes visible again, whether or not the
        // countdown is paused.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();

    }

    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity13.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from onFinish of either timer. It empties the bar, plays the whistle and voice cues
     * if their preferences are on, then replaces this screen with Pause_14.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        boolean sonido2 = sharedPref.getBoolean("pito", true);

        if (sonido2 == true) {
            SoundPool.playWhistle(getApplicationContext());

        }

        boolean sonido = sharedPref.getBoolean("voz", true);

        if (sonido == true) {
            String pausa, name;

            pausa = getResources().getString(R.string.pausa);
            name = ejercicioNext;


            ttsManager.initQueue(pausa + name);

        }



         /* New Activity */

        Intent i = new Intent(MainActivity13.this, Pause_14.class);
        startActivity(i);
        overridePendingTransition(0, 0);

        finish();
    }


    private void setUpBottomBanner() {
        // The banner request is tagged with DEVICE_ID as a test device.
        final AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest1);


        // The banner listener overrides two callbacks, and both are empty.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {


            }
        });
    }

    /**
     * Forwards activity lifecycle events to the banner. The null checks cover the case where
     * mBottomBanner has not been assigned.
     */
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }


    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }



    /**
     * Builds a request tagged with a test device and loads it into the interstitial. It runs once
     * at creation and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();

        mInterstitialAd.loadAd(adRequest2);

    }


    /**
     * Building an instance shows the dialog at once; callers keep no reference. The caller sets
     * isPaused, so the countdown stays stopped until play is tapped, even after the dialog closes.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            // The no-title feature must be requested before setContentView, or Android throws.
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cancelar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Exit goes back to the workout screen, shows the interstitial, and marks the run
            // canceled so the timer stops before this activity finishes.
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();

                }

            });

            // Continue only dismisses the dialog. Resuming the countdown still needs the play
            // button.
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
