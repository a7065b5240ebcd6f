/*
 * Runs a 60-second rest countdown before the exercise shown by MainActivity23, then opens that
 * screen by itself. onCreate loads the title, description and GIF for the next exercise, starts a
 * countdown timer, and wires every button to two shared flags, isPaused and isCanceled. Each tick
 * callback reads those flags and cancels its own timer when either is set, so any button only has
 * to set a flag to stop the countdown. Play builds a new timer from timeRemaining, the value the
 * last tick saved. Left and right stop the countdown and open MainActivity22 or MainActivity23.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen placed between MainActivity22 and MainActivity23. It plays the whistle and speaks
 * the upcoming exercise's name, depending on the preferences, and shows an ad banner.
 */
public class Pause_23 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It also scales the progress value on each tick.
     */
    private int duration;
    private SharedPreferences sharedPref;
    //ANIMACIONES
    private GifImageView gifImageView;
    //BANNER
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Set by the info, pause, close, share and back actions, and by the left and right arrows. The
     * next tick reads it and cancels the running timer.
     */
    private boolean isPaused = false;
    /**
     * Set only when leaving the screen (left, right, or Exit in the dialog). It stops the timer
     * the same way isPaused does, but play clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran normally. Play restarts the countdown from this
     * value, so it must keep being updated while the timer runs.
     */
    private long timeRemaining = 0;
    /**
     * Holds the first timer and then each timer play creates, so play can cancel the old one
     * before it starts a new one.
     */
    private CountDownTimer countDownTimer;

    String ejercicioName, ejercicio0Name, ejercicioDesc, ejercicioGif, ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//FIJAMOS ORIENTACIÓN A VERTICAL
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ((TextView)findViewById(R.id.textPausa)).setText(R.string.preparate);
        // Both names use the same string, so the back arrow speaks the same exercise name as the
        // forward arrow and the finish callback.
        ejercicio0Name = getResources().getString(R.string.barra_m9_8);//ejecutar ACTIVITY 22
        ejercicioName = getResources().getString(R.string.barra_m9_8);//ejecutar ACTIVITY 23
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_8);
        ejercicioGif = "barra_m9_8.gif";
        ejercicioVideo = "ZKWJK4TNk4k";
        //TITULO
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        //ANIMACIOENS
        gifImageView = findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the screen shows no
        // animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        // Highlights this step's icon in the red colour, marking the current position in the
        // sequence.
        View bG = findViewById(R.id.ejer23);
        ((ImageView) bG).setImageResource(R.drawable.ic_ejercicios);
        ((ImageView) bG).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView fondo = findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_09);
        //INFO
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and the countdown before the detail screen opens. Play is
                // the only action that starts them again.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent i = new Intent(Pause_23.this, DetailActivityClases.class);
                i.putExtra("titulo",titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });
        //BANNER
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //TIEMPO PAUSA
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed rest of 60 seconds. It is not read from sharedPref, which is only used for the
        // "pito" and "voz" switches.
        duration = Integer.parseInt("60");//pausa

        progressBar = findViewById(R.id.progressBar);//creamos progressbar
        // Turned 180 degrees so the shrinking progress value drains the bar from the other side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        //VOZ
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Duración de la pausa
        long pauseDuration = duration * 1000; // Convertir a milisegundos

        //INFO CLASES
        ImageView buttonInfo = findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno2 info= new DialogInfoClase9Entreno2(Pause_23.this);
            }
        });

        // Crear CountDownTimer
        countDownTimer = new CountDownTimer(pauseDuration, 100) {
            // Each callback either stops the timer for a pause or exit, or refreshes the seconds
            // label, the bar and timeRemaining.
            public void onTick(long millisUntilFinished) {
                if (isPaused ||isCanceled) {
                    cancel(); // Detener el temporizador si está pausado
                } else {
                    textView.setText(String.valueOf((int)(millisUntilFinished / 1000)));
                    // Dividing by duration*10 maps the remaining milliseconds onto 0 to 100. For
                    // example, 60000 / 600 gives 100 at the start, and 30000 / 600 gives 50
                    // halfway through.
                    int mProgress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(mProgress);
                    // Saved only on normal ticks, so after a pause it holds the last value shown
                    // on screen.
                    timeRemaining = millisUntilFinished;
                }
            }

            // Runs only when the countdown reaches zero without a pause. Cancelled timers never
            // reach this point.
            public void onFinish() {
                // Acciones a realizar cuando el temporizador de la pausa termina
                if (sharedPref.getBoolean("pito", true)) {
                    // Both "pito" and "voz" default to true when they have not been saved yet.
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String Ejercicio = ejercicioName;
                    ttsManager.initQueue(Ejercicio);
                }

                progressBar.setProgress(0);

                // Crear el Intent para iniciar la siguiente actividad
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                // Goes straight to the next exercise. The transition override turns off the
                // activity animation.
                startActivity(intent);
                overridePendingTransition(0, 0);

                // FinishAffinity para finalizar todas las actividades anteriores
                finishAffinity();
            }
        };

        // Iniciar el CountDownTimer
        countDownTimer.start();

        //CERRAR EJERCICIO
        ImageView buttonC = findViewById(R.id.buttonClose);
        buttonC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog only opens here. Its Continue and close buttons dismiss it without
                // restarting the timer, so the user must press play.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });
        //SHARE
        ImageView buttonS = findViewById(R.id.buttonShare);
        buttonS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sharing also pauses the countdown so it does not run out while the chooser is on
                // screen.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        //CONTINUAR--PLAY
        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Speaks the resume phrase before the timer restarts when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String vozW = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(vozW);
                }
                gifImageView.startAnimation();
                isPaused = false; // Reanudar el temporizador
                isCanceled = false;

                // Copies the value saved at the last tick. A new timer begins counting from here,
                // so the shown seconds continue where they stopped.
                long remainingTime = timeRemaining;
                // Reiniciar el temporizador con el tiempo restante
                if (countDownTimer != null) {
                    // Cancels whichever timer is current, even one that has already stopped
                    // itself, so two timers never run at once.
                    countDownTimer.cancel();
                }
                // Replaces the field with a new timer and starts it at once. Its onTick matches
                // the first timer's, so a later pause and play repeat the same cycle.
                countDownTimer = new CountDownTimer(remainingTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel(); // Detener el temporizador si está pausado
                        } else {

                            textView.setText(String.valueOf((int)(millisUntilFinished / 1000)));
                            // Still divides by the full duration, so the bar resumes at the same
                            // fraction. For example, 24000 ms left gives 40.
                            int mProgress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(mProgress);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    // This finish speaks the exercise name but does not play the whistle, then
                    // opens the same next screen as the first timer.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String Ejercicio = ejercicioName;
                            ttsManager.initQueue(Ejercicio);
                        }

                        progressBar.setProgress(0);
                        // Crear el Intent para iniciar la siguiente actividad
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        // FinishAffinity para finalizar todas las actividades anteriores
                        finishAffinity();
                    }
                }.start();
            }
        });
        //PAUSA
        ImageView buttonPausa = findViewById(R.id.pausa);
        // Pausing only sets the flag. The running timer stops at its next tick, and timeRemaining
        // keeps the last shown value.
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String vozW = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(vozW);
                }

            }
        });
        //REGRESAR ATRAS
        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set before navigating so no pending tick can update the view or
                // reach onFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Goes back to the previous exercise. finish() then closes only this screen,
                // unlike onFinish, which calls finishAffinity().
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                finish();
            }
        });
        //IR SIGUIENTE>>
        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause. This is the same destination onFinish uses, but
                // without the whistle.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again. It does not restart the
        // countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back shows the close dialog and pauses the timer instead of leaving the screen.
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A helper object whose constructor builds and shows the dialog. Callers keep no reference to
     * it.
     */
    private class DialogCerrarRutina{
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can also be dismissed by touching outside it. In that case the
            // timer also stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir     = (Button)dialog.findViewById(R.id.buttonSalir);//Irentreno dentro de rutinas
            Button conti     = (Button)dialog.findViewById(R.id.buttonContinuar);
            cerrar.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {dialog.dismiss();}});
            // Exit marks the timer as cancelled, closes this screen and returns to the workout's
            // list screen.
            buttonSalir.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
                isCanceled=true;
                finish();
                Intent i = new Intent(getApplicationContext(), Clase9ActivityEntreno2.class);//ENTRENAMIENTO y REGRESA
                startActivity(i);

            }});
            // Continue only closes the dialog, and the countdown stays paused until play is
            // pressed.
            conti.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {dialog.dismiss();}});

            dialog.show();

        }
    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device and loads it into the bottom
     * banner. The listener's callbacks are empty.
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
    /**ADMOB FOOTER LO ULTIMO*/
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback forwards to the banner: resume here, pause in onPause and
        // destroy in onDestroy. The null check covers a banner that was never found.
        if(mBottomBanner != null){mBottomBanner.resume();}
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null){mBottomBanner.pause();}
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null){mBottomBanner.destroy();}
    }
}
