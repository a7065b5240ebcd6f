/*
 * Runs one timed barbell exercise screen: it shows the exercise title, loops its GIF from assets,
 * and counts down 35 seconds on a text field and a progress bar. Two countdown timers share the
 * isPaused and isCanceled flags and the timeRemaining field: the first starts in onCreate, and
 * each press of continue replaces it with a new timer that starts from the last remaining time.
 * Pause, info, share, close and back only set isPaused, and the running timer cancels itself on
 * its next tick. When the countdown ends, or on the right arrow, the screen announces the next
 * exercise and moves to Pause_3. The left arrow moves to Pause_2, and the close dialog returns to
 * Clase13ActivityEntreno14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity2 extends AppCompatActivity {

    /**
     * Exercise texts set once in onCreate; the info button, the GIF loader and the spoken
     * announcements read them.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Created near the end of onCreate, so it exists before any click handler can call initQueue
     * on it.
     */
    private TTSManager ttsManager = null;
    /**
     * Tick guard: a true value makes the running timer cancel itself. Only continue sets it back
     * to false.
     */
    private boolean isPaused = false;
    /**
     * Set by screen exits (arrows, dialog exit) so that the timer stops and does not fire
     * onCountdownFinish after the activity has moved on.
     */
    private boolean isCanceled = false;

    private GifImageView gifImageView;
    /**
     * Exercise length in seconds. It is used for the timer length and as the divisor that scales
     * the progress bar.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Milliseconds left as of the latest tick, written by both timers. Continue reads it to resume
     * where the count stopped; it is 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    // Este es para la publicidad
    private AdView mBottomBanner;

    // Dispositivo de prueba para los anuncios
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicioNext is read from the same string resource as the name, so both arrows and the
        // finish announcement speak the same exercise name.
        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_1);

        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory before handing it to the view. If the read
            // fails, the view shows nothing and the countdown still starts.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final copies let the anonymous info listener below capture the exercise data.
        final String title = ejercicioName;
        final String description = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        // foto Equipamiento
        ((ImageView) findViewById(R.id.ejer2)).setImageResource(R.drawable.ic_tool_8);

        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opening the detail screen stops the timer by way of isPaused. Coming back does
                // not restart it; the user must press continue.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity2.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", description);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);

                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity2.this);

        // Duración del ejercicio en segundos
        String valor = "35";

        // 35 seconds here makes durationMillis 35000 and the progress divisor 350.
        duration = Integer.parseInt(valor);

        // Botón de información de la clase
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Constructing the dialog is the whole call; the timer is paused first, the same
                // way the other overlays pause it.
                DialogInfoClase13Entreno14 infoClase13Entreno14 = new DialogInfoClase13Entreno14(MainActivity2.this);
            }
        });
        // anuncios...
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reanudar la animación del GifImageView
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Obtener el timeRemaining almacenado previamente
                long timeRemaining = MainActivity2.this.timeRemaining;

                // Reiniciar el CountDownTimer con el timeRemaining almacenado
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the stored remaining time with 100 ms ticks, so a pause at 12400 ms
                // resumes at 12400 ms rather than at the full 35000.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Apart from continue, a timer is never stopped from outside; it stops
                        // itself on its next tick once either flag is set. After pausing, the old
                        // timer may run one more tick before it sees the flag.
                        if (isPaused || isCanceled) {
                            cancel(); // Cancelar la cuenta regresiva
                            return;
                        }
                        textView.setText(String.valueOf(millisUntilFinished / 1000));

                        // Scales the remaining time to a percentage: 35000 / 350 = 100 at the
                        // start, 17500 / 350 = 50 halfway, and 349 ms or less gives 0.
                        int progress = (int) (millisUntilFinished / (duration * 10));
                        progressBar.setProgress(progress);

                        // Actualizar el timeRemaining
                        MainActivity2.this.timeRemaining = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }


                }.start();

                // The "voz" preference defaults to true, so voice prompts play unless the user has
                // stored false.
                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener texto del sharedpreference string para hablar
                    String voiceText = MainActivity2.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voiceText);
                }


            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Detener la animación del GifImageView
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener texto del sharedpreference string para hablar
                    String voiceText = MainActivity2.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voiceText);
                }
                // The running timer is not cancelled here. It stops itself on its next tick, after
                // at most one more update of the display and timeRemaining.
                isPaused = true;
            }
        });


        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so that the old timer cancels itself instead of reaching
                // onCountdownFinish after this activity has finished.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener texto del sharedpreference string para hablar
                    String voiceText = MainActivity2.this.getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // The "pausa" prompt is joined directly to the current exercise name, with no
                    // separator added here.
                    ttsManager.initQueue(voiceText + ejercicio);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_2.class);
                startActivity(intent);

                // Passing zero for both animations makes the switch to the rest screen instant.
                // finish() removes this screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    // Obtener texto del sharedpreference string para hablar
                    String voiceText = MainActivity2.this.getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    // Announces ejercicioNext, the same prompt onCountdownFinish uses, because
                    // this arrow skips straight to the post-exercise rest screen.
                    ttsManager.initQueue(voiceText + ejercicio);
                }

                Intent intent = new Intent(MainActivity2.this, Pause_3.class);
                startActivity(intent);

                overridePendingTransition(0, 0);
                finish();
            }
        });

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Building DialogCerrarRutina shows it right away. The timer then stays stopped
                // until continue is pressed, even if the dialog is just dismissed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity2.this);

                // Detener la animación del GifImageView
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Detener la animación del GifImageView
                gifImageView.stopAnimation();
                isPaused = true;

                // Opens the system chooser to share a plain-text store link. The timer stays
                // paused on return.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }

        });
        //duracion del temporizador
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar drains in the opposite direction from its normal fill as
        // progress drops from 100 toward 0.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // duration is an int, so this multiplication is done in int before widening; 35 * 1000 =
        // 35000 ms.
        long durationMillis = duration * 1000;

        // The first timer, started right away. Continue later replaces it using the same tick
        // logic.
        countDownTimer = new CountDownTimer(durationMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel(); // Cancelar la cuenta regresiva
                    return;
                }
                // Integer division truncates, so 34999 ms shows 34 and the last second before
                // finishing shows 0.
                textView.setText(String.valueOf(millisUntilFinished / 1000));

                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);

                // Actualizar el timeRemaining
                timeRemaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }


        }.start();

    }

    /**
     * Ties the GIF animation to visibility. The GIF restarts on every return to the foreground,
     * even while the countdown is paused.
     */
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }

    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {

        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);

        // Detener la animación del GifImageView
        gifImageView.stopAnimation();
        isPaused = true;


    }

    /**
     * Shared end-of-exercise path, called from either timer's onFinish. It routes to Pause_3, the
     * same as the right arrow.
     */
    private void onCountdownFinish() {

        // Clears the bar, since the last tick can leave a small nonzero value such as 1 at 350 ms.
        progressBar.setProgress(0);

        // The whistle and the voice prompt are separate preferences, "pito" and "voz"; each
        // defaults to true, so either, both or neither may play.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String voiceText = MainActivity2.this.getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(voiceText + ejercicio);
        }

        Intent intent = new Intent(MainActivity2.this, Pause_3.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {

        // Builds a banner request with DEVICE_ID registered as a test device, then loads it into
        // the bottom view.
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

    /**
     * onResume, onPause and onDestroy forward the activity lifecycle to the banner. The null
     * checks cover a layout that lacks the banner view.
     */
    public void onResume() {
        super.onResume();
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

    //Cuadro de dialog para Cerrar la rutina.
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            //Se obtienen los widgets con los que se va a interactuar
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Método para cerrar este cuadro de dialog y volver al entreno
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing or continuing only dismisses the dialog. isPaused stays true, so the
                    // countdown resumes only through the continue button.
                    dialog.dismiss();
                }
            });

            //Método para volver a la pantalla de entreno de la rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Establecer la bandera isCanceled en true
                    isCanceled = true;

                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno14.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.show();

        }
    }
}
