/*
 * Runs one timed exercise screen in a workout sequence: it shows the exercise title and animated
 * GIF, counts down from 35 seconds on a progress bar and a text view, and then moves to a pause
 * screen. Every control that halts the exercise (pause, info, close, back, share) only sets the
 * shared isPaused or isCanceled flags. The running CountDownTimer reads those flags on its next
 * tick and cancels itself. Continue starts a fresh timer from the saved timeRemaining. Spoken cues
 * and the whistle depend on the "voz" and "pito" preferences, both defaulting to on.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Pause and stop work through shared mutable flags rather than direct timer calls, so any handler
 * that halts the exercise must set isPaused or isCanceled. Those flags and timeRemaining are only
 * read and written on the UI thread by click handlers and timer callbacks.
 */
public class MainActivity21 extends AppCompatActivity {

    // Ejercicios
    String ejercicioName;
    /**
     * Used for the title, the detail screen extras and the left-button announcement; ejercicioNext
     * is the name spoken when moving forward.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Started in onStart and on Continue, and stopped by every control that pauses the exercise.
     */
    private GifImageView gifImageView;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    private ProgressBar progressBar;
    /**
     * Total length of the exercise. It is also the divisor base for the progress calculation, so
     * it must not be zero.
     */
    private int duration; // duration in seconds
    private TextView textView;

    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * isPaused halts the countdown until Continue restarts it. isCanceled marks that the activity
     * is leaving, and Continue clears it again.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; Continue uses this as the length of
     * the new timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer most recently created by Continue; the first timer started in onCreate is
     * not kept in this field.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_1);
        ejercicioGif = "barra_m9_1.gif";
        ejercicioVideo = "BcYNMC6P5To";
        // Announced when moving forward.
        ejercicioNext = getResources().getString(R.string.barra_m9_5);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);
        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The asset is read whole into memory and passed to the view as bytes. If the file cannot
        // be opened, the exception is swallowed and the screen runs without an animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies so the anonymous click listener below can capture them for the detail
        // screen extras.
        final String finalNombre = ejercicioName;
        final String finalDescripcion = ejercicioDesc;
        final String finalGifImage = ejercicioGif;
        final String finalVideoId = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer21);
        ejercicio.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();

                // Halts the countdown while the detail screen is open. Returning restarts only the
                // GIF, through onStart, so the timer stays stopped until Continue is pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity21.this, DetailActivityClases.class);
                intent.putExtra("titulo", finalNombre);
                intent.putExtra("desc", finalDescripcion);
                intent.putExtra("gif", finalGifImage);
                intent.putExtra("video", finalVideoId);

                startActivity(intent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed from a constant string, giving 35 seconds; the first timer below runs 35 × 1000 =
        // 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClase = (ImageView)findViewById(R.id.buttonInfoClases);
        buttonInfoClase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                // The dialog is created for its side effect of showing itself; no reference is
                // kept.
                new DialogInfoClase10Entreno3(MainActivity21.this);
            }
        });


        // Anuncio
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause by building a new timer rather than restarting the old one,
        // which has already cancelled itself.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;

                // Cleared so a Continue press after the cancel flag was set still lets the new
                // timer run.
                isCanceled = false;

                // Cancels the previous Continue timer so that two timers never tick at once and
                // double-drive the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Runs for timeRemaining ms at 100 ms steps. If no tick has run yet, timeRemaining
                // is still 0, and the new timer may finish at once and jump to the next pause
                // screen.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long currentDuration) {
                        // Pausing works through these flags, checked once every 100 ms. The timer
                        // cancels itself here rather than being cancelled by pausing. timeRemaining
                        // only changes while it is running, so it keeps the value for Continue.
                        if(!isPaused && !isCanceled) {
                            textView.setText(
                                    String.valueOf(currentDuration / 1000)
                            );
                            // With duration 35 the divisor is 350: at 35000 ms left the bar shows
                            // 100, at 17500 ms it shows 50, and it falls to 0 as time runs out.
                            int progress = (int) ((currentDuration) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = currentDuration;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The spoken cue is queued only when the "voz" preference is on, or when it has
                // never been set.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Button Pausar
        ImageView buttonPausar = (ImageView) findViewById(R.id.pausa);
        // Only the flag is set here; the running timer notices it within about 100 ms and cancels
        // itself, leaving timeRemaining at the last shown value.
        buttonPausar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });

        // Button <<
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer cancels itself on its next tick instead of
                // finishing and opening a second pause screen after this one.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text = text + ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Backward goes to Pause_21, and the current exercise name is announced. Forward
                // and natural finish both go to Pause_22 and announce the next exercise.
                Intent nextScreen = new Intent(MainActivity21.this, Pause_21.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button >>
        ImageView buttonNext2 = (ImageView) findViewById(R.id.right);
        buttonNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead does the same thing as the countdown finishing, minus the whistle
                // and the progress reset.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.pausa);
                    text = text + ejercicioNext;
                    ttsManager.initQueue(text);
                }

                Intent nextScreen = new Intent(MainActivity21.this, Pause_22.class);
                startActivity(nextScreen);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Button Close
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the close-confirmation dialog; the exercise stays paused whichever button
                // closes it, until Continue is pressed.
                new DialogCerrarRutina(MainActivity21.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Button Share
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Por si se activa el sonido y no se pausa...
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends the store link as plain text through the system chooser; the exercise is
                // paused first so the countdown does not run out while the share target is open.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty from the opposite side as the value
        // counts down.
        progressBar.setRotation(180.f);
        textView = (TextView) findViewById(R.id.timer);

        // Audio TTS
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Seconds are converted to milliseconds for the timer; the views and progressBar are bound
        // above, so the first tick can update them.
        long totalDuration = (duration*1000);
        // The initial timer is started without being stored in countDownTimer; it stops only
        // through the flags or by finishing.
        countDownTimer = new CountDownTimer(totalDuration, 100) {
            @Override
            public void onTick(long currentDuration) {
                if(!isPaused && !isCanceled) {
                    textView.setText(
                            String.valueOf(currentDuration / 1000)
                    );
                    int progress = (int) ((currentDuration) / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = currentDuration;
                } else {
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

        // Also runs when returning from the detail screen, so the GIF restarts even though
        // isPaused keeps the countdown halted.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops the animation whenever the screen is no longer visible; the countdown itself is
        // not affected by onStop.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Hemos pulsado en el botón atrás, mostramos otra vez el diálogo.
        new DialogCerrarRutina(MainActivity21.this);
        // Back shows the close dialog instead of leaving, and the countdown is paused while it is
        // open.
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Shared end of both timers: it resets the bar, plays the whistle if "pito" is on, announces
     * the next exercise if "voz" is on, and replaces this screen with Pause_22.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(this.getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String text = getResources().getString(R.string.pausa);
            text = text + ejercicioNext;
            ttsManager.initQueue(text);
        }
        // No animation is used for the change, and finish removes this screen from the back stack,
        // so Back on the pause screen does not return here.
        Intent nextScreen = new Intent(MainActivity21.this, Pause_22.class);
        startActivity(nextScreen);
        overridePendingTransition(0, 0);
        finish();
    }

    // Banner - Anuncio
    private void setUpBottomBanner() {

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // The listener is attached after the load request, and both callbacks do nothing, so ad
        // results do not affect the workout.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Se recibió con éxito un anuncio y se reemplaza en el
                // contenedor de anuncios.
            }

            public void onAdClosed() {
            }
        });

    }

    // To make sure that AdView is resumed and paused alongside the activity:
    @Override
    public void onResume(){
        // The banner may be null before it is bound in onCreate, hence the null checks in all
        // three lifecycle methods.
        super.onResume();
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }


    //Si pulsamos en la cruz se nos abre esto
    private class DialogCerrarRutina {

        /**
         * Builds and shows the dialog in the constructor, using a transparent background so only
         * the custom layout is visible.
         */
        private DialogCerrarRutina (Context activity){

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed with Back or an outside tap, which works
            // like the close and continue buttons: the exercise stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button)dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button)dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exit sets the cancel flag, opens the routine screen and finishes this activity; the
            // countdown therefore never reaches onFinish or opens a pause screen.
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown on its next tick before returning to the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Dismisses only; the user still has to press the screen's Continue button to restart
            // the countdown.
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
