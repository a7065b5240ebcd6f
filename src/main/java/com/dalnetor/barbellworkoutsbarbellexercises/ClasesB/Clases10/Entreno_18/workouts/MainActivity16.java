/*
 * Runs one timed exercise screen of a workout: it shows the exercise title, a GIF loaded from
 * assets, a countdown label and a progress bar, with a banner ad below. Pausing works through
 * shared state: the pause, info, share and exit controls set isPaused, and the running timer's
 * next tick sees the flag and cancels itself, leaving timeRemaining at the last value it showed.
 * The continue control clears the flags and builds a new timer from timeRemaining. When the
 * countdown ends, or the right arrow is tapped, the screen opens Pause_17 and finishes; the left
 * arrow opens Pause_16 instead. Spoken prompts and the whistle depend on the "voz" and "pito"
 * preferences, both true when unset.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity16 extends AppCompatActivity {

    private ProgressBar progressBar;
    /**
     * Exercise length in seconds. It sets the first timer's starting milliseconds and is also the
     * divisor that turns milliseconds into a 0–100 progress value.
     */
    private int duration;
    private TextView textView;
    private TTSManager ttsManager = null;
    /**
     * Read by every timer tick, together with isCanceled. If either is true, the tick cancels its
     * own timer instead of updating the screen.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused. It stays 0 until the first tick and
     * is the starting point for any resumed timer.
     */
    private long timeRemaining = 0;
    /**
     * The timer currently in use; the continue control replaces it each time it is tapped.
     */
    private CountDownTimer countDownTimer;
    private GifImageView gifImageView;

    /**
     * Set once in onCreate. ejercicioNext is the name spoken before moving on to the next screen.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;

    private SharedPreferences sharedPref;

    private AdView mBottomBanner;
    /**
     * Registered as a test device on the ad request built in setUpBottomBanner.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so rotation never recreates the activity and restarts the
        // countdown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name. It is read into the GIF view below and passed to the detail screen as
        // the "gif" extra.
        ejercicioGif = "barra_m3_18.gif";
        ejercicioVideo = "OG1K_3Lls78";
        ejercicioNext = getResources().getString(R.string.barra_m3_18);

        //imagen parte superior de la actividad
        ImageView imagen = findViewById(R.id.image);
            imagen.setImageResource(R.drawable.clases_b_10);

        //TextView titulo del ejercicio
        TextView titulo = findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        //GifImageView center
        gifImageView = findViewById(R.id.gifImageView);
        try {
            // GifImageView takes raw bytes, so the whole asset is read into memory first. If the
            // asset cannot be opened, the view gets no bytes and the screen carries on without an
            // animation.
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }

        // Final local copies captured by the info listener and sent to the detail screen as the
        // extras titulo, desc, gif and video.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        //Ejercicios
        ImageView ejer16 = findViewById(R.id.ejer16);
        ejer16.setImageResource(R.drawable.ic_tool_8);

        //On Click listeners para mostrar la info del ejercicio, al pulsar la imagen
        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown. Coming back does not resume it; the user
        // must tap the continue control.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity16.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The length is a fixed 35 seconds. The preferences fetched just above are not read for
        // it.
        String getDuration = "35";

        duration = Integer.parseInt(getDuration);

        //button dialog information
        ImageView buttonBottomSheet = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Constructing the dialog is enough to show it. The countdown stays paused after
                // the dialog closes.
                new DialogInfoClase10Entreno18(MainActivity16.this);
            }
        });

        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears both flags before the new timer starts, so its first tick updates the
                // screen instead of cancelling itself.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // restart the countdown from the remaining time
                long timeLeft = timeRemaining;
                // A fresh timer is built on every resume because a cancelled one cannot be
                // restarted; a timer that is still running is cancelled first.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms. Each running tick stores millisUntilFinished in
                // timeRemaining, so a later pause can resume from roughly where this one stopped.
                countDownTimer = new CountDownTimer(timeLeft, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // Gives the percentage left when duration is in seconds. With duration
                            // 35, 35000 / 350 = 100 at the start and 17500 / 350 = 50 halfway.
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        } else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // Speaks the resume prompt through the TTS manager created near the end of
                // onCreate.
                if (sharedPref.getBoolean("voz", true)) {
                    String myString1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(myString1);
                }
            }
        });


        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is not stopped here. It cancels itself on its next tick, within about
                // 100 ms, once it sees isPaused.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String myString1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(myString1);
                }
                isPaused = true;
            }
        });

        ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting both flags makes any tick still pending cancel the timer, so the
                // finished activity does not update views or reach onCountdownFinish.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String myString1 = getResources().getString(R.string.pausa);
                    String myString2 = ejercicioName;
                    // Speaks the pause phrase joined with the current exercise's name.
                    ttsManager.initQueue(myString1+myString2);
                }
                Intent i = new Intent(MainActivity16.this, Pause_16.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the left arrow, but it names ejercicioNext and opens Pause_17,
                // which is also where a finished countdown goes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String myString1 = getResources().getString(R.string.pausa);
                    String myString2 = ejercicioNext;
                    ttsManager.initQueue(myString1+myString2);
                }
                Intent i = new Intent(MainActivity16.this, Pause_17.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });



        //Salir - cerrar activity
        ImageView btnCerrarRutina = findViewById(R.id.buttonClose);
        btnCerrarRutina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the exit confirmation and pauses the timer while the user decides.
                new DialogCerrarRutina(MainActivity16.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });


        //Share app - compartir la aplicacion desde cualquier Activity
        ImageView btnShareApp = findViewById(R.id.buttonShare);
        btnShareApp.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Plain-text send intent carrying the app's store link, offered through a system
                // chooser.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(share, "Share with"));
            }

        });



        progressBar = findViewById(R.id.progressBar);
        // A 180-degree rotation mirrors the bar, so its fill shrinks toward the opposite end as
        // progress falls from 100.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);


        // Created before the first timer starts. The listeners above call initQueue only on click,
        // which happens after onCreate has finished.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 seconds gives 35000 ms. The first tick then shows 34, because integer division rounds
        // 34999 / 1000 down.
        long timeLeftInMillis = duration * 1000;

        // First timer, started right away. Its tick logic matches the timer built by the continue
        // control.
        countDownTimer = new CountDownTimer(timeLeftInMillis, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                onCountdownFinish();
            }
        }.start();

    }




    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF whenever the activity becomes visible, even while the countdown is
        // paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the screen stays open and the exit dialog is shown
        // with the countdown paused.
        new DialogCerrarRutina(MainActivity16.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }


    //Dialog cancel training
    private class DialogCerrarRutina {
        /**
         * Builds and shows a title-less dialog with a transparent background. Because it is
         * cancelable, back or a tap outside dismisses it without leaving the routine.
         */
        private DialogCerrarRutina(Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView btnCerrarRutina = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button btnSalirRutina = (Button) dialog.findViewById(R.id.buttonSalir);
            Button btnContinuarRutina = (Button) dialog.findViewById(R.id.buttonContinuar);

            btnCerrarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSalirRutina.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Flags the countdown as cancelled so a pending tick stops the timer, then
                    // returns to Clase10ActivityEntreno18 and finishes this screen.
                    isCanceled = true;
                    startActivity(new Intent( getApplicationContext(),Clase10ActivityEntreno18.class));
                    dialog.dismiss();
                    finish();
                }
            });

            btnContinuarRutina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses the dialog. isPaused stays true, so the countdown remains
                    // stopped until the continue control is tapped.
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
    }


    /**
     * Runs when a timer reaches zero without being cancelled. It empties the bar, plays the
     * whistle and speaks the next exercise's name if those preferences allow it, then moves to
     * Pause_17.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String myString1 = getResources().getString(R.string.pausa);
            String myString2 = ejercicioNext;
            ttsManager.initQueue(myString1 + myString2);
        }
        startActivity(new Intent(this, Pause_17.class));
        // Zero animations make the switch to the pause screen immediate; finish removes this
        // screen so back does not return to a spent countdown.
        overridePendingTransition(0,0);
        finish();

    }








    private void setUpBottomBanner() {
        // The request registers DEVICE_ID as a test device and is sent to the banner found in
        // onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        // Start loading the ad in the background.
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

    // Called when leaving the activity
    @Override
    public void onPause() {
        super.onPause();
        // The null checks guard the banner's pause, resume and destroy calls in case onCreate did
        // not assign it.
        if (mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        super.onResume();
        if (mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    // Called before the activity is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }

}
