/*
 * Runs a single timed exercise screen. It shows the exercise title, an animated GIF read from the
 * app assets and a 35-second countdown that drives a text counter and a reversed progress bar.
 * Buttons pause and resume the countdown, open details or an info dialog, share a message, or
 * leave for the previous or next pause screen. The tick callbacks and the click handlers share the
 * isPaused and isCanceled flags and the timeRemaining value, which is how a pause stops the timer
 * and a resume picks up where it stopped. Voice prompts depend on the "voz" preference and the end
 * whistle depends on "pito".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {
    private AdView mBottomBanner;
    /**
     * Passed to the ad request builder in setUpBottomBanner as the test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private TextView textView;
    /**
     * Countdown length in seconds, set in onCreate; the progress math divides by duration * 10, so
     * it must not be zero.
     */
    private int duration;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    /**
     * Both flags are read by every tick; setting either one makes the running timer cancel itself
     * on its next tick, about 100 ms later.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a running tick, kept so the resume button can build a new
     * timer for the time that was left; only ticks write it.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so the resume button can cancel it before replacing it and
     * avoid two timers updating the same views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Text, asset file name, video id and next-exercise name for this screen; the name and the
     * next name are also spoken in voice prompts.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);

        ImageView img = (ImageView) findViewById(R.id.image);
        img.setImageResource(R.drawable.clases_b_12);
        TextView mitextview1 = (TextView) findViewById(R.id.titulo);
        mitextview1.setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Loads the whole GIF into memory as bytes before handing it to the view; if the asset
            // can't be opened the view just stays without an animation.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }




        // Final copies are needed because the anonymous click listeners below capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;


        //BOTONES
        ImageView ejer18 = (ImageView) findViewById(R.id.ejer18);
        ejer18.setImageResource(R.drawable.ic_tool_8);


        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Stops the animation and flags a pause before opening the detail screen, so the countdown
        // stops on its next tick while the user reads.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;


                Intent intent = new Intent(MainActivity18.this, DetailActivityClases.class);
                // The detail screen receives the title, description, GIF file name and video id
                // under the keys "titulo", "desc", "gif" and "video".
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixes the countdown at 35 seconds, so the first timer below runs for 35 * 1000 = 35000
        // ms.
        duration = Integer.parseInt("35");

        ImageView buttonDialog = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno12(MainActivity18.this);
            }
        });

        // ADMOV
        // ---------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        setUpBottomBanner();


        // --------------- CONTINUAR ---------------
        //
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after a pause by building a fresh timer from timeRemaining, because a timer that
        // cancelled itself on a paused tick is not restarted.
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, or its first tick would
                // see them set and cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Configurar el contador con el tiempo restante en milisegundos
                long timeInMilliseconds = timeRemaining;
                // Cancels any timer still running, so pressing resume while not paused restarts
                // from the last tick instead of leaving two timers alive.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            // Actualizar el contador
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calcular el progreso y actualizar la barra de progreso inversa
                            int progress = (int) (((millisUntilFinished)) / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guardar el tiempo restante

                        } else {
                            cancel(); // Cancelar el contador si está pausado o cancelado
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Acción a realizar cuando el contador llega a cero
                        onCountdownFinish();
                    }
                };
                countDownTimer.start(); // Iniciar el contador

                // The voice prompt is on unless the "voz" preference was stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(voz);
                }
            }
        });


        // --------------- PAUSA ---------------
        //
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag; the running timer notices it on its next tick and cancels
        // itself, leaving timeRemaining at the last value shown.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String voz = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(voz);
                }

                isPaused = true; // Establecer el estado de pausa a true
            }
        });

        // --------------- LEFT ---------------
        //
        ImageView left = (ImageView) findViewById(R.id.left);
        // Moves back to the Pause_18 screen; both flags are set so the countdown stops before this
        // activity finishes and is not reached again with the back button.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Establecer el estado de pausa a true
                isCanceled = true; // Cancelar el contador

                if (sharedPref.getBoolean("voz", true)) {
                    String mitexto1 = getResources().getString(R.string.pausa);
                    String mitexto2 = ejercicioName;
                    // Speaks the pause text followed by this exercise's name.
                    ttsManager.initQueue(mitexto1 + mitexto2);
                }


                Intent intent = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent);
                // Passing 0, 0 switches screens with no transition animation.
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // --------------- RIGHT ---------------
        //
        ImageView right = (ImageView) findViewById(R.id.right);
        // Skips ahead to Pause_19, the same screen the countdown opens when it ends, and announces
        // the next exercise name.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true; // Establecer el estado de pausa a true
                isCanceled = true; // Cancelar el contador

                if (sharedPref.getBoolean("voz", true)) {
                    String mitexto1 = getResources().getString(R.string.pausa);
                    String mitexto2 = ejercicioNext;
                    ttsManager.initQueue(mitexto1 + mitexto2);
                }


                Intent intent = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });


        // --------------- DIALOGO CERRAR TODO ---------------
        //

        ImageView buttonDialogCerrar = (ImageView) findViewById(R.id.buttonClose);

        // Shows the exit dialog and pauses the countdown; closing the dialog without leaving keeps
        // it paused until the resume button is pressed.
        buttonDialogCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonCompartir = (ImageView) findViewById(R.id.buttonShare);

        // Pauses the workout and sends a fixed plain-text message through the system chooser, so
        // the user picks the app to share with.
        buttonCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String mensaje = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, mensaje);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The 180-degree rotation makes the bar empty from the other side as progress falls from
        // 100 to 0.
        progressBar.setRotation(180); // Esto hará que la barra de progreso sea inversa

        textView = (TextView) findViewById(R.id.timer);

        // The views and TTS manager must be set before the timer below starts, since its ticks and
        // end callback use them.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Configurar el contador a un tiempo en milisegundos
        long timeInMilliseconds = duration * 1000;
        // The first timer for the full duration; it follows the same pause rules as the one the
        // resume button creates, with 100 ms between ticks.
        countDownTimer = new CountDownTimer(timeInMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Actualizar el contador
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calcular el progreso y actualizar la barra de progreso inversa
                    int progress = (int) (((millisUntilFinished)) / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished; // Guardar el tiempo restante

                } else {
                    cancel(); // Cancelar el contador si está pausado o cancelado
                }
            }

            @Override
            public void onFinish() {
                // Acción a realizar cuando el contador llega a cero
                onCountdownFinish();
            }
        };
        countDownTimer.start(); // Iniciar el contador


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; this does not restart a
        // paused countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Llamar al cuadro de diálogo cuando se presiona el botón de retroceso
        new MainActivity18.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Called by either timer when it runs out: empties the bar, plays the whistle and speaks the
     * next exercise name if the preferences allow, then replaces this screen with Pause_19.
     */
    private void onCountdownFinish() {
        // Acción a realizar cuando el contador llega a cero
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String mitexto1 = getResources().getString(R.string.pausa);
            String mitexto2 = ejercicioNext;
            ttsManager.initQueue(mitexto1 + mitexto2);
        }

        Intent intent = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing here keeps this exercise off the back stack once the workout moves on.
        finish();


    }

    /**
     * Builds an ad request carrying DEVICE_ID and starts loading the bottom banner; the listener's
     * callbacks do nothing.
     */
    private void setUpBottomBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)//for device testing
                .build();

        // Start loading the ad in the background.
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
    //
    @Override
    public void onResume() {
        // Forwards the lifecycle to the banner; the null check covers a banner view that was not
        // found in the layout.
        super.onResume();
        // Resume the AdView.
        if(mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        // Pause the AdView.
        super.onPause();
        if(mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        super.onDestroy();
        if(mBottomBanner != null)
            mBottomBanner.destroy();
    }

    // -------------------------------------------------------------------------------------------------------
    //                                               SALIR
    // -------------------------------------------------------------------------------------------------------
    //region

    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the custom layout set the dialog's visible
            // shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and the continue button only dismiss the dialog, leaving the
            // countdown paused.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving sets isCanceled so a still-running timer cancels itself, then opens
                    // Clase12ActivityEntreno12 and finishes this screen.
                    isCanceled = true;
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno12.class);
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

    //endregion
}
