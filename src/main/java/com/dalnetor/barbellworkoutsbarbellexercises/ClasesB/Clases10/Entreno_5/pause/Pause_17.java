/*
 * Runs a 60-second rest countdown before the next exercise. It shows that exercise's name, its
 * animated GIF from assets and a progress bar, then moves on to MainActivity17 when time runs out.
 * Three fields are shared by every button and timer callback: isPaused, isCanceled and
 * timeRemaining. Pausing actions only set a flag, so the running timer cancels itself on its next
 * tick, while timeRemaining keeps the last value shown. The continue button then builds a fresh
 * timer from that value. The previous and next arrows abandon the countdown and open
 * MainActivity16 or MainActivity17 directly.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.DialogInfoClase10Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Pause_17 extends AppCompatActivity {

    /**
     * ejercicio0Name is spoken when going back to the previous screen, ejercicioName when going
     * forward; both are loaded from the same string resource, so the same words are spoken either
     * way.
     */
    String ejercicio0Name, ejercicioGif, ejercicioName, ejercicioDesc, ejercicioVideo;
    private SharedPreferences sharedPref;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private GifImageView gifImageView;
    private TTSManager ttsManager = null;

    /**
     * Read by every onTick; once true, the next tick cancels that timer, which is how all the
     * buttons and the back key stop the countdown without holding a timer reference.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last unpaused tick; it stays 0 until the first tick, and the
     * continue button restarts from it.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    private AdView mBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        

        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        // The exercise data is fixed here rather than passed in the starting Intent, so this
        // screen always describes the same exercise.
        ejercicio0Name = Pause_17.this.getResources().getString(R.string.barra_m3_18);
        ejercicioName = Pause_17.this.getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = Pause_17.this.getResources().getString(R.string.Desc_barra_m3_18);
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = findViewById(R.id.gifImageView);
        // If the GIF asset cannot be opened or read, the exception is swallowed and the screen
        // simply shows no animation.
        try {
            InputStream stream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(stream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }


        ImageView ejer17 = findViewById(R.id.ejer17);
        ejer17.setImageResource(R.drawable.ic_ejercicios);
        ejer17.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_10);

        final String titulo0 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        final LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opens the detail screen with the title, description, GIF file name and video id under
        // the keys it reads, pausing the countdown first so it does not expire while the detail
        // screen is open.
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_17.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo0);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });

        Pause_17.this.mBottomBanner = (AdView) Pause_17.this.findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        final TextView textView0 = (TextView) findViewById(R.id.textPausa);
        textView0.setText(R.string.preparate);

        // Read preferences
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The rest length is fixed at 60 seconds and is not taken from sharedPref; sharedPref is
        // only read later for the whistle and voice switches.
        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees makes the bar drain in the opposite direction as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised once here and reused by every spoken cue below.
        ttsManager.init(this);

        // Example: 60 * 1000 = 60000 ms for the first timer.
        final long timeCount = duration * 1000;

        final ImageView buttonInfoClases = findViewById(R.id.buttonInfoClases);
        // Pauses the countdown and opens the routine info dialog; only the continue button
        // restarts the timer afterwards.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase10Entreno5(Pause_17.this);
            }
        });

        // countdown timer
        countDownTimer = new CountDownTimer(timeCount, 100) {

            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //calculate the percentage
                    int tp = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(tp);
                    timeRemaining = millisUntilFinished;
                } else {
                    // Cancelling from inside the tick is the only place a pause takes effect;
                    // timeRemaining is left at the previous tick's value.
                    cancel();
                }
            }

            public void onFinish() {
                //play sound whistle
                if(sharedPref.getBoolean("pito",true))
                    SoundPool.playWhistle(Pause_17.this.getApplicationContext());

                //text-to-speech sound
                if(sharedPref.getBoolean("voz",true))
                {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // finishAffinity closes this screen and the rest of its task below it, so back
                // from the next exercise does not return here.
                finishAffinity();
            }
        }.start();


        final ImageView buttonClose = findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows itself from its constructor, so the instance does not need to
                // be kept.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_17.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        final ImageView buttonShare = findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                // Pauses before leaving for the chooser; the countdown resumes only through the
                // continue button.
                Pause_17.this.startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        //button Continuar
        final ImageView buttonCont = findViewById(R.id.continuar);
        buttonCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //text-to-speech sound
                if(sharedPref.getBoolean("voz",true))
                {
                    String st = Pause_17.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(st);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;
                // Continuing restarts from the last stored tick, for example 42300 ms left gives a
                // new timer of 42300 ms; pressed before any tick it starts from 0.
                final long timeCount = timeRemaining;

                // countdown timer
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeCount, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            //calculate the percentage
                            int tp = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(tp);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    // Unlike the first timer's finish, this path speaks the exercise name but
                    // plays no whistle.
                    public void onFinish() {
                        //text-to-speech sound
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                        startActivity(intent);
                        overridePendingTransition(0,0);
                        finishAffinity();
                    }
                }.start();

            }
        });

        //button Pausa
        final ImageView pausa = findViewById(R.id.pausa);
        // Only stops the animation and sets the flag; the timer itself is cancelled on its next
        // tick, up to 100 ms later.
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                //text-to-speech sound
                if(sharedPref.getBoolean("voz",true))
                {
                    String st = Pause_17.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(st);
                }

            }
        });

        ImageView buttonAnt = findViewById(R.id.left);
        buttonAnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting isCanceled as well as isPaused makes the running timer cancel itself on
                // its next tick. This keeps it from firing onFinish and launching MainActivity17
                // after this screen has left.
                isPaused = true;
                isCanceled = true;
                //text-to-speech sound
                if(sharedPref.getBoolean("voz",true))
                {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                // Plain finish here, not finishAffinity, so earlier screens in the task remain.
                finish();
            }
        });

        ImageView buttonSig = findViewById(R.id.right);
        buttonSig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPaused = true;
                isCanceled = true;
                //text-to-speech sound
                if(sharedPref.getBoolean("voz",true))
                {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }
                Intent intent = new Intent(Pause_17.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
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

    @Override
    public void onBackPressed() {
        // Back does not leave the screen; it pauses the countdown and asks through the dialog,
        // whose exit button is the only way out.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    /**
     * A confirmation dialog built and shown entirely by its constructor. It uses the enclosing
     * activity's fields and methods for exiting.
     */
    private class DialogCerrarRutina {

        // Constructor
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = dialog.findViewById(R.id.buttonContinuar);

            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog does not resume the countdown; it stays paused until the
                    // continue button is pressed.
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the timer cancelled so a pending tick stops it. The screen is then
                    // finished and the workout's class screen is opened.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase10ActivityEntreno5.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void setUpBottomBanner() {
        // The request is built with DEVICE_ID registered as a test device before loading the
        // bottom banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        Pause_17.this.mBottomBanner.loadAd(adRequest);
        Pause_17.this.mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls where the banner was never assigned, for example
        // if onCreate did not complete.
        if (Pause_17.this.mBottomBanner != null) {
            Pause_17.this.mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Pause_17.this.mBottomBanner != null) {
            Pause_17.this.mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        if (Pause_17.this.mBottomBanner != null) {
            Pause_17.this.mBottomBanner.destroy();
        }
    }

}
