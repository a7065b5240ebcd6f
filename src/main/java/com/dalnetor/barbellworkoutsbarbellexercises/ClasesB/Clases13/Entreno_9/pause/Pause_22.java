/*
 * Runs a 60-second rest countdown on a workout screen that shows an exercise title and looping
 * GIF, then opens MainActivity22 when the time runs out. onCreate wires everything. A
 * CountDownTimer ticking every 100 ms updates a seconds label and a progress bar, and stores the
 * time left in timeRemaining. The shared isPaused and isCanceled flags are set by the info, share,
 * pause, close, back and navigation controls, and they make the next tick cancel the timer.
 * Continue builds a fresh timer from timeRemaining, while the whistle and spoken cues depend on
 * the "pito" and "voz" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.DialogInfoClase13Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Keeps the timer, flags and views as fields so the anonymous listeners and both timers created in
 * onCreate can read and change the same state.
 */
public class Pause_22 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Set once in onCreate and reused by every tick to scale the progress bar, so it must stay the
     * full rest length rather than the time left.
     */
    private int duration; /* duration in seconds */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Orientación */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken only by the Left button, which goes back to MainActivity21.
        // ejercicioName is the title shown here and the name spoken whenever the screen moves on
        // to MainActivity22.
        ejercicio0Name = getResources().getString(R.string.barra_m6_10);
        ejercicioName = getResources().getString(R.string.barra_m6_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8);
        ejercicioGif = "barra_m6_8.gif";
        ejercicioVideo = "w8tq3-9aLWc";

        /* Titulo */
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        /* ACTIVITY GIF */
        /* Gif Activity */
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes;
        {
            // The GIF is read whole from assets into a byte array before it is handed to the view.
            // If the asset cannot be opened, the exception is caught and the rest of the screen
            // still loads without an animation.
            try {
                bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
                gifImageView.setBytes(bytes);
                gifImageView.startAnimation();
            } catch (IOException e) {
            }
        }

        /* ACTIVITY GIF */
        /* Tint */
        ImageView img = (ImageView) findViewById(R.id.ejer22);
        img.setImageResource(R.drawable.ic_ejercicios);
        img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        /* ACTIVITY GIF */
        /* IMG */
        ImageView image = (ImageView)findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        /* Detail */
        final String titulo2 = ejercicioName;
        // Final copies so the anonymous info listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* Stop Gif when put info */
                gifImageView.stopAnimation();
                // Setting isPaused does not stop the timer at once: the next onTick sees the flag
                // and cancels it, and only the Continue button starts counting again.
                isPaused = true;

                Intent intent = new Intent(Pause_22.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        /* ADMOB */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /* Text Pausa */
        TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);

        /* sharedPref */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_22.this);

        /* duration: duración de pausa */
        duration = Integer.parseInt("60");

        /* ProgressBar */
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees mirrors the bar, so it drains toward the opposite end from its
        // default direction.
        progressBar.setRotation(180);

        /* Timer Segundos */
        textView = (TextView) findViewById(R.id.timer);

        /* TextToSpeech */
        ttsManager = new TTSManager();
        // Created before the timer starts so that onFinish and the buttons can queue speech.
        ttsManager.init(this);

        /* Duración */
        long milisegundos = duration * 1000; /* segundos a milisegundos: 1 seg = 1000 milisegundos! */

        /* Cuadro Info */
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                /* Stop Gif when put info */
                gifImageView.stopAnimation();
                isPaused = true;

                DialogInfoClase13Entreno9 dialog = new DialogInfoClase13Entreno9(Pause_22.this);
            }
        });

        /* CountDownTime  */
        countDownTimer = new CountDownTimer(milisegundos, 100) {
            // Called at the 100 ms interval passed to the constructor above.
            public void onTick(long millisUntilFinished) {
                // Pausing works by cancelling from inside the tick. A cancelled timer object is
                // never restarted; Continue creates a new one instead.
                if (isPaused || isCanceled) { /* isPaused controla la ejecución de CountDownTimer */
                    cancel();
                } else {
                    // Integer division truncates, so with 59,950 ms left the label shows 59, and
                    // it shows 0 during the last second.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration * 10 is 600 for a 60-second rest, so 60,000 ms left gives 100 and
                    // 30,000 ms gives 50. This is the percentage of the full rest still remaining.
                    progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                    // Recorded only on ticks that run, so after a pause it holds the time left at
                    // the last tick before cancel. That value is where Continue resumes.
                    timeRemaining = millisUntilFinished; /* Mientras se ejecuta el contador, va marcando el tiempo restante! */
                }
            }

            public void onFinish() {
                // Both preferences default to true, so the whistle and the voice play when the
                // settings were never changed.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                // finishAffinity closes this activity and those below it in the task, so Back on
                // the next screen does not return here. Passing 0, 0 suppresses the transition
                // animation.
                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        /* BUTTONS */
        /* Button Close */
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the exit confirmation. Setting isPaused keeps the rest from running out
                // and navigating away while the dialog is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);

                /* Stop Gif when put info */
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /* Button Share */
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* Stop Gif when put info */
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store link through the system chooser. The countdown has
                // already been flagged to stop, so it does not advance while the chooser is open.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        /* Button Continue */
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The spoken "continue" cue obeys the same "voz" switch as the other voice
                // prompts.
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts; otherwise its first tick
                // would see them set and cancel it immediately.
                isPaused = false;
                isCanceled=false;
                // Resumes from the last recorded time left. For example, pausing with 42,300 ms
                // left restarts a 42,300 ms timer, so the label continues at 42 and the bar at 70.
                long milisegundos = timeRemaining;

                // Cancels the previous timer in case Continue is pressed while it is still
                // running, so two timers never update the label and bar together.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(milisegundos, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) { /* isPaused controla la ejecución de CountDownTimer */
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            progressBar.setProgress((int) (millisUntilFinished / (duration * 10)));
                            timeRemaining = millisUntilFinished; /* Mientras se ejecuta el contador, va marcando el tiempo restante! */
                        }
                    }

                    // Speaks the exercise name and navigates exactly as the first timer does, but
                    // without the whistle step.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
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

        /* Button Pausa */
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /* Stop Gif when put info */
                gifImageView.stopAnimation();
                // The flag is set before the spoken "pause" cue is queued. The timer stops on its
                // next tick whether or not voice is enabled.
                isPaused = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        /* Button Left */
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting isCanceled as well as isPaused makes any pending tick cancel the timer.
                // finish() rather than finishAffinity keeps the activities below this one in the
                // task.
                isPaused = true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /* Button Right */
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the rest at once and opens the same screen the timer would reach. It
                // closes only this activity, unlike the timer's finishAffinity.
                isPaused = true;
                isCanceled=true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_22.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /* ACTIVITY GIF */
    /* Gif Activity */
    @Override protected void onStart() {
        super.onStart();
        // Restarts only the GIF when the activity becomes visible again. The countdown keeps its
        // paused state, so after returning from the detail screen the user must press Continue.
        gifImageView.startAnimation();
    }

    @Override protected void onStop() {
        super.onStop();
        // Stops the animation while the activity is not visible. Timer state is left untouched.
        gifImageView.stopAnimation();
    }

    /* ACTIVITY GIF */
    /* Back Button Pressed: Cuadro Cerrar */
    @Override
    /* detectar el botón de Retorno del dispositivo */
    public void onBackPressed() {
        // Replaces the default Back behaviour: instead of closing the activity, it shows the exit
        // dialog and pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_22.this);

        /* Stop Gif when put info */
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /* Cuadro de Dialogo Cerrar */
    private class DialogCerrarRutina  {
        /**
         * Builds and shows the dialog inside its constructor, so callers only create an instance.
         * Hiding the title and making the window background transparent leaves only the custom
         * layout visible.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            /* Boton Cerrar */
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            /* Boton Salir */
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            /* Boton Continuar */
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing leaves isPaused set, so the countdown stays stopped until the
                    // screen's Continue button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled is set before leaving so any tick still pending cancels the
                    // timer. This screen then closes and Clase13ActivityEntreno9 opens.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno9.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            /* Para que salga una ventana */
            dialog.show();
        }
    }

    /* Video y Timer */
    private GifImageView gifImageView;
    /**
     * isPaused is set by info, share, pause, close and Back, and cleared only by Continue.
     * isCanceled is set when leaving through Left, Right or the exit dialog, and is also cleared
     * by Continue. Either flag makes the next tick cancel the running timer.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Starts at 0 and is overwritten by every active tick of either timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds only the latest timer; Continue cancels and replaces it.
     */
    private CountDownTimer countDownTimer;

    /* TTS */
    private TTSManager ttsManager = null;

    /* TTS Variables Ejercicio */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    /* Clase AdMod */
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device. The listener's callbacks are empty, so
        // load and close events change nothing on this screen.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Relies on mBottomBanner having been assigned in onCreate just before this method is
        // called.
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
            }
            @Override public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume to the banner. The null check matters only if the banner
        // was never found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner together with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    private AdView mBottomBanner;

    /* Clase AdMod - Código ID - Teléfono */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
}
