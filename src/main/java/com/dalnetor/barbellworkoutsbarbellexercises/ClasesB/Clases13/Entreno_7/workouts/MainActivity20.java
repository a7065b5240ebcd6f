/*
 * Runs one timed exercise of a workout sequence. It shows a header, a title and an animated GIF
 * read from assets, then counts down 35 seconds on a text label and a progress bar, with optional
 * voice prompts and a whistle. A CountDownTimer started in onCreate, and a new one started on each
 * continue press, share the isPaused, isCanceled and timeRemaining fields. Pausing only raises a
 * flag that the running timer reads on its next tick, and resuming starts from the saved remaining
 * time. When the countdown ends or the right arrow is pressed, the screen opens Pause_21 and
 * finishes; the left arrow opens Pause_20 instead, and a close dialog opened from the close button
 * or Back can return to Clase13ActivityEntreno7.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    private GifImageView gifImageView;

    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts or leaves the exercise (info, class info, pause, share,
     * close, arrows, Back). The running timer's onTick sees it and cancels itself, and only the
     * continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Raised when the screen is being left (arrows, confirmed close) so a timer still ticking
     * stops updating views; the continue button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, saved on every tick that is not cancelled. The continue button starts its
     * new timer from this value, so a pause at 12400 ms resumes with 12.4 s to go.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Full exercise length in seconds (35), used as the progress divisor duration * 10 so that
     * progress runs from 100 down to 0.
     */
    private int duration;
    private SharedPreferences sharedPref;

    private AdView mBottomBanner;


    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioName is spoken when going back, and ejercicioNext is what the pause
        // announcement reads when moving forward or when the countdown ends.
        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);


        //Cargo la cabecera
        ImageView imageHeader = findViewById(R.id.image);
        imageHeader.setImageResource(R.drawable.clases_b_13);

        //Cargo el titulo
        TextView text = findViewById(R.id.titulo);
        text.setText(ejercicioName);

        //Cargo el gif
        gifImageView = findViewById(R.id.gifImageView);



        // The whole GIF is read from the assets folder into a byte array for the GifImageView. If
        // the asset cannot be opened or read, the IOException is caught and the screen carries on
        // without the animation.
        try {
            byte[] array = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(array);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }

        // Final copies so the anonymous click listener below can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Cargo la imagen del ejercicio
        final ImageView imagen = findViewById(R.id.ejer20);
        imagen.setImageResource(R.drawable.ic_tool_8);

        //Info del ejercicio
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown through isPaused, but this activity is
        // not finished. On return, onStart restarts only the GIF, and the user resumes the timer
        // with the continue button.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

//****************************** Saco las configuraciones para mostrar anuncios y  pitidos **************************** //

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The exercise length is parsed from a fixed string: 35 seconds, kept in the duration
        // field for the progress formula and turned into 35000 ms for the first timer.
        String duracion = "35";
        int durac = Integer.parseInt(duracion);
        duration = durac;


//********************************* info del ejercicio ********************************//

        ImageView infoclases = findViewById(R.id.buttonInfoClases);
        // Pauses the GIF and the countdown, then shows the class info dialog, which is built and
        // displayed inside its constructor.
        infoclases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase13Entreno7 dialogInfoClase13Entreno7 = new DialogInfoClase13Entreno7(MainActivity20.this);
            }
        });

//********************************* Anuncios del fondo  ********************************//

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




///****************************** CRONOMETRO ****************************

        ImageView buttonContinuar = findViewById(R.id.continuar);
        // Resume clears both flags and starts a fresh timer from timeRemaining instead of
        // restarting the cancelled one.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;
                // This local shadows the duration field: here it is the milliseconds left, while
                // MainActivity20.this.duration below stays the full length in seconds.
                long duration = timeRemaining;
                // Every press starts a new timer; the previous one is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer( duration, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Each tick checks the flags and cancels the timer itself, so pausing or
                        // leaving takes effect on the next 100 ms tick.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Example with duration 35: the divisor is 350, so 35000 ms gives 100,
                            // 17500 ms gives 50 and 349 ms gives 0. The label shows whole seconds
                            // rounded down, so 17500 ms shows 17.
                            int progress = (int) (millisUntilFinished / (MainActivity20.this.duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();


                // The voice preference is read on each press and defaults to on, so a changed
                // setting applies without recreating the screen.
                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }


            }

        });


// pause

        ImageView buttonpausa = findViewById(R.id.pausa);
        // Pause only sets the flag. timeRemaining keeps the last value a tick stored, which is the
        // point the continue button resumes from.
        buttonpausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }
                isPaused = true;


            }
        });
        //*** Enlaces de ejercicios hacia atras ****//

        ImageView buttonleft = findViewById(R.id.left);
        // Both flags are raised so the timer stops at its next tick even though the activity is
        // finishing. Pause_20 then opens without a transition animation and this screen finishes.
        buttonleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeak = getResources().getString(R.string.pausa);
                    String nextEj = ejercicioName;

                    // Announces the pause text followed by this exercise's own name.
                    ttsManager.initQueue(textToSpeak + nextEj);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }

        });

        //*** Enlaces de ejercicios hacia adelante ****//

        ImageView buttonright = findViewById(R.id.right);
        // Mirrors the left arrow but opens Pause_21 and announces ejercicioNext, the same path
        // onCountdownFinish takes.
        buttonright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String textToSpeak = getResources().getString(R.string.pausa);
                    String nextEj = ejercicioNext;
                    ttsManager.initQueue(textToSpeak + nextEj);
                }

                Intent intent = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttoncerrar = findViewById(R.id.buttonClose);
        buttoncerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Constructing the dialog shows it. The countdown is paused, and if the dialog is
                // dismissed, only the continue button restarts it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        ImageView shared = findViewById(R.id.buttonShare);
        shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text link to the app's store page through the system chooser. The
                // timer is paused first and stays paused on return.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);

                share.setType("text/plain");


                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
//para que a traves del uri nos lleve directamente al packname de nuestra App
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });


        //  Create TTS instance    //

        progressBar =
                findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees mirrors it, so the shrinking progress drains toward the
        // opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);


        // The TTS manager is created before onCreate returns, so it is already initialised when
        // any of the listeners above first run and speak.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // 35 s × 1000 = 35000 ms for the first countdown, which ticks every 100 ms.
        long duration = durac * 1000;

        // The first timer starts as soon as the screen is created. Its tick body matches the
        // continue button's timer, so both update the same label, bar and timeRemaining.
        countDownTimer = new CountDownTimer(duration, 100) {
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (MainActivity20.this.duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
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
        // Only the GIF restarts here. Whether the countdown is still running depends on the flags
        // set before the screen was hidden.
        gifImageView.startAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the GIF is stopped. isPaused is not set, so a timer that was running keeps counting
        // while the screen is hidden.
        gifImageView.stopAnimation();

    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly: it opens the close dialog and pauses the countdown, and
        // dismissing the dialog keeps the countdown paused.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Builds and shows the confirmation dialog entirely in its constructor; callers only construct
     * it and keep no reference.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent window background lets the custom layout decide what the dialog
            // looks like, instead of the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
            Button buttonConfirm = dialog.findViewById(R.id.buttonSalir);
            Button buttonCancel = dialog.findViewById(R.id.buttonContinuar);


            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Confirm raises isCanceled so any running timer stops, returns to
            // Clase13ActivityEntreno7 and finishes this screen. The close icon and the cancel
            // button only dismiss the dialog, which leaves the countdown paused.
            buttonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }


    /**
     * Called from onFinish of either timer. It sets the bar to 0 instead of relying on the last
     * tick's value, then moves to the pause screen for the next exercise.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        // The whistle and the voice are each controlled by a preference that counts as on when it
        // has never been set.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {

            String textToSpeak = getResources().getString(R.string.pausa);
            String nextEj = ejercicioNext;
            // Same announcement as the right arrow: the pause text followed by ejercicioNext.
            ttsManager.initQueue(textToSpeak + nextEj);
        }
        // Finishing right after means this screen cannot be brought back.
        startActivity(new Intent(this, Pause_21.class));
        overridePendingTransition(0, 0);
        finish();
    }

/* -------------------------------------------------------  ANUNCIOS DE FONDO  ----------------------------------------------------------------  */

    private void setUpBottomBanner() {
        // The request lists DEVICE_ID as a test device before the banner loads.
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
        // The banner is resumed, paused and destroyed together with the activity, so it does not
        // keep refreshing while the screen is hidden.
        super.onResume();
        // Resume the AdView
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the AdView
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy the AdView
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }


}
