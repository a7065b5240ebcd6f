/*
 * Runs one timed exercise screen in a superset workout: it shows the exercise name, an animated
 * GIF from assets and a 35-second countdown with a remaining-seconds label and a progress bar.
 * Each countdown tick reads the shared flags isPaused and isCanceled, which the buttons set, and
 * stores the time left in timeRemaining so the continue button can start a new timer from that
 * point. When time runs out, onCountdownFinish can play a whistle and speak the next exercise,
 * then replaces this screen with the Pause_15 rest screen. The left and right buttons jump to
 * Pause_14 or Pause_15 instead. The preferences "voz" and "pito" control speech and the whistle,
 * and both default to true. A bottom banner ad is loaded at creation and then paused, resumed and
 * destroyed along with the activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity14 extends AppCompatActivity {
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds, set to 35 in onCreate. The ticks divide by duration * 10 to
     * turn the milliseconds left into a percentage.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Set by every action that leaves the screen idle. Only the continue button sets it back to
     * false, so the countdown stays stopped until that button is tapped.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * The milliseconds left at the last tick that ran. The continue button starts its new timer
     * from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Spoken before leaving for Pause_15, whether the user taps the right button or time runs out.
     */
    String ejercicioNext;

    // Datos para los anuncios
    private AdView mBottomBanner;
    /**
     * Passed to addTestDevice when the banner request is built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //** ORIENTACIÓN VERTICAL **//
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //** ORIENTACIÓN VERTICAL **//

        //** CONECTA LOS ARCHIVOS **//
        setContentView(R.layout.activity_clase_ejercicio_superset);
        //** CONECTA LOS ARCHIVOS **//

        ejercicioName = getResources().getString(R.string.barra_m1_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_1);
        // Asset file name. It is read into bytes for the GIF view below and also passed to the
        // detail screen.
        ejercicioGif = "barra_m1_1.gif";
        ejercicioVideo = "0O0t3Ajkv4A";
        ejercicioNext = getResources().getString(R.string.barra_m1_4);

        // <editor-fold defaultstate="collapsed" desc=" IMAGEN PRINCIPAL "><!--
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_01);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" TITULO PRINCIPAL "><!--
        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" GIF "><!--
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            // The whole asset is loaded into memory because GifImageView takes a byte array. If
            // the read fails, the exception is ignored and setup continues without an animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e1) {
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" ABRE DETALLE DE EJERCICIO "><!--

        final String titu = ejercicioName;
        // These final locals, together with titu above, are what the anonymous click listener
        // below captures as intent extras.
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        // The imageView variable is reused here for a different view, the exercise icon.
        imageView = (ImageView) findViewById(R.id.ejer14);
        imageView.setImageResource(R.drawable.ic_tool_8);

        LinearLayout ninfo = (LinearLayout) findViewById(R.id.info);
        ninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the detail screen stops the GIF and sets isPaused, so the countdown
                // cancels on its next tick. After returning, the timer stays stopped until
                // continue is tapped.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent i = new Intent(MainActivity14.this, DetailActivityClases.class);
                i.putExtra("titulo", titu);
                i.putExtra("desc", des);
                i.putExtra("gif", g);
                i.putExtra("video", v);
                startActivity(i);
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" CONFIGURACIÓN INICIAL "><!--
        // Para voz
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duración del contador en segundos
        duration = Integer.parseInt("35");
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" INFORMACION DE LOS EJERCICIOS SUPERSET "><!--

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases); // Info
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The info button pauses the animation and the countdown in the same way as the
                // detail screen does.
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoSuperSet dialogo = new DialogInfoSuperSet(MainActivity14.this);
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" CONFIGURACIÓN DE ANUNCIOS "><!--

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);

        // This must come after mBottomBanner is looked up, because setUpBottomBanner loads the ad
        // into that view.
        setUpBottomBanner();
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" BOTON CONTINUAR "><!--
        ImageView bCont = (ImageView) findViewById(R.id.continuar);
        bCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Builds a fresh timer from the saved timeRemaining, ticking every 100 ms. A
                // cancelled timer is not resumed; a new one replaces it.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    public void onTick(long millisUntilFinished) {
                        // Pausing only sets a flag; the running timer stops itself on its next
                        // tick, up to 100 ms later. A tap on continue cancels any timer still
                        // running before starting a new one.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText("" + millisUntilFinished / 1000);

                            // Here duration is the field, because the local long declared further
                            // down is not yet in scope. With 35 seconds the divisor is 350, so
                            // 35000 ms gives 100 and 17500 ms gives 50.
                            int p = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(p);
                            timeRemaining = millisUntilFinished;
                        }
                    }
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };
                countDownTimer.start();
                // The voice setting is read on every tap, so changing it applies immediately. A
                // missing key counts as on.
                if(sharedPref.getBoolean("voz", true)){
                    String text =
                            getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can be
                    // handled, so it is set whenever this line runs.
                    ttsManager.initQueue(text);
                }
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" BOTON PAUSAR "><!--
        ImageView bPause = (ImageView) findViewById(R.id.pausa);
        // Pausing stops only the GIF and sets the flag. The timer cancels itself on its next tick,
        // keeping the last timeRemaining for the continue button.
        bPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String text =
                            getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                isPaused = true;
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" BOTON EJERCICIO ANTERIOR (PAUSAR) "><!--
        ImageView bLeft = (ImageView) findViewById(R.id.left);
        bLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                // Sets isCanceled as well as isPaused so the countdown stops before this activity
                // finishes and cannot reach onCountdownFinish and open a second rest screen.
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text =
                            getResources().getString(R.string.pausa);
                    String segundo = ejercicioName;
                    ttsManager.initQueue(text + segundo);
                }
                Intent intent2 = new Intent(MainActivity14.this, Pause_14.class);
                startActivity(intent2);
                // Passing zero for both animations switches off the transition, so the rest screen
                // replaces this one without animation.
                overridePendingTransition(0, 0);
                // finish removes this screen from the back stack, so the rest screen does not
                // return here.
                finish();
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" BOTON SIGUIENTE EJERCICIO (PAUSAR) "><!--
        ImageView bRight = (ImageView) findViewById(R.id.right);
        bRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)) {
                    String text =
                            getResources().getString(R.string.pausa);
                    String segundo = ejercicioNext;
                    ttsManager.initQueue(text + segundo);
                }
                // Pause_15 is the same target that onCountdownFinish opens, so skipping forward
                // has the same result as letting the time run out.
                Intent intent2 = new Intent(MainActivity14.this, Pause_15.class);
                startActivity(intent2);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" CERRAR RUTINA "><!--
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog's constructor builds and shows the dialog itself, so no further call
                // is needed here.
                DialogCerrarRutina dialogo = new DialogCerrarRutina(MainActivity14.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" COMPARTIR RUTINA "><!--
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent sendIntent = new Intent();
                // Sends plain text through the system chooser, so the user picks which app shares
                // it.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" ASOCIACIÓN BARRA CONTADORA "><!--
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rota la barra de contador
        progressBar.setRotation(180);
        // Texto del contador
        textView = (TextView) findViewById(R.id.timer);

        // Initialised after the listeners are registered but still within onCreate, before any of
        // them can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" CONFIGURACION DE LA BARRA CONTADORA   "><!--
        long duration = this.duration * 1000;
        countDownTimer = new CountDownTimer(duration, 100) {

            public void onTick(long millisUntilFinished) {
                // Cancelling from inside onTick is the only way the pause, close, info and
                // navigation actions stop this timer, because they only change flags and never
                // call countDownTimer.cancel().
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText("" + millisUntilFinished / 1000);
                    // MainActivity14.this is needed to reach the seconds field. The local would
                    // give a divisor of 350000 and the bar would sit at 0.
                    int p = (int) (millisUntilFinished / (MainActivity14.this.duration * 10));
                    progressBar.setProgress(p);
                    timeRemaining = millisUntilFinished;
                }
            }

            // Runs only if no tick saw a flag set, because a cancelled timer never reaches
            // onFinish.
            public void onFinish() {
                onCountdownFinish();
            }

        };
        countDownTimer.start();
        // </editor-fold>
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows the activity's visibility. It restarts here even if the countdown is
        // still paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    // <editor-fold defaultstate="collapsed" desc=" BOTON ATRÁS (MUESTRA CUADRO DE DIALOGO) "><!--
    @Override
    public void onBackPressed() {
        // The back key opens the close-routine confirmation instead of leaving, and it pauses the
        // countdown while the dialog is open.
        DialogCerrarRutina dialogo = new DialogCerrarRutina(MainActivity14.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" CUENTA ATRÁS "><!--
    private void onCountdownFinish() {
        // Se pone la barra del contador a 0
        progressBar.setProgress(0);

        // El tiempo ha terminado, reproduce el pitido
        if(sharedPref.getBoolean("pito", true)){
        // Plays only when the "pito" preference is on, and a missing key counts as on. The
        // application context is used because this activity finishes just below.
        SoundPool.playWhistle(getApplicationContext());}

        // El tiempo ha terminado, anuncia la pausa y el siguiente ejercicio
        if(sharedPref.getBoolean("voz", true)) {
            String text =
                    getResources().getString(R.string.pausa);
            String segundo = ejercicioNext;
            // Speaks the rest announcement followed by the next exercise name, before the rest
            // screen starts.
            ttsManager.initQueue(text+segundo);
        }

        // Una vez terminado el tiempo, lanza la activity de descanso
        Intent myIntent = new Intent(MainActivity14.this, Pause_15.class);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        // Ends this exercise screen so the rest screen takes its place in the back stack.
        finish();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" CONFIGURACIÓN DE ANUNCIOS "><!--
    private void setUpBottomBanner() {
        // The request registers DEVICE_ID through addTestDevice before the ad is loaded.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and both of its callbacks are empty.
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdClosed() { }
        });
    }

    @Override
    public void onResume(){
        super.onResume();

        // The null checks keep the ad calls in the lifecycle methods from running if the banner
        // view was never found.
        if(mBottomBanner != null){mBottomBanner.resume();}
    }

    @Override
    public void onPause(){
        super.onPause();

        if(mBottomBanner != null){mBottomBanner.pause();}
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if(mBottomBanner != null){mBottomBanner.destroy();}
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" CUADRO DE DIALOGO PARA CERRAR RUTINA "><!--
    // Cuadro de dialogo que hace preguntar al usuario cerrar o no la rutina
    private class DialogCerrarRutina {
        /**
         * The constructor does all the work: it builds the dialog, wires its three buttons and
         * shows it. The caller has already paused the countdown.
         */
        private DialogCerrarRutina(final Context contexto) {
            final Dialog dialog = new Dialog(contexto);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable means back or an outside tap closes the dialog. As with the two
            // dismiss buttons, the countdown stays paused until continue is tapped.
            dialog.setCancelable(true);
            // A transparent window background lets the shape of the dialog layout show, without
            // the default dialog frame around it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving sets the cancel flag so the timer stops on its next tick.
                    isCanceled = true;
                    // Opens the level screen for the class and then finishes this activity, which
                    // leaves the workout.
                    startActivity(new Intent(getApplicationContext(), Clase1ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog. The exercise timer does not restart until the
                    // continue button on the main screen is tapped.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    // </editor-fold>
}
