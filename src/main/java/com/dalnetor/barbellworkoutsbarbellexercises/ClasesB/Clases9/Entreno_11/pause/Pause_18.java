/*
 * Runs a 60-second rest countdown between two workout exercises and shows the upcoming exercise's
 * title, looping animation and description link, with an ad banner at the bottom. The countdown
 * updates a number and a rotated progress bar every 100 ms. When it ends it optionally whistles
 * and speaks the exercise name, then opens the next exercise screen and clears the task. The
 * isPaused and isCanceled flags are shared by every button, the back key and the close dialog: any
 * tick that sees either flag set cancels the running timer. Continue builds a fresh timer from the
 * last saved remaining time. The left and right arrows jump to the previous or next exercise
 * screen without waiting.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Activity for one rest step in a fixed chain of exercise screens, with the previous and next
 * screens hard-wired into its intents.
 */
public class Pause_18 extends AppCompatActivity {
    private GifImageView gifImageView;
    /**
     * Texts and asset names for the exercise. ejercicio0Name is what the left arrow speaks, and
     * ejercicioVideo is only forwarded to the detail screen.
     */
    String ejercicioName, ejercicioDesc, ejercicioVideo, ejercicio0Name, ejercicioGif;

    /**
     * Passed to the ad request builder as a test device, so ads served to that device are test
     * ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
     private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by pause, info, share, close and back; the next tick that sees it cancels the timer.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through an arrow or the close dialog; it stops the timer the same way but
     * is only cleared by Continue.
     */
    private boolean isCanceled = false;      // Variable para saber si el contador se canceló
    /**
     * Last millisUntilFinished seen by a running tick. It is the start value for the timer
     * Continue creates, so resuming begins at most one 100 ms tick later than the pause point.
     */
    private long timeRemaining = 0;          // Variable para guardar el tiempo restante
    private CountDownTimer counter;
    /**
     * Full countdown length in seconds. Both timers use it as the progress divisor, so progress
     * stays relative to the whole rest period after a resume.
     */
    private int duration;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity while the
        // countdown runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // ENLAZAR GIF - #######------------ CAMBIAR ---------------------#######
        ejercicio0Name = getResources().getString(R.string.barra_m9_7);
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";

        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName); 	//------------------------------------------------- PONER NOMBRE

        gifImageView = findViewById(R.id.gifImageView);
        // The animation is read from the assets folder as raw bytes. If the file cannot be read,
        // the exception is swallowed and the view stays empty while the rest of the screen still
        // works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejerImage = findViewById(R.id.ejer18);
        ejerImage.setImageResource(R.drawable.ic_ejercicios);
        ejerImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView mImage = findViewById(R.id.image);
        mImage.setImageResource(R.drawable.clases_b_09);	//------------------------------------------------- PONER IMAGEN

        // The anonymous listener below captures these final copies of the fields.
        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        LinearLayout Desc = findViewById(R.id.info);
        // Tapping the info area pauses the countdown and the animation, then opens the detail
        // screen with title, description, animation and video id as extras.
        Desc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // enviando datos a la segunda actividad
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                // empezando la nueva actividad
                startActivity(intent);
            }
        });

        // LLAMAR BANNER DE ABAJO
        mBottomBanner =  findViewById(R.id.av_bottom_banner);
        // The banner reference must be assigned before this call, because setUpBottomBanner loads
        // the ad into it.
        setUpBottomBanner();

        // Puede usar en clases donde no hay textview con la palabra PREPARATE, pero si quiere cambie, de lo contrario borre estas lineas
        TextView texto = findViewById(R.id.textPausa);
        // Shows the "get ready" text over the countdown.
        texto.setText(R.string.preparate);

        // LLAMANDO A SHAREDPREFERENCES para poder determinar segun configuracion si se silencia el texto
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Declarando la duración del contador
        duration = Integer.parseInt("60");

        // Programando el progressbar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A 180-degree rotation makes the bar fill and drain from the opposite side of its default
        // direction.
        progressBar.setRotation(180);       // Rotando la progressbar

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Speech is set up here, before any timer can finish and queue the exercise name.
        ttsManager.init(this);

        // Multiplicando la duración por 1000 para convertir segundos a milisegundos
        long durationMilliseconds = (duration * 1000);


        // BOTON INFO CLASES B
        ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        // Opens the class info dialog and pauses, so the countdown stays stopped until Continue is
        // pressed.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno11 dialog = new DialogInfoClase9Entreno11(Pause_18.this);
            }
        });

        // Temporizador y progresbar
        counter = new CountDownTimer(durationMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause cannot stop the helper timer by itself. The flags are checked on each
                // tick, and the timer cancels itself from inside, leaving timeRemaining at the
                // last value shown.
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000)); // Muestra el tiempo en segundos
                    // obtener el progreso actual del temporizador
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress); // actualiza la barra de progreso

                    // guardar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    // cancela el contador
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // A preference key that is missing reads as true, so the whistle and the voice are
                // on until the user turns them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName; 	//------------------------------------------------- PONER NOMBRE
                    ttsManager.initQueue(text);
                }

                // The bar is forced to zero because the last tick can leave it slightly above
                // empty.
                progressBar.setProgress(0); // resetea el progreso

                // ENLAZAR CON EL SIGUIENTE EJERCICIO - #######------------ CAMBIAR ---------------------#######
                final Intent mainIntent;
                // Next screen in the chain; to reorder the workout, change this target together
                // with the ones in the second timer and the right arrow.
                mainIntent = new Intent(Pause_18.this, MainActivity18.class); 	//------------------------------------------------- PONER SERIE SIGUIENTE
                    Pause_18.this.startActivity(mainIntent);
                    Pause_18.this.overridePendingTransition(0, 0);
                    // finishAffinity closes this activity and the ones below it that share its
                    // affinity in the task, so back from the next exercise does not return to this
                    // pause.
                    finishAffinity();
            }
        }.start();

        // CERRAR (BACK)
        ImageView cerrar = findViewById(R.id.buttonClose);
        // Opens the confirm-exit dialog and pauses. Dismissing the dialog leaves the countdown
        // stopped until Continue.
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 new DialogCerrarRutina(Pause_18.this);
                    gifImageView.stopAnimation();
                    isPaused = true;
            }
        });

        // COMPARTIR (SHARE)
        ImageView share = findViewById(R.id.buttonShare);
        // Pauses, then shares a fixed plain-text message through the system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                    isPaused = true;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // PLAY 0 / CONTINUAR
        ImageView start = findViewById(R.id.continuar);
        // Resume: clears both flags, restarts the animation and starts a new timer for the saved
        // remaining time, because the canceled one cannot be restarted.
        start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // obtener el tiempo restante del temporizador anterior
                long timeRemaining = Pause_18.this.timeRemaining;

                // la duración del nuevo temporizador es el tiempo restante en milisegundos
                long duration = timeRemaining;
                // crear un nuevo temporizador con la duración restante
                if (counter != null) {
                    // Any old timer is canceled first so two timers never tick at once and fight
                    // over the text and the bar.
                    counter.cancel();
                }
                // Counts down only the saved remainder. If the pause came at 42300 ms remaining,
                // the new timer runs 42.3 s while the bar still starts at 42300 / 600 = 70.
                counter = new CountDownTimer(duration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000)); // Muestra el tiempo en segundos
                            // Pause_18.this.duration is qualified because a local long named
                            // duration, holding the remaining milliseconds, shadows the field
                            // here.
                            int progress = (int) (millisUntilFinished / (Pause_18.this.duration * 10));
                            progressBar.setProgress(progress); // actualiza la barra de progreso
                            Pause_18.this.timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only the voice preference is checked in this finish handler.
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName; 	//------------------------------------------------- PONER NOMBRE
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                            final Intent mainIntent;
                            mainIntent = new Intent(Pause_18.this, MainActivity18.class); 	//------------------------------------------------- PONER SERIE SIGUIENTE

                            Pause_18.this.startActivity(mainIntent);
                            Pause_18.this.overridePendingTransition(0, 0);
                            // Ends the same way as the first timer: the next exercise opens and
                            // the task's older activities close.
                            finishAffinity();
                    }
                }.start();
            }
        });

        // PAUSA
        ImageView pausa = findViewById(R.id.pausa);
        // Pause only sets the flag and stops the animation. The timer ends on its next tick,
        // within 100 ms, and the last remaining time is kept for Continue.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // LEFT: volver al ejercicio anterior
        ImageView left = findViewById(R.id.left);
        // Goes back one step. Both flags are set so the timer of this finishing activity cancels
        // itself on its next tick instead of later opening the next screen.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                    isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name; 	// PONER NOMBRE EJERCICIO ANTERIOR
                    ttsManager.initQueue(text);
                }

                final Intent mainIntent;
                // Previous screen in the chain; keep it in line with the ordering of neighbouring
                // screens.
                mainIntent = new Intent(Pause_18.this, MainActivity17.class); 	// PONER SERIE ANTERIOR
                    Pause_18.this.startActivity(mainIntent);
                    Pause_18.this.overridePendingTransition(0, 0);
                    // Only this activity is finished here, unlike the timer's finishAffinity, so
                    // earlier activities in the task stay in place.
                    Pause_18.this.finish();

            }
        });

        // RIGHT: para saltar un ejercicio si no quiere esperar a que termine el contador
        ImageView right = findViewById(R.id.right);
        // Skips the rest of the countdown. It speaks and opens the same next screen the timer
        // would have opened.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                    isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName; 	//------------------------------------------------- PONER NOMBRE
                    ttsManager.initQueue(text);
                }
                // Must match the target used when the countdown finishes, or skipping and waiting
                // would lead to different screens.
                Intent mainIntent = new Intent(Pause_18.this, MainActivity18.class); 	//------------------------------------------------- PONER SIGUIENTE SERIE
                Pause_18.this.startActivity(mainIntent);
                Pause_18.this.overridePendingTransition(0, 0);
                Pause_18.this.finish();

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The animation is restarted each time the activity becomes visible, including on return
        // from the detail or share screens.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animation is stopped while the activity is not visible. The countdown is not paused
        // here.
        gifImageView.stopAnimation();
    }

    /**
     * Back is replaced by the confirm-exit dialog, and the super call is skipped so the activity
     * is not closed at once.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Creating the dialog object shows it; the object is not kept.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Sets the stuff up for the bottom banner
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
        mBottomBanner.loadAd(adRequest);
        // The listener callbacks are empty, so ad load and close events trigger nothing.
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
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        // The banner is forwarded the activity lifecycle; the null check covers lifecycle calls
        // that come before onCreate assigns it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Destroying the banner releases the ad view's resources together with the activity.
            mBottomBanner.destroy();
        }
    }

    // Diálogo para cerrar la rutina, usado en BACK (cerrar)
    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit confirmation in its constructor. As an inner class it can set
         * the activity's isCanceled flag and finish it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be closed by back or an outside touch, which acts like
            // the close icon and Continue: the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // These views come from the dialog's own layout, so they are looked up on the dialog,
            // not on the activity.
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before finishing so the paused or running timer cancels itself on its
                    // next tick and never opens the next exercise.
                    isCanceled = true;
                    finish();
                    // Leaves the workout for the class screen. The current activity is finished
                    // first, but the new one starts from the application context.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno11.class)); 	//------------------------------------------------- ACTIVITY A LA QUE REGRESAR

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Shown at the end, after all three buttons have their listeners.
            dialog.show();
        }
    }
}
