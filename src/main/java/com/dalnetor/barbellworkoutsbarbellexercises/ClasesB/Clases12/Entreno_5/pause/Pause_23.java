/*
 * Shows a 60-second "get ready" countdown before exercise 23 of the routine: a title, an animated
 * gif read from assets, the seconds left as text and a draining progress bar, then opens
 * MainActivity23 when time runs out. The on-screen controls and the timer callbacks share the
 * isPaused, isCanceled and timeRemaining fields. Pausing sets a flag, and the next tick cancels
 * the timer. Continuing builds a new timer from the saved remaining time. The arrows jump to the
 * previous or next exercise screen, and the close and back buttons open an exit dialog. The "voz"
 * and "pito" preferences decide whether speech and the whistle play.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    /**
     * Spoken when the left arrow leads back to the previous exercise; onCreate loads it from the
     * same string resource as ejercicioName.
     */
    String ejercicioName;
    String ejercicio0Name;
    /**
     * The description, gif file name and video id are only forwarded as extras to
     * DetailActivityClases; the gif name is also used to read the asset shown here.
     */
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it sets both the timer length and the divisor that turns
     * milliseconds into a 0–100 progress value.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that covers or leaves this screen, and checked on each tick to stop the
     * running timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the arrows or the exit dialog, so a pending tick cancels the timer
     * instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Last milliseconds-left value seen by an active tick; the continue button starts its new
     * timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently running; the continue button replaces it each time it is pressed.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inicializacion de layout
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before any findViewById call below, or those lookups return
        // nothing.
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Declarar variables de los ejercicios
        ejercicio0Name = getResources().getString(R.string.barra_m8_2);
        ejercicioName = getResources().getString(R.string.barra_m8_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_2);
        ejercicioGif = "barra_m8_2.gif";
        ejercicioVideo = "ePEQpEVbALU";

        // Cambiar el nombre del ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        // Cargar gif al layout
        gifImageView = findViewById(R.id.gifImageView);
        // The whole gif is read into memory and handed to the view; on IOException the view stays
        // empty and the rest of the screen still works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Icono del color al ejercicio
        ImageView ejer_23 = findViewById(R.id.ejer23);
        ejer_23.setImageResource(R.drawable.ic_ejercicios);
        ejer_23.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Imagen de la clase
        ImageView ejercicio = findViewById(R.id.image);
        ejercicio.setImageResource(R.drawable.clases_b_12);

        // Declaración de variables a DetailActivityClases
        final String titulo1 = ejercicioName, desc = ejercicioDesc, gif = ejercicioGif, video = ejercicioVideo;

        // Listener al boton informacion que envia a DetailActivityClases
        LinearLayout info = findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first, so the timer is stopped on the
        // next tick and stays stopped until continue is pressed here.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1); // enviando parametros con los datos declarados
                intent.putExtra("desc", desc); // enviando nombre, descripcion,ejemplo y video a DetailActivityClases
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        // Inicializando y cargando anuncio abajo
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned on the line above, because setUpBottomBanner dereferences
        // it.
        setUpBottomBanner();

        // Texto de la activity
        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);

        // Obtención de informacion compartida
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Declaración de variables
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180.0f);
        textView = findViewById(R.id.timer);

        // Función de Texto a voz inicializar
        ttsManager = new TTSManager();
        // Speech is set up once here; every later initQueue call in the listeners and timer
        // callbacks relies on this instance.
        ttsManager.init(this);

        // Declarando variables
        long millistart = duration * 1000;

        // Cargar Dialogo por ejercicio
        ImageView btn_dialog = findViewById(R.id.buttonInfoClases);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Showing the info dialog also leaves isPaused set, so the countdown resumes only
                // through the continue button.
                new DialogInfoClase12Entreno5(Pause_23.this);

            }
        });

// Viendo tiempo, cuenta regresiva en progressBar
        countDownTimer = new CountDownTimer(millistart, 100) {
            public void onTick(long millisUntilFinished) {
                // The timer has no pause of its own, so the first tick after a flag is set cancels
                // it, and timeRemaining keeps the value from the previous tick, at most about 100
                // ms earlier.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Define the progress directly as a percentage
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;
                } else {
                    cancel(); // Stop the timer if isPaused or isCanceled is true
                }
            }

            // Runs only if no tick cancelled the timer. getBoolean defaults to true, so the
            // whistle and speech play when the keys were never saved.
            public void onFinish() {
                // Reproducir sonido del pito
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                //Reproducir texto del ejerciciio
                if (sharedPref.getBoolean("voz", true)) {
                    String descanso = ejercicioName;
                    ttsManager.initQueue(descanso);
                }

                // Estableciendo progressBar a 0
                progressBar.setProgress(0);

                // Inicia la siguiente activity
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                // Zero resource ids turn off the transition animation. finishAffinity then removes
                // this activity and those below it in the task with the same affinity, so back
                // from the next screen does not return here.
                overridePendingTransition(0, 0);

                // Finaliza esta activity
                finishAffinity();
            }
        }.start();

        // Cerrar el Activity
        ImageView buttonclose = findViewById(R.id.buttonClose);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so the object is not used
                // afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Boton compartir
        ImageView btshare = findViewById(R.id.buttonShare);
        btshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // Continuar la cuenta regresiva
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Announces the resume before the new timer starts, if speech is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String continuar = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(continuar);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Viendo tiempo, cuenta regresiva en progressBar
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Progress still divides by the full duration, so the bar continues from the same
                // fraction: 30000 ms left resumes at 50.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Define the progress directly as a percentage
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel(); // Stop the timer if isPaused or isCanceled is true
                        }
                    }

                    // Finaliza cuenta regresiva
                    public void onFinish() {
                        //Reproducir texto de siguiente ejercicio
                        if (sharedPref.getBoolean("voz", true)) {
                            // The resumed timer speaks the exercise name and moves on the same
                            // way, but it plays no whistle.
                            String ejercicio_text = ejercicioName;
                            ttsManager.initQueue(ejercicio_text);
                        }
                        // Estableciendo progressBar a 0
                        progressBar.setProgress(0);

                        // Inicia la siguiente activity
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        // Finaliza esta activity
                        finishAffinity();
                    }
                }.start();

            }
        });

// Pausar Activity
        ImageView pause = findViewById(R.id.pausa);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag changes here; the timer is stopped on its next tick, and continue
                // rebuilds it from timeRemaining.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String continu = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(continu);
                }
            }
        });

        // Ejercicio anterior
        final ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so any tick still queued cancels the timer instead of
                // touching views while this activity closes.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String descanso = ejercicio0Name;
                    ttsManager.initQueue(descanso);
                }
                // Goes to the previous exercise screen. finish() closes only this activity, unlike
                // the finishAffinity used when the countdown ends.
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        // Saltar Activity
        final ImageView right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String descanso = ejercicioName;
                    ttsManager.initQueue(descanso);
                }
                // Skips the rest of the countdown and opens the exercise screen at once, without
                // the whistle.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });


    }

    //Inicio gifImageView Activity
    @Override
    protected void onStart() {
        super.onStart();
        // gifImageView is assigned in onCreate, which runs before onStart, so the animation
        // restarts whenever the screen becomes visible again.
        gifImageView.startAnimation();
    }

    //Parar gifimageView en actividad
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // Dialogo al precionar la flecha atrás del teléfono
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly; it pauses the
        // countdown and asks through the exit dialog.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    // Dialogo al cerrar Activity
    private class DialogCerrarRutina {

        /**
         * Each call builds a new dialog with the exit layout and shows it at the end of the
         * constructor.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, back or an outside touch dismisses it like the close and continue
            // buttons; none of these clears isPaused, so the timer stays stopped until continue is
            // pressed on the screen.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // Boton de cerrar
            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

            // Botones del dialogo
            Button mButtonSalir = dialog.findViewById(R.id.buttonSalir);
            Button mButtonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            mButtonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown canceled, closes this screen and opens the routine's
                    // class screen.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno5.class));
                }
            });

            mButtonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    // Sección de anuncios
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Bottom banner view, found in onCreate and loaded by setUpBottomBanner.
     */
    private AdView mBottomBanner;

    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device before it is built and loaded into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice((DEVICE_ID))
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so load and close events have no effect here.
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
        // Forwards the activity lifecycle to the banner so ad refresh resumes with the screen; the
        // null check skips it if the view was not found.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner's ad activity while the screen is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
