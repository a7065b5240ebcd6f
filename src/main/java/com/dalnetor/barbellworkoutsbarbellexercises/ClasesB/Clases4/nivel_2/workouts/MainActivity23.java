/*
 * Runs one timed exercise screen of a barbell superset: it shows the exercise title and an
 * animated GIF read from assets, counts down 35 seconds on a label and a progress bar, then moves
 * on to the Pause_24 screen. The countdown shares the isPaused, isCanceled and timeRemaining
 * fields with the buttons: pausing actions set a flag, the running timer cancels itself on its
 * next tick, and the continue button builds a fresh timer from the last saved remaining time. The
 * left and right buttons jump to the Pause_23 or Pause_24 screens. Spoken cues and the whistle
 * each depend on a preference flag, and a bottom ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Set by the info, pause, close, share, back and navigation actions; a tick that sees it true
     * cancels the timer, so the countdown stops within about one 100 ms tick and stays stopped
     * until the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set only when the screen is being left (left, right, or the exit button in the close dialog)
     * so no tick keeps the countdown going; the continue button resets it together with isPaused.
     */
    private boolean isCanceled = false;
    private GifImageView gifImageView;
    /**
     * Updated only on ticks that run while neither flag is set, so after a pause it holds the last
     * value shown; it stays 0 until the first such tick.
     */
    private long timeRemaining = 0; // aÃ±ade una variable para almacenar el tiempo restante
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise data for this screen; ejercicioNext is the name spoken when moving on to Pause_24.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicioName = getResources().getString(R.string.barra_m7_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_10);
        ejercicioGif = "barra_m7_10.gif";
        ejercicioVideo = "Ai2nNHpF-VI";
        ejercicioNext = getResources().getString(R.string.barra_m7_20);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_04);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Inicializar GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Cargar el archivo gif a un array de bytes
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            // Establecer los bytes en la vista gifImageView y comenzar la animaciÃ³n
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Manejo de excepciÃ³n
        }

        // Final copies of the exercise data, captured by the info listener below and sent as
        // extras to the detail screen.
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView imageView23 = (ImageView) findViewById(R.id.ejer23);
        imageView23.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Detener la animaciÃ³n del GIF
                gifImageView.stopAnimation();
                // The running timer cancels itself on its next tick; coming back from the detail
                // screen does not restart it, only the continue button does.
                isPaused = true;

                // Agregar los extras al Intent
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);

                // Iniciar la actividad
                startActivity(intent);
            }

        });

        // Default preferences hold the "voz" flag that gates the spoken cues and the "pito" flag
        // that gates the whistle, both read as true when absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String tiempo = "35";
        // Exercise length in seconds; it is also the base of the progress divisor, so the bar
        // stays scaled to 0-100 for any value here.
        duration = Integer.parseInt(tiempo);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);


        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;
                // The countdown stays paused after this; only the continue button restarts it.
                new DialogInfoSuperSet(MainActivity23.this);


            }

        });



// invoke the banner

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Called after mBottomBanner is assigned, since setUpBottomBanner loads the ad into that
        // field.
        setUpBottomBanner();

        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                // Clearing both flags before the new timer starts lets its ticks update the views
                // instead of cancelling it.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Restarts from the last remaining time saved by a tick, e.g. pausing at 17400 ms
                // gives a new 17400 ms timer rather than the full 35000.
                long initialTime = timeRemaining;

                // The old timer is cancelled first so two timers cannot run side by side, each
                // writing to the views and each calling onCountdownFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(initialTime, 100) {

                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Percent left: with duration 35 the divisor is 350, so 35000 ms gives
                            // 100, 17500 ms gives 50 and anything under 350 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Guarda el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A paused or abandoned screen stops the timer from inside the tick;
                            // timeRemaining keeps the last unpaused value for the continue button.
                            cancel();
                        }

                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // ttsManager is created at the end of onCreate, so it exists before any click can
                // reach this line.
                boolean sound = sharedPref.getBoolean("voz", true);

                if (sound) {
                String mystring = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(mystring);
                }


            }

        });

        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The GIF stops at once, the timer only at its next tick when it sees isPaused.
                gifImageView.stopAnimation();

                boolean sound = sharedPref.getBoolean("voz", true);

                if (sound) {
                    String mystring = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mystring);
                }

                isPaused = true;
            }

        });

        final ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Both flags are set so the running timer cancels itself rather than reaching
                    // onCountdownFinish after this screen is gone.
                    isPaused = true;
                    isCanceled = true;

                    boolean sound = sharedPref.getBoolean("voz", true);

                    if (sound) {
                        String mystring = getResources().getString(R.string.pausa);
                        // Speaks the pause phrase with the current exercise name, unlike the right
                        // button and onCountdownFinish, which use the next name.
                        ttsManager.initQueue(mystring + ejercicioName);
                    }

                    Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                    startActivity(intent);
                    // Zero animation ids swap screens without a transition; finish() then removes
                    // this screen from the back stack.
                    overridePendingTransition(0, 0);

                    finish();
            }

        });

        final ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same stop-and-leave steps as the left button, but toward Pause_24.
                isPaused = true;
                isCanceled = true;

                boolean sound = sharedPref.getBoolean("voz", true);

                    if (sound) {
                        String mystring = getResources().getString(R.string.pausa);
                        ttsManager.initQueue(mystring + ejercicioNext);
                    }

                    // Same target and spoken text as onCountdownFinish, so skipping ahead and
                    // letting the time run out end in the same place, without the whistle or the
                    // progress reset.
                    Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                    finish();
            }

        });


        final ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the close dialog; the pause set below stays in force after the dialog is
                // dismissed until continue is pressed.
                new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;

            }

        });


        final ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                // Sharing pauses like the other overlays; the chooser sends the store link as
                // plain text.
                isPaused = true;

                String app = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, app);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));


            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotated 180 degrees so the bar is drawn mirrored and empties toward the opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created before the first timer starts because the click handlers and onCountdownFinish
        // call initQueue on it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 s * 1000 = 35000 ms, counted down with a 100 ms tick interval.
        long initialDuration = duration * 1000; // Convert seconds to milliseconds

        countDownTimer = new CountDownTimer(initialDuration, 100) {

            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Guarda el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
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
        // Restarts the GIF whenever the screen becomes visible, independent of isPaused; the
        // countdown is not touched here.
        gifImageView.startAnimation(); // GifImageView
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation(); // GifImageView
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen; it opens the close dialog and
        // pauses, and leaving takes the dialog's exit button.
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the exit confirmation as soon as it is constructed, so callers only create
     * it. The close icon and the continue button just dismiss it, leaving the countdown paused.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =(Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled stops the running countdown at its next tick, so it
                    // cannot launch the next pause screen after the user has left.
                    isCanceled = true;

                    // Opens Clase4ActivityNivel_2, then dismisses the dialog before finishing this
                    // activity.
                    Intent intent = new Intent(getApplicationContext(), Clase4ActivityNivel_2.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();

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
    /**
     * Runs when a timer reaches zero: empties the bar, plays the whistle if "pito" is on, speaks
     * the pause phrase plus the next exercise if "voz" is on, then replaces this screen with
     * Pause_24 without a transition.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        boolean sound = sharedPref.getBoolean("pito", true);

        if (sound) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean speech = sharedPref.getBoolean("voz", true);

        if (speech) {
            String mystring = getResources().getString(R.string.pausa);
            ttsManager.initQueue(mystring + ejercicioNext);
        }

        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);

        finish();
    }

    /**
     * Loads the banner with a request that registers DEVICE_ID as a test device; both listener
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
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
        // The banner is resumed, paused and destroyed along with this activity; each call checks
        // for null first.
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
