/*
 * Runs a timed rest screen before one barbell exercise. It shows the exercise title, an animated
 * GIF read from the app assets and an ad banner, then counts down 60 seconds. When time runs out
 * it opens MainActivity18 and finishes this activity together with those beneath it in its task
 * affinity. The countdown shares the isPaused, isCanceled and timeRemaining fields with the button
 * handlers: handlers only set the flags, and the timer reads them on its next tick and cancels
 * itself. Continuing builds a fresh timer from timeRemaining, so that field must be written on
 * each tick that runs, and the sound and voice cues depend on the "pito" and "voz" preferences,
 * both on by default.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Handlers that interrupt or leave the countdown set isPaused or isCanceled rather than stopping
 * the timer themselves, because the timer only checks those flags on its ticks and would otherwise
 * run on and launch the next screen.
 */
public class Pause_18 extends AppCompatActivity {

    /**
     * Used only in setUpBottomBanner, where it marks one device to receive test ads.
     */
    public final static String DEVICE_ID  = "909C44E06BAB2C488046C83D2BE2CDF1";
    private GifImageView gifImageView;
    private AdView mBottomBanner;

    private TTSManager ttsManager = null;
    private int duration;
    private ProgressBar progressBar;
    private TextView textView;
    private SharedPreferences sharedPref;
    /**
     * True while the countdown is halted by a button, a dialog or the detail screen; only the
     * continue button sets it back to false.
     */
    private boolean isPaused = false;
    /**
     * Set when jumping to the previous or next exercise or quitting the routine; the continue
     * button clears it again.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused; continuing restarts from this value,
     * so it can lag the real remaining time by up to one tick.
     */
    private long timeRemaining = 0;
    /**
     * Current timer; replaced by a new instance each time the user continues.
     */
    private CountDownTimer cdt;

    //Strings
    String ejercicio0Name, ejercicioName, ejercicioDesc, ejercicioGif, ejercicioVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Force portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);


        //Texto entrenamiento

        ejercicio0Name = getResources().getString(R.string.barra_m3_18);
        // Both names come from the same string, so the left button's spoken cue and the timeout
        // cue announce the same title.
        ejercicioName = getResources().getString(R.string.barra_m3_18);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_18);
        // Asset file name, read into bytes below for the GIF view and also passed to the detail
        // screen.
        ejercicioGif = "barra_m3_18.gif";
        // Passed unchanged to the detail screen under the video key.
        ejercicioVideo = "OG1K_3Lls78";

        //Titulo

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        //Gif

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF is read into memory before playback starts; if the asset cannot be opened
        // the view simply shows no animation and setup continues.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {

        }

        //Ejercicios

        final ImageView lista = (ImageView) findViewById(R.id.ejer18);
        lista.setImageResource(R.drawable.ic_ejercicios);
        // Tints the list icon with the red colour resource; SRC_IN keeps only the icon's shape.
        lista.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo), PorterDuff.Mode.SRC_IN);

        //Imagen list

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageResource(R.drawable.clases_b_12);


        //Info texto i
        final String titulo = ejercicioName;
        // Copied into final locals so the anonymous click listener below can capture them.
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the animation and the countdown before opening the detail screen; coming
                // back does not resume the timer, because only the continue button clears
                // isPaused.
                gifImageView.stopAnimation();
                isPaused = true;
                Intent intent = new Intent(Pause_18.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);
                return;
            }
        });

        //Banner
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        //Texto pausa
        final TextView textViewPausa = (TextView) findViewById(R.id.textPausa);
        // The label keeps this get-ready text; no handler changes it.
        textViewPausa.setText(R.string.preparate);

        //Shared preferences

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //COUNTER
        //Duration

        duration = Integer.parseInt("60");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotated 180 degrees so that, as the progress value falls, the bar empties from the
        // opposite end.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the timer starts so the voice cues in onFinish and in the buttons can
        // queue speech.
        ttsManager.init(this);

        // A 60 second duration gives 60000 ms; the product is computed in int and widened to long
        // afterwards.
        long timeToCount = duration   * 1000;

        ImageView info_clases = (ImageView) findViewById(R.id.buttonInfoClases);

        info_clases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Opening the info dialog also halts the countdown, which stays paused until the
                // continue button is pressed.
                new DialogInfoClase12Entreno13(Pause_18.this);


            }
        });


        // Counter
        cdt = new CountDownTimer(timeToCount, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

                //Cuenta atras
                if (!isPaused && !isCanceled){
                    // Whole seconds left, truncated: 59900 ms shows 59.
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    // Scales the remaining time to 0..100 for a 60 s duration: the divisor is 600,
                    // so 60000 ms gives 100 and 30000 ms gives 50.
                    int progress = (int) (millisUntilFinished / (duration  * 10));
                    progressBar.setProgress(progress);
                    // Saved only on ticks that ran, so a pause keeps the last displayed value for
                    // continuing.
                    timeRemaining = millisUntilFinished;
                } else {
                    // Once either flag is set the timer cancels itself here on its next tick.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                //Boolean sonido pito
                if (sharedPref.getBoolean("pito", true)) {
                    // The whistle plays unless the pito preference has been set to false.
                    SoundPool.playWhistle(getApplicationContext());
                }

                //Boolean locutor
                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicioName;
                    // Announces the upcoming exercise, gated by the voz preference.
                    ttsManager.initQueue(str);
                }
                progressBar.setProgress(0);
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // Closes this activity together with those below it in the task that share its
                // affinity, so going back from the next screen cannot return here.
                finishAffinity();

            }
        };
        // Starts as soon as the screen is created; there is no separate start button.
        cdt.start();

        //END COUNTER

        //Boton cerrar
        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the quit confirmation and pauses the countdown; dismissing the dialog
                // leaves the countdown paused.
                new DialogCerrarRutina(Pause_18.this);
                gifImageView.stopAnimation();
                isPaused = true;
                return;
            }
        });

        //Boton compartir
        ImageView compartir = (ImageView) findViewById(R.id.buttonShare);

        compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                // Shares a plain-text store link through the system chooser; the countdown stays
                // paused after returning.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                startActivity(Intent.createChooser(i, "Share with"));
            }
        });

        //Botón continuar
        ImageView continuar = (ImageView) findViewById(R.id.continuar);

        continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharedPref.getBoolean("voz", true)) {
                    String str1 = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(str1);

                }

                gifImageView.startAnimation();
                // Both flags must be cleared before the new timer starts, otherwise its first tick
                // would cancel it at once.
                isPaused = false;
                isCanceled = false;

                // Resume the countdown from the remaining time
                long timeToCountLeft = timeRemaining;
                // The old timer is cancelled first so it cannot keep ticking alongside the new one
                // now that the flags are cleared.
                if (cdt != null) {
                    cdt.cancel();
                }
                // Restarts from timeRemaining: with 25300 ms left the display resumes at 25 and
                // the progress at 25300 / 600 = 42, since the divisor still uses the full
                // duration.
                cdt = new CountDownTimer(timeToCountLeft, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        //Cuenta atras
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            int progress =  (int) (millisUntilFinished / (duration  * 10));
                            progressBar.setProgress(progress);
                            timeRemaining = millisUntilFinished;

                        } else {

                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Unlike the first timer, this finish path plays no whistle; only the
                        // voice cue can sound.
                        if (sharedPref.getBoolean("voz", true)) {
                            String str = ejercicioName;
                            ttsManager.initQueue(str);
                        }
                        progressBar.setProgress(0);
                        Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finishAffinity();

                    }
                };
                cdt.start();

                return;
            }
        });

        //Botón pause
        ImageView pause = (ImageView) findViewById(R.id.pausa);

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                // Only the flag is set here; the running timer cancels itself on its next tick.
                isPaused = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str1 = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(str1);

                }

                return;
            }
        });

        //Botón left

        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                // isCanceled is set too, so the running timer stops on its next tick instead of
                // launching the next exercise after this screen has gone.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicio0Name;
                    ttsManager.initQueue(str);

                }

                Intent intent = new Intent(Pause_18.this, MainActivity17.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() closes only this screen, whereas the timeout path uses finishAffinity.
                finish();

                return;
            }
        });

        //Botón right

        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String str = ejercicioName;
                    ttsManager.initQueue(str);

                }

                // Skips the rest of the pause and opens the same screen the timeout would.
                Intent intent = new Intent(Pause_18.this, MainActivity18.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

                return;
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the GIF each time the screen becomes visible again, even while the countdown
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
        // Back does not leave directly; it asks for confirmation and pauses the countdown, like
        // the close button.
        new DialogCerrarRutina(Pause_18.this);
        gifImageView.stopAnimation();
        isPaused = true;

    }

    /**
     * Inner class so its handlers can set isCanceled and finish the enclosing activity; all its
     * work happens in the constructor, which builds and shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so back or a tap outside also dismisses it, leaving the countdown
            // paused.
            dialog.setCancelable(true);
            // Transparent window background so only the custom layout's own shape is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button Salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button Continuar = (Button) dialog.findViewById(R.id.buttonContinuar);


            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            Salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags the timer to cancel on its next tick before this activity finishes and
                    // the routine screen opens.
                    isCanceled = true;
                    finish();
                    startActivity(new Intent(getApplicationContext(), Clase12ActivityEntreno13.class));
                }
            });

            Continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing here only closes the dialog; the countdown resumes only through
                    // the screen's continue button.
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

    }

    // START ADMOB

    private void setUpBottomBanner() {
        //Create an ad request. Check logcat output for the hashed device ID to
        //get test ads on a physical device. e.g.
        // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();
        // The banner is loaded once, from onCreate; the listener callbacks below do nothing.
        mBottomBanner.loadAd(adRequest);
        //Optionally setup a listener for ad events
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
     * These three lifecycle overrides forward resume, pause and destroy to the banner; the null
     * checks skip the calls when no banner view was found.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Resume the ad when the Activity resumes
        if(mBottomBanner != null) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //Pause the ad when the Activity pauses.
        if(mBottomBanner != null) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Destroy the ad when the Activity is destroyed.
        if(mBottomBanner != null) {
            mBottomBanner.destroy();
        }
    }
    //END ADMOB

}
