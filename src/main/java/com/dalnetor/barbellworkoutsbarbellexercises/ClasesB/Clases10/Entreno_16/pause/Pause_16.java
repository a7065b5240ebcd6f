/*
 * Runs the rest break before the next exercise in a workout sequence. It shows the upcoming
 * exercise's name, animated GIF and info, counts down 60 seconds with a text readout and progress
 * bar, then announces the exercise and opens its screen. The pause, resume, info, share, close and
 * skip controls share the isPaused, isCanceled and timeRemaining fields with the running timer.
 * Each tick checks the two flags and cancels the timer once either is set, and resume builds a
 * fresh timer from timeRemaining. The preferences "pito" and "voz" (both default true) gate the
 * whistle and the spoken announcements.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    //ads
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also sets the divisor that turns remaining milliseconds into
     * a progress value.
     */
    private int duration;
    private SharedPreferences sharedPref;

    /**
     * Speaks exercise names and the pause/continue cues; each announcement is queued only when the
     * "voz" preference is on.
     */
    private TTSManager ttsManager = null;

    //nombre del ejercicio anterior y del que se muestra a continuación
    String ejercicio0Name;
    /**
     * ejercicio0Name is announced when skipping back to the previous exercise, and ejercicioName
     * when moving forward or when the break ends.
     */
    String ejercicioName;

    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private GifImageView gifImageView;

    // Variables for pause functionality
    private boolean isPaused = false;
    /**
     * Set by the skip buttons and the exit button so a timer still ticking stops on its next tick;
     * resume clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time seen by a running tick, in milliseconds; resume restarts the countdown
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // The titles, description, GIF asset name and video id fixed here are the only data about
        // the exercises this screen uses.
        ejercicio0Name = getResources().getString(R.string.barra_m9_6);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        //llamar nombre de ejercicio para poner en el tititulo
        TextView tvEjercicio = findViewById(R.id.titulo);
        tvEjercicio.setText(ejercicioName);

        //iniciar gif para play
        gifImageView = findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory and hands the bytes to the view; if the asset
        // cannot be opened, the screen stays up without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {}

        ImageView ejercicio = findViewById(R.id.ejer16);
        ejercicio.setImageResource(R.drawable.ic_ejercicios);
        ejercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);

        LinearLayout info = findViewById(R.id.info);

        // Final copies let the anonymous click listener below capture the values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        // Opening the detail screen stops the GIF and sets isPaused, so the running timer cancels
        // itself on its next tick and the break waits for the play button.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Make call to AdMob to create and load a banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //pause

        TextView pause = findViewById(R.id.textPausa);
        pause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 60 seconds, giving a 60,000 ms countdown.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Progress falls as time runs out, so turning the bar 180 degrees makes it drain from the
        // opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        //set the duration in milliseconds
        final long durationMillis = (long)(duration * 1000);


        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        //set on press of button to invoke dialog
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog is shown while the countdown is paused by the flag set just
                // above.
                new DialogInfoClase10Entreno16(Pause_16.this);

            }
        });


        //countdown timer that updates every 100ms
        countDownTimer = new CountDownTimer(durationMillis, 100) {

            // Runs about every 100 ms while neither flag is set, refreshing the display and saving
            // the remaining time for a later resume.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division shows whole seconds, e.g. 59,900 ms displays "59".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //convert remaining time to a progress value
                    int prog = (int)(millisUntilFinished / (duration*10));
                    // With duration 60 the divisor is 600, so 60,000 ms gives 100, 30,000 ms gives
                    // 50 and 599 ms gives 0.
                    progressBar.setProgress(prog);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once paused or canceled, the timer stops itself; timeRemaining keeps the
                    // value from the last unpaused tick.
                    cancel();
                }
            }

            public void onFinish() {
                // Only this first timer plays the whistle at the end; a timer started by resume
                // announces the exercise but plays no whistle.
                if(sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }


                // speak to user
                if(sharedPref.getBoolean("voz", true)){
                    String textToSpeak = ejercicioName;
                    ttsManager.initQueue(textToSpeak);
                }

                //reset progress bar and be ready to start again
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Finishes this activity and those below it in the task with the same affinity, so
                // the next exercise screen starts without this break behind it.
                finishAffinity();

            }
        }.start();


        ImageView close = findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit dialog opens and the flag pauses the countdown; it stays paused after
                // the dialog closes until play is pressed.
                new Pause_16.DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sends the store link as plain text through the system chooser, pausing the break
                // first.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //play button - continuar
        ImageView play = findViewById(R.id.continuar);
        // Resumes from timeRemaining with a new timer, because a timer that cancelled itself on
        // pause is not restarted.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // speak to user
                if(sharedPref.getBoolean("voz", true)){
                    String textToSpeak =  getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resuming starts a fresh timer from the last saved remaining time. A timer that
                // is still running is cancelled first, so only one runs.
                final long durationMillis = timeRemaining;
                // Start the countdown timer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks the same way as the first timer, keeping timeRemaining current so the
                // break can be paused and resumed again.
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //convert remaining time to a progress value
                            int prog = (int)(millisUntilFinished / (duration*10));
                            progressBar.setProgress(prog);
                            timeRemaining = millisUntilFinished;
                        }  else {
                            cancel();
                        }
                    }
                    // Ends the break like the first timer, minus the whistle, and opens the next
                    // exercise screen.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeak = ejercicioName;
                            ttsManager.initQueue(textToSpeak);
                        }
                        //reset progress bar and be ready to start again
                        progressBar.setProgress(0);

                        //inicio el siguiente paso de la rutina
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //pause button
        ImageView pausa = findViewById(R.id.pausa);
        // Pausing only sets the flag; the timer notices it on its next tick, within about 100 ms,
        // and cancels itself.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)){
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer stops before this screen goes away.
                isPaused = true;
                isCanceled = true;
                // Speak to user
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = ejercicio0Name;
                    ttsManager.initQueue(textToSpeak);
                }
                // Goes back to the previous exercise's screen; finish() closes only this activity,
                // unlike the finishAffinity() used when the break ends.
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the break and opens the next exercise screen at once.
        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // Speak to user
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = ejercicioName;
                    ttsManager.initQueue(textToSpeak);
                }
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }
    /**
     * The GIF restarts whenever the activity becomes visible again, even if the countdown is still
     * paused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Comenzar GIF
        gifImageView.startAnimation();
    }

    /**
     * Stops the animation while the screen is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Finalizar GIF
        gifImageView.stopAnimation();
    }


    //Clase para cerrar rutina

    @Override
    public void onBackPressed(){

        // Back shows the exit dialog and pauses instead of leaving at once.
        new Pause_16.DialogCerrarRutina(Pause_16.this);

        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Exit prompt for the routine; only its exit button leaves, while both other buttons just
     * dismiss it and leave the countdown paused.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses the dialog as well.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Sets isCanceled so the timer will not end the break in the background, finishes this
            // screen and opens the routine's overview screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase10ActivityEntreno16.class));

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();


        }
    }

    //bottom banner ads
    private void setUpBottomBanner() {
        // Builds a banner request with the test device registered and loads it into the bottom
        // banner view.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {}
            @Override
            public void onAdLoaded() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner follows the activity lifecycle: resumed here, paused in onPause and destroyed
        // in onDestroy; each call is skipped if the view was not found.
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
