/*
 * Runs one timed exercise step of a workout sequence: it shows the exercise title and a GIF read
 * from assets, counts down 35 seconds with a text readout and a progress bar, and at zero plays an
 * optional whistle, optionally speaks the next exercise and replaces itself with Pause_19. Pause,
 * info, share and close actions only set isPaused; the running timer's next tick sees the flag,
 * cancels itself and keeps the last remaining time in timeRemaining. The continue button builds a
 * fresh timer from that value. The left and right buttons jump to Pause_18 or Pause_19 and finish
 * this screen, and the preferences "voz" and "pito" (both default true) gate speech and whistle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.DialogInfoClase10Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity18 extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;

    /** Entrenamiento pausado */
    private boolean isPaused = false;

    /** Cuenta regresiva cancelada */
    private boolean isCanceled = false;

    /** Tiempo pausado en Milisegundos */
    private long timeRemaining = 0L;
    /**
     * Holds the timer started in onCreate or by the continue button; each press of continue
     * cancels the old one and stores a new one here.
     */
    private CountDownTimer countDownTimer;

    /** Duracion del ejercicio en segundos */
    private int duration;

    private GifImageView gifImageView;
    private AdView mBottomBanner;


    /**
     * Exercise data set once in onCreate; ejercicioNext is the name spoken when moving on to
     * Pause_19.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Passed to the ad request as a test device id.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Portrait is locked, so rotating the device does not recreate the activity and restart
        // the countdown from onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);




        ejercicioName = getResources().getString(R.string.barra_m6_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_7);
        ejercicioGif = "barra_m6_7.gif";
        ejercicioVideo = "6ziWZDfg4no";
        ejercicioNext = getResources().getString(R.string.barra_m6_10);


        ((ImageView)findViewById(R.id.image)).setImageResource(R.drawable.clases_b_10);
        ((TextView)findViewById(R.id.titulo)).setText(ejercicioName);

        gifImageView = (GifImageView)findViewById(R.id.gifImageView);
        /** Obtengo el gif almecenado en assets en bytes */
        try {
            // Reads the whole GIF asset into memory; an IOException is ignored and leaves the view
            // without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        /** Para envio de información, a clase DetailActivity
         * de más datos (nombre del ejercicio y descripcion) */
        final String titulo = ejercicioName;
        // Copies captured by the info listener and sent as extras to the detail screen under the
        // keys "titulo", "desc", "gif" and "video".
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ((ImageView)findViewById(R.id.ejer18)).setImageResource(R.drawable.ic_tool_8);


        /**
         * Al pulsar el LinearLayout info se detiene
         * el entrenamiento y se le envia a una Activity
         * con información del ejercicio, donde puede
         * volver a la activity actual nuevamente
         * y con la misma información
         */
        ((LinearLayout)findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Si se pulsa opcion de ver informacion de Ejercicio se parará
                gifImageView.stopAnimation();
                // Setting the flag makes the running timer cancel itself at its next tick, while
                // timeRemaining keeps the last value so continue can resume from it.
                isPaused = true;
                Intent i = new Intent(MainActivity18.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                startActivity(i);
            }
        });

        this.sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Exercise length in seconds, 35; the initial countdown and every progress calculation use
        // it.
        duration = Integer.parseInt("35");

        /**
         * Se agrega la opcion de detener el
         * tiempo durante el entrenamiento
         * en cualquier momento y leer sobre
         * el entrenamiento en un diálogo
         */


        ((ImageView)findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Si se pulsa opcion de ver informacion de Ejercicio se parará
                gifImageView.stopAnimation();
                isPaused = true;
                // The dialog is shown while the countdown stays stopped until continue is pressed.
                new DialogInfoClase10Entreno4(MainActivity18.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ((ImageView)findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();

                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would see them and cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Cancelling the previous timer keeps two timers from ticking into the same views
                // at the same time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long milliseconds) {
                        if (!isPaused && !isCanceled) {
                            // Integer division shows whole seconds, so 34999 ms displays "34".
                            textView.setText("" + milliseconds / 1000);
                            // Converts the remaining time to a percentage of the full length: the
                            // divisor is duration * 10 = 350, so 35000 ms gives 100 and 17500 ms
                            // gives 50.
                            int progress = (int) (milliseconds / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = milliseconds;
                        } else {
                            // Cancelling from inside onTick is how a pause or cancel takes effect,
                            // up to one 100 ms interval after the flag is set.
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }

                }.start();

                // Speaks the resume phrase only when the "voz" preference is on, which it is by
                // default.
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speech);
                }

            }
        });

        /**
         * Pausa el tiempo del entrenamiento
         */
        ((ImageView)findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speech);
                }
                // Only the flag changes here; the timer stops at its next tick and timeRemaining
                // is kept for continue.
                isPaused = true;

            }
        });

        ((ImageView)findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well, so the timer stops ticking even though the activity
                // is finishing.
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String mejer = ejercicioName;
                    ttsManager.initQueue(speech+mejer);
                }
                // Opens Pause_18 without a transition animation and finishes this activity so it
                // does not stay on the back stack.
                Intent intent0 = new Intent(MainActivity18.this, Pause_18.class);
                startActivity(intent0);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView)findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String speech = getResources().getString(R.string.pausa);
                    String mejer = ejercicioNext;
                    ttsManager.initQueue(speech+mejer);
                }
                // Same move as when the countdown ends, to Pause_19 and speaking ejercicioNext,
                // but without the whistle.
                Intent intent0 = new Intent(MainActivity18.this, Pause_19.class);
                startActivity(intent0);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        ((ImageView)findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the close dialog and pauses the countdown while it is shown.
                new MainActivity18.DialogCerrarRutina(MainActivity18.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /**
         * Entre las opciones estan compartir
         * el entrenamiento con mis amigos en
         * las diferentes redes sociales
         */
        ((ImageView)findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a fixed plain-text message through the system chooser after pausing the
                // workout.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent,"Share with"));
            }
        });

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so it is drawn mirrored while its progress falls from
        // 100 toward 0.
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);
        // The speech manager is created here, after the listeners that use it are registered;
        // those listeners only run on clicks.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 * 1000 = 35000 ms for the first countdown, which ticks every 100 ms.
        int millisecond = duration * 1000;

        //Cuenta Regresiva para siguiente Pausa parte 1 de cada Pausa
        countDownTimer = new CountDownTimer(millisecond, 100) {

            @Override
            public void onTick(long milliseconds) {
                if (!isPaused && !isCanceled) {
                    textView.setText("" + milliseconds / 1000);
                    int progress = (int) (milliseconds / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = milliseconds;
                } else {
                    this.cancel();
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
        // The GIF animates only while the activity is visible, starting in onStart and stopping in
        // onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows the close dialog and pauses the countdown.
        new MainActivity18.DialogCerrarRutina(MainActivity18.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }



    private void onCountdownFinish() {

        // Clears the bar, since the last tick can leave a small nonzero value.
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true))
            SoundPool.playWhistle(getApplicationContext());
        if (sharedPref.getBoolean("voz", true)) {
            String speech = getResources().getString(R.string.pausa);
            String mejer = ejercicioNext;
            ttsManager.initQueue(speech+mejer);
        }
        // The automatic path when time runs out: the whistle depends on "pito", speech on "voz",
        // then Pause_19 replaces this screen.
        Intent intent0 = new Intent(MainActivity18.this, Pause_19.class);
        startActivity(intent0);
        overridePendingTransition(0, 0);
        finish();
    }

    /** Creo metodo para añadir el AdView de google Admob de vertical */
    private void setUpBottomBanner() {
        /** Hago referencia al AdView */
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Loads the banner with a request that carries the test device id; the listener's
        // callbacks do nothing.
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {

            /** Codigo al cerrar el AdView */
            @Override
            public void onAdClosed() {}

            /** Codigo al cargar el AdView */
            @Override
            public void onAdLoaded() {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            // Forwards resume to the banner; the null check covers a banner that was never
            // assigned.
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            // Forwards pause to the banner so it stops while the activity is not in front.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            // Releases the banner when the activity is destroyed.
            mBottomBanner.destroy();
        }
    }

    /** Barra para cerrar la ventana y puede salir */
    private class DialogCerrarRutina {

        /**
         * The constructor builds and shows the dialog itself, so creating an instance is all
         * callers need to do.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only dismisses the dialog; isPaused stays true, so the countdown resumes
                    // only through the continue button.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isCanceled stops the timer before returning to Clase10ActivityEntreno4 and
                    // finishing this activity.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno4.class));
                    dialog.dismiss();
                    finish();

                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the close icon: dismiss only, leaving the workout paused until
                    // continue is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
