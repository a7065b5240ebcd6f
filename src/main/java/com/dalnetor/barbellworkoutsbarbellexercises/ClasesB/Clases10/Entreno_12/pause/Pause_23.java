/*
 * Shows a 60-second rest screen before one exercise: a title, an exercise GIF read from the app's
 * assets, an ad banner, and a countdown that updates a number and a progress bar every 100 ms.
 * When the countdown ends, a whistle and the spoken exercise name play if the default shared
 * preferences "pito" and "voz" allow it (both default to true). The screen then opens
 * MainActivity23 and closes the task's activities. All listeners and timers share the fields
 * isPaused, isCanceled and timeRemaining. Buttons only set the flags, the running timer calls
 * cancel() on its next tick, and the continue button builds a new timer from the saved remaining
 * time.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Pause and resume rely only on the three shared fields isPaused, isCanceled and timeRemaining,
 * which every button and both timer bodies read or write on the main thread.
 */
public class Pause_23 extends AppCompatActivity {
    /**
     * Both names are read from the same string resource in onCreate; ejercicio0Name is spoken by
     * the left button, ejercicioName by the timer end and the right button.
     */
    String ejercicioName;
    String ejercicio0Name;
    private SharedPreferences sharedPref;
    private TextView  textView;
    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    /**
     * Set to true by the info panel, info dialog, close, share, pause and back actions; only the
     * continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set to true by the left, right and dialog exit actions; cleared again only by the continue
     * button.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was accepted; stays 0 until the first tick runs.
     */
    private long timeRemaining = 0;
    /**
     * Seconds; gives the initial timer length and is also the divisor that scales ticks to
     * progress.
     */
    private int duration;
    private CountDownTimer countDownTimer;

    //Datos del ejercicio
    String ejercicioDesc;
    /**
     * Asset file name, read into bytes for the GIF view and also passed to the detail screen.
     */
    String ejercicioGif;
    String ejercicioVideo;

    //Constante del dispositivo de pruebas
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    //Variable publicitaria
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Bloquear orientación horizontal
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Información nombre ejercicio anterior
        ejercicio0Name = (getResources().getString(R.string.barra_m3_14));//Indicamos el nombre del Ejercicio

        //Información nombre Ejercicio
        ejercicioName = (getResources().getString(R.string.barra_m3_14));
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Información Ejercicio
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_14);
        ejercicioGif = ("barra_m3_14.gif");
        ejercicioVideo = ("c1yUntywnEM");
        //GIF Ejercicio
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened, the IOException is swallowed and the GIF view stays
        // empty; onStart still calls startAnimation on it.
        try {
            // Reads the whole GIF into memory, because the view takes a byte array rather than a
            // stream.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //Imagen Ejercicio
        ImageView ejer = (ImageView) findViewById(R.id.ejer23);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen para cuadro de diálogo
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // These final copies are the values the info listener sends as extras, taken once at this
        // point.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout mostrarInicio = (LinearLayout) findViewById(R.id.info);
        mostrarInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen first pauses the animation and the countdown, so the
                // rest period does not run out while that screen is shown.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        //Barra de publicidad
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Insert text PAUSA
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //INICIAMOS TEMPORIZADOR
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The length is a fixed 60 seconds parsed from this literal; sharedPref is consulted only
        // for the "pito" and "voz" flags.
        String defaultDuration = "60";
        duration = Integer.parseInt(defaultDuration);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees draws it mirrored, so the draining progress moves in the
        // opposite direction.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // The TTS manager is initialised here, before any listener or timer can call initQueue on
        // it.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 60 * 1000 gives 60000 ms for the first timer.
        long timerDuration = (duration * 1000);

        //Llamada al Cuadro de diálogo
        ImageView dialogInfoEntreno = (ImageView) findViewById(R.id. buttonInfoClases);
        dialogInfoEntreno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // custom dialog
                new DialogInfoClase10Entreno12(Pause_23.this);
            }
        });

         // Ticks every 100 ms, so a pause stops the display within about a tenth of a second.
         countDownTimer = new CountDownTimer(timerDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // When either flag is set, the tick updates nothing and calls the timer's own
                // cancel(), so the last accepted value stays in timeRemaining.
                if (!isPaused && !isCanceled) {
                    // Whole seconds are shown with truncation, e.g. 59950 ms displays as 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10 = 600, giving a percentage of the full 60 s: 60000 ms
                    // gives 100, 30000 gives 50, and under 600 gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Saved so that the continue button can rebuild a timer from exactly this
                    // point.
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Reading with a default of true means a missing preference still plays the
                // whistle and the voice.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) { //Text to Speech
                    String name = ejercicioName;
                    ttsManager.initQueue(name);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);

                //Sin animación de transición
                Pause_23.this.overridePendingTransition(0, 0);
                //Cerrar la aplicación al apretar el botón ATRAS
                finishAffinity();
            }
        };
        countDownTimer.start();
        // Llamada al método dialogCerrarRutina desde el botón salir
        ImageView cerrarRutina = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses the countdown and animation while the user
        // decides.
        cerrarRutina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView shareButton = (ImageView) findViewById(R.id. buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a plain-text store link through the system chooser; the countdown stays
                // paused until continue is pressed.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //Continuar button
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Announces the resume by voice if "voz" allows it, then restarts the animation
                // and clears both flags before the new timer starts.
                if (sharedPref.getBoolean("voz", true)) { //Text to Speech
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // For example, a pause at 42300 ms starts a 42300 ms timer, and its first tick
                // shows 42 and progress 70 (42300/600), so the bar continues from where it
                // stopped.
                long timerDuration = (timeRemaining);
                // A fresh timer is built from timeRemaining instead of resuming the old one.
                // Any timer still running is cancelled first, so only one updates the views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timerDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This end handler checks only "voz" and speaks the name; it plays no
                        // whistle, then moves to MainActivity23 as the first timer does.
                        if (sharedPref.getBoolean("voz", true)) {
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        //Sin animación de transición
                        Pause_23.this.overridePendingTransition(0, 0);
                        //Cerrar la aplicación al apretar el botón ATRAS
                        finishAffinity();
                    }
                };
                countDownTimer.start();
            }
        });

        //Pausar button
        ImageView pausar = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag and stops the GIF; the running timer halts itself on its next
        // tick, and timeRemaining keeps the value from the last accepted tick.
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) { //Text to Speech
                    String name = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(name);
                }
            }
        });

        //Ejercicio anterior
        ImageView next = (ImageView) findViewById(R.id. left);
        // Setting both flags before leaving makes the running timer call cancel() on its next tick
        // instead of going on to update views.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) { //Text to Speech
                    String name = ejercicio0Name;
                    ttsManager.initQueue(name); //Nombre ejercicio anterior
                }

                // Opens MainActivity22 and speaks ejercicio0Name, even though this button's
                // variable is named next.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                Pause_23.this.overridePendingTransition(0, 0);

                // Only this activity is finished here, unlike the timer end, which uses
                // finishAffinity.
                finish();//no permite volver atras con el botón atrás
            }
        });
        //Siguiente Ejercicio
        ImageView prew = (ImageView) findViewById(R.id. right);
        // Skips the rest of the pause and opens MainActivity23 right away, speaking the current
        // exercise name.
        prew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) { //Text to Speech
                    String name = ejercicioName;
                    ttsManager.initQueue(name); //Nombre ejercicio
                }

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                Pause_23.this.overridePendingTransition(0, 0);

                finish();//no permite volver atras con el botón atrás
            }
        });
    }

    /**
     * Start animation when activity is started
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Also runs after returning from the detail or share screen; the animation restarts, but
        // isPaused stays true, so the countdown waits for the continue button.
        gifImageView.startAnimation();
    }

    /**
     * Stop animation when activity is stopped
     */
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /*
     *
     * Diálogo personalizado
     */
    private class DialogCerrarRutina {
        /**
         * Building an instance is enough to show the dialog; the constructor creates, wires and
         * displays it, and no reference is kept.
         */
        private DialogCerrarRutina(Context context) {
            // custom dialog
            final Dialog dialog2 = new Dialog(context);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses it, but dismissing does not clear isPaused, so the
            // countdown stays stopped until continue is pressed.
            dialog2.setCancelable(true);
            // A transparent window background lets the shape of the dialog's own layout show.
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog2.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog2.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog2.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog2.findViewById(R.id.buttonContinuar);

            //Cerrar - controles
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is set before finishing so that a tick arriving afterwards cancels
                    // the timer instead of updating the closed screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));

                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog; the countdown is not restarted here.
                    dialog2.dismiss();
                }
            });

            dialog2.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with the exit confirmation and pauses the countdown.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //Métodos de publicidad

    private void setUpBottomBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);

        // Both callbacks are empty, so a loaded or closed ad changes nothing on this screen.
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
            }
        });

    }
    //Método onResume
    @Override
    public void onResume() {
        super.onResume();
        // The null checks in onResume, onPause and onDestroy cover a banner view missing from the
        // layout.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the ad view's resources when the activity ends.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
