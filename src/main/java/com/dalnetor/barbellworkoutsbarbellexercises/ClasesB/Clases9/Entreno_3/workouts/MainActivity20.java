/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title and an
 * animated GIF from the app assets, counts 35 seconds down on a text label and a progress bar, and
 * then moves to the next pause screen. The start, pause, previous, next, info, share and close
 * controls all work through two shared flags, isPaused and isCanceled. Each timer checks these
 * flags on every tick and stops itself once either is set. Resuming builds a new timer from the
 * last remaining time the old one recorded. Spoken cues and a whistle play only when the matching
 * preferences are on, and a bottom banner ad follows the activity's lifecycle.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    /**
     * Exercise data for this screen. It is set once in onCreate and read by the listeners and by
     * onCountdownFinish.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager =  null;
    /**
     * While true, the next tick of any running timer cancels that timer, which freezes the
     * countdown. The start button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, through previous, next or exit. It stops the timer the
     * same way isPaused does.
     */
    private boolean isCanceled = false;

    /**
     * Countdown length in seconds. It is both the timer length in milliseconds divided by 1000 and
     * the divisor used to scale progress.
     */
    private int duration;

    /**
     * Passed to the ad request as a test device ID.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * The last remaining milliseconds recorded by an active tick. The start button uses it as the
     * length of the new timer.
     */
    private long timeRemaining = 0;
    /**
     * The current timer. It is replaced each time the start button is pressed, and the old timer
     * is cancelled first.
     */
    private CountDownTimer countDownTimer;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait mode.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_11);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_11);
        ejercicioGif = "barra_m3_11.gif";
        ejercicioVideo = "zaeHcX6VDFU";
        // The next exercise name spoken on leaving forward. It reads the same string resource as
        // ejercicioName.
        ejercicioNext = getResources().getString(R.string.barra_m3_11);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF asset is read into memory and handed to the view as bytes. If reading
        // fails, the exception is swallowed: the view stays blank and the rest of the screen still
        // works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies of the exercise fields, so the anonymous info listener can capture them and
        // put them into the intent extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejercicio20 = (ImageView) findViewById(R.id.ejer20);
        ejercicio20.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen for this exercise. The GIF stops and isPaused is set first, so
        // the countdown freezes while the user reads.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity20.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });

        // Load the sharedPref settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String tiempoclase9 = "35";
        // The fixed "35" becomes 35 seconds. It gives a 35000 ms first timer and a progress
        // divisor of 350.
        duration = Integer.parseInt(tiempoclase9);

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the routine info dialog. Like the other overlays, it pauses the countdown first.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno3(MainActivity20.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resume. Both flags are cleared so that ticks update the screen again. The GIF
                // restarts.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                final long closeno = timeRemaining;
                // The old timer is cancelled so that two timers never tick at once and both reach
                // onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The new timer runs for the saved time and ticks every 100 ms. For example, after
                // pausing at 12400 ms left, it restarts from 12400.
                countDownTimer = new CountDownTimer(closeno, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The remaining time is scaled to hundredths of the full length. With
                            // 35 seconds, 35000/350 gives 100 and 17500/350 gives 50. The label
                            // shows whole seconds rounded down, so 17500 ms shows 17.
                            long longDiv= millisUntilFinished/(duration*10);
                            int res = (int) longDiv;
                            progressBar.setProgress(res);
                            timeRemaining = millisUntilFinished;
                        }else{
                            // A paused or cancelled state stops this timer for good. timeRemaining
                            // keeps the value from the last active tick.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference turns spoken cues on or off. It defaults to true when
                // unset.
                if(sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView buttonStop = (ImageView) findViewById(R.id.pausa);
        // Pause only sets the flag. The timer stops itself on its next tick, within about 100 ms.
        // Nothing here cancels it directly.
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        ImageView buttonpre = (ImageView) findViewById(R.id.left);
        // Goes back to the pause screen before this exercise and speaks the current exercise name.
        // isCanceled is set so the running timer cancels itself on its next tick.
        buttonpre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.pausa);
                    final String nombreE = ejercicioName;
                    ttsManager.initQueue(text + nombreE);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonSig = (ImageView) findViewById(R.id.right);
        // Skips ahead to the same pause screen that the natural end of the countdown opens,
        // announcing the next exercise.
        buttonSig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    final String text = getResources().getString(R.string.pausa);
                    final String nombreE = ejercicioNext;
                    ttsManager.initQueue(text + nombreE);
                }
                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttoncerrar = (ImageView) findViewById(R.id.buttonClose);
        // Asks for confirmation before leaving the routine. The countdown stays paused until the
        // user presses start again.
        buttoncerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonshare = (ImageView) findViewById(R.id.buttonShare);
        // Shares a plain-text store link through the system chooser. The countdown is paused
        // first.
        buttonshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // progressBar and textView must be assigned before the first timer below starts, because
        // its onTick writes to both. The bar is rotated 180 degrees so it runs from the opposite
        // end.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // ttsManager is created only here, after the listeners. The listeners use it only when
        // clicked.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer is 1000 × 35 = 35000 ms. It starts as soon as the screen is created,
        // with no press of start.
        long closeno1 = 1000 * duration;

        countDownTimer = new CountDownTimer(closeno1, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    long longDiv= millisUntilFinished/(duration*10);
                    int res = (int) longDiv;
                    progressBar.setProgress(res);
                    timeRemaining = millisUntilFinished;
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
        // The GIF animates only while the activity is visible.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly. It shows the exit dialog and pauses the
        // countdown, the same as the close button.
        new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Reached when a timer runs out. It empties the bar, plays the whistle if "pito" is on
     * (default true), announces the next exercise, then replaces this screen with the next pause
     * screen without a transition animation.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);
        if(sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if(sharedPref.getBoolean("voz", true)) {
            final String text = getResources().getString(R.string.pausa);
            final String nombreE = ejercicioNext;
            ttsManager.initQueue(text + nombreE);
        }
        Intent intent = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds an ad request that includes the test device ID, loads it into the banner, and
     * attaches a listener whose callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create ad request
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Set ad listeners & load ad request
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

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the banner ad when the activity is destroyed
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Each instance builds and shows the exit confirmation dialog from its constructor. Callers do
     * not keep the instance.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context) {

            //Creamos el dialog.
            final Dialog dialog = new Dialog(context);

            //Quitamos el título del diálogo.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            //Configuramos el dialogo.
            dialog.setCancelable(true);

            //Le pasamos un color de fondo transparente para poder ver las esquinas redondeadas.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //Infla el dialogo con el diseño personalizado.
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Closing with the X or with continue only dismisses the dialog. isPaused stays true,
            // so the countdown stays frozen until the start button is pressed.
            ImageView buttoncerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttoncerrar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    /* Cerramos el diálogo. */
                    dialog.dismiss();
                }
            });

            //Botón que sale de la rutina.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit sets isCanceled so any timer left running stops. It then opens the
                    // routine overview, dismisses the dialog and finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            //Botón que continúa la rutina.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Cerramos el diálogo
                    dialog.dismiss();
                }
            });

            // The dialog is cancelable, so back or an outside tap also dismisses it, with the same
            // effect as continue.
            dialog.show();
        }
    }


}
