/*
 * Runs the rest period before exercise 24 of a workout sequence: it shows that exercise's looping
 * gif, counts down 60 seconds, then opens MainActivity24 and clears the task. A running
 * CountDownTimer and the click handlers share isPaused, isCanceled and timeRemaining. Buttons set
 * the flags, and each tick checks them and cancels its own timer when either is set. The continue
 * button starts a fresh timer from timeRemaining. Side buttons skip back to MainActivity23, skip
 * ahead to MainActivity24, show exercise details, share, or open an exit dialog, and a banner ad
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_24 extends AppCompatActivity {

    private GifImageView gifImageView;
    private int duration;
    private SharedPreferences sharedPref;

    private ProgressBar progressBar;
    private TTSManager ttsManager = null;
    /**
     * Set by pause, info, share, close and back. Any running timer cancels itself on its next tick
     * while this is true. Only the continue button clears it, so every pause lasts until that
     * button is pressed.
     */
    private boolean isPaused =false;
    /**
     * Set when the screen is being left (arrows or exit dialog), so a timer still alive stops on
     * its next tick instead of reaching onFinish and launching MainActivity24 over the chosen
     * screen.
     */
    private boolean isCanceled = false;
    private TextView textView;

    /**
     * Last millisUntilFinished written by a live tick. Resuming restarts from this value, so up to
     * one 100 ms tick interval may be counted again.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;

    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * The gif animates only while the activity is visible; onStop halts it and onStart resumes it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gifImageView.startAnimation();
    }
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name=getResources().getString(R.string.barra_m8_2);

        ejercicioName=getResources().getString(R.string.barra_m8_2);
        ejercicioDesc=getResources().getString(R.string.Desc_barra_m8_2);
        // Asset path read from the app's assets folder below and shown in the info screen.
        ejercicioGif ="barra_m8_2.gif";
        ejercicioVideo="ePEQpEVbALU";

        final TextView main_title = findViewById(R.id.titulo);
        main_title.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);

        byte[] bytes;

        try {
            // Reads the whole gif into memory. If the asset can't be opened, the exception is
            // swallowed and the screen carries on without an animation.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e1) {
        }

        ImageView imgEjercicio = findViewById(R.id.ejer24);
        imgEjercicio.setImageResource(R.drawable.ic_ejercicios);
        imgEjercicio.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView imgGrupoMuscular = findViewById(R.id.image);
        imgGrupoMuscular.setImageResource(R.drawable.clases_b_09);

        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout infoButton = findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            // Opening details pauses the countdown. On return it stays stopped until the continue
            // button is tapped.
            public void onClick(View v) {

                // Detener gif
                gifImageView.stopAnimation();
                //Indicar pausa
                isPaused = true;
                //activity info
                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);

                startActivity(intent);
            }
        });

        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPause =findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Rest length in seconds, fixed at 60, so milis below is 60000. It is also the divisor
        // base for the progress percentage in both timers.
        duration = Integer.parseInt("60");

        progressBar= findViewById(R.id.progressBar);
        // Rotated half a turn, so the bar is drawn flipped as it empties.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Must be initialised before any initQueue call from the timers or buttons.
        ttsManager.init(this);

        final long milis = duration * 1000;

        //infoclases
        ImageView infoclases = findViewById(R.id.buttonInfoClases);
        infoclases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detener gif
                gifImageView.stopAnimation();
                //Indicar pausa
                isPaused = true;

                // The constructor builds and shows the dialog itself; the object is not kept.
                new DialogInfoClase9Entreno5(Pause_24.this);

            }
        });

        // First countdown over the full 60000 ms, ticking every 100 ms.
        countDownTimer = new CountDownTimer(milis, 100){
            @Override
            public void onTick(long millisUntilFinished) {
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration*10 = 600, giving a 0–100 percentage of the full rest:
                    // 60000 ms gives 100, 30000 ms gives 50, 599 ms gives 0.
                    int progressPercentage = (int) (millisUntilFinished / (duration*10));
                    progressBar.setProgress(progressPercentage);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Pausing or leaving stops this timer; timeRemaining keeps the last value
                    // written above.
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                // The whistle and voice settings both default to on when the keys are absent.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Finishes this activity and those below it in the task with the same affinity, so
                // going back from MainActivity24 does not return to this rest screen.
                finishAffinity();
            }
        }.start();

        ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Mostrar dialogo
                new DialogCerrarRutina(Pause_24.this);
                // Detener gif
                gifImageView.stopAnimation();
                //Indicar pausa
                isPaused = true;
            }
        });

        final ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detener gif
                gifImageView.stopAnimation();
                //Indicar pausa
                isPaused = true;
                //Share
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Shares a plain-text store link through the system chooser. The countdown stays
                // paused afterwards.
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        ImageView buttonContinuar = findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Voice confirmation of resuming, only when the voice setting is on.
                if (sharedPref.getBoolean("voz" , true)) {
                    String sn_weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_weiter);
                }

                //restart gif
                gifImageView.startAnimation();
                //Indicar no pause
                isPaused = false;
                isCanceled = false;
                //Restart timer
                long tiempoRestante = timeRemaining;
                // Each press of continue starts a new timer. The previous one is cancelled first,
                // so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(tiempoRestante, 100){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still relative to the full 60 s, so resuming at 45000 ms shows 75
                            // rather than restarting at 100.
                            int progressPercentage = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progressPercentage);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);

                        // Same destination and task clearing as the first timer's finish.
                        Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        ImageView buttonPause = findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Detener gif
                gifImageView.stopAnimation();
                //Indicar pausa
                isPaused = true;

                // The spoken pause cue respects the voice setting; the timer itself stops on its
                // next tick.
                if (sharedPref.getBoolean("voz" , true)) {
                    String sn_pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_pause);
                }

            }
        });

        ImageView buttonLeft = findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both flags are set so the live timer cancels on its next tick instead of
                // finishing and opening MainActivity24 after the user has gone back.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity finishes here, unlike the timer's finishAffinity.
                finish();
            }
        });

        ImageView buttonRight = findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Skips the rest of the pause and goes straight to the exercise, announcing its
                // name first when voice is on.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_24.this, MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });



    }

    /**
     * Back does not leave directly; it shows the exit dialog and pauses the countdown like the
     * close button.
     */
    @Override
    public void onBackPressed() {
        //Mostrar dialogo
        new DialogCerrarRutina(Pause_24.this);
        // Detener gif
        gifImageView.stopAnimation();
        //Indicar pausa
        isPaused = true;
    }

    /**
     * Modal exit confirmation built and shown entirely in its constructor. It reads and writes the
     * outer activity's isCanceled.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or an outside tap just dismisses it, leaving the countdown
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView closeButton = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before finishing so a still-running timer cancels on its next tick
                    // rather than firing onFinish afterwards.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(),Clase9ActivityEntreno5.class));
                }
            });

            // Only dismisses; the rest timer remains paused until the screen's own continue button
            // is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Loads the bottom banner, registering DEVICE_ID as a test device. Both listener callbacks are
     * empty, so ad events change nothing on screen.
     */
    private void setUpBottomBanner() {
        final AdRequest adRequestb = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequestb);

        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Forwards the activity lifecycle to the banner so it pauses, resumes and is released with the
     * screen.
     */
    public void onResume() {
        super.onResume();
        if(mBottomBanner != null){
            mBottomBanner.resume();
        }
    }
    public void onPause() {
        super.onPause();
        if(mBottomBanner != null){
            mBottomBanner.pause();
        }
    }
    public void onDestroy() {
        super.onDestroy();
        if(mBottomBanner != null){
            mBottomBanner.destroy();
        }
    }

}
