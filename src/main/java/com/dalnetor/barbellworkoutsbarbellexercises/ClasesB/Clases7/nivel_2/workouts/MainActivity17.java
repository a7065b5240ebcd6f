/*
 * Runs one timed exercise screen of a workout sequence. It shows the exercise title, a GIF from
 * assets and a 35-second countdown that starts as soon as the screen is created. The countdown,
 * the play and pause buttons and the dialogs share the isPaused, isCanceled and timeRemaining
 * fields. A tick that sees either flag set cancels its own timer, and play starts a fresh timer
 * from the last recorded remaining time. Finishing the countdown or pressing the next arrow opens
 * Pause_18, the previous arrow opens Pause_17, and each of these finishes this activity. Spoken
 * cues and a whistle depend on the "voz" and "pito" preferences, both on by default, and a bottom
 * ad banner follows the activity lifecycle.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity17  extends AppCompatActivity {
    /**
     * Passed to the ad request builder in setUpBottomBanner as a test device identifier.
     */
    public static final String DEVICE_ID="909C44E06BAB2C488046C83D2BE2CDF1";
    private AdView mBottomBanner;
    private TTSManager ttsManager = null;
    /**
     * All five exercise fields are set once at the start of onCreate; ejercicioNext is spoken
     * whenever the screen moves forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    /**
     * Asset file name, read for the GIF view and also passed to the detail screen as the "gif"
     * extra.
     */
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private GifImageView gifImageView;

    private android.widget.ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);
        ejercicioName = getResources().getString(R.string.barra_m6_4);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_4);
        ejercicioGif = "barra_m6_4.gif";
        ejercicioVideo = "gOW7JYrP3xw";
        ejercicioNext = getResources().getString(R.string.barra_m6_9);



        ImageView imagenClase;
        imagenClase = (ImageView)findViewById(R.id.image);
        imagenClase.setImageResource((R.drawable.clases_b_07));


        TextView tituloDelEjercicio = (TextView) findViewById(R.id.titulo);
        tituloDelEjercicio.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole asset is read into a byte array before it reaches the view. If opening or
        // reading fails, the exception is ignored and the view stays without animation while the
        // rest of the screen still works.
        try {
            InputStream is = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(is);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        /**Empieza información sobre los ejercicios*/
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gifName = ejercicioGif;
        final String videoId = ejercicioVideo;

        ImageView imagen_ejercicio;
        imagen_ejercicio = (ImageView)findViewById(R.id.ejer17);
        imagen_ejercicio.setImageResource((R.drawable.ic_tool_8));

        LinearLayout btndetalle = (LinearLayout) findViewById(R.id.info);
        btndetalle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.stopAnimation();
                // Setting isPaused does not stop the timer at once: the running timer cancels
                // itself at its next tick, within about 100 ms. timeRemaining keeps the last
                // unpaused value, so play can resume from there.
                isPaused = true;

                Intent i = new Intent(MainActivity17.this, DetailActivityClases.class);

                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gifName);
                i.putExtra("video", videoId);
                startActivity(i);

            }});
        /**Fin información sobre los ejercicios*/

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        /** Duración fija del ejercicio en segundos*/
        final String durationSeconds = "35";
        // Whole seconds; this drives both the first timer's length (35 gives 35000 ms) and the
        // progress scaling in every tick.
        this.duration = Integer.parseInt(durationSeconds);


        ImageView btndialogo = findViewById(R.id.buttonInfoClases);
        btndialogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // The GIF and countdown are paused before a DialogInfoSuperSet is built; no
                // reference to it is kept here.
                new DialogInfoSuperSet(MainActivity17.this);
            }
        });
        /*Anuncio*/
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        this.setUpBottomBanner();
        /*Fin Anuncio*/
        ImageView btnplay = (ImageView) findViewById(R.id.continuar);
        btnplay.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Resumes from the value stored by the last tick that ran while neither flag was
                // set.
                long millisInFuture = timeRemaining;
                // Each press starts a new timer; the previous one is cancelled first, so only one
                // runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms with the same body as the first timer built at the end of
                // onCreate.
                countDownTimer = new CountDownTimer(millisInFuture, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A set flag means some button wants the countdown stopped; calling
                        // cancel() here is how a pause actually takes effect.
                        if (!isPaused && !isCanceled) {
                            // Integer division truncates, so 34999 ms left shows 34.
                            textView.setText("" + (millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms left gives 100,
                            // 17500 gives 50 and anything under 350 gives 0; the bar runs from 100
                            // down to 0.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                        else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // Spoken feedback stays on unless the "voz" preference has been stored as false.
                if (sharedPref.getBoolean("voz", true)) {
                    final String s2 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(s2);
                }
            }
        });

        ImageView btnpausa = (ImageView) findViewById(R.id.pausa);
        btnpausa.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
        /*Voz Inicio*/
                if (sharedPref.getBoolean("voz", true)) {
                    final String s2 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(s2);
                }
                // Only the flag is set here; the countdown stops at its next tick, and play is
                // needed to resume.
                isPaused = true;
            }
        });

            ImageView btnbefore = (ImageView) findViewById(R.id.left);
            btnbefore.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaused = true;
                    // Both flags are set so the next tick cancels the timer and no further screen
                    // update happens before this activity finishes.
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        final String s1 = getResources().getString(R.string.pausa);
                        final String s2 = ejercicioName;
                        ttsManager.initQueue(s1 + s2);
                    }
                    Intent i = new Intent(MainActivity17.this, Pause_17.class);
                    MainActivity17.this.startActivity(i);
                    // Called right after startActivity to suppress the switch animation between
                    // exercise and pause screens.
                    overridePendingTransition(0, 0);
                    // Finishing keeps this exercise screen off the back stack.
                    MainActivity17.this.finish();
                }
            });


            ImageView btnnext = (ImageView) findViewById(R.id.right);
            btnnext.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPaused = true;
                    isCanceled = true;
                    if (sharedPref.getBoolean("voz", true)) {
                        final String s1 = getResources().getString(R.string.pausa);
                        final String s2 = ejercicioNext;
                        ttsManager.initQueue(s1 + s2);
                    }
                    // Same path as onCountdownFinish but without the whistle.
                    Intent i = new Intent(MainActivity17.this, Pause_18.class);
                    MainActivity17.this.startActivity(i);
                    overridePendingTransition(0, 0);
                    MainActivity17.this.finish();
                }
            });

        ImageView btndialogclose = findViewById(R.id.buttonClose);
        btndialogclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog constructor shows itself, so creating the instance is enough; the
                // countdown is paused behind it.
                new MainActivity17.DialogCerrarRutina(MainActivity17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView btnshare = findViewById(R.id.buttonShare);
        btnshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    gifImageView.stopAnimation();
                    isPaused = true;
                    // Shares a fixed text through the system chooser; the timer is paused first
                    // because the chooser covers this screen.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String link = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                    intent.putExtra(Intent.EXTRA_TEXT, link);
                    startActivity(Intent.createChooser(intent, "Share with"));





            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain from the opposite side as progress falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);
        // Created here, after the listeners are registered; the listeners use it only when
        // clicked, which happens after onCreate returns.
        ttsManager = new TTSManager();
        ttsManager.init(this);


        long millisInFuture = duration * 1000;
        // The first countdown starts without waiting for play, running the full duration (35 s
        // gives 35000 ms).
        countDownTimer = new CountDownTimer(millisInFuture, 100) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isPaused && !isCanceled) {
                textView.setText("" + (millisUntilFinished / 1000));
                int progress = (int) (millisUntilFinished / (duration * 10));
                progressBar.setProgress(progress);
                timeRemaining = millisUntilFinished;
            }
            else {
                cancel();
            }
        }

        @Override
        public void onFinish() {
                  onCountdownFinish();
        }
    }.start();

}
    /**Inicia gif*/
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the activity becomes visible, for example after returning
        // from the detail screen; the countdown is not touched here.
        gifImageView.startAnimation();
    }


    /**Detener el gif*/
    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }



    /**Acciones al terminar el clock*/
    private  void onCountdownFinish(){
        // Forced to 0 because the last tick can leave a small value, for example 400 ms left still
        // shows 1.
        progressBar.setProgress(0);
        // The whistle sounds only on the natural end of the countdown, not when an arrow is
        // pressed.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            final String s1 = getResources().getString(R.string.pausa);
            final String s2 = ejercicioNext;
            ttsManager.initQueue(s1+s2);
        }
        // The natural end goes to the same pause screen as the next arrow.
        Intent i=new Intent(MainActivity17.this, Pause_18.class);
        MainActivity17.this.startActivity(i);
        overridePendingTransition(0, 0);
        MainActivity17.this.finish();
    }




    /**Botón atrás muestra el dialogo de cerrar*/
    @Override
    public void onBackPressed() {
        // Back never leaves directly. It opens the close dialog and pauses the countdown.
        new MainActivity17.DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }




    /**Dialogo que muestra cuando le da cerrar*/


    private class DialogCerrarRutina
    {
        /**
         * Builds and shows the dialog inside the constructor, and callers discard the instance.
         * Close and continue only dismiss it, so the countdown stays paused until play is pressed.
         * Exit sets isCanceled, opens Clase7ActivityNivel_2 and finishes this activity.
         */
        private DialogCerrarRutina(Context context)
        {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Tapping outside or pressing back dismisses it, with the same effect as continue.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrarButton = dialog.findViewById(R.id.buttonCerrar);

            Button salirButton = dialog.findViewById(R.id.buttonSalir);

            Button continuarButton = dialog.findViewById(R.id.buttonContinuar);

            cerrarButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {dialog.dismiss();
                }
            });

            salirButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)

                { isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_2.class));
                    dialog.dismiss();
                    finish();
                }
            });

            continuarButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**Fin dialogo cerrar*/


    private boolean isPaused = false;
    /**
     * Set by the arrows and the exit button; ticks treat it like isPaused, and play clears both.
     */
    private boolean isCanceled = false;
    private int duration;
    /**
     * Milliseconds left at the last tick that ran while neither flag was set.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently running; play cancels it before replacing it.
     */
    private CountDownTimer countDownTimer;


    private void setUpBottomBanner() {

        AdListener adListener = new AdListener(){

            @Override public void onAdLoaded(){

            }
            @Override public void onAdClosed(){

            }
        };

        // Including the test device ID makes ad requests from that device return test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();


        mBottomBanner.loadAd(adRequest);

        // Both listener callbacks are empty, so ad events do not change this screen.
        mBottomBanner.setAdListener(adListener);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner is looked up in onCreate; these checks guard against findViewById having
        // returned null.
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
