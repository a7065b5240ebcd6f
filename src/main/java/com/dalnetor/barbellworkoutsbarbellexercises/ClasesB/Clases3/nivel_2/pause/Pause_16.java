/*
 * Shows a ten-second countdown before a fixed superset exercise, with its title, an animated GIF
 * from the assets, a banner ad and buttons. The countdown object and the click handlers share the
 * isPaused, isCanceled and timeRemaining fields. Pause, info, share, close and back set isPaused,
 * and the running timer checks that flag on its next tick and cancels itself. The continue button
 * builds a new timer from the saved timeRemaining. When a timer finishes, or the right arrow is
 * pressed, the app moves on to MainActivity16. The left arrow goes back to MainActivity15, and the
 * close dialog can leave for Clase3ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Actividad donde se realiza el contador para el proximo ejercicio
 */

public class Pause_16 extends AppCompatActivity {
    /**
     * Added to the ad request as a test device identifier in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";
    /**
     * Default preferences; the keys "pito" and "voz" are read each time a sound or speech is about
     * to play, and both default to true.
     */
    private SharedPreferences sharedPref;

    /**
     * Countdown length in seconds; set once in onCreate and used both to build the first timer and
     * to scale the progress value on every tick.
     */
    private int duration;
    /**
     * Set by any action that should halt the countdown; timers only look at it inside onTick, so a
     * pause takes effect on the next tick, within about 100 ms.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is being left; like isPaused, it makes a running timer cancel itself on
     * its next tick.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that was not paused; the continue button uses it as the
     * length of the replacement timer.
     */
    private long timeRemaining = 0;
    /**
     * Holds whichever timer is current, so that continue can cancel it before starting another.
     */
    private CountDownTimer countDownTimer;

    // Progressbar/timer
    private ProgressBar progressBar;
    private TextView textView;

    // TextToSpeech
    private TTSManager ttsManager = null;

    private GifImageView gifImageView;

    private AdView mBottomBanner;

    /**
     * Name of the previous exercise, spoken when the left arrow returns to MainActivity15.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Quitar el modo horizontal y mantener en vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);



        //-----Datos ejercicio
        ejercicio0Name = getResources().getString(R.string.barra_m3_4);
        ejercicioName = getResources().getString(R.string.barra_m3_1);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_1);
        ejercicioGif = "barra_m3_1.gif";
        ejercicioVideo = "UXKtMxFOe6M";


        //---Mostrar
        TextView mTitulo = (TextView) findViewById(R.id.titulo);
        mTitulo.setText(ejercicioName);

        // set ejercicios gifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        // Reads the whole GIF asset into memory; if the asset cannot be opened, the exception is
        // swallowed and the view is left without an animation.
        byte[] bytes = null;
        try {
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
        }

        // Numero del ejercicio
        ImageView eje = (ImageView) findViewById(R.id.ejer16);
        // Tints the exercise-number icon with colorRojo so that its non-transparent pixels take
        // that color (SRC_IN).
        eje.setImageResource(R.drawable.ic_ejercicios);
        eje.setColorFilter(ContextCompat.getColor(getApplicationContext(),R.color.colorRojo), android.graphics.PorterDuff.Mode.SRC_IN);
        ImageView fon = (ImageView) findViewById(R.id.image);
        fon.setImageResource(R.drawable.clases_b_03);


        // Final copies are needed so the anonymous click listener below can capture them and pass
        // them as extras.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout textoEjercicio = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses both the GIF and the countdown; the countdown resumes
        // only through the continue button.
        textoEjercicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Get values and prepare for sending
                Intent intent = new Intent(Pause_16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc",des);
                intent.putExtra("gif",g);
                intent.putExtra("video",v);

                startActivity(intent);
            }
        });




        // Display banner ad at the bottom of the screen
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();







        TextView textInfo = (TextView) findViewById(R.id.textPausa);
        textInfo.setText(R.string.preparate);

        // Only the countdown and button handlers read this, so it must be set before the timer is
        // started below.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Parses to 10, so the pause lasts ten seconds.
        duration = Integer.parseInt("10");


        // For the progressbar and timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating the bar 180 degrees makes it drain in the opposite direction as the progress
        // value falls.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        // The speech manager is initialized here so it can be used from onFinish and from every
        // button handler.
        ttsManager = new TTSManager();
        ttsManager.init(Pause_16.this);


        // Computed in int arithmetic and then widened: 10 * 1000 = 10000 ms.
        final long millisInFuture = duration * 1000;


        ImageView btnInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Pauses the same way as the other buttons; the dialog object is created only for
                // its effect.
                DialogInfoSuperSet dialog = new DialogInfoSuperSet(Pause_16.this);
            }
        });


        // Ticks every 100 ms; each tick either cancels the timer or updates the label, the bar and
        // timeRemaining.
        countDownTimer = new CountDownTimer(millisInFuture, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // If the user pauses or cancels, stop this countdown timer.
                if (isPaused || isCanceled) {
                    // Once cancelled, this timer stays stopped; continue replaces it with a new
                    // one.
                    cancel();
                } else {
                    // Integer division truncates, so 7350 ms shows "7" and anything below 1000 ms
                    // shows "0".
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divides by duration * 10 = 100, so for a ten-second pause 7350 ms gives 73;
                    // the value falls from 100 toward 0.
                    int increment = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(increment);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // The whistle plays only on this first timer's finish; the timer made by continue
                // speaks but does not whistle.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String nameEjer2 = ejercicioName;
                    ttsManager.initQueue(nameEjer2);
                }

                progressBar.setProgress(0);

                // Se realiza el cambio de activity hacia el ejercicio
                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity also finishes the activities below this one with the same
                // affinity, so after the automatic switch the back stack holds only
                // MainActivity16.
                finishAffinity();
            }
        }.start();



        // Cerrar rutina
        ImageView btnCerrar = (ImageView) findViewById(R.id.buttonClose);
        // Shows the close-routine dialog and pauses; dismissing the dialog leaves the countdown
        // paused until continue is pressed.
        btnCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        // Btn Share
        ImageView btnS = (ImageView) findViewById(R.id.buttonShare);
        // Pauses, then offers a fixed plain-text link through the system chooser.
        btnS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        // Button continuar
        ImageView btnCo = (ImageView) findViewById(R.id.continuar);
        // Resumes from the saved remainder and clears both flags first; otherwise the new timer
        // would cancel itself on its first tick.
        btnCo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(textToSpeak);
                }

                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // A new timer starts from the saved remainder. Each press of continue cancels any
                // previous timer still running before starting another. When nothing has ticked
                // yet, timeRemaining is still 0.
                long millisInFuture = timeRemaining;

                // Without this cancel, two timers could both run, and each would start
                // MainActivity16 when it finishes.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisInFuture, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // If the user pauses or cancels, stop this countdown timer.
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Scaled by the full duration rather than the remainder, so the bar
                            // carries on from where it stopped, for example 4200 ms left gives 42.
                            int increment = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(increment);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String nameEjer2 = ejercicioName;
                            ttsManager.initQueue(nameEjer2);
                        }

                        progressBar.setProgress(0);


                        // Se realiza el cambio de activity hacia el ejercicio
                        Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();
                    }
                }.start();
            }

        });

        // Pause
        ImageView btnP = (ImageView) findViewById(R.id.pausa);
        // Only sets the flag; the running timer stops itself at its next tick, and timeRemaining
        // keeps the last value it saved.
        btnP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String textToSpeak = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(textToSpeak);
                }
            }
        });


        // Btn izquierda regresar
        ImageView backF = (ImageView) findViewById(R.id.left);
        // Sets both flags so the timer stops before the switch back to the previous exercise
        // screen.
        backF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nameEjer2 = ejercicio0Name;
                    ttsManager.initQueue(nameEjer2);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity15.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Plain finish, unlike the timer's finishAffinity, so the activities below this
                // one stay on the back stack.
                finish();
            }

        });

        // Btn derecha continuar
        ImageView nextF = (ImageView) findViewById(R.id.right);
        // Skips the rest of the countdown and goes straight to MainActivity16, speaking the
        // upcoming exercise name if "voz" allows.
        nextF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String nameEjer2 = ejercicioName;
                    ttsManager.initQueue(nameEjer2);
                }

                Intent intent = new Intent(Pause_16.this, MainActivity16.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

    }



    /**
     * Restarts the GIF whenever the screen becomes visible again, even if the countdown is still
     * paused.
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
     * Replaces the default back behavior: the activity is not closed, the close dialog is shown
     * and the countdown is paused.
     */
    @Override
    public void onBackPressed() {

        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }






    ////Cuadro de diálogo cerrar rutina
    private class DialogCerrarRutina {
        /**
         * The constructor builds, wires and shows the dialog itself; the created object is not
         * kept by its callers.
         */
        private DialogCerrarRutina(Context context){

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside or pressing back dismisses the dialog, which has the same effect as
            // the close and continue buttons.
            dialog.setCancelable(true);
            // A transparent window background lets the shape defined in the layout show without
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            final ImageView close2 = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            final Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Listeners
            close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops any timer still running before this screen is finished and the level
                    // screen is started.
                    isCanceled = true;
                    finish();
                    Class nextClass = Clase3ActivityNivel_2.class;
                    Intent intent = new Intent(getApplicationContext(),nextClass);
                    startActivity(intent);
                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

    }






    /**
     * Builds an ad request that registers DEVICE_ID as a test device and loads it into the bottom
     * banner.
     */
    private void setUpBottomBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        mBottomBanner.loadAd(adRequest);
        mBottomBanner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * Forwards the resume lifecycle event to the banner; the null check protects against a missing
     * banner view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    /**
     * Pauses the banner along with the activity; this does not affect the countdown, which is
     * driven only by the flags.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    /**
     * Releases the banner when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
}
