/*
 * Runs one timed step of a barbell workout: it shows the exercise name and an animated GIF loaded
 * from assets, then counts down 35 seconds, updating a seconds label and a progress bar every 100
 * ms. The shared flags isPaused and isCanceled, together with timeRemaining, coordinate every
 * button with the countdown callbacks. Pause and popup actions set isPaused so the next tick
 * cancels the timer, and the continue button builds a new timer from the saved remaining time.
 * When the countdown ends, or the left or right arrow is tapped, the screen optionally whistles
 * and speaks, opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity22 extends AppCompatActivity {

    /**
     * Passed to the ad request builder so that this device is registered as a test device.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Exercise data set once in onCreate and then read by the click handlers, the spoken prompts
     * and the detail screen extras.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;

    /**
     * isPaused stops the ticks temporarily, while isCanceled marks the countdown as abandoned
     * because the screen is leaving; either one makes the next tick cancel the timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Remaining milliseconds as of the last tick that ran while the workout was active; the
     * continue button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName =  getResources().getString(R.string.barra_m8_2);
        ejercicioDesc =  getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = ("barra_m8_2.gif");
        ejercicioVideo = ("ePEQpEVbALU");
        // ejercicioNext reads the same string resource as ejercicioName; it is the name spoken
        // before moving on to Pause_23.
        ejercicioNext =  getResources().getString(R.string.barra_m8_2);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView textView1 = (TextView) findViewById(R.id.titulo);
        textView1.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view. On an IOException
        // the view is left without an animation and the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // These final copies hold the values the preview click handler puts into the detail screen
        // intent.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView ejer22 = (ImageView) findViewById(R.id.ejer22);
        ejer22.setImageResource(R.drawable.ic_tool_8);

        LinearLayout layoutPreview = (LinearLayout) findViewById(R.id.info);
        // Stops the animation and pauses the countdown before opening the detail screen, so the
        // timer does not keep running underneath it.
        layoutPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausemos el entrenamiento durante la ventana emergente.
                isPaused = true;
                Intent intent = new Intent(MainActivity22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración Principal
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausemos el entrenamiento durante la ventana emergente.
                isPaused = true;
                // Sets isPaused before the info dialog is created, so the countdown stops at its
                // next tick while the dialog is up.
                new DialogInfoClase13Entreno10(MainActivity22.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView buttonC = (ImageView) findViewById(R.id.continuar);
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both flags and replaces any existing timer with a fresh one that starts
                // from timeRemaining. This is how a paused countdown resumes where it stopped.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cuenta regresiva desde el tiempo restante.
                if (countDownTimer != null) {
                    // Cancels the previous timer first, so two timers never update the same views
                    // at once.
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the time left onto a 0 to 100 scale. With duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 ms gives 50, and 349 ms
                            // gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Once a flag is set, the next tick calls cancel() instead of updating
                            // the views, so a pause takes effect within about one 100 ms interval
                            // and timeRemaining keeps its last active value.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Voice prompts are on unless the "voz" preference has been set to false.
                if (sharedPref.getBoolean("voz", true)){
                    String wei = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(wei);
                }
            }
        });

        ImageView buttonP = (ImageView) findViewById(R.id.pausa);
        buttonP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausar la cuenta regresiva.
                if (sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
                // Only the flag changes here; the running timer notices it on its next tick.
                isPaused = true;
            }
        });

        ImageView buttonL = (ImageView) findViewById(R.id.left);
        buttonL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags stops any pending ticks before this screen moves back to
                // Pause_22. The spoken prompt joins the pause string with the current exercise
                // name.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)){
                    String pause = getResources().getString(R.string.pausa);
                    String nombreEjercicio = ejercicioName;
                    String existString = pause + nombreEjercicio;
                    ttsManager.initQueue(existString);
                }
                Intent intent = new Intent(MainActivity22.this, Pause_22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

            ImageView buttonR = (ImageView) findViewById(R.id.right);
            buttonR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Works like the left arrow but goes forward to Pause_23 and announces
                    // ejercicioNext. This is the same path the countdown takes when it finishes.
                    isPaused = true;
                    isCanceled = true;

                    if (sharedPref.getBoolean("voz", true)){
                        String pause = getResources().getString(R.string.pausa);
                        String nombreEjercicio = ejercicioNext;
                        String existString = pause + nombreEjercicio;
                        ttsManager.initQueue(existString);
                    }
                    Intent intent = new Intent(MainActivity22.this, Pause_23.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });

            ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                            // Opens the exit confirmation and pauses the countdown. The workout
                            // stays paused after the dialog is dismissed, until continue is
                            // tapped.
                            new DialogCerrarRutina(MainActivity22.this);
                            gifImageView.stopAnimation();
                            // Pausemos el entrenamiento durante la ventana emergente.
                            isPaused = true;
                        }
                    });

            ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pausemos el entrenamiento durante la ventana emergente.
                isPaused = true;
                // Pauses, then offers a plain-text share of the store link through the system
                // chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String url = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(sharingIntent,"Share with"));
            }
                    });

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // Rotated 180 degrees, so the bar is drawn mirrored as it empties from 100 toward 0.
            progressBar.setRotation(180f);
            textView = (TextView) findViewById(R.id.timer);

            // TEXTO EN VOZ
            ttsManager = new TTSManager();
            ttsManager.init(this);

            // Inicie la cuenta regresiva.
        long millisInFuture = duration * 1000;
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isPaused && !isCanceled) {
                        textView.setText(String.valueOf(millisUntilFinished / 1000));
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);
                        timeRemaining = millisUntilFinished;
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
        // Restarts the GIF whenever the activity becomes visible again, since it is stopped in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // The back key does not leave the screen directly. It opens the same confirmation as the
        // close button and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Sets the bar to 0, which the last tick may not have done. It then plays the optional whistle
     * and voice prompt and moves on to Pause_23, finishing this screen so that back does not
     * return to a completed countdown.
     */
    private void onCountdownFinish() {
        // Establecer la barra de progreso a 0.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference has been set to false.
        if (sharedPref.getBoolean("pito", true)){
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pause = getResources().getString(R.string.pausa);
            String nombreEjercicio = ejercicioNext;
            String existString = pause + nombreEjercicio;
            ttsManager.initQueue(existString);
        }
        Intent intent = new Intent(this, Pause_23.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * An inner class used only for its constructor's side effect: it builds and shows the exit
     * dialog. Because it is not static, its handlers can set isCanceled and call the activity's
     * startActivity and finish.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context context){

            final Dialog dialog = new Dialog(context);
            // The window feature has to be requested before setContentView, or the dialog would
            // keep its title area.
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonS = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonC = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog and leave the pause
            // flags as they are.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as abandoned so no later tick updates views, then
                    // returns to the workout's class screen and finishes this one.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno10.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // --------------------------------------------  ADMOB ---------------------------------------------   //
    private void setUpBottomBanner() {
        // Builds a banner request that marks DEVICE_ID as a test device and starts loading it into
        // the bottom banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so loading and closing an ad change nothing on this
        // screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // These null checks guard the banner in case it was never assigned; otherwise the banner
        // pauses, resumes and is destroyed along with the activity.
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
