/*
 * Runs one timed exercise screen in a barbell workout. It shows the exercise's animated GIF, a
 * 35-second countdown with a progress bar and seconds label, optional spoken cues and a bottom ad
 * banner. Two boolean flags are shared by every click handler and by the timer: setting either one
 * makes the running CountDownTimer cancel itself on its next tick, and the continue button builds
 * a new timer from the last remaining time. Leaving goes forward to Pause_24 (right arrow or timer
 * end), back to Pause_23 (left arrow), or out to the routine list through a confirmation dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.DialogInfoClase9Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class MainActivity23 extends AppCompatActivity {

    /**
     * Passed to the ad request builder as a test device identifier.
     */
    public static final String DEVICE_ID = "909C44E06BAB2C488046C83D2BE2CDF1";

    private AdView mBottomBanner;
    private SharedPreferences sharedPref;
    private GifImageView gifImageView;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * Countdown length in seconds. It also scales the progress value in onTick.
     */
    private int duration;
    private TTSManager ttsManager = null;
    /**
     * Read by both timers' onTick. Either flag being true makes the timer cancel itself instead of
     * updating the UI.
     */
    private boolean isPaused = false;
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran while not paused. The continue button restarts
     * the timer from this value.
     */
    private long timeRemaining = 0;
    private CountDownTimer countDownTimer;

    /**
     * Set once in onCreate. They feed the detail screen, the title and the spoken announcements.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ejercicioName = getResources().getString(R.string.barra_m1_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m1_8);
        ejercicioGif = "barra_m1_8.gif";
        ejercicioVideo = "X7-hLipTyZY";
        // Spoken after the "pausa" string when moving on to Pause_24.
        ejercicioNext = getResources().getString(R.string.barra_m1_8);


        ImageView ejer = (ImageView) findViewById(R.id.image);
        ejer.setImageResource(R.drawable.clases_b_09);

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // The whole GIF asset is read into memory before it is handed to the view. On an
        // IOException the error is ignored and the view simply shows no animation.
        try {
            InputStream inputStream = getAssets().open(ejercicioGif);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }


        // Final copies so the anonymous click listener below can capture them.
        final String titu = ejercicioName;
        final String des = ejercicioDesc;
        final String g = ejercicioGif;
        final String v = ejercicioVideo;


        ImageView ejer23 = (ImageView) findViewById(R.id.ejer23);
        ejer23.setImageResource(R.drawable.ic_tool_8);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stopping the GIF and setting isPaused halts the timer on its next tick. Only the
                // continue button restarts it.
                gifImageView.stopAnimation();
                isPaused = true;

                Intent intent = new Intent(MainActivity23.this, DetailActivityClases.class);
                intent.putExtra("titulo", titu);
                intent.putExtra("desc", des);
                intent.putExtra("gif", g);
                intent.putExtra("video", v);
                startActivity(intent);
            }
        });

        // The "voz" and "pito" preferences read from here count as enabled when they were never
        // saved.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Parses to 35, so the countdown lasts 35 seconds.
        duration = Integer.parseInt("35");

        ImageView info = (ImageView) findViewById(R.id.buttonInfoClases);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                new DialogInfoClase9Entreno14(MainActivity23.this);
            }
        });

        // Requerimos el banner inferior y lo configuramos
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // Must run after mBottomBanner is assigned, because setUpBottomBanner uses it directly.
        setUpBottomBanner();

        ImageView continuar = (ImageView) findViewById(R.id.continuar);
        continuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are cleared before the new timer starts. If they were not, its first
                // tick would see a flag set and cancel it at once.
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false;

                long durationMillis = timeRemaining;
                // Cancels any timer still running so that two timers never update the same views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms, so a pause takes effect within about a tenth of a second.
                countDownTimer = new CountDownTimer(durationMillis, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350: 35000 ms gives 100, 17500 ms
                            // gives 50 and 349 ms gives 0.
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

                // ttsManager is created later in onCreate, but click handlers only run after
                // onCreate returns, so it is set by then.
                if (sharedPref.getBoolean("voz", true)) {
                    String startWork = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(startWork);
                }
            }
        });

        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only the flag is set here. The running timer sees it on its next tick, cancels
                // itself, and leaves timeRemaining at its last value.
                gifImageView.stopAnimation();


                if (sharedPref.getBoolean("voz", true)) {
                    String startWork = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(startWork);
                }

                isPaused = true;
            }
        });

        final ImageView left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are set so the running timer stops and cannot call onCountdownFinish
                // after this screen has gone.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String nexte = ejercicioName;
                    ttsManager.initQueue(next + nexte);
                }

                Intent activity_pause_23 = new Intent(MainActivity23.this, Pause_23.class);
                MainActivity23.this.startActivity(activity_pause_23);
                // A zero transition makes the switch instant. finish() keeps this screen off the
                // back stack.
                MainActivity23.this.overridePendingTransition(0, 0);

                MainActivity23.this.finish();
            }
        });

        final ImageView right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the timer the same way as the left arrow, then goes to the same Pause_24
                // screen that the timer's end opens.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String next = getResources().getString(R.string.pausa);
                    String nexte = ejercicioNext;
                    ttsManager.initQueue(next + nexte);
                }

                Intent ENT7_24 = new Intent(MainActivity23.this, Pause_24.class);
                MainActivity23.this.startActivity(ENT7_24);
                MainActivity23.this.overridePendingTransition(0, 0);

                MainActivity23.this.finish();
            }
        });

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit goes through a confirmation dialog. Meanwhile the GIF stops and the timer
                // pauses.
                new DialogCerrarRutina(MainActivity23.this);

                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView share = (ImageView) findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gifImageView.stopAnimation();
                isPaused = true;

                // Offers the app's store page as plain text through the system share chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is rotated 180 degrees, so as progress falls it drains from the opposite end.
        progressBar.setRotation(180);

        textView = (TextView) findViewById(R.id.timer);

        ttsManager = new TTSManager();
        // Initialised before the first timer starts, so onCountdownFinish can always speak through
        // it.
        ttsManager.init(this);


        // 35 * 1000 = 35000 ms.
        long durationMillis = duration * 1000;
        // The first countdown starts as soon as the screen is created. Its callbacks match the
        // continue button's timer.
        countDownTimer = new CountDownTimer(durationMillis, 100) {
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
        // Only the GIF follows visibility. isPaused is untouched here, so a paused timer stays
        // stopped after the screen returns.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    /**
     * Back does not leave directly. It opens the same confirmation dialog as the close button and
     * pauses the timer.
     */
    @Override
    public void onBackPressed() {
        // en vez de activity finish; usar dialog
        new DialogCerrarRutina(this);

        gifImageView.stopAnimation();
        isPaused = true;
    }


    /**
     * Called from whichever timer reaches zero while still running. The last tick may have left
     * the bar above 0, so it is cleared here.
     */
    private void onCountdownFinish() {
        progressBar.setProgress(0);


        if (sharedPref.getBoolean("pito", true)) {
            // The whistle plays before the speech is queued, and both are checked separately
            // against their own preferences.
            SoundPool.playWhistle(getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String next = getResources().getString(R.string.pausa);
            String nexte = ejercicioNext;
            ttsManager.initQueue(next + nexte);
        }

        // Moves on to Pause_24 with no animation and finishes, so back cannot return to this
        // finished exercise.
        Intent ENT7_24 = new Intent(this, Pause_24.class);
        startActivity(ENT7_24);
        this.overridePendingTransition(0, 0);
        this.finish();

    }


    /**
     * Configuramos el banner inferior
     */
    private void setUpBottomBanner() {
        // Creamos una nueva petición de anuncio
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // inicializamos el banner inferior
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd has been called. Both of its callbacks are empty,
        // so ad events cause no action here.
        mBottomBanner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Este método será ejecutado cuando el ad sea cargado
            }

            public void onAdClosed() {
                // Este método será ejecutado cuando se cierra el ad
            }
        });
    }

    @Override
    public void onResume() {
        // Reanudamos el Bottom Banner
        super.onResume();
        // The null check protects these lifecycle methods if the banner view was not found in the
        // layout.
        if (mBottomBanner != null)
            mBottomBanner.resume();
    }

    @Override
    public void onPause() {
        // Pausamos el banner inferior
        super.onPause();
        if (mBottomBanner != null)
            mBottomBanner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();//Eliminamos los ads
        if (mBottomBanner != null)
            mBottomBanner.destroy();
    }


    /**
     * Constructing this builds and shows the exit dialog. The instance itself is never kept; the
     * dialog's listeners reach the activity's flags and methods.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(Context context) {

            // The dialog is cancelable, so touching outside or pressing back dismisses it the same
            // way as the X and Continue buttons.
            final Dialog dialog = new Dialog(context);
            // Requerimos no título
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            // Cancelable
            dialog.setCancelable(true);
            // Color de fondo transparente
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Cargamos el layout con el contenido del dialog
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            // These views come from the dialog's own layout, not from the activity's layout.
            ImageView Cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // Dismissing leaves isPaused set, so the timer stays stopped until the continue button
            // on the screen is pressed.
            Cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The timer is stopped before leaving for the routine screen.
                    isCanceled = true;
                    // Starts the routine screen and finishes this activity. isCanceled stops the
                    // timer so onCountdownFinish cannot open Pause_24 afterwards.
                    MainActivity23.this.startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno14.class));
                    dialog.dismiss();
                    finish();
                }
            });

            buttonContinar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Shown last, once all the buttons have their listeners.
            dialog.show();
        }
    }
}
