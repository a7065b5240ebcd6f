/*
 * Runs one timed exercise screen of a giant set. It shows the exercise name and an animated GIF
 * loaded from assets, counts down 35 seconds on a text label and a progress bar, and then moves on
 * to a rest screen. The flags isPaused and isCanceled, the saved timeRemaining and the current
 * countDownTimer are shared by the click handlers and the timer callbacks. Pausing only sets a
 * flag, and the running timer cancels itself on its next tick; resuming builds a fresh timer from
 * timeRemaining. Spoken cues and the whistle depend on the "voz" and "pito" preferences, both on
 * by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.Clase7ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Name of the following exercise, spoken when the right arrow is pressed or the countdown
     * ends.
     */
    String ejercicioNext;
    /**
     * Countdown length in seconds, also used as the divisor base that turns remaining milliseconds
     * into progress.
     */
    private int duration;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private AdView mBottomBanner;
    /**
     * Passed to every ad request so this device is registered as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * When either this flag or isCanceled is true, the next onTick of the running timer cancels
     * it. Only the continue button clears both flags.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    private TextView textView;
    /**
     * Milliseconds left at the last tick that ran unpaused. The continue button starts a new timer
     * from this value. It stays 0 until such a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently counting down, replaced each time the continue button is pressed.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";

        ejercicioNext = getResources().getString(R.string.barra_m6_5);

        final ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_07);

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {

            // Reads the whole GIF asset into memory, because GifImageView is fed raw bytes. If the
            // asset cannot be opened, the exception is swallowed and the view stays empty while
            // the timer still runs.
            final byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {}

        // Fixed local copies of the fields, captured by the info listener below.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen for this exercise. The countdown stops at its next tick and
        // stays stopped after returning until the continue button is pressed.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo1);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 35 seconds, which becomes 35 000 ms for the first timer.
        duration = Integer.parseInt("35");

        final ImageView buttonInfoGiantSet = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoGiantSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shows the giant-set info dialog; the countdown remains paused after it closes.
                new DialogInfoGiantSet(MainActivity23.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner before the timer starts; see setUpBottomBanner.
        setUpBottomBanner();

        final ImageView cont = (ImageView) findViewById(R.id.continuar);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Pausing never stops the old timer directly; the old one cancels itself on its
                // next tick once it sees isPaused. The old timer is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick body as the first timer in onCreate, but counts from the
                // saved remainder instead of the full duration.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor is duration * 10 = 350. For example, 35 000 ms gives
                            // 100, 17 500 gives 50 and 349 gives 0, so progress falls from 100 to
                            // 0 over the 35 seconds.
                            int x = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(x);
                            timeRemaining = millisUntilFinished;
                        }else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                if (sharedPref.getBoolean("voz",true)){
                    String txt_Continuar = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but clicks arrive only after
                    // onCreate returns, so it is set by then.
                    ttsManager.initQueue(txt_Continuar);
                }
            }
        });

        final ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz",true)){
                    String txt_pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(txt_pausa);
                }
                // No timer call is made here; the flag alone stops the countdown at its next tick
                // and timeRemaining keeps the last value.
                isPaused = true;

            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself on its next tick instead
                // of writing to views after the activity finishes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    final String txt_1 = getResources().getString(R.string.pausa);
                    final String txt_Decima_parte = ejercicioName;
                    // Speaks the pause string followed by the current exercise name.
                    ttsManager.initQueue(txt_1 + txt_Decima_parte);
                }
                // Replaces this screen with Pause_23 with no transition animation. Finishing keeps
                // this activity off the back stack.
                Intent intent = new Intent(MainActivity23.this,Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                MainActivity23.this.finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz",true)){
                    final String txt_1 = getResources().getString(R.string.pausa);
                    // Speaks the next exercise name, the same cue that onCountdownFinish gives.
                    final String txt_Decima_parte = ejercicioNext;
                    ttsManager.initQueue(txt_1 + txt_Decima_parte);
                }
                // Goes to Pause_24, the same target as a countdown that runs to the end.
                Intent intent = new Intent(MainActivity23.this,Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                MainActivity23.this.finish();
            }
        });

        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation rather than leaving; the countdown stays paused whichever
                // dialog button is chosen.
                new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // Opens the system chooser with the app's store listing as plain text; the
                // countdown is paused first.
                startActivity(Intent.createChooser(sendIntent,"Share with"));
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it drains from the opposite side.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Computed in int arithmetic: 35 * 1000 = 35 000 ms, well within range.
        long timer = duration * 1000;
        countDownTimer = new CountDownTimer(timer,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Updates the label and bar only while running; a set flag cancels the timer on
                // this tick, so at most one tick passes after a pause.
                if (!isPaused && !isCanceled) {
                    // Shows whole seconds, truncated: 34 999 ms displays "34".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int x = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(x);
                    timeRemaining = millisUntilFinished;
                }else {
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
        // Only the GIF follows visibility; the countdown is not resumed here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the close dialog instead of leaving the screen, and pauses the
        // countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer reaches its end without being cancelled. Progress is forced to 0 because
     * the last tick can leave a small value; for example, 400 ms left gives 400 / 350 = 1. The
     * whistle and spoken cue come before the switch to Pause_24, and finish removes this screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)){

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz",true)){
            final String txt_1 = getResources().getString(R.string.pausa);
            final String txt_Decima_parte = ejercicioNext;
            ttsManager.initQueue(txt_1 + txt_Decima_parte);
        }
        startActivity(new Intent(this,Pause_24.class));
        overridePendingTransition(0,0);
        MainActivity23.this.finish();
    }



    private void setUpBottomBanner() {
        // Builds a single request that marks DEVICE_ID as a test device and loads it into the
        // bottom banner.
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest1);
        // The listener overrides both callbacks with empty bodies, so ad events change nothing on
        // this screen.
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
        // Forwards the activity lifecycle to the banner; the null checks cover a layout with no
        // av_bottom_banner view.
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
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Builds and shows the close-confirmation dialog in its constructor. The instance is not kept,
     * and the dialog's buttons act on the enclosing activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background leaves only the custom layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            final Button salirButton = (Button) dialog.findViewById(R.id.buttonSalir);

            final Button continuarButton = (Button) dialog.findViewById(R.id.buttonContinuar);


            // The close icon and the continue button only dismiss the dialog. The countdown stays
            // paused until the activity's continue button is pressed.
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salirButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer as cancelled and opens the level screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(),Clase7ActivityNivel_3.class));
                    dialog.dismiss();
                    // Finishing removes this exercise screen, so back from the level screen does
                    // not return to it.
                    finish();
                }
            });

            continuarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
