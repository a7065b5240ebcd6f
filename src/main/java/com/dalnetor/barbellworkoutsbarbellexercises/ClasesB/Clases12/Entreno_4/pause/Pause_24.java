/*
 * Shows a 60-second countdown before the next barbell exercise, with its name, looping GIF, info
 * link and a banner ad. The countdown runs in an anonymous CountDownTimer and is paused
 * cooperatively: buttons only set isPaused or isCanceled, and the timer cancels itself on its next
 * tick after saving the remaining milliseconds in timeRemaining. Pressing continuar builds a fresh
 * timer from timeRemaining, so the pause and resume pair depends on that shared field. When either
 * timer finishes, whistle and speech cues fire according to the "pito" and "voz" preferences, and
 * MainActivity24 replaces this whole task. The left and right arrows jump to MainActivity23 or
 * MainActivity24 and set both flags so the abandoned timer cannot fire onFinish later.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Each screen in this workout is a near copy of this activity with its exercise constants and
 * neighbouring screens swapped.
 */
public class Pause_24 extends AppCompatActivity {

    /**
     * Created and initialised in onCreate before any timer or click handler can queue speech
     * through it.
     */
    private TTSManager ttsManager = null;
    private GifImageView gifImageView;
    private SharedPreferences sharedPref;
    /**
     * Countdown length in seconds; it is the divisor for the progress bar as well as the timer
     * length.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Read by every onTick; setting it true stops the running countdown within one 100 ms tick
     * without touching the timer object.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so a timer still ticking after finish() cancels instead of
     * reaching onFinish.
     */
    private boolean isCanceled = false;
    /**
     * Last millisUntilFinished seen by a live tick; continuar restarts the countdown from this
     * value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Spoken when the left arrow goes back to the previous exercise.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Passed to AdRequest.Builder.addTestDevice in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    // banner
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicio0Name = getResources().getString(R.string.barra_m6_8); //anterior
        ejercicioName = getResources().getString(R.string.barra_m6_8); // Nombre
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_8); // Descripcion
        // Asset file name loaded from the APK assets folder and also forwarded to
        // DetailActivityClases.
        ejercicioGif = "barra_m6_8.gif"; // GIF
        ejercicioVideo = "w8tq3-9aLWc"; // Link
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read the IOException is swallowed and the screen continues
        // without animation.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView icon = (ImageView) findViewById(R.id.ejer24);
        icon.setImageResource(R.drawable.ic_ejercicios);
        icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);

        // Final copies are needed because the anonymous click listener below captures them.
        final String titulo1 = ejercicioName;
        final String desc1 = ejercicioDesc;
        final String gif1 = ejercicioGif;
        final String video1 = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown first, so it does not run out while the
        // user reads the description.
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(Pause_24.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc1);
                intent.putExtra("gif", gif1);
                intent.putExtra("video", video1);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Gives 60, so millisFuture below is 60000 ms.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it shrink from the opposite side as the countdown
        // falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // TextToSpeech (texto a voz)
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long millisFuture = duration * 1000;

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Showing the workout info dialog pauses both the GIF and the countdown; only continuar
        // restarts them.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase12Entreno4(Pause_24.this);
            }
        });

        // Iniciamos un temporizador al entrar en la activity
        // CountDownTimer (millisInFuture, countDownInterval)
        countDownTimer = new CountDownTimer(millisFuture, 100) {

            // Called every 100 ms; a paused state is noticed at the next tick, and the last saved
            // timeRemaining is what continuar resumes from.
            public void onTick(long millisUntilFinished) {

                // Si el ejercicio está en pausa o isCanceled = true
                if (isPaused || isCanceled) {
                    // Cancela el temporizador (se vuelve a iniciar al pulsar continuar)
                    cancel();
                } else {
                    // Tiempo restante del temporizador
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Progressbar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    // Progress is millisUntilFinished divided by duration*10, so 60000 ms gives
                    // 100, 30000 ms gives 50 and 600 ms gives 1.
                    progressBar.setProgress(progress);

                    // Se actualiza el tiempo restante del temporizador countdown.
                    timeRemaining = millisUntilFinished;

                }
            }

            // Runs only if no tick saw a pause or cancel flag, so the countdown reached zero.
            public void onFinish() {

                // Both preferences default to true, so whistle and voice play unless the user
                // turned them off.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Clears the bar since the last tick can leave a small value above zero.
                progressBar.setProgress(0);
                // Inicia una nueva activity
                Intent intent = new Intent(getApplicationContext(), MainActivity24.class);
                startActivity(intent);
                // quitar animación al cambiar de acyivity
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the earlier screens of the same
                // affinity, so back from MainActivity24 does not return to this pause screen.
                finishAffinity();
            }

        }.start();      // ¡¡¡ INICIO DEL TEMPORIZADOR !!!


        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is shown and the countdown flagged as paused; dismissing the dialog
                // leaves it paused until continuar is pressed.
                new DialogCerrarRutina(Pause_24.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Sharing pauses the countdown so it does not finish while the chooser is open.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // Resumes after any pause by replacing the stopped timer with a new one that starts at
        // timeRemaining.
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                // Clearing both flags before the new timer starts keeps its first tick from
                // cancelling it again.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                final long millisFuture = timeRemaining;

                // Inicia el temporizador
                if (countDownTimer != null) {
                    // Cancelling the previous timer covers the case where continuar is pressed
                    // while a timer is still running, which would otherwise leave two timers
                    // updating the same views.
                    countDownTimer.cancel();
                }
                // The resumed timer repeats the first timer's tick logic; progress still divides
                // by the full duration, so 30000 ms remaining shows 50 rather than restarting at
                // 100.
                countDownTimer = new CountDownTimer(millisFuture, 100) {

                    public void onTick(long millisUntilFinished) {

                        // Si el ejercicio está en pausa o cancelado

                        if (isPaused || isCanceled) {
                            cancel();

                        } else {
                            // TIEMPO RESTANTE DEL TEMPORIZADOR

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Progressbar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // Unlike the first timer this finish path speaks the exercise name but plays
                    // no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(getApplicationContext(), MainActivity24.class);
                        startActivity(intent);

                        overridePendingTransition(0, 0);

                        finishAffinity();
                    }

                }.start();
            }
        });

        // Pausing only sets the flag; the timer itself is cancelled on its next tick.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The spoken pause cue is queued only when voice is enabled.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        // Both flags are set before leaving so the timer left running behind the finished activity
        // cancels on its next tick and never opens MainActivity24.
        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Only this activity is finished here, unlike the finishAffinity used when the
                // countdown ends.
                Intent intent = new Intent(getApplicationContext(), MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Skips the rest of the countdown and opens the next exercise straight away, stopping the
        // old timer through the same flags.
        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(getApplicationContext(), MainActivity24.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible again, even when the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the animation while the screen is hidden.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted to show the quit dialog instead of calling super, so the screen is
        // never left without confirmation.
        new DialogCerrarRutina(Pause_24.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Builds and shows the quit confirmation in its constructor; it keeps no reference after
     * show().
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, touching outside or pressing back dismisses it like the close
            // button, leaving the countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonCont = (Button) dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes any still-running timer cancel instead of reaching
                    // onFinish after this activity is gone.
                    isCanceled = true;
                    finish();
                    // Returns to the workout overview screen after finishing this one.
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno4.class));
                }
            });

            buttonCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Initial set up of the ads
     */
    private void setUpBottomBanner() {
        // The request lists DEVICE_ID as a test device before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events cause no change on this screen.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // user closed the ad
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover lifecycle callbacks that run when the banner was never found or
        // assigned.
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
        // Destroy the AdView.
        if (mBottomBanner != null) {
            // Destroying the AdView releases the banner when the activity is finished.
            mBottomBanner.destroy();
        }
    }
}
