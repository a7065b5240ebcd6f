/*
 * Runs one timed superset exercise screen: it shows the exercise's title, an animated GIF from
 * assets and a countdown of a fixed length, with optional spoken cues and a whistle. A
 * CountDownTimer ticks every 100 ms and updates the seconds label, the progress bar and
 * timeRemaining, but only while the shared isPaused and isCanceled flags are both false. Pause,
 * info, share and close actions only set these flags, so the running timer cancels itself on its
 * next tick; resuming starts a fresh timer from timeRemaining. When time runs out, or the left or
 * right arrow is tapped, the activity opens a pause screen and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    //Variables Generales
    private TextView textView;
    /**
     * Drawn rotated 180 degrees in onCreate, so it empties in the opposite direction from the
     * layout's default.
     */
    private ProgressBar progressBar;
    /**
     * Created near the end of onCreate, after the click listeners are attached; those listeners
     * only call it later, on user taps.
     */
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Exercise length in seconds; it sets both the timer length and the divisor that scales
     * milliseconds to progress.
     */
    private int duration;
    /**
     * Read by every tick: once either flag is true, the current timer cancels itself instead of
     * updating the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last milliseconds value recorded by a tick; it stays 0 until the first tick has run, and the
     * resume button starts its timer from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * The five exercise values are set once in onCreate; ejercicioNext is the title spoken when
     * moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    private GifImageView gifImageView;

    private AdView mBottomBanner;
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        //NOMBRE, DESCRIPCION, GIF, VIDEO Y EJERCICIO SIGUIENTE
        ejercicioName = getResources().getString(R.string.barra_m7_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_4);
        ejercicioGif = "barra_m7_4.gif";
        ejercicioVideo = "Cav2_2N9-d8";
        ejercicioNext= getResources().getString(R.string.barra_m7_1);


        //IMAGEN SEPARADOR
        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_04);

        //NOMBRE EJERCICIO ACTUAL
        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);

        //GIF ANIMADO
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for the view; if the asset can't be opened, the
        // exception is swallowed and the view stays empty.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        //VIDEO EJERCICIOS
        final String titulo = ejercicioName;
        // Final copies so the anonymous click listener below can capture them for the detail
        // screen's extras.
        final String desc =  ejercicioDesc;
        final String gif =  ejercicioGif;
        final String video =  ejercicioVideo;

        //IMAGEN DE HERRAMIENTA
        ((ImageView) findViewById(R.id.ejer17)).setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen stops the animation and pauses the timer; the workout
                // stays paused until the continue button is tapped.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo",titulo);
                intent.putExtra("desc",desc);
                intent.putExtra("gif",gif);
                intent.putExtra("video",video);
                startActivity(intent);
            } } );

        // Duración fija del ejercicio en segundos
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses the fixed text "35", so the exercise lasts 35 seconds, which is 35000 ms for the
        // timer.
        duration = Integer.parseInt(("35"));

        ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog is built and shown by its constructor, so the reference is not kept.
                DialogInfoSuperSet dialogClases = new DialogInfoSuperSet(MainActivity17.this);
            }
        });


        // Configurar AdmobBanner abajo
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Uses the last recorded remaining time, e.g. a pause at 17400 ms resumes a new
                // 17400 ms countdown rather than the full 35 seconds.
                long newDuration = timeRemaining;

                // Resuming starts a new timer from the last remaining time, because the previous
                // timer cancels itself on its first tick after a pause. Any timer still running is
                // cancelled first, so only one runs at a time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(newDuration, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same tick logic as the first timer in onCreate; the two must be kept in
                        // step if the display or progress rules change.
                        if (!isPaused && !isCanceled) {
                            // Mostrar el tiempo restante en segundos
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Actualizar ProgressBar
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }
                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speech settings default to on when the "voz" key has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String contenido = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(contenido);
                }
            }
        });

        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag: the running timer notices it on its next tick (within about
                // 100 ms) and cancels, leaving the label and bar at their last values.
                gifImageView.stopAnimation();

                // Voz pausa
                if (sharedPref.getBoolean("voz", true)) {
                    String contenido = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(contenido);
                }
                isPaused = true;
            }
        });

        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting isCanceled as well as isPaused makes sure the timer stops even though
                // this activity is finishing.
                isPaused = true;
                isCanceled = true;
                // Voz ejercicio actual
                if (sharedPref.getBoolean("voz", true)) {

                    String voz1 =  getResources().getString(R.string.pausa);
                    String voz2= ejercicioName;
                    // The two strings are joined with no separator in between before being queued
                    // for speech.
                    ttsManager.initQueue( voz1 + voz2);
                }
                // Volver a la pausa previa a este ejercicio
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                // Passing 0 for both animations makes the switch between screens instant.
                overridePendingTransition(0, 0);
                finish();
            } } );

        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;
                // Voz ejercicio siguiente
                if (sharedPref.getBoolean("voz", true)) {

                    String voz1 =  getResources().getString(R.string.pausa);
                    String voz2= ejercicioNext;
                    ttsManager.initQueue( voz1 + voz2);
                }
                // Skips ahead to the rest screen before the next exercise, the same destination
                // used when the countdown ends.
                Intent intent2 = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent2);

                overridePendingTransition(0, 0);
                finish();
            } } );

        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the exit dialog and pauses; choosing to stay does not restart the timer,
                // which needs the continue button.
                final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            } } );

        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;
                // Opens the system chooser with a plain-text message holding the store link.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i,"Share with"));
            } } );


        // PROGRESSBAR + TIMER
        progressBar = findViewById(R.id.progressBar);
        progressBar.setRotation(180f);
        textView = findViewById(R.id.timer);

        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Configurar el temporizador
        long totalDuration = duration * 1000;
        // Initial countdown, started as soon as the screen is built.
        countDownTimer = new CountDownTimer(totalDuration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Mostrar el tiempo restante en segundos
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Actualizar ProgressBar
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }
            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again, even while the timer is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {

        // Does not call super, so Back shows the exit dialog instead of leaving the screen
        // directly.
        final DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    /**
     * Called from onFinish of either timer; it forces the bar to 0, because the last tick may
     * leave a small value, then plays the optional cues and moves on.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);
        // Silbato si está habilitado en la configuración
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        // Voz ejercicio siguiente
        if (sharedPref.getBoolean("voz", true)) {

            String voz1 =  getResources().getString(R.string.pausa);
            String voz2= ejercicioNext;
            ttsManager.initQueue( voz1 + voz2);
        }
        // Pasar a la pausa previa al ejercicio siguiente
        Intent intent2 = new Intent(MainActivity17.this, Pause_18.class);
        startActivity(intent2);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds and shows the exit confirmation dialog as a side effect of construction; it reads and
     * sets the outer activity's isCanceled flag.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing Back dismisses it and leaves the workout
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                } });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stops any timer still running before returning to the level's class list and
                    // closing this screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();

                } } );

            // Only closes the dialog; the exercise stays paused until the main continue button is
            // tapped.
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                } });

            dialog.show();

        }
    }

    /**
     * Builds an ad request that marks DEVICE_ID as a test device, loads it into the bottom banner
     * and attaches a listener with empty callbacks.
     */
    private void setUpBottomBanner() { AdRequest adRequest = new AdRequest.Builder() .addTestDevice(DEVICE_ID) .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { } @Override
            public void onAdClosed() { } }); }

    @Override
    public void onResume() { super.onResume();
        // Passes the activity's lifecycle on to the banner; the null check guards the banner
        // reference set in onCreate.
        if (mBottomBanner != null) { mBottomBanner.resume(); } }

    @Override
    public void onPause() { super.onPause();
        // Pauses the banner while the activity is not in the foreground.
        if (mBottomBanner != null) { mBottomBanner.pause(); } }

    @Override
    public void onDestroy() { super.onDestroy();
        // Releases the banner when the activity is destroyed, including after the finish() calls
        // on every path that leaves the screen.
        if (mBottomBanner != null) { mBottomBanner.destroy(); } } }
