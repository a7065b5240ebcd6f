/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title and a looping
 * animation, counts down 35 seconds with a text readout and a progress bar, and then opens the
 * rest screen before the next exercise. Pausing works through the shared isPaused and isCanceled
 * flags: the next timer tick sees them and cancels the timer, while timeRemaining keeps the last
 * ticked value, and the continue button builds a fresh timer from that value. Every exit path
 * starts another activity and finishes this one: the timer ending, next, previous, or leaving
 * through the close dialog. Spoken cues and a whistle depend on the "voz" and "pito" preferences,
 * both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each instance shows one exercise, and its data, duration and neighbouring rest screens are fixed
 * in onCreate instead of being read from the intent.
 */
public class MainActivity15 extends AppCompatActivity {

    /**
     * Passed to addTestDevice on every banner request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Exercise length in whole seconds, and the tick handlers divide by it times 10 to turn
     * milliseconds into a 0–100 progress value.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    private ProgressBar progressBar;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;

    /**
     * Both flags are read on every tick, and when either is true the tick cancels the timer
     * instead of updating the views, so a press stops the count within about one 100 ms tick.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Last millisecond count seen by a running tick, and the continue button restarts from this
     * value, so it stays 0 until a tick has run.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * ejercicioNext is used only for spoken cues, while the screen actually opened next is fixed
     * by the Pause_15 and Pause_16 classes below.
     */
    String ejercicioName ,ejercicioDesc, ejercicioGif, ejercicioVideo, ejercicioNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With portrait locked, turning the device does not recreate the activity, which would run
        // onCreate again and start a new full-length countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Que ejercicio se hace ahora

        ejercicioName = getString(R.string.barra_m2_3);
        ejercicioDesc = getString(R.string.Desc_barra_m2_3);
        ejercicioGif = "barra_m2_3.gif";
        ejercicioVideo = "HTWaWHZBueY";

        //Entrenamiento.EL EJERCICIO QUE SE HARA DESPUES

        ejercicioNext = getString(R.string.barra_m2_7);

        //LAYOUT

        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        TextView textViewTitulo  = (TextView) findViewById(R.id.titulo);
        textViewTitulo .setText(ejercicioName);

        //Contenido del GifImageView. El .gif que hay que hacer

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into memory and handed over as bytes, and if the asset cannot be
        // opened the screen runs without an animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();

        } catch (IOException ex) {
        }

        //----------Para enviar por extras al DetailActivity-------------

        final String titu =  ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //----------Icono del material REQUERIDO ---------------

        ImageView imageView8  = (ImageView) findViewById(R.id.ejer15);
        imageView8.setImageResource(R.drawable.ic_tool_8);

        //----------Al pulsar en el dibujo abre el detalle del ejercicio ---------------

        LinearLayout pulsarBoton = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen only sets isPaused, so the countdown stops on its next tick
        // and stays stopped after returning until continue is pressed.
        pulsarBoton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                isPaused = true;

                Intent intent = new Intent(MainActivity15.this,DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // A missing "voz" or "pito" key counts as on, because every lookup below passes true as
        // the default.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //-----------Duración del ejercicio en segundos-----------

        duration = Integer.parseInt("35");

        //---------Boton info ir al dialogo informacion-------------

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase8Entreno7(MainActivity15.this);
            }
        });

        //-----------------ADMOB--------------

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //---------Boton continuar------------

        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        // Resumes after any pause: it clears both flags so ticks update the views again, and it
        // builds a new timer because the old one cancelled itself.
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Shadows the field and holds milliseconds, for example 17400 after pausing 17.6
                // seconds into the 35 second set.
                long duration = timeRemaining;

                // Cancelling first stops two timers from ticking at once when continue is pressed
                // while the count is still running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(duration, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {

                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Uses the field in seconds, not the local milliseconds: with 35 the
                            // divisor is 350, so 35000 ms gives 100, 17500 gives 50 and 349 gives
                            // 0.
                            int progress = (int) ((millisUntilFinished) / (MainActivity15.this.duration * 10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;

                        }else{
                            // Stopping from inside the tick is how the flags take effect, and
                            // timeRemaining keeps the value from the previous tick.
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }
                };
                countDownTimer.start();

                // ttsManager is assigned later in onCreate, before any click can be handled, so it
                // is set by the time this runs.
                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(speak);
                }
            }
        });

        //---------Boton pausa------------

        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The countdown halts on its next tick, leaving the text and the bar at their
                    // last values.
                    gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(speak);
                }
                isPaused = true;
            }
        });

        //----------Boton ejercicio anterior

        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so that the next tick cancels the timer instead of updating
                // this closing screen.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.pausa);
                    speak=speak+ ejercicioName;
                    ttsManager.initQueue(speak);
                }

                // Returns to the rest screen before this exercise, and the zero transition
                // animations make the switch instant.
                Intent intent = new Intent(MainActivity15.this,Pause_15.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();


            }
        });

        //----------Boton ejercicio siguiente

        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String speak = getResources().getString(R.string.pausa);
                    speak=speak+ ejercicioNext;
                    ttsManager.initQueue(speak);
                }

                // Skips ahead to the same rest screen that onCountdownFinish opens, but without
                // the whistle.
                Intent intent = new Intent(MainActivity15.this,Pause_16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();

            }
        });

        //---------Boton Close en JAVA------------

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //----------Para abrir y cerrar el cuadro de dialogo----------

                MainActivity15.DialogCerrarRutina cuadro = new MainActivity15.DialogCerrarRutina(MainActivity15.this);

                // The dialog is shown by its constructor, and closing it without leaving keeps the
                // countdown paused until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //----------Boton Share en JAVA------------

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //----------Para parar el gif-------------

                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text share through the system chooser, and the countdown stays paused
                // afterwards.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        //----------Inicia la barra de progreso------------

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Rotated half a turn, so the falling progress value empties the bar from the other end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        //----------Leer texto------------

        ttsManager = new TTSManager();
        // Must exist before the timer starts, since onCountdownFinish and the buttons call
        // initQueue on it.
        ttsManager.init(this);

        //------Para el cronometro

        long duration = this.duration*1000;

        // The first countdown runs for 35000 ms with 100 ms ticks, and its tick logic matches the
        // timer built by the continue button, so both end in onCountdownFinish.
        countDownTimer = new CountDownTimer(duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {

                    textView.setText(String.valueOf(millisUntilFinished / 1000));

                    int progress = (int) ((millisUntilFinished) / (MainActivity15.this.duration * 10));
                    progressBar.setProgress(progress);

                    timeRemaining = millisUntilFinished;

                }else{
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {

                onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    /**
     * Restarts only the animation when the screen becomes visible again, and a paused countdown
     * stays paused.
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
     * Back does not leave directly: it opens the same confirmation dialog as the close button and
     * pauses the countdown.
     */
    @Override
    public void onBackPressed() {

        //----------Para abrir y cerrar el cuadro de dialogo del boton Cerrar----------

        MainActivity15.DialogCerrarRutina cuadro = new MainActivity15.DialogCerrarRutina(MainActivity15.this);

        //----------Para parar el gif-------------

        gifImageView.stopAnimation();
        isPaused = true;

    }

    //--------Cuadro de dialogo para Cerrar------------

    private class DialogCerrarRutina {

        /**
         * The constructor builds, wires and shows the dialog, so callers only create the object.
         */
        private DialogCerrarRutina(final Context c) {

            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because it is cancelable, touching outside or pressing back dismisses it, which,
            // like the close and continue buttons, leaves the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //---------Boton cerrar cuadro----------

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            //---------Boton Salir de la rutina----------

            buttonSalir.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flagging cancel stops the countdown on its next tick before the routine
                    // screen opens and this activity finishes.
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase8ActivityEntreno7.class));
                    dialog.dismiss();
                    finish();

                }
            });

            //---------Boton Continuar con la rutina----------
            buttonContinuar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Runs when a countdown reaches zero: it empties the bar, plays the enabled whistle and voice
     * cues, then replaces this screen with the rest screen before the next exercise.
     */
    private void onCountdownFinish() {

        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String speak = getResources().getString(R.string.pausa);
            speak=speak+ ejercicioNext;
            ttsManager.initQueue(speak);
        }

        startActivity(new Intent(this, Pause_16.class));
        overridePendingTransition(0,0);
        // Finishing removes this exercise from the back stack, so back on the rest screen does not
        // return here.
        finish();
    }

    //-----------ADMOB----------------

    private void setUpBottomBanner() {

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mBottomBanner.loadAd(request);
        // Both callbacks are empty, so load and close events change nothing on screen.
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
     * Resume, pause and destroy are forwarded so the banner follows the activity lifecycle, and
     * each call is skipped if the banner view was not found.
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
