/*
 * Shows a timed rest screen before the exercise of MainActivity20, with that exercise's title,
 * description and GIF loaded from string resources and assets. A 60-second countdown drives a
 * numeric label and a progress bar, and on expiry it optionally whistles, speaks the exercise name
 * and opens MainActivity20. Pause, info, share, close and back all set the shared isPaused flag,
 * and the running timer's next tick cancels it. Continue builds a new timer from timeRemaining.
 * Left and right skip straight to MainActivity19 or MainActivity20, and a nested dialog lets the
 * user leave the routine.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_20 extends AppCompatActivity {

    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds; also the divisor base for the progress value computed on every tick.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    String ejercicioName;
    String ejercicio0Name;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    /**
     * Read by every tick of whichever timer is running; once true, the next tick cancels that
     * timer instead of updating the display.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen, so that a tick still pending does not keep counting toward
     * opening the next exercise.
     */
    private boolean isCanceled = false;
    /**
     * Last millisecond count a running tick saw, which becomes the starting length of the timer
     * Continue creates; it can trail the real pause moment by up to one 100 ms tick.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    private AdView mBottomBanner;
    /**
     * Passed to the ad request so this device is registered as a test device for the banner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        ejercicio0Name = getResources().getString(R.string.barra_m3_19);
        ejercicioName = getResources().getString(R.string.barra_m3_19);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_19);
        ejercicioGif= "barra_m3_19.gif";
        ejercicioVideo ="y5LfrMt0UP0";
        TextView titulo =  findViewById(R.id.titulo);
        titulo.setText(ejercicioName);


        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the IOException is swallowed and the GIF view stays empty
        // while the rest of the screen still works.
        try
        {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));

            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        }
        catch (IOException ignored)
        {
        }

        ImageView ejer = findViewById(R.id.ejer20);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        int colorRed = ContextCompat.getColor(getApplicationContext(), R.color.colorRojo);
        ejer.setColorFilter(colorRed, PorterDuff.Mode.SRC_IN);
        ImageView imagen = findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_10);


        // Final local copies captured by the info-link listener below and put into the Intent
        // extras for DetailActivityClases.
        final String titulos=ejercicioName;
        final String desc=ejercicioDesc;
        final String gifs=ejercicioGif;
        final String videoId=ejercicioVideo;

        final LinearLayout enlace = findViewById(R.id.info);
        enlace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                gifImageView.stopAnimation();
                // Opening the detail screen pauses the countdown; onStart restarts the animation
                // on return, but the count resumes only through the Continue button.
                isPaused = true;
                Intent abrirDato = new Intent(Pause_20.this, DetailActivityClases.class);
                abrirDato.putExtra("titulo",titulos);
                abrirDato.putExtra("desc",desc);
                abrirDato.putExtra("gif",gifs);
                abrirDato.putExtra("video",videoId);
                startActivity(abrirDato);
            }
        });

        // Adview Setup
        mBottomBanner =  findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa =  findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The pause length is fixed here and not read from sharedPref, although sharedPref is used
        // later for the whistle and voice switches.
        String defValue = "60"; //seconds of pause
        duration = Integer.parseInt(defValue);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it drain in the opposite visual direction as
        // progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // Computed in int arithmetic before widening to long, which is fine at this size: 60 *
        // 1000 = 60000.
        long milliSecondsDuration = duration * 1000;

        //button info
        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //DIALOG BOX DE INFO
                gifImageView.stopAnimation();
                isPaused = true;

                // The dialog constructor builds and shows itself, so creating the instance is all
                // that is needed here.
                DialogInfoClase10Entreno5 DialogInfoClase10Entreno5 = new DialogInfoClase10Entreno5(Pause_20.this);
            }
        });

        // Ticks every 100 ms over the full 60000 ms, updating the seconds label, the bar and
        // timeRemaining until paused or canceled.
        countDownTimer = new CountDownTimer(milliSecondsDuration, 100)
        {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Maps remaining time onto a value from 100 down to 0 when duration is 60,
                    // using a divisor of 600: at 60000 ms it gives 100, at 30000 ms it gives 50,
                    // and at 599 ms it gives 0.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }

            }

            public void onFinish()
            {
                // Both preference switches default to true, so whistle and voice play unless the
                // user has stored false.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);
                Intent abrirPantalla = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(abrirPantalla);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so MainActivity20 is left as the remaining screen.
                finishAffinity();
            }
        }.start();



        //BOTON CERRAR RUTINA
        ImageView buttonClose =  findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //BOTON Share
        ImageView buttonShare =  findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });

        //BOTON pause continuar
        ImageView buttonC =  findViewById(R.id.continuar);
        buttonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Continue announces itself by voice when enabled, then clears both flags so the
                // new timer's ticks will count.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }

                    gifImageView.startAnimation();
                    isPaused = false;
                    isCanceled = false;

                    // Any timer still alive is canceled first, so pressing Continue while already
                    // running does not leave two timers updating the same views.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // The new timer starts from the last remaining time a tick recorded; the same
                    // progress formula keeps the bar consistent with the first timer, e.g. 30000
                    // ms left still maps to 50.
                    countDownTimer = new CountDownTimer(timeRemaining, 100) {
                        public void onTick(long millisUntilFinished) {

                            if (!isPaused && !isCanceled)
                            {
                                textView.setText(String.valueOf(millisUntilFinished / 1000));
                                int progress = (int) (millisUntilFinished / (duration * 10));
                                progressBar.setProgress(progress);
                                timeRemaining = millisUntilFinished;
                            }
                            else {
                                cancel();
                            }

                        }

                        public void onFinish() {
                            if (sharedPref.getBoolean("voz", true)) {
                                String text = ejercicioName;
                                ttsManager.initQueue(text);
                            }
                            progressBar.setProgress(0);
                            Intent abrirPantalla = new Intent(Pause_20.this, MainActivity20.class);
                            startActivity(abrirPantalla);
                            overridePendingTransition(0, 0);
                            finishAffinity();
                        }
                    }.start();
                }
        });

        //BOTON pause
        ImageView buttonPausa =  findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                gifImageView.stopAnimation();
                // Pausing only raises the flag; the actual cancel happens on the running timer's
                // next tick.
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
            }
        });

        ////ANTERIOR
        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both flags are raised so the running timer cancels itself on its next tick and
                // cannot fire its own navigation after this screen hands over.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                // Unlike expiry, which uses finishAffinity, skipping calls plain finish(), so only
                // this activity is removed from the stack.
                Intent siguiente = new Intent(Pause_20.this, MainActivity19.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();
            }
        });
        ////SIGUIENTE
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                // Skipping forward opens the same MainActivity20 screen that the countdown would
                // open on expiry, without waiting for it to end.
                Intent siguiente = new Intent(Pause_20.this, MainActivity20.class);
                startActivity(siguiente);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the screen becomes visible again; this does not touch the
        // countdown flags.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never leaves directly; it pauses the countdown and asks
        // through the close dialog instead.
        DialogCerrarRutina DialogCerrarRutina = new DialogCerrarRutina(Pause_20.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    private void setUpBottomBanner() {
        AdRequest request = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(request);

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
        // The banner is forwarded resume, pause and destroy from the matching activity callbacks,
        // guarded against a null view reference.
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
    //cuadro de dialogo
    private class DialogCerrarRutina
    {
        /**
         * Builds, wires and shows an untitled dialog with a transparent window background in one
         * step; callers keep no reference to it.
         */
        private DialogCerrarRutina(Context context)
        {
            /*REQUIRED ACTION IF YOU CANCEL THE APP*/

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable, the dialog can also be dismissed with Back or by touching outside
            // it, which, like the close icon and the continue button, leaves the countdown paused.
            dialog.setCancelable(true);

            //TRANSPARENT BACKGROUND
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar =  dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir =  dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar =  dialog.findViewById(R.id.buttonContinuar);


            //OK Continue.
            buttonCerrar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });


            //BUTTON SALIR
            buttonSalir.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The cancel flag stops any pending tick before this activity finishes and
                    // Clase10ActivityEntreno5 is opened in its place.
                    isCanceled = true;
                    finish();
                   startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno5.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only dismisses the dialog; the caller already set isPaused, so the countdown
                    // stays stopped until the screen's own Continue button is pressed.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
