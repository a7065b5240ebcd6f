/*
 * Runs a single timed exercise screen: it shows the exercise title, a background, an equipment
 * icon and an animated GIF read from assets, then counts down 35 seconds with a number and a
 * rotated progress bar. The pause, resume, skip, close and share controls all work through two
 * shared flags, isPaused and isCanceled, which each timer tick checks so the running
 * CountDownTimer cancels itself. timeRemaining is written on every unpaused tick, which lets
 * resume build a fresh timer from where the last one stopped. When the count ends, or a side arrow
 * is pressed, optional speech and a whistle play and a pause activity replaces this one. A bottom
 * banner and an interstitial ad are loaded along the way.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.DialogInfoClase9Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Exercise length in whole seconds, set to 35 in onCreate; it is also the base of the progress
     * divisor, so it must stay non-zero.
     */
    private int duration;
    private TextView textView;
    /**
     * Created and initialised near the end of onCreate; the click handlers that speak only run
     * after onCreate returns, so it is set by then.
     */
    private TTSManager ttsManager = null;
    /**
     * Set by any control that halts the exercise; a timer does not stop at once but cancels itself
     * on its next tick, at most 100 ms later.
     */
    private boolean isPaused = false;
    /**
     * Also checked on each tick; the controls that leave the screen set it together with isPaused,
     * and resume clears both.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; it starts at 0 and is the length
     * given to the timer that resume creates.
     */
    private long timeRemaining = 0;
    /**
     * Holds the current timer; resume cancels whatever is stored here before replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Default preferences, read for the "voz" (speech) and "pito" (whistle) switches, both treated
     * as on when absent.
     */
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;

    /**
     * Exercise details fixed in onCreate; ejercicioNext holds the following exercise's name,
     * spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    /**
     * Passed to addTestDevice in both the banner and the interstitial requests.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With portrait locked, rotating the device does not recreate the activity, which would
        // rerun onCreate and start a fresh 35-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Descripcion de ejercicio
        ejercicioName = getResources().getString(R.string.barra_m7_1); //nombre ej
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_1); //descripcion ej
        // Asset file name read below for the animation and also handed to the detail screen as the
        // "gif" extra.
        ejercicioGif = "barra_m7_1.gif"; //gif ej
        // Passed unchanged to the detail screen under the "video" extra.
        ejercicioVideo = "mpffm4_mJKE"; //Video ej
        ejercicioNext = getResources().getString(R.string.barra_m7_15); //nombre sgte ej

        //agregar imagen de fondo a cada ej segun set
        ImageView fondo = (ImageView) findViewById(R.id.image);
        fondo.setImageResource(R.drawable.clases_b_09);

        //titulo del ej
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //Gif del ej
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into a byte array, because the GIF view is fed bytes
            // rather than a stream.
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        //Abrir descripcion del ej con click en la imagen
        final String titulo1 = ejercicioName;
        // Final local copies captured by the click listener below; they hold the values as set at
        // this point.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        ImageView ejer3 = (ImageView) findViewById(R.id.ejer3);
        ejer3.setImageResource(R.drawable.ic_tool_8);  //imagen de implemento

        LinearLayout linear = (LinearLayout) findViewById(R.id.info);
        // Tapping the info row freezes the animation and the countdown, then opens the detail
        // screen with title, description, GIF name and video id as extras; after returning, the
        // countdown stays paused until continue is pressed.
        linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity3.this, DetailActivityClases.class);

                intent.putExtra("titulo", titulo1);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        //Duracion del ejercicio
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses a constant, giving 35 seconds; sharedPref, fetched just above, is not consulted
        // for the length.
        duration = Integer.parseInt("35");


        final ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        // The info button pauses like the row above but opens DialogInfoClase9Entreno12 instead of
        // a new activity.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno12(MainActivity3.this);
            }
        });


        // Banner in XML layout
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Loads the banner at once; its pause, resume and destroy calls follow the activity
        // lifecycle further down.
        setUpBottomBanner();

        final ImageView clic = (ImageView) findViewById(R.id.continuar);
        // Continue resumes from timeRemaining: both flags are cleared before the new timer starts,
        // otherwise its first tick would cancel it again.
        clic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // Permitir cancelación nuevamente cuando se reanuda el ejercicio
                // Crear un nuevo CountDownTimer con el tiempo restante
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Same tick and finish logic as the first timer in onCreate, again with a 100 ms
                // tick.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) { // Verificar si se ha pausado o cancelado el ejercicio
                            cancel(); // Cancelar el CountDownTimer si el ejercicio ha sido pausado o cancelado
                        } else {
                            // Integer division truncates, so 34999 ms shows 34 and the final
                            // second shows 0.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Calcular el progreso como una fracción del tiempo restante
                            int progress = (int) (millisUntilFinished / (duration * 10));

                            // Uses the same scale as the first timer, so resuming at 17500 ms puts
                            // the bar back at 50.
                            progressBar.setProgress(progress);

                            // Actualizar el tiempo restante
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Speech is queued after the new timer has started, so it does not hold back the
                // countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn_pause);  //voz
                }
            }

        });
        ImageView clic2 = (ImageView) findViewById(R.id.pausa);
        // Pause only sets isPaused; the running timer notices on its next tick, cancels itself,
        // and timeRemaining keeps the value from the last unpaused tick.
        clic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parar la animación del GIF
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean("voz", true)) {
                    String sn_stop = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn_stop);   //voz
                }
                // Pausar el ejercicio
                isPaused = true;
            }
        });
        // ----------------
        final ImageView left = (ImageView) findViewById(R.id.left);
        // The left arrow sets both flags so the timer cancels on its next tick, announces pausa
        // plus the current exercise name, then replaces this screen with Pause_3.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;   //pausa
                isCanceled = true;   //congelamos ejercicio con timer corriento

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String ejerciciosname = ejercicioName;

                    ttsManager.initQueue(sn_pause + ejerciciosname);  //voz
                }

                Intent intent00 = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(intent00);
                // Zero enter and exit animations make the switch to the pause screen instant.
                overridePendingTransition(0, 0);
                finish();  //terminar actividad

            }

        });

        final ImageView pausa_next = (ImageView) findViewById(R.id.right);
        // The right arrow follows the same steps but speaks the next exercise name and opens
        // Pause_4, the same screen reached when the countdown ends.
        pausa_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;   //pausa
                isCanceled = true;   //congelamos ejercicio con timer corriento

                if (sharedPref.getBoolean("voz", true)) {
                    String sn_pause = getResources().getString(R.string.pausa);
                    String ejerciciosnext = ejercicioNext;

                    ttsManager.initQueue(sn_pause + ejerciciosnext);  //voz
                }

                Intent intent00 = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(intent00);
                overridePendingTransition(0, 0);
                finish();  //terminar actividad

            }
        });

        //Cerrar rutina
        final ImageView close = (ImageView) findViewById(R.id.buttonClose);
        // Close opens the confirm dialog and pauses; dismissing the dialog leaves the exercise
        // paused until continue is pressed.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCerrarRutina(MainActivity3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }

        });

        //Compartir
        final ImageView share = (ImageView) findViewById(R.id.buttonShare);
        // Sharing pauses the exercise and offers a fixed store link as plain text through the
        // system chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }

        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees, so the falling progress value empties the bar from the other end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // init(this) gives the manager this activity as its context; every later initQueue call
        // relies on it.
        ttsManager.init(this);

        // 35 seconds becomes 35000 ms for the first timer.
        int durationInMillis = duration * 1000;


        // First countdown, started as the screen opens; the 100 ms tick means pause requests take
        // effect within about a tenth of a second.
        countDownTimer = new CountDownTimer(durationInMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) { // Verificar si se ha pausado o cancelado el ejercicio
                    cancel(); // Cancelar el CountDownTimer si el ejercicio ha sido pausado o cancelado
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    // Calcular el progreso como una fracción del tiempo restante
                    int progress = (int) (millisUntilFinished / (duration * 10));

                    // The divisor is duration times 10, so with duration 35 it is 350: 35000 ms
                    // left maps to 100, 17500 ms to 50 and 349 ms to 0.
                    progressBar.setProgress(progress);

                    // Actualizar el tiempo restante
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                // The end-of-exercise steps are shared with the resume timer through
                // onCountdownFinish.
                onCountdownFinish();
            }
        }.start();
        // ---------------------------- ads--------------------------

        // initialize this InterstitialAd object
        mInterstitialAd = new InterstitialAd(MainActivity3.this.getApplicationContext());
        //set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // After an interstitial is closed a new one is requested, so one can be ready for the next
        // show call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // First request, made as the screen opens so the ad has time to load before the exit
        // button in the dialog shows it.
        requestNewInterstitial();


    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only the GIF; the countdown is not resumed here, so returning from another
        // screen leaves it paused until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back does not leave directly: it opens the same confirm dialog as the close button and
     * pauses the exercise.
     */
    @Override
    public void onBackPressed() {
        new MainActivity3.DialogCerrarRutina(MainActivity3.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Ends the exercise: clears the bar, plays the whistle if "pito" is on, speaks pausa plus the
     * next exercise name if "voz" is on, then replaces this screen with Pause_4.
     */
    private void onCountdownFinish() {

        // Resetear el valor del progressbar a cero
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());  //pito de final de ejercicio

        }   // final sonido de pitido
        //-------------------------------- voz sonido
        if (sharedPref.getBoolean("voz", true)) {
            String sn_pause = getResources().getString(R.string.pausa);
            String ejerciciosnext = ejercicioNext;

            ttsManager.initQueue(sn_pause + ejerciciosnext);  //voz
        }
        // Iniciar la pausa antes del siguiente ejercicio
        Intent intent00 = new Intent(this, Pause_4.class);
        startActivity(intent00);
        overridePendingTransition(0, 0);
        finish();  //terminar actividad

    }

    /**
     * Builds a request tagged with DEVICE_ID and loads it into the banner found in the layout
     * during onCreate.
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
        // The null checks cover a layout in which the banner view was not found.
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

    /**
     * Each call builds a new request tagged with the test device and loads it into the single
     * interstitial object.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Confirm-exit dialog; constructing it builds and shows it, and the activity keeps no
     * reference to it afterwards.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside dismisses it just like the close icon, leaving
            // the exercise paused.
            dialog.setCancelable(true);

            // A transparent window background lets the shape of the custom layout show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button rutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Exit opens the routine screen, shows the interstitial, sets isCanceled, then closes
            // the dialog and finishes this activity.
            salir.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Leaves for the routine screen, and isCanceled is what stops its timer from
                    // firing onCountdownFinish later.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno12.class));
                    mInterstitialAd.show();
                    isCanceled = true;   //congelamos ejercicio con timer corriento
                    dialog.dismiss();
                    finish();

                }
            });
            // Continue only dismisses the dialog; the timer is not restarted here, so the exercise
            // resumes only when the continue control on the screen is pressed.
            rutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
