/*
 * Runs a 60-second rest countdown before an exercise, showing the exercise title, a looping GIF
 * read from assets, a muscle image, an ad banner, a progress bar and a seconds counter. The timer
 * never stops itself directly: buttons, dialogs and navigation set the shared isPaused or
 * isCanceled flags, and the timer calls cancel() on its next tick. Resuming replaces the timer
 * with a new one that starts from timeRemaining, the last value a tick recorded. When a timer runs
 * out, the screen optionally whistles and speaks, then opens MainActivity18 and clears the task;
 * the side arrows jump to MainActivity17 or MainActivity18 straight away. The "pito" and "voz"
 * preferences, both read with a default of true, decide whether the whistle and speech are played.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.DialogInfoClase9Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Each instance is tied to one exercise, whose strings, GIF asset name and video value are set in
 * onCreate.
 */
public class Pause_18 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    /**
     * Checked by both timers' onTick; once true, the running timer cancels itself on its next
     * tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the side arrows and the exit dialog so the abandoned timer cancels itself rather than
     * reaching onFinish.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    /**
     * Total countdown length in seconds; also the divisor for the progress percentage.
     */
    private int duration;
    private TextView textView;
    /**
     * Stays 0 until the first tick; afterwards it holds the milliseconds left at the latest
     * unpaused tick and seeds the timer built on resume.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is what the left arrow speaks; here it reads the same resource as
        // ejercicioName.
        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif = "barra_m3_19.gif";
        ejercicioVideo = "y5LfrMt0UP0";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        try {
            // The whole GIF asset is loaded into memory because GifImageView takes raw bytes; if
            // reading throws, the screen carries on without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView ejercicios = findViewById(R.id.ejer18);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape but repaints every opaque pixel in the red colour.
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView musculo = findViewById(R.id.image);
        musculo.setImageResource(R.drawable.clases_b_09);

        // These final copies are what the info listener below captures and places in the intent
        // extras.
        final String MyTitulo = ejercicioName;
        final String MyDesc = ejercicioDesc;
        final String MyGif = ejercicioGif;
        final String MyVideo = ejercicioVideo;

        final LinearLayout linearLayout = findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving for the detail screen pauses both the GIF and the timer; onStart
                // restarts the GIF on return, but the timer waits until the continue button is
                // pressed.
                gifImageView.stopAnimation();
                isPaused=true;
                Intent i = new Intent(Pause_18.this, DetailActivityClases.class);

                i.putExtra("titulo", MyTitulo);
                i.putExtra("desc", MyDesc);
                i.putExtra("gif", MyGif);
                i.putExtra("video", MyVideo);
                startActivity(i);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause = findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, which gives a 60,000 ms countdown.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Turning the bar 180 degrees makes it draw, and drain, from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialized before any timer or button can call initQueue.
        ttsManager.init(this);

        // Calcula la duración total del temporizador en milisegundos
        long durationInMillis = (long)duration * 1000L;

        //boton info
        ImageView info = findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // The dialog is only constructed; isPaused is set here so the countdown halts
                // while the info is open.
                DialogInfoClase9Entreno3 dialogInfoClase9Entreno3 = new DialogInfoClase9Entreno3(Pause_18.this);
            }
        });

        // Create a new CountDownTimer that ticks every 100 milliseconds
        countDownTimer = new CountDownTimer(durationInMillis, 100L) {
            // Example with 60 s: at 45,300 ms left the text shows 45 and progress is 45300 / 600 =
            // 75, so the bar goes from 100 down to 0.
            @Override
            public void onTick(long millisUntilFinished) {
                // Verifica si el contador debe ser pausado o cancelado
                if (isPaused || isCanceled) {
                    // Pausing works by letting this tick notice the flag and cancel, so the
                    // countdown can run up to 100 ms past the button press.
                    cancel();
                } else {
                    // Update the text view with the remaining time
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calculate the progress as a percentage of the total time remaining
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    // Set the progress bar
                    progressBar.setProgress(progress);

                    // Update the time remaining variable
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays only when the first timer finishes.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Reset the progress bar
                progressBar.setProgress(0);

                // Opens the exercise screen that follows this rest.
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                // Anula la animación de entrada y salida
                overridePendingTransition(0, 0);

                // finishAffinity clears this activity and the ones under it in the task, so Back
                // from MainActivity18 will not return into the workout flow.
                finishAffinity();
            }
        };

        // Start the CountDownTimer
        countDownTimer.start();

        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating DialogCerrarRutina is enough, because its constructor shows the dialog;
                // the reference is never used again.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Sharing pauses the rest period first, since the chooser covers the screen.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //text voz
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the resume prompt before the countdown restarts.
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                // Both flags are cleared before the new timer starts, or its first tick would
                // cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Create a new CountDownTimer with the remaining time
                if (countDownTimer != null) {
                    // The old timer is cancelled so that two timers cannot both update the text,
                    // the bar and timeRemaining.
                    countDownTimer.cancel();
                }
                // Continues from the saved value: paused at 23,400 ms, the new timer starts at
                // 23,400, showing 23 and progress 39, so the bar picks up where it stopped.
                countDownTimer = new CountDownTimer(timeRemaining, 100L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Verifica si el contador debe ser pausado o cancelado
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Update the text view with the remaining time
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calculate the progress as a percentage of the total time remaining
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            // Set the progress bar
                            progressBar.setProgress(progress);

                            // Update the time remaining variable
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This finish speaks and moves on just like the first timer, but has no
                        // whistle check.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        // Reset the progress bar
                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(i);
                        // Anula la animación de entrada y salida
                        overridePendingTransition(0, 0);
                        // Same task-clearing handoff to MainActivity18 as the first timer.
                        finishAffinity();
                    }
                };

                // Start the CountDownTimer
                countDownTimer.start();
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; timeRemaining keeps the last tick's value for the
                // continue button.
                gifImageView.stopAnimation();
                isPaused=true;
                //text voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ImageView izquierda = findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before leaving because finish() does not stop the timer, and
                // its onFinish would otherwise launch MainActivity18 later.
                isPaused = true;
                isCanceled = true;
                //text voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Goes back to the previous exercise screen and finishes only this activity,
                // unlike the timer's finishAffinity.
                Intent i = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(i);
                // Anula la animación de entrada y salida
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView derecha = findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the countdown; the flags stop the running timer from
                // navigating a second time.
                isPaused = true;
                isCanceled = true;
                //text voz
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent i = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(i);
                // Anula la animación de entrada y salida
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, whether or not the timer is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF animation while the activity is not visible.
        gifImageView.stopAnimation();
    }

    /**
     * This method is called when the user presses the back button.
     * It is used to display a dialog that asks the user if they want to stop the workout.
     */
    @Override
    public void onBackPressed() {
        // Create a new DialogCerrarRutina to display the dialog
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);

        // Stop the GIF animation
        gifImageView.stopAnimation();

        // Pause the timer
        isPaused = true;
    }

    /**
     * Builds and shows, from its constructor, a title-less confirmation dialog that either closes
     * itself or exits the workout to Clase9ActivityEntreno3.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses it; neither the dismiss paths nor the close buttons
            // resume the timer, so the continue button is still needed.
            dialog.setCancelable(true);
            // The transparent window background lets the shape drawn by the dialog layout show as
            // it is.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled makes the still-scheduled timer cancel on its next tick instead
                    // of opening MainActivity18 after the user has left.
                    isCanceled = true;
                    finish();
                    // Goes back to the workout's class screen; only this activity is finished.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno3.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the countdown stays paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device, then loads it into the
     * bottom banner.
     */
    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
        // The listener is attached after loadAd and its callbacks do nothing.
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
        // The ad view follows the activity lifecycle; the null check covers a failure before the
        // banner was found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background stops its ad work.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner releases the ad view's resources when the activity goes away.
            mBottomBanner.destroy();
        }
    }

    /**
     * Passed to addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
}
