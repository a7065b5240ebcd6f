/*
 * Runs a rest countdown before one exercise in a workout sequence. It shows the exercise title, an
 * animated GIF read from assets, and a countdown whose seconds and progress bar are updated on
 * each timer tick. When the count reaches zero it can play a whistle and speak the exercise name,
 * depending on the "pito" and "voz" preferences, then opens MainActivity23 and closes the task's
 * activities. Pause, info, share, close and back all set isPaused, and the running timer checks
 * that flag on each tick to cancel itself. The continue button builds a new timer from the last
 * saved timeRemaining, while the left and right arrows stop the count and open MainActivity22 or
 * MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Passed to the ad request so that the device with this ID receives test ads instead of live
     * ones.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Spoken when the left arrow is pressed; it loads the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    /**
     * Asset file name, read into bytes for the GIF view and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioName;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private ProgressBar progressBar;

    private SharedPreferences sharedPref;

    /**
     * Countdown length in whole seconds; every onTick also uses it to scale the progress bar.
     */
    private int duration;
    private TextView textView;

    private TTSManager ttsManager = null;

    /**
     * Either flag makes the next onTick cancel whichever timer is running; the continue button
     * clears both.
     */
    private boolean isPaused =false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m3_25);

        ejercicioName = getResources().getString(R.string.barra_m3_25);

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_25);

        ejercicioGif = "barra_m3_25.gif";

        ejercicioVideo = "iRocVAoL8Ho";

        TextView tituloText = (TextView) findViewById(R.id.titulo);
        tituloText.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        byte[] imageBytes;
        try {
            // The whole asset is read into memory and handed to the GIF view; if opening or
            // reading fails, the view has no image and the screen carries on.
            imageBytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(imageBytes);
            gifImageView.startAnimation();
        } catch (IOException e) { }

        ImageView ejer=(ImageView)findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen=(ImageView)findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_13);

        // Final copies so the anonymous click listener can capture them as intent extras.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout btnInfo = (LinearLayout) findViewById(R.id.info);
        btnInfo.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing here keeps the countdown from running out while the detail screen is in
                // front; nothing restarts it on return, so the user must press continue.
                isPaused = true;

                Intent i = new Intent(Pause_23.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);

            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //Timer

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String duration_string = "60";
        // Parsed to 60 seconds, so durationMs below is 60 * 1000 = 60000.
        duration = Integer.parseInt(duration_string);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated half a turn so the bar, which is set lower on each tick, empties from the other
        // end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised early so the speech engine can be ready before the first spoken cue at
        // onFinish or a button press.
        ttsManager.init(Pause_23.this);

        long durationMs = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase13Entreno2 dialog = new DialogInfoClase13Entreno2(Pause_23.this);

            }
        });

        // Ticks every 100 ms over durationMs; the reference is kept so the continue button can
        // cancel it before starting a replacement.
        countDownTimer = new CountDownTimer(durationMs, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing works by flag: the timer cancels itself on the first tick after isPaused
                // or isCanceled is set, so timeRemaining keeps the value from the previous tick.
                if (Pause_23.this.isCanceled == true || isPaused == true) {
                    this.cancel();
                }else{
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // The bar value is millisUntilFinished / (duration * 10). With duration 60 the
                    // divisor is 600, so 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    // The label shows whole seconds, so 30999 ms shows 30.
                    int divisor = duration * 10;
                    int progre = (int) (millisUntilFinished / divisor);
                    progressBar.setProgress(progre);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice cue stay on
                // unless false has been stored.
                if (sharedPref.getBoolean("pito", true)) SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true)){
                    String tos = ejercicioName;
                    ttsManager.initQueue(tos);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity closes this screen together with the activities below it in the
                // same task, so pressing back from MainActivity23 does not return here.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, and the object is not kept.
                // The countdown stays paused after the dialog is dismissed.
                DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing first keeps the count from finishing while the share chooser is open.
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Resuming speaks a cue, restarts the GIF, clears both flags and replaces the
                // timer with one that starts at timeRemaining.
                if (sharedPref.getBoolean("voz", true)){
                    String tos = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tos);
                }

                gifImageView.startAnimation();
                isPaused = false;
                // Both flags must be false before the new timer starts, or its first onTick would
                // cancel it at once.
                isCanceled = false;

                long timeRemainingL = timeRemaining;
                if (countDownTimer != null) {
                    // The previous timer is cancelled before it is replaced, because it may not
                    // have ticked since the pause flag was set.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemainingL, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (Pause_23.this.isCanceled == true || isPaused == true) {
                            this.cancel();
                        }else{
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Uses the same scaling as the first timer: the divisor stays duration
                            // * 10, so the bar continues from where it stopped instead of jumping
                            // back to full.
                            int divisor = duration * 10;
                            int progre = (int) (millisUntilFinished / divisor);
                            progressBar.setProgress(progre);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Speaks the exercise name when voice is on, then advances to MainActivity23
                    // and closes the task's activities in the same way as the first timer.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)){
                            final String tos = ejercicioName;
                            ttsManager.initQueue(tos);
                        }
                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the timer cancels on its next tick, and continue
                // resumes from timeRemaining.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)){
                    String tos = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tos);
                }
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well as isPaused makes the running timer stop on its next
                // tick while the earlier exercise's screen opens.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String tos = ejercicio0Name;
                    ttsManager.initQueue(tos);
                }

                Intent i = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Unlike onFinish, finish ends only this screen, so earlier activities in the task
                // remain.
                finish();

            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skips the rest of the countdown and moves straight to the exercise, speaking its
                // name first when voice is on.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String tos = ejercicioName;
                    ttsManager.initQueue(tos);
                }

                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });

    }

    //Gif
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible again, for example after returning
        // from the detail screen; the countdown does not resume with it.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it opens the close dialog and pauses the
        // countdown while the dialog is shown.
        DialogCerrarRutina dialog = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirmation dialog for leaving the routine; it sets the outer activity's flags and controls
     * its lifecycle.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses it, the same as the
            // close and continue buttons.
            dialog.setCancelable(true);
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
                    // Marks the timer as cancelled, closes this screen and opens
                    // Clase13ActivityEntreno2.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno2.class));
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

    private void setUpBottomBanner() {
        // Builds a test-device ad request; the listener's callbacks are empty and change nothing.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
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

    //AdMob Bottom
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle hook forwards to the banner so that it pauses, resumes and is released
        // along with the activity.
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
