/*
 * Runs one timed exercise screen: it shows the exercise's looping GIF and title and counts down 35
 * seconds, driving a text timer and a progress bar. The pause, info, share, close and back actions
 * set isPaused so the timer cancels itself on its next tick. The continue button then starts a new
 * timer from timeRemaining. When time runs out, or on the left or right button, the activity
 * optionally whistles and speaks, then opens a pause screen and finishes itself. A dialog lets the
 * user leave the routine, and the bottom banner's load, pause, resume and destroy follow the
 * activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    /**
     * Shared by every click handler and both timer instances; a true value makes the running timer
     * cancel itself at its next tick, but the last remaining time is kept.
     */
    private boolean isPaused = false;
    /**
     * Set by the left, right and exit actions so that any timer still ticking stops. Continue
     * clears it again, together with isPaused.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last accepted tick; the continue button builds its new timer
     * from this value, so it is the only link between a paused timer and the resumed one.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, the initial one or the latest one from continue, so that
     * continue can cancel it before replacing it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Length of the exercise in seconds; it sets the initial timer (duration * 1000 ms) and is the
     * divisor that scales ticks to a 0–100 progress value.
     */
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private AdView mBottomBanner;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;


    // Usa esta línea para mostrar el objeto Ad en el dispositivo con el identificador proporcionado.
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif = "barra_m9_10.gif";
        ejercicioVideo = "ochDgxyniyw";
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        TextView tituloRutina = (TextView) findViewById(R.id.titulo);
        tituloRutina.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The GIF is read fully into memory from the app assets and handed to the view as bytes.
        // On IOException nothing is shown and setup continues without animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Ir vista previa
        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejercicio = (ImageView) findViewById(R.id.ejer19);
        ejercicio.setImageResource(R.drawable.ic_tool_8);

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen freezes the GIF and pauses the countdown; it resumes
                // only when the continue button is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity19.this, DetailActivityClases.class);
                i.putExtra("titulo", title);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // 35 seconds, so the first timer runs 35000 ms.
        duration = Integer.parseInt("35");

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // The info dialog opens while the countdown is paused by the line above.
                new DialogInfoClase13Entreno16(MainActivity19.this);
            }
        });

        // Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Método para el botón continuar
        final ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the GIF and clears both flags before the new timer is created, otherwise
                // its first tick would cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Cancelling the old timer prevents two timers from ticking at once and both
                // writing timeRemaining.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Starts from the stored remaining time rather than the full duration; e.g. paused
                // at 20400 ms, the new timer counts 20400 ms down in 100 ms steps.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // duration * 10 is the milliseconds per progress percent: with 35 s,
                            // 35000 / 350 = 100 at the start, 17500 / 350 = 50 halfway, and
                            // integer division reaches 0 near the end.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();
                // Spoken cues are on unless the "voz" preference has been set to false; the same
                // check gates all speech here.
                if (sharedPref.getBoolean("voz", true)) {

                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }
            }
        });
        // Método para el botón pausa
        final ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {

                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
                isPaused = true;
            }
        });
        // Método para el botón anterior
        ImageView buttonIzquierda = (ImageView) findViewById(R.id.left);
        buttonIzquierda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are set so the timer stops before leaving; finish() removes this
                // screen, so back from Pause_19 won't return here.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String speech = getResources().getString(R.string.pausa) + ejercicioName;
                    ttsManager.initQueue(speech);
                }
                Intent pause = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Método para el botón siguiente
        ImageView buttonDerecha = (ImageView) findViewById(R.id.right);
        buttonDerecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the left button, but it goes to Pause_20, the same screen
                // onCountdownFinish opens.
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {

                    String speech = getResources().getString(R.string.pausa) + ejercicioNext;
                    ttsManager.initQueue(speech);
                }
                Intent pause = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(pause);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Método para el botón cerrar
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The dialog is shown and the countdown paused; dismissing it with either non-exit
                // button leaves the timer stopped until continue is pressed.
                new DialogCerrarRutina (MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Método para el botón compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // These views are assigned after the listeners are registered; the listeners only run on
        // user clicks after onCreate returns, by which point they are set.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180); // Rotate by 180 degrees
        textView = (TextView) findViewById(R.id.timer);

        // Created before any click can occur, so the handlers above that call initQueue find it
        // initialised.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // The first timer runs the full duration with 100 ms ticks; its tick logic matches the one
        // built by the continue button, so both paths update the display in the same way.
        countDownTimer = new CountDownTimer(duration * 1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The flags are checked on every tick because pausing never cancels the timer
                // directly; this branch is where the cancel happens, leaving timeRemaining at the
                // last accepted tick.
                if(!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
                else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {

                onCountdownFinish();
            }
        }.start();

    }

    /**
     * Restarts the GIF each time the activity becomes visible; the countdown flags are not touched
     * here.
     */
    @Override
    protected void onStart() {
        super.onStart();

        gifImageView.startAnimation();
    }

    /**
     * Stops the GIF while the activity is hidden; the countdown is not cancelled here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly; it opens the exit dialog and pauses like the close button.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina (MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Building an instance shows the dialog; the object itself is not kept by the callers.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina (Context context) {

            final Dialog dialog = new Dialog(context);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back just dismisses it, leaving the
            // countdown paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Setting isCanceled makes any live timer cancel on its next tick instead of
                    // reaching onFinish and opening Pause_20 after this screen has finished.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno16.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinuar.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Called only from a timer's onFinish, which runs only if the timer was never cancelled by the
     * flags.
     */
    private void onCountdownFinish() {

        // The last tick can leave a small nonzero value, so the bar is cleared explicitly.
        progressBar.setProgress(0);

        // The whistle plays unless the "pito" preference has been set to false.
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {

            String speech = getResources().getString(R.string.pausa) + ejercicioNext;
            ttsManager.initQueue(speech);
        }

        // Transition animation is disabled and this activity finishes, so the pause screen
        // replaces it instead of stacking on top.
        startActivity(new Intent(MainActivity19.this, Pause_20.class));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Configura el anuncio inferior. Esto consiste en cargar el anuncio.
     */
    private void setUpBottomBanner() {
        // [INICIO configuración del módulo de anuncio]
        AdRequest bottomAdRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The ad is requested once during onCreate; the listener callbacks below are empty, so
        // load and close events have no effect.
        mBottomBanner.loadAd(bottomAdRequest);
        // [FIN configuración del módulo de anuncio]

        // Establece un AdListener para el AdView.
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
     * The null checks guard the banner calls in case the view was not found in the layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pausing the banner here pairs with resume in onResume while the activity is in the
     * background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Destroyed after super.onDestroy, once the activity is finishing, so the banner releases its
     * resources with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruir el AdView al salir de la Actividad.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
