/*
 * Runs one timed exercise inside a workout sequence. It shows the exercise title, an animated GIF
 * read from the assets, and a 35-second countdown drawn as seconds text plus a progress bar, and
 * it can speak cues when the "voz" preference is on. The flags isPaused and isCanceled and the
 * value timeRemaining are shared between the timer callbacks and every button. Buttons only set
 * these flags; the running timer cancels itself on its next tick, and Continue builds a new timer
 * from timeRemaining. When the time runs out, or on Next, the screen opens Pause_19; Back opens
 * Pause_18; the exit dialog opens Clase10ActivityEntreno12 and finishes this screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    /**
     * Created in onCreate only after the listeners are attached, which works because the listeners
     * cannot fire before onCreate returns.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;

    /**
     * Set by pause, info, share, close and back; the timer does not stop at once but cancels
     * itself at its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen; Continue clears it together with isPaused.
     */
    private boolean isCanceled = false;

    private int duration;
    /**
     * Updated only by timer ticks and used by Continue as the length of the new timer.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private SharedPreferences sharedPref;

    private GifImageView gifImageView;

    /**
     * Registered as a test device on every ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Filled in onCreate from string resources and asset names; ejercicioNext is the name spoken
     * when moving on to the next exercise.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Each value here is fixed for this exercise: the name and description come from
        // resources, the GIF is an asset file name, and the video value is passed on to the detail
        // screen.
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif="barra_m3_7.gif";
        ejercicioVideo="0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);


        ImageView ejercicioImage = findViewById(R.id.image);

        ejercicioImage.setImageResource(R.drawable.clases_b_10);


        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        /////////Declarar La Ruta del GIF y mostrar en el circulo
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The empty catch means a missing or unreadable asset leaves the view with no animation
        // while the rest of the screen still works.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies let the anonymous listener below capture the values set above.
        final String titulo2=ejercicioName;
        final String desc=ejercicioDesc;
        final String gif=ejercicioGif;
        final String video=ejercicioVideo;

        ImageView herramientaEjercicio = findViewById(R.id.ejer18);
        herramientaEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = findViewById(R.id.info);
        // attach onClick listener
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is not restarted when the detail screen returns, so the user has to
                // press Continue to resume.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo2);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            }
        });


////////// BARRA DE TIEMPO
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // "duration" is given in seconds
        duration = Integer.parseInt("35");


    /////// DIALOG INFO
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is built and shown inside its constructor, so nothing here keeps a
                // reference to it.
                new DialogInfoClase10Entreno12(MainActivity18.this);
            }
        });


        ////// BANNER

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


    ///////// DECLARACIONS PAUSE PLAY VOlVER SIGUIENTE

    // PLAY CONTINUAR
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resumes from the last tick's value; for example, pausing at 20,400 ms left
                // starts a new timer of 20,400 ms.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long millisInFuture = timeRemaining;
                long countDownInterval = 100;
                // Cancels any old timer first so that two timers never update the same views at
                // the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Same progress formula as the first timer, with duration still 35, so
                            // it stays on the same scale after resuming.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }

                };
                countDownTimer.start();

                // The "voz" preference defaults to true when it has never been stored.
                if (sharedPref.getBoolean("voz", true)) {
                    String nextExercise = MainActivity18.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(nextExercise);
                }

            }
        });

    // PAUSE
        ImageView buttonpausa = (ImageView) findViewById(R.id.pausa);
        buttonpausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    final String nextExercise = MainActivity18.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(nextExercise);
                }

                // The cue is queued before the flag is set, and the running timer stops on its
                // next tick, within about the 100 ms interval.
                isPaused = true;
            }
        });

    // VOlVER
        ImageView buttonleft = (ImageView) findViewById(R.id.left);
        buttonleft.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                isPaused = true;
                // Setting both flags makes any tick that is still pending cancel the timer instead
                // of writing to views of a finishing activity.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String nextExercisePre = MainActivity18.this.getResources().getString(R.string.pausa);
                    String nextExerciseName = ejercicioName;
                    // The spoken text is the resource prefix joined directly to this exercise's
                    // own name, because Back leads to the pause before this exercise.
                    String nextExercise=nextExercisePre+nextExerciseName;
                    ttsManager.initQueue(nextExercise);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack; the zero transition above
                // turns off the switch animation.
                finish();

            }
        });

    //// SIGUIENTE
        ImageView buttonright = (ImageView) findViewById(R.id.right);
        buttonright.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {

                    String nextExercisePre = MainActivity18.this.getResources().getString(R.string.pausa);
                    // Unlike Back, this names ejercicioNext and opens Pause_19, the same target
                    // used when the countdown ends.
                    String nextExerciseName = ejercicioNext;
                    String nextExercise=nextExercisePre+nextExerciseName;
                    ttsManager.initQueue(nextExercise);
                }
                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    ////// CERRAR LA RUTINA
        ImageView buttonclose = (ImageView) findViewById(R.id.buttonClose);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog appears first and the timer then stops on its next tick because of
                // isPaused.
                new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });


        // SHARE THE APP
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                // Opening the chooser pauses the workout through isPaused, and the timer stays
                // stopped until Continue.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });



        progressBar = findViewById(R.id.progressBar);
        // Rotating 180 degrees draws the bar mirrored, so the fill shrinks from the opposite side.
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);



    // VOZ TTS
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity18.this);



        // With duration 35 this is 35,000 ms, computed in int arithmetic before it is widened to
        // long.
        long millisInFuture = duration * 1000;
        long countDownInterval = 100;
        // Each tick shows whole seconds and a progress value of millisUntilFinished / (duration *
        // 10); at 35,000 ms that is 35 and 100, and at 17,500 ms it is 17 and 50, so the bar is a
        // percentage of the full duration.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval)  {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Reached on the first tick after any button sets a flag; cancelling from
                    // inside the tick is how pause takes effect.
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Starts the GIF each time the screen becomes visible, including after it returns from the
        // detail screen or the share chooser.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stop the animation while the activity is not visible
        gifImageView.stopAnimation();
    }

    /**
     * super is not called, so Back shows the exit dialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        new MainActivity18.DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    /**
     * All setup happens in the constructor: it builds, wires and shows a dialog without a title
     * and with a transparent background.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with Back or a tap outside it, which, like
            // the close and Continue buttons, leaves isPaused set so the countdown stays stopped.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


            // SET THE LAYOUT FOR THE DIALOG TEXT
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The flag is set here. The dialog is dismissed and this activity is finished
                    // after the workout screen opens.
                    isCanceled = true;
                    // The intent is started from the application context, and no extras are passed
                    // to the workout screen.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


    }


    /**
     * Called from either timer's onFinish, so it does not check the flags; it resets the bar,
     * plays the whistle if "pito" is on, speaks the next exercise's name if "voz" is on, and moves
     * to Pause_19.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // Like "voz", the "pito" preference defaults to true when it has never been stored.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());

        }
        if (sharedPref.getBoolean("voz", true)) {
            String nextExercisePre = MainActivity18.this.getResources().getString(R.string.pausa);
            String nextExerciseName = ejercicioNext;
            String nextExercise=nextExercisePre+nextExerciseName;

            ttsManager.initQueue(nextExercise);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }



//// BANNER
    private AdView mBottomBanner;

    /**
     * Must run after mBottomBanner has been assigned in onCreate; both listener callbacks are
     * empty, so load results have no effect on the screen.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice( DEVICE_ID ).build();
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
        // The null checks cover lifecycle calls made while the banner field is still unassigned.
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
        // Destroying the banner releases its resources; the timer and the TTS manager are not
        // stopped here.
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
