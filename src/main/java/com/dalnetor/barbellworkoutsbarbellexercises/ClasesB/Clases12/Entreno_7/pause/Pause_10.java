/*
 * Shows a 60-second rest screen before the next exercise: the exercise's title and GIF, a
 * countdown text with a progress bar, and controls to pause, continue, skip forward or back, open
 * details or info, share, and quit. The countdown ticks every 100 ms and, unless interrupted, ends
 * by optionally whistling and speaking the next exercise, then opens MainActivity10 and finishes
 * every activity in the task. The click handlers and the timer share isPaused, isCanceled,
 * timeRemaining and countDownTimerCuentaAtras. Any interruption sets a flag that makes the running
 * timer cancel itself on its next tick, and "continue" starts a fresh timer from the last
 * remaining time. An interstitial ad is kept loaded so the quit dialog can show it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class Pause_10 extends AppCompatActivity {

    private GifImageView gifImageView;
    String ejercicio0Name;
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    /**
     * Created and initialised in onCreate; it speaks only when the "voz" preference is true, which
     * is also its default when unset.
     */
    private TTSManager ttsManager = null;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Rest length in seconds. It sets the first timer's length and is also the base of the
     * progress divisor used by every timer.
     */
    private int duration;
    private SharedPreferences sharedPref;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Set by every handler that interrupts the countdown and read on each tick, so a running timer
     * stops within about 100 ms of being set.
     */
    private boolean isPaused = false;
    /**
     * Set when leaving the screen (previous, next, quit) and cleared together with isPaused by the
     * continue button.
     */
    private boolean isCanceled = false;

    /**
     * Last millisecond value seen by a running tick; continue restarts from it. It stays 0 until
     * the first tick has run.
     */
    private long timeRemaining = 0;
    /**
     * Always points at the most recent timer, so continue can cancel it before starting a
     * replacement.
     */
    private CountDownTimer countDownTimerCuentaAtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        ///////// NEXT /////////////

        ejercicio0Name = getResources().getString(R.string.barra_m3_5);
        ejercicioName = getResources().getString(R.string.barra_m3_8);
        ejercicioDesc = getResources().getString(R.string.Desc_barra_m3_8);
        ejercicioGif = "barra_m3_8.gif";
        // Passed unchanged to the detail screen as the "video" extra.
        ejercicioVideo = "s9szaaMkMdY";

        /////////////  Titulo  ///////////

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setText(ejercicioName);

        ///////////// Gif  ////////////////

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        // If the asset cannot be read, the GIF view stays blank and the rest of the screen still
        // works.
        try {
            byte[] bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ex) {
        }
        ///////////// EJER  ////////////////

        ImageView ejer  = (ImageView) findViewById(R.id.ejer10);
        ejer.setImageResource(R.drawable.ic_ejercicios);
        ejer.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorRojo),
                PorterDuff.Mode.SRC_IN);

        ///// Imagen Musculo //////

        ImageView imagen  = (ImageView) findViewById(R.id.image);
        imagen.setImageResource(R.drawable.clases_b_12);

        ///////////// Info Ejercicio  ////////////

        final String titulo2 = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;

        LinearLayout info = (LinearLayout) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the GIF and setting isPaused before opening the detail screen makes the
                // countdown cancel itself on its next tick, so it waits for continue instead of
                // finishing in the background.
                gifImageView.stopAnimation();
                isPaused  = true;
                Intent intent = new Intent(Pause_10.this, DetailActivityClases.class);
                intent.putExtra("titulo", titulo2);
                intent.putExtra("desc", desc);
                intent.putExtra("gif", gif);
                intent.putExtra("video", video);
                startActivity(intent);

            }
        });

        /// anuncio ////
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        setUpBottomBanner();

        TextView textPausa = (TextView) findViewById(R.id.textPausa);
        textPausa.setText(R.string.preparate);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The literal gives 60 seconds, which becomes 60000 ms a few lines below.
        duration = Integer.parseInt("60");
        progressBar = findViewById(R.id.progressBar);
        // Half a turn of rotation draws the bar from the opposite side, so it visibly drains as
        // the progress value falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        ttsManager = new TTSManager();
        ttsManager.init(this);

        long duration2 = duration;

        long duracionTotal = duration2 * 1000;

        ///dialog info ////
        ImageView btnInfo = findViewById(R.id.buttonInfoClases);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused  = true;
                DialogInfoClase12Entreno7 info = new DialogInfoClase12Entreno7(Pause_10.this);
            }
        });

        // First countdown, started at once for the full 60000 ms with a callback every 100 ms.
        countDownTimerCuentaAtras = new CountDownTimer(duracionTotal, 100) {
            public void onTick(long millisUntilFinished) {

                if (!isPaused && !isCanceled) {
                    // Integer division truncates, so 59999 ms remaining still shows 59.
                    textView.setText("" + millisUntilFinished / 1000);
                    // The divisor is 60 × 10 = 600, so 45000 ms gives 75, the remaining share of
                    // the 60 s rest in percent. Resumed timers use the same divisor, so the bar
                    // carries on from where it stopped.
                    int progreso = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progreso);
                    // Saved on every running tick so continue can restart from this point.
                    timeRemaining = millisUntilFinished;

                } else {
                    // Once paused or canceled, the first tick to see the flag cancels this timer,
                    // and timeRemaining keeps the last value it stored.
                    cancel();
                }
            }

            public void onFinish() {

                // The whistle plays unless the "pito" preference has been turned off; it defaults
                // to true when unset.
                if (sharedPref.getBoolean("pito", true))
                    SoundPool.playWhistle(getApplicationContext());

                if (sharedPref.getBoolean("voz", true))
                    ttsManager.initQueue(ejercicioName);

                progressBar.setProgress(0);

                // finishAffinity (below) closes this activity and the ones beneath it in the task,
                // so back on the exercise screen does not return to this rest or to earlier
                // screens.
                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                // quitar animacion
                overridePendingTransition(0, 0);
                // quitar activos
                finishAffinity();

            }

        }.start();


        ///// evento cerrar rutina /////

        ImageView cerrar = (ImageView) findViewById(R.id.buttonClose);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quitting goes through a confirmation dialog. Setting isPaused stops the
                // countdown while the user decides, and choosing continue in the dialog does not
                // restart it.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
                gifImageView.stopAnimation();
                isPaused  = true;
            }
        });

        ///// evento compartir rutina /////

        ImageView share = findViewById(R.id.buttonShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused  = true;

                String urlToShare = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";

                // Sends a plain-text link to the app through the system chooser after pausing the
                // countdown.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);
                startActivity(Intent.createChooser(intent, "Share with"));


            }
        });

        //Continuar
        ImageView cont = (ImageView) findViewById(R.id.continuar);
        // Starts a fresh timer from timeRemaining. Any timer still running is cancelled first, so
        // only one runs.
        cont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Announces the resume by voice before the countdown restarts.
                if (sharedPref.getBoolean("voz", true)) {
                    String name_next = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(name_next);
                }

                gifImageView.startAnimation();
                isPaused  = false;
                isCanceled = false;

                // The new timer's length is whatever the last tick stored, so a rest paused at
                // 30400 ms resumes with 30400 ms left.
                long duration2 = timeRemaining; // tiempo en milisegundos
                long duracionTotal2 = duration2;

                if (countDownTimerCuentaAtras != null) {
                    countDownTimerCuentaAtras.cancel();
                }
                // This timer mirrors the first one, except that its onFinish speaks the next
                // exercise without playing the whistle.
                countDownTimerCuentaAtras = new CountDownTimer(duracionTotal2, 100) {
                    public void onTick(long millisUntilFinished) {

                        if (!isPaused && !isCanceled) {
                            textView.setText("" + millisUntilFinished / 1000);
                            int progreso = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progreso);
                            timeRemaining = millisUntilFinished;

                        } else {
                            cancel();
                        }
                    }

                    public void onFinish() {

                        if (sharedPref.getBoolean("voz", true)) {
                            ttsManager.initQueue(ejercicioName);
                        }

                        progressBar.setProgress(0);

                        Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                        startActivity(intent);
                        // quitar animacion
                        overridePendingTransition(0, 0);
                        // quitar activos
                        finishAffinity();

                    }

                }.start();

            }
        });

        //Pausa
        ImageView pausa = (ImageView) findViewById(R.id.pausa);
        pausa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Pausing only sets the flag; the timer itself stops on its next tick, and
                // timeRemaining keeps the value for continue.
                gifImageView.stopAnimation();
                isPaused  = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String name_next = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(name_next);
                }
            }
        });

        //previous
        ImageView previous = (ImageView) findViewById(R.id.left);
        previous.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Both flags are set so the running timer cancels itself on its next tick instead
                // of carrying on after the screen closes.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                    ttsManager.initQueue(ejercicio0Name);

                // Opens the previous exercise's screen. Unlike the timer's finish, plain finish()
                // closes only this activity.
                Intent intent = new Intent(Pause_10.this, MainActivity9.class);
                startActivity(intent);
                // quitar animacion
                overridePendingTransition(0, 0);
                // quitar activos
                finish();
            }
        });

        //Next
        ImageView next = (ImageView) findViewById(R.id.right);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skips the rest of the pause and goes straight to the upcoming exercise without
                // waiting for the countdown.
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true))
                    ttsManager.initQueue(ejercicioName);

                Intent intent = new Intent(Pause_10.this, MainActivity10.class);
                startActivity(intent);
                // quitar animacion
                overridePendingTransition(0, 0);
                // quitar activos
                finish();
            }
        });

        // Instantiate an InterstitialAd object.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Whenever a shown ad is closed, another one is requested so one is ready the next time
        // the quit dialog shows it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Load the interstitial ad

        requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The GIF restarts each time the activity becomes visible, for example on returning from
        // the detail screen, while the countdown stays stopped until continue is pressed.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GIF while the activity is not visible.
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the same quit confirmation and pauses the
        // countdown, just like the close icon.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(Pause_10.this);
        gifImageView.stopAnimation();
        isPaused  = true;
    }

    /**
     * Builds a request that registers DEVICE_ID as a test device and loads the interstitial ad
     * with it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(DEVICE_ID)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the bottom banner; both of its listener callbacks are empty.
     */
    private void setUpBottomBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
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
        // The banner is resumed and paused together with the activity, and destroyed with it in
        // onDestroy.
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

    /**
     * An inner, non-static class, so its handlers can reach the activity's flags, the interstitial
     * and startActivity; constructing it shows the dialog.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context) {

            ////////////////////// Dialog  /////////////////////

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);
            ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closing only dismisses the dialog, and the countdown stays paused.
                    dialog.dismiss();
                }
            });

            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the routine screen.
                    startActivity(new Intent(getApplicationContext(),
                            Clase12ActivityEntreno7.class));

                    // The interstitial is shown after the routine screen has been started.
                    mInterstitialAd.show();

                    // Marks the countdown as canceled before this activity finishes.
                    isCanceled = true;
                    dialog.dismiss();
                    // Only this activity is finished, leaving the routine screen just started in
                    // its place.
                    finish();

                }
            });

            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses without resuming: the user still has to tap the continue control
                    // to restart the countdown.
                    dialog.dismiss();
                }
            });

            /////// Dialog Mostrar  ////////

            dialog.show();

        }
    }

}
