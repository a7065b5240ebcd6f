/*
 * Shows a rest countdown of 10 seconds before exercise 21 of this workout, with the upcoming
 * exercise's name, its GIF loaded from assets, a banner ad and a row of controls. A CountDownTimer
 * ticks every 100 ms to update the seconds text and a progress bar. When it runs out it can
 * whistle and speak the exercise name, depending on preferences, then opens MainActivity21 and
 * finishes every activity in the affinity. Pause, info, share, close and back set the shared
 * isPaused or isCanceled flags, and the running timer checks these on each tick and cancels
 * itself. The continue button starts a fresh timer from timeRemaining. The arrow buttons jump
 * straight to MainActivity20 or MainActivity21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import android.annotation.SuppressLint;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_21 extends AppCompatActivity {

    String ejercicioName;
    /**
     * Name of the exercise before this rest; it is spoken only when the left arrow goes back to
     * MainActivity20.
     */
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    // sonidos
    private TTSManager ttsManager = null;


    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    /**
     * Shared by every listener and by whichever timer is running; once true, that timer cancels
     * itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * The tick treats it like isPaused. Only the arrow buttons and the dialog's exit button set
     * it, and the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left, as recorded by the last uncancelled tick; holds 0 until the first tick
     * has run, and the continue button starts its new timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    public Pause_21() {
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // bloquear orientacion
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_giantset);

        // Read from resources on each onCreate, so the spoken and displayed names follow the
        // device language.
        ejercicio0Name = getResources().getString(R.string.barra_m3_21); // nombre ejercicio anterior
        ejercicioName = getResources().getString(R.string.barra_m3_5); // nombre ejercicio

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName); // titulo ejercicio en el recuadro

        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_5); // descripcion del ejercicio
        ejercicioGif = "barra_m3_5.gif"; // gif del ejercicio en assets
        ejercicioVideo = "_aokq5sk1fw"; // id del video del ejercicio

        // gif imagen
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be opened or read, the IOException is swallowed and setup goes on
        // with an empty GIF view.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif); // carga gif
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation(); // corre gif
        } catch (IOException ex) {
        }

        // Turns the icon for exercise 21 red in the layout's exercise row, marking the workout's
        // progress.
        ImageView ejer = (ImageView) findViewById(R.id.ejer21); // ejercicio 21
        ejer.setImageResource((R.drawable.ic_ejercicios)); //  cambiando la imagen en xml
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN); // colores iconos de accion en ejercicios realizados colorRojo
        ImageView image = (ImageView) findViewById(R.id.image); // imagen de la clase
        image.setImageResource(R.drawable.clases_b_08); // imagen por defecto -> clase 8

        // Final local copies taken once here, so the info button always sends the values that
        // onCreate set.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Parar gif animacion
                gifImageView.stopAnimation();
                // Stops the countdown while the detail screen is open; coming back restarts the
                // GIF in onStart, but the timer stays stopped until the continue button is
                // pressed.
                isPaused = true;

                // Abre la actividad DetailActivityClases con toda la informacion del ejercicio
                Intent intent = new Intent(Pause_21.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        // AdView
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // texto de preparacion
        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);


        // Holds the "pito" (whistle) and "voz" (voice) switches, both read with a default of true.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length in seconds; the tick's progress formula divides by it, so the two stay
        // in step.
        duration = Integer.parseInt("10"); // Descanso en segundos
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned upside down, so the bar shrinks from the opposite side as time runs out.
        progressBar.setRotation(180.0f);
        textView = (TextView) findViewById(R.id.timer);

        // Sonidos
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // tiempo en milisegundos -> timeout countdown
        long timeout = duration * 1000;

        // Informacion
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Parar gif animacion
                gifImageView.stopAnimation();
                isPaused = true;
                // The constructor shows the giant-set info dialog; pausing here keeps the
                // countdown from finishing behind it.
                new DialogInfoGiantSet(Pause_21.this);
            }
        });

        // Tiempo
        countDownTimer = new CountDownTimer(timeout, 100) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Setting isPaused or isCanceled takes effect at the next tick, within about 100
                // ms. Any new path that must stop the countdown has to set one of these flags.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, e.g. 9,950 ms left shows "9", and "0" shows
                    // during the last second.
                    textView.setText("" + millisUntilFinished / 1000);
                    // Divides by duration*10 = 100, giving the remaining share of the full rest on
                    // a 0–100 scale, e.g. 7,500 ms left gives 75.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved only on unpaused ticks, so a resumed timer starts from the last value
                    // the user saw.
                    timeRemaining = millisUntilFinished;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {

                // Pita
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                // Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String name = ejercicioName; // nombre ejercicio
                    ttsManager.initQueue(name);
                }

                progressBar.setProgress(0); // Progressbar descanso
                Intent intent = new Intent(Pause_21.this, MainActivity21.class); // siguiente actividad
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Clears this activity and those below it of the same affinity, so back from
                // MainActivity21 does not return to this rest screen.
                finishAffinity(); // finaliza todas las actividades
            }
        }.start();


        // Cerrar rutina
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Building the dialog also shows it; the pause flag set below stops the countdown,
                // and closing the dialog does not restart it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_21.this);

                // Parar gif animacion
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Parar gif animacion
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a plain-text store listing through the system chooser; the countdown
                // stays paused while the chooser or target app is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Volver a entrenar
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Voz
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the resume phrase before the new timer starts.
                    String name = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name);
                }

                // gif
                gifImageView.startAnimation();
                // Both flags are cleared before the new timer is built; if either stayed true, its
                // first tick would cancel it straight away.
                isPaused = false;
                isCanceled = false;


                // Resuming starts a new timer from the saved remaining time, because a cancelled
                // timer is not restarted. The previous timer is cancelled first, so only one runs.
                long timeout = timeRemaining;
                // Cancelling here covers a timer that is still running, such as when continue is
                // pressed without a pause first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeout, 100) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            // Still scaled against the full duration rather than the resumed
                            // length, so 4,000 ms left shows 40 and the bar carries on from where
                            // it stopped.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onFinish() {

                        // Only the voice preference is checked at the end of a resumed rest.
                        if (sharedPref.getBoolean("voz", true)) {
                            String name = ejercicioName;
                            ttsManager.initQueue(name);
                        }

                        progressBar.setProgress(0); // ProgressbarDescanso
                        Intent intent = new Intent(Pause_21.this, MainActivity21.class); // siguiente actividad
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // Ends the same way as the first timer: MainActivity21 opens with no
                        // animation and the activity stack is cleared.
                        finishAffinity(); // finaliza todas las actividades
                    }
                }.start();
            }
        });

        // Pausa
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // gif
                gifImageView.stopAnimation();
                // The running timer cancels at its next tick, and timeRemaining keeps the last
                // value for the continue button.
                isPaused = true;

                // Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String direct = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(direct);
                }
            }
        });

        // ir hacia atras
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Setting both flags stops the countdown, so its onFinish cannot open
                // MainActivity21 after this jump.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Goes back to the previous exercise's screen; unlike the timer's end, only this
                // activity is finished.
                Intent intent = new Intent(Pause_21.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish(); // actividad anterior con el ejercicio anterior
            }
        });

        // ir hacia adelante
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skips the rest of the countdown; the timer is stopped first so MainActivity21 is
                // not started twice.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String direct = ejercicioName;
                    ttsManager.initQueue(direct);
                }
                Intent intent = new Intent(Pause_21.this, MainActivity21.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();// siguiente actividad con el ejercicio actual
            }
        });

    }


    @Override
    protected void onStart() {
        // Restarts the GIF each time the screen becomes visible again, including after the detail
        // screen; the countdown is not resumed here.
        super.onStart();
        // gif animar
        gifImageView.startAnimation();
    }


    @Override
    protected void onStop() {
        // Stops the GIF while the screen is hidden; the timer is left to the flags.
        super.onStop();
        // gif
        gifImageView.stopAnimation();
    }

    /**
     * Comprueba si ha pulsado la flecha del movil
     */
    @Override
    public void onBackPressed() {

        // y lanzo la ventana emergente
        new DialogCerrarRutina(this);

        // Parar gif animacion
        gifImageView.stopAnimation();
        // The back key opens the exit dialog and pauses the countdown instead of leaving the
        // screen.
        isPaused = true;
    }


    // google bottom -> firebase
    private void setUpBottomBanner() {

        //Creating AdRequest
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // loading the ads using AdRequest
        mBottomBanner.loadAd(adRequest1);

        // AdListener to listen to state changes in ad being loaded
        mBottomBanner.setAdListener(new AdListener() {
            // Both callbacks are empty, so the result of loading the ad does not change anything
            // else on the screen.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        // Forwards the activity's lifecycle to the banner so it resumes with the screen.
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Pauses the banner while the activity is in the background.
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    // Mensaje cuando se pide cerrar rutina
    private class DialogCerrarRutina {


        /**
         * Each call builds and shows a new Dialog with the exit layout; the caller pauses the
         * countdown.
         */
        private DialogCerrarRutina(Context context) {
            // custom dialog
            final Dialog dialog = new Dialog(context);

            // Preparas la venta personalizada
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, back or a tap outside closes the dialog the same way as the close
            // button, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar); // cerrar
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir); // salir de la rutina
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);  // continuar

            // Cerrar  window -> x
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only closes the dialog; training resumes from the continue button on the
                    // screen.
                    dialog.dismiss(); // si se cancela dialog -> se puede volver a entrenar
                }
            });

            // Botón salir de la rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the countdown cancelled so no pending tick or finish can go on to
                    // MainActivity21, then leaves to the workout's main screen.
                    isCanceled = true;
                    finish(); // se sale de la actividad

                    Context context = getApplicationContext();
                    Class clase = Clase8ActivityEntreno3.class; // lleva a la principal del entrenamiento
                    Intent intent = new Intent(context, clase);
                    startActivity(intent);
                }
            });

            // continuar
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same effect as the close button: the dialog closes and the countdown stays
                    // paused.
                    dialog.dismiss();
                }
            });

            // mostramos el dialog
            dialog.show();
        }
    }
}
