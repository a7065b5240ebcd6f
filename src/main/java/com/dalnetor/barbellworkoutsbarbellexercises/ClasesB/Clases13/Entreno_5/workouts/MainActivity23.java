/*
 * Runs one timed exercise screen. It shows the exercise title and a GIF read from assets, counts
 * down from a fixed 35 seconds with a progress bar and a seconds label, then opens the next rest
 * screen. The shared isPaused and isCanceled flags are the only way to stop a running
 * CountDownTimer: handlers set them, each timer's onTick cancels itself when it sees either one,
 * and the continue button builds a new timer from the saved timeRemaining. Voice prompts go
 * through TTSManager and the whistle through SoundPool, each gated by a preference that defaults
 * to true. The arrows, the countdown end and the exit dialog each start another activity and call
 * finish.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Exercise length in whole seconds. The timers multiply it by 1000 to get milliseconds, and
     * the progress math divides by duration*10.
     */
    private int duration;
    /**
     * Set by the pause, info, share, close and back actions. The running timer cancels itself on
     * its next tick, which is at most 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves this exercise, so a timer still ticking cancels and cannot reach
     * onFinish and open a second screen.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The continue button restarts from
     * this value, and it stays 0 until the first tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice so that the matching device gets test ads instead
     * of live ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking the screen to portrait keeps the activity from being recreated on rotation,
        // which would also restart the countdown from scratch.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m3_12);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_12);
        ejercicioGif = "barra_m3_12.gif";
        ejercicioVideo = "mIqi3sd2oDY";
        ejercicioNext = getResources().getString(R.string.barra_m3_12);


        final ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // If the asset cannot be opened or read, the IOException is swallowed and the view
            // stays without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


       // These final copies let the anonymous click listener below read the values and pass them
       // as extras to the detail screen.
       final String title = ejercicioName;
       final String desc = ejercicioDesc;
       final String gif = ejercicioGif;
       final String video = ejercicioVideo;
        final ImageView ImageViewEjer = (ImageView) findViewById(R.id.ejer23);
        ImageViewEjer.setImageResource(R.drawable.ic_tool_8);
        LinearLayout linearLayoutInfo = (LinearLayout) findViewById(R.id.info);
        linearLayoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                // Stopping the countdown here means the user does not lose exercise time while
                // reading the detail screen.
                isPaused = true;
                Intent i = new Intent(MainActivity23.this,DetailActivityClases.class);
                i.putExtra("titulo",title);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);

            }
        });



        // traemos las preferencias
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The duration is fixed at 35 seconds. sharedPref is read only for the voice and whistle
        // switches.
        String durationString = "35";
        duration = Integer.parseInt(durationString);


        // Boton descripcion
        ImageView buttonDesc = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonDesc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase13Entreno5(MainActivity23.this);
            }
        });
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Boton Continuar
        ImageView continuarButton = (ImageView) findViewById(R.id.continuar);
        continuarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // This local shadows the duration field, which is why the progress formula below
                // names MainActivity23.this.duration explicitly.
                long duration = timeRemaining;
                // Any earlier timer is cancelled first so that two timers never tick at once.
                // Without this, a timer that has not yet seen the flags could keep updating the
                // UI.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The timer ticks every 100 ms. Its body mirrors the first timer created at the
                // end of onCreate.
                countDownTimer = new CountDownTimer(duration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
//seconds
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
//measured in percentage
                            int mProgres = (int) (millisUntilFinished / (MainActivity23.this.duration * 10));
                            progressBar.setProgress(mProgres);
                            timeRemaining = millisUntilFinished;
                        }
                    }


                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();
// voz
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate. That is fine because clicks can
                    // only arrive after onCreate has returned.
                    ttsManager.initQueue(toSpeak);
                }

            }
        });


// Boton de PAUSA
        ImageView pausaButton = (ImageView) findViewById(R.id.pausa);
        pausaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
// voz
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }
                // The flag is set after the voice prompt. The timer itself stops on its next tick,
                // not here.
                isPaused = true;
            }
        });


// Volver al ejercicio anterior
        ImageView leftPause = (ImageView) findViewById(R.id.left);
        leftPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well as isPaused, so the old timer dies even if this
                // activity lingers briefly after finish.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String der = ejercicioName;
                    ttsManager.initQueue(toSpeak + der);
                }

                // The back arrow goes to the previous rest screen (Pause_23). The forward arrow
                // and the natural end both go to Pause_24.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                // Passing 0 and 0 suppresses the transition animation, so the switch to the rest
                // screen is instant.
                overridePendingTransition(0, 0);
                finish();
            }
        });



// Siguiente ejercicio
        ImageView rightPause = (ImageView) findViewById(R.id.right);
        rightPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String der = ejercicioNext;
                    ttsManager.initQueue(toSpeak + der);
                }
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Boton cerrar
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only the GIF is stopped and the pause flag set. Dismissing the dialog does not
                // clear isPaused, so the countdown stays stopped until the continue button is
                // used.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Boton compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The shared text is a store link to the app, sent through a chooser as
                // text/plain.
                String AppShare = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
// Intent
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT, AppShare);
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

// progreso y texto num
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain from the opposite side as the progress
        // value falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // TTS is set up here before the first timer starts, because onCountdownFinish speaks
        // through it.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // Example: with 35 seconds this is 35000 ms. The first tick shows 35 and progress
        // 35000/350 = 100.
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
//seconds
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
//measured in percentage
                    int mProgres = (int) (millisUntilFinished / (MainActivity23.this.duration * 10));
                    progressBar.setProgress(mProgres);
                    // The last unpaused tick is saved so that continue can resume from the same
                    // point.
                    timeRemaining = millisUntilFinished;
                }
            }


            public void onFinish() {

                onCountdownFinish();
            }
        }.start();


    }

    //método onStart Animaciones Gif
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    // Diálogo cerrar
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly. It only opens the exit
        // dialog and pauses.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * The constructor alone builds and shows the dialog. Callers create an instance and discard
     * it.
     */
    private class DialogCerrarRutina {


        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelling with Back or an outside touch only dismisses the dialog, like the close
            // and continue buttons do.
            dialog.setCancelable(true);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The cancel flag stops the ticking timer before this activity finishes and
                    // control returns to the workout screen.
                    isCanceled = true;
                    Intent intent = new Intent(MainActivity23.this.getApplicationContext(),
                            Clase13ActivityEntreno5.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

                }

            });


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dismissing does not resume the countdown. isPaused stays true until the
                    // on-screen continue button runs.
                    dialog.dismiss();


                }

            });

            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish. It resets the bar, plays the whistle and announces the
     * next exercise, then replaces this activity with Pause_24.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The preference key "pito" controls the whistle and "voz" controls speech. Both default
        // to on when unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.pausa);
            String der = ejercicioNext;
            ttsManager.initQueue(toSpeak + der);
        }

        startActivity(new Intent(this, Pause_24.class));
        overridePendingTransition(0, 0);
        finish();

    }


    ///// ADS /////
    private void setUpBottomBanner() {

        // A single banner request is built and loaded once, from onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd and both callbacks are empty, so ad events have no
        // effect on the screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            public void onAdLoaded() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each banner lifecycle call is null-checked because mBottomBanner is assigned inside
        // onCreate.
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
            // Destroying the banner releases the ad view along with the activity.
            mBottomBanner.destroy();
        }

    }


}
