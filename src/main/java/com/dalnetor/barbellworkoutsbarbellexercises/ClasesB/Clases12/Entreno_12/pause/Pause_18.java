/*
 * A rest countdown screen shown between the exercises of a workout sequence: it displays one
 * exercise's title and animated GIF, runs a 60-second timer that updates a number and a progress
 * bar every 100 ms, then opens the next exercise screen. The pause, continue, info, share and
 * close controls share the isPaused and isCanceled flags with the timer, which checks them on each
 * tick and cancels itself when either is set. timeRemaining carries the last tick's value, so
 * continue can start a fresh timer from where the old one stopped. Voice and whistle cues depend
 * on the "voz" and "pito" preferences, both on by default. The left and right arrows jump straight
 * to the previous or next screen, and an ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause;

import android.app.Dialog;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the rest in seconds; used both to build the timer length and as the progress
     * divisor.
     */
    private int duration;
    /**
     * Set by every control that leaves or interrupts the screen and cleared only by the continue
     * button; the running timer reads it on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left for good; like isPaused, it makes the running timer cancel
     * itself on its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not cancelled; stays zero until the first tick
     * runs.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;
    /**
     * Spoken when moving left; here it is loaded from the same string resource as ejercicioName.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    //Admob
    private AdView mBottomBanner;
    /**
     * Passed to AdRequest.Builder.addTestDevice so that this device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_7);

        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        // A file name relative to the app's assets; it is also sent to the detail screen.
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo= "6ziWZDfg4no";

        TextView tv = findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory because GifImageView takes a byte array; an
        // IOException is caught, so the screen still opens without the animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        ImageView iv = findViewById(R.id.ejer18);
        iv.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and fills it with the red color.
        iv.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                android.graphics.PorterDuff.Mode.SRC_IN);

        ImageView iv3 = findViewById(R.id.image);
        iv3.setImageResource(R.drawable.clases_b_12);

        // Final local copies that the anonymous click listener below can capture.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        LinearLayout boton = findViewById(R.id.info);
        // Stops the animation and pauses the countdown before opening the detail screen with four
        // extras; on return the countdown stays paused until continue is pressed.
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gifName);
                intent.putExtra("video", videoId);
                startActivity(intent);
            }
        });

        //Banner de Admob
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest always lasts 60 seconds.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotating by 180 degrees draws the bar mirrored, so it drains from the opposite side.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        //Config de texto a voz
        ttsManager = new TTSManager();
        // Speech is set up before the timer starts so that onFinish and the buttons can queue
        // text.
        ttsManager.init(this);

        //Creo el tiempo que durara el contador
        final long intTimer = duration*1000;

        ImageView vInfo = findViewById(R.id.buttonInfoClases);
        vInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase12Entreno12(Pause_18.this);
            }
        });

        //Se crea el contador
        countDownTimer = new CountDownTimer(intTimer, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer cancels itself on the first tick after a flag is set, which leaves
                // timeRemaining at the previous tick's value.
                if (isPaused || isCanceled) {
                    cancel();
                }
                else {
                    //Se actualiza el texto para mostrar el tiempo en segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //Se calcula el progreso
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    //Se actualiza el progreso del progressbar en la interfaz de usuario
                    progressBar.setProgress(progress);
                    //Guardamos el tiempo restante para continuar el contador despues de una pausa
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // At the end the whistle and the voice are each optional, the bar is cleared, and
                // MainActivity18 opens with no animation; finishAffinity closes this activity and
                // those below it in the task, so back cannot return here.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String speakQueue = ejercicioName;
                    ttsManager.initQueue(speakQueue);
                }

                //Se actualiza el progreso del progressbar en la interfaz de usuario a cero
                progressBar.setProgress(0);

                //Al finalizar el contador va a la siguiente Activity
                Intent goToNextActivity = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(goToNextActivity);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView vClose = findViewById(R.id.buttonClose);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the countdown while it is open.
                DialogCerrarRutina();
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });

        ImageView vShare = findViewById(R.id.buttonShare);
        vShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Shares a fixed text through the system chooser; the countdown stays paused
                // afterwards.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        ImageView vCont = findViewById(R.id.continuar);
        vCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue speaks a resume phrase, restarts the animation, clears both flags and
                // replaces the timer with a new one that starts from timeRemaining.
                if (sharedPref.getBoolean("voz", true)) {
                    String speakQueue = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speakQueue);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                //Creo el tiempo que durara el contador
                final long timeToRefiniohCount = timeRemaining;

                // The old timer is cancelled first, so two timers cannot tick together and both
                // reach onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeToRefiniohCount, 100) {
                    @Override
                    public void onTick(long millisUntilRefinishedTime) {

                        if (isPaused || isCanceled) {
                            cancel();
                        }
                        else {
                            //Se actualiza el texto para mostrar el tiempo en segundos
                            textView.setText(String.valueOf(millisUntilRefinishedTime / 1000));
                            //Se calcula el progreso
                            int progress = (int) (millisUntilRefinishedTime / (duration * 10));
                            //Se actualiza el progreso del progressbar en la interfaz de usuario
                            progressBar.setProgress(progress);
                            //Guardamos el tiempo restante para continuar el contador despues de una pausa
                            timeRemaining = millisUntilRefinishedTime;
                        }
                    }

                    @Override
                    public void onFinish() {
                        //Añadimos el texto a la cola
                        if (sharedPref.getBoolean("voz", true)) {
                            String speakQueue = ejercicioName;
                            ttsManager.initQueue(speakQueue);
                        }
                        //Se actualiza el progreso del progressbar en la interfaz de usuario a cero
                        progressBar.setProgress(0);

                        //Al finalizar el contador va a la siguiente Activity
                        Intent goToNextActivity = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(goToNextActivity);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }

                }.start();
            }
        });

        ImageView vPause = findViewById(R.id.pausa);
        vPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing only sets the flag; the timer stops on its next tick, up to 100 ms
                // later.
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speakQueue = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speakQueue);
                }
            }
        });

        ImageView vLeft = findViewById(R.id.left);
        vLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the running timer cancels itself instead of continuing
                // after this screen is left; finish() closes only this activity, so the activities
                // below it stay in the back stack.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speakQueue = ejercicio0Name;
                    ttsManager.initQueue(speakQueue);
                }

                Intent goToNextActivity = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(goToNextActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView vRight = findViewById(R.id.right);
        vRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the same screen the countdown would open at its end, but without waiting
                // and with finish() instead of finishAffinity().
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speakQueue = ejercicioName;
                    ttsManager.initQueue(speakQueue);
                }

                Intent goToNextActivity = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(goToNextActivity);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including a return from the info or share
        // screens, even though the countdown stays paused then.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // Back shows the exit confirmation instead of closing the screen, and pauses the
        // countdown.
        DialogCerrarRutina();
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an untitled dialog with a transparent background; close and continue only dismiss it
     * and leave the countdown paused, while exit sets isCanceled, finishes this screen and opens
     * Clase12ActivityEntreno12.
     */
    private void DialogCerrarRutina(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back or a touch outside dismisses it without any further action.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

        ImageView vCerrar = dialog.findViewById(R.id.buttonCerrar);
        Button vSalir = dialog.findViewById(R.id.buttonSalir);
        Button vContinuar = dialog.findViewById(R.id.buttonContinuar);

        vCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        vSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanceled = true;
                finish();
                startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno12 .class));
            }
        });

        vContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setUpBottomBanner() {
        // The request marks DEVICE_ID as a test device; the listener's callbacks do nothing.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);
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
        // The banner follows the activity lifecycle: it is resumed here, paused in onPause and
        // destroyed in onDestroy.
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
