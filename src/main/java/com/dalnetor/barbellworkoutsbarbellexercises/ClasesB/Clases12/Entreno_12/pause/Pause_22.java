/*
 * Runs a 60-second rest countdown before the next exercise. The screen shows that exercise's GIF,
 * a progress bar, spoken cues and an ad banner. onCreate loads the fixed exercise strings and the
 * asset GIF, then starts a CountDownTimer. Each tick updates the UI and saves the time left in
 * timeRemaining. Each button only sets the shared isPaused/isCanceled flags, which the running
 * timer checks on every tick. The continue button builds a new timer from timeRemaining. When a
 * timer finishes, or the right or left arrow is tapped, the matching workout activity starts.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Activity for one fixed rest slot: all exercise data is hard-coded in onCreate, and its successor
 * and predecessor screens are MainActivity22 and MainActivity21.
 */
public class Pause_22 extends AppCompatActivity{

    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner; nothing else reads it.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Rest length in seconds. It sets the timer length and is also the divisor base for the
     * progress bar, so both stay consistent if it changes.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by every pausing action. The running timer sees it on its next tick and cancels itself
     * instead of updating the UI.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or the dialog's exit button), so a tick that still
     * arrives cancels rather than touching the UI.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused. The continue button
     * restarts from this value, and it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The first name is spoken only when going back to MainActivity21. The second is the
        // title, the text sent to the detail screen and the cue spoken before MainActivity22.
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        TextView mTitleTv = (TextView) findViewById(R.id.titulo);
        mTitleTv.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        // The whole asset is read into a byte array before it is handed to the GIF view. If the
        // asset cannot be opened or read, the exception is swallowed and the view stays without an
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif); //Nombre de gif en carpeta assets

            // Extract all bytes from the input stream
            byte[] bytes = IOUtils.toByteArray(inputStream);

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Seccion de siguiente ejercicio
        ImageView ejer22 = findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_ejercicios);
        ejer22.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView hexagonImage = findViewById(R.id.image);
        hexagonImage.setImageResource(R.drawable.clases_b_12);

        // Final copies so the anonymous info listener can pass them as extras to the detail
        // screen.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout infoButton = findViewById(R.id.info);
        // Pauses the countdown and opens the detail screen. On return, onStart restarts the GIF,
        // but the timer stays paused until the continue button is tapped.
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop the Gif Image View
                gifImageView.stopAnimation();

                // Stop the countdown timer
                isPaused = true;

                Intent i = new Intent(Pause_22.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);

                startActivity(i);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Get stored settings
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed rest length in seconds; the shared preferences loaded above are not consulted for
        // it.
        String seconds = "60";

        // Timer
        duration = (Integer.parseInt(seconds));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar visibly shrinks as the remaining time falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Convert seconds to milliseconds
        long timeInMilliseconds = (duration*1000);

        final ImageView infoButtonClases = findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and GIF before building the info dialog for this workout.
        infoButtonClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stop the Gif Image View
                gifImageView.stopAnimation();

                // Stop the countdown timer
                isPaused = true;

                final DialogInfoClase12Entreno12 DialogInfo = new DialogInfoClase12Entreno12(Pause_22.this);

            }
        });


        // Ticks every 100 ms so the seconds label and the bar move smoothly.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            public void onTick(long millisUntilFinished) {
                // Stops count down timer only if 'button is pause' then it does onTick, otherwise it cancels timer
                if (!isPaused && !isCanceled) {
                    // Integer division floors the value, e.g. 59999 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps time left to a 0–100 scale. With duration 60 the divisor is 600, so
                    // 60000 ms gives 100, 30000 ms gives 50 and 599 ms gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            public void onFinish() {

                // The whistle and the spoken next-exercise name each play only when their
                // preference key is true, and both default to true when unset.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String tts = ejercicioName;
                    ttsManager.initQueue(tts);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity, unlike finish in the arrow handlers, also closes the activities
                // below this one in the same task, so the next workout screen starts with nothing
                // behind it.
                finishAffinity();

            }
        }.start();


        final ImageView infoButtonClose = findViewById(R.id.buttonClose);
        infoButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same exit dialog as the back key. The countdown is paused after the dialog is
                // built, and it only resumes through the continue button.
                final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
                // Stop the Gif Image View
                gifImageView.stopAnimation();

                // Stop the countdown timer
                isPaused = true;
            }
        });

        final ImageView infoButtonShare = findViewById(R.id.buttonShare);
        infoButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stop the Gif Image View
                gifImageView.stopAnimation();

                // Stop the countdown timer
                isPaused = true;

                // Pauses first, then offers a fixed plain-text message through the system share
                // chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Continuar
        final ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Announces the resume cue only when the "voz" preference is on.
                if (sharedPref.getBoolean("voz", true)){
                    String tts = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(tts);
                }

                // Start the Gif Image View
                gifImageView.startAnimation();

                // Restart the countdown timer
                isPaused = false;
                // Both flags are cleared before the new timer starts, because its first tick would
                // otherwise cancel it at once.
                isCanceled = false;

                // Restarts from the last recorded remaining time, e.g. pausing at 42350 ms yields
                // a new 42350 ms timer whose bar resumes near 70.
                long timeInMilliseconds = timeRemaining;
                if (countDownTimer != null) {
                    // The old timer is cancelled before it is replaced. Otherwise two timers could
                    // both update the UI, and both could launch MainActivity22 when they finish.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Stops count down timer only if 'button is pause' then it does onTick, otherwise it cancels timer
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's onFinish, this one checks only the "voz" preference
                    // and plays no whistle before moving on.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String tts = ejercicioName;
                            ttsManager.initQueue(tts);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                }.start();
            }
        });

        // Pauses the GIF and the countdown, then speaks the pause cue when voice is enabled.
        final ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop the Gif Image View
                gifImageView.stopAnimation();

                // Stop the countdown timer
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)){
                    String tts = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(tts);
                }
            }
        });

        // Goes back to MainActivity21, speaking the name held in ejercicio0Name.
        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop the countdown timer
                isPaused = true;

                // Setting isCanceled as well as isPaused keeps the orphaned timer from acting
                // after this activity finishes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String tts = ejercicio0Name;
                    ttsManager.initQueue(tts);
                }

                // Opens with no transition animation and finishes only this activity, not the
                // task.
                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        // Skips the rest of the pause and jumps straight to MainActivity22, speaking the exercise
        // name first.
        final ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stop the countdown timer
                isPaused = true;

                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String tts = ejercicioName;
                    ttsManager.initQueue(tts);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
    }

    /**
     * The GIF animates only while the activity is visible; onStop stops it again.
     */
    @Override
    protected void onStart() {
        super.onStart();

        /* Start the Gif Image View */
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        /* Stop the Gif Image View */
        gifImageView.stopAnimation();
    }

    /**
     * Overrides the default so the back key opens the exit dialog and pauses the countdown; it
     * never calls super.
     */
    @Override
    public void onBackPressed() {
        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);
        // Stop the Gif Image View
        gifImageView.stopAnimation();

        // Stop the countdown timer
        isPaused = true;
    }

    /**
     * Builds a banner request marked with the test device ID, loads it into the bottom AdView,
     * then attaches a listener with empty callbacks.
     */
    private void setUpBottomBanner () {

        AdRequest adRequestBanner = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Realizamos la petición y se la asignamos al adView.
        mBottomBanner.loadAd(adRequestBanner);

        // [START ad_listener]
        /*el AdListener es una clase que escucha todos los eventos que se disparen por parte del adView.
         */
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.


            }

            @Override
            public void onAdLoaded(){
                // Code to be executed when an ad finishes loading.

            }

        });
        // [END ad_listener]

    }

    @Override
    /**Cuando el activity hace un resume, reanudamos también el adView */
    public void onResume() {
        super.onResume();
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }

    @Override
    /**Cuando el activity hace un pause, pausamos también el adView */
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null){
            mBottomBanner.pause();
        }
    }

    @Override
    /**Cuando el activity hace un destroy, hacemos un destroy del adView */
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed. The countdown timer is not cancelled
        // here; it relies on the flags set by the exit paths.
        if (mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

    /**
     * Inner (non-static) class so its buttons can set the activity's isCanceled flag, finish it
     * and start activities. The constructor alone builds and shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or the back key dismisses it like the close and
            // continue buttons do. In every such case the countdown stays paused until the main
            // continue button is tapped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the screen as abandoned so any timer tick still delivered cancels
                    // instead of updating views.
                    isCanceled = true;
                    finish();
                    // Returns to the workout overview; it is started after finish(), which only
                    // marks this activity for finishing.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12.class));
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
