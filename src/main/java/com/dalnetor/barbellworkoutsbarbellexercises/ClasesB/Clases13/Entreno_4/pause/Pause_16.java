/*
 * Runs a 60-second rest countdown before the next exercise in a workout sequence, and shows the
 * upcoming exercise's title, its animated GIF from assets and a bottom banner ad. A CountDownTimer
 * ticking every 100 ms updates a seconds label and a progress bar, and stores the remaining
 * milliseconds in timeRemaining. When it finishes, it can play a whistle and speak the exercise
 * name, then opens MainActivity16 and closes the task's activities. Pausing sets isPaused, which
 * makes the timer cancel itself on its next tick; Continue builds a fresh timer from
 * timeRemaining. The arrows jump to MainActivity15 or MainActivity16, while close and back open a
 * confirmation dialog that can leave for Clase13ActivityEntreno4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * The flags and timeRemaining below are state shared between the button handlers, which write it,
 * and the tick callbacks of whichever timer is running, which read it.
 */
public class Pause_16 extends AppCompatActivity {
    /**
     * Set true by the info, share, close, pause, back and arrow controls. A running timer checks
     * it on every tick and cancels itself, and only Continue sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and by the dialog's exit button, which all leave this screen, and cleared
     * again by Continue.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not cancelled. It stays 0 until the first
     * tick, and Continue restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer currently running, which is the one Continue cancels before it starts a
     * replacement.
     */
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Pause length in seconds, also used as the divisor in the progress formula of both timers.
     */
    private int duration;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * Strings for the upcoming exercise (title, description, asset GIF file name and video id),
     * plus ejercicio0Name, which is spoken when the left arrow opens MainActivity15.
     */
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking portrait stops rotation from recreating the activity, which would rebuild the
        // countdown from the full 60 seconds.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name=getResources().getString(R.string.barra_m6_3);
        ejercicioName=getResources().getString(R.string.barra_m6_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif="barra_m6_7.gif";
        ejercicioVideo="6ziWZDfg4no";

        TextView titulo = (TextView)findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        try {
            // Reads the whole asset into a byte array, which GifImageView decodes and animates.
            byte[] bytes= IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        ImageView ejercicios= (ImageView)findViewById(R.id.ejer16);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN tints only the icon's opaque pixels with the red color, so the icon keeps its
        // shape.
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        // Final copies let the anonymous click listener below capture these values.
        final String titu=ejercicioName, des=ejercicioDesc, gifName=ejercicioGif,videoId=ejercicioVideo;
        LinearLayout info=(LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Opening the detail screen also pauses the countdown, and it resumes only through
                // Continue.
                isPaused = true;

                // Abrir la actividad de info con el contenido del ejercicio
                Intent info = new Intent(Pause_16.this, DetailActivityClases.class);
                info.putExtra("titulo", titu);
                info.putExtra("desc", des);
                info.putExtra("gif", gifName);
                info.putExtra("video", videoId);
                startActivity(info);

            }

        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa= (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // Get an instance of the shared preference
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_16.this);

        // pause length in seconds
        duration = Integer.parseInt("60");

        // Define the controllers
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it shrinks from the opposite side as progress
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TTS is initialized here so that later initQueue calls from the buttons and timer have an
        // engine to speak with.
        ttsManager = new TTSManager();
        ttsManager.init(Pause_16.this);

        // convert to millisecond
        long time = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog pauses the countdown and the GIF, just like the other
                // overlay actions.
                new DialogInfoClase13Entreno4(Pause_16.this);
            }
        });


        // Starts at 60000 ms with a 100 ms tick interval and is started right away, so the
        // countdown begins as soon as the screen is created.
        countDownTimer = new CountDownTimer(time, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // If paused or canceled stop the timer
                if (isPaused || isCanceled)
                    cancel();
                else {
                    // Integer division drops the fraction, so 59999 ms shows 59 and the last
                    // second before finishing shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration*10 is 600, so 60000 ms gives 100, 30000 gives 50 and 599 gives 0,
                    // which makes the bar a percentage of the full pause.
                    final int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // keep the remaining milliseconds in the variable above
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The "pito" preference defaults to true when unset, so the whistle plays unless
                // it has been turned off; "voz" gates speech the same way.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicioName;
                    // Announces the exercise that MainActivity16 is about to show.
                    ttsManager.initQueue(speak);
                }

                progressBar.setProgress(0);
                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity removes this activity and those below it in the task with the
                // same affinity, so going back from the next exercise does not land on this pause.
                finishAffinity();

            }
        }.start();

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the countdown paused in the same click, so the timer
                // stops on its next tick while the user decides.
                new DialogCerrarRutina(Pause_16.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser, pausing the countdown
                // first.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the resume word only when the "voz" preference is on (default true).
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak);

                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Copied before the new timer exists. Its ticks then overwrite timeRemaining, so a
                // second pause resumes from the newer value.
                long remaining = timeRemaining;
                // The old timer has already cancelled itself on a tick, so only this new timer
                // drives the display. Pressing Continue again while it runs cancels it before
                // starting the next one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Uses the same tick logic as the first timer but starts from the saved remainder.
                // Progress still divides by the full duration, so resuming at 30000 ms shows the
                // bar half full.
                countDownTimer = new CountDownTimer(remaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // If paused or canceled stop the timer
                        if (isPaused || isCanceled)
                            cancel();
                        else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            final int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // keep the remaining milliseconds in the variable above
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String speak = ejercicioName;
                            ttsManager.initQueue(speak);
                        }

                        progressBar.setProgress(0);
                        Intent i = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        // Like the first timer's finish, this leaves the next exercise without
                        // this pause screen below it.
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pausing only sets the flag, and the running timer cancels itself on its next
                // tick. If "voz" is on, the pause word is also spoken.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }

            }
        });

        ImageView Left = (ImageView) findViewById(R.id.left);
        Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer still running cancels on its next tick, instead
                // of firing onFinish and opening MainActivity16 after this screen has moved on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicio0Name;
                    ttsManager.initQueue(speak);
                }

                Intent i = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // Uses finish rather than finishAffinity, so only this pause screen is removed
                // from the task.
                finish();
            }
        });

        ImageView Right = (ImageView) findViewById(R.id.right);
        Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping forward stops the countdown the same way as the left arrow before
                // opening MainActivity16 directly.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = ejercicioName;
                    ttsManager.initQueue(speak);
                }

                Intent i = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }


    /**
     * esta parte inicia un cuadro de dialogo al presionar el boton cerrar "cerrar rutina".
     * Se presentan opciones para que el usuario confirme
     */

    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog as soon as it is constructed, so callers just create an
         * instance and keep no reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialogCerrarRutina = new Dialog(context);
            dialogCerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCerrarRutina.setCancelable(true);
            // A transparent window background lets the shape of the dialog layout show instead of
            // the default dialog frame.
            dialogCerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogCerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialogCerrarRutina.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialogCerrarRutina.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialogCerrarRutina.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog leaves isPaused true, so the countdown stays stopped
                    // until the screen's Continue control is pressed.
                    dialogCerrarRutina.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown cancelled, finishes this screen and returns to
                    // Clase13ActivityEntreno4.
                    isCanceled = true;
                    finish();
                    Intent cancel = new Intent(getApplicationContext(), Clase13ActivityEntreno4.class);
                    startActivity(cancel);

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCerrarRutina.dismiss();
                }
            });

            dialogCerrarRutina.show();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after the detail
        // screen or share chooser. The countdown itself stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Stops the GIF while the screen is not visible, and onStart restarts it.
        gifImageView.stopAnimation();

    }


    @Override
    public void onBackPressed() {
        // Si el usuario hace clic en el botón de retroceso active el cuadro dialogo para salir
        new DialogCerrarRutina(Pause_16.this);
        // Back opens the confirmation dialog instead of the default finish, and pauses the
        // countdown while it is open.
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Create an ad request.
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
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

    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Forwards the resume lifecycle event to the banner. The null check covers the case
            // where onCreate never reached the banner setup.
            mBottomBanner.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is not in the foreground.
            mBottomBanner.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner's resources when the activity is destroyed.
            mBottomBanner.destroy();
        }

    }

}
