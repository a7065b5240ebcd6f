/*
 * Runs one timed exercise screen: it shows the exercise name and a GIF from assets, counts 35
 * seconds down on a label and a progress bar, and then opens the next pause screen. The flags
 * isPaused and isCanceled steer the countdown. Buttons that pause or leave set them, and the tick
 * callback cancels the timer when either is true, keeping the last remaining time in
 * timeRemaining. The start button then builds a new timer from that value. Spoken cues come from
 * TTSManager and a whistle from SoundPool, each gated by a preference, and a bottom ad banner
 * follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity19 extends AppCompatActivity {

    private GifImageView gifImageView;
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set in onCreate; the tick handlers divide remaining milliseconds
     * by duration * 10, which gives a value running from 100 down to 0 over the full countdown.
     */
    private int duration;
    private TextView textView;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; it stays 0 until the first such tick
     * arrives.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;

    // Valores a pasar al detail

    String ejercicioNext, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;


    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "TEST_DEVICE_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);



        ejercicioName = getResources().getString(R.string.barra_m9_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m9_10);
        ejercicioGif ="barra_m9_10.gif";
        ejercicioVideo ="ochDgxyniyw";
        // Read from the same string resource as ejercicioName, so announcements meant for the next
        // step speak this same text.
        ejercicioNext = getResources().getString(R.string.barra_m9_10);

        final  ImageView imageView = (ImageView)findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_10);

        final TextView Titulo = (TextView) findViewById(R.id.titulo);
        Titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            // GifImageView takes raw bytes, so the whole asset is read into memory first.
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
            // GIF no disponible: se continua sin animacion
        }


        // Final copies let the anonymous info listener capture the detail values.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        final  ImageView imageViewEjer = (ImageView)findViewById(R.id.ejer19);
        imageViewEjer.setImageResource(R.drawable.ic_tool_8);



        //detail.............................................................
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the countdown stops on its next tick, about 100 ms
                // later at most, and stays stopped after returning until the start button is
                // pressed.
                isPaused = true;

                Intent intent = new Intent(MainActivity19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });


        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Duracion del ejercicio en segundos
        duration = Integer.parseInt("35");

        final ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                DialogInfoClase10Entreno16 dialogInfoClase10Entreno16 = new DialogInfoClase10Entreno16(MainActivity19.this);
            }
        });

        // Asignacion Id AdMob

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();


        // Asignaciond de botones....................................................................................


        final ImageView startButton = (ImageView) findViewById(R.id.continuar);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Cancelling the old timer first keeps two timers from ticking together and
                // writing to the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Resumes from timeRemaining, not the full length: for example, pausing at 12400
                // ms restarts a 12400 ms countdown that shows 12 and progress 12400 / 350 = 35.
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // An unpaused tick records the remaining time; a paused or cancelled tick
                        // cancels instead, so timeRemaining keeps the previous tick's value.
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            // Timer is cancelled or paused, so stop it
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                };

                // Start the count down timer
                countDownTimer.start();

                if(sharedPref.getBoolean("voz", true)){
                    String situp = getResources().getString(R.string.sn_weiter);
                    // ttsManager is created near the end of onCreate, before any click can reach
                    // this line.
                    ttsManager.initQueue(situp);
                }


            }
        });

        final ImageView pausarButton = (ImageView) findViewById(R.id.pausa);
        pausarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if(sharedPref.getBoolean("voz", true)){
                    String situp = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(situp);
                }
                // Speaking happens first, then the flag stops the countdown on its next tick;
                // timeRemaining keeps the last value for resuming.
                isPaused = true;

            }
        });

        // Botones
        // Boton volver a la pausa anterior

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Setting isCanceled as well stops the running timer on its next tick, so it
                // cannot later call onCountdownFinish and open a second pause screen.
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String next = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(next + ejercicioName);
                }
                Intent intent = new Intent(MainActivity19.this, Pause_19.class);
                startActivity(intent);
                overridePendingTransition( 0,0);
                // Finishing removes this exercise from the back stack, so going back from the
                // pause screen does not return here.
                finish();
            }
        });


        final ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;
                if(sharedPref.getBoolean("voz", true)){
                    String next = getResources().getString(R.string.pausa);
                    ttsManager.initQueue(next + ejercicioNext);
                }


                // Skipping forward opens the same pause screen that onCountdownFinish opens when
                // time runs out.
                Intent intent = new Intent(MainActivity19.this, Pause_20.class);
                startActivity(intent);
                overridePendingTransition( 0,0);
                finish();






            }
        });

        // Cerrar la clase

        final ImageView closeButton = (ImageView) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating the helper shows the exit dialog; the flag then halts the countdown
                // while it is open.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        // Compartir

        final ImageView shareButton = (ImageView) findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        // These views must be bound before the first timer starts, because its tick handler writes
        // to them.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated by 180 degrees, the bar drains from the opposite side as progress falls from 100
        // toward 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        // Speech starts up only after the click listeners are registered; they use it only on
        // click, after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // With duration 35 this is 35 * 1000 = 35000 ms; the int product is widened to long.
        long TIME = duration * 1000;

        // First countdown, ticking every 100 ms; for example, at 34999 ms left the label shows 34
        // and progress is 34999 / 350 = 99.
        countDownTimer = new CountDownTimer(TIME, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Timer is cancelled or paused, so stop it
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };


        // Start the count down timer
        countDownTimer.start();





    }
    //Volver a la aplicacion................

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible, whatever isPaused holds, so the
        // animation can play while the countdown stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the screen is hidden; the countdown is not touched here.
        gifImageView.stopAnimation();
    }


    // Back button cualquier instancia
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same exit dialog as the close button and
        // pauses the countdown.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity19.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }


    /**
     * Runs when a countdown reaches zero: it empties the bar, plays the cues that are enabled, and
     * moves on to Pause_20.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle preference defaults to on when it has never been stored.
        if (sharedPref.getBoolean("pito", true)) {

            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa);
            // The spoken cue joins the pause word with ejercicioNext, with no separator added
            // between them.
            ttsManager.initQueue(next + ejercicioNext);

        }



        Intent intent = new Intent(MainActivity19.this, Pause_20.class);
        startActivity(intent);
        overridePendingTransition( 0,0);
        // Finishing here keeps the completed exercise off the back stack.
        finish();



    }

    // Cerrar Rutinas Clases

    private class DialogCerrarRutina {
        /**
         * Constructing this helper builds and shows the dialog; the instance itself keeps no
         * state.
         */
        private DialogCerrarRutina(Context mContext) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets a tap outside or back dismiss it, which leaves the countdown
            // paused as well.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            // Boton Cerrar ventana


            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing only closes the window; the flags are untouched, so the countdown
                    // stays paused until the start button is pressed.
                    dialog.dismiss();

                }
            });

            // Boton Salir de la rutina
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancelling stops the running timer on its next tick, so it cannot open the
                    // pause screen after the user has left the routine.
                    isCanceled = true;

                    // Leaving returns to Clase10ActivityEntreno16 and finishes this activity, so
                    // it is no longer on the back stack.
                    Intent intent = new Intent(getApplicationContext(), Clase10ActivityEntreno16.class);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();




                }
            });

            // Boton continuar con el contador


            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Despite the name, this only dismisses the dialog; resuming the count still
                    // needs the start button, which builds a timer from timeRemaining.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }

    // Publicidad.................................................

    private void setUpBottomBanner() {
        // A new request is built each time this runs; it is called once from onCreate after the
        // banner view is bound.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(adRequest);


        // Both callbacks are empty, so the listener changes nothing about how the banner behaves.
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
        // The banner is resumed and paused together with the activity; the null checks cover
        // callbacks that run before onCreate has bound the view.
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
            // Destroying the banner releases its resources when the activity ends, whether through
            // finish or the system.
            mBottomBanner.destroy();
        }
    }

}
