/*
 * Runs a ten-second rest countdown before an exercise, showing the exercise's title, a looping GIF
 * and a draining progress bar. A timer built in onCreate updates the number and bar every 100 ms.
 * When it ends, it may whistle and speak the exercise name, then opens MainActivity17 and calls
 * finishAffinity. Buttons and the close dialog affect the countdown only through the shared
 * isPaused and isCanceled flags, which each tick checks before cancelling its own timer. The
 * continue button builds a fresh timer from timeRemaining, and a bottom banner ad follows the
 * activity's resume, pause and destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * Read for the "pito" whistle switch and the "voz" voice switch; both count as on when unset,
     * since every read passes true as the default.
     */
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    /**
     * Set by the pause, info, detail, share, close and back actions; a running timer sees it on
     * its next tick and cancels itself instead of updating the screen.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving through the left or right buttons or the dialog's exit, so a countdown
     * still running stops at its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while neither flag was set; the continue
     * button restarts the countdown from this value.
     */
    private long timeRemaining = 0;
    /**
     * Pause length in seconds, also used in the progress divisor, so progress starts at
     * duration*1000 / (duration*10) = 100 whatever the duration.
     */
    private int duration;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    private CountDownTimer timer;

    // Nombre del ejercicio
    String ejercicioName;
    /**
     * Name spoken when the left button opens MainActivity16.
     */
    String ejercicio0Name;

    // Descripcion del ejercicio
    String ejercicioDesc;

    // Imagen del ejercicio en GIF
    String ejercicioGif;

    // Id del video en YouTube
    String ejercicioVideo;

    private TextView textView;
    private AdView mBottomBanner;

    /**
     * Added as a test device on the banner's ad request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);



        //Nombres de los ejercicios
        ejercicio0Name = getResources().getString(R.string.barra_m1_11);
        ejercicioName = getResources().getString(R.string.barra_m1_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_4);
        // Asset file name, read from assets below and also passed to DetailActivityClases.
        ejercicioGif = "barra_m1_4.gif";
        ejercicioVideo = "8MSIKTs9b24";
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);


        // The whole GIF is read into memory before animating; if the asset cannot be opened or
        // read, the exception is swallowed and the view stays empty.
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            //load gif from assets
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        ImageView img = (ImageView) findViewById(R.id.ejer17);
        img.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's shape and replaces its colours with the red tint.
        img.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        // Colocar la imagen de la clase
        ImageView imgEntrenador = (ImageView) findViewById(R.id.image);
        imgEntrenador.setImageResource(R.drawable.clases_b_01);


        //Transferir datos a la clase
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        //Aqui transferimos los datos a la clase para visualizar los ejercicios
        LinearLayout visualizarEjercicio = (LinearLayout) findViewById(R.id.info);
        visualizarEjercicio.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opening the detail screen pauses the countdown; only the continue button
                // restarts it, since returning does not clear isPaused.
                gifImageView.stopAnimation();
                isPaused=true;

                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo); //se pasan el título
                intent.putExtra("desc", desc); //se pasan el desc
                intent.putExtra("gif", gif); //se pasa el nombre del gif
                intent.putExtra("video", video); //se pasa el id del vídeo
                startActivity(intent);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The parsed string is constant, so duration is always 10 and the first countdown lasts 10
        // 000 ms.
        duration = Integer.parseInt("10");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain toward the opposite end from its usual
        // fill direction.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // TextToSpeech
        ttsManager = new TTSManager();
        // Initialised here, before the timer or any button can call initQueue.
        ttsManager.init(this);

        long firstPauseDuration = duration * 1000;

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                // The countdown is paused while the info dialog is shown and resumes only from the
                // continue button.
                DialogInfoGiantSet infoGiantSet = new DialogInfoGiantSet(Pause_17.this);
            }
        });

        // Counts down 10 000 ms with a tick every 100 ms.
        timer = new CountDownTimer(firstPauseDuration, 100) {

            public void onTick(long millisUntilFinished) {
                // Pausing takes effect lazily: the timer runs until its next tick, sees a flag and
                // cancels itself, leaving timeRemaining at the last shown value.
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, e.g. 9 950 ms shows 9 and 999 ms shows 0.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // With duration 10 this is ms / 100: 10 000 ms gives 100 and 4 350 ms gives
                    // 43.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            public void onFinish() {
                // Whistle and voice are checked separately, so either, both or neither may play
                // before moving on.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity ends this activity and those below it in the task with the same
                // affinity, so MainActivity17 opens without them behind it.
                finishAffinity();
            }
        };
        // Started at once, so the rest period begins as soon as the screen is created.
        timer.start();

        //Habilitar boton para cerrar la actividad
        ImageView imgcerrar = (ImageView) findViewById(R.id.buttonClose);
        imgcerrar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Building the dialog shows it, because its constructor calls show; the countdown
                // stays paused even after the dialog is dismissed.
                DialogCerrarRutina cerrarRutina = new DialogCerrarRutina((Pause_17.this));
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Habilitar boton para compartir la app
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String mensaje = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
                // The chooser lets the user pick a sharing app; the countdown stays paused
                // afterward.
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        // Reanudar la cuenta atrás con el tiempo restante
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resume announcement is queued before the new timer starts.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Milliseconds from the last live tick, e.g. pausing at 6 300 ms restarts a 6 300
                // ms countdown that shows 6 and progress 63.
                long secondsAdded = timeRemaining;
                // A fresh timer is built from timeRemaining, and the old one is cancelled first.
                // If the first tick never ran, timeRemaining is still 0 and this timer starts with
                // no time left.
                if (timer != null) {
                    timer.cancel();
                }
                // Uses the same tick logic as the first timer; its finish speaks the name, resets
                // the bar and opens MainActivity17.
                timer = new CountDownTimer(secondsAdded, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                };
                timer.start();
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only sets the flag; the timer notices on its next tick, within about 100 ms.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes the current countdown cancel itself at its next tick
                // and stop updating this screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish closes only this screen, unlike the finishAffinity call used when the
                // countdown ends.
                finish();
            }
        });

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the rest of the pause: the flags stop the countdown and MainActivity17
                // opens at once.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, including after the detail or
        // share screens, even while the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden.
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the close-routine dialog inside its constructor; callers only create it and
     * keep no reference to the instance.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key dismisses it the same way as the close icon.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flags the countdown to stop, closes this screen, then opens
                    // Clase1ActivityNivel_3.
                    isCanceled = true;
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Clase1ActivityNivel_3.class);
                    startActivity(intent);

                }
            });

            // Continuing only closes the dialog; the countdown stays paused until the continue
            // button is pressed.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        DialogCerrarRutina cerrarRutina = new DialogCerrarRutina((Pause_17.this));
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Sends one banner request tagged with DEVICE_ID; both listener callbacks are empty.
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

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume to the banner so its ad activity resumes with the screen.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner's ad activity while the activity is paused.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
