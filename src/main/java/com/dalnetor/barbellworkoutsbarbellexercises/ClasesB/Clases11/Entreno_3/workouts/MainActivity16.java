/*
 * Runs one timed exercise screen in a workout sequence. It shows the exercise name, an animated
 * GIF read from assets, and a 35-second countdown drawn as seconds text and a progress bar.
 * Depending on saved preferences, it speaks prompts and plays a whistle. Click handlers and the
 * timer share the isPaused, isCanceled and timeRemaining fields: handlers set the flags, and each
 * timer tick obeys them, stopping itself or saving the time left so that a new timer can resume
 * from it. Finishing the countdown, or pressing left or right, opens a pause screen and finishes
 * this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    // define o tempo
    private int duration;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Click handlers set these two flags and every timer tick reads them; if either is true, the
     * running timer cancels itself on its next tick, so a pause takes effect within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; the continue button starts a fresh
     * timer from this value, which is how a paused countdown resumes where it stopped.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer currently ticking; the continue handler cancels it before replacing it, so
     * two timers never update the views at once.
     */
    private CountDownTimer countDownTimer;

    /**
     * Filled in onCreate; ejercicioNext is what gets spoken before moving to the Pause_17 screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    // Informacion GIFS
    private GifImageView gifImageView;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Paused, resumed and destroyed along with the activity in the lifecycle methods below.
     */
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Ejercicio
        ejercicioName = getResources().getString(R.string.barra_m2_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_4);
        ejercicioGif = "barra_m2_4.gif";
        ejercicioVideo = "lnQN-X_h2qE";
        ejercicioNext = getResources().getString(R.string.barra_m2_4);

        ImageView imageView = findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_11);

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // GifAnimation
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF file is read into memory and handed to the view as bytes; if the asset
        // cannot be opened, the exception is swallowed and onCreate carries on with an empty view.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // InfoClases
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        ImageView iconoClases = findViewById(R.id.ejer16);
        iconoClases.setImageResource(R.drawable.ic_tool_8);

        LinearLayout infoClases = findViewById(R.id.info);
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and sets isPaused, so the countdown
                // halts on its next tick and restarts only through the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // The default preferences hold the "voz" (voice) and "pito" (whistle) switches, each read
        // with a default of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // tempo segundos
        String timerInSeconds = "35";
        // Parsed to 35; the first timer runs for duration*1000 = 35000 ms, and the progress
        // formula divides by duration*10.
        duration = Integer.parseInt(timerInSeconds);

        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog's constructor shows it, so the reference is never used again;
                // isPaused keeps the countdown stopped until continue is pressed.
                DialogInfoGiantSet cruadroDialogInfoEjercicio = new DialogInfoGiantSet(MainActivity16.this);
            }

        });

        // Nuestro bottom banner para este activty
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resuming clears both flags, cancels any earlier timer, and then starts a new one
                // for timeRemaining milliseconds with the same tick logic as the first timer.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Integer division floors the seconds: 34999 ms shows "34".
                            textView.setText("" + millisUntilFinished / 1000);
                            // Maps remaining ms onto a 0 to 100 scale: with duration 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives
                            // 0.
                            long progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress((int) progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The timer stops itself here rather than in the handler that set the
                            // flag, which leaves timeRemaining at the value from the last running
                            // tick.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                String text = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(text);}
            }
        });

        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing only sets the flag; the timer stops on its next tick, and timeRemaining
                // keeps the value the continue button resumes from.
                gifImageView.stopAnimation();
                // voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz){
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);}
                isPaused = true;
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are set before leaving, so the countdown stops updating views on its
                // next tick.
                isPaused = true;
                isCanceled = true;

                // Voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = getResources().getString(R.string.pausa);
                    // The pausa string and the exercise name are joined with no separator before
                    // being queued for speech.
                    ttsManager.initQueue(text + ejercicioName);
                }

                // Left leads to Pause_16, while right and a finished countdown both lead to
                // Pause_17; each turns off the transition animation and finishes this activity.
                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                // Voz
                Boolean voz = sharedPref.getBoolean("voz", true);
                if (voz) {
                    String text = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(text + ejercicioNext);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like the back button: the exit dialog opens and the countdown stops on
                // its next tick.
                DialogCerrarRutina cuadroDialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        // Compartir
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser, after pausing the
                // countdown and the GIF.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar is drawn from the opposite side as its value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // Created after the listeners above that call it; those run only on clicks after onCreate
        // returns, and by then ttsManager is assigned.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Empezamos a nuestro Timer
        countDownTimer = new CountDownTimer(duration*1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + millisUntilFinished / 1000);
                    long progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress((int) progress);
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

    //Lifecycle methods for gif
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates only while the activity is visible: it starts in onStart and stops in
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
        // super is not called, so back never closes the screen directly; it pauses the countdown
        // and opens the exit dialog instead.
        DialogCerrarRutina cuadroDialogCerrarRutina = new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        // Forces the bar empty because the last tick can leave a small value; a tick at 400 ms
        // gives 400/350 = 1.
        progressBar.setProgress(0);
        // The "pito" preference decides whether the whistle plays.
        Boolean vibro = sharedPref.getBoolean("pito", true);
        if (vibro){
            SoundPool.playWhistle(getApplicationContext());
        }

        // Voz
        Boolean voz = sharedPref.getBoolean("voz", true);
        if (voz){
            String text = getResources().getString(R.string.pausa);
            ttsManager.initQueue(text + ejercicioNext);}

        // Reaching zero leads to the same next screen as the right arrow.
        Intent intent = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before the banner loads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so this listener reacts to no ad events.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is null-checked in each lifecycle method before use.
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

    // Cuadro Dialogo CerrarRutina

    private class DialogCerrarRutina {
        /**
         * Creating the object builds and shows the dialog; callers keep no reference, and
         * setCancelable(true) lets back or an outside tap dismiss it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarDialogGridExercise = dialog.findViewById(R.id.buttonCerrar);
            Button salir = dialog.findViewById(R.id.buttonSalir);
            Button continuar = dialog.findViewById(R.id.buttonContinuar);

            cerrarDialogGridExercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only dismisses the dialog; isPaused stays true, so the countdown
                    // stays stopped until the continue button on the main screen.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exiting sets isCanceled so any running timer stops, opens
                    // Clase11ActivityEntreno3, then finishes this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno3.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the close icon: the dialog goes away and the countdown stays paused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
