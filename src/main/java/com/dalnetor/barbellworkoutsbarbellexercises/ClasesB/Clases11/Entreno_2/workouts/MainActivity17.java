/*
 * One timed exercise screen in a workout sequence. It shows the exercise name, an animated gif
 * loaded from assets and an accessory icon, then counts down 35 seconds with a number and a
 * progress bar. When the countdown ends, or the right arrow is tapped, it opens Pause_18; the left
 * arrow opens Pause_17 instead. Every button that interrupts the workout only sets the shared
 * isPaused or isCanceled flag, which the timer's ticks poll. The continue button restarts the
 * countdown from timeRemaining, the value the last live tick saved. Spoken cues depend on the
 * "voz" preference and the whistle on "pito".
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Each screen change goes through startActivity followed by finish(), so this activity never stays
 * in the back stack behind the next screen.
 */
public class MainActivity17 extends AppCompatActivity {
    /**
     * Stays null until near the end of onCreate. The click handlers that speak through it are only
     * triggered by taps, and those arrive after onCreate has returned.
     */
    private TTSManager ttsManager = null;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Set by every pausing button; reset to false only by continue. A tick that sees it true
     * cancels the timer.
     */
    private boolean isPaused =false;
    /**
     * Set when the screen is being left (left, right, exit). It stops the timer the same way
     * isPaused does.
     */
    private boolean isCanceled = false;
    private SharedPreferences sharedPref;
    /**
     * Milliseconds left as of the last tick that ran while not paused. It starts at 0 and is first
     * filled by the initial timer's ticks.
     */
    private long timeRemaining = 0;
    private CountDownTimer timer;
    /**
     * Length of the countdown in seconds. It sets both the starting milliseconds and the divisor
     * that scales the progress bar.
     */
    private int duration;


    private GifImageView gifImageView;

    /**
     * Exercise texts and asset names, filled at the start of onCreate and reused by the info
     * screen and the spoken cues.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;



    private AdView mBottomBanner;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the screen locked to portrait, rotating the device does not recreate the activity;
        // otherwise onCreate would run again and start a fresh 35-second countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_giantset);

        //Defino ejercicio
        ejercicioName = getResources().getString(R.string.barra_m3_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_4);
        ejercicioGif = "barra_m3_4.gif";
        ejercicioVideo = "QTMg2_gVyXU";
        ejercicioNext = getResources().getString(R.string.barra_m3_10);

        //Cargar imagen de la clase
        ImageView image = findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_11);

        //Cargar archivos

        //Nombre de ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //gif
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the screen works without
        // the animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies, so the anonymous info listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;



        //Accesorio del ejercicio
        ImageView accesorio_uno = findViewById(R.id.ejer17);
        accesorio_uno.setImageResource(R.drawable.ic_tool_8);

        //Mostrar informacion
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Pauses the countdown (it cancels on the next tick) and opens the detail screen with four
        // extras. After coming back, only continue resumes the timer.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;


                Intent myintent = new Intent(MainActivity17.this, DetailActivityClases.class);

                myintent.putExtra("titulo", titu);
                myintent.putExtra("desc", des);
                myintent.putExtra("gif", g);
                myintent.putExtra("video", v);


                MainActivity17.this.startActivity(myintent);

            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parsed to the int 35, so the countdown runs 35 seconds.
        duration = Integer.parseInt("35");

        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused=true;
                // Stops the gif and flags a pause while the info dialog is open.
                new DialogInfoGiantSet(MainActivity17.this);
            }
        });


        // Setup bottom banner
        mBottomBanner = (AdView)findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        // Continuar
    final ImageView continuar=(ImageView) findViewById(R.id.continuar);
    // Resumes the countdown after any pause, starting from the saved timeRemaining rather than the
    // full duration.
    continuar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gifImageView.startAnimation();
            isPaused = false;
            isCanceled = false;

            // A one-element array, so the anonymous timer can write to it. Its value is copied
            // into timeRemaining on each live tick.
            final long[] remainingTime = new long[1];
            remainingTime[0] = timeRemaining;

            // Cancelling the previous timer first keeps two timers from ticking at once. Two
            // timers would both update the views and could each call onCountdownFinish.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(remainingTime[0], 100) {
                int remainingSeconds;

                @Override
                public void onTick(long millisUntilFinished) {
                    // Pausing never stops the timer directly. Buttons other than continue only set
                    // isPaused or isCanceled, and the next tick, up to 100 ms later, cancels the
                    // timer. Until then, the values from the last tick stay in timeRemaining.
                    if (isPaused || isCanceled) {
                        cancel();
                    } else {
                        remainingSeconds = (int) (millisUntilFinished / 1000);
                        textView.setText(String.valueOf(remainingSeconds));

                        // Divides by 10 × duration so the bar runs from 100 down to 0. With
                        // duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms gives 50
                        // and 349 ms gives 0.
                        int progress = (int) (millisUntilFinished / (10 * duration));
                        progressBar.setProgress(progress);

                        remainingTime[0] = millisUntilFinished;
                        timeRemaining = remainingTime[0];
                    }
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };
            timer.start();

            // Voice cues are on unless the "voz" preference has been stored as false.
            if (sharedPref.getBoolean("voz", true)) {
                String mString;

                mString = getResources().getString(R.string.sn_weiter);
                ttsManager.initQueue(mString);

            }
        }

    });


    

    //Pausa



        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Announces the pause when voice is on and stops the gif. The timer itself stops on its
        // next tick, because only the flag changes here.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gifImageView.stopAnimation();

                // Pausar entrenamiento actual

                if (sharedPref.getBoolean("voz", true)) {
                    String mString;

                    mString = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(mString);

                }


                isPaused = true;

            }
        });

    //Ejercicios salto
        ImageView left = findViewById(R.id.left);
        // Goes to Pause_17 with no transition animation and closes this screen. Both flags are set
        // so that any tick still delivered before the activity is gone cancels the timer instead
        // of finishing it.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String mString;

                    // The cue is the pause string followed directly by this exercise's name.
                    mString = getResources().getString(R.string.pausa);
                    String mString2;
                    mString2 = ejercicioName;
                    ttsManager.initQueue(mString + mString2);

                }


                Intent myintent = new Intent(MainActivity17.this, Pause_17.class);

                MainActivity17.this.startActivity(myintent);

                overridePendingTransition(0, 0);


                finish();
            }
        });

        ImageView nextShowB = findViewById(R.id.right);
        // Does what a finished countdown does, minus the whistle: it speaks the next exercise's
        // name and opens Pause_18.
        nextShowB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isPaused = true;
                isCanceled = true;


                if (sharedPref.getBoolean("voz", true)) {
                    String mString;

                    mString = getResources().getString(R.string.pausa);
                    String mString2;

                    mString2 = ejercicioNext;
                    ttsManager.initQueue(mString + mString2);

                }

                Intent myintent = new Intent(MainActivity17.this, Pause_18.class);

                MainActivity17.this.startActivity(myintent);

                overridePendingTransition(0, 0);

                finish();
            }
        });



    //Cerrar entrenamiento

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        // Opens the exit confirmation and pauses the countdown while it is shown.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;

            }
        });

        // Compartir
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        // Pauses before opening the system share chooser with a plain-text link.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausar entrenamiento actual
                gifImageView.stopAnimation();
                isPaused = true;


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Progreso
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it shrink from the opposite side as the progress
        // value falls from 100 toward 0.
        progressBar.setRotation(180);


        //Texto
        textView = (TextView) findViewById(R.id.timer);

        // Iniciando todo con la inicialización.
        ttsManager = new TTSManager();
        // The speech engine is created last, after all listeners are registered; this is the
        // earliest point at which any of them can use it.
        ttsManager.init(this);

        final long[] remainingTime = new long[1];
        // 35 × 1000 = 35000 ms. With a 100 ms interval the timer ticks about ten times a second.
        remainingTime[0] = duration * 1000;

        // The first countdown, started as soon as the screen is created. Its tick body is the same
        // as the one the continue button builds.
        timer = new CountDownTimer(remainingTime[0], 100) {
            int remainingSeconds;

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    remainingSeconds = (int) (millisUntilFinished / 1000);
                    textView.setText(String.valueOf(remainingSeconds));

                    int progress = (int) (millisUntilFinished / (10 * duration));
                    progressBar.setProgress(progress);

                    remainingTime[0] = millisUntilFinished;
                    timeRemaining = remainingTime[0];
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the gif every time the screen becomes visible, including on return from the
        // detail screen. The countdown stays paused until continue is tapped.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }


    /**
     * Back does not leave the screen directly; it shows the same exit confirmation as the close
     * button and pauses the countdown.
     */
    @Override
    public void onBackPressed() {
        new DialogCerrarRutina(MainActivity17.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

/**
 * Builds and shows the exit confirmation inside its constructor, so creating it is enough. The
 * close icon and the continue button only dismiss it; the countdown stays paused because the
 * caller set isPaused. Exit cancels the timer and returns to Clase11ActivityEntreno2.
 */
private class DialogCerrarRutina {
    private DialogCerrarRutina(Context context) {
        final Dialog dialog = new Dialog(context);
        // Android requires the title feature to be requested before setContentView adds content,
        // so this call must stay ahead of it.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the dialog layout draw its own shape.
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
                // Sets isCanceled before leaving, so a tick that arrives before the activity is
                // gone cancels the timer rather than counting down to onCountdownFinish.
                isCanceled = true;
                startActivity(new Intent(getApplicationContext(), Clase11ActivityEntreno2.class));
                dialog.dismiss();
                finish();

            }
        });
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
     * Runs when a countdown reaches zero without having been cancelled. It empties the bar, plays
     * the whistle unless "pito" is stored as false, speaks the next exercise when voice is on, and
     * replaces this screen with Pause_18.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String mString;

            mString = getResources().getString(R.string.pausa);
            String mString2;

            mString2 = ejercicioNext;
            ttsManager.initQueue(mString + mString2);
        }

        Intent intent = new Intent(this, Pause_18.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Requests and loads the bottom banner, marking DEVICE_ID as a test device. The listener's
     * callbacks are empty.
     */
    private void setUpBottomBanner() {
        // Enviar solicitud de anuncio
        AdRequest bottomRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Carga la publicidad en la parte inferior
        mBottomBanner.loadAd(bottomRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        // The null check keeps these lifecycle calls from failing if the banner view was never
        // found.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
