/*
 * Runs one timed exercise step of a workout. It plays an animated GIF from the assets and counts
 * down 35 seconds on a text label and a rotated progress bar, then moves on to the Pause_18
 * screen. Two shared flags, isPaused and isCanceled, are checked on every 100 ms tick, so any
 * control can stop the running timer. timeRemaining keeps the last ticked value, which lets the
 * continue button start a new timer from that point. Spoken cues and the end whistle depend on the
 * "voz" and "pito" default preferences, and a bottom banner ad follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.DialogInfoClase10Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity17 extends AppCompatActivity {
    /**
     * Step length in seconds. It sets the timer start (duration * 1000 ms) and the progress
     * divisor (duration * 10 ms per percent).
     */
    private int duration;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Set by every control that interrupts the step. The next tick sees it and cancels the timer,
     * and only the continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set when the step is being left (left, right or exit), so no later tick updates the views of
     * a finishing activity.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that updated the views. It starts at 0 and is the start
     * value for the timer the continue button builds.
     */
    private long timeRemaining = 0L;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    /**
     * Exercise texts and asset names set in onCreate. The info listener, the spoken cues and
     * onCountdownFinish read them.
     */
    String ejercicioName,ejercicioNext,ejercicioDesc,ejercicioGif,ejercicioVideo;

    //MODULO ANUNCIOS

    private AdView mBottomBanner;
    /**
     * Passed to the AdRequest builder in setUpBottomBanner as a registered test device.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    //FIN MODULO ANUNCIOS


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked so rotation cannot recreate the activity and restart the countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);
        ejercicioName = getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif= "barra_m3_7.gif";
        ejercicioVideo= "0DKT1f5h0wM";
        ejercicioNext = getResources().getString(R.string.barra_m3_7);
        ImageView imagenClase = (ImageView)findViewById(R.id.image);
        imagenClase.setImageResource(R.drawable.clases_b_10);
        TextView nombre_clase =  (TextView)findViewById(R.id.titulo);
        nombre_clase.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try { //Cargar GIF
            // Reads the whole GIF asset into memory. If the asset cannot be opened, the exception
            // is swallowed and the view shows no animation.
            byte [] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }
        /*Abrir la informacion del ejercicio*/
        final String titulo = ejercicioName;
        // Final local copies so the anonymous click listener can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        final int  drawable_ejer17 = R.drawable.ic_tool_8;
        final ImageView ejer_17 = (ImageView)findViewById(R.id.ejer17);
        ejer_17.setImageResource(drawable_ejer17);
        final LinearLayout info  = (LinearLayout)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details pauses the step. The animation stops, and isPaused makes the
                // next tick cancel the timer; the user resumes with the continue button.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(MainActivity17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent); }
        });
        //MODULO VOZ

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //FIN MODULO VOZ
        final String durationString = "35";
        // With "35", duration is 35, so the first timer starts at 35000 ms.
        duration = Integer.parseInt(durationString);

        ImageView infoEntreno = (ImageView) findViewById(R.id.buttonInfoClases);
        infoEntreno.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                // The info dialog pauses the step in the same way as the details screen, and
                // nothing here resumes it when the dialog closes.
                new DialogInfoClase10Entreno2(MainActivity17.this);
            }
        });
        /*Fin de instrucciones*/

        //MODULO ANUNCIOS banner

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned before this call, because setUpBottomBanner loads the ad
        // into it.
        setUpBottomBanner();
        //FIN MODULO ANUNCIOS

        /*Botones para controlar el temporizador*/

        //Boton continuar

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the last ticked value. For example, a pause at 12400 ms gives a new
                // timer running from 12400 ms down to 0.
                long startTime = timeRemaining;
                if (countDownTimer != null) {
                    // Cancelling the old timer first keeps two timers from ticking together and
                    // both calling onCountdownFinish when continue is pressed while the step is
                    // running.
                    countDownTimer.cancel();
                }
                countDownTimer = new com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer(startTime, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division shows whole seconds, so 12400 ms displays as "12".
                            textView.setText("" + millisUntilFinished / 1000);
                            // duration * 10 ms is one percent of the whole step. With 35 s, 35000
                            // / 350 = 100 at the start and 17500 / 350 = 50 halfway, so the bar
                            // drains from 100 to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                //MODULO VOZ
                boolean sn_weiter = sharedPref.getBoolean("voz", true);
                if (sn_weiter) {
                    String texto = getResources().getString(R.string.sn_weiter);
                    // ttsManager is only created near the end of onCreate, but clicks are handled
                    // after onCreate returns, so it is set by then.
                    ttsManager.initQueue(texto);
                }
                //FIN MODULO VOZ
            }
        });

        //Boton pausa

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                //MODULO VOZ
                boolean sn_pause = sharedPref.getBoolean("voz", true);
                if (sn_pause) {
                    String texto = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(texto);
                }
                //FIN MODULO VOZ
                isPaused = true;
            }
        });

        //Regresar a ejercicio anterior
        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // isCanceled is set as well as isPaused, so no tick touches the views while the
                // activity is finishing.
                isCanceled = true;
                //MODULO VOZ
                boolean sn_pausa = sharedPref.getBoolean("voz", true);
                if (sn_pausa) {
                    String previous = getResources().getString(R.string.pausa);
                    String nombre_ejercicio = ejercicioName;
                    // The cue joins the pausa string and the exercise name directly, with no
                    // separator added here.
                    String text = previous + nombre_ejercicio;
                    ttsManager.initQueue(text);
                }
                //FIN MODULO VOZ
                Intent intent = new Intent(MainActivity17.this, Pause_17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() removes this step from the back stack, so going back from the pause
                // screen does not return to it.
                finish();
            }

        });

        // ir a siguiente ejercicio
        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                //MODULO VOZ
                boolean sn_next = sharedPref.getBoolean("voz", true);
                if (sn_next) {
                    String next = getResources().getString(R.string.pausa);
                    String nombre_ejercicio = ejercicioNext;
                    String text = next + nombre_ejercicio;
                    ttsManager.initQueue(text);
                }
                //FIN MODULO VOZ
                Intent intent = new Intent(MainActivity17.this, Pause_18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Boton cerrar rutina
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);

        cerrar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The constructor builds and shows the dialog itself, so the reference is not
                // needed afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //Boton compartir
        ImageView share = (ImageView) findViewById(R.id.buttonShare);

        share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";//Here is the link of your Application.
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent,"Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is turned 180 degrees so it visibly drains from the opposite side as progress
        // falls toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // modulo de audio instrucciones
        ttsManager = new TTSManager();
        // The TTS engine is initialised here, before any spoken cue can be queued by a click or by
        // the timer finishing.
        ttsManager.init(this);


        // The int product 35 * 1000 = 35000 is widened to long for the timer.
        final long startTime = duration * 1000;
        // The first timer starts as soon as onCreate runs. Its tick logic matches the
        // continue-button timer, so pausing and resuming behave the same on either timer.
        countDownTimer = new CountDownTimer(startTime, 100)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if (isPaused || isCanceled)
                {
                    // The timer cancels itself from inside the tick. timeRemaining is not
                    // overwritten here, so it keeps the value from the previous tick.
                    cancel();
                }
                else
                {
                    textView.setText("" + millisUntilFinished / 1000);
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish()
            {
                onCountdownFinish();
            }
        }.start();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The GIF restarts whenever the activity becomes visible, but the countdown stays stopped
        // while isPaused is true.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed()
    {
        // super is never called, so back never leaves the step directly. It pauses the step and
        // asks through the exit dialog.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Exit confirmation dialog. Constructing it builds the layout, wires the three buttons and
     * shows it, and the outer activity's flags and navigation are used from inside.
     */
    private class DialogCerrarRutina
    {
        private DialogCerrarRutina(final Context context)
        {
            final Dialog cerrarRutina = new Dialog(context);
            cerrarRutina.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back only dismisses it and leaves the
            // step paused.
            cerrarRutina.setCancelable(true);
            cerrarRutina.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cerrarRutina.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrar_cuadro = (ImageView) cerrarRutina.findViewById(R.id.buttonCerrar);
            final Button salir_rutina = (Button) cerrarRutina.findViewById(R.id.buttonSalir);
            Button continuar_rutina = (Button) cerrarRutina.findViewById(R.id.buttonContinuar);

            cerrar_cuadro.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    cerrarRutina.dismiss();
                }
            });
            salir_rutina.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Further ticks are stopped before the activity returns to the routine screen.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                    cerrarRutina.dismiss();
                    // The dialog is dismissed before finish() so it does not stay attached to a
                    // finishing activity.
                    finish();
                }
            });
            continuar_rutina.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only dismisses the dialog; the step stays paused until the continue button
                    // is pressed.
                    cerrarRutina.dismiss();
                }
            });
            cerrarRutina.show();
        }
    }


    /**
     * Called when whichever countdown reaches zero. It clears the bar, plays the whistle and the
     * spoken cue if the preferences allow, then replaces this step with Pause_18.
     */
    private void onCountdownFinish()
    {
        // The last tick can leave a small nonzero value (for example 50 ms / 350 gives 0, but 349
        // ms gives 0 and 350 ms gives 1), so the bar is cleared explicitly.
        progressBar.setProgress(0);
        //MODULO PITO
        boolean pito = sharedPref.getBoolean("pito", true);
        // The "pito" preference is treated as on when it has never been stored.
        if (pito)
        {
            SoundPool.playWhistle(getApplicationContext());
        }
        //FIN MODULO PITO

        //Modulo para controlar voz final
        boolean uhr = sharedPref.getBoolean("voz", true);
        if (uhr)
        {
            String previous = getResources().getString(R.string.pausa);
            String nombre_ejercicio = ejercicioNext;
            String text = previous + nombre_ejercicio;
            ttsManager.initQueue(text);
        }
        //Fin modulo para controlar voz


        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        // Passing zero resources turns off both the enter and exit transitions.
        overridePendingTransition(0, 0); //Sin animacion
        finish();

    }

    //MODULO ANUNCIOS banner
    private void setUpBottomBanner()
    {
        // The request registers DEVICE_ID as a test device. The listener callbacks are empty, so a
        // load or close has no effect on the workout.
        final AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(request);
        mBottomBanner.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdClosed()
            {
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The null check guards lifecycle calls that may run without mBottomBanner having been
        // assigned in onCreate.
        if (mBottomBanner != null)
        {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBottomBanner != null)
        {
            // The banner is paused while the activity is not in the foreground.
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBottomBanner != null)
        {
            // Releases the banner's resources together with the activity.
            mBottomBanner.destroy();
        }
    }
    //FIN MODULO ANUNCIOS

}
