/*
 * Runs one timed exercise screen of a barbell routine: it shows the exercise name, a GIF read from
 * assets, and a 35-second countdown drawn as whole seconds and as a reversed progress bar. Each
 * timer tick and every button handler share isPaused, isCanceled and timeRemaining. Pausing only
 * sets a flag, and Continue builds a fresh timer from the last remaining time. When the count
 * ends, or the right arrow is pressed, the screen opens Pause_4 and finishes; the left arrow opens
 * Pause_3. The "voz" and "pito" preferences switch voice prompts and a whistle, and banner and
 * interstitial ads load alongside.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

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
import com.google.android.gms.ads.InterstitialAd;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.SoundPool;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.CountDownTimer;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity3 extends AppCompatActivity {

    /**
     * Exercise data is set once in onCreate; ejercicioNext holds the name of the following
     * exercise, which is spoken when moving forward.
     */
    String ejercicioName;
    String ejercicioDesc;
    String ejercicioGif;
    String ejercicioVideo;
    String ejercicioNext;
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
    /**
     * Set by every handler that covers or leaves the screen; a running timer checks it on each
     * tick, and only the Continue button clears it again.
     */
    private boolean isPaused = false;
    /**
     * Set when the screen is left for another activity, so a later tick stops the timer instead of
     * letting it finish and open Pause_4.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left as of the last tick that ran unpaused; Continue restarts from this value,
     * so resuming can give back up to one tick interval.
     */
    private long timeRemaining=0;
    private CountDownTimer countDownTimer;
    private SharedPreferences sharedPref;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Countdown length in seconds; it also scales the progress value computed in each tick.
     */
    private int duration;
    /**
     * Assigned near the end of onCreate; the handlers that use it can only run after onCreate
     * returns, so it is set by then.
     */
    private com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.helper.TTSManager ttsManager = null;
    private AdView mBottomBanner;
    private InterstitialAd mInterstitialAd;
    private GifImageView gifImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        //Set Datos de Ejercicio
        ejercicioName= getResources().getString(R.string.barra_m2_1);
        ejercicioDesc= getResources().getString(R.string.Desc_barra_m2_1);
        ejercicioGif = "barra_m2_1.gif";
        ejercicioVideo = "yrEfR4WEiRk";
        ejercicioNext= getResources().getString(R.string.barra_m2_12);

        //Set Imagen superior fase general de Weider.
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setImageResource(R.drawable.clases_b_13);

        //Set Nombre del Ejercicio
        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        //Set Gif del Ejercicio
        this.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        byte[] bytes = null;
        try {
            // The whole asset is read into memory before it is handed to the view; if opening or
            // reading fails, the view stays empty and setup goes on.
            bytes = IOUtils.toByteArray(getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException e) {
            //Sin GIF si no se puede leer el asset.
        }

        //Button Info Ejercico.
        final String titulo = ejercicioName;
        final String desc = ejercicioDesc;
        final String gif = ejercicioGif;
        final String video = ejercicioVideo;
        ImageView imageViewModalidad = (ImageView) findViewById(R.id.ejer3);
        imageViewModalidad.setImageResource(R.drawable.ic_tool_8);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Detiene GIF.
                gifImageView.stopAnimation();
                //Cronometro Pausa.
                isPaused = true;
                //Abre Detalle del Ejercicio
                Intent i = new Intent(MainActivity3.this, DetailActivityClases.class);
                i.putExtra("titulo", titulo);
                i.putExtra("desc", desc);
                i.putExtra("gif", gif);
                i.putExtra("video", video);
                // The timer is only flagged as paused; on return onStart restarts the GIF, but the
                // count stays stopped until Continue is pressed.
                startActivity(i);
            }
        });

        //Tiempo final de Descaso.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // sharedPref is kept for the voz and pito switches read later; the duration itself is
        // parsed from this fixed value, giving 35 seconds.
        String defaultDauer = "35";
        duration = Integer.parseInt(defaultDauer);

        //Button Info Clases
        ImageView buttonInfoClases = (ImageView) findViewById(R.id.buttonInfoClases);
        // Like the info panel above, this pauses the count and stops the GIF; the count stays
        // paused after the dialog until Continue is pressed.
        buttonInfoClases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Detiene GIF.
                gifImageView.stopAnimation();
                //Cronometra Pausa.
                isPaused = true;

                //Muestra Cuadro de Dialogo con Info de la clase.
                DialogInfoClase13Entreno3 dialogInfoClase13Entreno3 = new DialogInfoClase13Entreno3(MainActivity3.this);
            }
        });

        // Banner.
        mBottomBanner = (AdView)this.findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be assigned first, since setUpBottomBanner loads the ad into it.
        this.setUpBottomBanner();

        //Button Play Countdown.
        ImageView buttonStart = (ImageView) findViewById(R.id.continuar);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Inicia el GIF.
                gifImageView.startAnimation();
                //Inicia el Countdown.
                isPaused = false;
                isCanceled = false;
                // The new timer starts from the value saved by the last unpaused tick, not from
                // the full duration.
                long pausa = timeRemaining;

                // The running timer is kept in countDownTimer so that continue can cancel it
                // before starting a new one. It stops itself on its next tick, within about
                // 100 ms, once isPaused or isCanceled is set. A timer stopped through cancel()
                // never reaches onFinish.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Ticks every 100 ms and repeats the tick and finish logic of the timer created at
                // the end of onCreate.
                countDownTimer = new CountDownTimer(pausa, 100) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (isPaused || isCanceled) {
                            cancel();
                        } else {
                            // Integer division shows whole seconds rounded down, so 34999 ms is
                            // shown as 34.
                            textView.setText(String.valueOf(millisUntilFinished / 1000));
                            // With duration 35 the divisor is 350, so 35000 ms gives 100, 17500 ms
                            // gives 50 and anything under 350 ms gives 0; the value is a share of
                            // the full duration, not of the resumed span.
                            int val = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(val);
                            timeRemaining = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {

                        onCountdownFinish();
                    }
                }.start();
                // Voice prompts default to on when "voz" has never been saved.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_weiter);
                    ttsManager.initQueue(text);
                }
            }
        });

        //Button Pause Countdown.
        ImageView buttonPause = (ImageView) findViewById(R.id.pausa);
        buttonPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Detiene el GIF.
                gifImageView.stopAnimation();
                //Pauza Countdown.
                if (sharedPref.getBoolean("voz", true)) {
                    String text = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(text);
                }
                // Only the flag is set; the timer sees it on its next tick, cancels without
                // updating timeRemaining, and keeps the previous tick's value for resuming.
                isPaused = true;
            }
        });

        //Retrocede hacia pantalla Descaso anterior.
        ImageView buttonLeft = (ImageView) findViewById(R.id.left);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Pausar Countdoun.
                isPaused = true;
                // Both flags are set before leaving so this screen's timer, which nothing cancels
                // in onDestroy, stops on its next tick instead of reaching onFinish and opening
                // Pause_4.
                isCanceled = true;
                //Voz Pausar.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String text = ejercicioName;
                    // The spoken text is the pausa string followed directly by the current
                    // exercise name, with no separator added.
                    ttsManager.initQueue(pausa + text);
                }
                //Abre Activity Pause.
                Intent i = new Intent(MainActivity3.this, Pause_3.class);
                startActivity(i);
                // Called right after startActivity so the switch between screens happens without a
                // transition animation.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Avanza hacia pantalla Descanso siguiente.
        ImageView buttonRight = (ImageView) findViewById(R.id.right);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Pausar Countdown.
                isPaused = true;
                // Same steps as the left arrow, but the announcement names ejercicioNext and the
                // target is Pause_4, the screen the countdown opens when it ends.
                isCanceled = true;
                //Voz Pausar.
                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String text = ejercicioNext;
                    ttsManager.initQueue(pausa + text);
                }
                //Abre Activity Pause.
                Intent i = new Intent(MainActivity3.this, Pause_4.class);
                startActivity(i);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        //Button Cerrar Rutina.
        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Creating DialogCerrarRutina builds and shows the dialog in its constructor, so
                // no reference is needed afterwards.
                DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
                //Detiene GIF.
                gifImageView.stopAnimation();
                //Cronometro Pausa.
                isPaused = true;
            }
        });

        //Button Compartir Rutina.
        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Detiene GIF.
                gifImageView.stopAnimation();
                //Cronometro Pausa.
                isPaused = true;
                //Abre Sistema share.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick which app receives the plain-text link.
                startActivity(Intent.createChooser(sharingIntent, "Share with"));
            }
        });


        //Progressbar Countdown Start.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Rotating by 180 degrees flips the bar, so it drains toward the opposite end from its
        // default direction.
        progressBar.setRotation(180);

        //Textview Countdown Start.
        textView = (TextView) findViewById(R.id.timer);

        //TTS Voice.
        ttsManager  = new TTSManager();
        ttsManager.init(this);

        //Cronometro Countdown Start.
        long count = duration * 1000;
        // Started only after textView and progressBar are assigned, since every running tick
        // writes to both.
        countDownTimer = new CountDownTimer(count, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (isPaused || isCanceled) {
                    cancel();
                } else {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    //textView es un TextView que se mostrará el progreso en el que esta la cuenta atras
                    int val = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(val);
                    timeRemaining = millisUntilFinished;
                }
            }

            @Override
            public void onFinish() {

                onCountdownFinish();
            }


        }.start();

        //INTERSTICIAL ADS.
        mInterstitialAd = new InterstitialAd(this.getApplicationContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.isLoaded();
        // Each time a shown interstitial is closed, a new one is requested so another is ready for
        // the next exit.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the GIF restarts here; the countdown stays paused if a handler paused it before the
        // screen was covered.
        this.gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.gifImageView.stopAnimation();
    }

    /**
     * super is not called, so Back never finishes the screen directly; it shows the close dialog
     * and pauses, and only Salir in that dialog leaves.
     */
    @Override
    public void onBackPressed() {
        //Abre el cuadro de dialogo para cerrar rutina.
        DialogCerrarRutina dialogCerrarRutina = new DialogCerrarRutina(MainActivity3.this);
        //Detiene GIF.
        gifImageView.stopAnimation();
        //Cronometro Pausa.
        isPaused = true;
    }

    /**
     * Reached from either timer's onFinish once the full count has run out with no pause or
     * cancel.
     */
    private void onCountdownFinish() {
        //Cuando termina el contador abre siguiente activity.
        progressBar.setProgress(0);
        // The bar is zeroed first because the last tick, up to 100 ms before the end, can leave it
        // at a small value; the whistle defaults to on when pito is unset.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(getApplicationContext());
        }
        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String text = ejercicioNext;
            ttsManager.initQueue(pausa + text);
        }
        // The same destination as the right arrow, opened with no transition and followed by
        // finish so this screen leaves the back stack.
        Intent i = new Intent(this, Pause_4.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    private void setUpBottomBanner() {
        // Every banner request marks DEVICE_ID as a test device.
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // Both listener callbacks are empty, so the banner's load and close events change nothing
        // on this screen.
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
        // Each lifecycle override passes the activity state on to the banner, skipping it when the
        // view reference is null.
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
     * Called at the end of onCreate and after each closed interstitial, with the same test-device
     * request as the banner.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Built entirely in its constructor: creating an instance shows the dialog, and its buttons
     * act on the enclosing activity's fields.
     */
    private class DialogCerrarRutina {

        private DialogCerrarRutina(final Context context_) {
            final Dialog dialog;
            dialog = new Dialog(context_);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back or a tap outside also dismisses it, leaving the countdown
            // paused.
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);

            ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button buttonSalir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button buttonContinuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            // The close icon and Continuar only dismiss; the countdown stays paused until the
            // Continue button on the screen is pressed.
            buttonCerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttonSalir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Salir opens the routine screen, shows the interstitial over it, sets
                    // isCanceled so the timer stops on a later tick, then dismisses and finishes
                    // this screen.
                    Intent i = new Intent(getApplicationContext(), Clase13ActivityEntreno3.class);
                    startActivity(i);
                    mInterstitialAd.show();
                    isCanceled=true;
                    dialog.dismiss();
                    finish();
                }
            });
            buttonContinuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
