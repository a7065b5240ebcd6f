/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and a looping GIF
 * loaded from assets, counts down 35 seconds on a label and a progress bar, then moves on to the
 * Pause_20 screen. Buttons stop the countdown by setting the shared isPaused and isCanceled flags,
 * which the timer checks on each tick, and a continue button rebuilds the timer from the last
 * remaining time it recorded. Left and right buttons jump to Pause_19 or Pause_20, and the close
 * button or back key opens a dialog that can leave for ClaseB_15Activity. Spoken cues and a
 * whistle depend on the "voz" and "pito" preferences, both on by default, and a bottom banner ad
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {
    private com.google.android.gms.ads.AdView mBottomBanner;
    /**
     * Added to every ad request built by setUpBottomBanner as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private TextView textView;
    private ProgressBar progressBar;

    private TTSManager ttsManager = null;

    private SharedPreferences sharedPref;

    /**
     * Countdown length in seconds, set once in onCreate; it sets the first timer's length and
     * scales the progress value.
     */
    private int duration;

    private GifImageView gifImageView;

    /**
     * Set by every control that interrupts the exercise; a running timer sees it on its next tick
     * and cancels itself.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left, so a timer still ticking stops even if isPaused were
     * cleared.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a running tick, and 0 until the first tick; the continue
     * button restarts from it, so up to one 100 ms tick may be counted again.
     */
    private long timeRemaining = 0;
    /**
     * Always the most recent timer; the continue handler cancels and replaces it.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioVideo;
    String ejercicioGif;
    /**
     * Spoken when moving forward, by the right button and by onCountdownFinish.
     */
    String ejercicioNext;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = this.getResources().getString(R.string.barra_m3_21);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_21);
        // Asset path of the GIF, also passed to the detail screen under "gif".
        ejercicioGif = "barra_m3_21.gif";
        ejercicioVideo = "c92QRrBHM30";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_21);


        ImageView Imagenusada = (ImageView) findViewById(R.id.image);
        Imagenusada.setImageResource(R.drawable.clases_b_15);

        TextView TituloDetalle = (TextView) findViewById(R.id.titulo);
        TituloDetalle.setText(ejercicioName);


        // Encuentra la referencia al GifImageView en tu diseño
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // The whole GIF is read into memory and handed to the view as bytes.
            InputStream inputStream = getAssets().open(ejercicioGif); // Ruta al archivo GIF en la carpeta assets
            byte[] gifBytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(gifBytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            // Sin GIF se sigue sin animación
        }

        // Final local copies so the anonymous Info listener can capture them.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;


        //cambiar imagen de Ejercicio

        ImageView iconoEjercicio = (ImageView) findViewById(R.id.ejer19);
        iconoEjercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout Info = (LinearLayout) findViewById(R.id.info);
        Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausa la animación del GIF antes de abrir el detalle
                gifImageView.stopAnimation();
                // After returning from the detail screen the timer stays stopped until continue is
                // pressed, while onStart restarts the GIF.
                isPaused = true; // Pausa el CountDownTimer

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);

                startActivity(intent);
            }

        });





        String interval = "35";
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses "35" to 35, so the first timer runs 35 × 1000 = 35000 ms.
        duration = Integer.parseInt(interval);


        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausa la animación del GIF antes de abrir el diálogo
                gifImageView.stopAnimation();
                isPaused = true; // Pausa el CountDownTimer
                // The dialog object shows itself in its constructor; no reference to it is kept.
                new DialogInfoClase15(MainActivity19.this);

            }
        });

        mBottomBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Obtén una referencia al ImageView
        ImageView imageView = (ImageView) findViewById(R.id.continuar);

        // Continue clears both flags and starts a fresh timer, because a timer that cancelled
        // itself cannot be resumed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reanudar el CountDownTimer
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Usar el tiempo restante almacenado en lugar de la duración original
                long remainingTime = timeRemaining;
                if (countDownTimer != null) {
                    // Needed when continue is pressed while a timer is still running: with
                    // isPaused now false, the old timer would not stop itself and two timers would
                    // update the views.
                    countDownTimer.cancel();
                }
                // Same tick and finish handling as the first timer in onCreate, but it starts from
                // timeRemaining instead of the full duration.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    @Override
                    public void onTick(long l) {
                        if (!isPaused && !isCanceled) {
                            // Actualizar la interfaz de usuario con el tiempo restante
                            textView.setText(String.valueOf(l / 1000));
                            // Scales the remaining milliseconds by duration: with 35 s, 35000 /
                            // 350 = 100 at the start and 17500 / 350 = 50 halfway.
                            int progress = (int) (l / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = l;
                        } else {
                            cancel(); // Detener el CountDownTimer si está pausado
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // Speaks the resume cue only when the "voz" preference is on, which is the
                // default.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation(); // Pausar la animación del GIF

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_weiter);
                }
                // Only the flag is set; the timer stops itself on its next tick, and timeRemaining
                // keeps the last running value for continue.
                isPaused = true; // Pausar el CountDownTimer


            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer cannot update views after this activity
                // finishes.
                isPaused = true; // Pausar el CountDownTimer
                isCanceled = true; // Cancelar el CountDownTimer

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioName;
                    // The spoken text is the pause string followed directly by the current
                    // exercise name, with no separator added here.
                    ttsManager.initQueue(sn_weiter + ejercicio);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                // Zero resource ids turn off the transition animation between the two screens.
                overridePendingTransition(0, 0);
                // Finishing removes this screen from the back stack, so back from the pause screen
                // does not return here.
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true; // Pausar el CountDownTimer
                isCanceled = true; // Cancelar el CountDownTimer

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_weiter = getResources().getString(R.string.pausa);
                    String ejercicio = ejercicioNext;
                    // Uses ejercicioNext, which onCountdownFinish also speaks before opening the
                    // same Pause_20 screen.
                    ttsManager.initQueue(sn_weiter + ejercicio);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });





        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog; its buttons decide whether to leave, and the timer stays
                // paused if it is dismissed.
                new MainActivity19.DialogCerrarRutina(MainActivity19.this);

                // Pausar el GIf antes de mostrar el diálogo
                gifImageView.stopAnimation();

                isPaused = true; // Pausar el CountDownTimer
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausa la animación del GIF antes de compartir
                gifImageView.stopAnimation();
                isPaused = true; // Pausa el CountDownTimer
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick which app receives the plain-text share.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // These views are assigned before the first timer starts below, because onTick writes to
        // them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so the bar drains from the opposite end as the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Created in onCreate before any click can reach the handlers that call initQueue.
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // duration is an int, so 35 × 1000 = 35000 ms; ticks come every 100 ms.
        long leftLimit = duration * 1000;

        countDownTimer = new CountDownTimer(leftLimit, 100) {

            @Override
            public void onTick(long l) {
                // Apart from continue, the buttons never cancel the timer directly. It checks the
                // flags on every 100 ms tick and cancels itself, and timeRemaining keeps the last
                // value seen while running.
                if (!isPaused && !isCanceled) {
                    // Actualizar la interfaz de usuario con el tiempo restante
                    textView.setText(String.valueOf(l / 1000));
                    // Same scaling as in the continue handler: 35000 ms gives 100 and 3500 ms
                    // gives 10.
                    int progress = (int) (l / (duration * 10));
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
                    timeRemaining = l;
                } else {
                    cancel(); // Detener el CountDownTimer si está pausado
                }
            }

            @Override
            public void onFinish() {
                // Reached only if the timer runs out without being cancelled by the flags.
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, even if the timer is still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same exit dialog as the close button and
        // pauses the countdown.
        new MainActivity19.DialogCerrarRutina(MainActivity19.this);

        // Pausar el GIf antes de mostrar el diálogo
        gifImageView.stopAnimation();

        isPaused = true; // Pausar el CountDownTimer
    }


    /**
     * Sets the bar to 0, then plays the whistle and the spoken cue according to preferences before
     * moving to the next pause screen.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // aqui pasar a otra activity

        if (sharedPref.getBoolean("voz", true)) {
            String sn_weiter = getResources().getString(R.string.pausa);
            String ejercicio = ejercicioNext;
            ttsManager.initQueue(sn_weiter + ejercicio);
        }

        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishes so the completed exercise is not left on the back stack.
        finish();

    }

    private void setUpBottomBanner() {
        // The request is built with the test device id before the banner starts loading.
        final AdRequest req = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(req);
        // The listener only forwards both callbacks to the base class and adds no behaviour.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle callbacks that run before onCreate has assigned the
        // banner.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pausing the banner while the activity is in the background is the AdView lifecycle
            // call.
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
     * Builds and shows the exit dialog in its constructor; it reads and sets the outer activity's
     * isCanceled flag.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it and leaves the countdown
            // paused.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Encuentra los elementos en el diseño personalizado del cuadro de diálogo
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            // Agrega un OnClickListener al ImageView para cerrar el cuadro de diálogo
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only closes the dialog; the user still has to press continue to
                    // restart the timer.
                    dialog.dismiss(); // Cierra el cuadro de diálogo
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any running timer before the activity finishes, so no tick or
                    // onCountdownFinish can fire afterwards.
                    isCanceled = true; // Cancelar el CountDownTimer

                    // Crea un Intent para volver a la pantalla de la clase
                    Intent intent = new Intent(getApplicationContext(), ClaseB_15Activity.class);

                    startActivity(intent);
                    dialog.dismiss();
                    // Dismissed before finish so the dialog is not left attached to a finishing
                    // activity.
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Like the close icon, this only dismisses; the countdown resumes only through
                    // the continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
