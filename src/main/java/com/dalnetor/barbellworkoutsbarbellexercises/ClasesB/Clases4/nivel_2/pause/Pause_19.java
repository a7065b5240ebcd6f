/*
 * Runs a 95-second countdown that shows an exercise's title, a GIF read from assets and a bottom
 * banner ad. When the count reaches zero it can play a whistle and pass the exercise name to the
 * speech helper, then opens MainActivity19. The fields isPaused, isCanceled and timeRemaining
 * carry all timing state. Buttons only set these flags, and the running timer checks them on each
 * tick and cancels itself. The previous and next arrows jump straight to MainActivity18 or
 * MainActivity19, and the nested dialog can leave for Clase4ActivityNivel_2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Rest screen before exercise 19 of the level-2 routine. A countdown runs, then opens
 * MainActivity19. Pausing relies on the isPaused and isCanceled flags; resuming cancels the
 * kept timer and starts a new one from timeRemaining.
 */
public class Pause_19 extends AppCompatActivity {
    /**
     * ejercicio0Name is only handed to the speech helper when the back arrow is used; the other
     * four describe the exercise on this screen and are passed to DetailActivityClases.
     */
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;

    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds; it also scales the progress bar in both onTick methods.
     */
    private int duration;
    private SharedPreferences sharedPref;

    private GifImageView gifImageView;	 	//gif
    private TTSManager ttsManager = null;
    /**
     * Set by every control that opens something over this screen and by the pause button; only the
     * continuar button clears it.
     */
    private boolean isPaused = false;
    /**
     * Also set by the dialog's exit button, and cleared again by continuar.
     */
    private boolean isCanceled = false;	//final bei zurück oder weiter
    /**
     * Last millisUntilFinished a running tick accepted, so it is what continuar restarts from; it
     * stays 0 until the first tick.
     */
    private long timeRemaining = 0;
    /**
     * Holds the first timer and is replaced by each timer that continuar builds.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With portrait fixed, rotating the device does not recreate the activity, which would run
        // onCreate again and start a fresh 95-second timer.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_superset);

        ejercicio0Name = getResources().getString(R.string.barra_m7_1);
        ejercicioName = getResources().getString(R.string.barra_m7_10);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m7_10);
        ejercicioGif = "barra_m7_10.gif";
        ejercicioVideo = "Ai2nNHpF-VI";

        //Text
        final TextView tv = (TextView) findViewById(R.id.titulo);
        tv.setText(ejercicioName);

        //GifImageView
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the exception is swallowed and the screen simply shows no
        // animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {}

        final ImageView iv = (ImageView) findViewById(R.id.ejer19);
        iv.setImageResource(R.drawable.ic_ejercicios);
        // SRC_IN keeps only the icon's shape, filled with colorRojo.
        iv.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        final ImageView photo = (ImageView) findViewById(R.id.image);
        photo.setImageResource(R.drawable.clases_b_04);

        // Final copies captured by the info listener, so it keeps the values read above.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;

        LinearLayout exercise = (LinearLayout) findViewById(R.id.info);
        // Opening the detail screen pauses the countdown; coming back does not resume it until
        // continuar is pressed.
        exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_19.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif" , g);
                intent.putExtra("video" , v);
                startActivity(intent);
            }
        });

        // AD Banner by Google ----------------------
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();
        // ------------------------------------------

        //textPausa
        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);

        //Pause
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Yields 95 seconds; with the 1000 multiplier below the first timer runs 95000 ms.
        duration = Integer.parseInt("95");

        //Timer
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setRotation(180);
        textView = (TextView)findViewById(R.id.timer);


        //Texttospeach
        ttsManager = new TTSManager();
        ttsManager.init(Pause_19.this);

        // int product 95 * 1000 = 95000, well inside int range before widening to long.
        long millisinfuture = duration * 1000;

        final ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoSuperSet(Pause_19.this);
            }
        });

        //Start Timer
        countDownTimer = new CountDownTimer(millisinfuture, 100) {

            // Pausing happens here rather than in the buttons: once either flag is set, the next
            // tick cancels this timer and leaves the display and timeRemaining at their last
            // values.
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    // Integer division floors, so 47500 ms left shows as 47.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Divisor is duration * 10 = 950, so 95000 ms gives 100 and 47500 ms gives 50,
                    // falling to 0 at the end.
                    int progress = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progress);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {
                // Both the "pito" and "voz" settings default to true when never stored.
                if (sharedPref.getBoolean("pito", true)) {
                    SoundPool.playWhistle(getApplicationContext());
                }
                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                progressBar.setProgress(0);

                //new activity
                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finishAffinity closes this activity and those below it in the task, so back from
                // MainActivity19 does not return here.
                Pause_19.this.finishAffinity();
            }
        }.start();

        //close
        final ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the dialog object is enough to show it; the timer is paused while it is
                // open.
                new DialogCerrarRutina(Pause_19.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        //share
        final ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                // Sends a fixed plain-text message through the system chooser and pauses the
                // countdown while it is open.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share with"));

            }
        });

        //continuar
        final ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPref.getBoolean("voz", true)) {
                    String spr = Pause_19.this.getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(spr);
                }

                // Clears both flags before building the new timer, or its first tick would cancel
                // it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                // Resuming starts a fresh timer from the saved timeRemaining. Any timer still
                // running is cancelled first, so only one timer is counting. If timeRemaining is
                // still 0 because no tick has run yet, this timer ends at once and moves to the
                // exercise.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(timeRemaining, 100) {

                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    // This finish path skips the whistle the first timer plays; the speech and
                    // navigation match it.
                    @Override
                    public void onFinish() {
                        if (sharedPref.getBoolean("voz", true)) {
                            String text = ejercicioName;
                            ttsManager.initQueue(text);
                        }

                        progressBar.setProgress(0);

                        //new activity
                        Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        Pause_19.this.finishAffinity();

                    }
                }.start();

            }
        });

        //pausa
        final ImageView pausar = (ImageView) findViewById(R.id.pausa);
        pausar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag; the running timer stops itself on its next tick.
                gifImageView.stopAnimation();
                isPaused = true;
                if (sharedPref.getBoolean("voz", true)) {
                    String spr = Pause_19.this.getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(spr);
                }
            }
        });


        //backkkkkk
        final ImageView previo = (ImageView) findViewById(R.id.left);
        previo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both flags are set so the running timer cancels on its next tick instead of
                // later opening MainActivity19; finish() closes only this activity.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicio0Name;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_19.this.finish();
            }


        });

        //NEXTTTTTTTTTTTT
        final ImageView siguiente = (ImageView) findViewById(R.id.right);
        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flag handling as the back arrow, but it moves forward without waiting for
                // the countdown.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String text = ejercicioName;
                    ttsManager.initQueue(text);
                }

                Intent intent = new Intent(Pause_19.this, MainActivity19.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Pause_19.this.finish();
            }


        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts whenever the screen becomes visible again, even while the countdown
        // stays paused.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: instead of leaving, it asks through the dialog and
        // pauses the countdown.
        new DialogCerrarRutina(Pause_19.this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    //dialog
    private class DialogCerrarRutina {
        /**
         * The constructor builds, wires and shows the dialog; callers keep no reference to the
         * object.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back or an outside tap dismisses the dialog like its close and continue buttons do.
            dialog.setCancelable(true);
            // Transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //Contenido
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView cerrarD = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            final Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cerrarD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCanceled stops any live timer before this activity finishes and the level
                    // screen opens.
                    isCanceled = true;
                    Pause_19.this.finish();
                    startActivity(new Intent(getApplicationContext(), Clase4ActivityNivel_2.class));
                }
            });

            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; isPaused stays set, so the countdown waits for the screen's
                    // continuar button.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    // AD Banner by Google ----------------------
    private AdView mBottomBanner;

    /**
     * Passed to addTestDevice when the banner request is built.
     */
    public final static String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    /**
     * Needs mBottomBanner assigned first, which onCreate does just before calling it; the listener
     * callbacks do nothing.
     */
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

        // Forwards lifecycle to the ad view so it pauses and resumes with the activity.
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

        // Releases the ad view when the activity is destroyed.
        if (mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    // ------------------------------------------
}
