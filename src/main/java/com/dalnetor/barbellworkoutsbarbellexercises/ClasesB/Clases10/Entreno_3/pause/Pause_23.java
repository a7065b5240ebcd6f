/*
 * Shows a 60-second rest screen before one barbell exercise, with the exercise GIF from assets, a
 * text countdown and a progress bar. A CountDownTimer updates the screen on each tick and stores
 * what is left in timeRemaining. Pausing sets isPaused so the next tick cancels the timer, and
 * resuming builds a fresh timer from timeRemaining. When a timer ends it may whistle and speak the
 * exercise name, per the "pito" and "voz" preferences, then opens MainActivity23. Arrow buttons
 * jump to MainActivity22 or MainActivity23, and the close button and back key open a dialog whose
 * exit button returns to Clase10ActivityEntreno3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * The flags isPaused and isCanceled, together with timeRemaining, are shared by every click
 * listener and by both timer instances built in onCreate. Those callbacks are the only way the
 * countdown is stopped or restarted.
 */
public class Pause_23 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. The tick callbacks also use it to scale milliseconds into
     * progress units.
     */
    private int duration;
    private SharedPreferences sharedPref;
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;
    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;

    /**
     * Read on each tick: when true, the running timer cancels itself on its next tick.
     */
    private boolean isPaused = false;
    /**
     * Set by the arrow buttons and the dialog's exit button. It cancels the timer just as isPaused
     * does, and only the resume button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Last remaining time in milliseconds seen by a tick. The resume button uses it as the length
     * of the new timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds the timer most recently started by the resume button, so a later resume can cancel it
     * first. The first timer, started in onCreate, is never stored here.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // Both names read the same string, so the left arrow and the end of the countdown speak
        // the same text.
        ejercicio0Name = getResources().getString(R.string.barra_m9_5);
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        ejercicioVideo = "pSS4m5o-L2o";

        final TextView tituloUser = (TextView) findViewById(R.id.titulo);
        tituloUser.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the GIF asset can't be opened or read, the exception is swallowed and the screen
        // shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) { }

        ImageView ejercicios_Image = (ImageView) findViewById(R.id.ejer23);
        ejercicios_Image.setImageResource(R.drawable.ic_ejercicios);
        ejercicios_Image.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        // These copies are made final so the anonymous listener below can capture them.
        final String titleText = ejercicioName;
        final String descText = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;
        LinearLayout info_clases = (LinearLayout) findViewById(R.id.info);
        info_clases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opening the detail screen sets isPaused, so the countdown cancels on its next
                // tick and stays stopped until the resume button is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titleText);
                intent.putExtra("desc", descText);
                intent.putExtra("gif", gifName);
                intent.putExtra("video",  videoId);
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView)findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(Pause_23.this);
        // Gives 60 seconds, so timeDuration below is 60 * 1000 = 60000 ms.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is drawn rotated 180 degrees, so it is shown flipped as it drains.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        long timeDuration = duration * 1000;

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase10Entreno3(Pause_23.this);
            }
        });

        // Starts the countdown with a 100 ms tick interval argument. This instance is not kept in
        // countDownTimer, and it stops itself only through the flag check in onTick.
        countDownTimer = new CountDownTimer (timeDuration, 100) {

            public void onTick(long millisUntilFinished) {
                // Cuando el temporizador está en pausa o se cancela, Cancelamos el Timer
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division truncates, so 59950 ms shows "59".
                    textView.setText("" + millisUntilFinished / 1000);
                    // Dividing by duration * 10 (600) turns milliseconds into progress. At 60000
                    // ms this gives 100, at 30000 ms it gives 50, and near the end it gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Saved on every tick, so a pause loses at most about one tick of time.
                    timeRemaining = millisUntilFinished;
                }
            }

            // The whistle is played only in this first timer's finish. Both flags default to true
            // when the preference has never been set.
            public void onFinish() {

                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = ejercicioName;
                    ttsManager.initQueue(textToSpeak);
                }
                progressBar.setProgress(0);

                // finishAffinity also closes the activities below this one in the task, so the
                // next exercise screen opens without this rest screen or earlier ones behind it.
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finishAffinity();
            }
        }.start();

        ImageView close = (ImageView) findViewById(R.id.buttonClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first, then the GIF and the timer are paused. Dismissing the
                // dialog does not restart the timer; only the resume button does.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Sharing pauses the countdown, and it is not resumed automatically when the share
                // chooser returns.
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                share.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        ImageView resumar = (ImageView) findViewById(R.id.continuar);
        resumar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are cleared before the new timer starts, so its first tick isn't
                // cancelled straight away by a stale pause.
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak2);
                }

                gifImageView.startAnimation();

                isPaused = false;
                isCanceled = false;

                // If no tick has run since onCreate, timeRemaining is still 0, so the new timer
                // starts with zero length.
                long timerDuration = timeRemaining;
                // Usando la variable de instancia
                if (countDownTimer != null) {
                    // Cancels only the timer from an earlier resume. The first timer has already
                    // cancelled itself, because isPaused was set when the screen was paused.
                    countDownTimer.cancel();
                }
                // Same tick logic as the first timer, restarted from the saved remaining time. For
                // example, pausing at 42300 ms resumes with 42 shown and the bar at 70.
                countDownTimer = new CountDownTimer(timerDuration, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Cuando el temporizador está en pausa o se cancela, Cancelamos el Timer
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished; // Guardar el tiempo restante
                        }
                    }

                    // On finish this timer speaks the exercise name when "voz" allows, but it
                    // plays no whistle.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String textToSpeak = ejercicioName;
                            ttsManager.initQueue(textToSpeak);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });


        // Pausing sets only isPaused, which stops the timer on its next tick. timeRemaining keeps
        // the last ticked value for the resume button.
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak1);
                }


            }
        });

        // Setting both flags cancels the running timer on its next tick, so it cannot fire
        // onFinish after this screen has moved on. The screen then leaves with finish(), which
        // closes only this activity.
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The left arrow opens the previous exercise screen, MainActivity22.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak3 = ejercicio0Name;
                    ttsManager.initQueue(textToSpeak3);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // The right arrow skips the rest of the countdown and opens MainActivity23 at once, the
        // same target the timer reaches when it ends.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak4 = ejercicioName;
                    ttsManager.initQueue(textToSpeak4);
                }
                Intent intent = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * The GIF is restarted each time the screen becomes visible again, even if the countdown is
     * still paused.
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

    /**
     * The back key never leaves the screen directly. It opens the close dialog and pauses the
     * countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * The constructor builds and shows the dialog; the object itself is never kept. Its listeners
     * change the enclosing activity's state and lifecycle.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {

            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting isCanceled first cancels the running timer on its next tick, so it
                    // won't open the next exercise after the user has left.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno3.class));
                }
            });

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
     * Loads the bottom banner with a request that registers DEVICE_ID as a test device. The
     * listener callbacks are empty.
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

    /**
     * The banner is resumed, paused and destroyed along with the activity. The null checks cover a
     * banner that was never assigned.
     */
    @Override
    public void onResume() {
        super.onResume();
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
