/*
 * Runs a rest countdown before an exercise. It shows that exercise's name, its GIF from assets, a
 * seconds counter and a progress bar that drains over 60 seconds. When the countdown ends, it may
 * whistle and speak the exercise name, depending on preferences, then opens MainActivity16 and
 * closes the task's activities. The buttons and the back key never stop the timer themselves; they
 * set the shared isPaused and isCanceled flags, and the next tick reads them. Continue builds a
 * new timer from timeRemaining. Left and right jump to MainActivity15 or MainActivity16, and close
 * or back open a dialog that can leave for Clase9ActivityEntreno4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.DialogInfoClase9Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_16 extends AppCompatActivity {

    private TextView textView;
    private SharedPreferences sharedPref;
    private ProgressBar progressBar;
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control except continue, and by the back key; cleared only by continue.
     */
    private boolean isPaused = false;
    /**
     * Set by left, right and the dialog's exit button so a pending tick cancels; cleared only by
     * continue.
     */
    private boolean isCanceled = false;
    /**
     * Holds the last millisUntilFinished seen by a running tick, so after a pause it keeps the
     * value from the last active tick and continue restarts from there.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    private GifImageView gifImageView;
    String ejercicioName,ejercicio0Name,ejercicioDesc,ejercicioGif,ejercicioVideo;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ejercicio0Name is spoken only when left goes back a screen; ejercicioName is the title
        // and the name announced when moving forward.
        ejercicio0Name = getResources().getString(R.string.barra_m6_3);
        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";

        //Muestra el nombre del Ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Carga gif con GifImageView
        gifImageView = findViewById(R.id.gifImageView);

        // Obtiene el gif de assets
        try {
            // If the asset cannot be read, the IOException is swallowed and the GIF view stays
            // empty, while the rest of the screen is still set up.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);

            // Establecer bytes para mostrar en GifImageView antes de empezar
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ignored) {

        }

        // Cambia el color de imagenEjercicio
        ImageView imagenEjercicio = findViewById(R.id.ejer16);
        imagenEjercicio.setImageResource(R.drawable.ic_ejercicios);
        imagenEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Obtiene la imagen de Grupo_Muscular_1
        ImageView imagenMuscular = findViewById(R.id.image);
        imagenMuscular.setImageResource(R.drawable.clases_b_09);

        //Datos para la pantalla de info
        final String titulo1 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing here means the countdown cancels while the detail screen is open; only
                // the continue button resumes it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textp = findViewById(R.id.textPausa);
        textp.setText(R.string.preparate);

        // get values from prefs
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds; sharedPref is read only later, for the "pito"
        // and "voz" switches.
        String sTime = "60";
        duration = Integer.parseInt(sTime);

        progressBar = findViewById(R.id.progressBar);
        //Girar en el sentido opuesto
        progressBar.setRotation(180);

        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before any listener or timer can call initQueue on it.
        ttsManager.init(this);

        //Convertir a milliSegundos
        final long m = duration * 1000;

        //button info
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog only pauses; nothing in it resumes the countdown.
                new DialogInfoClase9Entreno4(Pause_16.this);
            }
        });

        //new timer
        countDownTimer = new CountDownTimer(m, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Pausing never stops this timer directly. Buttons other than continue only set the
                // flags, and the next tick sees them and cancels the timer, so a pause takes effect
                // within about 100 ms.
                if (!isPaused && !isCanceled) {
                    // Integer division floors, so 42950 ms shows "42".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Calcula los segundos totales - Scale 100%
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    // Guardar el tiempo de cuenta atrás actual
                    timeRemaining = millisUntilFinished;

                } else {
                    // Cuando está en pausa, cancela la cuenta atrás
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                //soundpool
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // Anuncia el siguiente ejercicio
                if (sharedPref.getBoolean("voz", true)) {

                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);

                // finishAffinity removes this screen and the activities beneath it with the same
                // affinity, so back does not return to the rest screen.
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);

                //quitar la transicion entre las activividades
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        //buttonclose
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Unlike back, the dialog is created before the pause flag is set; either way the
                // next tick cancels.
                new DialogCerrarRutina(Pause_16.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        //buttonshare
        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text send intent wrapped in a chooser so the user picks the target app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");

                Intent shareIntent = Intent.createChooser(sendIntent, "Share with");
                startActivity(shareIntent);
            }
        });

        //button Continuar
        ImageView play = findViewById(R.id.continuar);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {

                    // Spoken resume cue, only when voice is enabled.
                    ttsManager.initQueue(getResources().getString(R.string.sn_weiter));
                }

                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them and cancel it at once.
                isPaused = false;
                isCanceled = false;
                // Reanuda la cuenta atrás desde donde se quedó
                if (countDownTimer != null) {
                    // The old instance is cancelled before the field is replaced, so only the new
                    // timer updates the views.
                    countDownTimer.cancel();
                }
                // Resumes from the saved value: pausing at 23400 ms gives a new 23400 ms timer
                // whose first tick shows 23 with progress 39.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            // Actualiza el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Same announcement and navigation as the first timer's finish; this path
                        // checks only the voice preference.
                        if (sharedPref.getBoolean("voz", true)) {
                            String ttsq = ejercicioName;
                            ttsManager.initQueue(ttsq);
                        }

                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        //quitar la transicion entre las actividades
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        //button Pause
        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // The animation stops at once, but the countdown stops on the next tick when it
                // reads the flag.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                String ttsq = getResources().getString(R.string.sn_pause);
                ttsManager.initQueue(ttsq);
                }
            }
        });

        //button left
        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting both flags lets the pending tick cancel the timer even though this
                // screen is finishing.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ttsq = ejercicio0Name;
                    ttsManager.initQueue(ttsq);
                }

                // Goes back to the previous exercise screen, after announcing that exercise's
                // name.
                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                //quitar la transicion entre las actividades
                overridePendingTransition(0, 0);
                // Plain finish removes only this screen, unlike the finishAffinity used when the
                // countdown ends.
                finish();
            }
        });

        //button rigth
        ImageView rigth = findViewById(R.id.right);
        rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String ttsq = ejercicioName;
                    ttsManager.initQueue(ttsq);
                }
                // Skips the rest of the pause and opens the same screen the countdown would open
                // at the end.
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);

                //quitar la transicion entre las actividades
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, for example after the detail
        // screen, while the countdown stays paused until continue.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF animation whenever the screen is no longer visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it pauses and asks through the close dialog.
        new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void setUpBottomBanner() {

        // The request is built with DEVICE_ID registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so loading and closing the ad change nothing on
        // screen.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    //Cerrar rutina
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back dismisses it, which leaves the countdown
            // paused.
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //buttonSalir
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flags cancellation so any remaining tick stops the timer, then finishes this
                    // screen and opens Clase9ActivityEntreno4.
                    isCanceled = true;
                    finish();

                    Intent first = new Intent(getApplicationContext(),
                            Clase9ActivityEntreno4.class);
                    startActivity(first);
                }
            });

            //buttonContinuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only dismisses; the countdown stays paused until the screen's continue
                    // button is pressed.
                    dialog.dismiss();
                }
            });

            // Mostrar el cuadro de diálogo
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is passed through the activity's lifecycle: resumed here, paused in onPause
        // and destroyed in onDestroy.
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
