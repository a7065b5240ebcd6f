/*
 * Runs a 60-second rest countdown before the exercise set up below. The screen shows that
 * exercise's title, an animated GIF read from assets, a progress ring and an ad banner. onCreate
 * wires every control and starts a CountDownTimer whose ticks update the seconds, the ring and
 * timeRemaining. Pause, info, share, close and back only set isPaused, and the running timer
 * cancels itself on its next tick. The continue button builds a fresh timer from timeRemaining, so
 * the countdown resumes where the last tick left it. When a timer finishes, or an arrow is
 * pressed, the screen opens MainActivity23 or MainActivity22 and finishes itself.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_23 extends AppCompatActivity {

    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    private GifImageView gifImageView;
    /**
     * Set by the pause, info, share, close, back, arrow and detail actions; a running timer checks
     * it on each tick and cancels itself, so this flag is how pausing actually stops the
     * countdown.
     */
    private boolean isPaused = false;
    /**
     * Set when the user leaves through the arrows or the exit dialog; like isPaused, it makes the
     * next tick cancel the timer, and only the continue button clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; the continue button starts its new timer
     * from this value, and before the first tick it still holds zero.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    /**
     * Rest length in seconds; it feeds both the timer total and the progress divisor, which keeps
     * the ring scaled to the full countdown.
     */
    private int duration;
    private SharedPreferences sharedPref;
    /**
     * These strings feed the title, the extras for the detail screen and the name spoken when the
     * countdown ends; ejercicio0Name is what the left button speaks.
     */
    String ejercicioName, ejercicio0Name, ejercicioVideo, ejercicioGif, ejercicioDesc;
    /**
     * Passed to addTestDevice when the ad request is built, so that device receives test ads.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Bottom ad view; onResume, onPause and onDestroy pass the activity lifecycle on to it.
     */
    private AdView mBottomBanner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        /*
        * Para mostrar el nombre del ejercicio anterior
        * en el botón left
        * */
        ejercicio0Name = getResources().getString(R.string.barra_m9_5); //pasar ejercicio anterior

        /*
         * Para el título, descripción, gif y video
         * */
        ejercicioName = getResources().getString(R.string.barra_m9_5);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_5);
        ejercicioGif = "barra_m9_5.gif";
        // The video id is only forwarded as an extra to the detail screen; nothing in this
        // activity plays it.
        ejercicioVideo = "pSS4m5o-L2o";

        ((TextView) findViewById(R.id.titulo)).setText(ejercicioName);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // The whole GIF is read into memory and handed to the view as bytes; if the asset cannot
        // be opened, the exception is swallowed and the screen carries on without the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // If there were some exception
        }


        /*
         * Para definir título e imagen del ejercicio
         * */
        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps the icon's alpha shape but replaces all of its colour with the red tint.
        ejer23.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), PorterDuff.Mode.SRC_IN);



        ((ImageView) findViewById(R.id.image)).setImageResource(R.drawable.clases_b_13);


        /*
         * Para pasar datos al diálogo info
         * */
        final String titulo = ejercicioName;
        // Final copies let the anonymous click listener below capture these values.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        /*
        * Para abrir leer más
        * */
        ((LinearLayout) findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the detail screen pauses the countdown through isPaused; it stays
                // stopped after returning until continue is pressed.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        /*
         *Anuncio bottom
         *
         */
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // The ad request is built and loaded before the timer starts; see setUpBottomBanner.
        setUpBottomBanner();


        /*
         *información dentro del círculo
         *
         */

        ((TextView) findViewById(R.id.textPausa)).setText(R.string.preparate);



        /*
         *obtener datos preferences
         *
         */
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Fixed at 60 seconds; parsing the literal gives the same int as writing 60.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees flips the direction in which it empties as progress
        // falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();

        // TTS is initialised once here; every later initQueue call in this activity depends on
        // this having run.
        ttsManager.init(this);


        /*
        * Controlador del timer
        * */

        final int timeActive = duration * 1000;

        /*
         * Para abrir diálogo info
         *
         */
            ((ImageView) findViewById(R.id.buttonInfoClases)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    new DialogInfoClase13Entreno11(Pause_23.this);
                }
            });


            // Total is duration * 1000 = 60000 ms, with a 100 ms interval, and it is started
            // straight away by the chained start() call.
            countDownTimer = new CountDownTimer(timeActive, 100) {


                @Override
                public void onTick(long millisUntilFinished) {

                    // Both flags are checked on every tick; once either is set, the timer cancels
                    // itself here rather than in the click handlers, so the display freezes on the
                    // last value shown.
                    if (!isPaused && !isCanceled) {


                        // Integer division truncates, so 59950 ms shows as 59.
                        textView.setText(String.valueOf(millisUntilFinished / 1000));

                        // ms / (duration * 10) is ms / 600 for 60 seconds: 60000 gives 100, 30000
                        // gives 50, so the ring runs from 100 down to 0.
                        int progress = (int) (millisUntilFinished / (duration*10));
                        progressBar.setProgress(progress);

                        // Saved only while running, so a paused timer leaves the last running
                        // value for the continue button.
                        timeRemaining = millisUntilFinished;

                } else {
                    cancel();
                }


            }



            @Override
            public void onFinish() {

                // Whistle and voice are on by default and are off only when the "pito" or "voz"
                // preference is stored as false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;

                    // When the rest ends, the voice announces the exercise that follows.
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, so returning from MainActivity23 does not land back on this rest
                // screen.
                finishAffinity();



            }
        }.

        start();


        /*
         *
         *Cerrar
         *
         */
        ((ImageView) findViewById(R.id.buttonClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the exit dialog also pauses the countdown; dismissing the dialog does
                // not resume it, only the continue button does.
                new DialogCerrarRutina(Pause_23.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /*
         *
         *Compartir
         *
         */
        ((ImageView) findViewById(R.id.buttonShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;


                // A plain-text share intent, opened through a chooser so the user picks the target
                // app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));


            }
        });

        /*
        * Para botón next según tiempo restante actualizado
        * */
        ((ImageView) findViewById(R.id.continuar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // The earlier timer is cancelled first, so two timers never update the display at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // A new timer runs only for the saved timeRemaining: pausing at 42000 ms resumes
                // with a 42000 ms timer. Unlike the first timer, its onFinish plays no whistle.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {
                    @Override
                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent i = new Intent(Pause_23.this, MainActivity23.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finishAffinity();


                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // This is the same check as in the first timer, so pause can stop the
                        // resumed countdown and continue can resume it again any number of times.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // The divisor stays duration * 10, so the ring continues from where it
                            // stopped instead of refilling.
                            int progress = (int) (millisUntilFinished / (duration*10));
                            progressBar.setProgress(progress);

                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }

                    }
                }.start();
            }
        });

        /*
        * Para botón pause
        * */
        ((ImageView) findViewById(R.id.pausa)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            gifImageView.stopAnimation();
            // Pause only raises the flag; the timer notices it on its next tick and cancels
            // itself.
            isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

            }
        });

        /*
         * Para botón left
         * */
        ((ImageView) findViewById(R.id.left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags are raised before leaving, so a running timer stops itself on its
                // next tick.
                isPaused= true;
                isCanceled= true;



                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                // Goes back to MainActivity22 and finishes only this activity, unlike onFinish,
                // which uses finishAffinity.
                Intent i = new Intent(Pause_23.this, MainActivity22.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });


        /*
         * Para botón right
         * */
        ((ImageView) findViewById(R.id.right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right skips the rest early, announcing and opening the same screen that the end
                // of the timer would.
                isPaused= true;
                isCanceled= true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent i = new Intent(Pause_23.this, MainActivity23.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }



    @Override
    protected void onStart() {
        super.onStart();
        // The GIF follows visibility: it starts in onStart and stops in onStop. isPaused is left
        // unchanged, so returning to the screen does not restart the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Builds and shows the exit confirmation inside its constructor, so creating an instance is
     * all a caller has to do.
     */
    private class DialogCerrarRutina {
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            // requestWindowFeature has to be called before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView bClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button bSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button bContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            bClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Exit marks the timer as cancelled, finishes this screen and opens the workout's
            // class screen.
            bSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase13ActivityEntreno11.class));
                }
            });

            // Continue only dismisses the dialog; the countdown stays paused until the continue
            // button on the main screen is pressed.
            bContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            //now that the dialog is set up, it's time to show it
            dialog.show();
        }

    }

    /**
     * Back is replaced by the exit dialog, so the back key never finishes this activity directly.
     */
    public void onBackPressed(){



        new Pause_23.DialogCerrarRutina(Pause_23.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /*
     *
     * Anuncios
     *
     */


    private void setUpBottomBanner() {
        // The request is built with the test device id (see DEVICE_ID) and loaded at once.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Pause_23.DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        // Both callbacks are empty, so load and close events have no effect on the screen.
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
        // The banner is paused and resumed together with the activity, which stops its refreshing
        // while the screen is hidden.
        if (mBottomBanner != null) mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the ad view when the activity is destroyed.
        if (mBottomBanner != null) mBottomBanner.destroy();
    }
}
