/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and an animated GIF
 * from assets, counts down 35 seconds with a text readout and a progress bar, and at zero
 * whistles, speaks the next step and moves to Pause_2. The countdown is governed by the isPaused
 * and isCanceled flags, which the buttons, the back key and the exit dialog set. A set flag makes
 * the timer cancel itself on its next tick, and the continue button builds a fresh timer from
 * timeRemaining. Spoken cues go through TTSManager and the whistle through SoundPool, gated by the
 * "voz" and "pito" preferences, which default to on. A bottom banner follows the activity's
 * resume, pause and destroy calls, and an interstitial is reloaded whenever it closes and is shown
 * when the user leaves through the exit dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity1 extends AppCompatActivity {

    /**
     * Default shared preferences, read at each cue, so a change to "voz" or "pito" applies to the
     * next announcement or whistle.
     */
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds; it also sets the progress divisor, so changing it rescales both
     * the readout and the bar.
     */
    private int duration;
    private TTSManager ttsManager = null;
    // Contador de tiempo
    private boolean isPaused = false;
    /**
     * Set by skip, the left arrow and the exit dialog. Like isPaused, it makes the next tick
     * cancel the timer, and only the continue button clears both.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; the continue button starts its new
     * timer from this value. It is zero until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the most recent timer so the continue button can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;
    // AdMob ---
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    /**
     * Exercise data fixed once in onCreate, then passed to the detail screen or spoken when the
     * countdown ends.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioNext;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ejercicioNext = getResources().getString(R.string.barra_m1_4);

        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory for the view. If the asset can't be opened,
            // the IOException is swallowed and the screen runs without animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies so the anonymous info listener can pass these values as extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView im = (ImageView)findViewById(R.id.ejer1);
        im.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info1 = (LinearLayout)findViewById(R.id.info);
        // Opens the detail screen with the keys "titulo", "desc", "gif" and "video". The timer is
        // paused first, so on return it stays stopped until continue is pressed.
        info1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity1.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Contador de tiempo
        String duracionEj = "35";
        // The literal gives 35 seconds, so the first timer below runs 35000 ms.
        duration = Integer.parseInt(duracionEj);


        ImageView buttonInfoEntrenos = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and animation before showing the info dialog, which is created and
        // shown by its constructor.
        buttonInfoEntrenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno5(MainActivity1.this);
            }
        });

        // AdMob - Inferior ---
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final ImageView button1 = (ImageView)findViewById(R.id.continuar);
        // Restarts the animation, clears both flags and, when "voz" is on, speaks a resume cue
        // after starting the timer.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a new timer from the last remaining time. The old timer is
                // cancelled first, so only one runs.
                long timeRemaining1 = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining1, 100) {
                    public void onTick(long millisUntilFinished) {
                        // A set flag cancels this timer from inside its own tick, so the last
                        // timeRemaining stays as the next resume point.
                        if(!isPaused && !isCanceled) {
                            // Mostrar el tiempo restante en segundos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar la posición de la barra de progreso
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        // Cuando el contador llega a 0, hacer algo
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz",true)){
                    String talk = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(talk);
                }
            }
        });

        ImageView button31 = (ImageView)findViewById(R.id.pausa);
        // Only sets isPaused. The running timer cancels itself on its next tick, and the spoken
        // cue is queued before that happens.
        button31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)){
                    String talk = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(talk);
                }
                isPaused = true;
            }
        });

        ImageView button4 = (ImageView)findViewById(R.id.left);
        // Opens the exit dialog and sets both flags. If the dialog is dismissed, the continue
        // button is the only way to resume, because it alone clears isCanceled.
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
                isCanceled = true;
            }
        });

        ImageView button5 = (ImageView)findViewById(R.id.right);
        // Skips ahead by stopping the timer through both flags, speaking "pausa" followed by the
        // next exercise name, and opening Pause_2 with no transition animation.
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    String pausa = getResources().getString(R.string.pausa);
                    String ejerciseNext = ejercicioNext;
                    ttsManager.initQueue(pausa + ejerciseNext);
                }
                Intent intent = new Intent(MainActivity1.this, Pause_2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // Cuadro de dialogo Cerrar rutina
        ImageView button2 = (ImageView)findViewById(R.id.buttonClose);
        // Behaves like the back key: it pauses without touching isCanceled, and the dialog decides
        // whether to leave.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity1.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView)findViewById(R.id.buttonShare);
        // Pauses, then sends a plain-text store link through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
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

        // Contador de tiempo
        progressBar = findViewById(R.id.progressBar);
        // Turned half a turn, so the fill drains toward the opposite end as the value drops.
        progressBar.setRotation(180);
        // progressBar, textView and ttsManager are assigned after the listeners above. This works
        // because clicks arrive only after onCreate returns, but the first timer must start below
        // these lines because its ticks use them.
        textView = findViewById(R.id.timer);

        // Crear un nuevo objeto TTSManager
        ttsManager = new TTSManager();
        // Inicializar el objeto TTSManager con el contexto de la actividad
        ttsManager.init(this);

        // Convertir la duración a milisegundos
        long durationInMilliseconds = duration * 1000;

        // Crear el contador
        countDownTimer = new CountDownTimer(durationInMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                // Worked numbers with duration 35: a tick at 34999 ms shows 34999/1000 = 34 and
                // progress 34999/350 = 99; at 17500 ms it shows 17 and 50; below 350 ms progress
                // is 0.
                if(!isPaused && !isCanceled) {
                    // Mostrar el tiempo restante en segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar la posición de la barra de progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Runs only if no tick has cancelled the timer, which means neither flag was set
            // during the whole countdown.
            public void onFinish() {
                // Cuando el contador llega a 0, hacer algo
                onCountdownFinish();
            }
        }.start();

        // AdMob - InterstitialAd ----
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.isLoaded();
        // Requests a new ad each time one closes, so one can be loaded for the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First load, made at creation so an ad has time to arrive before the user leaves.
        requestNewInterstitial();
    }

    // Iniciar y parar animacion --
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the animation when the screen becomes visible again; the timer flags are
        // untouched, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden.
        gifImageView.stopAnimation();
    }

    // Cuadro de dialogo cerrar rutina --
    @Override
    public void onBackPressed() {
        // Doesn't call super, so Back never closes the screen directly; it pauses and leaves the
        // choice to the dialog.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Clears the bar explicitly rather than relying on the value the last tick left.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito",true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz",true)){
            String pausa = getResources().getString(R.string.pausa);
            String ejerciseNext = ejercicioNext;
            ttsManager.initQueue(pausa + ejerciseNext);
        }
        // finish() removes this screen from the back stack after Pause_2 is started.
        Intent intent = new Intent(this, Pause_2.class);
        this.startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    // AdMob ----
    private void setUpBottomBanner() {
        // The banner request is tagged with the test device id, and its listener callbacks are
        // empty.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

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

        // The banner is forwarded the activity's lifecycle so it pauses, resumes and releases with
        // the screen.
        if(mBottomBanner!= null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mBottomBanner!= null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mBottomBanner!= null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds a fresh request with the same test device tag and loads the shared interstitial.
     */
    private void requestNewInterstitial() {
        final AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID).build();

        mInterstitialAd.loadAd(adRequest2);
    }

    // Cuadro de dialogo cerrar y salir rutina ---
    private class DialogCerrarRutina {

        /**
         * Builds and shows a titleless, cancelable dialog with a transparent window background in
         * one step; callers create it and drop the reference. The close icon and Continuar only
         * dismiss it, so the flags stay as the caller set them and the countdown remains stopped
         * until the continue button is pressed.
         */
        private DialogCerrarRutina(final Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView iconeFechar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            iconeFechar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving starts the class screen. isCanceled keeps any running timer from
                    // reaching onCountdownFinish.
                    startActivity(new Intent(getApplicationContext(),Clase12ActivityEntreno5.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    // Dismissed before finish() so the dialog window is not left attached to a
                    // finishing activity.
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

}
