/*
 * Runs a single timed exercise screen. It shows a title, an animated GIF read from the assets, and
 * a countdown fixed at 35 seconds, drawn as whole seconds of text and as a progress bar. The click
 * handlers, the timers and the exit dialog share three fields: isPaused, isCanceled and
 * timeRemaining. Pausing only sets a flag, and the running timer cancels itself on its next tick,
 * after that tick's remaining time has been saved for resume. Finishing the countdown or pressing
 * the right arrow opens Pause_17, and the left arrow opens Pause_16. The "voz" and "pito"
 * preferences, both on by default, turn spoken cues and the whistle on or off.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    /**
     * Set up in onCreate and then stopped or started by nearly every handler and by
     * onStart/onStop.
     */
    private GifImageView gifImageView;
    /**
     * Total exercise length in seconds; it sets the first timer's length and is the divisor in the
     * progress formula.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by any action that halts the workout (pause, info, share, close, back, arrows); the next
     * timer tick sees it and cancels.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrows and by "exit" in the close dialog; the resume handler clears it along with
     * isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that was not paused; the resume handler starts its new
     * timer from this value. It is 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Replaced on each resume; the handler cancels the previous instance before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * ejercicioName and ejercicioNext are spoken after the "pausa" string when leaving by the left
     * arrow, or by the right arrow or finish, respectively.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Created near the end of onCreate; click handlers only run after onCreate returns, so they
     * see it set.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    /**
     * Registered as a test device in every ad request built by setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // All exercise data is fixed here. The GIF name is an asset path, and the video value is
        // passed on to the detail screen unchanged.
        ejercicioName = getResources().getString(R.string.barra_m9_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_7);
        ejercicioGif = "barra_m9_7.gif";
        ejercicioVideo = "SMvzBHcu_UI";
        ejercicioNext = getResources().getString(R.string.barra_m9_7);

        // imagen del cuadro de texto //
        ImageView image1 = (ImageView) findViewById(R.id.image);
        image1.setImageResource(R.drawable.clases_b_12);

        // Titulo ej: //
        TextView textviewTitulo = (TextView) findViewById(R.id.titulo);
        textviewTitulo.setText(ejercicioName);

        // GIF TEXTO //
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array because GifImageView takes raw bytes rather
        // than a stream.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        // Imagen del Ejer: //
        ImageView ejer = (ImageView) findViewById(R.id.ejer16);
        ejer.setImageResource(R.drawable.ic_tool_8);


        // BOTON INFORMACION view: //
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the exercise data under the keys "titulo", "desc", "gif"
        // and "video", and pauses the countdown first so it does not run in the background.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);

                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        // Cargar las preferencias //
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Duración del ejercicio en segundos //
        duration = Integer.parseInt("35");


        // Boton Info Clases //
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and GIF, then opens the routine info dialog.
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno11(MainActivity16.this);
            }
        });


        // GOOGLE ADMOD BOTON ABAJO //
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // The banner field must be assigned before this call, which loads into it.
        setUpBottomBanner();


        //**********************************************************************************************//
        //                                     TEMPORIZADOR                                             //
        //**********************************************************************************************//


        // Boton continuar //
        ImageView buttonResume = (ImageView) findViewById(R.id.continuar);
        // Restarts the GIF, clears both flags and counts down again from timeRemaining. For
        // example, a pause at 20,400 ms left resumes as a 20,400 ms timer.
        buttonResume.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // Each resume builds a fresh timer from the saved remaining time; the old one has
                // already cancelled itself on its own tick, and one still running is cancelled
                // first, so only one runs.
                long msInFuture = timeRemaining;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The 100 ms tick interval keeps the display close to real time and means a pause
                // takes effect within about one tick.
                countDownTimer = new CountDownTimer(msInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Maps remaining time to a percentage: millis / (35 * 10) = millis /
                            // 350, so 35,000 ms gives 100, 17,500 gives 50 and 349 gives 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The voice preference defaults to true when it has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(toSpeak);
                }
            }
        });

        // Boton Pausa //
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the running timer stops itself on its next tick, so timeRemaining
        // keeps the last value shown.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(toSpeak);
                }

                isPaused = true;


            }
        });


        // Boton izquierdo temporizador (ejercicio anterior) //


        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        // Setting both flags makes the current timer cancel on its next tick instead of reaching
        // onFinish after this activity is gone. Leaves without animation and finishes, so back
        // does not return here.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    ttsManager.initQueue(toSpeak + next);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Boton derecho temporizador (siguiente ejercicio) //
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        // Same as the left arrow but goes to Pause_17, the same screen the countdown opens on
        // finish, and announces ejercicioNext.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String toSpeak = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(toSpeak + next);
                }

                Intent intent = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // BOTON CERRAR DIALOG //
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Shows the exit confirmation and pauses; the countdown resumes only through the resume
        // button.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity16.this);

                gifImageView.stopAnimation();
                isPaused = true;


            }
        });

        // BOTON COMPARTIR view: //
        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then sends a plain-text link through the system chooser titled "Share with".
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));

            }
        });


        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls
        // toward 0.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        // The speech engine is initialised with this activity as context before any cue can be
        // queued.
        ttsManager = new TTSManager();
        ttsManager.init(MainActivity16.this);
        // The first timer uses the full length: 35 * 1000 = 35,000 ms.
        long msInFuture = duration * 1000;
        // Same tick and finish logic as the resume timer; the two must stay in step if either
        // changes.
        countDownTimer = new CountDownTimer(msInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        // Starts counting as soon as the screen is built, without waiting for user input.
        countDownTimer.start();
    }

    //**********************************************************************************************//
    //                                      FIN TEMPORIZADOR                                        //
    //**********************************************************************************************//

    // INICIO DIALOGO CERRAR RUTINA //
    private class DialogCerrarRutina {
        /**
         * Builds and shows a borderless dialog. Its close icon and "continue" button only dismiss
         * it, and "exit" leaves the routine.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses it, the same as "continue"; the workout
            // stays paused either way.
            dialog.setCancelable(true);

            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the cancel flag is set.
                    isCanceled = true;

                    // Goes back to the routine screen and finishes this activity, so back does not
                    // return to a stopped exercise.
                    Intent intent = new Intent(getApplicationContext(), Clase12ActivityEntreno11.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });

            // Dismisses only; the user must press resume to restart the timer.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }// FIN MOSTRAR DIÁLOGO CERRAR RUTINA //


    //*******************************  INICIO CICLO DE VIDA DE ACTIVITY **************************************//

    @Override
    protected void onStart() {
        // Restarts the GIF whenever the activity becomes visible again, for example on return from
        // the detail screen, though the countdown stays paused.
        super.onStart();
        // gif comenzar
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        // Stops the GIF while the screen is hidden.
        super.onStop();
        // gif detener
        gifImageView.stopAnimation();
    }

    /**
     * Does not call super, so back never closes the activity directly; it opens the exit dialog
     * and pauses.
     */
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity16.this);
        // gif detener
        gifImageView.stopAnimation();
        isPaused = true;
    }
    //*******************************  FIN CICLO DE VIDA DE ACTIVITY **************************************//

    private void onCountdownFinish() {
        // Forces the bar to empty, because the last tick can leave a small non-zero value.
        progressBar.setProgress(0);

        // Pito //
        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays only when the "pito" preference is true, its default.
            SoundPool.playWhistle(getApplicationContext());
        }
        // Voz //
        if (sharedPref.getBoolean("voz", true)) {
            String toSpeak = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(toSpeak + next);
        }
        // SIGUIENTE EJERCICIO //
        Intent intent = new Intent(this, Pause_17.class);
        // The countdown always ends at Pause_17 with no transition animation, and finish() removes
        // this exercise from the back stack.
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    //**********************************************************************************************//
    //                                     GOOGLE ADMOD                                             //
    //**********************************************************************************************//

    private void setUpBottomBanner() {
        // Each load builds a new request with the test device registered.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty; only loading the ad matters here.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume can in principle run without the banner having been found; the
        // ad view is resumed with the activity.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses ad refresh while the activity is not in the foreground.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad view's resources when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //**********************************************************************************************//
    //                                     FIN GOOGLE ADMOD                                         //
    //**********************************************************************************************//

}// FIN PRINCIPAL
