/*
 * Runs one timed exercise screen of a workout. It shows the exercise title and an animated GIF
 * read from the app assets, counts down 35 seconds on a text view and a reversed progress bar, and
 * then opens the next pause screen. The isPaused and isCanceled flags are shared by the click
 * handlers and the timer callbacks; they stop the running countdown at its next tick, and the
 * continue button starts a new timer from timeRemaining. The screen is left through the left,
 * right or close controls, or when the countdown finishes, with optional spoken cues and a whistle
 * controlled by stored preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.workouts;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity20 extends AppCompatActivity {
    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Exercise data filled in onCreate. Name, description, GIF asset name and video id are
     * forwarded to the detail screen, and ejercicioNext is spoken before Pause_21 opens.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. It sets the first timer's length (times 1000) and is the divisor
     * in the progress formula.
     */
    private int duration;
    private AdView mBottomBanner;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, detail, share, close and back actions, and cleared only by the
     * continue button. A tick that sees it set cancels its own timer.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left by the arrows or the dialog's exit button, so a tick that is
     * still pending cancels its timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds, written by a tick that ran while not paused; the
     * continue button resumes from it. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Current timer. The continue button replaces it after cancelling the old one.
     */
    private CountDownTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With portrait fixed, rotating the device does not recreate the activity and restart the
        // countdown from the full duration.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_9);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_9);
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        ejercicioNext = getResources().getString(R.string.barra_m6_9);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory before handing it to the view. A read failure is
        // ignored, so the view stays empty and the rest of the screen still works.
        try {
            // Create a bytearray to hold the gif file
            byte[] bytearray = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytearray);
            gifImageView.startAnimation();
        } // File could not be read
        catch (IOException e) {
            //No cargó
        }

        // Declaramos las variables para el DetailActivityClases.class
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicioImage = (ImageView) findViewById(R.id.ejer20);
        ejercicioImage.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout ejercicioButton = (LinearLayout) findViewById(R.id.info);
        ejercicioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opening the detail screen pauses both the animation and the countdown. Returning
                // does not resume the countdown, which waits for the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity20.this, DetailActivityClases.class);
                // Pasamos los datos
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                MainActivity20.this.startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed at 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");

        // Info Clases
        ImageView btnInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Pauses the countdown before showing the class info dialog.
                isPaused = true;
                new DialogInfoClase10Entreno13(MainActivity20.this);
            }
        });

        // banner configuration
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar
        ImageView btnContinuar = (ImageView) findViewById(R.id.continuar);
        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Example: if the countdown was paused with 12400 ms left, the new timer counts
                // down from 12400 ms and shows 12 seconds.
                long resumeTime = timeRemaining;
                // A fresh timer starts from the last remaining time recorded by a tick; any
                // earlier timer is cancelled first, so only one timer drives the views at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(resumeTime, 100) {
                    // onTick is called every 100 milliseconds
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long leftTimeInMilliseconds) {
                        // Pausing only sets a flag, so both flags are checked on every tick; the
                        // timer itself is stopped here, at its next tick.
                        if (!isPaused && !isCanceled) {
                            long seconds = leftTimeInMilliseconds / 1000;
                            textView.setText("" + seconds);
                            // Maps the remaining time onto 0..100. With duration 35 the divisor is
                            // 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int progress = (int) (leftTimeInMilliseconds / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = leftTimeInMilliseconds;
                        } else {
                            cancel();  // Cancel de timer if paused or canceled
                        }
                    }

                    @Override
                    public void onFinish() {
                        // this function will be called when the timecount is
                        // finished
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but still before any click can be
                    // delivered.
                    ttsManager.initQueue(text);
                }
            }
        });

        // Pausa
        ImageView btnPausa = (ImageView) findViewById(R.id.pausa);
        btnPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set here. The running timer cancels itself at its next tick,
                // and timeRemaining keeps the last value shown.
                isPaused = true;  // Pause the timer
            }
        });

        // Izquierda
        ImageView btnIzquierda = (ImageView) findViewById(R.id.left);
        btnIzquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;  // Pause the timer
                // Setting isCanceled as well as isPaused stops any tick that arrives before finish
                // from updating views.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioVoz = ejercicioName;
                    ttsManager.initQueue(pausa + ejercicioVoz);
                }
                // The left arrow opens Pause_20; the right arrow and the end of the countdown both
                // open Pause_21.
                Intent i = new Intent(MainActivity20.this, Pause_20.class);
                startActivity(i);
                // With no transition animation the switch is immediate, and finish removes this
                // screen so that back does not return to it.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Derecha
        ImageView btnDerecha = (ImageView) findViewById(R.id.right);
        btnDerecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;  // Pause the timer
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String ejercicioVoz = ejercicioNext;
                    ttsManager.initQueue(pausa + ejercicioVoz);
                }
                Intent i = new Intent(MainActivity20.this, Pause_21.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Botón cerrar
        ImageView btnCerrar = (ImageView) findViewById(R.id.buttonClose);
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown inside its constructor, so the created object is not kept.
                new DialogCerrarRutina(MainActivity20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Botón compartir
        ImageView btnShare = (ImageView) findViewById(R.id.buttonShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, which stays stopped until the continue button is
                // pressed.
                isPaused = true;

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                    startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // set timer and progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn in the opposite direction as progress falls from
        // 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created inside onCreate before any click or tick that speaks can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // total countdown time in milliseconds
        long millis = duration * 1000;

        // tick interval in milliseconds
        long timeUp = 100;

        // First timer: 35000 ms in total, ticking every 100 ms. Its tick body matches the timer
        // built by the continue button.
        countDownTimer = new CountDownTimer(millis, timeUp) {
            // onTick is called every 100 milliseconds
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                if (!isPaused && !isCanceled) {
                    long seconds = leftTimeInMilliseconds / 1000;
                    textView.setText("" + seconds);
                    int progress = (int) (leftTimeInMilliseconds / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = leftTimeInMilliseconds;
                } else {
                    cancel();  // Cancel de timer if paused or canceled
                }
            }

            @Override
            public void onFinish() {
                // this function will be called when the timecount is
                // finished
                onCountdownFinish();
            }
        };
        // Started immediately, so the countdown begins when the screen is created rather than when
        // it becomes visible.
        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; the countdown is not resumed
        // here.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed(){
        // Back never leaves directly. It shows the exit dialog and pauses, and the countdown stays
        // stopped if the dialog is dismissed.
        DialogCerrarRutina dialog = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows a custom exit dialog entirely in its constructor. It reaches the activity's
     * flags and navigation through the enclosing instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back dismisses it like the close button, without resuming the
            // countdown.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show without the default
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Botón cerrar
            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Cerrar rutina
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            salir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops the timer so that onCountdownFinish does not open the next pause
                    // screen while the routine is left.
                    isCanceled = true;
                    // Returns to the Clase10ActivityEntreno13 screen and finishes this one, so
                    // back does not come back here.
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });
            // Continuar rutina
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only dismisses the dialog; the countdown stays paused until the continue
                    // button is pressed.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called when a timer finishes. It empties the bar, then plays the whistle and speaks the next
     * exercise if those preferences are on; both default to true when unset. Finally it replaces
     * this screen with Pause_21.
     */
    private void onCountdownFinish(){
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String ejercicioVoz = ejercicioNext;
            ttsManager.initQueue(pausa + ejercicioVoz);
        }
        Intent i = new Intent(MainActivity20.this, Pause_21.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Builds the ad request with DEVICE_ID registered as a test device before loading the
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad events change nothing on this screen.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

        });
    }

    // Para ADD
    @Override
    public void onResume() {
        super.onResume();

        // Forwards the activity's resume to the banner; onPause and onDestroy do the same with
        // pause and destroy, so the banner follows the screen's lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner while the screen is not in the foreground.
        super.onPause();

        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, after the screen is finished or
        // replaced.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
