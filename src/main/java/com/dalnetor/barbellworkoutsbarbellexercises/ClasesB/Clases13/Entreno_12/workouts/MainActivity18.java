/*
 * Runs one timed exercise step of a workout. It shows the exercise title and an animated GIF read
 * from assets, then counts down from 35 seconds, updating a seconds label and a progress bar on
 * each tick. The pause, info, share and close actions stop the GIF and set isPaused, which makes
 * the running timer cancel itself on its next tick. Continue then builds a new timer from the
 * saved timeRemaining. The arrows and the end of the countdown set the flags, can speak a cue
 * through TTSManager, and replace this screen with Pause_18 or Pause_19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Exercise length in seconds, set once in onCreate; the tick handlers also use it as the scale
     * of the progress formula.
     */
    private int duration;
    /**
     * The timer reads isPaused and isCanceled on every tick, and when either is true it cancels
     * itself instead of updating the UI, so a pause takes effect within one tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as reported by the last tick that ran unpaused; continue starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * The Next value is the name spoken when moving forward to the following pause screen.
     */
    String  ejercicioDesc, ejercicioGif,ejercicioVideo,
            ejercicioName, ejercicioNext;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @SuppressLint({"CutPasteId", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the screen locked to portrait, rotating the device does not recreate the activity,
        // which would run onCreate again and start a timer from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //informacion
        ejercicioName=getResources().getString(R.string.barra_m3_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif="barra_m3_7.gif";
        ejercicioVideo="0DKT1f5h0wM";
        ejercicioNext=getResources().getString(R.string.barra_m3_10);

        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        // cargamos el Gif
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is read into memory and given to the view as bytes; if the asset
            // cannot be opened the IOException is caught with no action, and the screen still
            // opens without the animation.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final locals hold the exercise values so the anonymous listener below can put them into
        // the detail intent.
        final String titulo2 = ejercicioName;
        final String desc2 = ejercicioDesc;
        final String gif2 = ejercicioGif;
        final String video2 = ejercicioVideo;
        ImageView boton = findViewById(R.id.ejer18);
        boton.setImageResource(R.drawable.ic_tool_8);
        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Raising isPaused before opening the detail screen makes the timer stop on its
                // next tick, so it cannot reach onFinish while that screen is open; the user
                // presses continue to restart it.
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc2);
                intent.putExtra("gif",gif2);
                intent.putExtra("video",video2);
                startActivity(intent);
            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed length of 35 seconds; with this value the progress divisor in the tick handlers is
        // 10 * 35 = 350.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog pauses the countdown the same way as the pause button,
                // without any spoken cue.
                new DialogInfoClase13Entreno12(MainActivity18.this);
            }
        });
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because setUpBottomBanner loads the ad into
        // that view.
        setUpBottomBanner();

        ImageView botonContinuar = findViewById(R.id.continuar);
        botonContinuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                // Reanudar el proceso
                isPaused = false;
                isCanceled = false;
                // Resuming starts a fresh timer from the last saved remaining time. If the timer
                // was never ticked, timeRemaining is still 0.
                long duration = timeRemaining;
                // Each press of continue creates a new timer; the previous one is cancelled
                // first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Dividing by ten times the length in seconds gives the remaining
                            // share as a percentage: with 35 s, 35000 ms gives 100, 17500 ms gives
                            // 50 and 350 ms gives 1.
                            int progress = (int) (millisUntilFinished / (10 * MainActivity18.this.duration));
                            progressBar.setProgress(progress);
                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The "voz" preference switches spoken cues and defaults to on when it was never
                // saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
            }
        });

        ImageView botonpausa = findViewById(R.id.pausa);
        botonpausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pause only stops the GIF, speaks a cue and raises isPaused; the timer cancels
                // itself on its own next tick, and timeRemaining keeps the last value for
                // continue.
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }

                isPaused = true;
            }
        });

        ImageView botonleft = findViewById(R.id.left);
        botonleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set so the old timer cancels itself and never calls
                // onCountdownFinish after this screen has moved on to Pause_18.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // The spoken cue is the pause string joined directly to the current exercise
                    // name, with no separator added here.
                    ttsManager.initQueue(speech + ejercicio);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Passing 0 for both animations removes the screen transition, and finish() takes
                // this activity off the back stack, so back from the pause screen does not return
                // to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView botonright = findViewById(R.id.right);
        botonright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    // Moving forward speaks the next exercise's name and opens Pause_19, the same
                    // target the countdown opens when it runs out.
                    String ejercicio = ejercicioNext;
                    ttsManager.initQueue(speech + ejercicio);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonCerrar = findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(v -> {
            // The dialog is shown before the GIF stops and the timer is paused; the dialog's own
            // buttons decide whether the routine is left.
            new DialogCerrarRutina(MainActivity18.this);
            gifImageView.stopAnimation();
            isPaused = true;
        });


        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT,link);
                sendIntent.setType("text/plain");
                // The chooser lets the user pick the app that receives the plain-text share; this
                // screen stays paused until continue is pressed.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes its fill run from the opposite side, so it shrinks
        // toward that side as progress falls.
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);
        // The listeners above call ttsManager only when clicked, by which time this line has
        // already run.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity18.this);
        // This local shadows the field and holds 35 * 1000 = 35000 ms; the tick code reaches the
        // seconds value through MainActivity18.this.duration.
        long duration = this.duration * 1000; // Convertir la duración a milisegundos
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    // Integer division truncates, so 34999 ms shows as 34.
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (10 * MainActivity18.this.duration));
                    progressBar.setProgress(progress);
                    // Guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible; onStop stops it again.
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    // Método que se llama cuando se presiona el botón de retroceso del sistema
    @Override
    public void onBackPressed() {
       // Back shows the close dialog instead of calling super, so the system back press never
       // leaves this screen directly.
       new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Reached only when a timer runs to its end without being cancelled. It empties the bar, plays
     * the whistle if "pito" is on (default on), speaks the next exercise, and replaces this screen
     * with Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String speech = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(speech + ejercicio);
        }
        Intent intent = new Intent(this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * The dialog is built and shown entirely in the constructor, so callers only create an
     * instance; being an inner class lets its buttons set isCanceled and finish this activity.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button boton1 = dialog.findViewById(R.id.buttonSalir);
            Button boton2 = dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing with the icon only dismisses; the timer stays paused until continue
                    // is pressed.
                    dialog.dismiss();
                }

            });
            boton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling makes sure the timer cannot finish and open a pause screen over
                    // the routine screen.
                    isCanceled = true;
                    // Leaving goes back to the routine screen Clase13ActivityEntreno12, and
                    // finish() removes this exercise from the back stack.
                    Intent intentmain = new Intent(getApplicationContext(), Clase13ActivityEntreno12.class);
                    startActivity(intentmain);
                    dialog.dismiss();
                    finish();
                }
            });
            boton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Dismissing here does not resume the countdown, because isPaused was set when
                    // the dialog opened.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device, then loads into the bottom banner.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        // Both ad callbacks are empty, so a loaded or closed ad changes nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdClosed() {}
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Each lifecycle hook forwards to the banner only if it was found, keeping ad refresh
            // in step with the activity.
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
            // Destroying the banner when the activity ends releases the ad view's resources.
            mBottomBanner.destroy();
        }
    }
}
