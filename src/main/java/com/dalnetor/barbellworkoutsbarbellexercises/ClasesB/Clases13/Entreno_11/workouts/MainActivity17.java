/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF read
 * from assets and a 35-second countdown that updates a reversed progress bar and a seconds label.
 * The flags isPaused and isCanceled are shared by every button handler and by both timer
 * instances: a running timer checks them on each 100 ms tick and cancels itself, while
 * timeRemaining keeps the last tick so the resume button can start a fresh timer from there. When
 * the countdown ends, or the user taps left or right, optional voice and whistle cues play and the
 * activity replaces itself with a pause screen. A bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity{

    /**
     * Exercise data filled in onCreate; ejercicioNext is the name spoken before moving forward to
     * the next pause screen.
     */
    String ejercicioName,ejercicioDesc,ejercicioGif,ejercicioVideo,ejercicioNext;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private int duration;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Read by both timers on every tick; setting either one stops the countdown within about 100
     * ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left, written only while a timer is running, so it holds the value from the
     * last tick before a pause.
     */
    private long timeRemaining = 0;
    /**
     * The current countdown; the resume button replaces it with a new instance.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //region Informacion Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);
        //endregion
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        //region nombre del ejercicio
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        //endregion
        //region gif del ejercicio
        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // GifImageView takes raw bytes, so the whole asset is read into memory first; if the
            // asset cannot be opened the screen simply runs without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        //endregion
        //region Informacion del ejercicio
        final String titu=ejercicioName;
        final String des=ejercicioDesc;
        final String g=ejercicioGif;
        final String v=ejercicioVideo;
        ImageView ejer17 = (ImageView)findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = (LinearLayout) findViewById (R.id.info);
        info.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                gifImageView.stopAnimation();
                // Pauses the countdown while the detail screen is open; it restarts only when the
                // resume button is pressed.
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });
        //endregion

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String time = "35";
        // Duration in seconds: 35 gives a 35000 ms timer and is also the divisor base of the
        // progress formula.
        duration = Integer.parseInt(time);

        //region Informacion del entreno
        ImageView buttonInfoClases = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener (new View.OnClickListener() {
            @Override public void onClick (View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                 // The dialog shows itself from its constructor, so no reference is kept.
                 new DialogInfoClase13Entreno11(MainActivity17.this);
            }
        });
        //endregion
        //region Banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //endregion
        final ImageView continuar = (ImageView)findViewById(R.id.continuar);
        continuar.setOnClickListener (new View.OnClickListener() {
            @Override public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling the old timer first stops two timers from updating the same views at
                // once.
                if (timer != null) {
                    timer.cancel();
                }
                // Restarts from the saved time, e.g. paused at 12345 ms, the new timer starts at
                // 12345 and the label shows 12.
                timer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Same progress formula as the first timer, so the bar continues where
                            // it stopped.
                            int value = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(value);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start();
                // The "voz" preference defaults to true when it was never stored; ttsManager is
                // already set because clicks arrive only after onCreate returns.
                if(sharedPref.getBoolean("voz", true)) {
                    String msgTTS = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(msgTTS);
                }
            }
        });
        //region Pausa
        final ImageView pausa = (ImageView)findViewById(R.id.pausa);
        pausa.setOnClickListener (new View.OnClickListener() {
            @Override public void onClick (View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)) {
                    String msgTTS = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msgTTS);
                }
                // Only a flag: the timer notices it on its next tick and cancels, leaving
                // timeRemaining at that tick's value for resuming.
                isPaused = true;
            }
        });
        //endregion
        //region Izquierda
        ImageView flecha_izquierda = (ImageView)findViewById(R.id.left);
        flecha_izquierda.setOnClickListener (new View.OnClickListener() {
            @Override public void onClick (View v) {
                isPaused = true;
                // Both flags are set so the timer stops itself instead of later reaching onFinish
                // after this screen is gone.
                isCanceled = true;
               if(sharedPref.getBoolean("voz", true)) {
                    String msgTTS = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(msgTTS);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Zero animation resources make the switch to the pause screen immediate.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //endregion
        //region Derecha
        ImageView flecha_derecha = (ImageView)findViewById(R.id.right);
        // The right arrow goes to Pause_18, the same screen the countdown reaches on its own.
        flecha_derecha.setOnClickListener (new View.OnClickListener() {
            @Override public void onClick (View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String msgTTS = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(msgTTS);
                }
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //endregion
        //region Cerrar rutina
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener (new View.OnClickListener() {
            @Override public void onClick (View view) {
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                // The timer is paused here; closing the dialog without leaving keeps it paused
                // until the resume button is pressed.
                isPaused = true;
            }
        });
        //endregion
        //region Compartir la rutina
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener (new View.OnClickListener() {
            @Override public void onClick (View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Standard send action with plain text, shown through a chooser so the user picks
                // the target app.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //endregion
        //region Barra de tiempo
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain from the opposite side as the progress value
        // falls.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        // TTS is created here rather than earlier because the listeners above only use it on
        // clicks, after onCreate ends.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35000 ms total with a tick every 100 ms; it starts as soon as the screen is created.
        timer = new CountDownTimer(duration*1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(isPaused|| isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // Converts remaining time to a percentage of the duration: 35000 / (35 × 10) =
                    // 100 at the start, 17500 gives 50, and it falls toward 0.
                    int value = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(value);
                    timeRemaining = millisUntilFinished;
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
        //endregion
    }
    @Override protected void onStart() {
        super.onStart();
        // Only the GIF restarts here; the timer stays stopped if isPaused was set, for example
        // after returning from the detail screen.
        gifImageView.startAnimation();
    }
    @Override protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    /**
     * Replaces the default back behaviour without calling super, so back asks through the close
     * dialog instead of finishing.
     */
    public void onBackPressed () {
        // Cerrar rutina
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Shared end action for both timers' onFinish: clear the bar, play cues, then move to the next
     * pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The "pito" preference also defaults to true when unset.
        if(sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());
        if(sharedPref.getBoolean("voz", true)) {
            String msgTTS = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(msgTTS);
        }
        Intent intent = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device before loading the banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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
        // The null check guards the lifecycle forwarding in case the banner field was never
        // assigned.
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
    }//region Cuadros de dialogo
    /**
     * Builds and shows the dialog inside its constructor; callers discard the instance and only
     * rely on its side effects.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the shape drawn by the dialog layout show
            // without the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            // The close icon and the continue button only dismiss, leaving isPaused as the caller
            // set it.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving the routine cancels the timer, opens the workout overview activity
                    // and finishes this one so it is not left on the back stack.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    //endregion
}
