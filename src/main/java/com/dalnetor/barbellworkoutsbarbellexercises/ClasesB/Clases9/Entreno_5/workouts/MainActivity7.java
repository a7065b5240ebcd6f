/*
 * Runs one timed exercise screen of a workout. It shows the exercise title, an animated GIF from
 * assets and a 35-second countdown with a progress bar and a seconds label, then moves on to a
 * rest screen. The timer started in onCreate and each timer rebuilt by Continue share the
 * isPaused, isCanceled and timeRemaining fields: setting a flag makes the running timer cancel
 * itself on its next tick, and timeRemaining holds where it stopped so Continue can restart from
 * there. When the countdown ends, or the right arrow is tapped, the screen announces the next
 * exercise by speech if enabled and replaces itself with Pause_8, while the left arrow goes to
 * Pause_7. Close and Back open a confirmation dialog whose exit button returns to the routine list
 * and shows an interstitial ad, and a bottom banner follows the activity's resume, pause and
 * destroy calls.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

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
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MainActivity7 extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Exercise length in seconds, set once in onCreate and used both for the starting countdown
     * (seconds × 1000) and as the divisor of the progress value.
     */
    private int duration;
    private TextView textView;
    private GifImageView gifImageView;
    String ejercicioName;
    String ejercicioGif;
    String ejercicioVideo;
    private InterstitialAd mInterstitialAd;
    String ejercicioDesc;
    private TTSManager ttsManager = null;
    private SharedPreferences sharedPref;
    /**
     * Read by every onTick: while true, the timer cancels itself instead of updating the screen.
     * The info panel, Info, Pause, both arrows, Close, Share and Back set it, and only Continue
     * clears it.
     */
    private boolean isPaused = false;
    /**
     * Also stops the timer on its next tick; the arrows and the dialog's exit button set it as the
     * screen is left, and Continue clears it.
     */
    private boolean isCanceled = false;
    /**
     * Milliseconds left at the last tick that ran unpaused, and the starting value of the timer
     * Continue builds; it is 0 until the first such tick.
     */
    private long timeRemaining = 0;
    /**
     * Only the latest timer is kept, so Continue can cancel it before starting a replacement.
     */
    private CountDownTimer countDownTimer;
    String ejercicioNext;
    private AdView mBottomBanner;
    /**
     * Added as a test device to every banner and interstitial request.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locked to portrait, so turning the device does not recreate the activity and restart the
        // countdown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clase_ejercicio_weider_varios_ejercicios);

        this.ejercicioName = this.getResources().getString(R.string.barra_m1_10);
        this.ejercicioDesc = this.getResources().getString(R.string.Desc_barra_m1_10);
        this.ejercicioGif = "barra_m1_10.gif";
        this.ejercicioVideo = "yeTtpNDL0k8";

        this.ejercicioNext = getResources().getString(R.string.barra_m1_10);

        ImageView imgImageView = (ImageView) findViewById(R.id.image);

        imgImageView.setImageResource(R.drawable.clases_b_09);

        TextView textViewTitulo = (TextView) findViewById(R.id.titulo);
        textViewTitulo.setText(ejercicioName);

        gifImageView = (GifImageView) findViewById(R.id.gifImageView);

        try {
            // Reads the whole GIF asset into memory; if the asset cannot be opened or read, the
            // exception is dropped and the view is left without bytes while the rest of the screen
            // carries on.
            byte[] bytes = IOUtils.toByteArray(this.getAssets().open(ejercicioGif));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }


// Variables locales al anonymous class
        final String title = this.ejercicioName;
        // Final copies captured by the info panel listener, which sends them as extras to the
        // detail screen.
        final String desc = this.ejercicioDesc;
        final String gif = this.ejercicioGif;
        final String video = this.ejercicioVideo;

        ImageView imgintroduccion = (ImageView)findViewById(R.id.ejer7);
        imgintroduccion.setImageResource(R.drawable.ic_tool_8);

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.info);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before the detail screen opens; the timer cancels on its next tick and
                // comes back only through Continue.
                gifImageView.stopAnimation();
                isPaused = true;

                //intent to invoke DetailActivityClases
                Intent i = new Intent(MainActivity7.this, DetailActivityClases.class);

                //send current clicked item values to DetailActivity
                i.putExtra("titulo",title);
                i.putExtra("desc",desc);
                i.putExtra("gif",gif);
                i.putExtra("video",video);

                //start detail activity
                startActivity(i);
            }
        });

        //Obtiene las preferencias de que se ha guardado en entrenamiento
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        //Duración del ejercicio en segundos
        String preDura = "35";
        // Parses the fixed text to 35, so each run of this exercise lasts 35 000 ms.
        int duracion = Integer.parseInt(preDura);
        this.duration = duracion;

        ImageView buttonInfo = (ImageView) findViewById(R.id.buttonInfoClases);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;
                new DialogInfoClase9Entreno5(MainActivity7.this);
            }

        });

        //Banner AdMod
        mBottomBanner = (AdView) findViewById(R.id.av_bottom_banner);
        // mBottomBanner must be found first, because setUpBottomBanner loads an ad into it.
        setUpBottomBanner();

        //Cuando pulsas en continuar
        ImageView buttonContinuar = (ImageView) findViewById(R.id.continuar);
        buttonContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.startAnimation();
                isPaused = false;
                isCanceled = false; // to resume countdown
                // Restarts from the last recorded remaining time instead of the full duration.
                long millisUntilFinished = timeRemaining;

                // Cancels any earlier timer so it cannot keep ticking alongside the new one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(millisUntilFinished, 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!isPaused && !isCanceled) {
                            textView.setText(String.valueOf(millisUntilFinished / 1000));

                            // Percent of time left: duration × 10 is 350 for 35 s, so 35 000 ms
                            // gives 100, 17 500 ms gives 50, and anything under 350 ms gives 0.
                            int progressBarValue = (int) (millisUntilFinished / (duration * 10));
                            progressBar.setProgress(progressBarValue);
                            // Saved only on ticks that updated the screen, so a paused timer
                            // leaves the value from its last live tick.
                            timeRemaining = millisUntilFinished;
                        } else {
                            // A tick after Pause or a screen change stops this timer, and nothing
                            // here restarts it.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinish();
                    }
                }.start();

                // The speech preference counts as on when it was never saved, and the same key is
                // checked before every announcement.
                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_weiter);
                    // ttsManager is assigned later in onCreate, but this line runs only on a
                    // click, after onCreate has returned.
                    ttsManager.initQueue(msg);
                }

            }
        });

        //Cuando pulsas en el botón pausa
        ImageView buttonPausa = (ImageView) findViewById(R.id.pausa);
        buttonPausa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown halts on its next tick after isPaused is set below, not at once.
                gifImageView.stopAnimation();

                if (sharedPref.getBoolean("voz", true)) {
                    String msg = getResources().getString(R.string.sn_pause);
                    ttsManager.initQueue(msg);
                }

                isPaused = true;

            }

        });

        ImageView left = (ImageView) findViewById(R.id.left);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                // Both flags are set, so the old timer cancels itself on its next tick while this
                // activity finishes.
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioName;
                    // Speaks the pause string joined directly to the exercise name, with no
                    // separator added here.
                    ttsManager.initQueue(pausa + next);
                }

                // The left arrow leads to Pause_7, while the right arrow and the end of the
                // countdown lead to Pause_8.
                Intent i=new Intent(MainActivity7.this, Pause_7.class);
                //start activity
                startActivity(i);
                // No transition animation, and finish removes this screen, so Back from the pause
                // screen does not return to it.
                MainActivity7.this.overridePendingTransition(0,0); //0 for no animation
                MainActivity7.this.finish();
            }
        });

        ImageView right = (ImageView) findViewById(R.id.right);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaused = true;
                isCanceled = true;

                if (sharedPref.getBoolean("voz", true)) {
                    String pausa = getResources().getString(R.string.pausa);
                    String next = ejercicioNext;
                    ttsManager.initQueue(pausa + next);
                }

                Intent i=new Intent(MainActivity7.this, Pause_8.class);
                //start activity
                startActivity(i);
                MainActivity7.this.overridePendingTransition(0,0); //0 for no animation
                MainActivity7.this.finish();
            }
        });

        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation dialog and pauses. The dialog's continue button only
                // dismisses it, so the user must tap Continue to resume the countdown.
                new DialogCerrarRutina(MainActivity7.this);
                gifImageView.stopAnimation();
                isPaused = true;
            }
        });

        ImageView buttonShare = (ImageView) findViewById(R.id.buttonShare);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifImageView.stopAnimation();
                isPaused = true;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalnetor.barbellworkoutsbarbellexercises");
                sendIntent.setType("text/plain");
                // The countdown stays paused after sharing until Continue is tapped.
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Turned 180 degrees, which reverses the side the bar fills from as progress falls.
        progressBar.setRotation(180);
        textView = (TextView) findViewById(R.id.timer);
        // Created after the listeners above are set, but before any of them can run.
        ttsManager = new TTSManager();
        ttsManager.init(this);

        // 35 × 1000 = 35 000 ms with a 100 ms tick interval; this tick handler matches the one
        // Continue builds.
        int countdown = 1000 * this.duration;
        int countDownInterval = 100;
        countDownTimer = new CountDownTimer(countdown, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                if (!isPaused && !isCanceled) {
                    textView.setText(String.valueOf(millisUntilFinished / 1000));
                    int progressBarValue = (int) (millisUntilFinished / (duration * 10));
                    progressBar.setProgress(progressBarValue);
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

            // Prepare an intersitial ad for the activity
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            // Insert the Ad Unit ID
            mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

            mInterstitialAd.isLoaded();
            // Prepare an Interstitial Ad Listener
            mInterstitialAd.setAdListener(new AdListener() {
                // Starts loading the next ad as soon as one is dismissed, so another is on its way
                // if show is called again.
                public void onAdClosed() {
                    requestNewInterstitial();

                }
            });
            // The first load starts in onCreate, giving the ad time to arrive before the exit
            // dialog calls show.
            requestNewInterstitial();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop keep the GIF animating only while the screen is visible; neither
        // touches the countdown.
        gifImageView.startAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gifImageView.stopAnimation();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only opens the exit dialog and pauses the countdown,
        // without finishing the activity.
        new DialogCerrarRutina(this);
        gifImageView.stopAnimation();
        isPaused = true;
    }

    private void onCountdownFinish() {
        progressBar.setProgress(0);

        // The whistle preference counts as on when it was never saved.
        if (sharedPref.getBoolean("pito", true)) {
            SoundPool.playWhistle(MainActivity7.this.getApplicationContext());
        }

        if (sharedPref.getBoolean("voz", true)) {
            String pausa = getResources().getString(R.string.pausa);
            String next = ejercicioNext;
            ttsManager.initQueue(pausa + next);
        }

        // The end of the countdown goes to the same screen as the right arrow.
        startActivity(new Intent(this, Pause_8.class));
        this.overridePendingTransition(0,0); //0 for no animation
        this.finish();
    }

    private void setUpBottomBanner(){
        AdRequest request = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();

        mBottomBanner.loadAd(request);
        // Both callbacks only call super, so this listener adds no behavior.
        mBottomBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // onResume, onPause and onDestroy forward the activity lifecycle to the banner so it
        // resumes, pauses and is released with the screen.
        if ( mBottomBanner != null ) {
            mBottomBanner.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if ( mBottomBanner != null ) {
            mBottomBanner.pause();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if ( mBottomBanner != null ){
            mBottomBanner.destroy();
        }
    }

    // Request for a new interstitial ad
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        // Load ads into Interstitial Ad
        mInterstitialAd.loadAd(adRequest);

    }

    // Diálogo para confirmar si se abandona la rutina
    private class DialogCerrarRutina {
        /**
         * The constructor builds and shows the dialog, so callers only create an instance, and
         * neither of the two callers stores it.
         */
        private DialogCerrarRutina(final Context context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so a tap outside or Back dismisses it like the close and continue
            // buttons, leaving the countdown paused.
            dialog.setCancelable(true);
            // Transparent window background, so only the shape of the layout's own views shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.cuadro_dialogo_cerrar_rutina);


            //Insertamos las imagenes de los botones
            ImageView cancel = (ImageView) dialog.findViewById(R.id.buttonCerrar);
            Button salir = (Button) dialog.findViewById(R.id.buttonSalir);
            Button continuar = (Button) dialog.findViewById(R.id.buttonContinuar);

            //Pulsar botón cerrar -> Cierra el diálogo
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //Pulsar botón salir -> Vuelve a la lista de la rutina
            salir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit opens the routine list, shows the interstitial and sets isCanceled so
                    // this countdown stops.
                    startActivity(new Intent(getApplicationContext(), Clase9ActivityEntreno5.class));
                    mInterstitialAd.show();
                    isCanceled = true;
                    dialog.dismiss();
                    finish();
                }
            });


            //Pulsar botón continuar -> Cierra el diálogo
            continuar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        }
    }

}
