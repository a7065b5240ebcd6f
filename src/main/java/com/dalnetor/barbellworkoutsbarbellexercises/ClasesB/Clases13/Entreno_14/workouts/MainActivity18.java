/*
 * Runs one timed barbell exercise screen: it shows the exercise's animated GIF, counts down 35
 * seconds with a progress bar and seconds label, and then moves to the next rest screen. Two
 * boolean flags, isPaused and isCanceled, are shared by every button, the close dialog and the
 * countdown timers. Each tick reads those flags, so buttons only set them and never stop a timer
 * directly. The continue button starts a fresh timer from the last saved remaining time. Finishing
 * the countdown, skipping forward or back, or leaving through the dialog each finish this activity
 * after starting the next screen.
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    /**
     * Exercise data filled in by onCreate; ejercicioNext is the name spoken when moving forward,
     * while ejercicioName is spoken when moving back.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in whole seconds; both the timer length and the progress divisor are
     * derived from it.
     */
    private int duration;
    private GifImageView gifImageView;
    /**
     * Apart from continue, timers never stop from outside. Each tick checks these flags and
     * cancels itself, so a pause takes effect at the next tick, up to 100 ms later.
     */
    private boolean   isPaused = false;
    private boolean   isCanceled = false;

    /**
     * Milliseconds left as of the last tick that ran while not paused; the continue button
     * restarts from this value. It stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by each press of continue, so this always points at the most recently started
     * timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait keeps rotation from recreating the activity, which would restart the
        // countdown from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m2_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m2_7);

        ejercicioGif = "barra_m2_7.gif";
        ejercicioVideo = "vrF4ay46-Mu";
        ejercicioNext = getResources().getString(R.string.barra_m2_10);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_13);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The whole GIF asset is read into memory, because the view is fed a byte array rather
            // than a stream.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {}

        // Local copies of the fields are made final so the anonymous click listener below can
        // capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final ImageView button = (ImageView) findViewById(R.id.ejer18);
        button.setImageResource(R.drawable.ic_tool_8);

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();


                // Pauses the countdown before the detail screen opens; the timer is not resumed on
                // return, so the user must press continue.
                isPaused = true;


                Intent InfoActivity = new Intent(MainActivity18.this, DetailActivityClases.class);
                InfoActivity.putExtra("titulo", title);
                InfoActivity.putExtra("desc", desc);
                InfoActivity.putExtra("gif", gif);
                InfoActivity.putExtra("video", video);
                startActivity(InfoActivity);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String segundos = "35";
        // Parses a fixed string, so duration is always 35 here; a non-numeric value would throw
        // NumberFormatException during onCreate.
        duration = Integer.parseInt(segundos);

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);

        // Agregar OnClickListener al botón
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            gifImageView.stopAnimation();
            isPaused = true;
                // Intent al diálogo emergente
                new DialogInfoClase13Entreno14(MainActivity18.this);
            }
        });

        // AdBanner - (START)
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // AdBanner - (END)

        ImageView buttonC = (ImageView) findViewById(R.id.continuar);
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reads the saved remaining time before cancelling the old timer, so the new timer
                // resumes from where the last active tick left off.
                long tiempo = timeRemaining;

                if (countDownTimer != null) {
                    // The old timer is cancelled right away instead of waiting for its next tick,
                    // because isPaused and isCanceled were just cleared and it would otherwise
                    // keep running alongside the new one.
                    countDownTimer.cancel();
                }
                // The tick and finish logic repeats the timer built at the end of onCreate; any
                // change to one must also be made to the other.
                countDownTimer = new CountDownTimer(tiempo, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Mostrar los segundos restantes en el TextView
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calcular el progreso en función del tiempo restante y la duración total
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Guardar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                };

                countDownTimer.start();

                // The "voz" preference turns spoken cues on and defaults to true when it was never
                // set.
                boolean vozWeiter = sharedPref.getBoolean("voz", true);
                if (vozWeiter) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created later in onCreate, but clicks are only handled after
                    // onCreate returns, so it is set by the time this runs.
                    ttsManager.initQueue(weiter);
                }
            }
        });

        ImageView buttonPa = (ImageView) findViewById(R.id.pausa);
        buttonPa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                boolean vozPausa = sharedPref.getBoolean("voz", true);
                if (vozPausa)
                {
                    String Pausa = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(Pausa);
                }
                // The flag is set after the voice cue is queued; the running timer stops at its
                // next tick and timeRemaining keeps its last value for continue.
                isPaused = true;

            }
        });

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well as isPaused means any timer still running cancels
                // itself on its next tick after this activity has finished.
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true); //True es el valor predeterminado
                if (voz) {
                    String pausa = getResources().getString(R.string.pausa);
                    String Ejercicio = ejercicioName ;
                    // The spoken cue joins the pause text directly to the current exercise name,
                    // with no separator added here.
                    ttsManager.initQueue(pausa + Ejercicio);
                }
                // Going back leads to the Pause_18 rest screen, while going forward and the
                // natural end both lead to Pause_19.
                Intent i = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(i);
                // Passing 0 for both animations removes the transition, so the screens switch
                // without a visible slide.
                overridePendingTransition(0, 0); // Transisión vacía
                finish();
            }
        });
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz", true); //True es el valor predeterminado
                if (voz) {
                    String pausa = getResources().getString(R.string.pausa);
                    // Skipping ahead announces the next exercise, matching what onCountdownFinish
                    // says when the timer runs out.
                    String Ejercicio = ejercicioNext;
                    ttsManager.initQueue(pausa + Ejercicio);
                }
                Intent stop = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(stop);
                overridePendingTransition(0, 0); // Transisión vacía
                finish();
            }
        });



        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                // Closing only pauses the countdown; it is cancelled only if the dialog's exit
                // button is pressed.
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);

        // Agregar OnClickListener al botón
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Crear un intent
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                // Configurar el texto a compartir
                String websiteText = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                // Asignar el texto a compartir al intent
                sharingIntent.putExtra(Intent.EXTRA_TEXT, websiteText);

                // Iniciar el chooser de compartir
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer runs for the full duration in milliseconds (35 × 1000 = 35000) and ticks
        // every 100 ms.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Mostrar los segundos restantes en el TextView
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calcular el progreso en función del tiempo restante y la duración total
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }

        };

        countDownTimer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible again, including after the detail
        // screen or share chooser.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    //---------------------------------------------------------------------------------//
    //---------------------- PAUSAR BOTON ATRAS - (START) -----------------------------//
    //---------------------------------------------------------------------------------//
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of finishing, back opens the confirmation
        // dialog and pauses the countdown.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Confirmation popup for leaving the workout; it holds no state and exists only to build and
     * show the dialog in its constructor.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed with back or an outside touch; like the close
            // and continue buttons, this leaves the countdown paused.
            dialog.setCancelable(true);

            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(colorDrawable);

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing does not clear isPaused, so the countdown stays stopped until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer canceled so that, once the activity is gone, it stops at its
                    // next tick.
                    isCanceled = true;
                    // Ir a la actividad deseada
                    Intent intent = new Intent(getApplicationContext(), Clase13ActivityEntreno14.class);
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
     * Runs when a timer reaches zero without being canceled; it resets the bar, plays the optional
     * whistle and voice cue, then moves to the next rest screen just as the forward button does.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The "pito" preference controls the end whistle and, like "voz", defaults to true.
        boolean vozPito = sharedPref.getBoolean("pito", true);
        if (vozPito) {
            SoundPool.playWhistle(getApplicationContext());
        }

        boolean voz = sharedPref.getBoolean("voz", true);
        if (voz) {
            String pausa = getResources().getString(R.string.pausa);
            String Ejercicio = ejercicioNext ;
            ttsManager.initQueue(pausa + Ejercicio);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0); // Transisión vacía
        // Finishing here removes this exercise from the back stack, so back on the rest screen
        // does not return to a finished countdown.
        finish();

    }

    //---------------------------------------------------------------------------------//
    //--------------------------------- AdBanner - (START) ---------------------------//
    //---------------------------------------------------------------------------------//
    private void setUpBottomBanner() {
        // Marks the given device as a test device, so ads on that device come back as test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(MainActivity18.DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is set after loadAd and both callbacks are empty, so ad load and close
        // events have no effect on the screen.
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
        // The banner is forwarded the activity's lifecycle; the null checks guard against these
        // callbacks running before onCreate has set the field.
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
            // Destroying the banner releases its resources when the activity ends, after any of
            // the paths that call finish.
            mBottomBanner.destroy();
        }
    }
    //---------------------------------------------------------------------------------//
    //--------------------------------- AdBanner - (END) -----------------------------//
    //---------------------------------------------------------------------------------//


}
