/*
 * Runs one timed exercise step of a workout sequence. It shows the exercise name, a looping GIF
 * read from assets, and a 35-second countdown whose seconds and progress bar update on each tick.
 * The isPaused/isCanceled flags are read by whichever timer is running: any button that sets them
 * makes that timer cancel itself on its next tick, and the continue button builds a new timer from
 * timeRemaining. When the countdown ends, or an arrow is tapped, the screen may whistle and speak,
 * then opens Pause_15 or Pause_14 and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity14 extends AppCompatActivity {

    /**
     * Shown rotated 180 degrees and set from the remaining time on every unpaused tick.
     */
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set to 35 in onCreate. It gives both the starting time and the
     * progress divisor.
     */
    private int duration;
    /**
     * Default preferences, read for the "voz" (voice) and "pito" (whistle) flags, both treated as
     * true when absent.
     */
    private SharedPreferences sharedPref;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Filled in onCreate. Name, desc, gif and video are forwarded to DetailActivityClases, and
     * ejercicioNext is the name spoken when moving forward to Pause_15.
     */
    String ejercicioName, ejercicioDesc, ejercicioNext, ejercicioGif, ejercicioVideo;

    private AdView mBottomBanner; //banner de anuncio

    private TTSManager ttsManager = null; //Manejo de la voz

    /**
     * Set by every button that interrupts the exercise. A running timer checks it on each tick and
     * cancels itself when it is true, so a pause takes effect at the next tick rather than at
     * once.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving for a pause screen or choosing exit. Like isPaused, it stops the timer on
     * its next tick, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick. The continue button starts its new timer
     * from this value, and it stays 0 until a tick has run.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently running; it is replaced, not restarted, each time continue is pressed.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //bloquea el cambio de orientacion
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //A que Clase de ejercicio tiene que apuntar la actividad
        ejercicioName = getResources().getString(R.string.barra_m8_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_1);
        ejercicioGif = "barra_m8_1.gif";
        ejercicioVideo = "EM6dZSEsgFk";

        ejercicioNext = getResources().getString(R.string.barra_m8_1);

        /**
         * Carga la imagen de fondo
         */
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        /**
         * Nombre del ejercicio
         */
        final TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) this.findViewById(R.id.gifImageView);
        // The whole GIF is read into memory and handed to the view. If the asset cannot be opened,
        // the IOException is ignored and the screen simply has no animation.
        try {
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Guarda en las valiables lo mismo dado arriba
        final String title = ejercicioName;
        // These final locals are what the info listener below captures and copies into the detail
        // Intent.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer14 = (ImageView) findViewById(R.id.ejer14);
        ejer14.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen stops the GIF and sets isPaused, so the countdown cancels on
        // its next tick. The user must press continue to resume from timeRemaining.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity14.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity14.this);
        // Duration is 35 seconds, so the first timer below runs for 35 * 1000 = 35000 ms.
        duration = Integer.parseInt("35");

        /**
         * cuadro de dialogo de informacion de esta clase
         */
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);

        // Showing the class info dialog pauses the same way as the detail screen does. Resuming
        // still requires the continue button.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno5(MainActivity14.this);
            }
        });

        /**
         * Publicidad
         */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        /**
         * Boton continuar el contador
         */
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes by clearing both flags and starting a fresh timer from timeRemaining. The old
        // timer is cancelled first so two timers never tick and write the same views.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                long timeLeft = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Remaining ms is divided by duration * 10 = 350. At 35000 ms this
                            // gives 100 and the text shows 35; at 17500 ms it gives 50 and the
                            // text shows 17. The bar therefore runs from 100 down to 0 with the
                            // timer.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // The flags are checked before any view is touched, so a paused
                            // display keeps its last value and timeRemaining is not overwritten.
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Announces the resume through the TTS manager only when the voice preference is
                // on.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeech);
                }
            }
        });

        /**
         * Boton pausar el contador, reanudar cuando se toca otro.
         */
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Only raises isPaused, so the running timer stops at its next tick and timeRemaining
        // keeps the value of the last tick.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeech);
                }
                isPaused = true;
            }
        });

        /**
         * boton para ir al descaso atras
         */
        ImageView left = (ImageView) findViewById(R.id.left);
        // Sets both flags so the running timer cancels on its next tick. It then speaks the pausa
        // string followed by this exercise's name and moves back to Pause_14 with no transition
        // animation.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String name = ejercicioName;
                    ttsManager.initQueue(textToSpeech + name);
                }
                Intent intent = new Intent(MainActivity14.this, Pause_14.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /**
         * Boton para ir al descaso adelante
         */
        ImageView right = (ImageView) findViewById(R.id.right);
        // Same path as a finished countdown, but without the whistle. It goes forward to Pause_15
        // and announces ejercicioNext.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeech = getResources().getString(R.string.pausa);
                    String name = ejercicioNext;
                    ttsManager.initQueue(textToSpeech + name);
                }
                Intent intent = new Intent(MainActivity14.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        /**
         * cuadro de dialogo de advertencia al cerrar el enteno
         */
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

        // Shows the exit dialog and pauses. If the dialog is dismissed, the timer stays stopped
        // until continue is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /**
         * Boton para compartir desde la app
         */
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses the exercise before handing a plain-text share Intent to the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // rotar 180 grados la barra de progreso
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // Create TTS instance and initialise
        ttsManager = new TTSManager();
        ttsManager.init(this);

        int time = 1 * duration * 1000;

        // The first timer has the same tick logic as the one built by continue. Both end in
        // onCountdownFinish.
        countDownTimer = new CountDownTimer(time, 100) {
            public void onTick(long millisUntilFinished) {
                // Check if the timer should be paused
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Update the time remaining
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancel the timer
                    cancel();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();
    }

    /**
     * Metodos para que el gif inicia y pare
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animates while the activity is visible and is stopped in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * lanza el cuadro de dialogo de advertencia al cerrar el enteno
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. It shows the exit dialog
        // and pauses instead.
        new DialogCerrarRutina(MainActivity14.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * CuadroDedialogo de advertencia al cerrar el enteno
     */
    private class DialogCerrarRutina {
        /**
         * Constructing the object builds and shows the dialog. Callers create it and keep no
         * reference.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The back key can also dismiss the dialog. Like the close and continue buttons, this
            // leaves isPaused set, so the countdown stays stopped.
            dialog.setCancelable(true);
            // The transparent window background lets the dialog layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the run canceled so no later tick updates the views. It then returns
                    // to Clase9ActivityEntreno5 and finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno5.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Called from either timer's onFinish. It empties the bar, whistles if "pito" is on, speaks
     * pausa plus ejercicioNext if "voz" is on, then opens Pause_15 and finishes, so the sequence
     * advances on its own.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String textToSpeech = getResources().getString(R.string.pausa);
            String name = ejercicioNext;
            ttsManager.initQueue(textToSpeech + name);
        }

        Intent intent = new Intent(MainActivity14.this, Pause_15.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Setup the bottom small banner
     */
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID through addTestDevice before the banner loads it.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // The banner follows the activity lifecycle: it resumes here, pauses in onPause and is
        // destroyed in onDestroy, each time only when it exists.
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

    /**
     * Identifier passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
}
