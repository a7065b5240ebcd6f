/*
 * Runs a 60-second rest countdown that previews the next exercise (title, looping GIF, highlighted
 * slot) and then opens the following workout screen. onCreate wires every view and starts a
 * CountDownTimer ticking every 100 ms, which updates a seconds label and a reversed progress bar.
 * The isPaused and isCanceled fields are the only link between the buttons and the running timer.
 * Pause, info, share, close and back set a flag, and continuar clears both and restarts from
 * timeRemaining. When the countdown ends, optional whistle and voice cues play, the next activity
 * starts, and finishAffinity closes this activity and those beneath it in the task.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_19 extends AppCompatActivity {

    /**
     * Name of the preceding exercise; it is spoken only when the left arrow is pressed.
     */
    String ejercicio0Name;
    /**
     * Name of the upcoming exercise: used as the screen title, as the "titulo" extra, and as the
     * spoken cue on finish or on the right arrow.
     */
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name. It is read from the assets folder for the preview and also passed on as the
     * "gif" extra.
     */
    String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Rest length in seconds. It scales both the total timer length and the progress divisor, so
     * the bar always spans the same range whatever the value.
     */
    private int duration;
    /**
     * Set by pause, info, class info, share, close and back; only the continuar button sets it
     * back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (both arrows and the dialog's exit button); like isPaused, only
     * continuar clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; continuar builds its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on every continuar press so the previous instance can still be reached and
     * cancelled.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the orientation fixed, rotating the device does not recreate the activity, which
        // would rerun onCreate and start a fresh timer from the full duration.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Ejercicio previo
        ejercicio0Name = this.getResources().getString(R.string.barra_m3_7);


        // Ejercicio
        ejercicioName = this.getResources().getString(R.string.barra_m3_10);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_10);
        ejercicioGif = "barra_m3_10.gif";
        ejercicioVideo = "E3_Kr-3FZwE";


        //Título
        TextView titulo = (TextView) this.findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        //Mostrar GIF
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole GIF is read into a byte array because GifImageView is fed bytes rather
            // than a stream; a missing asset leaves the view empty while the rest of the screen
            // still sets up.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        // Resaltar el ejercicio actual
        ImageView ejer = (ImageView) findViewById(R.id.ejer19);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        // Mostrar la imagen correspondiente del ejercicio
        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);


        // Final copies let the anonymous click listener below capture the exercise data.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // Al clickar en la imagen info, abrir ventana con detalles sobre el ejercicio
        LinearLayout info = (LinearLayout) this.findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The timer stops on its next tick and stays stopped after returning from the
                // detail screen until continuar is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(Pause_19.this, DetailActivityClases.class);
                // Pasar parametros
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });


        // AdBottomBanner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Mostrar pausa
        final TextView pausa = (TextView) findViewById(R.id.textPausa);
        pausa.setText(R.string.preparate);


        // Preferencias de sonido y voz
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración establecida
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Rotating the bar by 180 degrees makes it drain from the opposite end as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) this.findViewById(R.id.timer);
        // TTS is initialised here, before the timer or any button can queue speech.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        long totalTime = duration * 1000;


        // Mostrar información de la clase
        final ImageView buttonInfoClases = (ImageView) this.findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // Pausar validación

                // The dialog gets this activity as its context; the timer stays paused after it
                // closes until continuar is pressed.
                final DialogInfoClase10Entreno12 dialog = new DialogInfoClase10Entreno12(Pause_19.this);
            }
        });


        // A 100 ms interval keeps the label and bar smooth and bounds how late a pause flag is
        // noticed.
        countDownTimer = new CountDownTimer(totalTime, 100L) {
            @Override
            public void onTick(long milliUntilFinished) {
                // Every pause path only sets a flag and the timer cancels itself on its next tick,
                // up to 100 ms later. timeRemaining then holds the last value shown, which is where
                // continuar resumes.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    timeRemaining = milliUntilFinished;

                    // Integer division floors the seconds: 59,950 ms shows "59", and anything
                    // under 1,000 ms shows "0".
                    textView.setText(String.valueOf(milliUntilFinished / 1000));
                    // Divides by duration*10 = 600, so 60,000 ms gives 100, 30,000 gives 50 and
                    // 599 gives 0: the share of rest left, in percent.
                    int i = (int) ((milliUntilFinished) / (duration * 10));
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onFinish() {
                // Both "pito" and "voz" default to true when the user has never saved the
                // preference.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName = Pause_19.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);

                //Llamar a la siguiente actividad
                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                //Remover animación al pasar de una actividad a la siguiente
                overridePendingTransition(0, 0);
                //Acabar esta actividad para q no se pueda volver atrás
                finishAffinity();
            }
        }.start();


        // Cerrar la activity
        final ImageView buttonClose = (ImageView) this.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so no call is needed on the
                // returned object.
                final DialogCerrarRutina cerrar = new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true; // Pausar validación
            }
        });


        // Compartir rutina
        final ImageView share = (ImageView) this.findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true; // Pausar validación
                // Shares a plain-text store link through the system chooser; the timer is paused
                // while the chooser is open.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });


        //función al clickar en el botón continuar y reanudar el descanso desde donde se pauso
        final ImageView continuar = (ImageView) this.findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Spoken resume cue, controlled by the same "voz" preference as the other
                // announcements.
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(ejercicioName);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Each press starts a new timer from timeRemaining. Any timer still running is
                // cancelled first, so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The progress formula still divides by the full duration, so the bar resumes at
                // the same level: 42,300 ms left gives 42,300 / 600 = 70.
                countDownTimer = new CountDownTimer(timeRemaining, 100L) {
                    @Override
                    public void onTick(long milliUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            timeRemaining = milliUntilFinished;

                            textView.setText(String.valueOf(milliUntilFinished / 1000));
                            int i = (int) ((milliUntilFinished) / (duration * 10));
                            progressBar.setProgress(i);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // In this resumed path only the voice cue plays; the "pito" whistle
                        // preference is read only by the first timer.
                        if (sharedPref.getBoolean("voz", true)) {
                            final String ejercicioName = Pause_19.this.ejercicioName;
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);

                        //Llamar a la siguiente actividad
                        Intent i = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(i);
                        //Remover animación al pasar de una actividad a la siguiente
                        overridePendingTransition(0, 0);
                        //Acabar esta actividad para q no se pueda volver atrás
                        finishAffinity();
                    }
                }.start();
            }
        });


        //función al clickar en el botón pause/pausar contador
        final ImageView botonPause = (ImageView) this.findViewById(R.id.pausa);
        botonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets only the flag; the running timer notices it on its next tick and keeps
                // timeRemaining at the last value shown.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String ejercicioName = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(ejercicioName);
                }
            }
        });


        // Ir al ejercicio anterior
        final ImageView buttonLeft = (ImageView) this.findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself instead of continuing
                // while the previous screen opens.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName = Pause_19.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicioName);
                }
                //Volver al ejercicio anterior
                Intent i = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(i);
                //Eliminar animación para que pase rápidamente al siguiente activity
                overridePendingTransition(0, 0);
                //Finalizar activity para que no se vuelva atrás con el sistema back button
                finish();
            }
        });


        // Saltar al ejercicio siguiente
        final ImageView buttonRight = (ImageView) this.findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same destination as the timer's onFinish but without the whistle, and it uses
                // finish() rather than finishAffinity().
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    final String ejercicioName = Pause_19.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                //Llamar a la siguiente actividad
                Intent i = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(i);
                //Eliminar animación para que pase rápidamente al siguiente activity
                overridePendingTransition(0, 0);
                //Finalizar activity para que no se vuelva atrás con el sistema back button
                finish();
            }
        });
    }


    /**
     * Restarts the GIF whenever the activity becomes visible again, for example after the detail
     * screen or the share chooser; the timer still depends only on isPaused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Para iniciar la animación
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Para parar la animación
        gifImageView.stopAnimation();
    }


    /**
     * Back never leaves directly: it opens the close-confirmation dialog and pauses the timer, and
     * only the dialog's exit button navigates away.
     */
    @Override
    public void onBackPressed() {
        // Se alerta al usuario que con atrás cerrará la activity
        final Pause_19.DialogCerrarRutina atras = new Pause_19.DialogCerrarRutina(Pause_19.this);
        // Se detiene la animación y se pausa la navegación
        gifImageView.stopAnimation();
        isPaused = true;
    }


    // Configurar banner inferior de anuncio de Google
    private AdView mBottomBanner;

    /**
     * Builds an ad request that marks DEVICE_ID as a test device, then loads it into the bottom
     * banner; both listener callbacks do nothing.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Descarga un nuevo anuncio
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


    // Función diálogo de ventana de cerrar el ejercicio
    private class DialogCerrarRutina {

        /**
         * Holds no state: the constructor builds and shows the dialog. The close icon and the
         * continuar button only dismiss it, which leaves the timer paused.
         */
        private DialogCerrarRutina(Context context) {

            // Se definen los elementos que tendrá la ventana de diálogo
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it just like continuar.
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView atras = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            atras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the timer as cancelled before this activity finishes and the class
                    // overview screen opens.
                    isCanceled = true;
                    Pause_19.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno12.class));
                }
            });
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards each ad lifecycle forward, so resume, pause and destroy reach the
        // banner only when it exists.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }

    /**
     * Passed to addTestDevice when the banner's ad request is built.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

}
