/*
 * Runs one timed barbell exercise step in a workout sequence: it shows the exercise title and an
 * animated GIF from assets, then counts down from a fixed 35 seconds with a progress bar and a
 * seconds label. Pause, info, share, close and back all set the shared isPaused flag. The running
 * CountDownTimer sees that flag on its next tick and cancels itself, leaving the last remaining
 * time in timeRemaining. The continue button builds a fresh timer from that saved value. When time
 * runs out, or the left or right arrow is tapped, it can speak a voice cue, opens the matching
 * pause screen and finishes this activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Every timer, arrow and dialog action here works through the shared isPaused, isCanceled and
 * timeRemaining fields.
 */
public class MainActivity18 extends AppCompatActivity {

    /**
     * Exercise data filled once in onCreate. The title is shown on screen and sent to the detail
     * screen, and ejercicioNext is spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Countdown length in seconds. It sets the first timer's total (duration * 1000 ms) and scales
     * the progress value.
     */
    private int duration;
    /**
     * When either flag is true, the next timer tick cancels the timer instead of updating the UI.
     * isCanceled marks leaving the exercise, and isPaused marks a pause the user can resume.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. The continue button restarts from
     * this value, so it stays 0 until the first such tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Passed to the ad request builder as a test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait. The SuppressLint annotation above silences the lint
        // warning about this fixed orientation.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        // The exercise content is fixed in code rather than read from the launching Intent.
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_9);
        ImageView imagenDetalle = (ImageView)findViewById(R.id.image);
        imagenDetalle.setImageResource(R.drawable.clases_b_13);
        TextView title = (TextView) findViewById(R.id.titulo);
        title.setText(ejercicioName);

        // Obtener la referencia al objeto GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
// Cargar el archivo GIF desde assets como un flujo de bytes
        try {
            // Reads the whole GIF from assets into memory, because GifImageView takes raw bytes.
            // If the asset cannot be opened, the exception is swallowed and the view stays without
            // an animation.
            java.io.InputStream inputStream = this.getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);

            // Asignar el flujo de bytes al objeto GifImageView
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {

        }
        // Final local copies are captured by the anonymous click listener below, which gets the
        // values as they stand at this point.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView ej18 = (ImageView)findViewById(R.id.ejer18);
        ej18.setImageResource(R.drawable.ic_tool_8);
        final LinearLayout layout_imagen = (LinearLayout)findViewById(R.id.info);
        // Tapping the info area freezes the GIF and pauses the countdown before opening the detail
        // screen. The timer stays paused on return until continue is pressed.
        layout_imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Abre una nueva ventana con información del ejercicio
                Intent detailIntent = new Intent(MainActivity18.this, DetailActivityClases.class);
                detailIntent.putExtra("titulo", titulo);
                detailIntent.putExtra("desc", desc);
                detailIntent.putExtra("gif", gif);
                detailIntent.putExtra("video", video);
                startActivity(detailIntent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Each class file uses its own fixed duration. 35 gives a 35,000 ms first countdown.
        duration = Integer.parseInt("35");  // Cada clase es diferente
        ImageView dialog_Clase_info = (ImageView)findViewById(R.id.buttonInfoClases);
        dialog_Clase_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Pauses the countdown and animation first, so the timer does not run while the
                // info dialog is open.
                DialogInfoClase13Entreno13 dialogInfoEntreno = new DialogInfoClase13Entreno13(MainActivity18.this);
            }
        });
        // CONFIGURACION DE ANUNCIOS
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //FIN CONFIGURACION DE ANUNCIOS
        //OBTENER EL BOTON QUE CONTINUA
        ImageView continuar_ejercicio = (ImageView)findViewById(R.id.continuar);
        // Resume works by building a new timer from timeRemaining, because the old one cancelled
        // itself on a paused tick. The old instance is cancelled first so two timers never tick
        // against the same fields.
        continuar_ejercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the milliseconds left onto a value from 100 down to 0. With
                            // duration 35, 17,500 ms gives 17500 / 350 = 50.
                            int p = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(p);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //SONIDOS EN INICIO
                if (sharedPref.getBoolean("voz", true)) {
                    String textGo = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textGo);
                }
            }
        });
        //FIN DE CONTINUAR
        //PAUSAR
        ImageView pausar = (ImageView)findViewById(R.id.pausa);
        // Pausing stops the GIF and sets the flag, but leaves the timer alive until its next tick,
        // within about 100 ms, so it cancels itself.
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String textGo = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textGo);
                }
                isPaused = true;
            }
        });

        //IZQUIERDA
        ImageView next_izquierda = (ImageView)findViewById(R.id.left);
        next_izquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes any pending tick cancel the timer, so it cannot fire
                // onCountdownFinish after this screen has handed off.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textGo = getResources().getString(R.string.pausa);
                    String tetx_next_exercise = ejercicioName;
                    ttsManager.initQueue(textGo+tetx_next_exercise);
                }
                // The left arrow goes back to the pause screen before this exercise. The spoken
                // cue names the current exercise, which is the one the user will repeat.
                Intent Intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(Intent);
                overridePendingTransition(0, 0);
                // Finishing replaces this screen rather than stacking it, and
                // overridePendingTransition(0, 0) above makes the switch instant.
                finish();
            }
        });
        //DERECHA
        ImageView next_derecha = (ImageView)findViewById(R.id.right);
        next_derecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String textGo = getResources().getString(R.string.pausa);
                    String tetx_next_exercise = ejercicioNext;
                    ttsManager.initQueue(textGo+tetx_next_exercise);
                }
                // The right arrow skips ahead to the same pause screen that a finished countdown
                // opens, announcing the next exercise.
                Intent Intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(Intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // ON CLICK DIALOG EXIT
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog builds and shows itself inside its constructor, so the local
                // reference is never used again.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);


                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        ImageView share_button = (ImageView)findViewById(R.id.buttonShare);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });
        // The 180-degree rotation flips the bar, so it drains in the opposite direction as p falls
        // toward 0.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Listeners that call ttsManager only run after onCreate returns, so creating it here is
        // early enough for them.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // The first countdown starts straight away when the activity is created, ticking every 100
        // ms over duration seconds.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int p = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(p);
                    timeRemaining = millisUntilFinished; // Aquí se actualiza el valor de timeRemaining
                } else {
                    // A paused tick stops the timer for good. It never writes timeRemaining, so
                    // the last unpaused value is the one kept.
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
        // Iniciar la animación del objeto GifImageView
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detener la animación del objeto GifImageView
        gifImageView.stopAnimation();
    }

    /**
     * Confirmation dialog for leaving the routine, opened from the close button and from the back
     * key.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Dismissing it by tapping outside or with back leaves the exercise paused. Only the
            // continue button restarts the countdown.
            dialog.setCancelable(true);
            // A transparent window background lets the rounded or shaped layout show without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView dialog_button_cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button dialog_button_salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button dialog_button_continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            dialog_button_cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog_button_salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the run as cancelled so the paused timer cannot restart from a tick
                    // before this activity finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno13.class));
                    dialog.dismiss();
                    finish();
                }
            });

            dialog_button_continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // ON CLICK EXIT
    @Override
    public void onBackPressed() {
        // Back no longer leaves directly. It opens the exit confirmation and pauses the countdown
        // and animation.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Runs when a timer counts down to zero without being cancelled. The bar is set to 0 because
     * the last tick may have landed just above zero.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);


        //SONIDOS EN FINAL
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        //Suena solo si se ha especificado el ajuste
        if (sharedPref.getBoolean("voz", true)) {
            String textGo = getResources().getString(R.string.pausa);
            String tetx_next_exercise = ejercicioNext;

            ttsManager.initQueue(textGo+tetx_next_exercise);
        }
        // IR AL SIGUIENTE EJERCICIO
        startActivity(new Intent(this, Pause_19.class));
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // The test-device entry makes requests from that device return test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so ad load and close events trigger no action here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // The banner may still be null if the activity is resumed without onCreate having assigned
        // it. The same guard protects pause and destroy.
        if (mBottomBanner !=null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner !=null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is torn down.
        if (mBottomBanner !=null) {
            mBottomBanner.destroy();
        }
    }
}
