/*
 * Runs one timed exercise step of a workout sequence, showing the exercise title, an animated GIF
 * from assets, a countdown text, a progress bar and a bottom banner ad. A CountDownTimer ticks
 * every 100 ms and, while the shared isPaused and isCanceled flags are both false, updates the
 * seconds text, the bar and timeRemaining; once either flag is set, the next tick cancels that
 * timer. The continue button resumes by building a new timer from timeRemaining. When the
 * countdown ends, or on skip, it speaks an announcement if the "voz" preference allows, opens
 * Pause_24 and finishes. The back button opens Pause_23 instead, and the close dialog can return
 * to Clase9ActivityEntreno1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Screen state lives in these fields, which are read and written by the click listeners, both
 * timers and the close dialog, all on the UI thread.
 */
public class MainActivity23 extends AppCompatActivity {

    // Declaraciones
    private android.content.SharedPreferences sharedPref;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;
    /**
     * Set by every button that leaves or interrupts the exercise; the running timer checks it on
     * each tick and cancels itself, so setting it alone stops the countdown within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Like isPaused, this stops the timer on its next tick; only the continue button clears both
     * flags again.
     */
    private boolean isCanceled = false;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Milliseconds left as of the last visible tick. The continue button uses it to start the
     * replacement timer, so the countdown resumes where it stopped instead of restarting at the
     * full duration.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    /**
     * Exercise length in seconds. It drives both the initial timer length and the progress scale
     * in every onTick.
     */
    private int duration;

    private AdView mBottomBanner;
    /**
     * Registered as a test device in setUpBottomBanner's ad request.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Inicializar Texts
        //========================================= Aquí agregamos datos AQUI
        ejercicioName = getResources().getString(R.string.barra_m8_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_8);
        ejercicioGif = "barra_m8_8.gif";
        ejercicioVideo = "ZtCjsJIunA4";
        // Siguiente ejercicio =======================================
        ejercicioNext = getResources().getString(R.string.barra_m8_8);
        //========================================= Aquí agregamos datos AQUI
        //========================================= Se cambia el ejercicio ejer: 1 2 3 4 5 6 7 8 9 10 11 12 13
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_09);
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        //=========================================


        // Iniciar GIF ejercicios
        gifImageView = findViewById(R.id.gifImageView);
        InputStream inputStream = null;
        try {
            // The GIF is read fully into memory because GifImageView takes raw bytes. If the asset
            // can't be opened, the IOException is swallowed and the view stays without animation,
            // while the rest of the screen still works.
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Final copies are needed so the anonymous info listener below can capture these values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        //=========================================
        //========================================= var: ic_1 ic_2 ic_3 ic_4 ic_5
        ((ImageView) findViewById(R.id.ejer23)).setImageResource(R.drawable.ic_tool_8); // Icon Ejercicio
        //=========================================
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen sets isPaused, so the countdown stops while the user
                // reads; it does not resume until the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                // Send word and second activity will receive
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        // Read by the voice ("voz") and whistle ("pito") checks, each of which defaults to enabled
        // when the preference is absent.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //=========================================
        duration = Integer.parseInt("35"); // Introducimos 35 segundos aqui ======================*****************************
        //=========================================

        // Info pop
        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing here stops the timer on its next tick, so the countdown stays frozen
                // while the info dialog is open.
                gifImageView.stopAnimation();
                isPaused = true;
                //=========================================
                //========================================= var: 1 2 3 4 5
                new DialogInfoClase9Entreno1(MainActivity23.this); // Dialog pop
                //=========================================

            }
        });

        // Aqui se inicializa google admob de banner down
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Button continue
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the GIF and clears both flags first. Otherwise the new timer's first
                // tick would see a stale flag and cancel itself straight away.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // Reiniciar bandera para que el temporizador continúe

                // Continuar el temporizador desde el tiempo restante
                long remainingTime = timeRemaining; // Obtener el tiempo restante del temporizador
                // Any existing timer is cancelled so that two timers never update the same views
                // and timeRemaining at once.
                if (timer != null) {
                    timer.cancel();
                }
                // The replacement timer repeats the initial timer's tick logic. Because its onTick
                // rescales against the full duration, the bar continues from its paused level
                // rather than refilling.
                timer = new CountDownTimer(remainingTime, 100) {

                    // CountDownTimer callback methods
                    public void onTick(long millisUntilFinished) {
                        // A pause or cancel coming from any other control ends this timer here,
                        // without touching the views.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000)); // Update the text view with the countdown time
                            // For example, with duration 35 the divisor is 350, so 35000 ms gives
                            // 100 and 17500 ms gives 50: a value that falls linearly from 100 to 0
                            // over the exercise.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress); // Update the progress bar with the progress value
                            timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                timer.start(); // Start the timer

                // Voice
                if (sharedPref.getBoolean("voz", true)) {
                    // An announcement is queued through the TTSManager created in onCreate. The
                    // listener only fires after onCreate has finished, so ttsManager is set by
                    // then.
                    String words = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(words);
                }
            }
        });

        // Pause button
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pause only stops the animation and sets the flag. The timer cancels itself on
                // its next tick and keeps timeRemaining for the continue button.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String words = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(words);
                }
                isPaused = true;

            }
        });

        // Button back
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mostrar prev exercise page
                isPaused = true;
                // Both flags are set so the timer stops before this activity hands over to the
                // pause screen.
                isCanceled = true; // Cancelar el temporizador
                // Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String wordsP1 = getResources().getString(R.string.pausa);
                    String wordsP2 = ejercicioName;
                    ttsManager.initQueue(wordsP1 + wordsP2);
                }

                // Back leads to Pause_23, while skip and natural completion lead to Pause_24. No
                // animation is shown and this activity finishes, so it isn't kept in the back
                // stack.
                Intent intent = new Intent(MainActivity23.this, Pause_23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // Skip button
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Skip stops the countdown the same way as back, then announces the text in
                // ejercicioNext.
                isCanceled = true; // Cancelar el temporizador
                // Voz
                if (sharedPref.getBoolean("voz", true)) {
                    String wordsP1 = getResources().getString(R.string.pausa);
                    String wordsP2 = ejercicioNext;
                    ttsManager.initQueue(wordsP1 + wordsP2);
                }
                // This goes to the same destination as onCountdownFinish, so skipping acts like
                // finishing early, except that no whistle plays.
                Intent intent = new Intent(MainActivity23.this, Pause_24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Close button
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the dialog object shows it at once. The countdown is paused so no time
                // passes while the user decides.
                DialogCerrarRutina varDialog = new DialogCerrarRutina(MainActivity23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Send text share
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing pauses the countdown because the chooser covers the screen. The user
                // resumes with the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                // Share query text
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with")); //Aquí introducimos el texto para agregar compartir, puedes agregar también una imagen.
            }
        });

        // Progress List
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees flips its fill direction, so the falling progress value
        // appears to drain from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Text voz
        ttsManager = new TTSManager();
        // The TTS engine is set up after the listeners are registered but before any of them can
        // fire.
        ttsManager.init(this);

        // For example, 35 seconds becomes 35000 ms. The multiplication is done in int before
        // widening to long, which is well within range for such durations.
        long millisInFuture = duration * 1000; // Convert duration to milliseconds
        timer = new CountDownTimer(millisInFuture, 100) {

            // CountDownTimer callback methods
            public void onTick(long millisUntilFinished) {
                // The same flag check as in the continue button's timer. Whichever timer is
                // current honours the pause state set by the other controls.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000)); // Update the text view with the countdown time
                    // Integer division truncates, so the bar moves in steps of about 1 every
                    // duration*10 ms (every 350 ms for 35 seconds), and the text shows whole
                    // seconds rounded down.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress); // Update the progress bar with the progress value
                    timeRemaining = millisUntilFinished; // Actualizar el tiempo restante
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        };
        // The countdown starts at once when the screen opens, without waiting for the user.
        timer.start(); // Start the timer
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation follows visibility: it starts whenever the activity becomes visible,
        // independent of whether the timer is paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the animation while the activity is hidden keeps the GIF from running
        // off-screen.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: instead of leaving, it shows the close-routine dialog and pauses
        // the countdown, just as the close button does.
        DialogCerrarRutina varDialog = new DialogCerrarRutina(MainActivity23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from whichever timer completes without being cancelled. It clears the bar, plays the
     * whistle and speaks if enabled, then moves to Pause_24 and finishes this activity.
     */
    private void onCountdownFinish() {
        // Código a ejecutar cuando la cuenta regresiva finaliza
        // Actualizar barra de progreso y reproducir el silbato
        progressBar.setProgress(0);
        // The whistle uses the application context, so playback does not depend on this activity,
        // which finishes a few lines later.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Voice
        if (sharedPref.getBoolean("voz", true)) {
            // The announcement joins the pause phrase directly with ejercicioNext and queues it
            // before the activity switch.
            String wordsP1 = getResources().getString(R.string.pausa);
            String wordsP2 = ejercicioNext;
            ttsManager.initQueue(wordsP1 + wordsP2);
        }
        Intent intent = new Intent(MainActivity23.this, Pause_24.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds a request that registers DEVICE_ID as a test device and loads it into the banner. The
     * listener callbacks are empty, so loading or closing an ad has no effect on the workout
     * state.
     */
    private void setUpBottomBanner() {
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

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed in step with the activity lifecycle. The
        // null check covers a lifecycle call arriving without a banner.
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

    // Dialog cerrar rutina
    private class DialogCerrarRutina {
        /**
         * The constructor builds, wires and shows the dialog. The close icon and Continuar only
         * dismiss it, leaving isPaused set, so the countdown remains stopped until the activity's
         * continue button is pressed.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent background lets the custom layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonClose.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stops the timer, dismisses the dialog and finishes this activity.
                    isCanceled = true;
                    // Salir sets isCanceled so the timer dies on its next tick, returns to the
                    // routine's list screen and finishes this activity. The dialog is dismissed
                    // before finish so that it doesn't outlive its window.
                    Intent intent = new Intent(MainActivity23.this, Clase9ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    dialog.dismiss();
                }
            });
            // Shown at the end of construction; callers only need to create the object.
            dialog.show();
        }

    }

}
