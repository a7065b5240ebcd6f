/*
 * Runs the rest countdown that comes before one barbell exercise in a workout. It shows the
 * exercise title, a looping GIF, a 60-second countdown with a progress bar and an ad banner, and
 * when the count reaches zero it can whistle and speak, then opens the exercise screen. The
 * buttons and the timer share three fields: isPaused, isCanceled and timeRemaining. Buttons set
 * the flags, and the running timer stops itself on its next tick. The continue button builds a new
 * timer from timeRemaining. The arrow buttons and the close dialog leave this screen for the
 * previous exercise, the next exercise or the workout list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.DialogInfoClase9Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {
    /**
     * Passed to the ad request builder as a test device identifier and used nowhere else.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Length of the rest in seconds. It sets the first timer's length and is also the divisor that
     * turns milliseconds left into a progress value.
     */
    private int duration;
    private SharedPreferences sharedPref ;
    private GifImageView gifImageView;
    /**
     * Both names read the same string resource. ejercicio0Name is spoken by the left arrow, and
     * ejercicioName is spoken on finish and by the right arrow.
     */
    String ejercicioName,ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Any tick that sees isPaused or isCanceled set cancels its timer, so setting either flag
     * stops the countdown within about 100 ms.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Holds the milliseconds left from the last tick that ran while unpaused, and is the starting
     * length when the countdown resumes.
     */
    private long timeRemaining = 0;
    /**
     * Replaced by a new instance each time the continue button is pressed.
     */
    private CountDownTimer countDownTimer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // rotacion bloqueada
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicio0Name = (getResources().getString(R.string.barra_m6_9));
        ejercicioName = (getResources().getString(R.string.barra_m6_9));
        ejercicioDesc = (getResources().getString(R.string.Desc_barra_m6_9));
        ejercicioGif = "barra_m6_9.gif";
        ejercicioVideo = "GPAhm5A-am4";
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        // Gif animation
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before it is handed to the view. An IOException
        // is swallowed, so a missing asset just leaves the view without animation.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView ejercicios = (ImageView) findViewById(R.id.ejer20);
        ejercicios.setImageResource(R.drawable.ic_ejercicios);
        ejercicios.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);


        // Imagen
        ImageView imageViewClases = (ImageView) findViewById(R.id.image);
        imageViewClases.setImageResource(R.drawable.clases_b_09);

        // Final copies so the anonymous click listener below can capture them.
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        // Opening the details pauses the countdown, and returning to this screen does not clear
        // isPaused, so only the continue button restarts it.
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_20.this, DetailActivityClases.class);
                intent.putExtra("titulo", title);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 60, which gives a 60 000 ms timer below.
        duration = Integer.parseInt("60");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees so the bar's fill is drawn from the opposite side.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);



        // Tiempo del ejercicio
        long timerDuration = duration * 1000;

        //Boton Informacion animation
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Pauses before showing the info dialog, and the countdown stays stopped until
                // continue is pressed.
                isPaused = true;
                DialogInfoClase9Entreno8 dialog = new DialogInfoClase9Entreno8(Pause_20.this);
            }
        });
        // Ticks every 100 ms over duration × 1000 ms, so 60 s gives 60 000 ms.
        countDownTimer = new CountDownTimer(timerDuration, 100) {
            public void onTick(long millisUntilFinished) {
                // Pausing cancels the timer instead of suspending it, and timeRemaining keeps the
                // last value for resuming.
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // duration × 10 is 600, so 60 000 ms left gives 100, 30 000 gives 50 and 599
                    // gives 0, a 0–100 scale.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            public void onFinish() {
                // Both the whistle and voice settings default to on when they were never saved.
                boolean whistle = sharedPref.getBoolean("pito",true);
                if (whistle) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                boolean voz = sharedPref.getBoolean("voz",true);
                if (voz) {
                    String olad = (ejercicioName);
                    ttsManager.initQueue(olad);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so back does not return to the earlier screens.
                finishAffinity();
            }
        };
        countDownTimer.start();

        //Boton cerrar
        ImageView buttonCerrar = (ImageView) findViewById(R.id.buttonClose);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // inicializamos el custom dialogo.
                new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // Compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(sendIntent.ACTION_SEND);
                sendIntent.putExtra(sendIntent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick which app sends the plain-text message, and the
                // countdown stays paused meanwhile.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        // Continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                boolean voz = sharedPref.getBoolean("voz",true);
                if (voz) {
                    String weiter = (getResources().getString(R.string.sn_weiter));
                    ttsManager.initQueue(weiter);
                }

                gifImageView.startAnimation();
                // Both flags are cleared first, because a tick that sees either one set would
                // cancel the new timer at once.
                isPaused = false;
                isCanceled = false;
                // Restarting the timer
                long pauseDuration = timeRemaining;
                // This is a fresh timer started from the last remaining time. The previous timer
                // is cancelled first, so only the newest keeps running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the saved remaining time. If no unpaused tick has run yet,
                // timeRemaining is still 0, so the timer starts with 0 ms.
                countDownTimer = new CountDownTimer(pauseDuration, 100) {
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

                    // This finish path only speaks the exercise name. It does not check the
                    // whistle setting.
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String olad = (ejercicioName);
                            ttsManager.initQueue(olad);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting the flag is enough to stop the count, because the running timer cancels
                // itself on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;

                boolean voz = sharedPref.getBoolean("voz",true);
                if (voz) {
                    String pause = (getResources().getString(R.string.sn_pause));
                    ttsManager.initQueue(pause);
                }
            }
        });
        // Boton izquierda
        ImageView izquierda = (ImageView) findViewById(R.id.left);
        izquierda.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isPaused = true;
                // isCanceled as well as isPaused is set, so the old timer cancels itself even
                // though this activity only calls finish.
                isCanceled = true;
                boolean voz = sharedPref.getBoolean("voz",true);
                if (voz) {
                    String olad = (ejercicio0Name);
                    ttsManager.initQueue(olad);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Unlike the timer's finish path, this uses finish, so only this screen is closed.
                finish();
            }
        });
        // Boton derecha
        ImageView derecha = (ImageView) findViewById(R.id.right);
        derecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;

                boolean voz = sharedPref.getBoolean("voz",true);
                    if (voz) {
                        String olad = (ejercicioName);
                        ttsManager.initQueue(olad);
                }
                Intent intent = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible, whatever the value of isPaused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }
    @Override
    public void onBackPressed() {
        // crear el Custom Dialogo de cerrar rutina.
        new DialogCerrarRutina(Pause_20.this);
        // Back is intercepted: it shows the exit dialog and pauses the countdown instead of
        // leaving.
        gifImageView.stopAnimation();
        isPaused = true;

    }

    private class DialogCerrarRutina {

        /**
         * Builds and shows a modal exit dialog as soon as it is constructed. Callers keep no
         * reference to it.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Clears the window background so only the layout's own shapes show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                    (android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog. The countdown stays paused until continue is
                    // pressed on the screen.
                    dialog.dismiss();

                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isCanceled makes the old timer cancel itself on its next tick, so it
                    // cannot later open the exercise screen after the app has moved to the workout
                    // list.
                    isCanceled=true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno8.class));
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the close icon, this only dismisses the dialog and does not clear
                    // isPaused.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


    // Banner de anuncios
    private void setUpBottomBanner() {

        // The request is built once and loaded as soon as the banner view is found in onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect.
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

        // The banner is forwarded the activity's resume, pause and destroy events. The null checks
        // cover any call made before onCreate assigns it.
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
