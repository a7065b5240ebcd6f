/*
 * Runs one timed exercise screen of a workout: it shows the exercise title and animated GIF,
 * counts down 35 seconds with a number and a rotated progress bar, then moves on to the Pause_17
 * screen. One CountDownTimer field is shared by the first countdown started in onCreate and by the
 * resume button. The isPaused and isCanceled flags are checked on every tick, so each pause,
 * navigation or dialog action stops the timer just by setting a flag. Whistle and spoken cues
 * depend on the "pito" and "voz" default preferences, and the close dialog returns to
 * Clase10ActivityEntreno2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.workouts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {


    /**
     * Exercise length in seconds, set once in onCreate; it scales both the timer length and the
     * progress computation in onTick.
     */
    private int duration;
    private GifImageView gifImageView;

    private ProgressBar progressBar;
    private TextView textView;
    private TTSManager ttsManager =null;
    private SharedPreferences sharedPref;

    /**
     * Set by pause, info, share and close actions; the next tick of the running timer sees it and
     * cancels that timer, and only the continuar button clears it again.
     */
    private boolean isPaused =false;
    /**
     * Set when the screen is being left (arrows, dialog exit), so any tick still delivered cancels
     * the timer instead of updating views.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran while not paused; the continuar button builds
     * a new timer from this value.
     */
    private long timeRemaining = 0;
    /**
     * Replaced, not reused, on every resume, so a paused timer that has already cancelled itself
     * is never restarted.
     */
    private CountDownTimer countDownTimer;

    /**
     * Texts and asset names for this exercise; the final copies made below are what the click
     * listeners send to the detail screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private AdView mBottomBanner;
    public static final java.lang.String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        // variables del ejercicio

        ejercicioName = this.getResources().getString(R.string.barra_m3_7);
        ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m3_7);
        ejercicioGif = "barra_m3_7.gif";
        ejercicioVideo = "0DKT1f5h0wM";
        ejercicioNext = this.getResources().getString(R.string.barra_m3_7);

        // Static images for the class header and the step indicator, unrelated to the timer.
        ImageView imageview = (ImageView) findViewById(R.id.image);
        imageview.setImageResource(R.drawable.clases_b_10);


        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // Reads the whole GIF asset into memory for GifImageView; if the asset cannot be opened
        // the IOException is swallowed and the view simply shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        final String title = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;


        ImageView imageView16 = (ImageView)findViewById(R.id.ejer16);
        imageView16.setImageResource(R.drawable.ic_tool_8);


        //para mostrar en full
        LinearLayout info = (LinearLayout)findViewById(R.id.info);
        // Opening the full description pauses the countdown; coming back does not resume it, the
        // user must press continuar.
        info.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                Intent i = new Intent (MainActivity16.this, DetailActivityClases.class);
                i.putExtra("titulo",title);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);
                startActivity(i);
            }
        });



        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Fixed duration of 35 seconds; millisInFuture below becomes 35000.
        String s16 = "35";
        duration = Integer.parseInt(s16);



        //para entrar en informacion de la clase
        ImageView infoClase = (ImageView) findViewById (R.id.buttonInfoClases);
        // Pauses the countdown and the GIF before the class information dialog is created.
        infoClase.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                DialogInfoClase10Entreno2 dialogo =new DialogInfoClase10Entreno2 (MainActivity16.this);
            }
        });

        //para cargar banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();




        ImageView continuar = (ImageView) findViewById (R.id.continuar);
        continuar.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {

                gifImageView.startAnimation();
                isPaused=false;
                isCanceled =false;

                // Resuming starts a fresh timer from the last stored timeRemaining rather than
                // restarting the old one, which is cancelled first so only one runs.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms starting from the saved timeRemaining, so a pause at 12000 ms
                // resumes counting down from 12 seconds.
                countDownTimer = new CountDownTimer (timeRemaining, 100) {

                    public void onTick (long millis) {
                        if (!isPaused && !isCanceled) {
                            textView.setText (String.valueOf (millis / 1000));
                            // Converts remaining milliseconds to a 0 to 100 scale: with duration
                            // 35 the divisor is 350, so 35000 ms gives 100 and 17500 ms gives 50.
                            int i = (int) (millis / (duration * 10));
                            progressBar.setProgress (i);
                            timeRemaining = millis;
                        } else {
                            cancel ();
                        }
                    }

                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();
                // The resume cue is spoken only when the "voz" preference is on, which it is by
                // default.
                if (sharedPref.getBoolean ("voz", true)) {
                    String text = getResources ().getString (R.string.sn_weiter);
                    ttsManager.initQueue (text);
                }
            }
        });

        //para pausar todo
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        // Pausing only sets the flag; the timer is cancelled on its next tick and timeRemaining
        // keeps the last shown value.
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                if (sharedPref.getBoolean ("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }

                isPaused=true;
            }
        });

        //para volver ejercicio anterior
        ImageView left = (ImageView)findViewById(R.id.left);
        // Leaves for Pause_16, announcing the current exercise name; both flags are set first so
        // no further ticks touch the views of the finishing activity.
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused=true;
                isCanceled =true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text =getResources().getString(R.string.pausa);
                    final String next = ejercicioName;
                    ttsManager.initQueue(text+next);
                }
                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        //para continuar con el siguiente ejercicio
        ImageView right = (ImageView)findViewById(R.id.right);
        // Skips the rest of the countdown and goes to Pause_17, the same screen reached when time
        // runs out, but without the whistle.
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isPaused=true;
                isCanceled =true;
                if (sharedPref.getBoolean("voz", true)) {
                    String text =getResources().getString(R.string.pausa);
                    final String next = ejercicioNext;
                    ttsManager.initQueue(text+next);
                }
                Intent i = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();

            }
        });


///para volver cierres el entrenamiento
        ImageView buttonClose = (ImageView)findViewById(R.id.buttonClose);
        // Shows the close dialog and pauses; choosing to stay in the dialog only dismisses it, so
        // the countdown stays paused until continuar is pressed.
        buttonClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new MainActivity16.DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused=true;
            }
        });


        // para compartir el ejercicio
        ImageView buttonShare = (ImageView)findViewById(R.id.buttonShare);
        // Sharing pauses the timer and sends a plain-text message through the system chooser.
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused=true;
                String text = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });

        // progressBar and textView must be looked up before the timer below starts, because its
        // onTick writes to both.
        progressBar = (ProgressBar) findViewById (R.id.progressBar);
        // Rotated 180 degrees so the bar visibly empties in the opposite direction as progress
        // falls from 100 to 0.
        progressBar.setRotation(180);
        textView = (TextView) findViewById (R.id.timer);

        //conjunto de frases
        ttsManager = new TTSManager();
        ttsManager.init(this);

        //empezar onTick.....................
        long millisInFuture = duration * 1000;
        // Same tick logic as the resume timer; both end in onCountdownFinish.
        countDownTimer = new CountDownTimer (millisInFuture, 100) {

            public void onTick(long millis) {
                if (!isPaused && !isCanceled) {
                    textView.setText (String.valueOf (millis / 1000));
                    int i = (int) (millis / (duration * 10));
                    progressBar.setProgress (i);
                    timeRemaining = millis;
                } else {
                    cancel ();
                }
            }

            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }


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
     * Back does not leave directly; it opens the same close dialog as the close button and pauses
     * the countdown.
     */
    public void onBackPressed() {
        new MainActivity16.DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused=true;
    }

    // dialog para cerrar entrenamiento
    private class DialogCerrarRutina {
        private DialogCerrarRutina (Context context) {

            final Dialog dialog = new Dialog (context);
            dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or back only dismisses it, leaving the workout paused.
            dialog.setCancelable(true);
            dialog.getWindow ().setBackgroundDrawable (new ColorDrawable (android.graphics.Color.TRANSPARENT));
            dialog.setContentView (R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            salir.setOnClickListener(new View.OnClickListener() {

                // Marks the countdown canceled, returns to the class workout list and finishes
                // this activity so it is not left on the back stack.
                public void onClick(View v) {
                    isCanceled = true;
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno2.class));
                    dialog.dismiss();
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    // para ira la siguiente pausa
    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // "pito" controls the whistle and defaults to on when never set.
        if (sharedPref.getBoolean ("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean ("voz", true)) {
            // The cue is the pause phrase followed directly by the next exercise name.
            String text =getResources().getString(R.string.pausa);
            final String next = ejercicioNext;
            ttsManager.initQueue(text+next);
        }

        Intent i = new Intent(MainActivity16.this, Pause_17.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    //configurado del banner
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
