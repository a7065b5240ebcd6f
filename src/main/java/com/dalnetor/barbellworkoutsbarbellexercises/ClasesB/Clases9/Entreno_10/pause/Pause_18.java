/*
 * Runs a 60-second preparation countdown before a barbell exercise. It shows the exercise title,
 * an animated GIF read from assets, a progress bar, a seconds readout and a bottom ad banner. The
 * timer ticks every 100 ms and shares isPaused, isCanceled and timeRemaining with the button
 * handlers: handlers that interrupt the countdown only set the flags, and the next tick cancels
 * the timer, leaving the last remaining time in timeRemaining. The continue button replaces the
 * timer with a new one started from that value. A finished timer or the right arrow opens
 * MainActivity18, the left arrow opens MainActivity17, and the close dialog returns to
 * Clase9ActivityEntreno10, with voice and whistle cues gated by the "voz" and "pito" preferences.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.DialogInfoClase9Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_18 extends AppCompatActivity {

    /**
     * Passed to the ad request builder in setUpBottomBanner as the test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    /**
     * Spoken only by the left-arrow handler; ejercicioName is the title and is spoken when a timer
     * finishes or the right arrow is pressed.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private TTSManager ttsManager = null;
    private GifImageView gifImageView;

    private SharedPreferences sharedPref;
    private int duration;

    private TextView textView;
    private ProgressBar progressBar;

    private AdView mBottomBanner;

    /**
     * Set by every handler that interrupts the countdown; the running timer reads it on each tick
     * and cancels itself, and only the continue button clears it.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (arrows or the dialog's exit button), so any timer still ticking
     * stops instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the continue button restarts
     * the countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // VARIABLES EJERCICIO
        ejercicio0Name = getResources().getString(R.string.barra_m3_7);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";

        // GET TÍTULO EJERCICIO
        final TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gifImageView
        gifImageView = findViewById(R.id.gifImageView);

        // INSERTAR GIF DINÁMICAMENTE
        try {
            // The asset is looked up by ejercicioGif. On an IOException the view is left without a
            // GIF and the rest of onCreate still runs.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex){
        }

        //ImageView 18
        final ImageView icono = findViewById(R.id.ejer18);
        icono.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape and fills it with the colorRojo color.
        icono.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //logo clases
        final ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_09);

        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final LinearLayout info = findViewById(R.id.info);
        // Pauses the countdown before opening DetailActivityClases, so time does not run while the
        // detail screen is open. The four extras carry the title, description, GIF file name and
        // video id under the keys titulo, desc, gif and video.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        // BANNERS
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // CAMBIAR TEXT TIEMPO DE PREPARACIÓN
        final TextView textPausa = findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        // PREFERENCES
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // TIMER
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the bar is drawn from the opposite side as its value falls.
        progressBar.setRotation(180);
        // RELOJ
        textView = (TextView) findViewById(R.id.timer);

        // INICIAR TTS
        ttsManager = new TTSManager();
        // Initialised before the timer starts because onFinish and the button handlers queue
        // speech through this manager.
        ttsManager.init(this);

        // CUENTA ATRÁS
        final long millisInFuture = duration * 1000;

        // CUADRO DE DIÁLOGO CON INFORMACIÓN DE LAS CLASES
        ImageView infoClases = findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and the GIF, then constructs DialogInfoClase9Entreno10 with this
        // activity.
        infoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase9Entreno10 dialogInfoClase9Entreno10 = new DialogInfoClase9Entreno10(Pause_18.this);
            }
        });

        // The first timer starts as soon as onCreate reaches this point, with a 100 ms tick
        // interval.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            public void onTick(long millisUntilFinished) {
                // A pause or cancel is only noticed on the next tick, so the timer stops itself
                // within about 100 ms; only continue cancels it through countDownTimer.
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 maps the time left onto 0–100. For example, with
                    // 60000 ms at the start the value is 60000 / 600 = 100, and with 45000 ms left
                    // it is 45000 / 600 = 75.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            // Whistle and voice are played only if their preferences are true; a missing
            // preference counts as true.
            public void onFinish() {
                // TIME'S UP SOUND
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                // TIME'S UP VOICE
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = ejercicioName;
                    ttsManager.initQueue(pause);
                }

                // REINICIAR TIMER
                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so Back from the next exercise does not return to this countdown.
                finishAffinity();
            }
        }.start();

        // CERRAR RUTINA
        ImageView c = findViewById(R.id.buttonClose);
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the exit dialog and pauses. The dialog's close and continue buttons only
                // dismiss it, so the countdown stays paused until the play button is pressed.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // SHARE
        ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown; it resumes only through the play button.
                isPaused = true;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // CONTINUAR
        final ImageView buttonPlay = findViewById(R.id.continuar);
        // Resumes by building a new timer from timeRemaining, because a paused timer has already
        // cancelled itself on its next tick.
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VOZ AL DARLE A PLAY
                if (sharedPref.getBoolean("voz", true)) {
                    String weiter = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(weiter);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Copied before the old timer is cancelled. For example, a pause at 37.4 s leaves
                // about 37400 ms here.
                long timeLeft = timeRemaining;

                if (countDownTimer != null) {
                    // Cancelling the previous timer keeps two timers from ticking, and both from
                    // finishing and opening the next screen twice, when play is pressed while the
                    // countdown is already running.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer. The progress value continues from where it
                // stopped because it is still divided by the full duration, not by timeLeft.
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // On finishing, the voice cue is queued if "voz" is on, the bar is reset and
                    // the next exercise opens, closing this task's matching activities as in the
                    // first timer.
                    public void onFinish() {
                        // TIME'S UP VOICE
                        if (sharedPref.getBoolean("voz", true)) {
                            String pause1 = ejercicioName;
                            ttsManager.initQueue(pause1);
                        }

                        // REINICIAR TIMER
                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // PAUSA
        final ImageView buttonPause = findViewById(R.id.pausa);
        // Pausing sets only the flag; the running timer notices it on its next tick and cancels
        // itself, keeping timeRemaining from the last tick before the pause.
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // VOZ AL DARLE A PAUSA
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(pause);
                }
            }
        });

        // IR AL EJERCICIO ANTERIOR
        ImageView buttonLeft = findViewById(R.id.left);
        // Moves back to MainActivity17. Both flags are set so the current timer cancels itself on
        // its next tick instead of running on while the activity finishes.
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // VOZ CON EL NOMBRE DEL EJERCICIO ANTERIOR
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = ejercicio0Name;
                    ttsManager.initQueue(pause);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Only this activity is finished here, unlike onFinish, which uses finishAffinity.
                Pause_18.this.finish();
            }
        });

        // IR AL SIGUIENTE EJERCICIO
        ImageView buttonRight = findViewById(R.id.right);
        // Skips the rest of the countdown and opens MainActivity18, the same screen a finished
        // timer opens.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                // VOZ CON EL NOMBRE DEL SIGUIENTE EJERCICIO
                if (sharedPref.getBoolean("voz", true)) {
                    String pause = ejercicioName;
                    ttsManager.initQueue(pause);
                }
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                Pause_18.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; this does not change
        // isPaused, so a paused countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop () {
        super.onStop();
        // Stops the GIF while the screen is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog and pauses, instead of the default back navigation.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner; the listener's callbacks take no action.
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

    public void onResume() {
        super.onResume();
        // The null check covers the banner view not having been found; the pause, resume and
        // destroy calls follow the activity lifecycle.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    //CUADRO DE DIÁLOGO CERRAR RUTINA
    private class DialogCerrarRutina {
        /**
         * Builds and shows the dialog from inside the constructor, so creating the object is
         * enough; its handlers change the activity's isCanceled flag directly.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a touch outside dismisses it just like the close and continue
            // buttons.
            dialog.setCancelable(true);
            // A transparent window background lets only the shape drawn by the dialog layout show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the countdown as cancelled before leaving, so a timer still ticking
                    // stops, then finishes this activity and opens Clase9ActivityEntreno10.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno10.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing leaves isPaused true; the countdown resumes only from the
                    // activity's play button.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

}
