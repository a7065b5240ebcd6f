/*
 * Runs one timed exercise screen: it shows the exercise title and looping GIF, counts down 35
 * seconds on a text timer and a reversed progress bar, and then plays an optional whistle and
 * spoken cue before opening Pause_23. Two boolean flags are shared by every button and both timer
 * instances: setting either makes the running timer cancel itself on its next tick. Continue
 * rebuilds the timer from the milliseconds last saved in timeRemaining. The left and right
 * buttons, the close dialog and the back key each set these flags before leaving or pausing.
 * Spoken cues and the whistle depend on default shared preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    //AD BANNER
    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Passed to the ad request builder so this device is registered as a test device when the
     * banner loads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1"; //PEGAR HASH CONTROLPAUSA

    private TTSManager ttsManager = null;
    /**
     * Set by every pause-like action. It is read only inside the timer ticks, so setting it stops
     * the countdown within one tick without touching the timer directly.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, and cleared only by continue. It keeps a still-running timer
     * from reaching onFinish and opening another screen after this one has moved on.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the exercise in seconds. It drives both the initial timer length and the progress
     * scaling in each tick.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * Milliseconds left at the last tick that ran while not paused. Continue restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    String ejercicioNext;
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getString(R.string.barra_m9_5);
        ejercicioDesc = getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o"; //Poner la ruta del video
        ejercicioNext = getString(R.string.barra_m9_5);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView tituloTextView = (TextView) findViewById(R.id.titulo);
        tituloTextView.setText(ejercicioName);

        // Gif de los ejercicios
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory, because the view takes raw bytes. If the asset
        // cannot be opened, the exception is swallowed and the screen works without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        // Copied into final locals so the info listener can capture the values as they are at
        // creation.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen pauses the exercise, and the user resumes it later
                // with continue.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds. This becomes 35000 ms for the first timer, and the divisor duration * 10 =
        // 350 maps milliseconds to a 0–100 progress value.
        duration = Integer.parseInt("35");

        ImageView info_circle = (ImageView) findViewById(R.id.buttonInfoClases);
        info_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Only the GIF and the flag are paused here. The dialog itself does not resume
                // anything, so the user must press continue afterward.
                new DialogInfoClase13Entreno11(MainActivity22.this);
            }
        });

        /**AD BANNER ===========================================*/
        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags before building the new timer, because a timer created while
                // either flag is set would cancel itself on its first tick.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Snapshot of the saved remaining time. For example, if the user paused at 17500
                // ms, the new timer runs for 17500 ms and starts showing 17.
                long l = timeRemaining;
                // Cancels any earlier timer so that two timers never tick at once and
                // double-trigger onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(l, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Only continue stops a timer from outside here. Each tick checks the flags
                        // and cancels itself, so pause or cancel takes effect within one 100 ms
                        // tick, and onFinish is not reached after cancel().
                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same scaling as the first timer: 17500 / 350 = 50, so the bar stays
                            // consistent across a pause and resume.
                            int progressVal = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressVal);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();
                // Voice cues are on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String str1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str1);
                }
            }
        });

        ImageView detener = (ImageView) findViewById(R.id.pausa);
        detener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause keeps the current timer object. Its next tick sees isPaused and cancels
                // it, while timeRemaining keeps the last value for continue.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String str1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str1);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels on its next tick instead of
                // finishing after this activity has handed off to Pause_22.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String prepareStr = getResources().getString(R.string.pausa);
                    String ejercicioString = ejercicioName;
                    ttsManager.initQueue(prepareStr + ejercicioString);
                }
                // The zero transition animations make the swap to the pause screen instant.
                // finish() removes this screen from the back stack.
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String prepareStr = getResources().getString(R.string.pausa);
                    // The spoken text uses ejercicioNext, while the left button uses
                    // ejercicioName.
                    String ejercicioString = ejercicioNext;
                    ttsManager.initQueue(prepareStr + ejercicioString);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, then the countdown is paused. Dismissing the dialog
                // leaves the timer paused until continue is pressed.
                new DialogCerrarRutina(MainActivity22.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharePlan = new Intent(Intent.ACTION_SEND);
                sharePlan.setType("text/plain");
                sharePlan.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sharePlan, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite direction as progress falls
        // from 100 to 0.
        progressBar.setRotation(180); //Progress bar animado en sentido contrario.
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is created after the button listeners are set, but before any click can
        // run, because the clicks occur only after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms, with ticks every 100 ms. The first displayed values are around 35,
        // then 34 and so on, because the text uses integer division by 1000.
        long timerInterval = (duration * 1000);
        countDownTimer = new CountDownTimer(timerInterval, 100) {
            public void onTick(long millisUntilFinished) {
                // Same flag check as the continue timer. A pause that happens before any resume
                // cancels this first timer in the same way.
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progressVal = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressVal);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                // Reached only if no tick saw a flag set, that is, when the exercise runs to
                // completion without a pause or exit.
                onCountdownFinish();
            }
        }.start();
    }

    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, whatever isPaused holds. The
        // countdown state is unaffected.
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    public void onBackPressed() {
        // The back key does not leave directly. It opens the same exit dialog as the close button
        // and pauses the exercise.
        new DialogCerrarRutina(MainActivity22.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Sets the bar to zero explicitly, because the last tick can leave it slightly above zero.
        progressBar.setProgress(0);
        // The whistle plays unless the "pito" preference has been stored as false.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String prepareStr = getResources().getString(R.string.pausa);
            String ejercicioString = ejercicioNext;
            ttsManager.initQueue(prepareStr + ejercicioString);
        }
        // Completion always leads to Pause_23, the same target as the right button.
        Intent intent = new Intent(MainActivity22.this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit confirmation dialog from its constructor, so creating an instance
     * is enough. Only the exit button ends the activity; the other two just dismiss.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with back or an outside tap, which behaves
            // like the close and continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Marks the exercise as canceled so that any remaining tick stops the timer
                    // before onFinish, then returns to Clase13ActivityEntreno11 and finishes this
                    // screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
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

    /**
     * Set up the bottom banner ad
     */
    private void setUpBottomBanner() {

        // The request registers DEVICE_ID as a test device. The listener callbacks attached after
        // loadAd are empty.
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
    //ON RESUME ON PAUSE ON DESTROY BANNER
    public void onResume() {
        super.onResume();
        // The null checks guard the banner lifecycle calls in case the view was not found in the
        // layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner does not pause the exercise timer, which keeps running in the
            // background unless a flag is set.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources. The TTS manager and the countdown timer are not
            // stopped here.
            mBottomBanner.destroy();
        }
    }
}
