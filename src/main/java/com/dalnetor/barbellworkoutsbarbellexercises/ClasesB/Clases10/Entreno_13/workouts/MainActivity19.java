/*
 * Runs one timed exercise step of a workout. It shows the exercise title, an animated GIF read
 * from assets, and a 35-second countdown drawn as seconds text and a circular progress bar. The
 * handlers share two flags, isPaused and isCanceled, to stop the running CountDownTimer; the timer
 * cancels itself on its next tick and leaves timeRemaining for the continue button to restart
 * from. When the countdown ends, or the right button is tapped, the activity may whistle and
 * speak, then replaces itself with Pause_20; the left button goes to Pause_19 instead. Voice and
 * whistle follow the "voz" and "pito" default-preference booleans, both true when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.DialogInfoClase10Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Holds the countdown state as fields so the anonymous listeners and both CountDownTimer instances
 * can read and change it.
 */
public class MainActivity19 extends AppCompatActivity {
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    /**
     * Exercise length in seconds; it is used to build the first countdown and as the divisor for
     * the progress percentage.
     */
    private int duration;
    private AdView mBottomBanner;
    // Test device ID for ad requests
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private TextView textView;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close, back and the navigation buttons; only the continue button
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Marks that the step is being left, so a timer still ticking stops rather than later calling
     * onCountdownFinish.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that updated the display; the continue button restarts
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait avoids rotation recreating the activity, which would rerun onCreate and
        // restart the countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        // Obtener datos
        ejercicioName=getResources().getString(R.string.barra_m6_9);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif="barra_m6_9.gif";
        ejercicioVideo="GPAhm5A-am4";
        // Spoken after the "pausa" prompt when the step moves on to Pause_20.
        ejercicioNext=getResources().getString(R.string.barra_m6_9);
        ImageView ejercicioImage = findViewById(R.id.image);
        ejercicioImage.setImageResource(R.drawable.clases_b_10);
        TextView ejercicioTitulo = findViewById(R.id.titulo);
        ejercicioTitulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        // The whole GIF is read into a byte array before it is handed to the view; on IOException
        // the view stays empty and the countdown still runs.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        // Final copies let the anonymous click listener below capture the current strings.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        ImageView ejer19=findViewById(R.id.ejer19);
        ejer19.setImageResource(R.drawable.ic_tool_8);
        // OnClick exercise details
        LinearLayout info=findViewById(R.id.info);
        // Opening the details screen only sets isPaused, so after returning the timer stays
        // stopped until continue is tapped.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });
        // Must be set before any listener or onCountdownFinish reads the voice and whistle
        // options.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise duration in seconds
        String s="35";
        // "35" parses to 35, which becomes 35000 ms for the first countdown.
        duration=Integer.parseInt(s);
        // OnClick Info Dialog
        ImageView infoButton=findViewById(R.id.buttonInfoClases);
        // The dialog object is not kept; the handler only pauses the GIF and the timer.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause Gif Imageview
                gifImageView.stopAnimation();
                isPaused = true;
                // Info Timertrainer Dialog
                DialogInfoClase10Entreno13 di = new DialogInfoClase10Entreno13(MainActivity19.this);
            }
        });
        // Instantiate AdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Get AdRequest
        setUpBottomBanner();
        // OnClick Button Continue
        ImageView continuar=findViewById(R.id.continuar);
        // Resumes the step by building a fresh timer from timeRemaining, because a cancelled
        // CountDownTimer cannot be restarted.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue Gif ImageView
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Get time remaining
                long millisInFuture = timeRemaining;
                // Create new countdown; any countdown still running is cancelled first
                if (countDownTimer != null) {
                    // Cancelling the old timer first keeps two timers from both updating the view
                    // and both reaching onFinish.
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, so a pause is noticed within about one tick.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pause and skip only set flags; the next tick sees them and cancels this
                        // timer, leaving timeRemaining at the last value shown.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Divides by duration*10 to get a 0–100 share. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50, and under 350
                            // ms gives 0 through integer division.
                            int percentTimeLeft = (int) ((millisUntilFinished / (duration * 10)));
                            progressBar.setProgress(percentTimeLeft);
                            // update time remaining
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Voice output "continue"
                if (sharedPref.getBoolean("voz", true)) {
                    String cont = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(cont);
                }
            }
        });
        // OnClick Button Pause
        ImageView pause=findViewById(R.id.pausa);
        // Sets only the flag; the running timer sees it on its next tick and cancels itself,
        // keeping the last timeRemaining for resume.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // Pause Gif ImageView
                gifImageView.stopAnimation();
                // Get voice option
                if (sharedPref.getBoolean("voz", true)) {
                    // Voice output "pause"
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                isPaused = true;
            }
        });
        // OnClick Left Button
        ImageView left=findViewById(R.id.left);
        // Leaves for Pause_19. The flags are set first so the running timer cancels instead of
        // reaching onFinish after this activity has finished.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                // Get voice option
                if (sharedPref.getBoolean("voz", true)) {
                    // Voice Output "Pause" + current exercise
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioNord = ejercicioName;
                    ttsManager.initQueue(pausa+ejercicioNord);
                }
                // Pause_19 Class
                Intent i = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(i);
                // Animation
                overridePendingTransition( 0, 0);
                finish();
            }
        });
        // OnClick Right Button
        ImageView right=findViewById(R.id.right);
        // Skips forward to Pause_20, the same screen a finished countdown opens, and announces the
        // next exercise.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                isPaused = true;
                isCanceled = true;
                // Get voice option
                if (sharedPref.getBoolean("voz", true)) {
                    // Voice Output "Pause" + exercise_next
                    String pausa = getResources().getString(R.string.pausa);
                    String en = ejercicioNext;
                    ttsManager.initQueue(pausa+en);
                }
                // Pause_20 Class
                Intent i = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(i);
                // Animation
                overridePendingTransition( 0, 0);
                finish();
            }
        });
        // OnClick Close Timertrainer
        ImageView buttonClose=findViewById(R.id.buttonClose);
        // Shows the exit confirmation built in DialogCerrarRutina and pauses the step while it is
        // open.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialog
                MainActivity19.DialogCerrarRutina di = new MainActivity19.DialogCerrarRutina(MainActivity19.this);
                // Pause Gif Imageview
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // Button share
        ImageView buttonShare=findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Pause Gif Imageview
                gifImageView.stopAnimation();
                isPaused = true;
                // Message text
                String shareText;
                // Shares fixed text through the system chooser, so the user picks the target app.
                shareText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        // Circle progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turns the bar half a turn, so its fill starts from the opposite side of the circle.
        progressBar.setRotation(180);
        // Timer textview
        textView = (TextView) findViewById(R.id.timer);
        // Voice output initiation
        ttsManager = new TTSManager();
        // Initialised before the first countdown starts; listeners call initQueue only on clicks,
        // which come after onCreate.
        ttsManager.init(this);
        // Countdown
        long millisInFuture = duration*1000;
        // Same tick logic as the continue timer, but starting from the full duration.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Seconds are floored, so 34999 ms shows 34.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int percentTimeLeft = (int) ((millisUntilFinished / (duration * 10)));
                    progressBar.setProgress(percentTimeLeft);
                    // update time remaining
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
    protected void onStart(){
        // Only the GIF restarts here; isPaused is not touched, so the countdown stays stopped
        // after returning to this screen.
        super.onStart();
        /* Start Gif ImageView anim */
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        /* Stop Gif ImageView anim */
        gifImageView.stopAnimation();
    }

    // Close Dialog
    public void onBackPressed(){
        // Dialog
        MainActivity19.DialogCerrarRutina di = new MainActivity19.DialogCerrarRutina(MainActivity19.this);
        // Pause Gif Imageview
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //countdown finished
    private void onCountdownFinish(){
        //Progressbar 0%
        progressBar.setProgress(0);
        // Get pito option
        if (sharedPref.getBoolean("pito", true)) {
            // Play whistle sound
            SoundPool.playWhistle(getApplicationContext());
        }
        // Get voice option
        if (sharedPref.getBoolean("voz", true)) {
            // Voice Output "pause" + exercise_next
            String pausa = getResources().getString(R.string.pausa);
            String en = ejercicioNext;
            ttsManager.initQueue(pausa+en);
        }
        // Next Activity
        startActivity(new Intent(this, Pause_20.class));
        // Animation
        overridePendingTransition( 0, 0);
        finish();
    }

    // Load banner ad
    private void setUpBottomBanner() {
        // Request ad, registering the test device
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Start loading the ad
        mBottomBanner.loadAd(adRequest);
        // Set an AdListener on the AdView to respond to lifecycle events for the banner ad.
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
        // The null checks guard the lifecycle calls in case the banner view was not found.
        super.onResume();

        // Resume the AdView.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {

        // Pause the AdView.
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {

        // Destroy the AdView.
        super.onDestroy();

        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * An inner class, so its buttons can set isCanceled and call startActivity and finish on this
     * activity; the constructor builds and shows the dialog itself.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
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
            // Exit sets isCanceled so the paused timer cannot later finish the step, then opens
            // the Clase10ActivityEntreno13 screen and finishes this one.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button Exit
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Continue and the close icon only dismiss the dialog; isPaused stays true, so the
            // countdown resumes only through the continue button.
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
