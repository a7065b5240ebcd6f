/*
 * Runs a 70-second rest countdown between two exercises of a superset. The screen shows the
 * upcoming exercise's title and animated GIF, and a bottom ad banner. A counter and progress bar
 * count down, then the activity announces the next exercise and moves to MainActivity3. The click
 * handlers share the isPaused and isCanceled flags with the running timer: setting either flag
 * makes the timer cancel itself on its next tick. The resume button starts a fresh timer from
 * timeRemaining, the last value a running tick saved.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_3 extends AppCompatActivity {

    /**
     * Registered with the ad request builder in setUpBottomBanner as a test device, so requests
     * from that device are treated as test requests.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Rest length in whole seconds; multiplied by 1000 for the timer's start value and used as the
     * divisor base for the progress percentage.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private TTSManager ttsManager = null;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    private GifImageView gifImageView;
    private AdView mBottomBanner;
    /**
     * Read on every tick by whichever timer is current; the pause, info, share, close and back
     * actions set it to stop the countdown.
     */
    private boolean isPaused = false;
    /**
     * Set by the next, previous and exit actions so that a timer still ticking cancels itself
     * instead of updating the views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused; the resume button restarts the
     * countdown from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);


        // The previous exercise's name, spoken only by the left button; ejercicioName is the
        // upcoming exercise, spoken when the rest ends or on next.
        ejercicio0Name = getResources().getString(R.string.barra_m6_3);
        ejercicioName = getResources().getString(R.string.barra_m6_2);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m6_2);
        ejercicioGif = "barra_m6_2.gif";
        ejercicioVideo = "NLAkcuUknEo";
        // Final copies so the anonymous info listener below can capture them as extras for the
        // detail screen.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // Reads the whole GIF asset into a byte array; if opening it throws IOException, the
            // view stays without an image and setup continues.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ImageView ejer = findViewById(R.id.ejer3);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);
        ImageView m = findViewById(R.id.image);
        m.setImageResource(R.drawable.clases_b_07);
        LinearLayout layout3 = findViewById(R.id.info);
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                // The flag stops the countdown; it restarts only when the resume button creates a
                // new timer.
                isPaused = true;
                Intent intent = new Intent(Pause_3.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });


        /** AJUSTES DE MEDIOS */
        mBottomBanner = findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is looked up, since setUpBottomBanner loads the ad into it.
        setUpBottomBanner();

        TextView textPause = findViewById(R.id.textPausa);
        textPause.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 70, giving a 70-second rest.
        duration = Integer.parseInt("70");
        progressBar = findViewById(R.id.progressBar);
        // Rotating the bar by 180 degrees makes it empty from the opposite side as the progress
        // value falls.
        progressBar.setRotation(180);
        textView = findViewById(R.id.timer);
        ttsManager = new TTSManager();
        // Initialised here, before any handler or timer callback can queue speech through it.
        ttsManager.init(this);

        long duraci = 1000;
        // 70 * 1000 = 70000 ms; the timer below ticks every 100 ms.
        long milliSeconds = duration * duraci;

        ImageView info = findViewById(R.id.buttonInfoClases);

        info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_3.this);

            }
        });

        //Init  CountDownTimer
        countDownTimer = new CountDownTimer(milliSeconds, 100) {
            // Updates the views only while running; once either flag is set, the first later tick
            // cancels this timer, so onFinish never runs for a paused or abandoned rest.
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 69999 ms shows 69.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Dividing by duration * 10 (700) turns milliseconds into a percentage of the
                    // rest: 70000 gives 100, 35000 gives 50, 699 gives 0.
                    int timeItu = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(timeItu);
                    timeRemaining = millisUntilFinished;
                } else {
                    this.cancel();
                }
            }

            // Plays the whistle and speaks the next exercise's name when the "pito" and "voz"
            // preferences allow; both default to on when unset.
            public void onFinish() {
                String ejercicioName;
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    /** LANZA EL TTS **/
                    ejercicioName = Pause_3.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_3.this, MainActivity3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity together with the other activities of its
                // task below it, so back navigation does not return to the rest screen.
                finishAffinity();
            }
        }.start();

        /** CERRAR DIALOG **/
        ImageView cerrar = findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses the countdown while the exit dialog is open; dismissing the dialog does
                // not resume it.
                new DialogCerrarRutina(Pause_3.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        /** COMPARTIR RUTINA **/
        ImageView compartir = findViewById(R.id.buttonShare);
        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        // Resume: clears both flags and replaces the timer with a new one starting at
        // timeRemaining.
        ImageView continuar = findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sn;
                if (sharedPref.getBoolean("voz", true)) {
                    /** LANZA EL TTS**/
                    sn = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(sn);
                }
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Reanudar temporizador
                long timeRemaining1 = timeRemaining;
                // Cancels the previous timer explicitly so two timers never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining1, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Still divides by the full duration, so the bar continues from the
                            // same percentage where it paused.
                            int timeItu = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(timeItu);
                            timeRemaining = millisUntilFinished;
                        } else {
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer's finish, this path speaks the name when "voz"
                        // allows but plays no whistle.
                        String ejercicioName;
                        /** LANZA EL TTS **/
                        ejercicioName = Pause_3.this.ejercicioName;
                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_3.this, MainActivity3.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }
        });

        // Pause: stops the GIF and sets the flag; the running timer cancels itself on its next
        // tick and keeps timeRemaining from its last running tick.
        ImageView pausa = findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                String sn;
                if (sharedPref.getBoolean("voz", true)) {
                    /** LANZA EL TTS **/
                    sn = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(sn);
                }

            }

        });

        /** BOTON NEXT **/
        ImageView next = findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting both flags makes the abandoned timer cancel itself if it ticks before
                // this activity goes away.
                isPaused = true;
                isCanceled = true;
                String ejercicioName;
                if (sharedPref.getBoolean("voz", true)) {
                    /** LANZA EL TTS**/
                    ejercicioName = Pause_3.this.ejercicioName;
                    ttsManager.initQueue(ejercicioName);
                }
                Intent intent = new Intent(Pause_3.this, MainActivity3.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Only this activity is finished here, whereas the timer's finish calls
                // finishAffinity.
                finish();
            }
        });

        ImageView left = findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to MainActivity2 and speaks the previous exercise's name from
                // ejercicio0Name.
                isPaused = true;
                isCanceled = true;
                String ejercicio0Name;
                if (sharedPref.getBoolean("voz", true)) {
                    /** LANZA EL TTS**/
                    ejercicio0Name = Pause_3.this.ejercicio0Name;
                    ttsManager.initQueue(ejercicio0Name);
                }
                Intent intent = new Intent(Pause_3.this, MainActivity2.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ties the GIF animation to visibility: it restarts each time the screen becomes visible
        // and stops in onStop.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog and pauses the countdown instead of leaving the screen
        // directly.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * Metodo que carga banner en la parte inferior de pantalla
     */

    private void setUpBottomBanner() {
        // Builds one request with the test device registered and loads it into the banner found in
        // onCreate.
        final AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // Load ads into the bottom banner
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

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null checks guard these lifecycle calls in case the banner field was never assigned.
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

    /**
     * Dialogo para salir de rutina
     */
    private class DialogCerrarRutina {

        /**
         * Shows the dialog at once from the constructor, so creating an instance is all a caller
         * needs to do.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so tapping outside or pressing back dismisses it like the close and
            // continue buttons, and the countdown stays paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView close =  dialog.findViewById(R.id.buttonCerrar);
            Button finish =  dialog.findViewById(R.id.buttonSalir);
            Button continuar =  dialog.findViewById(R.id.buttonContinuar);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the rest as abandoned so a pending tick cancels the timer, then closes
                    // this screen and opens Clase7ActivityNivel_2.
                    isCanceled = true;
                    Pause_3.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase7ActivityNivel_2.class));
                }


            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only closes the dialog; the user must press the resume button to restart the
                    // countdown.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }


    }

}
