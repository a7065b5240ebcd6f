/*
 * Runs one timed exercise step of a workout: it shows the exercise title and an animated GIF,
 * counts down a fixed 35 seconds on a text label and a progress bar, and then moves to the next
 * pause screen. The countdown is shared state. isPaused and isCanceled are set by the button
 * handlers and read on each tick, and timeRemaining holds the last ticked value so the continue
 * button can start a new timer from it. Spoken cues through TTSManager and a whistle through
 * SoundPool depend on the "voz" and "pito" preferences, which default to true. A bottom ad banner
 * follows the activity's resume, pause and destroy callbacks.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Activity for this exercise step. Backward leads to Pause_15, while forward and a finished
 * countdown both lead to Pause_16.
 */
public class MainActivity15 extends AppCompatActivity {
    /**
     * Device id passed to addTestDevice when the banner request is built, so ads served to that
     * device are marked as test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    /**
     * Exercise data is set once in onCreate. The title, description, GIF asset name and video id
     * go to the detail screen, and ejercicioNext is spoken before the next pause.
     */
    String ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds. It scales both the starting time (duration * 1000 ms) and the
     * progress divisor (duration * 10).
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every handler that interrupts the exercise and cleared only by the continue button. A
     * running timer stops itself on its next tick once this is true.
     */
    private boolean isPaused = false;
    /**
     * Set when the activity is being left (backward, forward, or exit from the close dialog), so
     * any tick still pending cancels its timer.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused. It stays 0 until the first such
     * tick, and the continue button restarts the countdown from it.
     */
    private long timeRemaining = 0;
    /**
     * The single live countdown. The continue button cancels it before replacing it, so two timers
     * never update the UI at the same time.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is locked to portrait before the layout is inflated.
        super.onCreate(savedInstanceState);

        //-----------------------------------------------------------------------------------------
        //BLOQUEAR EN MODO VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //-----------------------------------------------------------------------------------------

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //-----------------------------------------------------------------------------------------
        //AÑADIR INFO DEL EJERCICIO
        ejercicioName = getResources().getString(R.string.barra_m8_3);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m8_3);
        ejercicioGif = "barra_m8_3.gif";
        ejercicioVideo = "TuJr1qIi23A";
        ejercicioNext = getResources().getString(R.string.barra_m8_7);
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //IMAGEN CABECERA
        ImageView mImageView = findViewById(R.id.image);
        mImageView.setImageResource(R.drawable.clases_b_12);
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //TITULO
        TextView txtView = findViewById(R.id.titulo);
        txtView.setText(ejercicioName);
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //GIF
        gifImageView = findViewById(R.id.gifImageView);
        // The GIF is read from assets as bytes and handed to the view. If the asset can't be read,
        // the empty catch leaves the view without an image and the rest of the screen still loads.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(this.ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //ENLAZAR DATOS PARA VIDEO
        final String titulo = ejercicioName;
        // Final copies so the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //IMAGEN DEL AYUDA
        ImageView mImageViewH1 = findViewById(R.id.ejer15);
        mImageViewH1.setImageResource(R.drawable.ic_tool_8);

        //si selecciono el layout
        LinearLayout linearLayout = findViewById(R.id.info);
        // Tapping the info area stops the GIF, pauses the countdown, and opens the detail screen
        // with the four values as extras under the keys titulo, desc, gif and video.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity15.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Evaluates to 35, so the countdown runs for 35 seconds.
        duration = Integer.parseInt("35");
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //INFORMACIÓN DEL CLASES
        ImageView boton_clases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Shows the workout info dialog and pauses the countdown and the animation while it is
        // open.
        boton_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // preparamos el dialogo
                new DialogInfoClase12Entreno1(MainActivity15.this);
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //PLAY AD
        //-----------------------------------------------------------------------------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        //-----------------------------------------------------------------------------------------


        //-----------------------------------------------------------------------------------------
        //BTUTON CONTINUAR
        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resume handler. It also undoes every pause source above, because only this
                // button clears isPaused.
                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Resuming creates a new timer for the remaining time instead of restarting the
                // old one. For example, a pause at 20000 ms left gives a new 20000 ms timer with
                // 100 ms ticks.
                long timeRemainingInMillis = timeRemaining;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The tick and finish logic is the same as the initial timer in onCreate. Any
                // change to one should be made to the other.
                countDownTimer = new CountDownTimer(timeRemainingInMillis, 100) {
                    public void onTick(long millisUntilFinished) {

                        // A paused or canceled state is only noticed here, so a timer keeps
                        // running for up to one more 100 ms interval after a pause is requested.
                        // It then cancels itself without changing timeRemaining.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps the remaining milliseconds to a 0–100 range for the bar. With
                            // duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50, and 349 ms gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                //VOZ CONTINUAR
                if (sharedPref.getBoolean("voz", true)) {
                    // Speaks the continue cue. This relies on ttsManager having been created at
                    // the end of onCreate.
                    String da = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(da);
                }
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //BTUTON STOP
        ImageView buttonPausa = findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing only sets the flag. The running timer cancels itself on its next tick,
                // and timeRemaining keeps the value for the continue button.
                gifImageView.stopAnimation();

                //VOZ PAUSA
                if (sharedPref.getBoolean("voz", true)) {
                    String da = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(da);
                }

                // pause the countdown timer
                isPaused = true;
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //BUTTON BACKWARD
        ImageView buttonBackward = findViewById(R.id.left);
        buttonBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the timer being abandoned stops updating views of an
                // activity that is finishing.
                isPaused = true;
                isCanceled = true;

                //VOZ PAUSA
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.pausa);
                    String weiterBreak = ejercicioName;
                    ttsManager.initQueue(weiter + weiterBreak);
                }

                // Goes back to the pause screen before this exercise. overridePendingTransition(0,
                // 0) suppresses the switch animation, and finish() removes this step from the back
                // stack.
                Intent intent = new Intent(MainActivity15.this, Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //BUTTON FORWARD
        ImageView buttonForward = findViewById(R.id.right);
        buttonForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                //VOZ PAUSA
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.pausa);
                    String weiterBreak = ejercicioNext;
                    ttsManager.initQueue(weiter + weiterBreak);
                }

                // Skips ahead to the pause screen after this exercise, which is the same
                // destination as a completed countdown. The spoken cue names ejercicioNext, not
                // the current exercise.
                Intent intent = new Intent(MainActivity15.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //CERRAR RUTINA
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Opens the exit confirmation and freezes the workout. If the dialog is dismissed, the
        // countdown stays paused until the continue button is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // preparamos el dialogo
                new DialogCerrarRutina(MainActivity15.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //COMPARTIR APP
        ImageView mBoton_compartir = (ImageView) findViewById(R.id.buttonShare);
        mBoton_compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share intent sent through the system chooser. The countdown stays
                // paused when the user returns.
                Intent iSend = new Intent(Intent.ACTION_SEND);
                iSend.setType("text/plain");
                iSend.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises"); // Ref.
                startActivity(Intent.createChooser(iSend, "Share with")); // Título
            }
        });
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //BARRA DE PROGRESO Y TEMPORIZADOR
        //-----------------------------------------------------------------------------------------
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips its fill direction, so the drain from 100 toward 0
        // is shown mirrored.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        //-----------------------------------------------------------------------------------------
        //INICIO VOZ
        //-----------------------------------------------------------------------------------------
        ttsManager = new TTSManager();
        // Must run before any voice cue. Every initQueue call in this class assumes ttsManager is
        // not null.
        ttsManager.init(this);
        //-----------------------------------------------------------------------------------------

        //-----------------------------------------------------------------------------------------
        //ASIGNAR VALORES
        long timeInMilliseconds = duration * 1000;
        // First countdown of duration * 1000 = 35000 ms with 100 ms ticks, started right away when
        // the activity is created. The text shows whole seconds by integer division, so 34999 ms
        // displays as 34.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {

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

            public void onFinish() {

                onCountdownFinish();
            }
        }.start();
        //-----------------------------------------------------------------------------------------
    }

    //-----------------------------------------------------------------------------------------
    //LOOP GIF
    //-----------------------------------------------------------------------------------------
    @Override
    protected void onStart() {
        super.onStart();
        // The GIF animation is tied to visibility: it starts on every onStart and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping only the animation here does not pause the countdown, which keeps running while
        // the activity is not visible.
        gifImageView.stopAnimation();
    }
    //-----------------------------------------------------------------------------------------

    //-----------------------------------------------------------------------------------------
    //LISTENERS
    //-----------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // preparamos el dialogo
        new DialogCerrarRutina(MainActivity15.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called from the timer's onFinish. It empties the bar, plays the whistle and speaks the cue
     * when those preferences are on, and then replaces this activity with the Pause_16 screen.
     */
    private void onCountdownFinish() {

        // setear los valores de la barra de progreso
        progressBar.setProgress(0);

        //PITO
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle uses the application context, so it does not depend on this activity,
            // which finishes a few lines later.
            SoundPool.playWhistle(MainActivity15.this.getApplicationContext());
        }

        //VOZ WEITER
        if (sharedPref.getBoolean("voz", true)) {
            String weiter = getResources().getString(R.string.pausa);
            String weiterBreak = ejercicioNext;
            ttsManager.initQueue(weiter + weiterBreak);
        }

        // setear la pausa
        Intent intent = new Intent(MainActivity15.this, Pause_16.class);
        // finish() after startActivity means the back button on the pause screen does not return
        // to this finished exercise.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    //-----------------------------------------------------------------------------------------

    private class DialogCerrarRutina {
        /**
         * Builds and shows the exit confirmation as soon as it is constructed, so creating an
         * instance is enough to display it. It uses a transparent background and no title.
         */
        private DialogCerrarRutina(Context context) {
            // preparamos el dialogo
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses the dialog the same way the close and continue
            // buttons do, without resuming the countdown.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // definir los componentes del dialogo
            ImageView botonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button botonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button botonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // acciones del dialogo
            botonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Exit sets isCanceled so any pending tick stops its timer, opens the workout screen
            // Clase12ActivityEntreno1, and finishes this step.
            botonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    Intent intent = new Intent(MainActivity15.this.getApplicationContext(), Clase12ActivityEntreno1.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            // Only closes the dialog. isPaused stays true, so the user still has to press the
            // continue button to restart the countdown.
            botonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // mostramos el dialogo
            dialog.show();
        }
    }

    //-----------------------------------------------------------------------------------------
    //AÑADIR GOOGLE ADS
    //-----------------------------------------------------------------------------------------
    private void setUpBottomBanner() {
        // Builds the banner request, marking the DEVICE_ID device as a test device, and starts
        // loading it into the bottom AdView. The listener callbacks below are empty.
        AdRequest mBottomBannerRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(mBottomBannerRequest);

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
        // The banner's lifecycle follows the activity's: resumed here, paused in onPause, and
        // destroyed in onDestroy. The null checks cover a callback that runs before mBottomBanner
        // is assigned in onCreate.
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
